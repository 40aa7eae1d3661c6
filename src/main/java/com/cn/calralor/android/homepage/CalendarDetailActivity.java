/*
 * Loads one saved calendar card by id and renders it: date, lunar and solar-term text, an optional
 * pet image, weather, and air and walking indexes with colour-coded badges. The detail response
 * also sets the text colour scheme through changeColor and caches a share URL. The share button
 * uses the cached URL if there is one and otherwise requests an image URL from the server. The
 * delete button is shown only to the logged-in user whose id matches the "info" extra; after
 * confirmation it deletes the calendar and finishes with RESULT_OK.
 */
package com.cn.calralor.android.homepage;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.calralor.R;
import com.cn.calralor.android.homepage.entity.CalendarDetailRes;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.commonlib.callback.HttpResponseListener;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.commonlib.net.HttpManager;
import com.cn.calralor.dialog.ShareImagePop;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.entity.ShareCalendarRes;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.view.RTextView;

public class CalendarDetailActivity extends BaseActivity {
    @BindView(R.id.iv_bg)
    ImageView ivBg;
    @BindView(R.id.ll_days_square)
    View llDaysSquare;
    @BindView(R.id.tv_calendar_day)
    TextView tvCalendarDay;
    @BindView(R.id.tv_calendar_week)
    TextView tvCalendarWeek;
    @BindView(R.id.tv_calendar_month)
    TextView tvCalendarMonth;
    @BindView(R.id.tv_solar_terms)
    TextView tvSolarTerms;
    @BindView(R.id.tv_lunar_calendar)
    TextView tvLunarCalendar;
    @BindView(R.id.tv_slogan)
    TextView etSlogan;
    @BindView(R.id.civ_pet_head)
    ImageView civPetHead;
    @BindView(R.id.tv_pet_text)
    TextView tvPetText;
    @BindView(R.id.tv_temperature)
    TextView tvTemperature;
    @BindView(R.id.tv_weather)
    TextView tvWeather;
    @BindView(R.id.tv_wind_name)
    TextView tvWindName;
    @BindView(R.id.tv_wind)
    TextView tvWind;
    @BindView(R.id.rtv_air_quality)
    RTextView btvAirQuality;
    @BindView(R.id.tv_air_num)
    TextView tvAirNum;
    @BindView(R.id.rtv_walk_quality)
    RTextView btvWalkQuality;
    @BindView(R.id.tv_walk_num)
    TextView tvWalkNum;
    @BindView(R.id.tv_recommend)
    TextView tvRecommend;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    /**
     * Calendar id from the string extra "id". It is used by the detail, share-image and delete
     * requests.
     */
    private String calendarId;
    /**
     * Owner id from the "info" extra, defaulting to "". It is compared with the logged-in user's
     * id to decide whether delete is visible.
     */
    private String targetUserId;
    /**
     * Filled from the detail response. While it is non-empty, share opens the popup without a
     * network call.
     */
    private String shareUrl;


    @Override
    protected void initIntentData(Bundle data) {
        calendarId = data.getString("id");
        targetUserId = data.getString("info", "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_detail);
        ButterKnife.bind(this);
        getCalendarDetail();
    }


    private void getCalendarDetail() {
        mProgressBar.show();
        HttpManager.request(UriUtil.userCalendarDetail(calendarId), new HttpResponseListener<CalendarDetailRes>() {
            @Override
            public void onSucceed(CalendarDetailRes data) {
                setCalendarData(data.calendar);
            }

            @Override
            public void onFinish() {
                mProgressBar.dismiss();
            }

        });
    }

    private void setCalendarData(final CalendarDetailRes.CalendarDetail data) {
        // The template id picks the colour scheme before the text is set; any value other than 1
        // to 4 leaves the layout's default colours.
        changeColor(data.templateId);
        shareUrl = data.shareUrl;
        ImageLoader.displayImage(this, data.calendarPic, ivBg);
        tvCalendarDay.setText(data.day);
        tvCalendarWeek.setText(data.week);
        tvCalendarMonth.setText(data.year + "/" + data.month);
        tvSolarTerms.setText(data.solarTerms);
        tvLunarCalendar.setText(data.lunar);
        etSlogan.setText(data.userText);
        // With no pet picture both pet views become INVISIBLE. They still take up space, so the
        // layout does not shift.
        if (TextUtils.isEmpty(data.petHeadPic)) {
            civPetHead.setVisibility(View.INVISIBLE);
            tvPetText.setVisibility(View.INVISIBLE);
        } else {
            civPetHead.setVisibility(View.VISIBLE);
            tvPetText.setVisibility(View.VISIBLE);
            ImageLoader.displayImage(this, data.petHeadPic, civPetHead);
            tvPetText.setText("#" + data.petWord + "#");


        }
        tvTemperature.setText(data.temp);
        tvWeather.setText(data.weather);
        tvWindName.setText(data.windDirection);
        tvWind.setText(data.windStrength);
        // AQI badge colour bands: up to 50 is the first colour, above 100 the second, and 51 to
        // 100 the third. For example, an aqi of 80 fails both tests and takes the else colour.
        if (data.aqi <= 50) {
            btvAirQuality.setBackgroundColorNormal(Color.parseColor("#3cb0b2"));
        } else if (data.aqi > 100) {
            btvAirQuality.setBackgroundColorNormal(Color.parseColor("#cdcdcd"));
        } else {
            btvAirQuality.setBackgroundColorNormal(Color.parseColor("#b0b23c"));
        }
        btvAirQuality.setText(data.quality);
        tvAirNum.setText(String.valueOf(data.aqi));

        // Walking-index bands run the other way round: above 70 gets the first colour, 45 or below
        // the grey one, and 46 to 70 the middle one. For example, a dqi of 60 lands in the else
        // branch.
        if (data.dqi > 70) {
            btvWalkQuality.setBackgroundColorNormal(Color.parseColor("#3cb0b2"));
        } else if (data.dqi <= 45) {
            btvWalkQuality.setBackgroundColorNormal(Color.parseColor("#cdcdcd"));
        } else {
            btvWalkQuality.setBackgroundColorNormal(Color.parseColor("#b0b23c"));
        }
        btvWalkQuality.setText(data.dquality);
        tvWalkNum.setText(String.valueOf(data.dqi));

        tvRecommend.setText(data.calendarText);
        // The user id is turned into a string so it can be compared with the string extra. Without
        // a login the second check is skipped.
        if (spManager.isLogin() && String.valueOf(spManager.getUser().id).equals(targetUserId)) {
            tvDelete.setVisibility(View.VISIBLE);
        } else {
            tvDelete.setVisibility(View.GONE);
        }

    }

    /**
     * Each recognised template sets the square background and the text colours. Template 3 gives
     * the pet text and slogan a different colour from the date texts.
     */
    private void changeColor(int colorType) {
        if (colorType == 4) {
            llDaysSquare.setBackgroundResource(R.drawable.bg_home_square_black);
            tvCalendarDay.setTextColor(Color.parseColor("#262626"));
            tvCalendarWeek.setTextColor(Color.parseColor("#262626"));
            tvCalendarMonth.setTextColor(Color.parseColor("#262626"));
            tvSolarTerms.setTextColor(Color.parseColor("#262626"));
            tvLunarCalendar.setTextColor(Color.parseColor("#262626"));
            tvPetText.setTextColor(Color.parseColor("#262626"));
            etSlogan.setTextColor(Color.parseColor("#262626"));

        } else if (colorType == 1) {
            llDaysSquare.setBackgroundResource(R.drawable.bg_home_square_white);
            tvCalendarDay.setTextColor(Color.parseColor("#ffffff"));
            tvCalendarWeek.setTextColor(Color.parseColor("#ffffff"));
            tvCalendarMonth.setTextColor(Color.parseColor("#ffffff"));
            tvSolarTerms.setTextColor(Color.parseColor("#ffffff"));
            tvLunarCalendar.setTextColor(Color.parseColor("#ffffff"));
            tvPetText.setTextColor(Color.parseColor("#ffffff"));
            etSlogan.setTextColor(Color.parseColor("#ffffff"));
        } else if (colorType == 2) {
            llDaysSquare.setBackgroundResource(R.drawable.bg_home_square_pink);
            tvCalendarDay.setTextColor(Color.parseColor("#f86f6f"));
            tvCalendarWeek.setTextColor(Color.parseColor("#f86f6f"));
            tvCalendarMonth.setTextColor(Color.parseColor("#f86f6f"));
            tvSolarTerms.setTextColor(Color.parseColor("#f86f6f"));
            tvLunarCalendar.setTextColor(Color.parseColor("#f86f6f"));
            tvPetText.setTextColor(Color.parseColor("#f86f6f"));
            etSlogan.setTextColor(Color.parseColor("#f86f6f"));
        } else if (colorType == 3) {
            llDaysSquare.setBackgroundResource(R.drawable.bg_home_square_red);
            tvCalendarDay.setTextColor(Color.parseColor("#ffffff"));
            tvCalendarWeek.setTextColor(Color.parseColor("#ffffff"));
            tvCalendarMonth.setTextColor(Color.parseColor("#ffffff"));
            tvSolarTerms.setTextColor(Color.parseColor("#ffffff"));
            tvLunarCalendar.setTextColor(Color.parseColor("#ffffff"));
            tvPetText.setTextColor(Color.parseColor("#930000"));
            etSlogan.setTextColor(Color.parseColor("#930000"));
        }
    }

    private void deleteCalendar() {
        mProgressBar.show();
        HttpManager.request(UriUtil.deleteCalendar(spManager.getUser().id, calendarId), new HttpResponseListener<BaseEntity>() {
            @Override
            public void onSucceed(BaseEntity data) {
                // Reports RESULT_OK to the activity that started this one before closing.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFinish() {
                mProgressBar.dismiss();
            }
        });
    }

    private void showSharePop(String shareUrl) {
        new ShareImagePop(getThisActivity(),ivBg,shareUrl).show();
    }

    /**
     * From onClick this is only reached when shareUrl is empty. The fetched URL is not stored in
     * shareUrl, so each such tap sends the request again.
     */
    private void getShareImage(){
        if (!TextUtils.isEmpty(shareUrl)){
            showSharePop(shareUrl);
        }
        mProgressBar.show();
        HttpManager.request(UriUtil.shareCalendarImage(calendarId), new HttpResponseListener<ShareCalendarRes>() {
            @Override
            public void onSucceed(ShareCalendarRes data) {
                showSharePop(data.shareUrl);
            }

            @Override
            public void onFinish() {
                mProgressBar.dismiss();
            }
        });
    }

    @OnClick({R.id.iv_share, R.id.tv_delete})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_share:
                // A cached URL opens the popup right away. The return skips the network fetch.
                if (!TextUtils.isEmpty(shareUrl)){
                    showSharePop(shareUrl);
                    return;
                }
                getShareImage();
                break;
            case R.id.tv_delete:
                // Deletion needs a calendar id and goes through a confirm dialog. The negative
                // button has a null listener, so it only dismisses.
                if (!TextUtils.isEmpty(calendarId)) {
                    new AlertDialog.Builder(this)
                            .setMessage("确认删除当前日历?")
                            .setNegativeButton("取消",null)
                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    deleteCalendar();
                                }
                            }).show();
                }
                break;
        }
    }


    @Override
    protected void onDestroy() {
        // Any exception from the superclass teardown is printed and swallowed, so it does not
        // escape onDestroy.
        try {
            super.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
