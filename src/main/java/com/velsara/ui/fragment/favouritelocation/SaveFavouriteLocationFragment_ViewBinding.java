/*
 * Binds SaveFavouriteLocationFragment to its inflated layout. The constructor finds each required
 * view by id, casts it to the field's type and assigns it into the fragment. It also attaches
 * debounced click listeners that forward txtSave taps to onClick, and txtType and txtDummyForType
 * taps to onClickType. unbind undoes all of this exactly once: it nulls the fragment's view
 * fields, detaches the three listeners, and throws if it is called again.
 */
package com.velsara.ui.fragment.favouritelocation;

import android.support.design.widget.TextInputLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hbb20.CountryCodePicker;
import com.velsara.R;
import com.velsara.customui.EditTextLight;
import com.velsara.customui.TextViewBold;

/**
 * The fragment's unbinder field holds an instance of this class, and onDestroyView calls its
 * unbind.
 */
public class SaveFavouriteLocationFragment_ViewBinding implements Unbinder {
    private SaveFavouriteLocationFragment target;

    /**
     * These three views are kept only so that unbind can remove their click listeners.
     */
    private View txtSaveView;
    private View txtTypeView;
    private View txtDummyForTypeView;

    public SaveFavouriteLocationFragment_ViewBinding(final SaveFavouriteLocationFragment target,
            View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or the view has a
        // different type; the quoted text names the field in that error.
        target.edtTitle = Utils.findRequiredViewAsType(source, R.id.edtTitle,
                "field 'edtTitle'", EditTextLight.class);
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle,
                "field 'txtTitle'", TextInputLayout.class);
        target.edtPlusCode = Utils.findRequiredViewAsType(source, R.id.edtPlusCode,
                "field 'edtPlusCode'", EditTextLight.class);
        target.txtInputPlusCode = Utils.findRequiredViewAsType(source, R.id.txtInputPlusCode,
                "field 'txtInputPlusCode'", TextInputLayout.class);
        target.edtAddress = Utils.findRequiredViewAsType(source, R.id.edtAddress,
                "field 'edtAddress'", EditTextLight.class);
        target.txtAddres = Utils.findRequiredViewAsType(source, R.id.txtAddres,
                "field 'txtAddres'", TextInputLayout.class);
        target.countryPicker = Utils.findRequiredViewAsType(source, R.id.countryPicker,
                "field 'countryPicker'", CountryCodePicker.class);
        target.edtDescription = Utils.findRequiredViewAsType(source, R.id.edtDescription,
                "field 'edtDescription'", EditTextLight.class);
        target.txtDescription = Utils.findRequiredViewAsType(source, R.id.txtDescription,
                "field 'txtDescription'", TextInputLayout.class);
        View view;
        // The view is looked up once and then used both as the txtSave field and as the click
        // target, hence the separate findRequiredView and castView steps.
        view = Utils.findRequiredView(source, R.id.txtSave, "field 'txtSave' and method 'onClick'");
        target.txtSave = Utils.castView(view, R.id.txtSave, "field 'txtSave'", TextViewBold.class);
        txtSaveView = view;
        // A debounced listener, so a quick double tap on Save starts only one save.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView,
                "field 'nestedScrollView'", NestedScrollView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView,
                "field 'recyclerView'", RecyclerView.class);
        target.switchPublic = Utils.findRequiredViewAsType(source, R.id.switchPublic,
                "field 'switchPublic'", Switch.class);
        target.edtType = Utils.findRequiredViewAsType(source, R.id.edtType,
                "field 'edtType'", EditTextLight.class);
        // The type field and the dummy view below both route to onClickType.
        view = Utils.findRequiredView(source, R.id.txtType, "field 'txtType' and method " +
                "'onClickType'");
        target.txtType = Utils.castView(view, R.id.txtType, "field 'txtType'", TextInputLayout
                .class);
        txtTypeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickType(p0);
            }
        });
        target.imgPin = Utils.findRequiredViewAsType(source, R.id.imgPin,
                "field 'imgPin'", ImageView.class);
        // txtDummyForType has no field in the fragment; it is looked up only to attach the click
        // listener.
        view = Utils.findRequiredView(source, R.id.txtDummyForType, "method 'onClickType'");
        txtDummyForTypeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickType(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SaveFavouriteLocationFragment target = this.target;
        // target doubles as the "still bound" flag; clearing it first makes a second unbind fail
        // instead of acting twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields stops the fragment from holding on to views once its view has been
        // destroyed.
        target.edtTitle = null;
        target.txtTitle = null;
        target.edtPlusCode = null;
        target.txtInputPlusCode = null;
        target.edtAddress = null;
        target.txtAddres = null;
        target.countryPicker = null;
        target.edtDescription = null;
        target.txtDescription = null;
        target.txtSave = null;
        target.nestedScrollView = null;
        target.recyclerView = null;
        target.switchPublic = null;
        target.edtType = null;
        target.txtType = null;
        target.imgPin = null;

        // Listeners are removed so the destroyed views can no longer call back into the fragment.
        txtSaveView.setOnClickListener(null);
        txtSaveView = null;
        txtTypeView.setOnClickListener(null);
        txtTypeView = null;
        txtDummyForTypeView.setOnClickListener(null);
        txtDummyForTypeView = null;
    }
}
