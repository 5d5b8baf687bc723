/*
 * Looks up the views of TabActivity's layout under a root view, stores them in the activity's
 * fields, and routes clicks on ten of them to the activity's single onClick method. The
 * constructor does every lookup at once, and a missing id or wrong view type stops binding with an
 * exception that names the field or method. Each clickable view is also kept in a viewSource field
 * so that unbind can detach its listener later. unbind works once; a second call throws, and after
 * the first call the activity's bound fields are null again.
 */
package com.velsara.ui.activity;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velsara.R;
import com.velsara.customui.CustomViewPager;
import com.velsara.customui.TextViewRegular;

public class TabActivity_ViewBinding implements Unbinder {
  private TabActivity target;

  /**
   * Holds the linMap view. This field and the nine viewSource fields below keep each clickable
   * view reachable so unbind can remove its listener, including linFacebook, linWhatsapp,
   * linAndroid and linTwitter, which are bound only for clicks.
   */
  private View viewSource;

  private View viewSource1;

  private View viewSource2;

  private View viewSource3;

  private View viewSource4;

  private View viewSource5;

  private View viewSource6;

  private View viewSource7;

  private View viewSource8;

  private View viewSource9;

  /**
   * Uses the window's decor view as root, so lookups search the activity's whole view hierarchy;
   * the content view must already be set, or the required lookups fail.
   */
  public TabActivity_ViewBinding(TabActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TabActivity_ViewBinding(final TabActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: found once, cast into its field, then given a listener.
    View view;
    // findRequiredViewAsType throws IllegalStateException, quoting the given description, when the
    // id is absent or the view is of another type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    target.imgMap = Utils.findRequiredViewAsType(source, R.id.imgMap, "field 'imgMap'", ImageView.class);
    target.txtMap = Utils.findRequiredViewAsType(source, R.id.txtMap, "field 'txtMap'", TextViewRegular.class);
    view = Utils.findRequiredView(source, R.id.linMap, "field 'linMap' and method 'onClick'");
    target.linMap = Utils.castView(view, R.id.linMap, "field 'linMap'", LinearLayout.class);
    viewSource = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still pending,
    // then calls doClick. All ten click views forward to the same target.onClick, and the clicked
    // view passed in is its only clue to the source.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linPool, "field 'linPool' and method 'onClick'");
    target.linPool = Utils.castView(view, R.id.linPool, "field 'linPool'", LinearLayout.class);
    viewSource1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.imgChat = Utils.findRequiredViewAsType(source, R.id.imgChat, "field 'imgChat'", ImageView.class);
    target.txtChat = Utils.findRequiredViewAsType(source, R.id.txtChat, "field 'txtChat'", TextViewRegular.class);
    view = Utils.findRequiredView(source, R.id.linChat, "field 'linChat' and method 'onClick'");
    target.linChat = Utils.castView(view, R.id.linChat, "field 'linChat'", LinearLayout.class);
    viewSource2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.imgStatus = Utils.findRequiredViewAsType(source, R.id.imgStatus, "field 'imgStatus'", ImageView.class);
    target.txtStatus = Utils.findRequiredViewAsType(source, R.id.txtStatus, "field 'txtStatus'", TextViewRegular.class);
    view = Utils.findRequiredView(source, R.id.linStatus, "field 'linStatus' and method 'onClick'");
    target.linStatus = Utils.castView(view, R.id.linStatus, "field 'linStatus'", LinearLayout.class);
    viewSource3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.imgFavourite = Utils.findRequiredViewAsType(source, R.id.imgFavourite, "field 'imgFavourite'", ImageView.class);
    target.txtFavourite = Utils.findRequiredViewAsType(source, R.id.txtFavourite, "field 'txtFavourite'", TextViewRegular.class);
    view = Utils.findRequiredView(source, R.id.linFavourite, "field 'linFavourite' and method 'onClick'");
    target.linFavourite = Utils.castView(view, R.id.linFavourite, "field 'linFavourite'", LinearLayout.class);
    viewSource4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.linBottomTab = Utils.findRequiredViewAsType(source, R.id.linBottomTab, "field 'linBottomTab'", LinearLayout.class);
    // The field mViewPager is bound to the id container, not to an id matching its own name.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.container, "field 'mViewPager'", CustomViewPager.class);
    target.mainContent = Utils.findRequiredViewAsType(source, R.id.main_content, "field 'mainContent'", CoordinatorLayout.class);
    target.layoutBottomSheet = Utils.findRequiredViewAsType(source, R.id.layoutBottomSheet, "field 'layoutBottomSheet'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.dummy, "field 'dummy' and method 'onClick'");
    target.dummy = Utils.castView(view, R.id.dummy, "field 'dummy'", RelativeLayout.class);
    viewSource5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound for its click only: no activity field receives this view, so it is held just in
    // viewSource6.
    view = Utils.findRequiredView(source, R.id.linFacebook, "method 'onClick'");
    viewSource6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linWhatsapp, "method 'onClick'");
    viewSource7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linAndroid, "method 'onClick'");
    viewSource8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linTwitter, "method 'onClick'");
    viewSource9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls the activity's view fields and detaches every listener set in the constructor. The
   * listeners capture target, so removing them stops the views from keeping the activity
   * reachable.
   */
  @Override
  public void unbind() {
    TabActivity target = this.target;
    // A second call fails here because the first call already cleared this.target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.appbar = null;
    target.imgMap = null;
    target.txtMap = null;
    target.linMap = null;
    target.linPool = null;
    target.imgChat = null;
    target.txtChat = null;
    target.linChat = null;
    target.imgStatus = null;
    target.txtStatus = null;
    target.linStatus = null;
    target.imgFavourite = null;
    target.txtFavourite = null;
    target.linFavourite = null;
    target.linBottomTab = null;
    target.mViewPager = null;
    target.mainContent = null;
    target.layoutBottomSheet = null;
    target.dummy = null;

    // Detaching through the saved references works even though the activity's own fields were
    // nulled above. It also covers the four click-only views that have no activity field.
    viewSource.setOnClickListener(null);
    viewSource = null;
    viewSource1.setOnClickListener(null);
    viewSource1 = null;
    viewSource2.setOnClickListener(null);
    viewSource2 = null;
    viewSource3.setOnClickListener(null);
    viewSource3 = null;
    viewSource4.setOnClickListener(null);
    viewSource4 = null;
    viewSource5.setOnClickListener(null);
    viewSource5 = null;
    viewSource6.setOnClickListener(null);
    viewSource6 = null;
    viewSource7.setOnClickListener(null);
    viewSource7 = null;
    viewSource8.setOnClickListener(null);
    viewSource8 = null;
    viewSource9.setOnClickListener(null);
    viewSource9 = null;
  }
}
