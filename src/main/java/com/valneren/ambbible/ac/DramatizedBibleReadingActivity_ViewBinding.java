/*
 * Binds a DramatizedBibleReadingActivity: txtBookName and imgPlayPause come from its view tree,
 * and taps on the play/pause image go to target.performClick. The image view is also kept in
 * imgPlayPauseView, so unbind can still remove the listener after the target's fields are cleared.
 * The one-argument constructor searches the window's decor view.
 */
package com.valneren.ambbible.ac;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valneren.ambbible.R;

public class DramatizedBibleReadingActivity_ViewBinding implements Unbinder {
  private DramatizedBibleReadingActivity target;

  private View imgPlayPauseView;

  @UiThread
  public DramatizedBibleReadingActivity_ViewBinding(DramatizedBibleReadingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DramatizedBibleReadingActivity_ViewBinding(final DramatizedBibleReadingActivity target,
      View source) {
    this.target = target;

    View view;
    target.txtBookName = Utils.findRequiredViewAsType(source, R.id.txtBookName, "field 'txtBookName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imgPlayPause, "field 'imgPlayPause' and method 'performClick'");
    target.imgPlayPause = Utils.castView(view, R.id.imgPlayPause, "field 'imgPlayPause'", ImageView.class);
    imgPlayPauseView = view;
    // A DebouncingOnClickListener passes on one tap and drops rapid repeats, so a quick double tap
    // calls performClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.performClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DramatizedBibleReadingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtBookName = null;
    target.imgPlayPause = null;

    // Removing the listener drops its hold on the target activity, which the anonymous listener
    // captured.
    imgPlayPauseView.setOnClickListener(null);
    imgPlayPauseView = null;
  }
}
