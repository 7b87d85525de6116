/*
 * Binds the select-shoot screen's six id-bearing views to typed fields: a back image, two
 * TextViews, two RecyclerViews and a CommonTabLayout. mapBindings fills a seven-slot array from
 * the inflated tree through the static id-to-slot table, with slot 0 holding the root
 * LinearLayout. The private constructor casts each slot and supplies it in the parent
 * constructor's parameter order. A 64-bit dirty mask under the instance lock marks pending
 * rebinds: invalidateAll raises it and requests a rebind, and executeBindings lowers it.
 */
package com.wg.vaxisVision.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.wg.vaxisVision.R;

/**
 * Concrete binding for activity_select_shoot. The layout binds no variables, so a rebind only clears the
 * dirty flag.
 */
@SuppressWarnings("unchecked")
public class ActivitySelectShootBindingImpl extends ActivitySelectShootBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 1–6 must each be below the array size 7, and slot 0 is reserved for the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.select_shoot_back, 1);
        sViewsWithIds.put(R.id.select_shoot_create_shoot, 2);
        sViewsWithIds.put(R.id.select_shoot_tab, 3);
        sViewsWithIds.put(R.id.select_shoot_mine_recycler, 4);
        sViewsWithIds.put(R.id.select_shoot_join_recycler, 5);
        sViewsWithIds.put(R.id.select_shoot_bt, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivitySelectShootBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 7 is the root plus six ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivitySelectShootBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order and argument order differ. The join list in slot 5 is passed before the mine
        // list in slot 4, and the tab layout in slot 3 is passed last, matching the parent's
        // parameter list.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (com.flyco.tablayout.CommonTabLayout) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Removes the plain tag the layout placed on its root for mapBindings. setRootTag then
        // stores this binding on the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The field initializer has set all bits before this call, so this leaves the mask at 1
        // and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A nonzero mask means executeBindings has not yet run since the last invalidation.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // With no variables in the layout, every id is accepted and discarded.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is observed, so no change can trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only the mask is reset. The lock pairs this with invalidateAll and
            // hasPendingBindings.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
