/*
 * Gives typed access to the five views of the activity_code_login layout: a back ImageView, a
 * TextView button, one EditText and two more TextViews. Callers get an instance in one of two
 * ways. The inflate overloads build a new view tree, and bind wraps a view tree that already
 * exists. Both paths go into ViewDataBinding, which creates the concrete subclass registered for
 * this layout id. The class is abstract, so its constructor only runs through that subclass.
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

public abstract class ActivityCodeLoginBinding extends ViewDataBinding {
  @NonNull
  public final ImageView loginBack;

  @NonNull
  public final TextView loginBt;

  @NonNull
  public final EditText loginEdit;

  @NonNull
  public final TextView loginPrivyTx;

  @NonNull
  public final TextView loginUserTx;

  /**
   * The subclass finds these views in the inflated tree and passes them in. _localFieldCount is
   * the number of observable fields that the base class tracks for this layout.
   */
  protected ActivityCodeLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView loginBack, TextView loginBt, EditText loginEdit, TextView loginPrivyTx,
      TextView loginUserTx) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loginBack = loginBack;
    this.loginBt = loginBt;
    this.loginEdit = loginEdit;
    this.loginPrivyTx = loginPrivyTx;
    this.loginUserTx = loginUserTx;
  }

  @NonNull
  public static ActivityCodeLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the process-wide default component, so this behaves the same as the deprecated
    // overload called with DataBindingUtil.getDefaultComponent().
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCodeLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCodeLoginBinding>inflateInternal(inflater, R.layout.activity_code_login, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCodeLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCodeLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The parent is null and attachToRoot is false, so the returned root has no parent and no
    // layout params until the caller attaches it.
    return ViewDataBinding.<ActivityCodeLoginBinding>inflateInternal(inflater, R.layout.activity_code_login, null, false, component);
  }

  public static ActivityCodeLoginBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCodeLoginBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated activity_code_login tree, because the base class
    // looks up the binding by that layout id before the cast.
    return (ActivityCodeLoginBinding)bind(component, view, R.layout.activity_code_login);
  }
}
