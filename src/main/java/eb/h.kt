package eb

/**
 * Extends b_2 and so also c_2 and a_2, with no members.
 */
interface h: b_2 {
}
