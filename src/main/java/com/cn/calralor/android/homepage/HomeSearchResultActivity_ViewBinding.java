/*
 * Connects HomeSearchResultActivity to its layout. The constructor looks up each bound id in a
 * source view and assigns the activity's public fields. It also attaches debounced click listeners
 * to the search field and the cancel text, both forwarding to target.onClick. unbind reverses this
 * by clearing the fields and the listeners.
 */
package com.cn.calralor.android.homepage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.calralor.R;
import com.cn.calralor.view.MyViewPager;

public class HomeSearchResultActivity_ViewBinding implements Unbinder {
  private HomeSearchResultActivity target;

  private View etSearchView;
  private View tvCancelView;

  @UiThread
  public HomeSearchResultActivity_ViewBinding(HomeSearchResultActivity target) {
    // The one-argument form searches the activity's whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeSearchResultActivity_ViewBinding(final HomeSearchResultActivity target, View source) {
    this.target = target;

    View view;
    // The description text names both the field and the click method, so a missing id fails with a
    // message pointing at both.
    view = Utils.findRequiredView(source, R.id.et_search, "field 'editText' and method 'onClick'");
    target.editText = Utils.castView(view, R.id.et_search, "field 'editText'", TextView.class);
    etSearchView = view;
    // Clicks go through Butterknife's debouncing wrapper before reaching onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.rg_search_type, "field 'radioGroup'", RadioGroup.class);
    target.iv_line_1 = Utils.findRequiredView(source, R.id.iv_line_1, "field 'iv_line_1'");
    target.iv_line_2 = Utils.findRequiredView(source, R.id.iv_line_2, "field 'iv_line_2'");
    target.iv_line_3 = Utils.findRequiredView(source, R.id.iv_line_3, "field 'iv_line_3'");
    target.iv_line_4 = Utils.findRequiredView(source, R.id.iv_line_4, "field 'iv_line_4'");
    target.iv_line_5 = Utils.findRequiredView(source, R.id.iv_line_5, "field 'iv_line_5'");
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", MyViewPager.class);
    // Cancel has no field, only a click binding, so its view is kept only in tvCancelView so
    // unbind can detach it.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeSearchResultActivity target = this.target;
    // Clearing target on the first call makes any second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editText = null;
    target.radioGroup = null;
    target.iv_line_1 = null;
    target.iv_line_2 = null;
    target.iv_line_3 = null;
    target.iv_line_4 = null;
    target.iv_line_5 = null;
    target.viewPager = null;

    // Listeners are removed from the retained views so they no longer reference the activity.
    etSearchView.setOnClickListener(null);
    etSearchView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
  }
}
