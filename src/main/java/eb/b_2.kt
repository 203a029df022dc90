package eb

/**
 * Extends c_2 and so also a_2. Declares no members of its own.
 */
interface b_2: c_2 {
}
