/*
 * Holds one API error entry; resource and field may be null.
 */
package com.seltalix.fgpz.common.network

data class ApiErrorModel (

    var resource: String?,
    var field: String?,
    var code: String,
    var message: String
)
