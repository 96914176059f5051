/*
 * Lists the types from TypeRepository plus a leading catch-all Type built from the context alone.
 * Rows are read by index from the entries map inherited from MapAdapter. Tapping a row's label
 * stores that Type in the user's search and closes the hosting activity.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.had.guesthouse.R;
import com.alnefen.had.unit.Type;
import com.alnefen.had.unit.User;

import app.util.LanguageHelper;
import app.data.TypeRepository;

public class AreaListAdapter extends MapAdapter<Type> {
	
	public Context context;
	
	public AreaListAdapter(Context c) {
		this.context = c;
		TypeRepository repository = new TypeRepository(c);

		Type allType = new Type(c);
		// Key -1 keeps the catch-all entry apart from repository ids; a repository type with the
		// same id would replace it.
		this.entries.put(-1, allType);
		for (Type type : repository.getTypes()) {
			this.entries.put(type.getId(), type);
		}
	}
	
	public View getView(final int position, View convertView, ViewGroup parent) {
				final Type type = this.entries.valueAt(position);
		LayoutInflater li = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		final View itemView = li.inflate(R.layout.list_search_area_item, null);
		final TextView nameLabel = (TextView) itemView.findViewById(R.id.listLabel);
		nameLabel.setText(type.getNameWithLang(LanguageHelper.getLanguage()));
		
		final ImageView arrow = (ImageView) itemView.findViewById(R.id.img_arrow);
		arrow.setVisibility(View.VISIBLE);
		nameLabel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The choice is handed back through the shared User search rather than a result
				// intent, so context must be an Activity for finish to work.
				User.getInstance().getUserSearch().setType(type);
				((Activity) context).finish();
			}
		});
		
		return itemView;
	}	
}
