/*
 * Connects a LocationMessageViewHolder's view fields to the views in its row layout. The
 * constructor finds each view by id and assigns it to the matching field, and unbind() clears
 * those fields again. Binding happens once per instance and unbind can be called only once.
 */
package com.velsara.adapter.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velsara.R;
import com.velsara.customui.TextViewRegular;

public class LocationMessageViewHolder_ViewBinding implements Unbinder {
    private LocationMessageViewHolder target;

    public LocationMessageViewHolder_ViewBinding(LocationMessageViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with the quoted field description if the layout lacks the
        // id, so every id here must exist in the row layout.
        target.imgLocation = Utils.findRequiredViewAsType(source, R.id.imgLocation, "field 'imgLocation'", ImageView.class);
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextViewRegular.class);
        target.txtPozCode = Utils.findRequiredViewAsType(source, R.id.txtPozCode, "field 'txtPozCode'", TextViewRegular.class);
        target.txtTime = Utils.findRequiredViewAsType(source, R.id.txtTime, "field 'txtTime'", TextViewRegular.class);
        target.messageRoot = Utils.findRequiredViewAsType(source, R.id.messageRoot, "field 'messageRoot'", RelativeLayout.class);
        target.imgMap = Utils.findRequiredViewAsType(source, R.id.imgMap, "field 'imgMap'", ImageView.class);
        target.linPozcode = Utils.findRequiredViewAsType(source, R.id.linPozcode, "field 'linPozcode'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        LocationMessageViewHolder target = this.target;
        // The stored target is cleared before the fields are, so a second unbind call throws here
        // instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgLocation = null;
        target.txtTitle = null;
        target.txtPozCode = null;
        target.txtTime = null;
        target.messageRoot = null;
        target.imgMap = null;
        target.linPozcode = null;
    }
}
