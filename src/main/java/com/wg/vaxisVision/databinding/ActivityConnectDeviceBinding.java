/*
 * Holds typed references to the eight views of the activity_connect_device layout. There are two
 * EditText fields, each paired with a clear ImageView. The rest are a back icon, a TextView
 * button, a question TextView and a RelativeLayout used as a scan button. Static inflate overloads
 * create the tree, and bind wraps an existing one. Both delegate to ViewDataBinding with
 * R.layout.activity_connect_device, which builds ActivityConnectDeviceBindingImpl. That subclass
 * finds the views and passes them to the protected constructor.
 */
package com.wg.vaxisVision.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.wg.vaxisVision.R;

public abstract class ActivityConnectDeviceBinding extends ViewDataBinding {
  @NonNull
  public final ImageView connectDeviceBack;

  @NonNull
  public final TextView connectDeviceBt;

  @NonNull
  public final ImageView connectDeviceNameClear;

  @NonNull
  public final EditText connectDeviceNameEt;

  @NonNull
  public final ImageView connectDevicePwdClear;

  @NonNull
  public final EditText connectDevicePwdEt;

  @NonNull
  public final TextView connectDeviceQuestion;

  @NonNull
  public final RelativeLayout connectDeviceScanBt;

  /**
   * The parameter order does not follow the slot numbers in the subclass. For example,
   * connectDeviceBt is the second parameter but comes from slot 6, and connectDeviceScanBt is last
   * but comes from slot 7. Reordering these parameters means updating every cast in the subclass.
   */
  protected ActivityConnectDeviceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView connectDeviceBack, TextView connectDeviceBt, ImageView connectDeviceNameClear,
      EditText connectDeviceNameEt, ImageView connectDevicePwdClear, EditText connectDevicePwdEt,
      TextView connectDeviceQuestion, RelativeLayout connectDeviceScanBt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.connectDeviceBack = connectDeviceBack;
    this.connectDeviceBt = connectDeviceBt;
    this.connectDeviceNameClear = connectDeviceNameClear;
    this.connectDeviceNameEt = connectDeviceNameEt;
    this.connectDevicePwdClear = connectDevicePwdClear;
    this.connectDevicePwdEt = connectDevicePwdEt;
    this.connectDeviceQuestion = connectDeviceQuestion;
    this.connectDeviceScanBt = connectDeviceScanBt;
  }

  @NonNull
  public static ActivityConnectDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component, which makes this the non-deprecated entry for inflating
    // into a parent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityConnectDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id decides which concrete class ViewDataBinding instantiates. With attachToRoot
    // true and a non-null root, the tree is added to root.
    return ViewDataBinding.<ActivityConnectDeviceBinding>inflateInternal(inflater, R.layout.activity_connect_device, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityConnectDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityConnectDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching. The returned root is standalone until the
    // caller places it.
    return ViewDataBinding.<ActivityConnectDeviceBinding>inflateInternal(inflater, R.layout.activity_connect_device, null, false, component);
  }

  public static ActivityConnectDeviceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityConnectDeviceBinding bind(@NonNull View view, @Nullable Object component) {
    // The given view must be the root of an activity_connect_device tree. Otherwise the base class
    // cannot match the layout id and the cast cannot produce this type.
    return (ActivityConnectDeviceBinding)bind(component, view, R.layout.activity_connect_device);
  }
}
