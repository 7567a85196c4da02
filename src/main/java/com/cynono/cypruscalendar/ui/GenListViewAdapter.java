package com.cynono.cypruscalendar.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * A list adapter over GenListViewItems: each row is inflated from its item's layout once, keeps
 * its view holder as its tag, and is filled by the item.
 */
public class GenListViewAdapter extends ArrayAdapter<GenListViewItem> {

    private LayoutInflater mInflater;

    public GenListViewAdapter(Context context, int resource, ArrayList<GenListViewItem> items) {
        super(context, resource, items);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getViewTypeCount() {
        return GenListViewItem.getTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getViewType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GenListViewItem item = getItem(position);
        View view = convertView;
        if (view == null) {
            view = mInflater.inflate(item.getLayoutId(), parent, false);
            view.setTag(item.createViewHolder(view));
        }
        item.populateViewHolder(view.getTag());
        return view;
    }
}
