/*
 * Sets HistoryActivity's history list from its view tree and sets it back to null on unbind. The
 * one-argument constructor searches under the window's decor view, so the content view must be set
 * first. A second unbind throws IllegalStateException.
 */
package com.valneren.ambbible.ac;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valneren.ambbible.R;

public class HistoryActivity_ViewBinding implements Unbinder {
  private HistoryActivity target;

  @UiThread
  public HistoryActivity_ViewBinding(HistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HistoryActivity_ViewBinding(HistoryActivity target, View source) {
    this.target = target;

    target.history = Utils.findRequiredViewAsType(source, R.id.history, "field 'history'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.history = null;
  }
}
