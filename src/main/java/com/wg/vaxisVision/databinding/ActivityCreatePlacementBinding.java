/*
 * Gives typed access to the four views of the activity_create_placement layout: a back icon, a
 * TextView button, one EditText and a clear ImageView. New trees come from the inflate overloads,
 * and existing trees come from bind. ViewDataBinding resolves both by
 * R.layout.activity_create_placement and builds the concrete subclass, which finds the views and
 * fills the final fields through the protected constructor. The overloads without a component
 * argument supply DataBindingUtil.getDefaultComponent() and forward to the deprecated ones.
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

public abstract class ActivityCreatePlacementBinding extends ViewDataBinding {
  @NonNull
  public final ImageView createPlacementBack;

  @NonNull
  public final TextView createPlacementBt;

  @NonNull
  public final ImageView createPlacementClear;

  @NonNull
  public final EditText createPlacementEt;

  /**
   * Only the subclass calls this, passing the views it found by id. _localFieldCount tells the
   * base class how many observable fields to track.
   */
  protected ActivityCreatePlacementBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView createPlacementBack, TextView createPlacementBt,
      ImageView createPlacementClear, EditText createPlacementEt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.createPlacementBack = createPlacementBack;
    this.createPlacementBt = createPlacementBt;
    this.createPlacementClear = createPlacementClear;
    this.createPlacementEt = createPlacementEt;
  }

  @NonNull
  public static ActivityCreatePlacementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component, so callers never pass the deprecated component
    // argument.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCreatePlacementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true and root is non-null, the tree is added to root. Otherwise root
    // only supplies layout params.
    return ViewDataBinding.<ActivityCreatePlacementBinding>inflateInternal(inflater, R.layout.activity_create_placement, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCreatePlacementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCreatePlacementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the root comes back detached, and the caller must
    // attach it.
    return ViewDataBinding.<ActivityCreatePlacementBinding>inflateInternal(inflater, R.layout.activity_create_placement, null, false, component);
  }

  public static ActivityCreatePlacementBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCreatePlacementBinding bind(@NonNull View view, @Nullable Object component) {
    // Works only on a view whose tree was inflated from activity_create_placement. The base class
    // matches that layout id before the cast.
    return (ActivityCreatePlacementBinding)bind(component, view, R.layout.activity_create_placement);
  }
}
