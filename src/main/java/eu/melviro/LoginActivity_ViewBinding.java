/*
 * Butter Knife binding for LoginActivity: the constructor looks up each required view in the
 * source, which is the decor view by default. On the five clickable views it attaches a
 * DebouncingOnClickListener that calls the matching handler on the activity. Those views are kept
 * in fields only so unbind can detach their listeners. unbind nulls the activity's fields and
 * these references, and it throws if run a second time.
 */
package eu.melviro;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds LoginActivity's main and container views and sends the policy and sign-in button clicks
 * to their handlers. unbind reverses both.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View policyView;
  private View vkView;
  private View signInButtonView;
  private View fbookView;
  private View fastView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Binds against the decor view, so the activity's content view must be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    target.main = Utils.findRequiredView(source, R.id.main, "field 'main'");
    target.container = Utils.findRequiredView(source, R.id.container, "field 'container'");
    // findRequiredView throws, naming the method, if the id is missing from the layout, so every
    // one of these views is required.
    View view = Utils.findRequiredView(source, R.id.policy, "method 'onPolicyClick'");
    policyView = view;
    // The debouncing listener drops a click that comes right after another one, so a quick double
    // tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPolicyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.vk, "method 'onVKClick'");
    vkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVKClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.sign_in_button, "method 'onGooglePlusClick'");
    signInButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGooglePlusClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fbook, "method 'onFacebookClick'");
    fbookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFacebookClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fast, "method 'onFastLoginClick'");
    fastView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFastLoginClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // target is cleared just below, so a repeated unbind fails loudly instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.main = null;
    target.container = null;

    // Removing the listeners stops these views from holding anonymous classes that reference the
    // activity.
    policyView.setOnClickListener(null);
    policyView = null;
    vkView.setOnClickListener(null);
    vkView = null;
    signInButtonView.setOnClickListener(null);
    signInButtonView = null;
    fbookView.setOnClickListener(null);
    fbookView = null;
    fastView.setOnClickListener(null);
    fastView = null;
  }
}
