/*
 * Connects ConfirmCourseVideoActivity's fields and buy click to its views. The constructor looks
 * up the price text, the other-course container and the buy view by id, and routes buy clicks to
 * the activity's onClick. unbind reverses all of it.
 */
package com.cn.calralor.android.homepage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.calralor.R;

public class ConfirmCourseVideoActivity_ViewBinding implements Unbinder {
  private ConfirmCourseVideoActivity target;

  private View view2131689748;

  @UiThread
  public ConfirmCourseVideoActivity_ViewBinding(ConfirmCourseVideoActivity target) {
    // Uses the window's decor view as the root, so the ids resolve only after the activity has
    // called setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConfirmCourseVideoActivity_ViewBinding(final ConfirmCourseVideoActivity target, View source) {
    this.target = target;

    View view;
    target.tvCountPrice = Utils.findRequiredViewAsType(source, R.id.tv_count_price, "field 'tvCountPrice'", TextView.class);
    target.llOtherCourse = Utils.findRequiredViewAsType(source, R.id.ll_other_course, "field 'llOtherCourse'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_buy, "method 'onClick'");
    view2131689748 = view;
    // ButterKnife's debouncing listener drops extra clicks that arrive in quick succession before
    // calling onClick.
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
    ConfirmCourseVideoActivity target = this.target;
    // target is nulled straight after this check, so a second unbind call fails here instead of
    // clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCountPrice = null;
    target.llOtherCourse = null;

    // Removing the listener releases its reference to the activity through the captured target.
    view2131689748.setOnClickListener(null);
    view2131689748 = null;
  }
}
