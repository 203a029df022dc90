package qb

/**
 * SOURCE retention on type usages; P must be some c<*>.
 */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.TYPE)
annotation class g<P : c<*>>
