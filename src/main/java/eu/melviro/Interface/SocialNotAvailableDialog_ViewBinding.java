/*
 * Butter Knife binding that sets the dialog's desc field to the TextView with id desc. The view is
 * looked up in the given source, or in the window's decor view by default. unbind clears the field
 * and the target, and a second unbind throws.
 */
package eu.melviro.Interface;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import eu.melviro.R;

public class SocialNotAvailableDialog_ViewBinding implements Unbinder {
  private SocialNotAvailableDialog target;

  @UiThread
  public SocialNotAvailableDialog_ViewBinding(SocialNotAvailableDialog target) {
    // Searches the whole decor view, so the dialog's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SocialNotAvailableDialog_ViewBinding(SocialNotAvailableDialog target, View source) {
    this.target = target;

    target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SocialNotAvailableDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.desc = null;
  }
}
