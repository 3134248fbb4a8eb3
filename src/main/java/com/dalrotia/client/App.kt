package com.dalrotia.client

import android.app.Application
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.routes.`ARouter$$Group$$arouter`
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.dalrotia.client.ui.module_province.cb.MineDraftActivity

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        // Pull-to-refresh and load-more need a header and a footer in every SmartRefreshLayout.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, _ -> ClassicsHeader(context) }
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, _ -> ClassicsFooter(context) }
        // ARouter's own services (its interceptor service) are loaded by hand, as its scan of the
        // installed code finds no route tables when none were generated into it.
        LogisticsCenter.addRouteGroupDynamic("arouter", `ARouter$$Group$$arouter`())
        ARouter.init(this)
        ARouter.getInstance().addRouteGroup {
            it["/MODULE_PROVINCE/MineDraftActivity"] = RouteMeta.build(
                RouteType.ACTIVITY, MineDraftActivity::class.java, "/MODULE_PROVINCE/MineDraftActivity", "MODULE_PROVINCE", 0, 0
            )
        }
    }
}
