/*
 * Wires a UserFragment's view fields and click handlers to the views in its inflated layout, and
 * later clears those fields. bind looks up each view by resource id in source, casts it to the
 * type of the matching field, and for clickable views attaches a listener that forwards to a
 * fragment method. unbind sets the same thirteen view fields back to null. The description strings
 * are only used in the error raised when a view is absent, naming the field or method that needed
 * it.
 */
package com.dratelix.app.heavenharvest.ui.main.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dratelix.app.R;

/**
 * The type parameter lets one binder serve UserFragment or any subclass, because it only touches
 * fields and methods declared on UserFragment.
 */
public class UserFragment$$ViewBinder<T extends UserFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The single view local is reused for every lookup. Each findRequiredView call fails at once if
   * its id is not found in source, so a layout missing any of these ids cannot finish binding.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webLayout, "field 'mWebLayout'");
    target.mWebLayout = finder.castView(view, R.id.webLayout, "field 'mWebLayout'");
    view = finder.findRequiredView(source, R.id.iv2, "field 'mIv2'");
    target.mIv2 = finder.castView(view, R.id.iv2, "field 'mIv2'");
    view = finder.findRequiredView(source, R.id.unReadText1, "field 'mUnReadText1'");
    target.mUnReadText1 = finder.castView(view, R.id.unReadText1, "field 'mUnReadText1'");
    view = finder.findRequiredView(source, R.id.unReadText2, "field 'mUnReadText2'");
    target.mUnReadText2 = finder.castView(view, R.id.unReadText2, "field 'mUnReadText2'");
    view = finder.findRequiredView(source, R.id.unReadText3, "field 'mUnReadText3'");
    target.mUnReadText3 = finder.castView(view, R.id.unReadText3, "field 'mUnReadText3'");
    view = finder.findRequiredView(source, R.id.unReadText4, "field 'mUnReadText4'");
    target.mUnReadText4 = finder.castView(view, R.id.unReadText4, "field 'mUnReadText4'");
    view = finder.findRequiredView(source, R.id.desc1, "field 'mDesc1'");
    target.mDesc1 = finder.castView(view, R.id.desc1, "field 'mDesc1'");
    view = finder.findRequiredView(source, R.id.desc2, "field 'mDesc2'");
    target.mDesc2 = finder.castView(view, R.id.desc2, "field 'mDesc2'");
    view = finder.findRequiredView(source, R.id.desc3, "field 'mDesc3'");
    target.mDesc3 = finder.castView(view, R.id.desc3, "field 'mDesc3'");
    view = finder.findRequiredView(source, R.id.desc4, "field 'mDesc4'");
    target.mDesc4 = finder.castView(view, R.id.desc4, "field 'mDesc4'");
    // mobile and logout get both a field and a click handler from one lookup, so the listener is
    // attached to the same view object that the field now holds.
    view = finder.findRequiredView(source, R.id.mobile, "field 'mMobile' and method 'login'");
    target.mMobile = finder.castView(view, R.id.mobile, "field 'mMobile'");
    // DebouncingOnClickListener drops clicks on any debounced view until it re-enables itself on
    // the next posted main-thread message, so a fast double tap calls login only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    view = finder.findRequiredView(source, R.id.logout, "field 'mLogout' and method 'logout'");
    target.mLogout = finder.castView(view, R.id.logout, "field 'mLogout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logout();
      }
    });
    view = finder.findRequiredView(source, R.id.version, "field 'mVersion'");
    target.mVersion = finder.castView(view, R.id.version, "field 'mVersion'");
    // From here on the views get no field, only a listener, so the fragment can reach them
    // afterwards only through its root view.
    view = finder.findRequiredView(source, R.id.news, "method 'news'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.news();
      }
    });
    view = finder.findRequiredView(source, R.id.viewAll, "method 'viewAll'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewAll();
      }
    });
    view = finder.findRequiredView(source, R.id.unPay, "method 'unPay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.unPay();
      }
    });
    view = finder.findRequiredView(source, R.id.unSend, "method 'unSend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.unSend();
      }
    });
    view = finder.findRequiredView(source, R.id.unReceive, "method 'unReceive'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.unReceive();
      }
    });
    view = finder.findRequiredView(source, R.id.unComment, "method 'unComment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.unComment();
      }
    });
    view = finder.findRequiredView(source, R.id.user_address, "method 'userAddress'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.userAddress();
      }
    });
    view = finder.findRequiredView(source, R.id.updatePwd, "method 'updatePwd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updatePwd();
      }
    });
    view = finder.findRequiredView(source, R.id.checkUpdate, "method 'checkUpdate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkUpdate();
      }
    });
  }

  /**
   * Only the thirteen fields are cleared. The listeners set in bind stay on the views, and because
   * they capture target, the fragment stays reachable from those views for as long as the views
   * live.
   */
  @Override
  public void unbind(T target) {
    target.mWebLayout = null;
    target.mIv2 = null;
    target.mUnReadText1 = null;
    target.mUnReadText2 = null;
    target.mUnReadText3 = null;
    target.mUnReadText4 = null;
    target.mDesc1 = null;
    target.mDesc2 = null;
    target.mDesc3 = null;
    target.mDesc4 = null;
    target.mMobile = null;
    target.mLogout = null;
    target.mVersion = null;
  }
}
