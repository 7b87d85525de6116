/*
 * Declares the typed view references for the activity_setting layout: five Switch toggles, a back
 * ImageView, a LinearLayout group and eight TextViews. A concrete subclass supplies these views
 * once through the protected constructor. The static inflate and bind methods obtain that subclass
 * from the data binding library's default component, keyed by R.layout.activity_setting, so
 * callers use these methods rather than constructing a binding.
 */
package com.wg.vaxisVision.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.wg.vaxisVision.R;

/**
 * Views of R.layout.activity_setting. The fields are final, and the subclass fills them once.
 */
public abstract class ActivitySettingBinding extends ViewDataBinding {
  /**
   * The fields are declared in name order, and the constructor's parameters follow the same order.
   * Switches and TextViews are interleaved, so a subclass must match each position's type as well
   * as its name.
   */
  @NonNull
  public final Switch settingAutoPushYueliu;

  @NonNull
  public final Switch settingAutoUploadFile;

  @NonNull
  public final ImageView settingBack;

  @NonNull
  public final TextView settingBindYueliu;

  @NonNull
  public final LinearLayout settingHasShootLy;

  @NonNull
  public final Switch settingPortraitShoot;

  @NonNull
  public final TextView settingPrivyProtocol;

  @NonNull
  public final TextView settingQuestion;

  @NonNull
  public final Switch settingRecordTip;

  @NonNull
  public final TextView settingShootPlacement;

  @NonNull
  public final TextView settingTutorial;

  @NonNull
  public final TextView settingUnbindBt;

  @NonNull
  public final TextView settingUploadHistory;

  @NonNull
  public final TextView settingUserProtocol;

  @NonNull
  public final Switch settingVolumeControl;

  /**
   * Forwards _localFieldCount unchanged. Each view argument is stored in the same-named final
   * field, so it cannot be swapped out later.
   */
  protected ActivitySettingBinding(Object _bindingComponent, View _root, int _localFieldCount, Switch settingAutoPushYueliu, Switch settingAutoUploadFile, ImageView settingBack, TextView settingBindYueliu, LinearLayout settingHasShootLy, Switch settingPortraitShoot, TextView settingPrivyProtocol, TextView settingQuestion, Switch settingRecordTip, TextView settingShootPlacement, TextView settingTutorial, TextView settingUnbindBt, TextView settingUploadHistory, TextView settingUserProtocol, Switch settingVolumeControl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.settingAutoPushYueliu = settingAutoPushYueliu;
    this.settingAutoUploadFile = settingAutoUploadFile;
    this.settingBack = settingBack;
    this.settingBindYueliu = settingBindYueliu;
    this.settingHasShootLy = settingHasShootLy;
    this.settingPortraitShoot = settingPortraitShoot;
    this.settingPrivyProtocol = settingPrivyProtocol;
    this.settingQuestion = settingQuestion;
    this.settingRecordTip = settingRecordTip;
    this.settingShootPlacement = settingShootPlacement;
    this.settingTutorial = settingTutorial;
    this.settingUnbindBt = settingUnbindBt;
    this.settingUploadHistory = settingUploadHistory;
    this.settingUserProtocol = settingUserProtocol;
    this.settingVolumeControl = settingVolumeControl;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates activity_setting through the library and returns the binding created for it. When
    // attachToRoot is false, root only provides layout parameters.
    return ViewDataBinding.<ActivitySettingBinding>inflateInternal(inflater, R.layout.activity_setting, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, leaving the caller to place the returned root
    // view.
    return inflate(inflater, null, false);
  }

  public static ActivitySettingBinding bind(@NonNull View view) {
    // For a view already inflated from activity_setting. The shared helper returns a general
    // binding for the layout id, and the cast narrows it to this type.
    return (ActivitySettingBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_setting);
  }
}
