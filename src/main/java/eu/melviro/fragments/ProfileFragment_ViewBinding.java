/*
 * Connects ProfileFragment's annotated fields to the views of its inflated layout and later clears
 * them. The constructor, which ButterKnife.bind runs, looks up every view by id, checks its type
 * where a subclass is needed and assigns it to the matching field. unbind sets the same fields
 * back to null and forgets the fragment.
 */
package eu.melviro.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;

import eu.melviro.R;
import eu.melviro.smart.SmartImageView;

/**
 * Keeps the fragment only between construction and unbind; the field being null marks it as
 * unbound.
 */
public class ProfileFragment_ViewBinding implements Unbinder {
  private ProfileFragment target;

  @UiThread
  public ProfileFragment_ViewBinding(ProfileFragment target, View source) {
    this.target = target;

    target.money = Utils.findRequiredView(source, R.id.money, "field 'money'");
    target.giftButton = Utils.findRequiredView(source, R.id.gift_button, "field 'giftButton'");
    // Views read through a subclass API are fetched with a type check, so a layout view of another
    // class fails here and not at first use.
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", SmartImageView.class);
    target.loading = Utils.findRequiredView(source, R.id.loading, "field 'loading'");
    target.container = Utils.findRequiredView(source, R.id.container, "field 'container'");
    target.level_icon = Utils.findRequiredViewAsType(source, R.id.level_icon, "field 'level_icon'", SmartImageView.class);
    target.level = Utils.findRequiredViewAsType(source, R.id.level_info, "field 'level'", TextView.class);
    target.installs = Utils.findRequiredViewAsType(source, R.id.installs, "field 'installs'", TextView.class);
    target.need = Utils.findRequiredViewAsType(source, R.id.need, "field 'need'", TextView.class);
    target.level_desc = Utils.findRequiredViewAsType(source, R.id.level_desc, "field 'level_desc'", TextView.class);
    target.level_installs = Utils.findRequiredViewAsType(source, R.id.level_installs, "field 'level_installs'", TextView.class);
    target.level_bonus = Utils.findRequiredViewAsType(source, R.id.level_bonus, "field 'level_bonus'", TextView.class);
    target.level_num = Utils.findRequiredViewAsType(source, R.id.level_num, "field 'level_num'", TextView.class);
    target.nickname = Utils.findRequiredViewAsType(source, R.id.nickname, "field 'nickname'", TextView.class);
    target.balance = Utils.findRequiredViewAsType(source, R.id.balance, "field 'balance'", TextView.class);
    target.total_refs = Utils.findRequiredViewAsType(source, R.id.total_refs, "field 'total_refs'", TextView.class);
    target.finished_refs = Utils.findRequiredViewAsType(source, R.id.finished_refs, "field 'finished_refs'", TextView.class);
    target.tap = Utils.findRequiredViewAsType(source, R.id.tap, "field 'tap'", TextView.class);
    // The view with id progress goes into the field named pb.
    target.pb = Utils.findRequiredViewAsType(source, R.id.progress, "field 'pb'", RoundCornerProgressBar.class);
    target.needLabel = Utils.findRequiredViewAsType(source, R.id.need_label, "field 'needLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileFragment target = this.target;
    // A second call throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a failure partway through still counts as unbound.
    this.target = null;

    target.money = null;
    target.giftButton = null;
    target.icon = null;
    target.loading = null;
    target.container = null;
    target.level_icon = null;
    target.level = null;
    target.installs = null;
    target.need = null;
    target.level_desc = null;
    target.level_installs = null;
    target.level_bonus = null;
    target.level_num = null;
    target.nickname = null;
    target.balance = null;
    target.total_refs = null;
    target.finished_refs = null;
    target.tap = null;
    target.pb = null;
    target.needLabel = null;
  }
}
