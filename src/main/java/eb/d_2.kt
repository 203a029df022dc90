package eb

/**
 * Extends a_2 and declares no members of its own.
 */
interface d_2: a_2 {
}
