/*
 * Concrete binding for activity_meprivacysettings that finds the layout's views once and fills the
 * final fields of ActivityMeprivacysettingsBinding. The static table gives each view id a slot,
 * mapBindings walks the view tree into a 20-slot array, and the constructor passes the slots to
 * the superclass in its parameter order. The binding has no variables or expressions, so the
 * dirty-flag methods only track whether a rebind is pending, and executeBindings just clears the
 * flag.
 */
package com.calvodex.wifimonitor.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvodex.wifimonitor.R;

public class ActivityMeprivacysettingsBindingImpl extends ActivityMeprivacysettingsBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root, so the ids take slots 1 to 19. Changing a slot number here needs the
        // same change to the index used in the constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.button_img_menu, 1);
        sViewsWithIds.put(R.id.scanState, 2);
        sViewsWithIds.put(R.id.spinnerInterval, 3);
        sViewsWithIds.put(R.id.zanalytics_usage_layout, 4);
        sViewsWithIds.put(R.id.usage_title, 5);
        sViewsWithIds.put(R.id.usage_description, 6);
        sViewsWithIds.put(R.id.usage_switch, 7);
        sViewsWithIds.put(R.id.zanalytics_crash_layout, 8);
        sViewsWithIds.put(R.id.crash_title, 9);
        sViewsWithIds.put(R.id.crash_description, 10);
        sViewsWithIds.put(R.id.crash_switch, 11);
        sViewsWithIds.put(R.id.shake_layout, 12);
        sViewsWithIds.put(R.id.shake_title, 13);
        sViewsWithIds.put(R.id.shake_on, 14);
        sViewsWithIds.put(R.id.shake_description, 15);
        sViewsWithIds.put(R.id.privacypolicy_layout, 16);
        sViewsWithIds.put(R.id.privacypolicy_label, 17);
        sViewsWithIds.put(R.id.goicon3, 18);
        sViewsWithIds.put(R.id.appversion, 19);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public ActivityMeprivacysettingsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 20 is the slot count: the root plus the 19 views in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private ActivityMeprivacysettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are reordered to match the superclass's parameter order. For example, appversion
        // comes first but lives in slot 19, and buttonImgMenu is slot 1.
        super(bindingComponent, root, 0
            , (com.calvodex.wifimonitor.drawing.RobotoTextView) bindings[19]
            , (android.widget.ImageButton) bindings[1]
            , (com.calvodex.wifimonitor.drawing.RobotoTextView) bindings[10]
            , (androidx.appcompat.widget.SwitchCompat) bindings[11]
            , (com.calvodex.wifimonitor.drawing.RobotoTextView) bindings[9]
            , (android.widget.ImageView) bindings[18]
            , (com.calvodex.wifimonitor.drawing.RobotoTextView) bindings[17]
            , (android.widget.RelativeLayout) bindings[16]
            , (androidx.appcompat.widget.SwitchCompat) bindings[2]
            , (com.calvodex.wifimonitor.drawing.RobotoTextView) bindings[15]
            , (android.widget.RelativeLayout) bindings[12]
            , (androidx.appcompat.widget.SwitchCompat) bindings[14]
            , (com.calvodex.wifimonitor.drawing.RobotoTextView) bindings[13]
            , (android.widget.Spinner) bindings[3]
            , (com.calvodex.wifimonitor.drawing.RobotoTextView) bindings[6]
            , (androidx.appcompat.widget.SwitchCompat) bindings[7]
            , (com.calvodex.wifimonitor.drawing.RobotoTextView) bindings[5]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.RelativeLayout) bindings[4]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // The root's tag is cleared before setRootTag stores this binding on the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so that a first binding pass is scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is used; any nonzero value means a rebind is pending.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Read under the same lock that invalidateAll and executeBindings take when they write the
        // flag.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Reports every variable id as set without storing anything, since this binding keeps no
        // variables.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the local field count is 0), so no field change
        // ever asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With no expressions to evaluate, running the bindings only clears the pending flag.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
