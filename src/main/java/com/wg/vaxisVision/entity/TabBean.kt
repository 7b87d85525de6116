/*
 * Title changes take effect at once, since getTabTitle reads title on each call.
 */
package com.wg.vaxisVision.entity

import com.flyco.tablayout.listener.CustomTabEntity

/**
 * A text-only tab: no icons.
 */
class TabBean(var title: String) : CustomTabEntity {
    override fun getTabTitle(): String = title

    override fun getTabSelectedIcon(): Int = 0

    override fun getTabUnselectedIcon(): Int = 0
}
