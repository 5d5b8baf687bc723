/*
 * Binds FullScreenDialog's two RotateLoading fields and its message view from the inflated layout,
 * and clears them on unbind. A second unbind throws because the first sets target to null.
 */
package com.velsara.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velsara.R;
import com.velsara.customui.TextViewRegular;
import com.victor.loading.rotate.RotateLoading;

public class FullScreenDialog_ViewBinding implements Unbinder {
    private FullScreenDialog target;

    public FullScreenDialog_ViewBinding(FullScreenDialog target, View source) {
        this.target = target;


        // Each lookup fails if the id is absent or the view has another type, so the layout must
        // contain all three.
        target.rotateloading = Utils.findRequiredViewAsType(source, R.id.rotateloading, "field 'rotateloading'", RotateLoading.class);
        target.rotateloading2 = Utils.findRequiredViewAsType(source, R.id.rotateloading2, "field 'rotateloading2'", RotateLoading.class);
        target.txtMessage = Utils.findRequiredViewAsType(source, R.id.txtMessage, "field 'txtMessage'", TextViewRegular.class);
    }

    @Override
    public void unbind() {
        FullScreenDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.rotateloading = null;
        target.rotateloading2 = null;
        target.txtMessage = null;
    }
}
