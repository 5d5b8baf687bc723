/*
 * Connects an EditGroup activity to the views of its layout. The constructor looks up each view by
 * resource id, stores nine of them in the activity's fields, and sends clicks on seven views to
 * the activity's single onClick(View). The binder keeps its own references to the clickable views
 * so that unbind can later detach their listeners. Binding happens once, in the constructor;
 * unbind reverses it and may run only once.
 */
package com.velsara.ui.activity;

import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velsara.R;
import com.velsara.customui.TextViewRegular;

import de.hdodenhof.circleimageview.CircleImageView;

public class EditGroup_ViewBinding implements Unbinder {
    /**
     * The activity being bound. unbind sets this to null, which also marks the binding as cleared.
     */
    private EditGroup target;

    /**
     * These clickable views are kept only so unbind can remove their listeners. linCamera,
     * linGallery and linRemove have no field on the activity, so these are the only references to
     * them.
     */
    private View groupImageView;

    private View createGroupLayView;

    private View addParticipantView;

    private View blockedUsersView;

    private View linCameraView;

    private View linGalleryView;

    private View linRemoveView;

    public EditGroup_ViewBinding(EditGroup target) {
        // Searches the whole window through its decor view, so the activity's content view must
        // already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public EditGroup_ViewBinding(final EditGroup target, View source) {
        this.target = target;

        View view;
        // Each lookup fails with an exception if the id is absent or the view has another type.
        // The quoted text names the field or method in that error message.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.layoutBottomSheet = Utils.findRequiredViewAsType(source, R.id.layoutBottomSheet, "field 'layoutBottomSheet'", LinearLayout.class);
        // group_image is both a field and a click source, so it is found once and cast for the
        // field, and that same view gets the listener.
        view = Utils.findRequiredView(source, R.id.group_image, "field 'group_image' and method 'onClick'");
        target.group_image = Utils.castView(view, R.id.group_image, "field 'group_image'", CircleImageView.class);
        groupImageView = view;
        // Clicks are debounced and then passed on together with the clicked view, so the
        // activity's one onClick receives the view that was clicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.create_group_lay, "field 'create_group_lay' and method 'onClick'");
        target.create_group_lay = Utils.castView(view, R.id.create_group_lay, "field 'create_group_lay'", CoordinatorLayout.class);
        createGroupLayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.selectPictureDialogName = Utils.findRequiredViewAsType(source, R.id.select_picture_dialog_name, "field 'selectPictureDialogName'", TextViewRegular.class);
        target.participants_list = Utils.findRequiredViewAsType(source, R.id.participants_list, "field 'participants_list'", ListView.class);
        target.group_name = Utils.findRequiredViewAsType(source, R.id.group_name, "field 'group_name'", TextInputEditText.class);
        view = Utils.findRequiredView(source, R.id.add_participant, "field 'add_participant' and method 'onClick'");
        target.add_participant = Utils.castView(view, R.id.add_participant, "field 'add_participant'", LinearLayout.class);
        addParticipantView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.blocked_users, "field 'blocked_users' and method 'onClick'");
        target.blocked_users = Utils.castView(view, R.id.blocked_users, "field 'blocked_users'", LinearLayout.class);
        blockedUsersView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // These three views get only a click handler; the activity holds no reference to them.
        view = Utils.findRequiredView(source, R.id.linCamera, "method 'onClick'");
        linCameraView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.linGallery, "method 'onClick'");
        linGalleryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.linRemove, "method 'onClick'");
        linRemoveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        EditGroup target = this.target;
        // A second unbind fails here instead of calling setOnClickListener on the view fields that
        // are nulled below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the activity's fields lets the views be released even if the activity object
        // lives on.
        target.toolbar = null;
        target.layoutBottomSheet = null;
        target.group_image = null;
        target.create_group_lay = null;
        target.selectPictureDialogName = null;
        target.participants_list = null;
        target.group_name = null;
        target.add_participant = null;
        target.blocked_users = null;

        // Listeners are removed because each anonymous listener holds the activity as target.
        groupImageView.setOnClickListener(null);
        groupImageView = null;

        createGroupLayView.setOnClickListener(null);
        createGroupLayView = null;

        addParticipantView.setOnClickListener(null);
        addParticipantView = null;

        blockedUsersView.setOnClickListener(null);
        blockedUsersView = null;

        linCameraView.setOnClickListener(null);
        linCameraView = null;

        linGalleryView.setOnClickListener(null);
        linGalleryView = null;

        linRemoveView.setOnClickListener(null);
        linRemoveView = null;
    }
}
