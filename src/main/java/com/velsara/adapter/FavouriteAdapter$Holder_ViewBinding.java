/*
 * Connects a FavouriteAdapter.Holder to its row views. The constructor looks up the name text and
 * pin image by id and assigns them to the holder, and the lookup fails when a view is missing or
 * of the wrong type. unbind clears both fields and the target, so a second call throws
 * IllegalStateException.
 */
package com.velsara.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velsara.R;
import com.velsara.customui.TextViewRegular;

public class FavouriteAdapter$Holder_ViewBinding implements Unbinder {
  private FavouriteAdapter.Holder target;

  public FavouriteAdapter$Holder_ViewBinding(FavouriteAdapter.Holder target, View source) {
    this.target = target;

    target.edtType = Utils.findRequiredViewAsType(source, R.id.edtType, "field 'edtType'", TextViewRegular.class);
    target.imgPin = Utils.findRequiredViewAsType(source, R.id.imgPin, "field 'imgPin'", ImageView.class);
  }

  @Override
  public void unbind() {
    FavouriteAdapter.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtType = null;
    target.imgPin = null;
  }
}
