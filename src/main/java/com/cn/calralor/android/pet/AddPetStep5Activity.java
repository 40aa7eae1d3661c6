/*
 * Final input step of the add-pet flow. The user picks a birth date and a coming-home date from
 * one shared year-month-day picker. On completion, the local head image is uploaded if no headPic
 * URL exists yet, and all collected Pet fields plus both dates are sent to the add-pet endpoint.
 * On success it posts RefreshHomePageEvent and opens AddPetSuccessActivity, whose
 * FinishAddPetPageEvent then closes this page along with steps 3 and 4. Date changes clear the
 * cached request string so the next send rebuilds it, and onDestroy cancels any running request.
 */
package com.cn.calralor.android.pet;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.cn.calralor.R;
import com.cn.calralor.android.pet.entity.FinishAddPetPageEvent;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.entity.Pet;
import com.cn.calralor.event.RefreshHomePageEvent;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.BaseRequestTask;
import com.cn.calralor.upyun.api.UploadImageListener;
import com.cn.calralor.upyun.api.UploadImageUtil;
import com.cn.calralor.utils.DateUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.UriUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 添加宠物第五步选择宠物重要日期
 */
public class AddPetStep5Activity extends BaseActivity {

    private Pet petInfo;
    private TextView tvPetBirth;
    private TextView tvHomeTime;
    private TimePickerView timePickerView;
    /**
     * Which date the shared picker is editing: 1 for the birthday, 2 for coming home. It is set in
     * onClick just before the picker opens.
     */
    private int editType;
    /**
     * Chosen dates in epoch milliseconds; 0 means not yet chosen, which makes the picker start at
     * today.
     */
    private long curBirthDayTime;
    private long curHomeTime;
    /**
     * Built on the first addPet call after a date change. Later calls, including retries, send this
     * same string until a date is changed again.
     */
    private String addPetParams;
    /**
     * Kept so onDestroy can cancel a request that is still running when the page closes.
     */
    private BaseRequestTask addPetTask;

    public static void start(BaseActivity activity,Pet pet){
        Bundle bundle = new Bundle();
        bundle.putSerializable("data",pet);
        activity.goToOthers(AddPetStep5Activity.class,bundle);
    }

    @Override
    protected void initIntentData(Bundle bundle) {
        petInfo = (Pet) bundle.getSerializable("data");
        if (petInfo==null){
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
        ((TextView)findViewById(R.id.title_center_text)).setText("重要日子");
        TextView tvAdd = (TextView)findViewById(R.id.title_right_tv);
        tvAdd.setTextColor(UIUtils.getColor(R.color.pink));
        tvAdd.setText("完成");
        tvAdd.setOnClickListener(this);
        ImageView imageView = (ImageView) findViewById(R.id.iv_head);
        ImageLoader.displayImage(getThisActivity(), petInfo.localImage,imageView);
        tvPetBirth = (TextView) findViewById(R.id.tv_sel_birth);
        tvPetBirth.setOnClickListener(this);
        tvHomeTime = (TextView) findViewById(R.id.tv_sel_home_time);
        tvHomeTime.setOnClickListener(this);
    }

    /**
     * Serves both dates: the picker is built once, and its listener reads editType when a date is
     * confirmed, so whichever field was tapped last is the one updated.
     */
    void editBirthDay(){
        if (timePickerView==null){
            Calendar endDate = Calendar.getInstance();
            // Using now as the end of the range keeps either date from being in the future.
            endDate.setTimeInMillis(System.currentTimeMillis());
            timePickerView= new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    if (editType==1){
                        // Confirming the same date again changes nothing, so a cached request
                        // string stays valid.
                        if (curBirthDayTime!=date.getTime()){
                            curBirthDayTime = date.getTime();
                            addPetParams = null;
                            tvPetBirth.setText(DateUtil.format2YearMonthDay(curBirthDayTime));
                        }
                    }else {
                        if (curHomeTime!=date.getTime()){
                            curHomeTime = date.getTime();
                            addPetParams = null;
                            tvHomeTime.setText(DateUtil.format2YearMonthDay(curHomeTime));
                        }
                    }
                }
            })
                    .setLabel("", "", "", "", "", "")
                    .setLineSpacingMultiplier(2)
                    .setTextColorCenter(UIUtils.getColor(R.color.pink))
                    .setType(new boolean[]{true, true, true, false, false, false})
                    .setDividerColor(UIUtils.getColor(R.color.gray_light))
                    .setRangDate(null, endDate)
                    .build();
        }
        // Reopening the picker shows the date already chosen for this field; a previously
        // confirmed birthday reopens on that day rather than today.
        Calendar selectedDate = Calendar.getInstance();
        if (editType==1)
            selectedDate.setTimeInMillis(curBirthDayTime>0?curBirthDayTime:System.currentTimeMillis());
        else
            selectedDate.setTimeInMillis(curHomeTime>0?curHomeTime:System.currentTimeMillis());
        timePickerView.setDate(selectedDate);
        timePickerView.show();
    }

    private void uploadImage(){
        mProgressBar.show();
        // The upload result is handled in the callback, and only the first returned URL is used as
        // headPic.
        UploadImageUtil.upload(petInfo.localImage, new UploadImageListener() {
            @Override
            public void onComplete(List<String> resultImages) {
                mProgressBar.dismiss();
                if (resultImages != null && resultImages.size() > 0) {
                    // Storing headPic before addPet means a failed add can be retried from the
                    // done button without uploading again, since onClick then skips uploadImage.
                    petInfo.headPic = resultImages.get(0);
                    addPet();
                } else {
                    ToastUtil.toast("上传头像失败");
                }
            }
        });
    }

    private void addPet(){
        mProgressBar.show();
        // A new task is created on every call, so each tap sends a fresh request; the field holds
        // only the latest one, for cancelling.
        addPetTask = new BaseRequestTask(new OnPostResultListener<BaseEntity>() {
            @Override
            public void onPostResult(BaseEntity result) {
                mProgressBar.dismiss();
                if (result!=null&&result.isSuccess()){
                    EventBus.getDefault().post(new RefreshHomePageEvent());
                    // This page is not finished here; the success page's FinishAddPetPageEvent
                    // closes it.
                    goToOthers(AddPetSuccessActivity.class);
                }else {
                    ToastUtil.toast(result);
                }
            }
        });
        if (addPetParams==null){
            // Dates are sent through format2HMS while the screen shows format2YearMonthDay. The
            // other values come from the Pet as filled in by earlier steps and the upload.
            addPetParams = "userId="+spManager.getUser().id
                    +"&type="+petInfo.type
                    +"&headPic="+petInfo.headPic
                    +"&name="+petInfo.name
                    +"&sex="+petInfo.sex
                    +"&birthday="+DateUtil.format2HMS(curBirthDayTime)
                    +"&bloodLine="+petInfo.bloodLine
                    +"&secondBirthday="+DateUtil.format2HMS(curHomeTime);
        }
        addPetTask.execute(UriUtil.addDogInfo(addPetParams));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_sel_birth:
                editType = 1;
                editBirthDay();
                break;
            case R.id.tv_sel_home_time:
                editType = 2;
                editBirthDay();
                break;
            case R.id.title_left_icon:
                finish();
                break;
            case R.id.title_right_tv:
                // Both date checks read the labels, which only the picker sets, so an unset date
                // is caught before any upload or request.
                if (TextUtils.isEmpty(tvPetBirth.getText())){
                    ToastUtil.toast(petInfo.type==1?"还没有选择狗狗出生日期哦~":"还没有选择猫咪出生日期哦~");
                    return;
                }
                if (TextUtils.isEmpty(tvHomeTime.getText())){
                    ToastUtil.toast(petInfo.type==1?"还没有选择狗购回家日期哦~":"还没有选择猫咪回家日期哦~");
                    return;
                }
                // Example: on the first tap with only a local image, the image is uploaded and
                // then the pet is added. If that add fails, the next tap finds headPic set and
                // goes straight to addPet.
                if (TextUtils.isEmpty(petInfo.headPic)) {
                    uploadImage();
                }else {
                    addPet();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Stops an add request still in flight when the page goes away.
        if (addPetTask!=null)
            addPetTask.cancel(true);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FinishAddPetPageEvent event){
        finish();
    }

}
