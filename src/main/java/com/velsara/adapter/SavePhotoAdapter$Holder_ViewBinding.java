/*
 * ButterKnife binding for SavePhotoAdapter.Holder: the constructor looks up the row's two required
 * image views by id and stores them in the holder's fields, and unbind() detaches the holder and
 * clears those fields again.
 */
package com.velsara.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velsara.R;

public class SavePhotoAdapter$Holder_ViewBinding implements Unbinder {
  private SavePhotoAdapter.Holder target;

  @UiThread
  public SavePhotoAdapter$Holder_ViewBinding(SavePhotoAdapter.Holder target, View source) {
    this.target = target;

    target.imgClear = Utils.findRequiredViewAsType(source, R.id.imgClear, "field 'imgClear'", ImageView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SavePhotoAdapter.Holder target = this.target;
    // unbind() works once: the first call nulls target, so any later call reaches this check and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgClear = null;
    target.img = null;
  }
}
