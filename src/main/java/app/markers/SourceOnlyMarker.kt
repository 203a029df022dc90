package app.markers

/**
 * Marks properties only; it exists only in source and is dropped by the compiler.
 */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.PROPERTY)
annotation class SourceOnlyMarker
