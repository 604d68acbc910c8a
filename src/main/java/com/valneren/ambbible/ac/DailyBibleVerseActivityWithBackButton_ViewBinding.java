/*
 * Binds the activity's verse TextView and clears it again. The one-argument constructor searches
 * the window's decor view, and the lookup fails if no view with that id and type exists.
 */
package com.valneren.ambbible.ac;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valneren.ambbible.R;

public class DailyBibleVerseActivityWithBackButton_ViewBinding implements Unbinder {
  private DailyBibleVerseActivityWithBackButton target;

  @UiThread
  public DailyBibleVerseActivityWithBackButton_ViewBinding(
      DailyBibleVerseActivityWithBackButton target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DailyBibleVerseActivityWithBackButton_ViewBinding(
      DailyBibleVerseActivityWithBackButton target, View source) {
    this.target = target;

    target.verse = Utils.findRequiredViewAsType(source, R.id.verse, "field 'verse'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DailyBibleVerseActivityWithBackButton target = this.target;
    // unbind works only once: target is nulled right after this check, so a second call throws
    // instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.verse = null;
  }
}
