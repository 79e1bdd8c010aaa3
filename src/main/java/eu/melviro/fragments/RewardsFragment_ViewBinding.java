package eu.melviro.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import eu.melviro.R;

/**
 * Sets RewardsFragment's progress bar, list, title, spinner and icon fields from a source view,
 * and routes clicks on the icon to onSpinnerIconClick. unbind clears those fields and removes the
 * click listener. It may be called only once, since the second call finds target null and throws.
 */
public class RewardsFragment_ViewBinding implements Unbinder {
  private RewardsFragment target;

  /**
   * The icon view is kept apart from target.icon, so unbind can still remove its listener after
   * the target's fields are set to null.
   */
  private View viewIcon;

  @UiThread
  public RewardsFragment_ViewBinding(final RewardsFragment target, View source) {
    this.target = target;

    View view;
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.sectionlist, "field 'list'", ListView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", Spinner.class);
    // The icon is looked up as a plain View, so any view type with that id is accepted;
    // findRequiredView still fails if the view is absent.
    view = Utils.findRequiredView(source, R.id.icon, "field 'icon' and method 'onSpinnerIconClick'");
    target.icon = view;
    viewIcon = view;
    // DebouncingOnClickListener filters out rapid repeated clicks before doClick runs, so a double
    // tap calls onSpinnerIconClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSpinnerIconClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RewardsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.list = null;
    target.title = null;
    target.spinner = null;
    target.icon = null;

    // Removing the listener drops the anonymous class's reference to the fragment, which the final
    // target parameter captured.
    viewIcon.setOnClickListener(null);
    viewIcon = null;
  }
}
