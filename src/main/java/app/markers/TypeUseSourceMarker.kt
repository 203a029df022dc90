package app.markers

/**
 * Marks type usages only; it is kept in source and discarded during compilation.
 */
@Target(AnnotationTarget.TYPE)
@Retention(AnnotationRetention.SOURCE)
annotation class TypeUseSourceMarker
