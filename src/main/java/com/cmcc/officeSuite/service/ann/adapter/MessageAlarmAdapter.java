/*
 * Shows a list of people, each row holding a name, a phone number and a check box. Each person's
 * checked state lives in the shared list, not in the row views. The constructor keeps the same
 * list reference that it passes to ArrayAdapter, so check changes are visible to the list's owner.
 * Rows are recycled, so every getView call rebinds the texts, the box tag and its listener.
 */
package com.cmcc.officeSuite.service.ann.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.service.ann.bean.SelectedPerson;

import java.util.List;

public class MessageAlarmAdapter extends ArrayAdapter<SelectedPerson> {

    /**
     * The layout must contain textViewItem, textPhoneItem and checkboxItem.
     */
    int layoutResourceId;
    public Context mContext;
    public List<SelectedPerson> list;

    public MessageAlarmAdapter(Context context, int textViewResourceId, List<SelectedPerson> objects) {
        super(context, textViewResourceId, objects);
        this.layoutResourceId = textViewResourceId;
        this.mContext = context;
        this.list = objects;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
        }
        SelectedPerson objectItem = list.get(position);
        TextView textViewItem = (TextView) row.findViewById(R.id.textViewItem);
        TextView textPhoneItem = (TextView) row.findViewById(R.id.textPhoneItem);
        textViewItem.setText(objectItem.name);
        textPhoneItem.setText(objectItem.phone);
        CheckBox cb = (CheckBox) row.findViewById(R.id.checkboxItem);
        // The box's current position is stored on it, and the listener reads it back at click time
        // to update that person.
        cb.setTag(position);
        cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox b = (CheckBox) v;
                int position = ((Integer) b.getTag()).intValue();
                // The box has already toggled when onClick runs, so its new state is copied into
                // the person.
                if (b.isChecked()) {
                    list.get(position).setChecked(true);
                } else {
                    list.get(position).setChecked(false);
                }
            }
        });
        // Always set the box from the model, because a recycled row still shows the previous
        // person's check. setChecked does not fire the click listener.
        if (list.get(position).isChecked) {
            cb.setChecked(true);
        } else {
            cb.setChecked(false);
        }

        return row;
    }
}
