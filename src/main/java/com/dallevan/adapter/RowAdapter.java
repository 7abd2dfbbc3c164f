/*
 * Generic list adapter for a single row layout. getView inflates a row only when the list view
 * offers none to recycle, asks the subclass for a holder of that row's views and stores it as the
 * row's tag. On every call it then hands that holder and the item at the position to the
 * subclass's bind.
 */
package com.dallevan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter with one row layout: a row's holder is made once and kept in the row's tag.
 */
public abstract class RowAdapter<T, H> extends BaseAdapter {
    private LayoutInflater inflater;
    private int layout;
    /**
     * Items are only read (? extends T); getCount and getItem consult this field on each call, so
     * replacing it takes effect on the next redraw.
     */
    protected List<? extends T> dataList;

    protected RowAdapter(Context context, int layout, List<? extends T> dataList) {
        this.inflater = LayoutInflater.from(context);
        this.layout = layout;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already carries its holder, so inflating and findViewById run once per
        // row, not once per item shown.
        if (convertView == null) {
            convertView = inflater.inflate(layout, parent, false);
            convertView.setTag(createHolder(convertView));
        }
        // The unchecked cast holds because the tag is always the object createHolder returned for
        // this row.
        bind((H) convertView.getTag(), getItem(position));
        return convertView;
    }

    protected abstract H createHolder(View row);

    protected abstract void bind(H holder, T item);
}
