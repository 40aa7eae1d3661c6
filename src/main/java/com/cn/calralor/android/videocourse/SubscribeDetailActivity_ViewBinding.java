/*
 * Binds the views of a SubscribeDetailActivity layout to the activity's fields and sends clicks on
 * four of them to the activity's onClick. The constructor looks up each view by id under a source
 * view and fails if a view is missing or has the wrong type. It keeps the four clickable views in
 * its own fields. unbind must run after binding and only once: it nulls the activity's view
 * fields, detaches the four click listeners and drops its reference to the activity.
 */
package com.cn.calralor.android.videocourse;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.calralor.R;
import com.cn.calralor.view.VideoPlayView;

public class SubscribeDetailActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. unbind sets it to null, and that null is how a second unbind call
     * is detected.
     */
    private SubscribeDetailActivity target;

    /**
     * These clickable views are held here only so unbind can remove their listeners. The activity
     * keeps its own field for three of them but none for the award button.
     */
    private View viewTitleRight;
    private View viewTvCollect;
    private View viewIvTeacherHead;
    private View viewTvAward;

    @UiThread
    public SubscribeDetailActivity_ViewBinding(SubscribeDetailActivity target) {
        // Uses the window's decor view as the search root, so every id must exist in the
        // activity's content view; call this after setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SubscribeDetailActivity_ViewBinding(final SubscribeDetailActivity target, View source) {
        this.target = target;

        View view;
        // The description string goes into the error thrown when the id is not found, naming both
        // the field and the click handler that depend on it.
        view = Utils.findRequiredView(source, R.id.title_right_iv, "field 'ivTitleRight' and method 'onClick'");
        target.ivTitleRight = Utils.castView(view, R.id.title_right_iv, "field 'ivTitleRight'", ImageView.class);
        viewTitleRight = view;
        // DebouncingOnClickListener ignores a click that arrives while the previous one is still
        // being dispatched, so a rapid double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.videoPlayView = Utils.findRequiredViewAsType(source, R.id.view_play_video, "field 'videoPlayView'", VideoPlayView.class);
        target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
        target.tvSeeNum = Utils.findRequiredViewAsType(source, R.id.tv_see_num, "field 'tvSeeNum'", TextView.class);
        target.tvHotNum = Utils.findRequiredViewAsType(source, R.id.tv_hot_num, "field 'tvHotNum'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_collect, "field 'tvCollect' and method 'onClick'");
        target.tvCollect = Utils.castView(view, R.id.tv_collect, "field 'tvCollect'", TextView.class);
        viewTvCollect = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvIntro = Utils.findRequiredViewAsType(source, R.id.tv_intro, "field 'tvIntro'", TextView.class);
        target.llCourseIntros = Utils.findRequiredViewAsType(source, R.id.ll_course_intros, "field 'llCourseIntros'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_teacher_head, "field 'ivTeacherHead' and method 'onClick'");
        target.ivTeacherHead = Utils.castView(view, R.id.iv_teacher_head, "field 'ivTeacherHead'", ImageView.class);
        viewIvTeacherHead = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.tvTeacherTitle = Utils.findRequiredViewAsType(source, R.id.tv_teacher_title, "field 'tvTeacherTitle'", TextView.class);
        target.tvTeacherName = Utils.findRequiredViewAsType(source, R.id.tv_teacher_name, "field 'tvTeacherName'", TextView.class);
        // llOther is bound as a plain View with no cast, so its field on the activity only has to
        // accept a View.
        target.llOther = Utils.findRequiredView(source, R.id.ll_other, "field 'llOther'");
        target.rvOther = Utils.findRequiredViewAsType(source, R.id.rv_other, "field 'rvOther'", RecyclerView.class);
        // The award button is wired to onClick only. No activity field receives it, so unbind only
        // removes its listener.
        view = Utils.findRequiredView(source, R.id.tv_award, "method 'onClick'");
        viewTvAward = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SubscribeDetailActivity target = this.target;
        // Reading and clearing the target first makes a second unbind fail at once instead of
        // nulling the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivTitleRight = null;
        target.videoPlayView = null;
        target.ivCover = null;
        target.tvSeeNum = null;
        target.tvHotNum = null;
        target.tvCollect = null;
        target.tvName = null;
        target.tvIntro = null;
        target.llCourseIntros = null;
        target.ivTeacherHead = null;
        target.tvTeacherTitle = null;
        target.tvTeacherName = null;
        target.llOther = null;
        target.rvOther = null;

        // Removing the listeners releases the anonymous classes, each of which holds the activity.
        viewTitleRight.setOnClickListener(null);
        viewTitleRight = null;
        viewTvCollect.setOnClickListener(null);
        viewTvCollect = null;
        viewIvTeacherHead.setOnClickListener(null);
        viewIvTeacherHead = null;
        viewTvAward.setOnClickListener(null);
        viewTvAward = null;
    }
}
