/*
 * Declares the typed view references for the activity_main layout, along with static factories
 * that inflate or bind that layout. A concrete subclass supplies the views through the protected
 * constructor. The inflate and bind methods resolve that subclass through the data binding
 * library's default component, keyed by R.layout.activity_main, so callers never construct it
 * directly.
 */
package com.wg.vaxisVision.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.wg.vaxisVision.R;

/**
 * Views of R.layout.activity_main. The fields are final, and the subclass fills them once.
 */
public abstract class ActivityMainBinding extends ViewDataBinding {
  /**
   * The thirteen fields are listed in name order, and the constructor takes its views in the same
   * order. A subclass must pass its views in that order.
   */
  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView mainConnectBt;

  @NonNull
  public final CheckBox mainProtocolCheck;

  @NonNull
  public final TextView mainProtocolPrivate;

  @NonNull
  public final TextView mainProtocolUser;

  @NonNull
  public final TextView mainQuestion;

  @NonNull
  public final ImageView mainScan;

  @NonNull
  public final ImageView mainSetting;

  @NonNull
  public final TextView mainTutorial;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tx1;

  @NonNull
  public final TextView tx2;

  @NonNull
  public final TextView tx3;

  /**
   * _localFieldCount is forwarded unchanged. Each view argument is stored in the field of the same
   * name, and the fields can never be reassigned after this.
   */
  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView image, TextView mainConnectBt, CheckBox mainProtocolCheck, TextView mainProtocolPrivate, TextView mainProtocolUser, TextView mainQuestion, ImageView mainScan, ImageView mainSetting, TextView mainTutorial, TextView title, TextView tx1, TextView tx2, TextView tx3) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
    this.mainConnectBt = mainConnectBt;
    this.mainProtocolCheck = mainProtocolCheck;
    this.mainProtocolPrivate = mainProtocolPrivate;
    this.mainProtocolUser = mainProtocolUser;
    this.mainQuestion = mainQuestion;
    this.mainScan = mainScan;
    this.mainSetting = mainSetting;
    this.mainTutorial = mainTutorial;
    this.title = title;
    this.tx1 = tx1;
    this.tx2 = tx2;
    this.tx3 = tx3;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates activity_main and returns the binding created for it. When attachToRoot is false,
    // root only supplies layout parameters and the view is not added to it.
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attach, the inflated root is returned detached, ready for the caller
    // to add it, for example through setContentView.
    return inflate(inflater, null, false);
  }

  public static ActivityMainBinding bind(@NonNull View view) {
    // Looks up the binding for a view that was already inflated from this layout. The cast narrows
    // the general binding that the shared helper returns for R.layout.activity_main.
    return (ActivityMainBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_main);
  }
}
