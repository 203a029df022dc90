package app.markers

/**
 * Marks type usages; it is stored in compiled output but invisible to runtime reflection.
 */
@Target(AnnotationTarget.TYPE)
@Retention(AnnotationRetention.BINARY)
annotation class BinaryTypeUseMarker
