/*
 * A constant reached through the companion as BufferSize.size().
 */
package app.util

class BufferSize {
    companion object {
        /** The number of chars read at a time. */
        fun size() = 1024
    }
}
