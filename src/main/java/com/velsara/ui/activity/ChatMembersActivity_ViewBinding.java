/*
 * Connects ChatMembersActivity's recycler view, toolbar, warning text and progress bar to their
 * views by id and sends clicks on the warning text to the activity's onClick. unbind reverses this
 * and may run only once.
 */
package com.velsara.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velsara.R;

public class ChatMembersActivity_ViewBinding implements Unbinder {
  private ChatMembersActivity target;

  /**
   * Kept so unbind can remove its click listener.
   */
  private View txtWarnningView;

  public ChatMembersActivity_ViewBinding(ChatMembersActivity target) {
    // Searches the whole window layout, starting at its decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ChatMembersActivity_ViewBinding(final ChatMembersActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.txtWarnning, "field 'txtWarnning' and method 'onClick'");
    target.txtWarnning = Utils.castView(view, R.id.txtWarnning, "field 'txtWarnning'", TextView.class);
    txtWarnningView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.horizontalProgressBar = Utils.findRequiredViewAsType(source, R.id.horizontalProgressBar, "field 'horizontalProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ChatMembersActivity target = this.target;
    // A second unbind throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.toolbar = null;
    target.txtWarnning = null;
    target.horizontalProgressBar = null;

    // Removes the listener so the view no longer references the activity.
    txtWarnningView.setOnClickListener(null);
    txtWarnningView = null;
  }
}
