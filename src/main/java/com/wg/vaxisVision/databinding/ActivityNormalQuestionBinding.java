/*
 * Gives typed access to the twenty-one views of the activity_normal_question layout. These are a
 * back ImageView and twenty TextViews named titleA, title1 through title10, and title2A through
 * title10A. The static inflate methods build the tree, and bind wraps an existing one. Both go
 * through ViewDataBinding, which resolves R.layout.activity_normal_question to the concrete
 * subclass. That subclass then fills every final field through the protected constructor. All
 * twenty text fields have the same type, so the compiler cannot catch a swapped argument.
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

import com.wg.vaxisVision.R;

public abstract class ActivityNormalQuestionBinding extends ViewDataBinding {
  @NonNull
  public final ImageView questionBack;

  @NonNull
  public final TextView title1;

  @NonNull
  public final TextView title10;

  @NonNull
  public final TextView title10A;

  @NonNull
  public final TextView title2;

  @NonNull
  public final TextView title2A;

  @NonNull
  public final TextView title3;

  @NonNull
  public final TextView title3A;

  @NonNull
  public final TextView title4;

  @NonNull
  public final TextView title4A;

  @NonNull
  public final TextView title5;

  @NonNull
  public final TextView title5A;

  @NonNull
  public final TextView title6;

  @NonNull
  public final TextView title6A;

  @NonNull
  public final TextView title7;

  @NonNull
  public final TextView title7A;

  @NonNull
  public final TextView title8;

  @NonNull
  public final TextView title8A;

  @NonNull
  public final TextView title9;

  @NonNull
  public final TextView title9A;

  @NonNull
  public final TextView titleA;

  /**
   * The text parameters are in string order, not numeric order: title1, title10, title10A, title2,
   * and so on, with titleA last. A caller must pass the views in this order. Because every
   * argument is a TextView, a misplaced one still compiles but binds to the wrong field.
   */
  protected ActivityNormalQuestionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView questionBack, TextView title1, TextView title10,
      TextView title10A, TextView title2, TextView title2A, TextView title3, TextView title3A,
      TextView title4, TextView title4A, TextView title5, TextView title5A, TextView title6,
      TextView title6A, TextView title7, TextView title7A, TextView title8, TextView title8A,
      TextView title9, TextView title9A, TextView titleA) {
    super(_bindingComponent, _root, _localFieldCount);
    this.questionBack = questionBack;
    this.title1 = title1;
    this.title10 = title10;
    this.title10A = title10A;
    this.title2 = title2;
    this.title2A = title2A;
    this.title3 = title3;
    this.title3A = title3A;
    this.title4 = title4;
    this.title4A = title4A;
    this.title5 = title5;
    this.title5A = title5A;
    this.title6 = title6;
    this.title6A = title6A;
    this.title7 = title7;
    this.title7A = title7A;
    this.title8 = title8;
    this.title8A = title8A;
    this.title9 = title9;
    this.title9A = title9A;
    this.titleA = titleA;
  }

  @NonNull
  public static ActivityNormalQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default binding component and forwards to the deprecated four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityNormalQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With a non-null root and attachToRoot true, the inflated tree is added to root. With false,
    // root only supplies layout params.
    return ViewDataBinding.<ActivityNormalQuestionBinding>inflateInternal(inflater, R.layout.activity_normal_question, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityNormalQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent through the two-argument overload, also with the default
    // component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityNormalQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The null parent and false flag return a detached root, which the caller attaches itself.
    return ViewDataBinding.<ActivityNormalQuestionBinding>inflateInternal(inflater, R.layout.activity_normal_question, null, false, component);
  }

  public static ActivityNormalQuestionBinding bind(@NonNull View view) {
    // Wraps an existing view using the default binding component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityNormalQuestionBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an activity_normal_question tree. The base class looks up the
    // binding by that layout id, and the cast relies on it.
    return (ActivityNormalQuestionBinding)bind(component, view, R.layout.activity_normal_question);
  }
}
