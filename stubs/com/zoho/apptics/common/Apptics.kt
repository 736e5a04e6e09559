/*
 * Stand-in for the analytics SDK's Apptics entry object. It covers only this app's call
 * (init from GlobalContext.onCreate) and sends nothing anywhere.
 */
package com.zoho.apptics.common

import android.app.Application

object Apptics {

    fun init(application: Application) {
    }
}
