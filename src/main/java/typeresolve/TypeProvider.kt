/*
 * Lets callers plug in their own way of resolving parameter and class types.
 */
package typeresolve

import params.ParamDescriptor
import java.lang.reflect.Type

/**
 * 这个用于扩展内部对类型的定义方式
 */
interface TypeProvider {

    fun resolveParam(param: ParamDescriptor): Type

    fun resolveClassType(clazz: Class<*>): Type
}
