/*
 * Declares an empty public class with no fields or methods.
 */
package com.calvodex.wifimonitor;

public class DataBindingTriggerClass {
}
