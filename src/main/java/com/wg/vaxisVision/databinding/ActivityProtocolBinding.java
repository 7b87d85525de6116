/*
 * Gives typed access to the views of the activity_protocol layout: a back image, a header
 * RelativeLayout, a title TextView and a WebView. Every inflate and bind overload ends in a
 * ViewDataBinding helper keyed by R.layout.activity_protocol. The overloads without a component
 * argument fill in DataBindingUtil.getDefaultComponent() and delegate to the deprecated overloads
 * that take the component as a plain Object. A concrete subclass supplies the view instances
 * through the protected constructor, so each public field is set once and never reassigned.
 */
package com.wg.vaxisVision.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.wg.vaxisVision.R;

public abstract class ActivityProtocolBinding extends ViewDataBinding {
  @NonNull
  public final ImageView protocolBack;

  @NonNull
  public final RelativeLayout protocolHeaderLy;

  @NonNull
  public final TextView protocolTitleTx;

  @NonNull
  public final WebView protocolWebView;

  /**
   * Views come from the subclass after it has located them in the inflated tree; _localFieldCount
   * goes to ViewDataBinding unchanged.
   */
  protected ActivityProtocolBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView protocolBack, RelativeLayout protocolHeaderLy, TextView protocolTitleTx,
      WebView protocolWebView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.protocolBack = protocolBack;
    this.protocolHeaderLy = protocolHeaderLy;
    this.protocolTitleTx = protocolTitleTx;
    this.protocolWebView = protocolWebView;
  }

  @NonNull
  public static ActivityProtocolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // As with LayoutInflater, attachToRoot true adds the new tree to root, while false uses root
    // only for layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static ActivityProtocolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityProtocolBinding>inflateInternal(inflater, R.layout.activity_protocol, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityProtocolBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static ActivityProtocolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns a detached tree whose root gets no parent
    // layout parameters.
    return ViewDataBinding.<ActivityProtocolBinding>inflateInternal(inflater, R.layout.activity_protocol, null, false, component);
  }

  public static ActivityProtocolBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static ActivityProtocolBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view that is already inflated instead of inflating a new one; the cast holds only
    // when the view came from activity_protocol.
    return (ActivityProtocolBinding)bind(component, view, R.layout.activity_protocol);
  }
}
