/*
 * Lets the user choose one of four colour templates for a home calendar card, shows a live
 * preview, and saves the choice to the server. initIntentData parses the calendar and the pet from
 * JSON strings, and onCreate binds the views and fills the preview from them. changeColor both
 * records the chosen template in newColorType and restyles the preview. Tapping next sends that
 * template id, and on success the activity returns it to the caller as the "type" result and
 * closes.
 */
package com.cn.calralor.android.homepage;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.cn.calralor.R;
import com.cn.calralor.android.homepage.entity.HomeCalendar;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.commonlib.callback.HttpResponseListener;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.commonlib.net.HttpManager;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.entity.Pet;
import com.cn.calralor.utils.UriUtil;

public class EditHomeTextColorActivity extends BaseActivity {

    @BindView(R.id.iv_bg)
    ImageView ivBg;
    @BindView(R.id.tv_pet_text)
    TextView tvPetText;
    @BindView(R.id.tv_calendar_month)
    TextView tvCalendarMonth;
    @BindView(R.id.tv_calendar_week)
    TextView tvCalendarWeek;
    @BindView(R.id.tv_calendar_day)
    TextView tvCalendarDay;
    @BindView(R.id.tv_solar_terms)
    TextView tvSolarTerms;
    @BindView(R.id.tv_lunar_calendar)
    TextView tvLunarCalendar;
    @BindView(R.id.tv_slogan)
    TextView etSlogan;
    @BindView(R.id.civ_pet_head)
    ImageView ivPetHead;
    @BindView(R.id.iv_check_1)
    ImageView ivCheck1;
    @BindView(R.id.iv_check_2)
    ImageView ivCheck2;
    @BindView(R.id.iv_check_3)
    ImageView ivCheck3;
    @BindView(R.id.iv_check_4)
    ImageView ivCheck4;
    @BindView(R.id.iv_camera)
    ImageView ivCamera;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.iv_edit)
    ImageView ivEdit;
    @BindView(R.id.ll_days_square)
    View llDaysSquare;

    /**
     * Calendar shown in the preview; while it is null nothing is drawn and next sends no request.
     */
    private HomeCalendar homeCalendar;
    /**
     * Chosen template, 1 to 4 when set from a check row; it stays 0 until changeColor first runs,
     * and it is both sent to the server and returned as the result.
     */
    private int newColorType;
    /**
     * Optional pet; without it the head image and the pet caption are left as in the layout.
     */
    private Pet petItem;

    /**
     * The "data" and "info" strings are JSON, parsed with fastjson into the calendar and the pet.
     */
    @Override
    protected void initIntentData(Bundle savedInstanceState) {
        homeCalendar = JSON.parseObject(savedInstanceState.getString("data"), HomeCalendar.class);
        petItem = JSON.parseObject(savedInstanceState.getString("info"), Pet.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_home_text_color);
        ButterKnife.bind(this);
        setCalendarData();
    }

    /**
     * changeColor runs with the calendar's current templateId, so the saved template is
     * pre-selected and would be sent unchanged if next is tapped straight away.
     */
    private void setCalendarData() {
        if (homeCalendar != null) {
            if (petItem != null) {
                ImageLoader.displayImage(this, petItem.headPic, ivPetHead);
                // The pet name is wrapped in a # on each side, for example #Bean#.
                tvPetText.setText("#" + petItem.name + "#");
            }
            changeColor(homeCalendar.templateId);
            ImageLoader.displayImage(this, homeCalendar.calendarPic, ivBg);
            tvCalendarDay.setText(homeCalendar.day);
            tvCalendarWeek.setText(homeCalendar.week);
            // Year and month are joined with a slash into one label.
            tvCalendarMonth.setText(homeCalendar.year + "/" + homeCalendar.month);
            tvSolarTerms.setText(homeCalendar.solarTerms);
            tvLunarCalendar.setText(homeCalendar.lunar);
            etSlogan.setText(homeCalendar.userText);
        }
    }

    /**
     * Shows the check mark only on the row matching type and applies that template's look; for any
     * value other than 1 to 4 all four checks are hidden, the colours stay as they were, and the
     * value is still stored.
     */
    private void changeColor(int type) {
        newColorType = type;
        ivCheck1.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        ivCheck2.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
        ivCheck3.setVisibility(type == 3 ? View.VISIBLE : View.GONE);
        ivCheck4.setVisibility(type == 4 ? View.VISIBLE : View.GONE);
        // Every branch sets the same eleven things: the square background, three icon images and
        // seven text colours, so switching templates fully overwrites the previous look.
        if (type == 4) {
            llDaysSquare.setBackgroundResource(R.drawable.bg_home_square_black);
            ivCamera.setImageResource(R.drawable.icon_home_camera_black);
            ivShare.setImageResource(R.drawable.icon_home_share_black);
            ivEdit.setImageResource(R.drawable.icon_home_edit_black);
            tvCalendarDay.setTextColor(Color.parseColor("#262626"));
            tvCalendarWeek.setTextColor(Color.parseColor("#262626"));
            tvCalendarMonth.setTextColor(Color.parseColor("#262626"));
            tvSolarTerms.setTextColor(Color.parseColor("#262626"));
            tvLunarCalendar.setTextColor(Color.parseColor("#262626"));
            tvPetText.setTextColor(Color.parseColor("#262626"));
            etSlogan.setTextColor(Color.parseColor("#262626"));
        } else if (type == 1) {
            llDaysSquare.setBackgroundResource(R.drawable.bg_home_square_white);
            ivCamera.setImageResource(R.drawable.icon_home_camera_white);
            ivShare.setImageResource(R.drawable.icon_home_share_white);
            ivEdit.setImageResource(R.drawable.icon_home_edit_white);
            tvCalendarDay.setTextColor(Color.parseColor("#ffffff"));
            tvCalendarWeek.setTextColor(Color.parseColor("#ffffff"));
            tvCalendarMonth.setTextColor(Color.parseColor("#ffffff"));
            tvSolarTerms.setTextColor(Color.parseColor("#ffffff"));
            tvLunarCalendar.setTextColor(Color.parseColor("#ffffff"));
            tvPetText.setTextColor(Color.parseColor("#ffffff"));
            etSlogan.setTextColor(Color.parseColor("#ffffff"));
        } else if (type == 2) {
            llDaysSquare.setBackgroundResource(R.drawable.bg_home_square_pink);
            ivCamera.setImageResource(R.drawable.icon_home_camera_pink);
            ivShare.setImageResource(R.drawable.icon_home_share_pink);
            ivEdit.setImageResource(R.drawable.icon_home_edit_pink);
            tvCalendarDay.setTextColor(Color.parseColor("#f86f6f"));
            tvCalendarWeek.setTextColor(Color.parseColor("#f86f6f"));
            tvCalendarMonth.setTextColor(Color.parseColor("#f86f6f"));
            tvSolarTerms.setTextColor(Color.parseColor("#f86f6f"));
            tvLunarCalendar.setTextColor(Color.parseColor("#f86f6f"));
            tvPetText.setTextColor(Color.parseColor("#f86f6f"));
            etSlogan.setTextColor(Color.parseColor("#f86f6f"));
        } else if (type == 3) {
            llDaysSquare.setBackgroundResource(R.drawable.bg_home_square_red);
            ivCamera.setImageResource(R.drawable.icon_home_camera_red);
            ivShare.setImageResource(R.drawable.icon_home_share_red);
            ivEdit.setImageResource(R.drawable.icon_home_edit_red);
            tvCalendarDay.setTextColor(Color.parseColor("#ffffff"));
            tvCalendarWeek.setTextColor(Color.parseColor("#ffffff"));
            tvCalendarMonth.setTextColor(Color.parseColor("#ffffff"));
            tvSolarTerms.setTextColor(Color.parseColor("#ffffff"));
            tvLunarCalendar.setTextColor(Color.parseColor("#ffffff"));
            tvPetText.setTextColor(Color.parseColor("#930000"));
            etSlogan.setTextColor(Color.parseColor("#930000"));
        }
    }

    @OnClick({R.id.tv_cancel, R.id.tv_next, R.id.ll_check_1, R.id.ll_check_2, R.id.ll_check_3, R.id.ll_check_4})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_next:
                // Without a calendar id there is nothing to update, so next does nothing.
                if (homeCalendar != null) {
                    // For template 4 this sends the parameter string "templateId=4".
                    editCalendarColor(homeCalendar.id, "templateId=" + newColorType);
                }
                break;
            case R.id.ll_check_1:
                changeColor(1);
                break;
            case R.id.ll_check_2:
                changeColor(2);
                break;
            case R.id.ll_check_3:
                changeColor(3);
                break;
            case R.id.ll_check_4:
                changeColor(4);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the progress bar while the request runs and hides it in onFinish; the result is set
     * and the screen closed only in onSucceed, so otherwise the user stays on the screen.
     */
    private void editCalendarColor(String calendarId, String params) {
        mProgressBar.show();
        HttpManager.request(UriUtil.editCalendarInfo(calendarId, params), new HttpResponseListener<BaseEntity>() {
            @Override
            public void onSucceed(BaseEntity response) {
                // Though named bundle, this is the result Intent, carrying the chosen template
                // under "type".
                Intent bundle = new Intent();
                bundle.putExtra("type", newColorType);
                setResult(RESULT_OK, bundle);
                finish();
            }

            @Override
            public void onFinish() {
                mProgressBar.dismiss();
            }
        });
    }
}
