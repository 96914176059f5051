package app.adapter;

import android.widget.BaseAdapter;

/**
 * Base adapter backed by b.e.a keyed by an Integer id; rows follow the map's storage order, not
 * insertion order.
 */
public abstract class MapAdapter<U> extends BaseAdapter {

    public b.e.a<Integer, U> entries = new b.e.a<Integer, U>();

    @Override
    public int getCount() {
        // The count is read from the map's field s.
        return entries.s;
    }

    // Keys and values are stored interleaved in the backing array
    @Override
    public U getItem(int position) {
        return (U) entries.r[(position << 1) + 1];
    }

    @Override
    public long getItemId(int position) {
        // The row id is the stored key, not the position.
        return ((Integer) entries.r[position << 1]).intValue();
    }

}
