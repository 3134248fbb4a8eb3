/*
 * Keeps one lazily created loader that puts the image at a URL into an ImageView through Glide.
 */
package com.dalrotia.client.other

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide

class GlideEngine private constructor() {
    fun loadPhoto(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).load(url).into(imageView)
    }

    companion object {
        val instance by lazy { GlideEngine() }
    }
}
