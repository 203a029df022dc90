/*
 * Declares a pair of entry and exit functions over an arbitrary monitor object, visible only
 * inside this file.
 */
package unsafe

/**
 * Both functions are private and always throw UnsupportedOperationException.
 */
private fun monitorEnter(monitor: Any) {
    throw UnsupportedOperationException("This function can only be used privately")
}

private fun monitorExit(monitor: Any) {
    throw UnsupportedOperationException("This function can only be used privately")
}
