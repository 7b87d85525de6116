/*
 * Gives typed access to the activity_verify_code layout: a back ImageView, three TextViews and a
 * VerificationCodeInputView. Every inflate overload reaches ViewDataBinding.inflateInternal with
 * R.layout.activity_verify_code, and every bind overload reaches ViewDataBinding.bind with the
 * same id. The component-free overloads pass DataBindingUtil.getDefaultComponent() to the
 * deprecated overloads that type the component as Object. A concrete subclass hands the views to
 * the protected constructor, which fills the five final fields once.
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
import com.wynsbin.vciv.VerificationCodeInputView;

public abstract class ActivityVerifyCodeBinding extends ViewDataBinding {
  @NonNull
  public final ImageView verifyCodeBack;

  @NonNull
  public final TextView verifyCodeBt;

  @NonNull
  public final VerificationCodeInputView verifyCodeEt;

  @NonNull
  public final TextView verifyCodeRetry;

  @NonNull
  public final TextView verifyCodeTx;

  /**
   * verifyCodeBt, verifyCodeRetry and verifyCodeTx are all TextViews, so only the argument order
   * keeps them apart; a subclass must pass them in this exact order.
   */
  protected ActivityVerifyCodeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView verifyCodeBack, TextView verifyCodeBt, VerificationCodeInputView verifyCodeEt,
      TextView verifyCodeRetry, TextView verifyCodeTx) {
    super(_bindingComponent, _root, _localFieldCount);
    this.verifyCodeBack = verifyCodeBack;
    this.verifyCodeBt = verifyCodeBt;
    this.verifyCodeEt = verifyCodeEt;
    this.verifyCodeRetry = verifyCodeRetry;
    this.verifyCodeTx = verifyCodeTx;
  }

  @NonNull
  public static ActivityVerifyCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component and forwards to the deprecated four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static ActivityVerifyCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityVerifyCodeBinding>inflateInternal(inflater, R.layout.activity_verify_code, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityVerifyCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static ActivityVerifyCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached: no parent, no attaching and no parent layout parameters.
    return ViewDataBinding.<ActivityVerifyCodeBinding>inflateInternal(inflater, R.layout.activity_verify_code, null, false, component);
  }

  public static ActivityVerifyCodeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static ActivityVerifyCodeBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds to views already inflated from activity_verify_code; a view from another layout fails
    // the cast.
    return (ActivityVerifyCodeBinding)bind(component, view, R.layout.activity_verify_code);
  }
}
