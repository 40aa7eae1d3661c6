/*
 * Fourth registration step: shows the avatar uploaded in step two and lets the owner pick a date,
 * stored in userInfo.birthday as epoch milliseconds. Tapping the date text builds a year-month-day
 * picker the first time and reuses it after that. Next forwards the User to RegisterStep5Activity
 * whether or not a date was picked. The page closes itself when a FinishRegisterPageEvent is
 * posted.
 */
package com.cn.calralor.android.register;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.cn.calralor.R;
import com.cn.calralor.android.register.entity.FinishRegisterPageEvent;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.entity.User;
import com.cn.calralor.utils.DateUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UIUtils;

import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RegisterStep4Activity extends BaseActivity {

    private User userInfo;
    private TimePickerView timePickerView;
    private TextView tvPetBirth;

    /**
     * Packs the User under "data" so initIntentData here can read it back.
     */
    public static void start(BaseActivity baseActivity, User userInfo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", userInfo);
        baseActivity.goToOthers(RegisterStep4Activity.class, bundle);
    }


    @Override
    protected void initIntentData(Bundle intentBundle) {
        // A null User finishes the page with an error toast; onCreate dereferences
        // userInfo.headPic, so it depends on this value.
        userInfo = (User) intentBundle.getSerializable("data");
        if (userInfo == null) {
            ToastUtil.toast("数据传输错误");
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_pet_step5);
        EventBus.getDefault().register(this);

        findViewById(R.id.title_left_icon).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_center_text)).setText("重要日子");
        TextView tvAdd = ((TextView) findViewById(R.id.title_right_tv));
        tvAdd.setTextColor(UIUtils.getColor(R.color.pink));
        tvAdd.setText("下一步");
        tvAdd.setOnClickListener(this);

        ImageView imageView = ((ImageView) findViewById(R.id.iv_head));
        // headPic is the URL stored by the upload in RegisterStep2Activity, so the image here
        // matches what will be registered.
        ImageLoader.displayImage(getThisActivity(), userInfo.headPic, imageView);


        tvPetBirth = ((TextView) findViewById(R.id.tv_sel_birth));
        tvPetBirth.setOnClickListener(this);
    }


    /**
     * The picker is built once and kept in the field, so a second tap reopens it showing the date
     * chosen last time.
     */
    void editBirthDay() {
        if (timePickerView == null) {

            // The latest selectable date is the moment the picker is first built.
            Calendar endCalendar = Calendar.getInstance();
            endCalendar.setTimeInMillis(System.currentTimeMillis());
            timePickerView = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {//选中事件回调
                    // Date.getTime gives epoch milliseconds, the same unit
                    // DateUtil.format2YearMonthDay takes here and RegisterStep5Activity formats
                    // later.
                    userInfo.birthday = date.getTime();
                    tvPetBirth.setText(DateUtil.format2YearMonthDay(userInfo.birthday));
                }
            })

                    .setLabel("", "", "", "", "", "")
                    .setLineSpacingMultiplier(2.0f)
                    .setTextColorCenter(UIUtils.getColor(R.color.pink))
                    .setType(new boolean[]{true, true, true, false, false, false})
                    .setDividerColor(UIUtils.getColor(R.color.gray_light))
                    .setRangDate(null, endCalendar)
                    .build();
            // The wheels start on today; this only runs when the picker is first built, so later
            // openings keep the last selection.
            Calendar selectedDate = Calendar.getInstance();
            selectedDate.setTimeInMillis(System.currentTimeMillis());
            timePickerView.setDate(selectedDate);
        }
        timePickerView.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_icon:
                finish();
                break;
            case R.id.title_right_tv:
                // No birthday check here; the User is forwarded with whatever birthday value it
                // holds.
                RegisterStep5Activity.start(this, userInfo);
                break;
            case R.id.tv_sel_birth:
                editBirthDay();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Closes this step when registration completes further along the flow.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FinishRegisterPageEvent event) {
        finish();
    }
}
