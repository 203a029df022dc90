package db

/**
 * A parameter of type P1 and a return type R.
 */
interface l_2<P1, R> : Function<R> {
    fun invoke(p1: P1): R
}
