/*
 * Four text fields, each defaulting to empty text.
 */
package com.seltalix.fgpz.gysk

data class Gua(var name: String = "", var ji: String = "", var ci: String = "", var desc: String = "")
