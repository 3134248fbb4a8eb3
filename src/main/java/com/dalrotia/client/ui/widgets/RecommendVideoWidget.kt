package com.dalrotia.client.ui.widgets

import android.content.Context

/**
 * A recommended video in a list: played and reset like the normal video row.
 */
class RecommendVideoWidget(context: Context) : NewsNormalTitleVideoWidget(context)
