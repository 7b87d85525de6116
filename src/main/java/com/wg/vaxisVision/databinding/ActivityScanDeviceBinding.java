/*
 * Gives typed access to three views of the activity_scan_device layout: a back ImageView, a parent
 * LinearLayout and a CusScanView. The public inflate and bind overloads without a component
 * argument pass DataBindingUtil.getDefaultComponent() on to the deprecated overloads that take an
 * Object component. Those overloads call ViewDataBinding.inflateInternal or bind with
 * R.layout.activity_scan_device. A subclass fills the final fields once through the protected
 * constructor.
 */
package com.wg.vaxisVision.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.wg.vaxisVision.R;
import com.wg.vaxisVision.view.CusScanView;

public abstract class ActivityScanDeviceBinding extends ViewDataBinding {
  @NonNull
  public final ImageView scanDeviceBack;

  @NonNull
  public final LinearLayout scanDeviceParent;

  @NonNull
  public final CusScanView scanDeviceScanView;

  /**
   * Stores the views in the order the parameters list them; callers in subclasses must keep that
   * order or the fields get the wrong views.
   */
  protected ActivityScanDeviceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView scanDeviceBack, LinearLayout scanDeviceParent,
      CusScanView scanDeviceScanView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.scanDeviceBack = scanDeviceBack;
    this.scanDeviceParent = scanDeviceParent;
    this.scanDeviceScanView = scanDeviceScanView;
  }

  @NonNull
  public static ActivityScanDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root may be null; then attachToRoot has nothing to attach to.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static ActivityScanDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityScanDeviceBinding>inflateInternal(inflater, R.layout.activity_scan_device, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityScanDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static ActivityScanDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses no parent and no attaching, so the caller places the returned root view itself.
    return ViewDataBinding.<ActivityScanDeviceBinding>inflateInternal(inflater, R.layout.activity_scan_device, null, false, component);
  }

  public static ActivityScanDeviceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static ActivityScanDeviceBinding bind(@NonNull View view, @Nullable Object component) {
    // Binding an existing view skips inflation; the cast depends on R.layout.activity_scan_device
    // matching the view's layout.
    return (ActivityScanDeviceBinding)bind(component, view, R.layout.activity_scan_device);
  }
}
