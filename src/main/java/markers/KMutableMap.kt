/*
 * Marks maps, with a nested Entry marker; neither declares members.
 */
package markers

interface KMutableMap: KMappedMarker {
    interface Entry: KMappedMarker {
    }
}
