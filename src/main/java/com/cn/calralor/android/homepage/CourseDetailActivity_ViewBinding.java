/*
 * Binds the views of a CourseDetailActivity layout to the activity's fields and sends clicks on
 * five of them to the activity's single onClick method. The constructor looks up each view by id
 * under a root view, which is the window's decor view when none is given, and fails on the first
 * id that is missing or has the wrong type. The five clickable views are also kept in this
 * object's own fields so unbind can detach their listeners later. unbind nulls every bound field
 * on the activity and may run only once per binding, since a second call throws.
 */
package com.cn.calralor.android.homepage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.calralor.R;
import com.cn.calralor.view.VideoPlayView;

public class CourseDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the bound views; unbind sets this to null, and that null value is what
   * marks the bindings as cleared.
   */
  private CourseDetailActivity target;

  /**
   * These five fields hold the views that get click listeners, including tv_buy and tv_check_all,
   * which have no field on the activity, so unbind can still reach them.
   */
  private View rlMoreCourseIntroView;

  private View rlMoreTeacherIntroView;

  private View tvBuyGoodsView;

  private View tvBuyView;

  private View tvCheckAllView;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set or the required lookups fail.
   */
  @UiThread
  public CourseDetailActivity_ViewBinding(CourseDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The order of lookups does not matter for correctness, but each required lookup stops
   * construction at the first missing view.
   */
  @UiThread
  public CourseDetailActivity_ViewBinding(final CourseDetailActivity target, View source) {
    this.target = target;

    // Scratch variable reused for each clickable view, which is needed both for the target field
    // and for attaching the listener.
    View view;
    // findRequiredViewAsType both finds the id under source and checks the class; the quoted
    // description is used only to name the field in the error message.
    target.videoPlayView = Utils.findRequiredViewAsType(source, R.id.view_play_video, "field 'videoPlayView'", VideoPlayView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.rlCourseInfo = Utils.findRequiredView(source, R.id.rl_course_intros, "field 'rlCourseInfo'");
    target.llCourseIntros = Utils.findRequiredViewAsType(source, R.id.ll_course_intros, "field 'llCourseIntros'", LinearLayout.class);
    // The description names both the field and the onClick method, because this one view serves as
    // both.
    view = Utils.findRequiredView(source, R.id.rl_more_course_intro, "field 'rlMoreCourseIntro' and method 'onClick'");
    target.rlMoreCourseIntro = view;
    rlMoreCourseIntroView = view;
    // The debouncing listener ignores further clicks until its reset runs on the main thread, so a
    // quick double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five listeners forward to the same target.onClick, which must tell the views apart
        // by the id of p0.
        target.onClick(p0);
      }
    });
    target.rlTeacherInfo = Utils.findRequiredView(source, R.id.rl_teacher_info, "field 'rlTeacherInfo'");
    target.llTeacherIntros = Utils.findRequiredViewAsType(source, R.id.ll_teacher_intros, "field 'llTeacherIntros'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_more_teacher_intro, "field 'rlMoreTeacherIntro' and method 'onClick'");
    target.rlMoreTeacherIntro = view;
    rlMoreTeacherIntroView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivTeacherHead = Utils.findRequiredViewAsType(source, R.id.iv_teacher_head, "field 'ivTeacherHead'", ImageView.class);
    target.tvTeacherName = Utils.findRequiredViewAsType(source, R.id.tv_teacher_name, "field 'tvTeacherName'", TextView.class);
    target.tvTeacherTitle = Utils.findRequiredViewAsType(source, R.id.tv_teacher_title, "field 'tvTeacherTitle'", TextView.class);
    target.llCourseGoods1 = Utils.findRequiredViewAsType(source, R.id.ll_course_goods_1, "field 'llCourseGoods1'", LinearLayout.class);
    target.llCourseGoods = Utils.findRequiredViewAsType(source, R.id.ll_course_goods, "field 'llCourseGoods'", LinearLayout.class);
    target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
    target.tvCountPrice = Utils.findRequiredViewAsType(source, R.id.tv_count_price, "field 'tvCountPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_buy_goods, "field 'tvBuyGoods' and method 'onClick'");
    // castView checks the type of the view already found, so that one instance fills the typed
    // field and also keeps the listener.
    target.tvBuyGoods = Utils.castView(view, R.id.tv_buy_goods, "field 'tvBuyGoods'", TextView.class);
    tvBuyGoodsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llOther = Utils.findRequiredView(source, R.id.ll_other, "field 'llOther'");
    target.rvOther = Utils.findRequiredViewAsType(source, R.id.rv_other, "field 'rvOther'", RecyclerView.class);
    // tv_buy is bound only for its click, so the activity gets no field for it.
    view = Utils.findRequiredView(source, R.id.tv_buy, "method 'onClick'");
    tvBuyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_check_all, "method 'onClick'");
    tvCheckAllView = view;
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
    CourseDetailActivity target = this.target;
    // Guards against a second unbind, which would otherwise dereference a null target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoPlayView = null;
    target.tvTime = null;
    target.tvName = null;
    target.rlCourseInfo = null;
    target.llCourseIntros = null;
    target.rlMoreCourseIntro = null;
    target.rlTeacherInfo = null;
    target.llTeacherIntros = null;
    target.rlMoreTeacherIntro = null;
    target.ivTeacherHead = null;
    target.tvTeacherName = null;
    target.tvTeacherTitle = null;
    target.llCourseGoods1 = null;
    target.llCourseGoods = null;
    target.rlBottom = null;
    target.tvCountPrice = null;
    target.tvBuyGoods = null;
    target.llOther = null;
    target.rvOther = null;

    // Removing the listeners drops the anonymous classes that captured target, so the views stop
    // referring to the activity.
    rlMoreCourseIntroView.setOnClickListener(null);
    rlMoreCourseIntroView = null;
    rlMoreTeacherIntroView.setOnClickListener(null);
    rlMoreTeacherIntroView = null;
    tvBuyGoodsView.setOnClickListener(null);
    tvBuyGoodsView = null;
    tvBuyView.setOnClickListener(null);
    tvBuyView = null;
    tvCheckAllView.setOnClickListener(null);
    tvCheckAllView = null;
  }
}
