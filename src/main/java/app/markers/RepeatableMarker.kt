package app.markers

/**
 * Marks classes or properties, may be applied more than once, and is discarded at compilation.
 */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.CLASS, AnnotationTarget.PROPERTY)
@Repeatable
annotation class RepeatableMarker
