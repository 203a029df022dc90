/*
 * Called with no arguments; it also extends Function<R>.
 */
package functions

/**
 * A return type R and a no-argument invoke().
 */
interface Function0<R> : Function<R> {
    fun invoke(): R
}
