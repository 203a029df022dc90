/*
 * Finds a generic type argument by walking a class's superclass chain: each level reads the
 * indexed argument of a parameterized superclass, optionally tries parameterized interfaces, then
 * recurses on the raw superclass until Object or a non-Class type.
 */
package typeresolve

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

object TypeArgumentResolver {
    /**
     * 从父类（可选再从接口）的泛型参数中取 argumentIndex 位置的类型，取不到时沿父类继续向上找
     */
    fun resolveTypeArgument(
            type: Type?,
            argumentIndex: Int = 0,
            includeInterface: Boolean = false
    ): Type? {
        if (type == null) return null
        if (type == Any::class.java) return null
        // The walk climbs by Class (superclass), since a parameterized supertype is not one.
        val clazz = type as? Class<*> ?: return null
        // Interfaces and primitives have no superclass, so the walk ends with null.
        val genericSuperclass: Type = clazz.genericSuperclass ?: return null
        val argument = (genericSuperclass as? ParameterizedType)
            ?.actualTypeArguments
            ?.getOrNull(argumentIndex)
        // Example: for class B : A<String>(), index 0 gives String, while index 1 climbs to A,
        // then Object, and gives null.
        return argument
            ?: if (includeInterface) {
                clazz.genericInterfaces
                    .firstNotNullOfOrNull { ((it as? ParameterizedType)?.actualTypeArguments?.getOrNull(argumentIndex)) }
                        ?: resolveTypeArgument(clazz.superclass, argumentIndex, includeInterface)
            } else {
                resolveTypeArgument(clazz.superclass, argumentIndex, includeInterface)
            }

    }
}
