package com.seltalix.fgpz.common.network

/**
 * code 200 is success; every other code is a failure.
 */
class ResponseWrapper<T>(var code: Int = 0, var msg: String? = null, var data: T? = null) {

    val isOk: Boolean
        get() = code == 200
}
