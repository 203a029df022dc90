/*
 * An unchecked exception with a message and no cause.
 */
package exceptions

class TypeResolveException(message: String) : RuntimeException(message)
