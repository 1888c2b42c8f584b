/*
 * Pairs status codes with localized message resources and turns an entry into a ResponseWrapper.
 * INTERNAL_SERVER_ERROR and BAD_GATEWAY share one message, and codes 499 and 700 stand for network
 * and unexpected failures rather than server replies.
 */
package com.seltalix.fgpz.common.network

import android.content.Context

import com.seltalix.fgpz.R

enum class ApiErrorType constructor(val code: Int, private val messageId: Int) {
    BAD_REQUEST(400,R.string.bad_request),
    UNAUTHORIZED(401, R.string.unauthorized),
    FORBIDDEN(403, R.string.forbidden),
    NOT_FOUND(404, R.string.not_found),
    UNPROCESSABLE_ENTITY(422, R.string.unprocessable_entity),
    INTERNAL_SERVER_ERROR(500, R.string.service_error),
    BAD_GATEWAY(502, R.string.service_error),
    CONNECTION_TIMEOUT(408, R.string.timeout),
    NETWORK_NOT_CONNECT(499, R.string.network_wrong),
    UNEXPECTED_ERROR(700, R.string.unexpected_error);

    /**
     * Resolves the message through the given Context on every call and pairs it with this entry's
     * code.
     */
    fun <T> getApiErrorModel(context: Context): ResponseWrapper<T> {
        return ResponseWrapper(code, msg = context.getString(messageId))
    }
}
