/*
 * Connects ChatFragment's fields to views in its inflated layout and routes clicks on three of
 * them to the fragment's single onClick(View). Each clickable view is also kept in a field of this
 * binding so that unbind can detach its listener; the recycler view and progress bar get no
 * listener. Unbind runs once: it nulls the target first, so a repeat call throws.
 */
package com.velsara.ui.fragment.chat;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.clans.fab.FloatingActionButton;
import com.velsara.R;

public class ChatFragment_ViewBinding implements Unbinder {
    private ChatFragment target;

    /**
     * These view fields exist only so unbind can remove the click listeners; the fragment's own
     * fields are cleared separately.
     */
    private View fabAddContactView;
    private View txtWarnningView;
    private View createGroupView;

    public ChatFragment_ViewBinding(final ChatFragment target, View source) {
        this.target = target;

        View view;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.fabAddContact, "field 'fabAddContact' and method 'onClick'");
        // castView checks the found view against the field type, and the description string names
        // the field in any error message.
        target.fabAddContact = Utils.castView(view, R.id.fabAddContact, "field 'fabAddContact'", FloatingActionButton.class);
        fabAddContactView = view;
        // DebouncingOnClickListener ignores further clicks until the current one has been handled,
        // so a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All three views share this handler, so the fragment tells them apart from v.
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.txtWarnning, "field 'txtWarnning' and method 'onClick'");
        target.txtWarnning = Utils.castView(view, R.id.txtWarnning, "field 'txtWarnning'", TextView.class);
        txtWarnningView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.horizontalProgressBar = Utils.findRequiredViewAsType(source, R.id.horizontalProgressBar, "field 'horizontalProgressBar'", ProgressBar.class);
        view = Utils.findRequiredView(source, R.id.createGroup, "field 'createGroup' and method 'onClick'");
        target.createGroup = Utils.castView(view, R.id.createGroup, "field 'createGroup'", FloatingActionButton.class);
        createGroupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        ChatFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.fabAddContact = null;
        target.txtWarnning = null;
        target.horizontalProgressBar = null;
        target.createGroup = null;

        // Removing the listeners drops the anonymous classes' references to the fragment, so the
        // views no longer hold it.
        fabAddContactView.setOnClickListener(null);
        fabAddContactView = null;
        txtWarnningView.setOnClickListener(null);
        txtWarnningView = null;
        createGroupView.setOnClickListener(null);
        createGroupView = null;
    }
}
