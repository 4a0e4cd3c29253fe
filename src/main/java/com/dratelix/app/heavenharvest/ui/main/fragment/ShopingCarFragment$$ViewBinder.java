/*
 * Looks up five views by id in the given source and stores them in the target fragment's fields;
 * the finder reports an error if a required view is missing. Checked changes on the toggle are
 * passed to price, and clicks on the login image go to login, so those target methods must keep
 * these signatures. unbind clears the same five fields so the fragment no longer holds views once
 * its view is gone.
 */
package com.dratelix.app.heavenharvest.ui.main.fragment;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dratelix.app.R;

public class ShopingCarFragment$$ViewBinder<T extends com.dratelix.app.heavenharvest.ui.main.fragment.ShopingCarFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webLayout, "field 'mWebLayout'");
    target.mWebLayout = finder.castView(view, R.id.webLayout, "field 'mWebLayout'");
    view = finder.findRequiredView(source, R.id.alpha, "field 'mAlpha'");
    target.mAlpha = view;
    // The toggle view is stored and also given a listener that passes the button and its new
    // checked state straight to price.
    view = finder.findRequiredView(source, R.id.toggleState, "field 'mToggleState' and method 'price'");
    target.mToggleState = finder.castView(view, R.id.toggleState, "field 'mToggleState'");
    ((CompoundButton) view).setOnCheckedChangeListener(
          new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(
              CompoundButton p0,
              boolean p1
            ) {
              target.price(p0, p1);
            }
          });
    view = finder.findRequiredView(source, R.id.btnLogin, "field 'mBtnLogin' and method 'login'");
    target.mBtnLogin = finder.castView(view, R.id.btnLogin, "field 'mBtnLogin'");
    // The debouncing listener drops clicks that arrive before the previous one has been handled,
    // so a quick double tap calls login only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.login();
        }
      });
    view = finder.findRequiredView(source, R.id.unLoginView, "field 'mUnLoginView'");
    target.mUnLoginView = finder.castView(view, R.id.unLoginView, "field 'mUnLoginView'");
  }

  /**
   * Only the field references are cleared here; the listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.mWebLayout = null;
    target.mAlpha = null;
    target.mToggleState = null;
    target.mBtnLogin = null;
    target.mUnLoginView = null;
  }
}
