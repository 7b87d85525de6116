/*
 * Concrete binding for the setting screen: it locates the layout's views once, hands them to
 * ActivitySettingBinding and keeps a dirty-flag word. mapBindings fills a 16-slot array in which
 * slot 0 is the root LinearLayout and slots 1 to 15 hold the views whose ids sViewsWithIds lists.
 * The private constructor casts each slot to its widget type in the order the superclass
 * constructor expects, then marks the binding dirty through invalidateAll. With no variables
 * stored and no fields observed, executeBindings only clears the flags.
 */
package com.wg.vaxisVision.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.wg.vaxisVision.R;

public class ActivitySettingBindingImpl extends ActivitySettingBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts, so mapBindings has no include entries to resolve.
        sIncludes = null;
        // Maps each view id to its slot in the bindings array; for example R.id.setting_back goes
        // to slot 1, which the constructor casts to ImageView.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.setting_back, 1);
        sViewsWithIds.put(R.id.setting_tutorial, 2);
        sViewsWithIds.put(R.id.setting_question, 3);
        sViewsWithIds.put(R.id.setting_volume_control, 4);
        sViewsWithIds.put(R.id.setting_portrait_shoot, 5);
        sViewsWithIds.put(R.id.setting_record_tip, 6);
        sViewsWithIds.put(R.id.setting_bind_yueliu, 7);
        sViewsWithIds.put(R.id.setting_has_shoot_ly, 8);
        sViewsWithIds.put(R.id.setting_unbind_bt, 9);
        sViewsWithIds.put(R.id.setting_shoot_placement, 10);
        sViewsWithIds.put(R.id.setting_auto_upload_file, 11);
        sViewsWithIds.put(R.id.setting_auto_push_yueliu, 12);
        sViewsWithIds.put(R.id.setting_upload_history, 13);
        sViewsWithIds.put(R.id.setting_user_protocol, 14);
        sViewsWithIds.put(R.id.setting_privy_protocol, 15);
    }
    /**
     * Root of the layout, taken from slot 0; it has no entry in sViewsWithIds.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivitySettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 is the array size: the root in slot 0 plus the 15 mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ActivitySettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order: slot 12 comes first and
        // slot 4 last. A changed slot number in sViewsWithIds must be changed here too. A slot
        // that holds another widget type throws ClassCastException, but two TextView slots swapped
        // would bind silently to the wrong views.
        super(bindingComponent, root, 0
            , (android.widget.Switch) bindings[12]
            , (android.widget.Switch) bindings[11]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.Switch) bindings[5]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[3]
            , (android.widget.Switch) bindings[6]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.Switch) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag before setRootTag stores this binding on the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the single dirty bit and requests a rebind, so hasPendingBindings reports true
        // until executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Written under the same lock that hasPendingBindings and executeBindings use; 0x1L is the
        // only bit this class sets.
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
        // Nothing is stored for any variableId, yet true is returned for every id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count passed up is 0, so no observable field exists whose change could
        // request a rebind.
        return false;
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With no expressions to evaluate, a pass only resets the flags, which makes
            // hasPendingBindings false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
