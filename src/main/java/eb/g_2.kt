package eb

interface g_2: eb.a_2 {
    /**
     * Written as eb.a_2 because a plain a_2 here would refer to this nested interface itself.
     */
    interface a_2: eb.a_2 {
    }
}
