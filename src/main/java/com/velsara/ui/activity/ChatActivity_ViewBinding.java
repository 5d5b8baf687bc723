/*
 * Connects ChatActivity's view fields to the views with matching ids and sends clicks on three of
 * those views to the activity's handlers; unbind later nulls the fields and detaches the
 * listeners. The constructor has to run after the activity's layout is set, because every lookup
 * is required and throws when its view is absent. unbind may be called only once per binding.
 */
package com.velsara.ui.activity;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velsara.R;
import com.velsara.customui.AudioRecordView;
import com.velsara.customui.TextViewRegular;

import de.hdodenhof.circleimageview.CircleImageView;

public class ChatActivity_ViewBinding implements Unbinder {
  private ChatActivity target;

  /**
   * Views that received click listeners, kept so unbind can detach them.
   */
  private View imgBackView;

  private View imgProfileView;

  private View show_profileView;

  public ChatActivity_ViewBinding(ChatActivity target) {
    // Uses the window's decor view as the root, so lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public ChatActivity_ViewBinding(final ChatActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    View view;
    // findRequiredView throws when the id is missing from the layout; the text names the field and
    // method for that error message.
    view = Utils.findRequiredView(source, R.id.imgBack, "field 'imgBack' and method 'onClickBack'");
    target.imgBack = Utils.castView(view, R.id.imgBack, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    // The debouncing listener drops repeat clicks that arrive in quick succession, so a double tap
    // calls onClickBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgProfile, "field 'imgProfile' and method 'onClick'");
    target.imgProfile = Utils.castView(view, R.id.imgProfile, "field 'imgProfile'", CircleImageView.class);
    imgProfileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.txtUserName = Utils.findRequiredViewAsType(source, R.id.txtUserName, "field 'txtUserName'", TextView.class);
    target.recordView = Utils.findRequiredViewAsType(source, R.id.recordingView, "field 'recordView'", AudioRecordView.class);
    target.blockedLayout = Utils.findRequiredViewAsType(source, R.id.blockedLayout, "field 'blockedLayout'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // The profile image and this layout both call target.onClick, so that method has to tell them
    // apart by view id.
    view = Utils.findRequiredView(source, R.id.show_profile, "field 'show_profile' and method 'onClick'");
    target.show_profile = Utils.castView(view, R.id.show_profile, "field 'show_profile'", RelativeLayout.class);
    show_profileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.txtStatus = Utils.findRequiredViewAsType(source, R.id.txtStatus, "field 'txtStatus'", TextViewRegular.class);
  }

  @Override
  public void unbind() {
    ChatActivity target = this.target;
    // A second unbind fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.appbar = null;
    target.imgBack = null;
    target.imgProfile = null;
    target.txtUserName = null;
    target.recordView = null;
    target.blockedLayout = null;
    target.recyclerView = null;
    target.show_profile = null;
    target.txtStatus = null;

    // Detaching the listeners drops the references to the activity that the anonymous listener
    // classes hold.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    imgProfileView.setOnClickListener(null);
    imgProfileView = null;
    show_profileView.setOnClickListener(null);
    show_profileView = null;
  }
}
