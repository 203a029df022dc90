package markers

/**
 * Through KMutableCollection it extends KMutableIterable and KMappedMarker, with no members of its
 * own.
 */
interface KMutableList: KMutableCollection {
}
