package com.ch999.lib.jiujihttp.config

import app.http.interceptor.RequestTracker
import com.alibaba.fastjson.JSON
import converter.ResponseBodyConverter
import typeresolve.DefaultTypeProvider
import typeresolve.TypeProvider
import java.io.File

/**
 * What an executor is built from. Timeouts are in milliseconds; without cacheDir nothing is
 * cached.
 */
class HttpConfig(
    val readTimeoutMillis: Long = 15_000,
    val writeTimeoutMillis: Long = 15_000,
    val connectTimeoutMillis: Long = 15_000,
    val cacheDir: File? = null,
    val cacheSize: Long = 10L * 1024 * 1024,
    val requestTracker: RequestTracker? = null,
    val converter: ResponseBodyConverter = ResponseBodyConverter { body, type -> JSON.parseObject(body, type) },
    val typeProvider: TypeProvider = DefaultTypeProvider(),
)
