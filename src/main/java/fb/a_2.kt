@file:JvmName("a_2")

package fb

/**
 * Both functions are private and always throw UnsupportedOperationException. Because of the file
 * annotation, their JVM class is named a_2.
 */
private fun a(monitor: Any) {
    throw UnsupportedOperationException("This function can only be used privately")
}

private fun b(monitor: Any) {
    throw UnsupportedOperationException("This function can only be used privately")
}
