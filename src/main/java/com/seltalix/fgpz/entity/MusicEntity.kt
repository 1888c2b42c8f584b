/*
 * A name with a numeric xId that defaults to 0.
 */
package com.seltalix.fgpz.entity

data class MusicEntity(var name: String? = null, var xId: Long = 0)
