/*
 * Binds an EntityDetailActivity to its layout. The constructor looks up twenty-two views by id and
 * writes each one into the matching activity field. It also attaches debounced click listeners to
 * the map and call icons, and these pass clicks on to the activity's onClick(View). References to
 * those two views are kept here so unbind can detach their listeners. unbind also clears every
 * bound field and may be called only once.
 */
package com.velsara.ui.activity;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TextInputLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hbb20.CountryCodePicker;
import com.velsara.R;
import com.velsara.customui.EditTextLight;

public class EntityDetailActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. unbind sets this to null, which also marks the binding as cleared.
     */
    private EntityDetailActivity target;

    /**
     * The map and call icon views are held here only so unbind can remove their listeners.
     */
    private View imgMapView;

    private View imgCallView;

    public EntityDetailActivity_ViewBinding(EntityDetailActivity target) {
        // Searches the whole window through its decor view, so setContentView must already have
        // run.
        this(target, target.getWindow().getDecorView());
    }

    public EntityDetailActivity_ViewBinding(final EntityDetailActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup fails with an exception if the id is missing or the view has another type.
        // The quoted text names the field in that error message.
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.collapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbar'", CollapsingToolbarLayout.class);
        target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
        target.edtTitle = Utils.findRequiredViewAsType(source, R.id.edtTitle, "field 'edtTitle'", EditTextLight.class);
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextInputLayout.class);
        target.edtType = Utils.findRequiredViewAsType(source, R.id.edtType, "field 'edtType'", EditTextLight.class);
        target.txtType = Utils.findRequiredViewAsType(source, R.id.txtType, "field 'txtType'", TextInputLayout.class);
        // imgMap is both a field and a click source, so the view is found once, cast for the
        // field, and then given the listener.
        view = Utils.findRequiredView(source, R.id.imgMap, "field 'imgMap' and method 'onClick'");
        target.imgMap = Utils.castView(view, R.id.imgMap, "field 'imgMap'", ImageView.class);
        imgMapView = view;
        // Clicks are debounced and then passed on with the clicked view, so the activity's switch
        // on the view id picks either the map action or the call action.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.edtPlusCode = Utils.findRequiredViewAsType(source, R.id.edtPlusCode, "field 'edtPlusCode'", EditTextLight.class);
        target.txtInputPlusCode = Utils.findRequiredViewAsType(source, R.id.txtInputPlusCode, "field 'txtInputPlusCode'", TextInputLayout.class);
        target.edtContactPerson = Utils.findRequiredViewAsType(source, R.id.edtContactPerson, "field 'edtContactPerson'", EditTextLight.class);
        target.txtContactPerson = Utils.findRequiredViewAsType(source, R.id.txtContactPerson, "field 'txtContactPerson'", TextInputLayout.class);
        target.edtAddress = Utils.findRequiredViewAsType(source, R.id.edtAddress, "field 'edtAddress'", EditTextLight.class);
        target.txtAddres = Utils.findRequiredViewAsType(source, R.id.txtAddres, "field 'txtAddres'", TextInputLayout.class);
        target.countryPicker = Utils.findRequiredViewAsType(source, R.id.countryPicker, "field 'countryPicker'", CountryCodePicker.class);
        // The description field is bound from the view whose id is edtPass3. The id and the field
        // name differ, so renaming either one must keep this lookup and the activity's annotation
        // in step.
        target.edtDescription = Utils.findRequiredViewAsType(source, R.id.edtPass3, "field 'edtDescription'", EditTextLight.class);
        target.txtDescription = Utils.findRequiredViewAsType(source, R.id.txtDescription, "field 'txtDescription'", TextInputLayout.class);
        target.mainContent = Utils.findRequiredViewAsType(source, R.id.main_content, "field 'mainContent'", CoordinatorLayout.class);
        target.edtContactNumber = Utils.findRequiredViewAsType(source, R.id.edtContactNumber, "field 'edtContactNumber'", EditTextLight.class);
        target.txtContactNumber = Utils.findRequiredViewAsType(source, R.id.txtContactNumber, "field 'txtContactNumber'", TextInputLayout.class);
        view = Utils.findRequiredView(source, R.id.imgCall, "field 'imgCall' and method 'onClick'");
        target.imgCall = Utils.castView(view, R.id.imgCall, "field 'imgCall'", ImageView.class);
        imgCallView = view;
        // The call icon is wired the same way as the map icon and uses the same onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        EntityDetailActivity target = this.target;
        // A second unbind fails here instead of touching the listener views, which are nulled
        // below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields stops the activity from holding its views after unbinding.
        target.viewpager = null;
        target.toolbar = null;
        target.collapsingToolbar = null;
        target.appbar = null;
        target.edtTitle = null;
        target.txtTitle = null;
        target.edtType = null;
        target.txtType = null;
        target.imgMap = null;
        target.edtPlusCode = null;
        target.txtInputPlusCode = null;
        target.edtContactPerson = null;
        target.txtContactPerson = null;
        target.edtAddress = null;
        target.txtAddres = null;
        target.countryPicker = null;
        target.edtDescription = null;
        target.txtDescription = null;
        target.mainContent = null;
        target.edtContactNumber = null;
        target.txtContactNumber = null;
        target.imgCall = null;

        // Listeners are removed because each anonymous listener holds the activity as target.
        imgMapView.setOnClickListener(null);
        imgMapView = null;

        imgCallView.setOnClickListener(null);
        imgCallView = null;
    }
}
