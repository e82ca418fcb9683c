/*
 * Shows a list of phone numbers, one row per map of strings. Each row is built from the
 * dialog_item layout, and its dialog_phone text is filled from the map's "phone1" entry.
 */
package uz.AfishaMedia.afisha.system.core.baseadapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.HashMap;

import uz.AfishaMedia.afisha.R;

public class PhoneAdapter  extends ArrayAdapter<HashMap<String, String>> {

    private Context context;
    private int viewId;
    private LayoutInflater mInflater;

    public PhoneAdapter(Context c, int textViewResourceId) {
        super(c, textViewResourceId);
        this.context=c;
        this.viewId=textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // Rows are recycled: a non-null convertView already holds a dialog_item layout, so
        // inflating happens only when the list has no view to reuse.
        if (v == null) {
            mInflater = (LayoutInflater) getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            v = mInflater.inflate(R.layout.dialog_item, null);
        }

        HashMap<String, String> valueMap = getItem(position);
        String phone = valueMap.get("phone1");
        TextView phoneView = (TextView) v.findViewById(R.id.dialog_phone);

        // An empty number hides the text view with GONE, so the row takes no space. The else
        // branch must set VISIBLE again, because a recycled row may have been hidden for an
        // earlier item.
        if (phone.equals("")) {
            phoneView.setVisibility(View.GONE);
        } else {
            phoneView.setVisibility(View.VISIBLE);
            phoneView.setText(phone);
        }

        return v;
    }
}
