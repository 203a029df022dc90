package parcelize

import kotlinx.parcelize.Parceler

/**
 * Repeatable and source-only; P must accept T through Parceler<in T>.
 */
@Repeatable
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.CLASS, AnnotationTarget.PROPERTY)
annotation class TypeParceler<T, P : Parceler<in T>>
