/*
 * Concrete binding for activity_connect_device. At construction it walks the inflated tree once.
 * It collects the root LinearLayout and the eight views that have ids into an array, then passes
 * them to the parent constructor in that constructor's own order. The layout declares no variables
 * or observable fields, so the rebind cycle only moves a dirty flag. invalidateAll sets the flag
 * and requests a rebind, executeBindings clears it, and hasPendingBindings reports whether it is
 * nonzero.
 */
package com.wg.vaxisVision.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.wg.vaxisVision.R;

@SuppressWarnings("unchecked")
public class ActivityConnectDeviceBindingImpl extends ActivityConnectDeviceBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 holds the root, so the slots
        // for ids run from 1 to 8.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.connect_device_back, 1);
        sViewsWithIds.put(R.id.connect_device_name_et, 2);
        sViewsWithIds.put(R.id.connect_device_name_clear, 3);
        sViewsWithIds.put(R.id.connect_device_pwd_et, 4);
        sViewsWithIds.put(R.id.connect_device_pwd_clear, 5);
        sViewsWithIds.put(R.id.connect_device_bt, 6);
        sViewsWithIds.put(R.id.connect_device_scan_bt, 7);
        sViewsWithIds.put(R.id.connect_device_question, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityConnectDeviceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size is 9: the root plus eight views with ids. No layouts are included, so
        // sIncludes is null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityConnectDeviceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields are tracked. Each cast reads the slot set in
        // sViewsWithIds; for example, connect_device_bt sits in slot 6 and goes to the button
        // parameter.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.EditText) bindings[2]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.EditText) bindings[4]
            , (android.widget.TextView) bindings[8]
            , (android.widget.RelativeLayout) bindings[7]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty from the start, so the first scheduled pass runs executeBindings
        // once and clears the flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flag is read and written under this same lock in hasPendingBindings and
        // executeBindings, so a rebind request cannot be lost between threads.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Stores nothing and returns true for every variableId.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // No view gets a value here. Resetting the flag is the only effect, which makes
        // hasPendingBindings return false afterwards.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
