package markers

/**
 * Extends KMutableCollection and so also KMutableIterable and KMappedMarker, with no members.
 */
interface KMutableSet: KMutableCollection {
}
