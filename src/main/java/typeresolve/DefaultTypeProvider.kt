/*
 * Returns reflected types unchanged, throwing TypeResolveException when a parameter type or a
 * superclass type argument is missing.
 */
package typeresolve

import exceptions.TypeResolveException
import params.ParamDescriptor
import java.lang.reflect.Type

/**
 * DefaultTypeProvider 直接取反射结果
 */
class DefaultTypeProvider : TypeProvider {
    override fun resolveParam(param: ParamDescriptor): Type {
        return param.type ?: throw TypeResolveException("param.type is null")
    }

    override fun resolveClassType(clazz: Class<*>): Type {
        // Interfaces are skipped, so a class whose only generic supertype is an interface fails
        // here.
        return TypeArgumentResolver.resolveTypeArgument(clazz, includeInterface = false)
            ?: throw TypeResolveException("getGenericType from $clazz is null")
    }
}
