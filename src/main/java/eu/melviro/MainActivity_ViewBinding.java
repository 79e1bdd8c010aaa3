/*
 * Assigns a MainActivity's views to its fields by id and sends clicks on the gold section to
 * onGoldClick; unbind undoes all of it. The one-argument constructor looks views up from the
 * window's decor view, so the activity's layout must already be set. Each lookup is required and
 * fails if its id is missing.
 */
package eu.melviro;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View goldSectionView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    target.balance = Utils.findRequiredViewAsType(source, R.id.gold, "field 'balance'", TextView.class);
    target.msgs = Utils.findRequiredViewAsType(source, R.id.msgs, "field 'msgs'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.gold_section, "field 'gold_section' and method 'onGoldClick'");
    target.gold_section = view;
    goldSectionView = view;
    // The debouncing listener drops rapid repeat clicks, so onGoldClick runs once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGoldClick(p0);
      }
    });
    target.msg = Utils.findRequiredView(source, R.id.msg, "field 'msg'");
    target.mainContainer = Utils.findRequiredView(source, R.id.main_container, "field 'mainContainer'");
    target.menuLayout = Utils.findRequiredViewAsType(source, R.id.menu, "field 'menuLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // Bindings can be cleared once only; a second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.balance = null;
    target.msgs = null;
    target.gold_section = null;
    target.msg = null;
    target.mainContainer = null;
    target.menuLayout = null;

    // Removing the listener stops the view from holding on to the activity after unbind.
    goldSectionView.setOnClickListener(null);
    goldSectionView = null;
  }
}
