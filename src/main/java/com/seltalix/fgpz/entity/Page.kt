/*
 * Wraps an optional list of T; it is null when none was given.
 */
package com.seltalix.fgpz.entity

data class Page<T>(var list: List<T>? = null)
