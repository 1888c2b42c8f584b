/*
 * Glide extension functions on ImageView, each building a request through the generated GlideApp
 * with the view's own context.
 */
package com.seltalix.utilslibrary.util

import android.widget.ImageView
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.seltalix.utilslibrary.GlideApp
import com.seltalix.utilslibrary.R

/**
 *  封装 图片加载框架 Glide
 */

fun ImageView.loadUrl(url: String?) {

    // Fades in over the previous image and center-crops to fill the view.
    GlideApp.with(this.context)
            .load(url)
            .transition(DrawableTransitionOptions.withCrossFade())
            .centerCrop()
            .into(this)
}

fun ImageView.loadAvatar(url: String?) {
    // The default avatar is shown while loading, when url is null (fallback) and on failure, and
    // each result is cropped to a circle.
    GlideApp.with(this.context)
            .load(url)
            .placeholder(R.drawable.avatar_defult)
            .fallback(R.drawable.avatar_defult)
            .error(R.drawable.avatar_defult)
            .transform(CircleCrop())
            .into(this)
}

/**
 * Same as loadUrl, but the Int is a drawable resource id.
 */
fun ImageView.loadDrawable(url: Int) {

    GlideApp.with(this.context)
            .load(url)
            .transition(DrawableTransitionOptions.withCrossFade())
            .centerCrop()
            .into(this)
}
