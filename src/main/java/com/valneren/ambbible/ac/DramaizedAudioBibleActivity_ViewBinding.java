/*
 * Binds the three @BindView fields of DramaizedAudioBibleActivity to their views and sets them
 * back to null on unbind. ButterKnife.bind(this) in the activity is what uses this class.
 */
package com.valneren.ambbible.ac;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valneren.ambbible.R;

public class DramaizedAudioBibleActivity_ViewBinding implements Unbinder {
  private DramaizedAudioBibleActivity target;

  @UiThread
  public DramaizedAudioBibleActivity_ViewBinding(DramaizedAudioBibleActivity target) {
    // When only the activity is given, the window's decor view is the root searched for the views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DramaizedAudioBibleActivity_ViewBinding(DramaizedAudioBibleActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing from the layout or its view has another
    // type, so the layout must keep these ids and types.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recycleview_book_list = Utils.findRequiredViewAsType(source, R.id.recycleview_book_list, "field 'recycleview_book_list'", RecyclerView.class);
    target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edtSearch, "field 'edtSearch'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DramaizedAudioBibleActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recycleview_book_list = null;
    target.edtSearch = null;
  }
}
