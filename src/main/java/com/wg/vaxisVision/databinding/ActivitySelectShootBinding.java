/*
 * Gives typed access to the views of the activity_select_shoot layout: a back image, two
 * TextViews, two RecyclerViews and a CommonTabLayout from the flyco tab library. Each static
 * inflate overload resolves to ViewDataBinding.inflateInternal with
 * R.layout.activity_select_shoot, and each bind overload resolves to ViewDataBinding.bind with the
 * same id. Calls without a component use DataBindingUtil.getDefaultComponent() and forward to the
 * deprecated Object-typed overloads. The six public fields are final and are filled only by the
 * protected constructor that a concrete subclass calls.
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

import com.flyco.tablayout.CommonTabLayout;
import com.wg.vaxisVision.R;

public abstract class ActivitySelectShootBinding extends ViewDataBinding {
  @NonNull
  public final ImageView selectShootBack;

  @NonNull
  public final TextView selectShootBt;

  @NonNull
  public final TextView selectShootCreateShoot;

  @NonNull
  public final RecyclerView selectShootJoinRecycler;

  @NonNull
  public final RecyclerView selectShootMineRecycler;

  @NonNull
  public final CommonTabLayout selectShootTab;

  /**
   * Parameters arrive in alphabetical field order (Back, Bt, CreateShoot, JoinRecycler,
   * MineRecycler, Tab); the two RecyclerViews share a type, so swapping them would compile yet
   * bind the wrong lists.
   */
  protected ActivitySelectShootBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView selectShootBack, TextView selectShootBt, TextView selectShootCreateShoot,
      RecyclerView selectShootJoinRecycler, RecyclerView selectShootMineRecycler,
      CommonTabLayout selectShootTab) {
    super(_bindingComponent, _root, _localFieldCount);
    this.selectShootBack = selectShootBack;
    this.selectShootBt = selectShootBt;
    this.selectShootCreateShoot = selectShootCreateShoot;
    this.selectShootJoinRecycler = selectShootJoinRecycler;
    this.selectShootMineRecycler = selectShootMineRecycler;
    this.selectShootTab = selectShootTab;
  }

  @NonNull
  public static ActivitySelectShootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static ActivitySelectShootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySelectShootBinding>inflateInternal(inflater, R.layout.activity_select_shoot, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySelectShootBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static ActivitySelectShootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent: the root is not attached and takes no layout parameters from a
    // container.
    return ViewDataBinding.<ActivitySelectShootBinding>inflateInternal(inflater, R.layout.activity_select_shoot, null, false, component);
  }

  public static ActivitySelectShootBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static ActivitySelectShootBinding bind(@NonNull View view, @Nullable Object component) {
    // Works on a view tree that already exists; the cast assumes that tree was inflated from
    // activity_select_shoot.
    return (ActivitySelectShootBinding)bind(component, view, R.layout.activity_select_shoot);
  }
}
