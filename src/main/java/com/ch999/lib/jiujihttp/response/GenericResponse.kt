/*
 * A body with no code field keeps 0, which counts as success.
 */
package com.ch999.lib.jiujihttp.response

/**
 * The envelope of every answer; code 0 is success.
 */
open class GenericResponse<T> {
    var code = 0
    var msg: String? = null
    var userMsg: String? = null
    var data: T? = null
}
