package app.markers

/**
 * Marks classes; it is kept in compiled binaries but hidden from runtime reflection.
 */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS)
annotation class BinaryClassMarker
