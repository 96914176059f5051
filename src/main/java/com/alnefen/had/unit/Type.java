/*
 * Represents a hotel type as an id plus a map from language key to display name. The id-only
 * constructor loads the names from the inherited local lookup. The JSON constructor stores the
 * type locally when it is not yet known. Two constructors build placeholder entries with id -1.
 * Ids 4 and 5 form a combined group: the id constructor folds both into 4, and names for either id
 * pass through removeAdditionalInfo. compareTo sorts types by ascending id.
 */
package com.alnefen.had.unit;

import android.content.Context;

import androidx.collection.ArrayMap;

import com.alnefen.had.models.TypeModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Type extends TypeModel implements Comparable<Type> {
    /**
     * Immutable list of the combined ids; its first element, 4, is the id that the group is folded
     * into.
     */
    private final List<Integer> hotelCombinedType = Collections
            .unmodifiableList(new ArrayList<Integer>() {
                {
                    add(4);
                    add(5);
                }
            });
    private int id;

    public @Override
    int compareTo(Type u) {
        return this.id - u.getId();
    }

    private ArrayMap<String, String> nameMap = new ArrayMap<String, String>();

    /**
     * Placeholder entry with id -1 and an "All" label in each of the three languages.
     */
    public Type(Context c) {
        super(c);
        id = -1;
        nameMap.put("en", "All");
        nameMap.put("tc", "全部");
        nameMap.put("sc", "全部");
    }

    /**
     * defaultSearch is never read; it only selects this overload, which gives a prompt label
     * instead of "All".
     */
    public Type(Context c, boolean defaultSearch) {
        super(c);
        id = -1;
        nameMap.put("en", "Please Select Type");
        nameMap.put("tc", "請選擇種類");
        nameMap.put("sc", "请选择种类");
    }

    /**
     * For example, id 5 is in the combined list, so this.id becomes 4 and the names are loaded
     * with getType(4).
     */
    public Type(Context c, int id) {
        super(c);
        this.id = id;
        if (hotelCombinedType.contains(id))
            this.id = hotelCombinedType.get(0);

        nameMap = getType(this.id);

    }

    public Type(Context c, JSONObject json) {

        super(c);

        try {
            // On a JSONException, names read so far stay in nameMap, and addType is skipped.
            this.id = json.getInt("id");

            JSONArray infos = json.getJSONArray("infos");

            for (int j = 0; j < infos.length(); j++) {
                JSONObject info = infos.getJSONObject(j);
                nameMap.put(info.getString("lang"), info.getString("name"));
                System.out.println("NAME: " + info.getString("name"));
            }
            if (!isExist(this.id))
                addType(this.id, nameMap);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public List<Integer> getHotelCombinedType() {
        return hotelCombinedType;
    }

    public int getId() {
        return id;
    }

    /**
     * lang is a language key such as "en", "tc" or "sc".
     */
    public String getNameWithLang(String lang) {
        // Returns null when lang has no entry.
        if (hotelCombinedType.contains(id))
            return removeAdditionalInfo(nameMap.getOrDefault(lang, null));
        else
            return nameMap.getOrDefault(lang, null);
    }

    public ArrayMap<String, String> getNameMap() {
        return nameMap;
    }

    public boolean isCombinedHotelType() {
        return (id == 999 || id == 998);
    }

    public String removeAdditionalInfo(String fullName) {
        return fullName;
    }
}
