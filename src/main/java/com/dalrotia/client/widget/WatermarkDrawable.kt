/*
 * Draws a tiled text watermark whose paint stays faint: setAlpha scales the requested alpha down
 * into the faint range instead of replacing it.
 */
package com.dalrotia.client.widget

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

/**
 * Repeats [text] over its whole bounds in faint, tilted rows.
 */
class WatermarkDrawable(private val text: String) : Drawable() {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.GRAY
        alpha = FAINT
        textSize = 36f
    }

    override fun draw(canvas: Canvas) {
        val width = bounds.width().toFloat()
        val height = bounds.height().toFloat()
        // Copies in a row are spaced by the text's width plus 120 pixels.
        val step = paint.measureText(text) + 120f
        canvas.save()
        canvas.rotate(-30f, bounds.exactCenterX(), bounds.exactCenterY())
        // Both loops run from minus one size to twice the size, covering three times the bounds,
        // so the grid still fills the corners after the 30° turn.
        var y = -height
        while (y < height * 2) {
            var x = -width
            while (x < width * 2) {
                canvas.drawText(text, x, y, paint)
                x += step
            }
            y += 160f
        }
        canvas.restore()
    }

    override fun setAlpha(alpha: Int) {
        // Scales into 0..40: 255 gives 40, and 128 gives 5120/255, which is 20 in integer
        // division.
        paint.alpha = alpha * FAINT / 255
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity() = PixelFormat.TRANSLUCENT

    private companion object {
        const val FAINT = 40
    }
}
