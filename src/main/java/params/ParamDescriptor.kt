/*
 * Holds a result type for an executor to resolve; the type may be null.
 */
package params

import java.lang.reflect.Type

class ParamDescriptor(val type: Type?)
