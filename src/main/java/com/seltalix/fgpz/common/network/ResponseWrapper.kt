package com.seltalix.fgpz.common.network

/**
 * code 200 is success; every other code is a failure.
 */
class ResponseWrapper<T>(var code: Int = 0, var msg: String? = null, var data: T? = null) {

    @get:JvmName("isOkProperty")
    val isOk: Boolean
        get() = code == 200

    fun isOk(): Boolean = code == 200
}
