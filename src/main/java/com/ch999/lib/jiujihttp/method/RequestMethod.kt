package com.ch999.lib.jiujihttp.method

/**
 * HTTP method names accepted by a request.
 */
interface RequestMethod {

    /**
     * Compile-time constants, intended as the string argument to RequestBuilder.setMethod.
     */
    companion object {

        const val GET = "GET"

        const val POST = "POST"
    }
}
