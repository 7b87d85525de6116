/*
 * Wraps the landscape video screen's view tree in typed references. The public constructor has
 * mapBindings walk the tree and fill an array with every view that has an id listed in the static
 * table, plus the views found by their tags. The private constructor casts each slot and passes it
 * to the base class's constructor, then clears the binding tags and calls invalidateAll.
 * invalidateAll sets mDirtyFlags and asks for a rebind, and executeBindings clears the flags
 * again. mDirtyFlags is the only mutable state, and every read and write of it holds this object's
 * lock.
 */
package com.wg.vaxisVision.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.wg.vaxisVision.R;

/**
 * Binding for the landscape variant (tag "layout-land/activity_video_0"). It has the same views and
 * slots as ActivityVideoBindingImpl; the layout declares no variables, so binding work reduces to
 * clearing the dirty flags.
 */
public class ActivityVideoBindingLandImpl extends ActivityVideoBinding {

    /**
     * Null because this layout binds no included layouts, so mapBindings has no nested bindings to
     * create.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. The slots start at 3 because slots
        // 0–2 hold the root LinearLayout, a FrameLayout and the content layout, which mapBindings
        // finds by their tags rather than by id.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.video_golden_section_view, 3);
        sViewsWithIds.put(R.id.video_trisection_view, 4);
        sViewsWithIds.put(R.id.video_shade_view, 5);
        sViewsWithIds.put(R.id.video_center_view, 6);
        sViewsWithIds.put(R.id.video_mark_ly, 7);
        sViewsWithIds.put(R.id.video_shoot_ly, 8);
        sViewsWithIds.put(R.id.video_lut_ly, 9);
        sViewsWithIds.put(R.id.video_peel_Ly, 10);
        sViewsWithIds.put(R.id.video_onion_skin_ly, 11);
        sViewsWithIds.put(R.id.video_color_palette, 12);
        sViewsWithIds.put(R.id.video_back, 13);
        sViewsWithIds.put(R.id.video_ly, 14);
        sViewsWithIds.put(R.id.surface_zoom_view, 15);
        sViewsWithIds.put(R.id.surface_view, 16);
        sViewsWithIds.put(R.id.video_onion_zoom, 17);
        sViewsWithIds.put(R.id.video_onion_img, 18);
        sViewsWithIds.put(R.id.video_safe_view, 19);
        sViewsWithIds.put(R.id.video_top_control_ly, 20);
        sViewsWithIds.put(R.id.video_photo_menu, 21);
        sViewsWithIds.put(R.id.video_mark_photo_tag, 22);
        sViewsWithIds.put(R.id.video_mark_menu, 23);
        sViewsWithIds.put(R.id.video_mark_menu_tag, 24);
        sViewsWithIds.put(R.id.video_remove_peel, 25);
        sViewsWithIds.put(R.id.video_remove_peel_tag, 26);
        sViewsWithIds.put(R.id.video_onion_skin, 27);
        sViewsWithIds.put(R.id.video_onion_skin_tag, 28);
        sViewsWithIds.put(R.id.video_face_menu, 29);
        sViewsWithIds.put(R.id.video_lut_menu, 30);
        sViewsWithIds.put(R.id.video_setting, 31);
        sViewsWithIds.put(R.id.video_scale_table_ly, 32);
        sViewsWithIds.put(R.id.video_scale_view, 33);
        sViewsWithIds.put(R.id.video_scale_table, 34);
        sViewsWithIds.put(R.id.video_signal, 35);
        sViewsWithIds.put(R.id.video_record_time, 36);
        sViewsWithIds.put(R.id.video_volume, 37);
        sViewsWithIds.put(R.id.video_info_ly, 38);
        sViewsWithIds.put(R.id.video_xy, 39);
        sViewsWithIds.put(R.id.video_frame_rate, 40);
        sViewsWithIds.put(R.id.video_device_info_ly, 41);
        sViewsWithIds.put(R.id.video_electric_quantity, 42);
        sViewsWithIds.put(R.id.video_memory, 43);
        sViewsWithIds.put(R.id.video_unit, 44);
        sViewsWithIds.put(R.id.video_screen_shot, 45);
        sViewsWithIds.put(R.id.video_record_bt, 46);
        sViewsWithIds.put(R.id.video_record_close, 47);
        sViewsWithIds.put(R.id.video_record_open, 48);
        sViewsWithIds.put(R.id.video_histogram_ly, 49);
        sViewsWithIds.put(R.id.histogram, 50);
        sViewsWithIds.put(R.id.video_bright_table_switch, 51);
        sViewsWithIds.put(R.id.video_get_color, 52);
        sViewsWithIds.put(R.id.video_splash, 53);
        sViewsWithIds.put(R.id.video_ui_lock_bt, 54);
        sViewsWithIds.put(R.id.video_screen_bright, 55);
        sViewsWithIds.put(R.id.video_screen_switch, 56);
        sViewsWithIds.put(R.id.video_live_push_bt, 57);
        sViewsWithIds.put(R.id.video_live_img, 58);
        // 59 is the highest slot, which is why the array below is sized 60.
        sViewsWithIds.put(R.id.video_live_ing, 59);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.FrameLayout mboundView1;

    public ActivityVideoBindingLandImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 60 must be at least one more than the highest slot in sViewsWithIds. With a smaller
        // count, mapBindings would have no room for the later views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 60, sIncludes, sViewsWithIds));
    }
    private ActivityVideoBindingLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed local fields, which fits onFieldChange always returning
        // false. The casts must follow the base constructor's parameter order exactly. For
        // example, slot 50, R.id.histogram, goes first as an ImageView, and slot 16 follows as the
        // GPUImageView. A swapped entry would fail the cast or bind the wrong view.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[50]
            , (jp.co.cyberagent.android.gpuimage.GPUImageView) bindings[16]
            , (com.wg.vaxisVision.view.ZoomView) bindings[15]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.RelativeLayout) bindings[51]
            , (android.view.View) bindings[6]
            , (android.view.View) bindings[12]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[41]
            , (android.widget.TextView) bindings[42]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.TextView) bindings[40]
            , (android.widget.TextView) bindings[52]
            , (android.view.View) bindings[3]
            , (android.widget.RelativeLayout) bindings[49]
            , (android.widget.LinearLayout) bindings[38]
            , (android.widget.ImageView) bindings[58]
            , (android.view.View) bindings[59]
            , (android.widget.RelativeLayout) bindings[57]
            , (android.view.View) bindings[9]
            , (android.widget.ImageView) bindings[30]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.view.View) bindings[7]
            , (android.widget.ImageView) bindings[23]
            , (android.view.View) bindings[24]
            , (android.view.View) bindings[22]
            , (android.widget.TextView) bindings[43]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[27]
            , (android.view.View) bindings[11]
            , (android.view.View) bindings[28]
            , (com.wg.vaxisVision.view.ZoomView) bindings[17]
            , (android.view.View) bindings[10]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.RelativeLayout) bindings[46]
            , (android.view.View) bindings[47]
            , (android.view.View) bindings[48]
            , (android.widget.TextView) bindings[36]
            , (android.widget.ImageView) bindings[25]
            , (android.view.View) bindings[26]
            , (android.view.View) bindings[19]
            , (com.wg.vaxisVision.view.ScaleRotationView) bindings[34]
            , (android.widget.LinearLayout) bindings[32]
            , (android.widget.RelativeLayout) bindings[33]
            , (android.widget.ImageView) bindings[55]
            , (android.widget.ImageView) bindings[45]
            , (android.widget.ImageView) bindings[56]
            , (android.widget.ImageView) bindings[31]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[8]
            , (android.widget.ImageView) bindings[35]
            , (android.view.View) bindings[53]
            , (android.widget.RelativeLayout) bindings[20]
            , (android.view.View) bindings[4]
            , (android.widget.ImageView) bindings[54]
            , (android.widget.TextView) bindings[44]
            , (com.wg.vaxisVision.view.VolumeView) bindings[37]
            , (android.widget.TextView) bindings[39]
            );
        // The root and the FrameLayout have no parameter in the base class, so they are kept here.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing the tag removes the marker mapBindings matched this view by, so the view's tag
        // is left empty.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        // videoContentLy is slot 2, the third tag-matched view; its tag is cleared in the same
        // way.
        this.videoContentLy.setTag(null);
        // Records this binding on the root so it can be looked up from the view later.
        setRootTag(root);
        // This schedules the first pass, which only clears the dirty flag set here.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock is shared with hasPendingBindings and executeBindings, so a rebind request from
        // one thread is seen by the others.
        synchronized(this) {
                // A single bit is enough because there are no variables or observed fields to
                // track separately.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // This stays true from invalidateAll until executeBindings has run and zeroed the flags.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so no field change ever reports that a rebind is needed.
        return false;
    }

    @Override
    protected void executeBindings() {
        // There are no expressions to evaluate. Zeroing the flags under the lock is the whole
        // binding pass, after which hasPendingBindings returns false until the next invalidateAll.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
