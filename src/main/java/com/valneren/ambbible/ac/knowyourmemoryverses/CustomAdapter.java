/*
 * Adapter that shows Dictionary entries as rows of name and description and narrows them by a
 * search text. The list given to the constructor is the one the adapter displays, and a snapshot
 * of its starting items is kept. filter clears the displayed list, refills it from that snapshot
 * and tells the list view to redraw.
 */
package com.valneren.ambbible.ac.knowyourmemoryverses;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valneren.ambbible.R;

import java.util.ArrayList;
import java.util.Locale;

public class CustomAdapter extends ArrayAdapter<Dictionary> implements View.OnClickListener {

    /**
     * Same list object handed to ArrayAdapter, so the changes filter makes to it change the rows
     * shown.
     */
    private ArrayList<Dictionary> dataSet;
    Context mContext;
    private int lastPosition = -1;
    private ArrayList<Dictionary> arraylist;
    private ArrayList<Dictionary> list;



    // View lookup cache
    private static class ViewHolder {
        TextView txtName;
        TextView txtType;
    }

    public CustomAdapter(ArrayList<Dictionary> data, Context context) {
        super(context, R.layout.customlist, data);
        this.dataSet = data;
        this.mContext = context;

        // Full copy of the items, used to rebuild the list when filtering
        this.arraylist = new ArrayList<Dictionary>();
        this.arraylist.addAll(data);

    }

    @Override
    public void onClick(View v) {

        int position=(Integer) v.getTag();
        Dictionary dataModel = getItem(position);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        Dictionary dataModel = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        ViewHolder viewHolder; // view lookup cache stored in tag

        // A new row caches its two text views in its tag, and a reused row takes them back from
        // the tag, so findViewById runs only when a row is inflated.
        if (convertView == null) {

            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.customlist, parent, false);
            viewHolder.txtName = convertView.findViewById(R.id.n);
            viewHolder.txtType = convertView.findViewById(R.id.d);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        lastPosition = position;

        viewHolder.txtName.setText(dataModel.getName());
        viewHolder.txtType.setText(dataModel.getDes());
        // Return the completed view to render on screen
        return convertView;
    }
    public void filter(String charText) {
        // Case is ignored by lowering both sides with the default locale, and only names are
        // searched: "ps" keeps "Psalms" and "Lapse" but never matches on a description.
        charText = charText.toLowerCase(Locale.getDefault());
        // The displayed list is rebuilt on each call, so every query starts from the full snapshot
        // instead of narrowing the last result; an empty query restores all items.
        dataSet.clear();
        if (charText.length() == 0)
        {
            dataSet.addAll(arraylist);
        }
        else
        {
            Log.e("In Filter",""+charText);
            for (Dictionary wp : arraylist)
            {

                if (wp.getName().toLowerCase(Locale.getDefault()).contains(charText))
                {
                    dataSet.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }
}
