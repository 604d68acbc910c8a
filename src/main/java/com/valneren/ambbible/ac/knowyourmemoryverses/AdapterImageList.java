/*
 * Feeds a list of exactly fifty image rows that alternate between two drawables by position,
 * reusing row views through a holder kept in each view's tag.
 */
package com.valneren.ambbible.ac.knowyourmemoryverses;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.valneren.ambbible.R;

public class AdapterImageList extends BaseAdapter {
    Context mContext;

    public AdapterImageList(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // The row count is fixed and does not depend on any data.
        return 50;
    }

    @Override
    public Object getItem(int position) {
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
        // A new row is inflated only when none is recycled; otherwise its holder comes back from
        // the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_images_item, null);

            holder = new ViewHolder();

            holder.imgVerces = convertView.findViewById(R.id.imgVerces);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();


        // Even positions get one drawable and odd ones the other, so position 3 gives 3 % 2 = 1
        // and shows download1.
        if (position % 2 == 0) {
            holder.imgVerces.setImageDrawable(mContext.getResources().getDrawable(R.drawable.download));
        } else {
            holder.imgVerces.setImageDrawable(mContext.getResources().getDrawable(R.drawable.download1));
        }

        return convertView;
    }

    class ViewHolder {
        ImageView imgVerces;
    }
}
