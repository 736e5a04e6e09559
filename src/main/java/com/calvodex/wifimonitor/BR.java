package com.calvodex.wifimonitor;

/**
 * Use {@link androidx.databinding.Bindable} annotations with field names and BR class will be
 * automatically generated. BR allows you to reference fields assigned from your layout files in code.
 */
public class BR {
  /**
   * Id 0 is the catch-all id; the lookup tables in DataBinderMapperImpl map it back to the name
   * "_all".
   */
  public static final int _all = 0;
}
