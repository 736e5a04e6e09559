/*
 * Stand-in for the analytics SDK's AppticsSettings object. It covers only this app's call
 * (setThemeRes from GlobalContext.onCreate); the SDK's own screens do not exist here, so the
 * theme is not used.
 */
package com.zoho.apptics.common

object AppticsSettings {

    fun setThemeRes(themeRes: Int) {
    }
}
