/*
 * Called with one argument of type P1; it also extends Function<R>.
 */
package functions

/**
 * A parameter of type P1 and a return type R.
 */
interface Function1<P1, R> : Function<R> {
    fun invoke(p1: P1): R
}
