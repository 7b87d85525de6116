/*
 * Gives typed access to the activity_upload_history layout: textView6, a back ImageView, a
 * RecyclerView and an upload TextView. Both inflate paths end in ViewDataBinding.inflateInternal
 * with R.layout.activity_upload_history, and both bind paths end in ViewDataBinding.bind with that
 * id. The forms lacking a component use DataBindingUtil.getDefaultComponent() and delegate to the
 * deprecated Object-typed forms. The protected constructor, called by a concrete subclass, assigns
 * all four final fields once.
 */
package com.wg.vaxisVision.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.wg.vaxisVision.R;

public abstract class ActivityUploadHistoryBinding extends ViewDataBinding {
  /**
   * Named as it stands; the layout gives this TextView no more specific id.
   */
  @NonNull
  public final TextView textView6;

  @NonNull
  public final ImageView uploadHistoryBack;

  @NonNull
  public final RecyclerView uploadHistoryRecycler;

  @NonNull
  public final TextView uploadHistoryUploadBt;

  /**
   * textView6 and uploadHistoryUploadBt are both TextViews, so passing them in the wrong order
   * would compile and mix up the two fields.
   */
  protected ActivityUploadHistoryBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView textView6, ImageView uploadHistoryBack,
      RecyclerView uploadHistoryRecycler, TextView uploadHistoryUploadBt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textView6 = textView6;
    this.uploadHistoryBack = uploadHistoryBack;
    this.uploadHistoryRecycler = uploadHistoryRecycler;
    this.uploadHistoryUploadBt = uploadHistoryUploadBt;
  }

  @NonNull
  public static ActivityUploadHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component; root may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static ActivityUploadHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityUploadHistoryBinding>inflateInternal(inflater, R.layout.activity_upload_history, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityUploadHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static ActivityUploadHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so nothing is attached and no container layout parameters apply.
    return ViewDataBinding.<ActivityUploadHistoryBinding>inflateInternal(inflater, R.layout.activity_upload_history, null, false, component);
  }

  public static ActivityUploadHistoryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static ActivityUploadHistoryBinding bind(@NonNull View view, @Nullable Object component) {
    // Skips inflation and binds to a view already built from activity_upload_history; any other
    // layout fails the cast.
    return (ActivityUploadHistoryBinding)bind(component, view, R.layout.activity_upload_history);
  }
}
