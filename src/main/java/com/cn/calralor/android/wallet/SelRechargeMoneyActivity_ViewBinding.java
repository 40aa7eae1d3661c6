/*
 * Binds SelRechargeMoneyActivity's title text and grid fields from a source view, and routes
 * clicks on the title-left icon to the activity's onClick. The one-argument constructor uses the
 * window's decor view as the source. unbind clears those fields and the click listener.
 */
package com.cn.calralor.android.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.calralor.R;
import com.cn.calralor.view.MostGridView;

public class SelRechargeMoneyActivity_ViewBinding implements Unbinder {
  private SelRechargeMoneyActivity target;

  private View titleLeftIconView;

  @UiThread
  public SelRechargeMoneyActivity_ViewBinding(SelRechargeMoneyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelRechargeMoneyActivity_ViewBinding(final SelRechargeMoneyActivity target, View source) {
    this.target = target;

    View view;
    // Fails if the id is missing or has the wrong type, naming the field in the error message.
    target.titleCenterText = Utils.findRequiredViewAsType(source, R.id.title_center_text, "field 'titleCenterText'", TextView.class);
    target.mostGv = Utils.findRequiredViewAsType(source, R.id.most_gv, "field 'mostGv'", MostGridView.class);
    view = Utils.findRequiredView(source, R.id.title_left_icon, "method 'onClick'");
    titleLeftIconView = view;
    // The debouncing listener filters rapid repeated clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelRechargeMoneyActivity target = this.target;
    // unbind may run only once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleCenterText = null;
    target.mostGv = null;

    // Detaching the listener means the icon view no longer holds a reference to the activity.
    titleLeftIconView.setOnClickListener(null);
    titleLeftIconView = null;
  }
}
