package markers

/**
 * Through KMutableIterator it extends KMappedMarker, with no members of its own.
 */
interface KMutableListIterator: KMutableIterator {
}
