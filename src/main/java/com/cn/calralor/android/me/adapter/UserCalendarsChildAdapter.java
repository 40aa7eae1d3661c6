/*
 * Binds one calendar card: a background picture, plus a framed square whose drawable and text
 * colour depend on the card's templateId. It also fills the day, week, year/month, solar term and
 * lunar date texts. Views are looked up from the holder on each bind, and the whole card is filled
 * from one HomeCalendar.
 */
package com.cn.calralor.android.me.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.homepage.entity.HomeCalendar;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.view.recyclerview.BaseListAdapter;
import com.cn.calralor.view.recyclerview.BaseViewHolder;

public class UserCalendarsChildAdapter extends BaseListAdapter<HomeCalendar> {
    public UserCalendarsChildAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreate(ViewGroup parent, int viewType) {
        return new BaseViewHolder(View.inflate(context, R.layout.item_user_calendars_child_item, null));
    }

    @Override
    public void onBind(BaseViewHolder holder, int realPosition, HomeCalendar item) {
        ImageView ivBg = holder.getView(R.id.iv_bg);
        ImageLoader.displayImage(context,item.calendarPic,ivBg);
        View llDaysSquare = holder.getView(R.id.ll_days_square);
        TextView tvCalendarDay =holder.getView(R.id.tv_calendar_day);
        TextView tvCalendarWeek =holder.getView(R.id.tv_calendar_week);
        TextView tvCalendarMonth =holder.getView(R.id.tv_calendar_month);
        TextView tvSolarTerms = holder.getView( R.id.tv_solar_terms);
        TextView tvLunarCalendar =holder.getView( R.id.tv_lunar_calendar);

        // templateId values 1 to 4 each pick a square background drawable and one colour shared by
        // all five texts; templates 1 and 3 use the same colour string and differ only in the
        // drawable. Any other id changes neither, leaving whatever the inflated layout or an
        // earlier bind on this holder set.
        if (item.templateId == 4) {
            llDaysSquare.setBackgroundResource(R.drawable.bg_home_square_black_s);
            // Color.parseColor takes a "#RRGGBB" string and throws IllegalArgumentException on a
            // malformed one; each call here parses the string again.
            tvCalendarDay.setTextColor(Color.parseColor("#262626"));
            tvCalendarWeek.setTextColor(Color.parseColor("#262626"));
            tvCalendarMonth.setTextColor(Color.parseColor("#262626"));
            tvSolarTerms.setTextColor(Color.parseColor("#262626"));
            tvLunarCalendar.setTextColor(Color.parseColor("#262626"));
        } else if (item.templateId == 1) {
            llDaysSquare.setBackgroundResource(R.drawable.bg_home_square_white_s);
            tvCalendarDay.setTextColor(Color.parseColor("#ffffff"));
            tvCalendarWeek.setTextColor(Color.parseColor("#ffffff"));
            tvCalendarMonth.setTextColor(Color.parseColor("#ffffff"));
            tvSolarTerms.setTextColor(Color.parseColor("#ffffff"));
            tvLunarCalendar.setTextColor(Color.parseColor("#ffffff"));
        } else if (item.templateId == 2) {
            llDaysSquare.setBackgroundResource(R.drawable.bg_home_square_pink_s);
            tvCalendarDay.setTextColor(Color.parseColor("#f86f6f"));
            tvCalendarWeek.setTextColor(Color.parseColor("#f86f6f"));
            tvCalendarMonth.setTextColor(Color.parseColor("#f86f6f"));
            tvSolarTerms.setTextColor(Color.parseColor("#f86f6f"));
            tvLunarCalendar.setTextColor(Color.parseColor("#f86f6f"));
        } else if (item.templateId == 3) {
            llDaysSquare.setBackgroundResource(R.drawable.bg_home_square_red_s);
            tvCalendarDay.setTextColor(Color.parseColor("#ffffff"));
            tvCalendarWeek.setTextColor(Color.parseColor("#ffffff"));
            tvCalendarMonth.setTextColor(Color.parseColor("#ffffff"));
            tvSolarTerms.setTextColor(Color.parseColor("#ffffff"));
            tvLunarCalendar.setTextColor(Color.parseColor("#ffffff"));
        }
        ImageLoader.displayImage(context, item.calendarPic, ivBg);
        tvCalendarDay.setText(item.day);
        tvCalendarWeek.setText(item.week);
        // Year and month are joined with a slash exactly as they are, without padding or
        // reformatting, so a month value of 7 shows as the year followed by "/7".
        tvCalendarMonth.setText(item.year + "/" + item.month);
        // solarTerms and lunar are set directly; an empty value leaves the text view blank but
        // still visible.
        tvSolarTerms.setText(item.solarTerms);
        tvLunarCalendar.setText(item.lunar);
    }
}
