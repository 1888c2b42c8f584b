/*
 * Adapts an RxJava Observer so that both successful emissions and errors reach the single abstract
 * result callback as a ResponseWrapper. Errors are sorted by exception type. HTTP 500, 502 and 404
 * get a localized message, and other HTTP statuses are parsed from the error body. Unknown host
 * and connection failures map to NETWORK_NOT_CONNECT, socket timeouts to CONNECTION_TIMEOUT, and
 * anything else to UNEXPECTED_ERROR. onSubscribe and onComplete do nothing, so the Disposable is
 * not kept.
 */
package com.seltalix.fgpz.common.network

import android.content.Context

import com.seltalix.fgpz.common.network.ApiErrorType.*
import com.seltalix.utilslibrary.util.GsonUtils
import com.google.gson.JsonParseException

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import retrofit2.HttpException

@Suppress("UNCHECKED_CAST")
abstract class ApiResponse<T>(private val context: Context, private val isShowDialog: Boolean = true) :
    Observer<ResponseWrapper<T>> {

    override fun onComplete() {
    }

    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(t: ResponseWrapper<T>) {
        result(t)
    }

    override fun onError(e: Throwable) {
        result( when (e) {
            is HttpException -> {
                val model = when (e.code()) {
                    INTERNAL_SERVER_ERROR.code -> INTERNAL_SERVER_ERROR.getApiErrorModel(context)
                    BAD_GATEWAY.code -> BAD_GATEWAY.getApiErrorModel(context)
                    NOT_FOUND.code -> NOT_FOUND.getApiErrorModel(context)
                    else -> otherError(e)
                }
                // Replaces the stored code with the real HTTP status. For the three mapped
                // statuses the two are equal, but a 403 with an empty body ends up with code 403,
                // not the 401 set in otherError.
                model.code = e.code()
                model
            }
            is UnknownHostException -> NETWORK_NOT_CONNECT.getApiErrorModel(context)
            is ConnectException -> NETWORK_NOT_CONNECT.getApiErrorModel(context)
            is SocketTimeoutException -> CONNECTION_TIMEOUT.getApiErrorModel(context)
            else -> UNEXPECTED_ERROR.getApiErrorModel(context)
        })
    }

    private fun otherError(e: HttpException): ResponseWrapper<T> {
        val responseWrapper : ResponseWrapper<T> = ResponseWrapper()
        // Reading the error body as a string consumes it. A missing body yields null and goes to
        // the blank branch.
        val response = e.response().errorBody()?.string()
        if (response.isNullOrBlank()) {
            responseWrapper.msg = "未知错误"
            responseWrapper.code = 401
        } else {
            // The body is parsed as a raw wrapper, so data is cast unchecked to T; a type mismatch
            // only shows up when data is used. A body that is not a JSON wrapper gets the fallback
            // message.
            val t = try {
                GsonUtils.fromJsonToBean(response, ResponseWrapper::class.java)
            } catch (ex: JsonParseException) {
                ResponseWrapper<Any>(msg = "未知错误")
            }
            responseWrapper.msg = "${t.msg}"
            responseWrapper.code = e.code()
            responseWrapper.data = t.data as T
        }
        return responseWrapper
    }

    /**
     * Called once per onNext and once on error, so success and failure share this single entry
     * point.
     */
    abstract fun result(data: ResponseWrapper<T>)
}
