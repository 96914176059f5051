/*
 * Builds a Type from the stored context for each id the inherited search returns, keeping the
 * search's order.
 */
package app.data;

import android.content.Context;

import com.alnefen.had.models.TypeModel;
import com.alnefen.had.unit.Type;

import java.util.ArrayList;

/** Hotel types from the database. */
public class TypeRepository extends TypeModel {

    public Context context;

    public TypeRepository(Context context) {
        super(context);
        this.context = context;
    }

    public ArrayList<Type> getTypes() {
        ArrayList<Type> types = new ArrayList<Type>();
        // If search returns no ids, the method returns an empty list, not null.
        for (int id : search(null, null)) {
            types.add(new Type(context, id));
        }
        return types;
    }
}
