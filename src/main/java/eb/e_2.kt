package eb

/**
 * Through b_2 it extends c_2 and a_2, with no members of its own.
 */
interface e_2: b_2 {
}
