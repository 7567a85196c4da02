package com.cynono.cypruscalendar.ui;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

/**
 * One row of a GenListViewAdapter. Each item class is registered once with addTypeCount and gets
 * a view type of its own, so rows of different classes never recycle each other's views.
 */
public abstract class GenListViewItem {

    private static final ArrayList<Class<? extends GenListViewItem>> sTypes = new ArrayList<>();

    public static void addTypeCount(Class<? extends GenListViewItem> itemClass) {
        if (!sTypes.contains(itemClass)) sTypes.add(itemClass);
    }

    static int getTypeCount() {
        return Math.max(1, sTypes.size());
    }

    int getViewType() {
        return sTypes.indexOf(getClass());
    }

    /**
     * Binds this item to a holder made by createViewHolder.
     */
    protected abstract void populateViewHolder(Object holder);

    protected abstract int getLayoutId();

    /**
     * Looks up the views of a newly inflated row once; the result is kept as the view's tag.
     */
    protected abstract Object createViewHolder(View v);

    public abstract void execute(Context c, GenListViewAdapter adapter);
}
