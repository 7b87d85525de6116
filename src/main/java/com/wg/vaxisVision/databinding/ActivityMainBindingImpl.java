/*
 * Concrete binding for activity_main. It collects the ConstraintLayout root and thirteen views
 * that have ids, and passes those views to the parent constructor. The mix includes ImageViews,
 * TextViews and one CheckBox. The layout has no variables or observable fields, so the binding
 * never writes view values. Its only state is mDirtyFlags. The constructor and invalidateAll set
 * it and request a rebind. executeBindings clears it, and hasPendingBindings reads it, all under
 * the same lock.
 */
package com.wg.vaxisVision.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.wg.vaxisVision.R;

@SuppressWarnings("unchecked")
public class ActivityMainBindingImpl extends ActivityMainBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Gives each id its slot in the bindings array, from 1 to 13. Slot 0 belongs to the root.
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.main_setting, 2);
        sViewsWithIds.put(R.id.main_scan, 3);
        sViewsWithIds.put(R.id.image, 4);
        sViewsWithIds.put(R.id.tx1, 5);
        sViewsWithIds.put(R.id.tx2, 6);
        sViewsWithIds.put(R.id.tx3, 7);
        sViewsWithIds.put(R.id.main_connect_bt, 8);
        sViewsWithIds.put(R.id.main_tutorial, 9);
        sViewsWithIds.put(R.id.main_question, 10);
        sViewsWithIds.put(R.id.main_protocol_check, 11);
        sViewsWithIds.put(R.id.main_protocol_user, 12);
        sViewsWithIds.put(R.id.main_protocol_private, 13);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array length is 14: the root plus thirteen views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ActivityMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent's parameters are not in slot order. For example, the first takes slot 4
        // (R.id.image), the second slot 8 (main_connect_bt) and the third the CheckBox in slot 11
        // (main_protocol_check). Adding an id means updating both sViewsWithIds and this argument
        // list.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[8]
            , (android.widget.CheckBox) bindings[11]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[10]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Starting dirty makes the first rebind pass run executeBindings once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the first bit. Because no other bits are used, any nonzero value means
                // a pending rebind.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads under the same lock that invalidateAll and executeBindings use to write.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every variableId without storing a value.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so a field change never asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flag is the whole work, since no view is bound to any expression.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
