/*
 * Connects MultiEditTextActivity to its views. The constructor finds the title, confirm and edit
 * views under a root view, stores them in the activity's fields, and sends clicks on the confirm
 * text and back icon to onClick through debouncing listeners. unbind clears those fields and
 * listeners and may run only once; a second call throws IllegalStateException.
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

public class MultiEditTextActivity_ViewBinding implements Unbinder {
    private MultiEditTextActivity target;

    /**
     * Kept so unbind can remove their click listeners.
     */
    private View titleRightTvView;
    private View titleLeftIconView;

    @UiThread
    public MultiEditTextActivity_ViewBinding(MultiEditTextActivity target) {
        // Searches from the window's decor view, so setContentView must already have run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MultiEditTextActivity_ViewBinding(final MultiEditTextActivity target, View source) {
        this.target = target;

        target.titleCenterText = Utils.findRequiredViewAsType(source, R.id.title_center_text, "field 'titleCenterText'", TextView.class);
        View view;
        // A required lookup: if the layout has no such view it throws, and the message names the
        // field and method that needed it.
        view = Utils.findRequiredView(source, R.id.title_right_tv, "field 'titleRightTv' and method 'onClick'");
        target.titleRightTv = Utils.castView(view, R.id.title_right_tv, "field 'titleRightTv'",
                TextView.class);
        titleRightTvView = view;
        // The debouncing listener drops a click that comes too soon after another, so a quick
        // double tap on confirm calls onClick once.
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
        MultiEditTextActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleCenterText = null;
        target.titleRightTv = null;
        target.editext = null;

        titleRightTvView.setOnClickListener(null);
        titleRightTvView = null;
        titleLeftIconView.setOnClickListener(null);
        titleLeftIconView = null;
    }
}
