/*
 * An event code with an optional payload that defaults to null.
 */
package com.seltalix.fgpz.entity

class MessageEvent(val code: Int, val `object`: Any? = null)
