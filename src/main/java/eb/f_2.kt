package eb

/**
 * Through d_2 it extends a_2, with no members of its own.
 */
interface f_2: d_2 {
}
