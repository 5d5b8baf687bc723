/*
 * Connects the edit-location layout to the fragment's fields and click handlers. The constructor
 * finds each required view by id, casts it to the field's type and assigns it. The save view and
 * both type views also get debounced click listeners that call onClick or onClickType. unbind
 * nulls every field and removes the three listeners. It can run only once per binding, because a
 * second call finds target already null and throws.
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
import com.velsara.customui.TextViewRegular;

public class EditFavouriteLocationFragment_ViewBinding implements Unbinder {
    private EditFavouriteLocationFragment target;

    /**
     * The three clickable views are kept so that unbind can detach their listeners.
     */
    private View view7f0902e7;
    private View view7f0902ee;
    private View view7f0902cd;

    public EditFavouriteLocationFragment_ViewBinding(final EditFavouriteLocationFragment target, View source) {
        this.target = target;

        View view;
        target.edtPlusCode = Utils.findRequiredViewAsType(source, R.id.edtPlusCode, "field 'edtPlusCode'", EditTextLight.class);
        target.txtInputPlusCode = Utils.findRequiredViewAsType(source, R.id.txtInputPlusCode, "field 'txtInputPlusCode'", TextInputLayout.class);
        target.switchPublic = Utils.findRequiredViewAsType(source, R.id.switchPublic, "field 'switchPublic'", Switch.class);
        target.edtTitle = Utils.findRequiredViewAsType(source, R.id.edtTitle, "field 'edtTitle'", EditTextLight.class);
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextInputLayout.class);
        target.edtAddress = Utils.findRequiredViewAsType(source, R.id.edtAddress, "field 'edtAddress'", EditTextLight.class);
        target.txtAddres = Utils.findRequiredViewAsType(source, R.id.txtAddres, "field 'txtAddres'", TextInputLayout.class);
        target.countryPicker = Utils.findRequiredViewAsType(source, R.id.countryPicker, "field 'countryPicker'", CountryCodePicker.class);
        // The description field is bound to the layout id edtPass3, not an id matching its field
        // name.
        target.edtDescription = Utils.findRequiredViewAsType(source, R.id.edtPass3, "field 'edtDescription'", EditTextLight.class);
        target.txtDescription = Utils.findRequiredViewAsType(source, R.id.txtDescription, "field 'txtDescription'", TextInputLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        // findRequiredView throws if the layout lacks the id. The message names the field and
        // method so a missing view is easy to trace.
        view = Utils.findRequiredView(source, R.id.txtSave, "field 'txtSave' and method 'onClick'");
        target.txtSave = Utils.castView(view, R.id.txtSave, "field 'txtSave'", TextViewBold.class);
        view7f0902e7 = view;
        // The debouncing listener drops rapid repeat clicks, which keeps a double tap from
        // starting a second update request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
        target.edtType = Utils.findRequiredViewAsType(source, R.id.edtType, "field 'edtType'", EditTextLight.class);
        view = Utils.findRequiredView(source, R.id.txtType, "field 'txtType' and method 'onClickType'");
        target.txtType = Utils.castView(view, R.id.txtType, "field 'txtType'", TextInputLayout.class);
        view7f0902ee = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickType(p0);
            }
        });
        target.imgPin = Utils.findRequiredViewAsType(source, R.id.imgPin, "field 'imgPin'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.txtDummyForType, "field 'txtDummyForType' and method 'onClickType'");
        target.txtDummyForType = Utils.castView(view, R.id.txtDummyForType, "field 'txtDummyForType'", TextViewRegular.class);
        view7f0902cd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickType(p0);
            }
        });
    }

    @Override
    public void unbind() {
        EditFavouriteLocationFragment target = this.target;
        // Clearing target first makes any later unbind call fail with this exception instead of
        // repeating the work.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.edtPlusCode = null;
        target.txtInputPlusCode = null;
        target.switchPublic = null;
        target.edtTitle = null;
        target.txtTitle = null;
        target.edtAddress = null;
        target.txtAddres = null;
        target.countryPicker = null;
        target.edtDescription = null;
        target.txtDescription = null;
        target.recyclerView = null;
        target.txtSave = null;
        target.nestedScrollView = null;
        target.edtType = null;
        target.txtType = null;
        target.imgPin = null;
        target.txtDummyForType = null;

        view7f0902e7.setOnClickListener(null);
        view7f0902e7 = null;
        view7f0902ee.setOnClickListener(null);
        view7f0902ee = null;
        view7f0902cd.setOnClickListener(null);
        view7f0902cd = null;
    }
}
