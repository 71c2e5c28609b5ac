/*
 * Generic adapter over a caller-owned List<T>. add and remove change that list and refresh the
 * view. Subclasses build each row in bindView. getView then finds each registered child id in the
 * row through ViewHolder's tag cache and attaches a click listener that reports the row, the
 * child, the position and the item.
 */
package com.brisavik.carpool.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * List adapter over a List<T>. Subclasses bind a row in bindView, finding its children with
 * ViewHolder.get (the row's tag); listeners registered with setOnInViewClickListener are attached
 * to the child view of that id in every row, found the same way.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    public Context mContext;
    public LayoutInflater mInflater;
    public List<T> list;
    /**
     * Holds one listener per child view id; registering the same id again replaces the earlier
     * listener.
     */
    private Map<Integer, onInternalClickListener> canClickItem = new HashMap<Integer, onInternalClickListener>();

    public BaseListAdapter(Context context, List<T> list) {
        this.mContext = context;
        this.list = list;
        mInflater = LayoutInflater.from(context);
    }

    public List<T> getList() {
        return list;
    }

    public void add(T item) {
        list.add(item);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        list.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids are not stable once items are added or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Listeners are attached again on every getView, so a recycled row always reports its
        // current position rather than the one it had before.
        final View row = bindView(position, convertView, parent);
        for (final Integer id : canClickItem.keySet()) {
            View child = ViewHolder.get(row, id);
            if (child != null) {
                child.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener and the item are both looked up at click time, so this uses
                        // the latest registration for the id and the list's current content at
                        // that position.
                        canClickItem.get(id).OnClickListener(row, v, position, list.get(position));
                    }
                });
            }
        }
        return row;
    }

    public abstract View bindView(int position, View convertView, ViewGroup parent);

    public void setOnInViewClickListener(Integer viewId, onInternalClickListener listener) {
        // Rows already on screen get the listener only when getView is called for them again.
        canClickItem.put(viewId, listener);
    }

    public interface onInternalClickListener {
        void OnClickListener(View parentV, View v, Integer position, Object values);
    }
}
