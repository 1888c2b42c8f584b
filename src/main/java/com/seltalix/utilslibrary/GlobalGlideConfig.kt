/*
 * Registers an AppGlideModule so Glide generates the GlideApp class used below.
 */
package com.seltalix.utilslibrary

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

@GlideModule
class GlobalGlideConfig : AppGlideModule()
