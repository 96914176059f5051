/*
 * Base for list adapters whose rows come from the public items list: count and item are read
 * straight from items, and each row's id is its position.
 */
package app.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;

public abstract class ItemListAdapter<U> extends BaseAdapter {

    public ArrayList<U> items = new ArrayList<U>();

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public U getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
