/*
 * List helpers that sort a JSON array of objects by one field and trim a list in place, either
 * from its end or from its start.
 */
package uz.AfishaMedia.afisha.app.helpers.libs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectionHelper {

    /**
     * Entries that are not JSON objects are logged and left out, so the result can be shorter than
     * the input. For "priority", values are parsed as integers, so "10" sorts after "9". Any other
     * key is compared as lowercase strings, where "10" comes before "9". A missing key makes that
     * pair compare as 0, and a non-numeric priority throws NumberFormatException out of the sort.
     */
    public static JSONArray jsonArray(JSONArray jsons, final String sortBy) {
        ArrayList<JSONObject> data = new ArrayList<>();
        for(int i = 0; i < jsons.length(); i++) {
            try {
                data.add(jsons.getJSONObject(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        Collections.sort(data, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject lhs, JSONObject rhs) {
                String leftValue;
                String rightValue;
                int compareTo;

                try {

                    if(sortBy.equals("priority")) {
                        Integer right = Integer.valueOf(rhs.getString(sortBy));
                        Integer left = Integer.valueOf(lhs.getString(sortBy));
                        compareTo = left.compareTo(right);
                    } else {
                        rightValue = rhs.getString(sortBy).toLowerCase();
                        leftValue = lhs.getString(sortBy).toLowerCase();
                        compareTo = leftValue.compareTo(rightValue);
                    }

                    return compareTo;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return 0;
            }
        });

        return new JSONArray(data);
    }

    /**
     * Removes items from the end until itemsCount remain: count starts at 1 and the loop stops
     * after sum removals. With size 5 and itemsCount 2, sum is 3 and indexes 4, 3 and 2 go,
     * leaving 2. Because the loop stops at i > 0, index 0 is never removed, so an itemsCount of 0
     * still leaves one item.
     */
    public static void cutArrayList(List<?> list, int itemsCount) {
        int length = list.size();
        if(length > itemsCount) {
            int count = 1;
            int sum = length - itemsCount;
            for(int i = (length - 1); i > 0; --i) {
                list.remove(i);
                ++count;

                if(count > sum) {
                    break;
                }
            }
        }
    }

    /**
     * Only when the list is longer than itemsCount, removes itemsCount - 1 items from the front.
     * For example, size 10 with itemsCount 4 removes 3 items and leaves 7.
     */
    public static void cutArrayListRest(List<?> list, int itemsCount) {
        if(list.size() > itemsCount) {
            for(int i = 1; i < itemsCount; ++i) {
                list.remove(0);
            }
        }
    }
}
