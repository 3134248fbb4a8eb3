package com.dalrotia.client

import android.app.Activity
import android.content.Intent
import android.os.Looper.getMainLooper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hnrb.guanhuaiclient.entity.BaseWidgetData
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.dalrotia.client.ui.module_province.cb.MineDraftActivity
import com.dalrotia.client.ui.module_province.cb.sh.AllPublishActivity
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.cms.CmsServer
import java.time.Duration

/** The CMS stand-in, started once; the app's requests go to it. */
val server: CmsServer by lazy { CmsServer().start().also { System.setProperty("cms.server", it.url) } }

/** The other modules' screens: each route starts an empty activity named like it, so a test sees the route. */
class OutLinkActivity : Activity()
class CommonNewsReviewActivity : Activity()
class OneNewsVideoReviewActivity : Activity()
class OneNewsAudioReviewActivity : Activity()
class NewMediaActivity : Activity()
class NewVideoActivity : Activity()
class NewImagsActivity : Activity()

val otherModules = listOf(
    "/MODULE_MAIN/OutLinkActivity", "/MODULE_NEWS/CommonNewsReviewActivity", "/MODULE_VIDEO/OneNewsVideoReviewActivity",
    "/MODULE_AUDIO/OneNewsAudioReviewActivity", "/MODULE_PROVINCE/NewMediaActivity", "/MODULE_PROVINCE/NewVideoActivity",
    "/MODULE_PROVINCE/NewImagsActivity"
)

/** The route that started [intent], or the class it starts when that is no other module's. */
fun routeOf(intent: Intent?) = intent?.component?.className?.let { name ->
    otherModules.firstOrNull { name == "com.dalrotia.client." + it.substringAfterLast('/') } ?: name
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
abstract class AppTest {
    val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun registerOtherModules() {
        server
        for (path in otherModules) {
            val screen = Class.forName("com.dalrotia.client." + path.substringAfterLast('/'))
            ARouter.getInstance().addRouteGroup {
                it[path] = RouteMeta.build(RouteType.ACTIVITY, screen, path, path.split('/')[1], 0, 0)
            }
        }
    }

    /** ARouter keeps its first Application: let each test's App initialise it again. */
    @After
    fun resetRouter() {
        ARouter.openDebug()
        ARouter.getInstance().destroy()
    }

    /** Runs the main looper until [done] holds, while the io threads wait for the stand-in. */
    fun idleUntil(done: () -> Boolean) {
        repeat(400) {
            shadowOf(getMainLooper()).idle()
            if (done()) return
            Thread.sleep(25)
        }
        throw AssertionError("the screen never got there; the stand-in saw ${server.requests}")
    }

    /** Runs [block] with every request of the app sent to a closed port, so that each fails. */
    fun <T> offline(block: () -> T): T = try {
        System.setProperty("cms.server", "http://127.0.0.1:1")
        block()
    } finally {
        System.setProperty("cms.server", server.url)
    }

    /** Starts [load] on [srl] while requests fail, and waits until the layout has ended it. */
    fun failedLoadEnds(srl: SmartRefreshLayout, load: SmartRefreshLayout.() -> Boolean) = offline {
        srl.load()
        idleUntil { shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100)); srl.state == RefreshState.None }
    }

    fun requestsTo(path: String) = server.requests.filter { it.contains(path) }

    fun draftsIntent(officialId: Int = 7, username: String? = "张编辑"): Intent =
        Intent(app, MineDraftActivity::class.java).putExtra("cbToken", server.token).putExtra("appId", "340")
            .putExtra("baseUrl", "https://edit.example/").putExtra("officialId", officialId).putExtra("username", username)

    fun allPublishedIntent(): Intent = Intent(app, AllPublishActivity::class.java).putExtra("cbToken", server.token)
        .putExtra("baseUrl", "https://edit.example/").putExtra("appId", "340").putExtra("officialId", 7)

    @Suppress("UNCHECKED_CAST")
    fun titles(list: RecyclerView) = (list.adapter as BaseQuickAdapter<BaseWidgetData, *>).data.map { it.concatTitle }

    fun tapRow(list: RecyclerView, title: String) = texts(list).single { it.text == title }.performClick()

    fun texts(view: View): List<TextView> = when (view) {
        is TextView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun noMoreData(srl: SmartRefreshLayout) =
        SmartRefreshLayout::class.java.getDeclaredField("mFooterNoMoreData").apply { isAccessible = true }.getBoolean(srl)
}
