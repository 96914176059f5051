/*
 * Turns the row ids returned by the inherited search into District objects, each built from the
 * stored context. getTopLevelDistricts keeps the rows whose parent_id is 0 and getSubDistricts
 * keeps all the others, and both pass their ids through load.
 */
package app.data;

import android.content.Context;

import com.alnefen.had.models.DistrictModel;
import com.alnefen.had.unit.District;

import java.util.ArrayList;

/** Areas (parent id 0) and the districts under them, from the database. */
public class DistrictRepository extends DistrictModel {

    public Context context;

    public DistrictRepository(Context context) {
        super(context);
        this.context = context;
    }

    public ArrayList<District> getTopLevelDistricts() {
        return load(search("parent_id = ?", new String[]{"0"}));
    }

    public ArrayList<District> getSubDistricts() {
        // Returns every row whose parent_id is not 0, from all areas together, with no filter by
        // area.
        return load(search("parent_id != ?", new String[]{"0"}));
    }

    public ArrayList<District> load(ArrayList<Integer> ids) {
        ArrayList<District> districts = new ArrayList<District>();
        // The list keeps the order of the ids, and an empty id list gives an empty list rather
        // than null.
        for (int id : ids) {
            districts.add(new District(context, id));
        }
        return districts;
    }
}
