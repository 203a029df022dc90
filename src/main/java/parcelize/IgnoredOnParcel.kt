/*
 * Marks a property to skip; it is kept only in source code.
 */
package parcelize

@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.PROPERTY)
annotation class IgnoredOnParcel
