/*
 * Builds the plain text row that lists show for one content item.
 */
package com.dalrotia.client.ui

import android.content.Context
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.SizeUtils
import com.hnrb.guanhuaiclient.entity.BaseWidgetData
import com.dalrotia.client.R

object UiWidgetFactory {
    /**
     * The row view for [item]: its title. [listener], when given, handles taps on it.
     */
    fun getUiWidget(context: Context, item: BaseWidgetData, listener: View.OnClickListener?): View =
        TextView(context).apply {
            // dp2px turns 12dp into pixels for the screen's density, so the padding keeps its size
            // across densities.
            val padding = SizeUtils.dp2px(12f)
            setPadding(padding, padding, padding, padding)
            textSize = 16f
            setTextColor(context.getColor(R.color.text_color_primary))
            // A null concatTitle leaves the row's text empty.
            text = item.concatTitle
            listener?.let { setOnClickListener(it) }
        }
}
