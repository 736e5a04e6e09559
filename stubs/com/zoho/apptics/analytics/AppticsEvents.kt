/*
 * Stand-in for the analytics SDK's event recorder. It covers only this app's call
 * (addEvent with a ZAEvents name); events are not sent anywhere.
 */
package com.zoho.apptics.analytics

object AppticsEvents {

    fun addEvent(event: String) {
    }
}
