/*
 * Binds the fragment's six view fields from the inflated layout by resource id and clears them
 * again on unbind. The fragment creates one instance through ButterKnife.bind in onCreateView and
 * calls unbind in onDestroyView, so its view fields are valid only between those two calls.
 */
package com.velsara.ui.fragment.favouritelocation;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velsara.R;
import com.velsara.customui.TextViewRegular;

public class FavouriteLocationListFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind. A null value means the bindings were already cleared.
   */
  private FavouriteLocationListFragment target;

  public FavouriteLocationListFragment_ViewBinding(FavouriteLocationListFragment target,
      View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type throws, so the layout must
    // contain all six views.
    target.imgNoLocation = Utils.findRequiredViewAsType(source, R.id.imgNoLocation, "field 'imgNoLocation'", ImageView.class);
    target.txtMessage = Utils.findRequiredViewAsType(source, R.id.txtMessage, "field 'txtMessage'", TextViewRegular.class);
    target.linNoLocation = Utils.findRequiredViewAsType(source, R.id.linNoLocation, "field 'linNoLocation'", LinearLayout.class);
    target.horizontalProgressBar = Utils.findRequiredViewAsType(source, R.id.horizontalProgressBar, "field 'horizontalProgressBar'", ProgressBar.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FavouriteLocationListFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later unbind call takes the error path
    // above.
    this.target = null;

    // Nulling the fields drops the fragment's references to the destroyed view hierarchy. Code
    // that runs after this must not use them.
    target.imgNoLocation = null;
    target.txtMessage = null;
    target.linNoLocation = null;
    target.horizontalProgressBar = null;
    target.nestedScrollView = null;
    target.recyclerView = null;
  }
}
