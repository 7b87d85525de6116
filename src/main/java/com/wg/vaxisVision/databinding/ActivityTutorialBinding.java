/*
 * Gives typed access to the activity_tutorial layout: three TextViews and a ViewPager. The inflate
 * overloads route to ViewDataBinding.inflateInternal with R.layout.activity_tutorial, and the bind
 * overloads route to ViewDataBinding.bind with that id. The overloads without a component fetch
 * DataBindingUtil.getDefaultComponent() and pass it to the deprecated ones taking an Object. A
 * concrete subclass passes the located views into the protected constructor, which fills the final
 * fields.
 */
package com.wg.vaxisVision.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.wg.vaxisVision.R;

public abstract class ActivityTutorialBinding extends ViewDataBinding {
  @NonNull
  public final TextView tutorialPage;

  @NonNull
  public final TextView tutorialQuestion;

  @NonNull
  public final TextView tutorialSkip;

  @NonNull
  public final ViewPager tutorialViewPager;

  /**
   * The three TextViews share one type, so their argument order alone decides which field gets
   * which view.
   */
  protected ActivityTutorialBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tutorialPage, TextView tutorialQuestion, TextView tutorialSkip,
      ViewPager tutorialViewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tutorialPage = tutorialPage;
    this.tutorialQuestion = tutorialQuestion;
    this.tutorialSkip = tutorialSkip;
    this.tutorialViewPager = tutorialViewPager;
  }

  @NonNull
  public static ActivityTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form, with the default component filled in.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static ActivityTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityTutorialBinding>inflateInternal(inflater, R.layout.activity_tutorial, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static ActivityTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // null root and false attachToRoot: the returned tree stands alone until the caller adds it
    // somewhere.
    return ViewDataBinding.<ActivityTutorialBinding>inflateInternal(inflater, R.layout.activity_tutorial, null, false, component);
  }

  public static ActivityTutorialBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static ActivityTutorialBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an existing view tree; the cast succeeds only for a tree inflated from
    // activity_tutorial.
    return (ActivityTutorialBinding)bind(component, view, R.layout.activity_tutorial);
  }
}
