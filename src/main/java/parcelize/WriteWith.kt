package parcelize

import kotlinx.parcelize.Parceler

/**
 * SOURCE retention on type usages; P must be some Parceler<*>.
 */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.TYPE)
annotation class WriteWith<P : Parceler<*>>
