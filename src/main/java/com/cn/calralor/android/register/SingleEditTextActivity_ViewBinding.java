/*
 * Wires SingleEditTextActivity's annotated fields and click handler to views in its layout, and
 * undoes that on unbind. The one-argument constructor searches the window's decor view, and the
 * two-argument one fills the three view fields. It routes clicks on the right title text and the
 * left icon to target.onClick through debouncing listeners. The two clickable views are kept so
 * that unbind can clear their listeners.
 */
package com.cn.calralor.android.register;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.calralor.R;

public class SingleEditTextActivity_ViewBinding implements Unbinder {
  private SingleEditTextActivity target;

  private View titleRightTvView;
  private View titleLeftIconView;

  @UiThread
  public SingleEditTextActivity_ViewBinding(SingleEditTextActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SingleEditTextActivity_ViewBinding(final SingleEditTextActivity target, View source) {
    this.target = target;

    target.titleCenterText = Utils.findRequiredViewAsType(source, R.id.title_center_text, "field 'titleCenterText'", TextView.class);
    View view;
    // One lookup serves both the field and the click listener, and the message names both so that
    // a missing view reports what needed it.
    view = Utils.findRequiredView(source, R.id.title_right_tv, "field 'titleRightTv' and method 'onClick'");
    target.titleRightTv = Utils.castView(view, R.id.title_right_tv, "field 'titleRightTv'", TextView.class);
    titleRightTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.editext = Utils.findRequiredViewAsType(source, R.id.editext, "field 'editext'", EditText.class);
    view = Utils.findRequiredView(source, R.id.title_left_icon, "method 'onClick'");
    titleLeftIconView = view;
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
    SingleEditTextActivity target = this.target;
    // A second unbind fails fast, because the first call sets target to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleCenterText = null;
    target.titleRightTv = null;
    target.editext = null;

    // Clearing the listeners drops the views' references to the activity that the anonymous
    // listeners hold.
    titleRightTvView.setOnClickListener(null);
    titleRightTvView = null;
    titleLeftIconView.setOnClickListener(null);
    titleLeftIconView = null;
  }
}
