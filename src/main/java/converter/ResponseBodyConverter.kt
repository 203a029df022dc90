/*
 * HttpConfig's default passes both arguments to fastjson's JSON.parseObject.
 */
package converter

import java.lang.reflect.Type

/**
 * Turns a response body into a value of the given type.
 */
fun interface ResponseBodyConverter {
    fun convert(body: String, type: Type): Any?
}
