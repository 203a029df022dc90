package qb

/**
 * Repeatable and source-only; P must accept T through c<in T>.
 */
@Repeatable
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.CLASS, AnnotationTarget.PROPERTY)
annotation class f<T, P : c<in T>>
