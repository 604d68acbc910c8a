/*
 * Connects the recycler_view_moreapp field of BibleGameMenuActivity to the view with that id and
 * clears it again on unbind; the one-argument constructor searches the window's decor view.
 */
package com.valneren.ambbible.ac.knowyourmemoryverses;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.valneren.ambbible.R;

public class BibleGameMenuActivity_ViewBinding implements Unbinder {
  private BibleGameMenuActivity target;

  @UiThread
  public BibleGameMenuActivity_ViewBinding(BibleGameMenuActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BibleGameMenuActivity_ViewBinding(BibleGameMenuActivity target, View source) {
    this.target = target;

    // Throws when the view is absent or of another type, rather than leaving the field null.
    target.recycler_view_moreapp = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.recycler_view_moreapp, "field 'recycler_view_moreapp'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BibleGameMenuActivity target = this.target;
    // A second call to unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler_view_moreapp = null;
  }
}
