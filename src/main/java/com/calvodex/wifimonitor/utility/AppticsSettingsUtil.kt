package com.calvodex.wifimonitor.utility

import com.calvodex.wifimonitor.GlobalContext

/**
 * The three reporting choices, kept as "true"/"false" strings in the app's shared preferences so
 * that the consent dialog and the privacy settings screen read and write the same values.
 */
object AppticsSettingsUtil {

    /**
     * A missing shake_on counts as enabled, the same rule GlobalContext.setShakeEnabled applies.
     */
    fun isShakeForFeedbackEnabled(): Boolean {
        val value = GlobalContext.INSTANCE.readSharedPreferences("shake_on", "")
        // An empty value means shake_on was never written. Empty and "true" both count as enabled;
        // any other text counts as disabled.
        return value == "true" || value.isEmpty()
    }

    fun setShakeForFeedbackEnabled(enabled: Boolean) {
        GlobalContext.INSTANCE.writeSharedPreferences("shake_on", enabled.toString())
        // This runs after the write, so it sees the new value.
        GlobalContext.INSTANCE.setShakeEnabled()
    }

    fun isCrashReportingEnabled(): Boolean {
        // Unlike shake, a missing value counts as disabled. Only the exact text "true" enables it.
        return GlobalContext.INSTANCE.readSharedPreferences("enable_crash_reporting", "") == "true"
    }

    fun setCrashReportingEnabled(enabled: Boolean) {
        GlobalContext.INSTANCE.writeSharedPreferences("enable_crash_reporting", enabled.toString())
    }

    fun isUsageTrackingEnabled(): Boolean {
        return GlobalContext.INSTANCE.readSharedPreferences("share_usage_stats", "") == "true"
    }

    fun setUsageTrackingEnabled(enabled: Boolean) {
        GlobalContext.INSTANCE.writeSharedPreferences("share_usage_stats", enabled.toString())
    }
}
