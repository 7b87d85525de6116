/*
 * Gives typed access to the views of the activity_video layout, plus the static entry points that
 * create or attach such a binding. Every inflate overload ends in ViewDataBinding.inflateInternal
 * with R.layout.activity_video, and every bind overload ends in ViewDataBinding.bind with the same
 * layout id. The object returned is therefore the concrete subclass the data binding runtime pairs
 * with that layout. That subclass locates each view and hands it to the protected constructor,
 * which stores it in a final public field. The class holds no variables or observable state beyond
 * those view references.
 */
package com.wg.vaxisVision.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.wg.vaxisVision.R;
import com.wg.vaxisVision.view.ScaleRotationView;
import com.wg.vaxisVision.view.VolumeView;
import com.wg.vaxisVision.view.ZoomView;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

/**
 * Abstract, so only a subclass that has already resolved every view can be built; callers obtain
 * instances through inflate or bind rather than a constructor.
 */
public abstract class ActivityVideoBinding extends ViewDataBinding {
  @NonNull
  public final ImageView histogram;

  /**
   * Typed as GPUImageView rather than a plain View, so callers can use its image-filtering API
   * without a cast.
   */
  @NonNull
  public final GPUImageView surfaceView;

  @NonNull
  public final ZoomView surfaceZoomView;

  @NonNull
  public final ImageView videoBack;

  @NonNull
  public final RelativeLayout videoBrightTableSwitch;

  @NonNull
  public final View videoCenterView;

  @NonNull
  public final View videoColorPalette;

  /**
   * In the subclass this is the one base field with no id entry: it is found through its binding
   * tag at slot 2 of the bindings array, and that tag is cleared afterwards.
   */
  @NonNull
  public final RelativeLayout videoContentLy;

  @NonNull
  public final LinearLayout videoDeviceInfoLy;

  @NonNull
  public final TextView videoElectricQuantity;

  @NonNull
  public final ImageView videoFaceMenu;

  @NonNull
  public final TextView videoFrameRate;

  @NonNull
  public final TextView videoGetColor;

  @NonNull
  public final View videoGoldenSectionView;

  @NonNull
  public final RelativeLayout videoHistogramLy;

  @NonNull
  public final LinearLayout videoInfoLy;

  @NonNull
  public final ImageView videoLiveImg;

  @NonNull
  public final View videoLiveIng;

  @NonNull
  public final RelativeLayout videoLivePushBt;

  @NonNull
  public final View videoLutLy;

  @NonNull
  public final ImageView videoLutMenu;

  @NonNull
  public final RelativeLayout videoLy;

  @NonNull
  public final View videoMarkLy;

  @NonNull
  public final ImageView videoMarkMenu;

  @NonNull
  public final View videoMarkMenuTag;

  @NonNull
  public final View videoMarkPhotoTag;

  @NonNull
  public final TextView videoMemory;

  @NonNull
  public final ImageView videoOnionImg;

  @NonNull
  public final ImageView videoOnionSkin;

  @NonNull
  public final View videoOnionSkinLy;

  @NonNull
  public final View videoOnionSkinTag;

  @NonNull
  public final ZoomView videoOnionZoom;

  @NonNull
  public final View videoPeelLy;

  @NonNull
  public final ImageView videoPhotoMenu;

  @NonNull
  public final RelativeLayout videoRecordBt;

  @NonNull
  public final View videoRecordClose;

  @NonNull
  public final View videoRecordOpen;

  @NonNull
  public final TextView videoRecordTime;

  @NonNull
  public final ImageView videoRemovePeel;

  @NonNull
  public final View videoRemovePeelTag;

  @NonNull
  public final View videoSafeView;

  @NonNull
  public final ScaleRotationView videoScaleTable;

  @NonNull
  public final LinearLayout videoScaleTableLy;

  @NonNull
  public final RelativeLayout videoScaleView;

  @NonNull
  public final ImageView videoScreenBright;

  @NonNull
  public final ImageView videoScreenShot;

  @NonNull
  public final ImageView videoScreenSwitch;

  @NonNull
  public final ImageView videoSetting;

  @NonNull
  public final View videoShadeView;

  @NonNull
  public final View videoShootLy;

  @NonNull
  public final ImageView videoSignal;

  @NonNull
  public final View videoSplash;

  @NonNull
  public final RelativeLayout videoTopControlLy;

  @NonNull
  public final View videoTrisectionView;

  @NonNull
  public final ImageView videoUiLockBt;

  @NonNull
  public final TextView videoUnit;

  @NonNull
  public final VolumeView videoVolume;

  @NonNull
  public final TextView videoXy;

  /**
   * Receives the views in field declaration order. Many parameters share a type (View, ImageView,
   * TextView), so a swapped argument still compiles and silently binds the wrong view. The
   * subclass's call must keep exactly this order.
   */
  protected ActivityVideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView histogram, GPUImageView surfaceView, ZoomView surfaceZoomView, ImageView videoBack,
      RelativeLayout videoBrightTableSwitch, View videoCenterView, View videoColorPalette,
      RelativeLayout videoContentLy, LinearLayout videoDeviceInfoLy,
      TextView videoElectricQuantity, ImageView videoFaceMenu, TextView videoFrameRate,
      TextView videoGetColor, View videoGoldenSectionView, RelativeLayout videoHistogramLy,
      LinearLayout videoInfoLy, ImageView videoLiveImg, View videoLiveIng,
      RelativeLayout videoLivePushBt, View videoLutLy, ImageView videoLutMenu,
      RelativeLayout videoLy, View videoMarkLy, ImageView videoMarkMenu, View videoMarkMenuTag,
      View videoMarkPhotoTag, TextView videoMemory, ImageView videoOnionImg,
      ImageView videoOnionSkin, View videoOnionSkinLy, View videoOnionSkinTag,
      ZoomView videoOnionZoom, View videoPeelLy, ImageView videoPhotoMenu,
      RelativeLayout videoRecordBt, View videoRecordClose, View videoRecordOpen,
      TextView videoRecordTime, ImageView videoRemovePeel, View videoRemovePeelTag,
      View videoSafeView, ScaleRotationView videoScaleTable, LinearLayout videoScaleTableLy,
      RelativeLayout videoScaleView, ImageView videoScreenBright, ImageView videoScreenShot,
      ImageView videoScreenSwitch, ImageView videoSetting, View videoShadeView, View videoShootLy,
      ImageView videoSignal, View videoSplash, RelativeLayout videoTopControlLy,
      View videoTrisectionView, ImageView videoUiLockBt, TextView videoUnit, VolumeView videoVolume,
      TextView videoXy) {
    // _localFieldCount lets ViewDataBinding size its table of observed fields; the subclass passes
    // 0 because this layout observes nothing.
    super(_bindingComponent, _root, _localFieldCount);
    this.histogram = histogram;
    this.surfaceView = surfaceView;
    this.surfaceZoomView = surfaceZoomView;
    this.videoBack = videoBack;
    this.videoBrightTableSwitch = videoBrightTableSwitch;
    this.videoCenterView = videoCenterView;
    this.videoColorPalette = videoColorPalette;
    this.videoContentLy = videoContentLy;
    this.videoDeviceInfoLy = videoDeviceInfoLy;
    this.videoElectricQuantity = videoElectricQuantity;
    this.videoFaceMenu = videoFaceMenu;
    this.videoFrameRate = videoFrameRate;
    this.videoGetColor = videoGetColor;
    this.videoGoldenSectionView = videoGoldenSectionView;
    this.videoHistogramLy = videoHistogramLy;
    this.videoInfoLy = videoInfoLy;
    this.videoLiveImg = videoLiveImg;
    this.videoLiveIng = videoLiveIng;
    this.videoLivePushBt = videoLivePushBt;
    this.videoLutLy = videoLutLy;
    this.videoLutMenu = videoLutMenu;
    this.videoLy = videoLy;
    this.videoMarkLy = videoMarkLy;
    this.videoMarkMenu = videoMarkMenu;
    this.videoMarkMenuTag = videoMarkMenuTag;
    this.videoMarkPhotoTag = videoMarkPhotoTag;
    this.videoMemory = videoMemory;
    this.videoOnionImg = videoOnionImg;
    this.videoOnionSkin = videoOnionSkin;
    this.videoOnionSkinLy = videoOnionSkinLy;
    this.videoOnionSkinTag = videoOnionSkinTag;
    this.videoOnionZoom = videoOnionZoom;
    this.videoPeelLy = videoPeelLy;
    this.videoPhotoMenu = videoPhotoMenu;
    this.videoRecordBt = videoRecordBt;
    this.videoRecordClose = videoRecordClose;
    this.videoRecordOpen = videoRecordOpen;
    this.videoRecordTime = videoRecordTime;
    this.videoRemovePeel = videoRemovePeel;
    this.videoRemovePeelTag = videoRemovePeelTag;
    this.videoSafeView = videoSafeView;
    this.videoScaleTable = videoScaleTable;
    this.videoScaleTableLy = videoScaleTableLy;
    this.videoScaleView = videoScaleView;
    this.videoScreenBright = videoScreenBright;
    this.videoScreenShot = videoScreenShot;
    this.videoScreenSwitch = videoScreenSwitch;
    this.videoSetting = videoSetting;
    this.videoShadeView = videoShadeView;
    this.videoShootLy = videoShootLy;
    this.videoSignal = videoSignal;
    this.videoSplash = videoSplash;
    this.videoTopControlLy = videoTopControlLy;
    this.videoTrisectionView = videoTrisectionView;
    this.videoUiLockBt = videoUiLockBt;
    this.videoUnit = videoUnit;
    this.videoVolume = videoVolume;
    this.videoXy = videoXy;
  }

  /**
   * Looks up the default DataBindingComponent set through DataBindingUtil, which is null when none
   * was set, and forwards to the four-argument form.
   */
  @NonNull
  public static ActivityVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates R.layout.activity_video with root as the intended parent. When attachToRoot is false,
   * the returned root view is not added to root, and root only supplies layout parameters, as
   * LayoutInflater does.
   */
  @Deprecated
  @NonNull
  public static ActivityVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityVideoBinding>inflateInternal(inflater, R.layout.activity_video, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root view gets no layout parameters from a container and is
   * left detached; the caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static ActivityVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Same as the parentless form above, with an explicit component; null root and false
   * attachToRoot are passed through unchanged to inflateInternal.
   */
  @Deprecated
  @NonNull
  public static ActivityVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityVideoBinding>inflateInternal(inflater, R.layout.activity_video, null, false, component);
  }

  /**
   * Wraps a view that was already inflated from this layout instead of inflating a new one, using
   * the default component.
   */
  public static ActivityVideoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityVideoBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is needed because ViewDataBinding.bind returns the general binding type. The layout
    // id tells the runtime which binding class to build for the view.
    return (ActivityVideoBinding)bind(component, view, R.layout.activity_video);
  }
}
