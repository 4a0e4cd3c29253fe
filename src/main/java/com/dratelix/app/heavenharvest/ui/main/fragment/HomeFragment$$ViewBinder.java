/*
 * Connects the home fragment's layout to its fields and click handlers. bind looks up each view by
 * id in the source and casts it to the field's type before assigning it. It then attaches
 * debounced click listeners to three controls that call back into the fragment, and unbind later
 * clears the five view fields.
 */
package com.dratelix.app.heavenharvest.ui.main.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dratelix.app.R;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails if the id is missing from the inflated layout, and the quoted text names
    // the field or method in that failure message.
    view = finder.findRequiredView(source, R.id.webLayout, "field 'mWebLayout'");
    target.mWebLayout = finder.castView(view, R.id.webLayout, "field 'mWebLayout'");
    view = finder.findRequiredView(source, R.id.alpha, "field 'mAlpha'");
    target.mAlpha = view;
    view = finder.findRequiredView(source, R.id.titleBar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.titleBar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.tv_scan, "field 'mTvScan'");
    target.mTvScan = finder.castView(view, R.id.tv_scan, "field 'mTvScan'");
    view = finder.findRequiredView(source, R.id.tv_news, "field 'mTvNews'");
    target.mTvNews = finder.castView(view, R.id.tv_news, "field 'mTvNews'");
    // The clickable container has a different id from the label view bound above; the debouncing
    // listener lets a burst of quick taps trigger startZXing only once.
    view = finder.findRequiredView(source, R.id.scan, "method 'startZXing'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.startZXing();
      }
    });
    view = finder.findRequiredView(source, R.id.search, "method 'search'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.search();
      }
    });
    view = finder.findRequiredView(source, R.id.news, "method 'news'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.news();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the view fields are cleared; the click listeners stay attached to the views themselves.
    target.mWebLayout = null;
    target.mAlpha = null;
    target.mTitleBar = null;
    target.mTvScan = null;
    target.mTvNews = null;
  }
}
