/*
 * Exposes the four views of the activity_company_acc layout as final fields: a back icon, a
 * RelativeLayout header, a RecyclerView and a title TextView. A caller can inflate the layout
 * through the static inflate overloads. A caller can also wrap an already inflated root with bind.
 * Every path ends in ViewDataBinding, which uses R.layout.activity_company_acc to construct the
 * concrete subclass. Because the fields are final, they always refer to the same views for the
 * life of the binding.
 */
package com.wg.vaxisVision.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.wg.vaxisVision.R;

public abstract class ActivityCompanyAccBinding extends ViewDataBinding {
  @NonNull
  public final ImageView companyAccBack;

  @NonNull
  public final RelativeLayout companyAccHeaderLayout;

  @NonNull
  public final RecyclerView companyAccRecycle;

  @NonNull
  public final TextView companyAccTitleTx;

  /**
   * The subclass passes the views in this exact parameter order after locating them by id. The
   * base constructor stores the root and the count of observable fields.
   */
  protected ActivityCompanyAccBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView companyAccBack, RelativeLayout companyAccHeaderLayout,
      RecyclerView companyAccRecycle, TextView companyAccTitleTx) {
    super(_bindingComponent, _root, _localFieldCount);
    this.companyAccBack = companyAccBack;
    this.companyAccHeaderLayout = companyAccHeaderLayout;
    this.companyAccRecycle = companyAccRecycle;
    this.companyAccTitleTx = companyAccTitleTx;
  }

  @NonNull
  public static ActivityCompanyAccBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default binding component, so callers never handle the deprecated component
    // argument themselves.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCompanyAccBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // If attachToRoot is true and root is non-null, the new tree is added to root. If attachToRoot
    // is false, root only supplies layout params.
    return ViewDataBinding.<ActivityCompanyAccBinding>inflateInternal(inflater, R.layout.activity_company_acc, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCompanyAccBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCompanyAccBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the caller must attach the returned root, for example with
    // setContentView.
    return ViewDataBinding.<ActivityCompanyAccBinding>inflateInternal(inflater, R.layout.activity_company_acc, null, false, component);
  }

  public static ActivityCompanyAccBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCompanyAccBinding bind(@NonNull View view, @Nullable Object component) {
    // Fails unless the view's tree came from activity_company_acc, since the base class resolves
    // the binding by that layout id.
    return (ActivityCompanyAccBinding)bind(component, view, R.layout.activity_company_acc);
  }
}
