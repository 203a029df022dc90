/*
 * Declares an empty interface; implementing it adds no members.
 */
package markers

interface KMappedMarker {
}
