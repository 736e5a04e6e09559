/*
 * Declares typed references to the views of the activity_meprivacysettings layout, plus the static
 * entry points that create or attach a binding for it. The fields are final and are set once by
 * the protected constructor, which the concrete subclass calls with views it has found by id. The
 * inflate overloads create the layout's views and return the binding, while bind wraps views that
 * already exist. The overloads that take no component pass the library's default component.
 */
package com.calvodex.wifimonitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calvodex.wifimonitor.R;
import com.calvodex.wifimonitor.drawing.RobotoTextView;

public abstract class ActivityMeprivacysettingsBinding extends ViewDataBinding {
  /**
   * Each field is marked non-null and points to the view with the matching id in the layout, so
   * code using the binding reaches views without looking them up.
   */
  @NonNull
  public final RobotoTextView appversion;

  @NonNull
  public final ImageButton buttonImgMenu;

  @NonNull
  public final RobotoTextView crashDescription;

  @NonNull
  public final SwitchCompat crashSwitch;

  @NonNull
  public final RobotoTextView crashTitle;

  @NonNull
  public final ImageView goicon3;

  @NonNull
  public final RobotoTextView privacypolicyLabel;

  @NonNull
  public final RelativeLayout privacypolicyLayout;

  @NonNull
  public final SwitchCompat scanState;

  @NonNull
  public final RobotoTextView shakeDescription;

  @NonNull
  public final RelativeLayout shakeLayout;

  @NonNull
  public final SwitchCompat shakeOn;

  @NonNull
  public final RobotoTextView shakeTitle;

  @NonNull
  public final Spinner spinnerInterval;

  @NonNull
  public final RobotoTextView usageDescription;

  @NonNull
  public final SwitchCompat usageSwitch;

  @NonNull
  public final RobotoTextView usageTitle;

  @NonNull
  public final RelativeLayout zanalyticsCrashLayout;

  @NonNull
  public final RelativeLayout zanalyticsUsageLayout;

  /**
   * _localFieldCount is the number of observable fields the base class watches for changes; the
   * concrete subclass passes 0.
   */
  protected ActivityMeprivacysettingsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RobotoTextView appversion, ImageButton buttonImgMenu,
      RobotoTextView crashDescription, SwitchCompat crashSwitch, RobotoTextView crashTitle,
      ImageView goicon3, RobotoTextView privacypolicyLabel, RelativeLayout privacypolicyLayout,
      SwitchCompat scanState, RobotoTextView shakeDescription, RelativeLayout shakeLayout,
      SwitchCompat shakeOn, RobotoTextView shakeTitle, Spinner spinnerInterval,
      RobotoTextView usageDescription, SwitchCompat usageSwitch, RobotoTextView usageTitle,
      RelativeLayout zanalyticsCrashLayout, RelativeLayout zanalyticsUsageLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appversion = appversion;
    this.buttonImgMenu = buttonImgMenu;
    this.crashDescription = crashDescription;
    this.crashSwitch = crashSwitch;
    this.crashTitle = crashTitle;
    this.goicon3 = goicon3;
    this.privacypolicyLabel = privacypolicyLabel;
    this.privacypolicyLayout = privacypolicyLayout;
    this.scanState = scanState;
    this.shakeDescription = shakeDescription;
    this.shakeLayout = shakeLayout;
    this.shakeOn = shakeOn;
    this.shakeTitle = shakeTitle;
    this.spinnerInterval = spinnerInterval;
    this.usageDescription = usageDescription;
    this.usageSwitch = usageSwitch;
    this.usageTitle = usageTitle;
    this.zanalyticsCrashLayout = zanalyticsCrashLayout;
    this.zanalyticsUsageLayout = zanalyticsUsageLayout;
  }

  @NonNull
  public static ActivityMeprivacysettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // The shortest form: no parent and the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMeprivacysettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root and attachToRoot false, the new views have no parent. The caller must add
    // the root view itself, for example through setContentView.
    return ViewDataBinding.<ActivityMeprivacysettingsBinding>inflateInternal(inflater, R.layout.activity_meprivacysettings, null, false, component);
  }

  @NonNull
  public static ActivityMeprivacysettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Used when layout parameters should come from a parent. attachToRoot decides whether the
    // views are also added to that parent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMeprivacysettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMeprivacysettingsBinding>inflateInternal(inflater, R.layout.activity_meprivacysettings, root, attachToRoot, component);
  }

  public static ActivityMeprivacysettingsBinding bind(@NonNull View view) {
    // Wraps a view that already shows this layout, such as one inflated without this class.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMeprivacysettingsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind looks up the binding for this layout id, and the result is cast to this type.
    return (ActivityMeprivacysettingsBinding)bind(component, view, R.layout.activity_meprivacysettings);
  }
}
