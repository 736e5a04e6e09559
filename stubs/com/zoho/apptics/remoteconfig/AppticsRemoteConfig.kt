/*
 * Stand-in for the analytics SDK's remote config. It covers only this app's call
 * (fetchValue from MEFloorPlanMgr). The value comes from the JVM system property of the same
 * name, e.g. -Dwifi_test=x; with none set it is null, as for a key the server does not hold.
 */
package com.zoho.apptics.remoteconfig

object AppticsRemoteConfig {

    fun fetchValue(key: String, fromCache: Boolean): String? {
        return System.getProperty(key)
    }
}
