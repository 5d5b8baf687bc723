/*
 * Binds the eight view fields of a LocationAdapter row holder to views in its row layout, and
 * clears them again. The constructor looks up each view by id under the source view and casts it
 * to the field's type. unbind drops the holder reference and nulls every field, and it can succeed
 * only once per binding.
 */
package com.velsara.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velsara.R;

public class LocationAdapter$Holder_ViewBinding implements Unbinder {
    /**
     * Holder whose fields are filled; unbind sets this to null, which marks the binding as
     * cleared.
     */
    private LocationAdapter.Holder target;

    public LocationAdapter$Holder_ViewBinding(LocationAdapter.Holder target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing under source or the view is not of the given
        // class; the quoted text names the field in that error.
        target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
        target.imgPin = Utils.findRequiredViewAsType(source, R.id.imgPin, "field 'imgPin'", ImageView.class);
        target.imgAction = Utils.findRequiredViewAsType(source, R.id.imgAction, "field 'imgAction'", ImageView.class);
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
        target.txtAddress = Utils.findRequiredViewAsType(source, R.id.txtAddress, "field 'txtAddress'", TextView.class);
        target.txtPozCode = Utils.findRequiredViewAsType(source, R.id.txtPozCode, "field 'txtPozCode'", TextView.class);
        target.txtPublic = Utils.findRequiredViewAsType(source, R.id.txtPublic, "field 'txtPublic'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        LocationAdapter.Holder target = this.target;
        // A second unbind fails here instead of silently nulling fields a second time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.img = null;
        target.imgPin = null;
        target.imgAction = null;
        target.txtTitle = null;
        target.txtAddress = null;
        target.txtPozCode = null;
        target.txtPublic = null;
        target.progressBar = null;
    }
}
