/*
 * Wires a MapViewFragment to the views of an inflated layout and sends taps on six of them to its
 * single onClick handler. The constructor looks up each view in source and writes it into the
 * fragment's field. For clickable views it also keeps its own reference, so that unbind can later
 * detach the listener. A lookup that finds no view, or a view of another type, fails at once with
 * an exception naming the field. unbind is meant to run once: it leaves the fragment's view fields
 * null, and a second call throws.
 */
package com.velsara.ui.fragment.map;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.maps.MapView;
import com.velsara.R;
import com.velsara.customui.TextViewRegular;

public class MapViewFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound. unbind sets it to null, which is how a repeated unbind is detected.
   */
  private MapViewFragment target;

  /**
   * Each of these six fields holds one clickable view found in the constructor. They are kept only
   * so that unbind can remove that view's click listener.
   */
  private View view2131297001;

  private View view2131296630;

  private View view2131296621;

  private View view2131296637;

  private View view2131296792;

  private View view2131296761;

  public MapViewFragment_ViewBinding(final MapViewFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType finds the view and checks its type in one call, for views that need
    // no listener. The quoted text is used only in the error message when the view is absent or of
    // the wrong type.
    target.placeListview = Utils.findRequiredViewAsType(source, R.id.place_listview, "field 'placeListview'", ListView.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mMapView'", MapView.class);
    // Clickable views are first found as a plain View, so that the same reference can be cast into
    // the fragment field, saved here and given a listener.
    view = Utils.findRequiredView(source, R.id.txtShare, "field 'txtShare' and method 'onClick'");
    target.txtShare = Utils.castView(view, R.id.txtShare, "field 'txtShare'", TextViewRegular.class);
    view2131297001 = view;
    // The debouncing listener ignores any click that arrives before it re-enables itself on the
    // next main-thread pass. It passes the rest to the fragment's onClick, which tells the views
    // apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgMap, "field 'imgMap' and method 'onClick'");
    target.imgMap = Utils.castView(view, R.id.imgMap, "field 'imgMap'", ImageView.class);
    view2131296630 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // txtPlusCode, imgSet and horizontalProgressBar get no listener, so unbind only nulls their
    // fields.
    target.txtPlusCode = Utils.findRequiredViewAsType(source, R.id.txtPlusCode, "field 'txtPlusCode'", TextViewRegular.class);
    view = Utils.findRequiredView(source, R.id.imgClear, "field 'imgClear' and method 'onClick'");
    target.imgClear = Utils.castView(view, R.id.imgClear, "field 'imgClear'", ImageView.class);
    view2131296621 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgSave, "field 'imgSave' and method 'onClick'");
    target.imgSave = Utils.castView(view, R.id.imgSave, "field 'imgSave'", ImageView.class);
    view2131296637 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.imgSet = Utils.findRequiredViewAsType(source, R.id.imgSet, "field 'imgSet'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.relGenerateCode, "field 'relGenerateCode' and method 'onClick'");
    target.relGenerateCode = Utils.castView(view, R.id.relGenerateCode, "field 'relGenerateCode'", RelativeLayout.class);
    view2131296792 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.horizontalProgressBar = Utils.findRequiredViewAsType(source, R.id.horizontalProgressBar, "field 'horizontalProgressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.pool_icon, "field 'pool_icon' and method 'onClick'");
    target.pool_icon = Utils.castView(view, R.id.pool_icon, "field 'pool_icon'", ImageView.class);
    view2131296761 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MapViewFragment target = this.target;
    // The target is read into a local and the field is cleared first, so a second unbind fails
    // fast instead of clearing an already-cleared fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields lets the view tree be freed while the fragment object
    // lives on.
    target.placeListview = null;
    target.mMapView = null;
    target.txtShare = null;
    target.imgMap = null;
    target.txtPlusCode = null;
    target.imgClear = null;
    target.imgSave = null;
    target.imgSet = null;
    target.relGenerateCode = null;
    target.horizontalProgressBar = null;
    target.pool_icon = null;

    // The anonymous listeners capture the fragment, so each listener is removed. Otherwise a view
    // still referenced elsewhere would keep the fragment alive and could call onClick on a
    // fragment whose view fields are null.
    view2131297001.setOnClickListener(null);
    view2131297001 = null;
    view2131296630.setOnClickListener(null);
    view2131296630 = null;
    view2131296621.setOnClickListener(null);
    view2131296621 = null;
    view2131296637.setOnClickListener(null);
    view2131296637 = null;
    view2131296792.setOnClickListener(null);
    view2131296792 = null;
    view2131296761.setOnClickListener(null);
    view2131296761 = null;
  }
}
