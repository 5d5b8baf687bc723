/*
 * Binds an ErrorActivity to its layout. Five views go into the activity's fields, and the
 * try-again button gets a debounced listener that calls the activity's no-argument onClick. The
 * button itself is held here only so unbind can detach its listener.
 */
package com.velsara.ui.activity;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velsara.R;
import com.velsara.customui.TextViewMedium;
import com.velsara.customui.TextViewRegular;

public class ErrorActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. unbind sets this to null, which also marks the binding as cleared.
     */
    private ErrorActivity target;

    private View btnTryAgainView;

    public ErrorActivity_ViewBinding(ErrorActivity target) {
        // Searches the whole window through its decor view, so the layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public ErrorActivity_ViewBinding(final ErrorActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup fails with an exception if the id is missing or the view has another type.
        // The quoted text names the field in that error message.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
        target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
        target.txtMessage = Utils.findRequiredViewAsType(source, R.id.txtMessage, "field 'txtMessage'", TextViewMedium.class);
        target.txtDetail = Utils.findRequiredViewAsType(source, R.id.txtDetail, "field 'txtDetail'", TextViewRegular.class);
        // The button has no activity field; this lookup exists only for the click handler.
        view = Utils.findRequiredView(source, R.id.btnTryAgain, "method 'onClick'");
        btnTryAgainView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is dropped because the target method takes no argument.
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        ErrorActivity target = this.target;
        // A second unbind fails here instead of calling setOnClickListener on the nulled button
        // reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.appbar = null;
        target.img = null;
        target.txtMessage = null;
        target.txtDetail = null;

        // The listener holds the activity, so it is detached before the reference is dropped.
        btnTryAgainView.setOnClickListener(null);
        btnTryAgainView = null;
    }
}
