/*
 * Marks a class; binary retention keeps it in class files, not reflection.
 */
package parcelize

@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS)
annotation class Parcelize
