/*
 * RecyclerView adapter that shows each Book's shortName in a row and reports row taps to a
 * RecycleviewClick listener by adapter position. The adapter holds the given list by reference, so
 * the row count follows booksArray.size(), and the caller must call the notify methods after
 * changing that list.
 */
package com.valneren.ambbible.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valneren.ambbible.R;
import com.valneren.ambbible.listeners.RecycleviewClick;

import java.util.ArrayList;

import yuku.alkitab.model.Book;

public class AdapterBookList extends RecyclerView.Adapter<AdapterBookList.MyViewHolder> {

    Context mContext;
    ArrayList<Book> booksArray;
    RecycleviewClick recycleviewClick;

    public AdapterBookList(Context mContext, ArrayList<Book> booksArray, RecycleviewClick recycleviewClick) {
        this.mContext = mContext;
        this.booksArray = booksArray;
        this.recycleviewClick = recycleviewClick;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_books, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // position is captured at bind time and passed unchanged to clickOnItem as an index into
        // booksArray.
        holder.txtBookname.setText(booksArray.get(position).shortName);
        holder.layoutallBooks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recycleviewClick.clickOnItem(position);

            }
        });
    }

    @Override
    public int getItemCount() {
        // booksArray must be non-null, or this throws NullPointerException.
        return booksArray.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout layoutallBooks;
        public TextView txtBookname;

        public MyViewHolder(View view) {
            super(view);
            txtBookname = view.findViewById(R.id.txtBookname);
            layoutallBooks = view.findViewById(R.id.layoutallBooks);
        }
    }
}
