/*
 * Lists one row per chapter of a single Book, labelled with the book's short name and a one-based
 * chapter number. Each bind builds the chapter's audio file name with createFileNameForAudio and
 * searches IsiActivity.audioDirPathDramatized for it, showing the download icon only when no match
 * is found. Download and play taps are forwarded to a RecycleviewChapterClick listener with the
 * zero-based position. The directory is listed again on every bind.
 */
package com.valneren.ambbible.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valneren.ambbible.IsiActivity;
import com.valneren.ambbible.R;
import com.valneren.ambbible.listeners.RecycleviewChapterClick;

import java.io.File;

import yuku.alkitab.model.Book;

public class AdapterChapterList extends RecyclerView.Adapter<AdapterChapterList.MyViewHolder> {

  Context mContext;
  Book booksInfo;
  RecycleviewChapterClick recycleviewClick;

  public AdapterChapterList(Context mContext, Book booksInfo, RecycleviewChapterClick recycleviewClick) {
    this.mContext = mContext;
    this.booksInfo = booksInfo;
    this.recycleviewClick = recycleviewClick;
  }

  @Override
  public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_chapter, parent, false);
    return new MyViewHolder(itemView);
  }

  /**
   * Creates the audio directory when missing and compares names case-insensitively, so "a_1.mp3"
   * matches "A_1.MP3"; it returns false when the directory had to be created.
   */
  public static boolean checkIfAudioFileExists(String mFileName) {
    File folder = new File(IsiActivity.audioDirPathDramatized);
    // success stays false when the folder already existed, and also when mkdirs fails, so the
    // search runs in both cases.
    boolean success = false;

    if (!folder.exists()) {
      success = folder.mkdirs();
    }

    if (!success) {
      // A freshly created folder is empty, so only search an existing one
      File[] list = folder.listFiles();
      if (list != null && list.length > 0) {
        Log.d("Files", "Size: " + list.length);
        for (int i = 0; i < list.length; i++) {
          if (list[i].getName().equalsIgnoreCase(mFileName)) {
            Log.d("Files", "FileName:" + list[i].getName());
            return true;
          }
        }
      }
    }
    return false;
  }

  @Override
  public void onBindViewHolder(final MyViewHolder holder, final int position) {

    // position is zero-based, so position 0 is labelled "<shortName> 1".
    holder.txtBookname.setText(booksInfo.shortName + " " + (position + 1));
    String fileName = createFileNameForAudio(position);
    if (checkIfAudioFileExists(fileName)) {
      holder.imgDownload.setVisibility(View.GONE);
    } else {
      holder.imgDownload.setVisibility(View.VISIBLE);
    }

    // The separator is hidden only on the last row, where position equals chapter_count - 1.
    if (position == booksInfo.chapter_count - 1) {
      holder.viewSeperator.setVisibility(View.GONE);
    } else {
      holder.viewSeperator.setVisibility(View.VISIBLE);
    }

    holder.imgDownload.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        recycleviewClick.clickOnDownload(position);
      }
    });

    holder.txtPlay.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        recycleviewClick.clickOnPlay(position);
      }
    });
  }

  /**
   * bookId up to and including 38 takes the first suffix, any higher id the second; e.g. bookId 1,
   * shortName "Gen", position 4 gives "Gen_5_ENGKJVO2DA.mp3".
   */
  public String createFileNameForAudio(int position) {
    String fileName;
    if (booksInfo.bookId <= 38) {
      fileName = booksInfo.shortName + "_" + (position + 1) + "_ENGKJVO2DA.mp3";
    } else {
      fileName = booksInfo.shortName + "_" + (position + 1) + "_ENGKJVN2DA.mp3";
    }
    return fileName;

  }

  @Override
  public int getItemCount() {
    // One row per chapter, so the row count comes from the book rather than from a list.
    return booksInfo.chapter_count;
  }

  public class MyViewHolder extends RecyclerView.ViewHolder {
    ImageView imgDownload;
    public TextView txtBookname;
    public TextView txtPlay;
    View viewSeperator;

    public MyViewHolder(View view) {
      super(view);
      txtBookname = view.findViewById(R.id.txtBookname);
      imgDownload = view.findViewById(R.id.imgDownload);
      txtPlay = view.findViewById(R.id.txtPlay);
      viewSeperator = view.findViewById(R.id.viewSeperator);
    }
  }
}
