/*
 * Connects a target activity's view fields to views found by resource id under a root view, and
 * clears them again, following the Butter Knife Unbinder contract. The one-argument constructor
 * uses the activity window's decor view as that root and passes it to the two-argument
 * constructor, which fills every field. unbind then nulls the same fields. It works once per
 * binding, because a second call finds the target already cleared and throws.
 */
package com.cn.calralor.android.videocourse;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.calralor.R;
import com.cn.calralor.view.VideoPlayView;

public class PreSubscribeDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind. A null value is how a repeated unbind is
   * detected.
   */
  private PreSubscribeDetailActivity target;

  @UiThread
  public PreSubscribeDetailActivity_ViewBinding(PreSubscribeDetailActivity target) {
    // The decor view is the window's top-level view, so this must run after the activity has set
    // its content view, or the required lookups below will not find their ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PreSubscribeDetailActivity_ViewBinding(PreSubscribeDetailActivity target, View source) {
    this.target = target;

    // Each lookup is required: Butter Knife throws if the id is absent under source or the view
    // has another type. The quoted text names the field in that error.
    target.ivTitleRight = Utils.findRequiredViewAsType(source, R.id.title_right_iv, "field 'ivTitleRight'", ImageView.class);
    target.videoPlayView = Utils.findRequiredViewAsType(source, R.id.view_play_video, "field 'videoPlayView'", VideoPlayView.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    target.tvSeeNum = Utils.findRequiredViewAsType(source, R.id.tv_see_num, "field 'tvSeeNum'", TextView.class);
    target.tvHotNum = Utils.findRequiredViewAsType(source, R.id.tv_hot_num, "field 'tvHotNum'", TextView.class);
    target.tvCollect = Utils.findRequiredViewAsType(source, R.id.tv_collect, "field 'tvCollect'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvIntro = Utils.findRequiredViewAsType(source, R.id.tv_intro, "field 'tvIntro'", TextView.class);
    target.llCourseIntros = Utils.findRequiredViewAsType(source, R.id.ll_course_intros, "field 'llCourseIntros'", LinearLayout.class);
    target.ivTeacherHead = Utils.findRequiredViewAsType(source, R.id.iv_teacher_head, "field 'ivTeacherHead'", ImageView.class);
    target.tvTeacherTitle = Utils.findRequiredViewAsType(source, R.id.tv_teacher_title, "field 'tvTeacherTitle'", TextView.class);
    target.tvTeacherName = Utils.findRequiredViewAsType(source, R.id.tv_teacher_name, "field 'tvTeacherName'", TextView.class);
    // This is the only field bound as a plain View, so no type check or cast is applied.
    target.llOther = Utils.findRequiredView(source, R.id.ll_other, "field 'llOther'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PreSubscribeDetailActivity target = this.target;
    // Makes unbind one-shot, because the first call leaves this.target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that this binding object no longer references the activity.
    this.target = null;

    // Dropping every view reference means the activity stops holding views through these fields
    // after unbind.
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
  }
}
