/*
 * Connects SearchActivity's annotated fields and handlers to the views of its layout. bind looks
 * up each id in source through the finder, casts the view to the field's type and stores it on
 * target, then attaches listeners that pass clicks and check changes on to the activity's methods.
 * unbind only clears the fields again. bind has to run before the activity touches any of these
 * fields, since they are null until then.
 */
package com.dratelix.app.heavenharvest.ui;

import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dratelix.app.R;

public class SearchActivity$$ViewBinder<T extends SearchActivity>  implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails with its description string when the id is absent from the
   * layout. A renamed or removed view therefore shows up here at bind time, not later as a null
   * field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.content, "field 'mContent'");
    view = finder.findRequiredView(source, R.id.listview, "field 'mListview'");
    target.mListview = finder.castView(view, R.id.listview, "field 'mListview'");
    view = finder.findRequiredView(source, R.id.clear, "field 'mClear' and method 'clear'");
    target.mClear = finder.castView(view, R.id.clear, "field 'mClear'");
    // DebouncingOnClickListener drops further clicks that arrive before the current one has been
    // dispatched. A fast double tap on clear, back or search therefore runs the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clear();
      }
    });
    view = finder.findRequiredView(source, R.id.fg_layout, "field 'mFgLayout'");
    target.mFgLayout = finder.castView(view, R.id.fg_layout, "field 'mFgLayout'");
    view = finder.findRequiredView(source, R.id.searchLayout, "field 'mSearchLayout'");
    target.mSearchLayout = finder.castView(view, R.id.searchLayout, "field 'mSearchLayout'");
    view = finder.findRequiredView(source, R.id.toggleButton, "field 'mToggleButton'");
    target.mToggleButton = finder.castView(view, R.id.toggleButton, "field 'mToggleButton'");
    // The price, level and address views are cast to CompoundButton only to attach a check
    // listener. That listener passes the button and its new checked state straight to the activity
    // method of the same name.
    view = finder.findRequiredView(source, R.id.price, "field 'mPrice' and method 'price'");
    target.mPrice = finder.castView(view, R.id.price, "field 'mPrice'");
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.price(p0, p1);
      }
    });
    view = finder.findRequiredView(source, R.id.level, "field 'mLevel' and method 'level'");
    target.mLevel = finder.castView(view, R.id.level, "field 'mLevel'");
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.level(p0, p1);
      }
    });
    view = finder.findRequiredView(source, R.id.address, "field 'mAddress' and method 'address'");
    target.mAddress = finder.castView(view, R.id.address, "field 'mAddress'");
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.address(p0, p1);
      }
    });
    view = finder.findRequiredView(source, R.id.arrow, "field 'mArrow'");
    target.mArrow = finder.castView(view, R.id.arrow, "field 'mArrow'");
    view = finder.findRequiredView(source, R.id.webLayout, "field 'mWebLayout'");
    target.mWebLayout = finder.castView(view, R.id.webLayout, "field 'mWebLayout'");
    // back and search get a handler but no field, so they are looked up without a cast and have
    // nothing to clear in unbind.
    view = finder.findRequiredView(source, R.id.back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.search, "method 'search'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.search();
      }
    });
  }

  /**
   * Nulls each of the eleven fields that bind assigned; the listeners attached in bind are left on
   * their views.
   */
  @Override public void unbind(T target) {
    target.mContent = null;
    target.mListview = null;
    target.mClear = null;
    target.mFgLayout = null;
    target.mSearchLayout = null;
    target.mToggleButton = null;
    target.mPrice = null;
    target.mLevel = null;
    target.mAddress = null;
    target.mArrow = null;
    target.mWebLayout = null;
  }
}
