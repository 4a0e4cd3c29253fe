/*
 * Connects LoginActivity's view fields and click handlers to its inflated layout. bind looks up
 * each widget by id in the source, casts it to the field's type and stores it on the target. It
 * then attaches debouncing click listeners that call login, forgetPwd, registerNewUser or close on
 * the target. unbind nulls the same seven fields so the target stops holding the views. bind must
 * run after the layout has been inflated, because every lookup is required.
 */
package com.dratelix.app.heavenharvest.ui.start;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dratelix.app.R;

public class LoginActivity$$ViewBinder<T extends com.dratelix.app.heavenharvest.ui.start.LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup fails with the quoted description when the id is absent, so a renamed
    // field or layout id must also change in these strings.
    view = finder.findRequiredView(source, R.id.mobile, "field 'mMobile'");
    target.mMobile = finder.castView(view, R.id.mobile, "field 'mMobile'");
    view = finder.findRequiredView(source, R.id.password, "field 'mPassword'");
    target.mPassword = finder.castView(view, R.id.password, "field 'mPassword'");
    view = finder.findRequiredView(source, R.id.login_form, "field 'mLoginForm'");
    target.mLoginForm = finder.castView(view, R.id.login_form, "field 'mLoginForm'");
    view = finder.findRequiredView(source, R.id.login, "field 'mLogin' and method 'login'");
    target.mLogin = finder.castView(view, R.id.login, "field 'mLogin'");
    // The debouncing listener drops repeat taps that arrive before it re-arms, which keeps a quick
    // double tap from calling login twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.login();
      }
    });
    view = finder.findRequiredView(source, R.id.forgetPwd, "field 'mForgetPwd' and method 'forgetPwd'");
    target.mForgetPwd = finder.castView(view, R.id.forgetPwd, "field 'mForgetPwd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.forgetPwd();
      }
    });
    view = finder.findRequiredView(source, R.id.registerNewUser, "field 'mRegisterNewUser' and method 'registerNewUser'");
    target.mRegisterNewUser = finder.castView(view, R.id.registerNewUser, "field 'mRegisterNewUser'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.registerNewUser();
      }
    });
    view = finder.findRequiredView(source, R.id.close, "field 'mClose' and method 'close'");
    target.mClose = finder.castView(view, R.id.close, "field 'mClose'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.close();
      }
    });
  }

  /**
   * Clears exactly the fields that bind set. The click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.mMobile = null;
    target.mPassword = null;
    target.mLoginForm = null;
    target.mLogin = null;
    target.mForgetPwd = null;
    target.mRegisterNewUser = null;
    target.mClose = null;
  }
}
