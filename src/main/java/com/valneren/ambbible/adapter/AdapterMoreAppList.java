/*
 * RecyclerView adapter that lists AppBean entries by name with a logo Picasso loads from each
 * entry's imageurl into the row's image view. A progress bar is shown on every bind and hidden
 * when that load succeeds. Card taps go to a RecycleviewClick listener with the row's position,
 * and the row count follows the size of the apps list held by reference.
 */
package com.valneren.ambbible.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.valneren.ambbible.R;
import com.valneren.ambbible.listeners.RecycleviewClick;
import com.valneren.ambbible.model.AppBean;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdapterMoreAppList extends RecyclerView.Adapter<AdapterMoreAppList.MyViewHolder> {

  Context mContext;
  ArrayList<AppBean> apps;
  RecycleviewClick recycleviewClick;

  public AdapterMoreAppList(Context mContext, ArrayList<AppBean> apps, RecycleviewClick recycleviewClick) {
    this.mContext = mContext;
    this.apps = apps;
    this.recycleviewClick = recycleviewClick;
  }

  @Override
  public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_moreapps, parent, false);
    return new MyViewHolder(itemView);
  }

  @Override
  public void onBindViewHolder(final MyViewHolder holder, final int position) {
    holder.txtAppName.setText(apps.get(position).name);
    // Set visible on every bind because a recycled holder may have had it hidden by an earlier
    // successful load.
    holder.progressView.setVisibility(View.VISIBLE);
    Picasso.with(mContext)
            .load(apps.get(position).imageurl).into(holder.imgAppLogo, new Callback() {
      @Override
      public void onSuccess() {
        holder.progressView.setVisibility(View.GONE);
      }

      @Override
      public void onError() {
      }
    });
    holder.layoutMain.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // position is the index into apps at the time of binding.
        recycleviewClick.clickOnItem(position);

      }
    });
  }

  @Override
  public int getItemCount() {
    return apps.size();
  }

  public class MyViewHolder extends RecyclerView.ViewHolder {
    public TextView txtAppName;
    public CardView layoutMain;
    public ImageView imgAppLogo;
    public ProgressBar progressView;

    public MyViewHolder(View view) {
      super(view);
      txtAppName = view.findViewById(R.id.txtAppName);
      layoutMain = view.findViewById(R.id.layoutMain);
      imgAppLogo = view.findViewById(R.id.imgAppLogo);
      progressView = view.findViewById(R.id.progressView);

    }
  }
}
