/*
 * Callback contract with one argument-free onClick method for a dismiss action.
 */
package com.calvodex.wifimonitor.brain.cancelinterface;

public interface DismissClickAction
{
  public void onClick();
}
