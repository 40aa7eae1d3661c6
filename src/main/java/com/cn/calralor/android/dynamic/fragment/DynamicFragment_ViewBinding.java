/*
 * Connects a DynamicFragment to the views of its inflated layout and later disconnects them. The
 * constructor copies five required views into the fragment's fields and sends taps on the share
 * icon to the fragment's onClick. unbind nulls those fields and detaches that listener. unbind can
 * succeed only once per binding: a second call finds target already null and throws
 * IllegalStateException.
 */
package com.cn.calralor.android.dynamic.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.calralor.R;

/**
 * 动态频道
 *
 */
public class DynamicFragment_ViewBinding implements Unbinder {
    private DynamicFragment target;

    /**
     * The share icon is kept here only so unbind can remove its click listener.
     */
    private View view2131689749;

    @UiThread
    public DynamicFragment_ViewBinding(final DynamicFragment target, View source) {
        this.target = target;

        // findRequiredView throws if the id is missing from source; the quoted text names the
        // field in that error.
        target.rlFixedTabs = Utils.findRequiredView(source, R.id.rl_fixed_tabs, "field 'rlFixedTabs'");
        target.rgDynamic = Utils.findRequiredViewAsType(source, R.id.rg_dynamic, "field 'rgDynamic'", RadioGroup.class);
        target.viewLineHot = Utils.findRequiredView(source, R.id.view_line_hot, "field 'viewLineHot'");
        target.viewLineNew = Utils.findRequiredView(source, R.id.view_line_new, "field 'viewLineNew'");
        target.viewLineFollow = Utils.findRequiredView(source, R.id.view_line_follow, "field 'viewLineFollow'");
        View view;
        view = Utils.findRequiredView(source, R.id.iv_share, "method 'onClick'");
        view2131689749 = view;
        // Butter Knife's DebouncingOnClickListener filters rapid repeat taps before doClick
        // forwards the view to target.onClick.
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
        DynamicFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlFixedTabs = null;
        target.rgDynamic = null;
        target.viewLineHot = null;
        target.viewLineNew = null;
        target.viewLineFollow = null;

        view2131689749.setOnClickListener(null);
        view2131689749 = null;
    }
}
