package db

/**
 * A return type R and a no-argument invoke().
 */
interface a_2<R> : Function<R> {
    fun invoke(): R
}
