package com.welnotor.welnotor.ui.home.routes.pages

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

/**
 * Names each tab after its page's transport type.
 */
class ViewPagerTabsOverrideWithLetters(
    private val fragment: RoutesPagesFragment,
) : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        fragment.run {
            // position indexes adapter.pages, so tabs must be attached in the same order as
            // the adapter's transports.
            val transport = adapter.pages[position]
            tab.text = if (transport.nameRes != 0) getString(transport.nameRes) else transport.code2
        }
    }
}
