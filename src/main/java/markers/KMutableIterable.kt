package markers

/**
 * Extends KMappedMarker and declares no members of its own.
 */
interface KMutableIterable: KMappedMarker {
}
