/*
 * The view bindings of this module's layouts, in the form the Android build generates them (inflate
 * and root), with a field for each view with an id that the code uses.
 */
package com.dalrotia.client.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.dalrotia.client.R

/**
 * Inflates without attaching and then adds the view to parent only when attachToParent is true, so
 * the returned view is always the layout's own root whatever the flag; with a null parent nothing
 * is added.
 */
private fun inflateLayout(inflater: LayoutInflater, layout: Int, parent: ViewGroup?, attachToParent: Boolean): View =
    inflater.inflate(layout, parent, false).also { if (attachToParent) parent?.addView(it) }

/**
 * Binds an included title bar by looking up its views under the given root; it has no inflate, as
 * it is only reached through a layout that includes it.
 */
class LayoutTopTitleBinding private constructor(override val root: View) : ViewBinding {
    /**
     * Each field is looked up once, at construction; a layout lacking one of these ids makes the
     * constructor throw, because Kotlin checks the looked-up value against the non-null field
     * type.
     */
    val proBack: FrameLayout = root.findViewById(R.id.proBack)
    val imgBack: TextView = root.findViewById(R.id.imgBack)
    val title: TextView = root.findViewById(R.id.title)

    companion object {
        // JvmStatic makes bind a static method on the class, the form that the build's generated
        // bindings have.
        @JvmStatic
        fun bind(rootView: View) = LayoutTopTitleBinding(rootView)
    }
}

/**
 * Binds the minewen_activity layout that CbFragment shows: the title bar, the refresh layout and
 * the list.
 */
class MinewenActivityBinding private constructor(override val root: View) : ViewBinding {
    /**
     * topTitle is the root of the included title bar, so that bar's views are looked up under it
     * rather than under the screen's root.
     */
    val topTitle = LayoutTopTitleBinding.bind(root.findViewById(R.id.topTitle))
    val srl: SmartRefreshLayout = root.findViewById(R.id.srl)
    val rvMenu: RecyclerView = root.findViewById(R.id.rvMenu)

    companion object {
        // inflateBinding finds this method by reflection through its (LayoutInflater, ViewGroup,
        // boolean) parameters, so a changed signature fails at runtime, not at compile time.
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            MinewenActivityBinding(inflateLayout(inflater, R.layout.minewen_activity, parent, attachToParent))
    }
}

/**
 * One row of CbFragment's audit list: viewItem receives the row view that UiWidgetFactory builds.
 */
class ItemReviewNewsBinding private constructor(override val root: View) : ViewBinding {
    val selectIcon: ImageView = root.findViewById(R.id.selectIcon)
    val viewItem: LinearLayout = root.findViewById(R.id.viewItem)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            ItemReviewNewsBinding(inflateLayout(inflater, R.layout.item_review_news, parent, attachToParent))
    }
}

/**
 * Binds the search screen that the tests drive through these same ids: back view, search box,
 * search button, refresh layout and list.
 */
class ActivityAllPublishBinding private constructor(override val root: View) : ViewBinding {
    val ivBack: TextView = root.findViewById(R.id.ivBack)
    val etSearch: EditText = root.findViewById(R.id.etSearch)
    val tvSearch: TextView = root.findViewById(R.id.tvSearch)
    val srl: SmartRefreshLayout = root.findViewById(R.id.srl)
    val rvAllPublish: RecyclerView = root.findViewById(R.id.rvAllPublish)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            ActivityAllPublishBinding(inflateLayout(inflater, R.layout.activity_all_publish, parent, attachToParent))
    }
}

/**
 * Binds the publishing home fragment: the user's avatar and name, the new-content views, the draft
 * and all links, and the list.
 */
class FragmentPublishHomeBinding private constructor(override val root: View) : ViewBinding {
    val imgBack: TextView = root.findViewById(R.id.imgBack)
    val ivAvatar: ImageView = root.findViewById(R.id.ivAvatar)
    val tvUserName: TextView = root.findViewById(R.id.tvUserName)
    val clNewMedia: TextView = root.findViewById(R.id.clNewMedia)
    val clVideo: TextView = root.findViewById(R.id.clVideo)
    val clAlbum: TextView = root.findViewById(R.id.clAlbum)
    val tvDraft: TextView = root.findViewById(R.id.tvDraft)
    val tvAll: TextView = root.findViewById(R.id.tvAll)
    val rvPublished: RecyclerView = root.findViewById(R.id.rvPublished)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            FragmentPublishHomeBinding(inflateLayout(inflater, R.layout.fragment_publish_home, parent, attachToParent))
    }
}

/**
 * Binds the main screen's two tabs, each a container holding its own icon and label.
 */
class ActivityPublishMainBinding private constructor(override val root: View) : ViewBinding {
    val tabHome: LinearLayout = root.findViewById(R.id.tabHome)
    val ivHome: ImageView = root.findViewById(R.id.ivHome)
    val tvHome: TextView = root.findViewById(R.id.tvHome)
    val tabAudit: LinearLayout = root.findViewById(R.id.tabAudit)
    val ivAudit: ImageView = root.findViewById(R.id.ivAudit)
    val tvAudit: TextView = root.findViewById(R.id.tvAudit)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            ActivityPublishMainBinding(inflateLayout(inflater, R.layout.activity_publish_main, parent, attachToParent))
    }
}
