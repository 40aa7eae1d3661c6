/*
 * Connects CalendarDetailActivity's annotated fields and click handler to its views; the
 * activity's ButterKnife.bind(this) call creates this binding. The constructor looks up each
 * required view by id, checks its type and assigns it to the activity's field. It routes taps on
 * the delete and share views to the activity's onClick through debouncing listeners. unbind
 * reverses all of this once: it nulls the fields and detaches both listeners.
 */
package com.cn.calralor.android.homepage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.calralor.R;
import com.cn.calralor.view.RTextView;

public class CalendarDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind, which is how a second unbind is detected.
   */
  private CalendarDetailActivity target;

  /**
   * Kept only so unbind can remove the click listeners from these views.
   */
  private View tvDeleteView;
  private View ivShareView;

  @UiThread
  public CalendarDetailActivity_ViewBinding(CalendarDetailActivity target) {
    // Uses the window's decor view as the root for all id lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CalendarDetailActivity_ViewBinding(final CalendarDetailActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing or the view has the wrong type. The quoted
    // description names the field in that error.
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
    target.llDaysSquare = Utils.findRequiredView(source, R.id.ll_days_square, "field 'llDaysSquare'");
    target.tvCalendarDay = Utils.findRequiredViewAsType(source, R.id.tv_calendar_day, "field 'tvCalendarDay'", TextView.class);
    target.tvCalendarWeek = Utils.findRequiredViewAsType(source, R.id.tv_calendar_week, "field 'tvCalendarWeek'", TextView.class);
    target.tvCalendarMonth = Utils.findRequiredViewAsType(source, R.id.tv_calendar_month, "field 'tvCalendarMonth'", TextView.class);
    target.tvSolarTerms = Utils.findRequiredViewAsType(source, R.id.tv_solar_terms, "field 'tvSolarTerms'", TextView.class);
    target.tvLunarCalendar = Utils.findRequiredViewAsType(source, R.id.tv_lunar_calendar, "field 'tvLunarCalendar'", TextView.class);
    target.etSlogan = Utils.findRequiredViewAsType(source, R.id.tv_slogan, "field 'etSlogan'", TextView.class);
    target.civPetHead = Utils.findRequiredViewAsType(source, R.id.civ_pet_head, "field 'civPetHead'", ImageView.class);
    target.tvPetText = Utils.findRequiredViewAsType(source, R.id.tv_pet_text, "field 'tvPetText'", TextView.class);
    target.tvTemperature = Utils.findRequiredViewAsType(source, R.id.tv_temperature, "field 'tvTemperature'", TextView.class);
    target.tvWeather = Utils.findRequiredViewAsType(source, R.id.tv_weather, "field 'tvWeather'", TextView.class);
    target.tvWindName = Utils.findRequiredViewAsType(source, R.id.tv_wind_name, "field 'tvWindName'", TextView.class);
    target.tvWind = Utils.findRequiredViewAsType(source, R.id.tv_wind, "field 'tvWind'", TextView.class);
    target.btvAirQuality = Utils.findRequiredViewAsType(source, R.id.rtv_air_quality, "field 'btvAirQuality'", RTextView.class);
    target.tvAirNum = Utils.findRequiredViewAsType(source, R.id.tv_air_num, "field 'tvAirNum'", TextView.class);
    target.btvWalkQuality = Utils.findRequiredViewAsType(source, R.id.rtv_walk_quality, "field 'btvWalkQuality'", RTextView.class);
    target.tvWalkNum = Utils.findRequiredViewAsType(source, R.id.tv_walk_num, "field 'tvWalkNum'", TextView.class);
    target.tvRecommend = Utils.findRequiredViewAsType(source, R.id.tv_recommend, "field 'tvRecommend'", TextView.class);
    View view;
    // tv_delete is bound both as a field, through castView, and as a click source routed to
    // onClick.
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onClick'");
    target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    tvDeleteView = view;
    // The debouncing listener drops repeated taps that arrive in quick succession, so a double tap
    // does not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // iv_share has no field; it is looked up only to attach the click handler.
    view = Utils.findRequiredView(source, R.id.iv_share, "method 'onClick'");
    ivShareView = view;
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
    CalendarDetailActivity target = this.target;
    // A second unbind fails here because target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the activity's view fields so they stop referring to the view tree.
    target.ivBg = null;
    target.llDaysSquare = null;
    target.tvCalendarDay = null;
    target.tvCalendarWeek = null;
    target.tvCalendarMonth = null;
    target.tvSolarTerms = null;
    target.tvLunarCalendar = null;
    target.etSlogan = null;
    target.civPetHead = null;
    target.tvPetText = null;
    target.tvTemperature = null;
    target.tvWeather = null;
    target.tvWindName = null;
    target.tvWind = null;
    target.btvAirQuality = null;
    target.tvAirNum = null;
    target.btvWalkQuality = null;
    target.tvWalkNum = null;
    target.tvRecommend = null;
    target.tvDelete = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the activity.
    tvDeleteView.setOnClickListener(null);
    tvDeleteView = null;
    ivShareView.setOnClickListener(null);
    ivShareView = null;
  }
}
