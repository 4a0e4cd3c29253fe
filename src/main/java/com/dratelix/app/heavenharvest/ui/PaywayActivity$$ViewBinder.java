/*
 * Connects PaywayActivity's views through ButterKnife. bind finds three views to store in the
 * activity's fields, cast to each field's declared type, and four views whose clicks call wxPay,
 * aliPay, pay and onBackButtonClick on the activity; unbind later drops the stored field
 * references.
 */
package com.dratelix.app.heavenharvest.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dratelix.app.R;

public class PaywayActivity$$ViewBinder<T extends com.dratelix.app.heavenharvest.ui.PaywayActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so a layout missing any of these seven ids fails during
   * binding instead of leaving a null; the quoted text names the field or method in that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.check_box_wx_chat, "field 'mCheckBoxWxChat'");
    target.mCheckBoxWxChat = finder.castView(view, R.id.check_box_wx_chat, "field 'mCheckBoxWxChat'");
    view = finder.findRequiredView(source, R.id.check_box_alipay, "field 'mCheckBoxAlipay'");
    target.mCheckBoxAlipay = finder.castView(view, R.id.check_box_alipay, "field 'mCheckBoxAlipay'");
    view = finder.findRequiredView(source, R.id.amount, "field 'mAmount'");
    target.mAmount = finder.castView(view, R.id.amount, "field 'mAmount'");
    view = finder.findRequiredView(source, R.id.use_wx, "method 'wxPay'");
    // DebouncingOnClickListener filters rapid repeat clicks before doClick runs, and the clicked
    // view p0 is ignored because each target method takes no arguments.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.wxPay();
      }
    });
    view = finder.findRequiredView(source, R.id.use_alipay, "method 'aliPay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.aliPay();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_pay, "method 'pay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.pay();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_back, "method 'onBackButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onBackButtonClick();
      }
    });
  }

  /**
   * Sets to null only the three fields assigned in bind; ButterKnife.unbind in the activity's
   * onDestroy reaches this method.
   */
  @Override public void unbind(T target) {
    target.mCheckBoxWxChat = null;
    target.mCheckBoxAlipay = null;
    target.mAmount = null;
  }
}
