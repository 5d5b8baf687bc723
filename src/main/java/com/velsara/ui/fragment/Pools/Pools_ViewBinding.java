/*
 * Looks up the two views of the Pools fragment by id in its inflated layout and assigns them to
 * its fields, then clears them on unbind. Unbind works once: a second call finds target null and
 * throws IllegalStateException.
 */
package com.velsara.ui.fragment.Pools;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velsara.R;

public class Pools_ViewBinding implements Unbinder {
    private Pools target;

    public Pools_ViewBinding(Pools target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is missing or the view has another type, so the
        // layout must provide both.
        target.listView = Utils.findRequiredViewAsType(source, R.id.pools_listview, "field 'listView'", ListView
                .class);
        target.emptyLay = Utils.findRequiredViewAsType(source, R.id.empty_lay, "field 'emptyLay'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        Pools target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;
        target.emptyLay = null;
    }
}
