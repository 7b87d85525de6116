/*
 * Exposes the six views of the activity_create_shoot layout: two EditText fields, each with a
 * clear ImageView, plus a back icon and a TextView button. The static inflate methods create the
 * view tree, and bind adopts one that already exists. Both go into ViewDataBinding with
 * R.layout.activity_create_shoot, and it constructs the matching concrete subclass. That subclass
 * passes the located views to the protected constructor, which stores them in final fields that
 * never change afterwards.
 */
package com.wg.vaxisVision.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.wg.vaxisVision.R;

public abstract class ActivityCreateShootBinding extends ViewDataBinding {
  @NonNull
  public final ImageView createShootBack;

  @NonNull
  public final TextView createShootBt;

  @NonNull
  public final ImageView createShootClear;

  @NonNull
  public final EditText createShootEt;

  @NonNull
  public final ImageView createShootPlacementClear;

  @NonNull
  public final EditText createShootPlacementEt;

  /**
   * The subclass must pass the views in this parameter order. createShootEt and
   * createShootPlacementEt have the same type, so swapping them would compile but bind the wrong
   * field.
   */
  protected ActivityCreateShootBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView createShootBack, TextView createShootBt, ImageView createShootClear,
      EditText createShootEt, ImageView createShootPlacementClear,
      EditText createShootPlacementEt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.createShootBack = createShootBack;
    this.createShootBt = createShootBt;
    this.createShootClear = createShootClear;
    this.createShootEt = createShootEt;
    this.createShootPlacementClear = createShootPlacementClear;
    this.createShootPlacementEt = createShootPlacementEt;
  }

  @NonNull
  public static ActivityCreateShootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default binding component and delegates, so this behaves like the deprecated
    // overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCreateShootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true with a non-null root adds the new tree to that parent. With false, the
    // parent only provides layout params.
    return ViewDataBinding.<ActivityCreateShootBinding>inflateInternal(inflater, R.layout.activity_create_shoot, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCreateShootBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the returned root is unattached. This suits setContentView.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCreateShootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes null and false, so the inflated tree has no parent and no layout params from one.
    return ViewDataBinding.<ActivityCreateShootBinding>inflateInternal(inflater, R.layout.activity_create_shoot, null, false, component);
  }

  public static ActivityCreateShootBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCreateShootBinding bind(@NonNull View view, @Nullable Object component) {
    // The view has to be the root of an activity_create_shoot tree, because the base class looks
    // the binding up by that layout id.
    return (ActivityCreateShootBinding)bind(component, view, R.layout.activity_create_shoot);
  }
}
