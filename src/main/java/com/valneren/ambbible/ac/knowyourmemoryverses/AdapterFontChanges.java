/*
 * Backs a list where each row previews one font: the array holds asset paths, its length sets the
 * row count, and each bound row loads that asset as a typeface into its reused text view.
 */
package com.valneren.ambbible.ac.knowyourmemoryverses;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valneren.ambbible.R;

public class AdapterFontChanges extends BaseAdapter {

    String[] listFontName;
    Context mContext;

    public AdapterFontChanges(Context mContext, String[] fontname) {
        this.mContext = mContext;
        this.listFontName = fontname;
    }

    @Override
    public int getCount() {
        return listFontName.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the font path, so callers must index the array they
        // passed in.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);

        ViewHolder holder;
        if (convertView == null) {
            // A row is inflated only when no recycled view is given; the holder stored as the tag
            // saves the lookup on reuse.
            convertView = mInflater.inflate(R.layout.adapter_fontlist_item, null);

            holder = new ViewHolder();

            holder.txtFontName = convertView.findViewById(R.id.txtFontName);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        // The typeface is loaded from assets again on every bind, recycled rows included.
        Typeface font = Typeface.createFromAsset(mContext.getAssets(), listFontName[position]);
        holder.txtFontName.setTypeface(font);

        return convertView;
    }

    class ViewHolder {
        TextView txtFontName;
    }
}
