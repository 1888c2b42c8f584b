/*
 * Immutable holder for a user's id, username and mobile string.
 */
package com.seltalix.fgpz.entity

data class User (val userId: Int, val username: String, val mobile: String)
