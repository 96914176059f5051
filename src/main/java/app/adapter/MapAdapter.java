package app.adapter;

import androidx.collection.ArrayMap;

import android.widget.BaseAdapter;

/**
 * Base adapter backed by an ArrayMap keyed by an Integer id; rows follow the map's storage order, not
 * insertion order.
 */
public abstract class MapAdapter<U> extends BaseAdapter {

    public ArrayMap<Integer, U> entries = new ArrayMap<Integer, U>();

    @Override
    public int getCount() {
        // The count is the map's size.
        return entries.size();
    }

        @Override
    public U getItem(int position) {
        return entries.valueAt(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the stored key, not the position.
        return entries.keyAt(position);
    }

}
