/*
 * Binds SyncLocalContactActivity's retry label by id and routes its clicks to onClickRetry through
 * a DebouncingOnClickListener, which drops clicks that arrive in quick succession. The view is
 * kept in txtRetryView so unbind() can remove the listener after clearing the field and nulling
 * the target. A second unbind() throws IllegalStateException.
 */
package com.velsara.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velsara.R;

public class SyncLocalContactActivity_ViewBinding implements Unbinder {
  private SyncLocalContactActivity target;

  private View txtRetryView;

  public SyncLocalContactActivity_ViewBinding(SyncLocalContactActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SyncLocalContactActivity_ViewBinding(final SyncLocalContactActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.txtRetry, "field 'txtRetry' and method 'onClickRetry'");
    target.txtRetry = Utils.castView(view, R.id.txtRetry, "field 'txtRetry'", TextView.class);
    // Kept here because unbind() clears target.txtRetry before it removes the listener.
    txtRetryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickRetry(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    SyncLocalContactActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtRetry = null;

    txtRetryView.setOnClickListener(null);
    txtRetryView = null;
  }
}
