/*
 * Sets HomeFragment's list field to the sectionlist LinearLayout of a source view, and binding
 * fails if that view is missing or of another type. unbind clears the field again and may run only
 * once.
 */
package eu.melviro.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import eu.melviro.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    target.list = Utils.findRequiredViewAsType(source, R.id.sectionlist, "field 'list'", LinearLayout.class);
  }

  /**
   * A second call throws IllegalStateException, because target is set to null before the field is
   * cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
  }
}
