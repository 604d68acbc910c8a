/*
 * Binds a chapter-playing activity's views to its fields and sends clicks on six buttons to the
 * activity's single onClickPerform handler. The constructor finds each view by id under the source
 * view and assigns it to the activity field with a type check. For each clickable view it also
 * keeps its own reference and attaches a debounced listener. unbind may be called only once after
 * construction; it clears the activity fields and detaches every listener the constructor
 * attached.
 */
package com.valneren.ambbible.ac;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valneren.ambbible.R;

public class DramaizedChapterActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind sets this to null, and that is how a second unbind call is
   * detected.
   */
  private DramaizedChapterActivity target;

  /**
   * These are kept so unbind can detach each listener. Play and pause have no field on the
   * activity, so these references are the only way to reach those two views later.
   */
  private View btnPreviousView;
  private View btnStopView;
  private View btnNextView;
  private View btnSongRepeatView;
  private View btnPlayView;
  private View btnPauseView;

  @UiThread
  public DramaizedChapterActivity_ViewBinding(DramaizedChapterActivity target) {
    // Searches from the window's decor view, so every bound id must exist somewhere in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DramaizedChapterActivity_ViewBinding(final DramaizedChapterActivity target,
      View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.imageViewAlbumArt = Utils.findRequiredViewAsType(source, R.id.imageViewAlbumArt, "field 'imageViewAlbumArt'", ImageView.class);
    target.textBufferDuration = Utils.findRequiredViewAsType(source, R.id.textBufferDuration, "field 'textBufferDuration'", TextView.class);
    target.textDuration = Utils.findRequiredViewAsType(source, R.id.textDuration, "field 'textDuration'", TextView.class);
    // ButterKnife puts this description into its error when the id is missing, so it names both
    // the field and the handler bound to the view.
    view = Utils.findRequiredView(source, R.id.btnPrevious, "field 'btnPrevious' and method 'onClickPerform'");
    target.btnPrevious = Utils.castView(view, R.id.btnPrevious, "field 'btnPrevious'", Button.class);
    btnPreviousView = view;
    // All six listeners call the same handler with the clicked view, so onClickPerform has to tell
    // the buttons apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPerform(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnStop, "field 'btnStop' and method 'onClickPerform'");
    target.btnStop = Utils.castView(view, R.id.btnStop, "field 'btnStop'", Button.class);
    btnStopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPerform(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnNext, "field 'btnNext' and method 'onClickPerform'");
    target.btnNext = Utils.castView(view, R.id.btnNext, "field 'btnNext'", Button.class);
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPerform(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSongRepeat, "field 'btnSongRepeat' and method 'onClickPerform'");
    target.btnSongRepeat = Utils.castView(view, R.id.btnSongRepeat, "field 'btnSongRepeat'", Button.class);
    btnSongRepeatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPerform(p0);
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // Play gets a click binding only, with no activity field, so only btnPlayView holds it.
    view = Utils.findRequiredView(source, R.id.btnPlay, "method 'onClickPerform'");
    btnPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPerform(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnPause, "method 'onClickPerform'");
    btnPauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPerform(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DramaizedChapterActivity target = this.target;
    // The first call nulls target, so a repeated unbind fails here instead of touching views that
    // were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.imageViewAlbumArt = null;
    target.textBufferDuration = null;
    target.textDuration = null;
    target.btnPrevious = null;
    target.btnStop = null;
    target.btnNext = null;
    target.btnSongRepeat = null;
    target.progressBar = null;

    // Detaching the listeners drops their captured reference to the activity, so views that
    // outlive the binding do not keep it reachable.
    btnPreviousView.setOnClickListener(null);
    btnPreviousView = null;
    btnStopView.setOnClickListener(null);
    btnStopView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
    btnSongRepeatView.setOnClickListener(null);
    btnSongRepeatView = null;
    btnPlayView.setOnClickListener(null);
    btnPlayView = null;
    btnPauseView.setOnClickListener(null);
    btnPauseView = null;
  }
}
