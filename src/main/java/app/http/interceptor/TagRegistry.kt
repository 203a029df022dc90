/*
 * Tags live in one ConcurrentHashMap shared across threads; activeTags returns that same live map,
 * not a snapshot.
 */
package app.http.interceptor

import java.util.concurrent.ConcurrentHashMap

/**
 * The cancel tags and whether each is active; a call whose tag is not active is cancelled.
 */
object TagRegistry {
    private val tags = ConcurrentHashMap<String, Boolean>()

    fun activeTags(): Map<String, Boolean> = tags

    fun setActive(tag: String, active: Boolean) {
        tags[tag] = active
    }
}
