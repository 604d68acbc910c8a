/*
 * Fills a DailyReadingPlanActivity's title and chapter fields from its view tree and sets them
 * back to null on unbind. The one-argument constructor searches under the window's decor view, so
 * the activity's content view must already be set.
 */
package com.valneren.ambbible.ac;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valneren.ambbible.R;

public class DailyReadingPlanActivity_ViewBinding implements Unbinder {
  private DailyReadingPlanActivity target;

  @UiThread
  public DailyReadingPlanActivity_ViewBinding(DailyReadingPlanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DailyReadingPlanActivity_ViewBinding(DailyReadingPlanActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.chapter = Utils.findRequiredViewAsType(source, R.id.chapter, "field 'chapter'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DailyReadingPlanActivity target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.chapter = null;
  }
}
