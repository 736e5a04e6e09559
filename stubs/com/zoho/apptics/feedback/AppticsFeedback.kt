/*
 * Stand-in for the analytics SDK's shake-for-feedback switch. It covers only this app's calls
 * (enableShakeForFeedback / disableShakeForFeedback); there is no shake screen, so both do nothing.
 * The app keeps its own choice in the shake_on preference.
 */
package com.zoho.apptics.feedback

object AppticsFeedback {

    fun enableShakeForFeedback() {
    }

    fun disableShakeForFeedback() {
    }
}
