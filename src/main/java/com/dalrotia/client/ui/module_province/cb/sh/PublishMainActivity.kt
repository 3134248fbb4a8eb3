/*
 * Hosts the publish area with two tabs swapped inside one container: a home tab showing
 * PublishHomeFragment and an audit tab showing CbFragment. initView requests a login token. Only
 * when that reply reports success are both fragments created with the token, and the home fragment
 * shown. Switching tabs hides the current fragment and adds or shows the target, so each fragment
 * keeps its view and state between tabs.
 */
package com.dalrotia.client.ui.module_province.cb.sh

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.hnrb.guanhuaiclient.entity.LoginTokenApiResponse
import com.dalrotia.client.R
import com.dalrotia.client.base.BaseActivity
import com.dalrotia.client.databinding.ActivityPublishMainBinding
import com.dalrotia.client.ui.module_province.cb.CbFragment

class PublishMainActivity : BaseActivity<PublishMainPresenter, ActivityPublishMainBinding>(), PublishMainView {

    private var cbToken = ""
    private var appId = ""
    private var baseUrl = ""
    private var officialId = 0
    private var username = ""

    /**
     * This holds the visible fragment, so switchFragment can hide it and ignore taps on the tab
     * that is already open.
     */
    private var currentFragment: Fragment? = null

    private lateinit var homeFragment: PublishHomeFragment
    private lateinit var auditListFragment: CbFragment

    override fun initVariable() {
    }

    override fun loadData() {
    }

    override fun initView() {
        mPresenter?.getLoginToken()

        // No tab exists before a login reply that reports success.
        binding.tabHome.setOnClickListener {
            if (!::homeFragment.isInitialized) return@setOnClickListener
            switchFragment(homeFragment)
            setTabSelect(true)
        }

        binding.tabAudit.setOnClickListener {
            if (!::auditListFragment.isInitialized) return@setOnClickListener
            switchFragment(auditListFragment)
            setTabSelect(false)
        }
    }

    private fun switchFragment(target: Fragment) {
        if (currentFragment == target) return
        val transaction = supportFragmentManager.beginTransaction()
        // Hiding rather than removing keeps the previous fragment alive for a later show.
        currentFragment?.takeIf { it.isAdded }?.let { transaction.hide(it) }
        if (!target.isAdded) {
            transaction.add(R.id.fl_container, target)
        } else {
            transaction.show(target)
        }
        currentFragment = target
        // Committing while allowing state loss lets a tab switch go through even after the
        // activity state has been saved.
        transaction.commitAllowingStateLoss()
    }

    /**
     * true highlights the home tab and dims audit, and false does the reverse.
     */
    private fun setTabSelect(isHome: Boolean) {
        binding.ivHome.setImageResource(
            if (isHome) R.drawable.ic_home_selected else R.drawable.ic_home_normal
        )
        binding.tvHome.setTextColor(
            if (isHome) getColor(R.color.cb_sh_green) else getColor(R.color.text_color_primary)
        )
        binding.ivAudit.setImageResource(
            if (isHome) R.drawable.ic_audit_normal else R.drawable.ic_audit_selected
        )
        binding.tvAudit.setTextColor(
            if (isHome) getColor(R.color.text_color_primary) else getColor(R.color.cb_sh_green)
        )
    }

    override fun getLoginTokenSuccess(data: LoginTokenApiResponse) {
        if (data.msg == "success") {
            cbToken = data.token
            // These fixed values go into the fields and then into the home fragment's arguments,
            // where PublishHomeFragment.onCreate reads them.
            appId = "340"
            baseUrl = "https://edit.example/"
            officialId = data.officialId

            homeFragment = PublishHomeFragment()
            // The audit fragment gets the token through its factory, not through the Bundle built
            // below.
            auditListFragment = CbFragment.newInstance(cbToken, false)

            val args = Bundle().apply {
                putString("cbToken", cbToken)
                putString("baseUrl", baseUrl)
                putString("appId", appId)
            }
            homeFragment.arguments = args

            switchFragment(homeFragment)
        }
    }

}
