package markers

/**
 * Extends KMutableIterable and so also KMappedMarker. Declares no members of its own.
 */
interface KMutableCollection: KMutableIterable {
}
