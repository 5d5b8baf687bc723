package com.velsara.adapter.StatusAdapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.velsara.database.tables.MyPOZContact;
import com.velsara.modal.Status.Status;

import java.util.ArrayList;
import java.util.List;

/**
 * Contacts' statuses that the current user has already seen, without the header row. Rows are
 * the viewed rows of RecentStatusAdapter (grey rings), which sit after its empty recent part.
 */
public class ViewedStatusAdapter extends RecentStatusAdapter {

    public ViewedStatusAdapter(Context context, ArrayList<Status> viewedStatuses, List<MyPOZContact> list) {
        super(context, new ArrayList<Status>(), viewedStatuses, list);
    }

    @Override
    public int getCount() {
        return viewedStatuses.size();
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Position 0 of the parent is its header, so viewed row i is parent row i + 1.
        return super.getView(position + 1, view, viewGroup);
    }
}
