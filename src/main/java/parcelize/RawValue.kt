/*
 * Marks a type use; binary retention hides it from runtime reflection.
 */
package parcelize

@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.TYPE)
annotation class RawValue
