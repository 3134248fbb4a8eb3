package com.dalrotia.client.ui.widgets

import android.content.Context
import android.widget.FrameLayout
import android.widget.VideoView

/**
 * A list row that plays a video.
 */
open class NewsNormalTitleVideoWidget(context: Context) : FrameLayout(context) {
    val videoView = VideoView(context).also { addView(it) }

    /**
     * Back to the start, paused.
     */
    fun videoReset() {
        videoView.seekTo(0)
        videoView.pause()
    }

    /**
     * Stops playback and releases the player.
     */
    fun resetPlayer() {
        videoView.stopPlayback()
    }
}
