/*
 * Binds the question screen's twenty-one id-bearing views, a back ImageView and twenty TextViews
 * in title and answer pairs, to typed fields. mapBindings walks the inflated tree and fills a
 * 22-slot array using the static id-to-slot table, with slot 0 holding the root LinearLayout. The
 * private constructor casts each slot and hands the views to the parent constructor in that
 * constructor's parameter order. A lock-guarded 64-bit dirty mask records pending rebinds:
 * invalidateAll sets it to 1 and requests a rebind, and executeBindings clears it without changing
 * any view.
 */
package com.wg.vaxisVision.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.wg.vaxisVision.R;

/**
 * Concrete binding for activity_normal_question. The layout binds no variables, so a rebind only clears the
 * dirty flag.
 */
@SuppressWarnings("unchecked")
public class ActivityNormalQuestionBindingImpl extends ActivityNormalQuestionBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots run from 1 to 21 in the order the ids are listed here. Each must be below the
        // array size 22, and slot 0 is reserved for the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.question_back, 1);
        sViewsWithIds.put(R.id.title1, 2);
        sViewsWithIds.put(R.id.title_a, 3);
        sViewsWithIds.put(R.id.title2, 4);
        sViewsWithIds.put(R.id.title2_a, 5);
        sViewsWithIds.put(R.id.title3, 6);
        sViewsWithIds.put(R.id.title3_a, 7);
        sViewsWithIds.put(R.id.title4, 8);
        sViewsWithIds.put(R.id.title4_a, 9);
        sViewsWithIds.put(R.id.title5, 10);
        sViewsWithIds.put(R.id.title5_a, 11);
        sViewsWithIds.put(R.id.title6, 12);
        sViewsWithIds.put(R.id.title6_a, 13);
        sViewsWithIds.put(R.id.title7, 14);
        sViewsWithIds.put(R.id.title7_a, 15);
        sViewsWithIds.put(R.id.title8, 16);
        sViewsWithIds.put(R.id.title8_a, 17);
        sViewsWithIds.put(R.id.title9, 18);
        sViewsWithIds.put(R.id.title9_a, 19);
        sViewsWithIds.put(R.id.title10, 20);
        sViewsWithIds.put(R.id.title10_a, 21);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityNormalQuestionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 22 is the root plus 21 mapped ids. Adding an id to the table means
        // raising this number as well.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private ActivityNormalQuestionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent's parameter order differs from slot order. title10 and title10_a (slots 20
        // and 21) are passed third and fourth, right after title1, and title_a (slot 3) is passed
        // last. A new view must be inserted where the parent's parameter list expects it, not by
        // its slot number.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the plain tag the layout carried so that mapBindings could find the root.
        // setRootTag below then records this binding on the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // By now the field initializer has set every mask bit, so this call narrows the mask to 1
        // and requests the first rebind.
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
            // Stays true from construction until executeBindings runs and zeroes the mask.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables, so any id is reported as set and nothing is kept.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable field is watched, so there is never a reason to rebind here.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The lock keeps this reset from interleaving with invalidateAll on another thread. It
            // also keeps hasPendingBindings from seeing half of a 64-bit write.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
