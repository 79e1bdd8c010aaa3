/*
 * Sets ReferralsTab's list, progress bar and title fields from the listView, progressBar and title
 * views of a source view. Binding fails if any of these views is missing or of the wrong type.
 * unbind sets the fields back to null.
 */
package eu.melviro.history.tabs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import eu.melviro.R;

public class ReferralsTab_ViewBinding implements Unbinder {
  private ReferralsTab target;

  @UiThread
  public ReferralsTab_ViewBinding(ReferralsTab target, View source) {
    this.target = target;

    target.lv = Utils.findRequiredViewAsType(source, R.id.listView, "field 'lv'", ListView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progress'", ProgressBar.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  /**
   * unbind works once: target is set to null before the fields are cleared, so a second call finds
   * null and throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    ReferralsTab target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv = null;
    target.progress = null;
    target.title = null;
  }
}
