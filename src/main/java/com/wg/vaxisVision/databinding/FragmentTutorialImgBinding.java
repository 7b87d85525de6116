/*
 * Abstract holder of the single ImageView, with factory methods that inflate or bind the layout
 * through the default binding component and return the generated subclass.
 */
package com.wg.vaxisVision.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.wg.vaxisVision.R;

/**
 * Views of R.layout.fragment_tutorial_img. The fields are final, and the subclass fills them once.
 */
public abstract class FragmentTutorialImgBinding extends ViewDataBinding {
  @NonNull
  public final ImageView tutorialImg;

  /**
   * _localFieldCount goes to the base class unchanged; the view is stored once here and never
   * reassigned.
   */
  protected FragmentTutorialImgBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView tutorialImg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tutorialImg = tutorialImg;
  }

  @NonNull
  public static FragmentTutorialImgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<FragmentTutorialImgBinding>inflateInternal(inflater, R.layout.fragment_tutorial_img, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentTutorialImgBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and unattached, so the caller adds the root view itself.
    return inflate(inflater, null, false);
  }

  public static FragmentTutorialImgBinding bind(@NonNull View view) {
    // The layout id picks the binding class that gets created, which is why this cast holds.
    return (FragmentTutorialImgBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_tutorial_img);
  }
}
