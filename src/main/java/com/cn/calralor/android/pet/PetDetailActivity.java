/*
 * Shows one pet's details fetched by a loader and lets the user edit each field, sending every
 * change as a single query parameter to the edit endpoint. onPostCreate restarts the loader for
 * the pet id read in initIntentData, and loadFinished fills the views and the cur* date and weight
 * fields through setPetData. The pickers open on those cur* fields and compare against them or the
 * shown labels to skip unchanged picks. Name, kind, brands and head picture come back through
 * onActivityResult by request code before reaching editPetInfo. A successful edit sets a flag so
 * finish posts a home page refresh event, while a successful delete posts that event itself and
 * closes the screen.
 */
package com.cn.calralor.android.pet;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.cn.calralor.R;
import com.cn.calralor.android.common.NewSelPhotosActivity;
import com.cn.calralor.android.pet.entity.PetDetailResult;
import com.cn.calralor.android.register.SingleEditTextActivity;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.base.BaseLoadActivity;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.entity.Pet;
import com.cn.calralor.event.RefreshHomePageEvent;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.DeleteDogTask;
import com.cn.calralor.loader.EditPetInfoTask;
import com.cn.calralor.loader.PetDetailLoader;
import com.cn.calralor.upyun.api.UploadImageListener;
import com.cn.calralor.upyun.api.UploadImageUtil;
import com.cn.calralor.utils.DateUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.view.BezelImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * description : 宠物详情
 */
public class PetDetailActivity extends BaseLoadActivity<PetDetailResult> {

    /**
     * Puts the pet id under the "id" key that initIntentData reads back; no "type" extra is passed
     * here, so petType stays 0 until setPetData sets it from the loaded pet.
     */
    public static void start(BaseActivity activity, String petId) {
        Bundle bundle = new Bundle();
        bundle.putString("id", petId);
        activity.goToOthers(PetDetailActivity.class, bundle);
    }

    @BindView(R.id.title_center_text)
    TextView titleCenterText;
    @BindView(R.id.iv_head)
    BezelImageView ivHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_birth)
    TextView tvBirth;
    @BindView(R.id.tv_home_time)
    TextView tvHomeTime;
    @BindView(R.id.tv_leave_time)
    TextView tvLeaveTime;
    @BindView(R.id.tv_in_worm_time)
    TextView tvInWormTime;
    @BindView(R.id.tv_out_worm_time)
    TextView tvOutWormTime;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_weight)
    TextView tvWeight;
    @BindView(R.id.tv_sterilized)
    TextView tvSterilized;
    @BindView(R.id.tv_brands)
    TextView tvBrands;

    private String petId;
    /**
     * Pet type passed to the kind and brand screens; it starts from the optional "type" extra and
     * is overwritten by every loaded or edited pet.
     */
    private int petType;

    /**
     * Set only after a successful edit response; finish checks it to decide whether the home page
     * must be told to refresh.
     */
    private boolean isEditPetInfo = false;


    @Override
    protected void initIntentData(Bundle bundle) {
        petId = bundle.getString("id");
        // The type extra is optional; without it petType keeps its default 0 until data arrives.
        if(bundle.containsKey("type")) {
            petType = bundle.getInt("type");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pet_detail);
        ButterKnife.bind(this);
        titleCenterText.setText("编辑宠物信息");
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The progress bar shown here is dismissed in loadFinished on both success and failure.
        mProgressBar.show();
        // restartLoader, not initLoader, so any earlier result is dropped and details are fetched
        // again; onCreateLoader ignores both the id 0 and the null arguments.
        getSupportLoaderManager().restartLoader(0, null, this);
    }

    @Override
    public Loader<PetDetailResult> onCreateLoader(int arg0, Bundle bundle) {
        // The request URL is built from the stored user's id together with the pet id from the
        // intent.
        return new PetDetailLoader(this, UriUtil.petDetail(spManager.getUser().id, petId));
    }

    @Override
    protected void loadFinished(int action, PetDetailResult result) {
        mProgressBar.dismiss();
        // Only the first pet in the list is shown; an empty or missing list takes the toast branch
        // just like a failed response.
        if(result != null && result.isSuccess() && result.petList != null && result.petList.size() > 0) {
            setPetData(result.petList.get(0));
        } else {
            ToastUtil.toast(result);
        }
    }

    /**
     * Copies a pet into the views and the cur* fields; it runs after the first load and after
     * every successful edit, so server values replace any label text set before the request.
     */
    private void setPetData(Pet pet) {
        if(pet != null) {
            ImageLoader.displayImage(getThisActivity(), pet.headPic, ivHead);
            tvName.setText(pet.name);

            // Birthday and home time are taken as given even when zero, while the other three
            // dates fall back to now when unset, so their picker opens on today and their label is
            // left untouched.
            curBirthDayTime = pet.birthday;
            tvBirth.setText(DateUtil.format2YearMonthDay(curBirthDayTime));
            curHomeTime = pet.secondBirthday;
            tvHomeTime.setText(DateUtil.format2YearMonthDay(curHomeTime));
            if(pet.leaveTime > 0) {
                curLeaveTime = pet.leaveTime;
                tvLeaveTime.setText(DateUtil.format2YearMonthDay(curLeaveTime));
            } else {
                curLeaveTime = System.currentTimeMillis();
            }
            if(pet.inWormTime > 0) {
                curInWormTime = pet.inWormTime;
                tvInWormTime.setText(DateUtil.format2YearMonthDay(curInWormTime));
            } else {
                curInWormTime = System.currentTimeMillis();
            }
            if(pet.outWormTime > 0) {
                curOutWormTime = pet.outWormTime;
                tvOutWormTime.setText(DateUtil.format2YearMonthDay(curOutWormTime));
            } else {
                curOutWormTime = System.currentTimeMillis();
            }
            tvSex.setText(pet.sex == 0 ? "帅哥" : "美女");
            tvType.setText(pet.bloodLine);
            // Kept so later kind and brand screens open for this pet's type.
            petType = pet.type;

            // Weight is truncated to whole kilograms, e.g. "12.7" becomes "12", so it matches an
            // entry of the 1 to 100 list used by editWeight.
            curWeightOptions = String.valueOf((int) Float.parseFloat(pet.weight));
            tvWeight.setText(curWeightOptions + "kg");

            tvSterilized.setText(pet.sterilized == 0 ? "未绝育" : "已绝育");

            tvBrands.setText(pet.brands);
        }
    }

    private EditPetInfoTask editPetInfoTask;
    /**
     * Query prefix with user id and pet id, built on the first edit and reused; it ends with "&"
     * so each call appends exactly one field such as "sex=1".
     */
    private String editParams;
    /**
     * Sends one field update; a successful reply carries the updated pet, which setPetData renders
     * again. Each call replaces editPetInfoTask, so onDestroy can reach only the latest request.
     */
    private void editPetInfo(String param) {
        mProgressBar.show();
        editPetInfoTask = new EditPetInfoTask(new OnPostResultListener<PetDetailResult>() {
            @Override
            public void onPostResult(PetDetailResult result) {
                mProgressBar.dismiss();
                if(result != null && result.isSuccess() && result.petList != null && result.petList.size() > 0) {
                    isEditPetInfo = true;
                    ToastUtil.toast("修改成功");
                    setPetData(result.petList.get(0));
                } else {
                    ToastUtil.toast(result);
                }
            }
        });
        if(TextUtils.isEmpty(editParams)) {
            editParams = "?userId=" + spManager.getUser().id + "&id=" + petId + "&";
        }
        editPetInfoTask.execute(UriUtil.editPetInfo(editParams + param));
    }

    /**
     * Current dates in epoch milliseconds; editBirthDay seeds the picker from them and the select
     * callback compares against them.
     */
    private long curBirthDayTime;
    private long curHomeTime;
    private long curLeaveTime;
    private long curInWormTime;
    private long curOutWormTime;
    /**
     * One picker shared by all five date fields; editType tells the callback which field a
     * selection belongs to.
     */
    private TimePickerView timePickerView;
    private int editType;
    /**
     * type 1 is birthday, 2 home time, 3 leave time, 4 inWormTime and 5 outWormTime, matching the
     * onClick cases.
     */
    private void editBirthDay(int type) {
        // Stored in a field because the listener is created once and must read the type of the
        // latest opening, not the type it was built with.
        editType = type;
        if(timePickerView == null) {
            // The latest selectable date is the moment the picker is first built, since the picker
            // is never rebuilt afterwards.
            Calendar endDate = Calendar.getInstance();
            endDate.setTimeInMillis(System.currentTimeMillis());
            timePickerView = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {//选中事件回调
                    if(editType == 1) {
                        // Picking the same instant does nothing; otherwise the label updates first
                        // and the date is sent formatted by format2HMS.
                        if(curBirthDayTime != date.getTime()) {
                            curBirthDayTime = date.getTime();
                            tvBirth.setText(DateUtil.format2YearMonthDay(curBirthDayTime));
                            editPetInfo("birthday=" + DateUtil.format2HMS(curBirthDayTime));
                        }
                    } else if(editType == 2) {
                        if(curHomeTime != date.getTime()) {
                            curHomeTime = date.getTime();
                            tvHomeTime.setText(DateUtil.format2YearMonthDay(curHomeTime));
                            editPetInfo("secondBirthday=" + DateUtil.format2HMS(curHomeTime));
                        }
                    } else if(editType == 3) {
                        if(curLeaveTime != date.getTime()) {
                            curLeaveTime = date.getTime();
                            tvLeaveTime.setText(DateUtil.format2YearMonthDay(curLeaveTime));
                            editPetInfo("leaveTime=" + DateUtil.format2HMS(curLeaveTime));
                        }
                    } else if(editType == 4) {
                        if(curInWormTime != date.getTime()) {
                            curInWormTime = date.getTime();
                            tvInWormTime.setText(DateUtil.format2YearMonthDay(curInWormTime));
                            editPetInfo("inWormTime=" + DateUtil.format2HMS(curInWormTime));
                        }
                    } else if(editType == 5) {
                        if(curOutWormTime != date.getTime()) {
                            curOutWormTime = date.getTime();
                            tvOutWormTime.setText(DateUtil.format2YearMonthDay(curOutWormTime));
                            editPetInfo("outWormTime=" + DateUtil.format2HMS(curOutWormTime));
                        }
                    }
                }
            }).setLabel("", "", "", "", "", "")
                .setLineSpacingMultiplier(2.0f)
                .setTextColorCenter(UIUtils.getColor(R.color.pink))
                .setType(new boolean[]{true, true, true, false, false, false})
                .setDividerColor(UIUtils.getColor(R.color.gray_light))
                .setRangDate(null, endDate)
                .build();
        }
        // Any editType outside 1 to 5 would leave the calendar at now; onClick passes only 1 to 5.
        Calendar selectedDate = Calendar.getInstance();
        if(editType == 1) {
            selectedDate.setTimeInMillis(curBirthDayTime);
        } else if(editType == 2) {
            selectedDate.setTimeInMillis(curHomeTime);
        } else if(editType == 3) {
            selectedDate.setTimeInMillis(curLeaveTime);
        } else if(editType == 4) {
            selectedDate.setTimeInMillis(curInWormTime);
        } else if(editType == 5) {
            selectedDate.setTimeInMillis(curOutWormTime);
        }
        timePickerView.setDate(selectedDate);
        timePickerView.show();
    }

    private OptionsPickerView sexOptionsView;
    private List<String> sexOptions;
    /**
     * Builds the two-entry sex picker once; the chosen index is sent as the sex value, matching
     * setPetData, which shows the first label for 0 and the second otherwise.
     */
    private void editSex() {
        if(sexOptionsView == null) {
            sexOptionsView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    String option;
                    if(options1 == 0) {
                        option = "帅哥";
                    } else {
                        option = "美女";
                    }
                    // Labels are compared rather than indices, so reselecting the value already
                    // shown sends nothing.
                    if(!tvSex.getText().toString().equals(option)) {
                        tvSex.setText(options1 == 0 ? "帅哥" : "美女");
                        editPetInfo("sex=" + options1);
                    }
                }
            }).setLayoutRes(R.layout.pickerview_options_single_list, null)
                .setLineSpacingMultiplier(2.0f)
                .setDividerColor(UIUtils.getColor(R.color.gray_light))
                .setTextColorCenter(UIUtils.getColor(R.color.pink))
                .build();
            sexOptions = new ArrayList<>();
            sexOptions.add("帅哥");
            sexOptions.add("美女");
            sexOptionsView.setPicker(sexOptions);
        }
        // Preselects the entry whose label matches the one currently shown.
        sexOptionsView.setSelectOptions(sexOptions.indexOf(tvSex.getText().toString()));
        sexOptionsView.show();
    }

    private OptionsPickerView sterilizedOptionsView;
    private List<String> sterilizedOptions;
    /**
     * Same pattern as editSex: index 0 sends sterilized=0 for the first label and index 1 the
     * second, mirroring setPetData's mapping.
     */
    private void editSterilized() {
        if(sterilizedOptionsView == null) {
            sterilizedOptionsView = new OptionsPickerView.Builder(this,
                    new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v) {
                            String option;
                            if(options1 == 0) {
                                option = "未绝育";
                            } else {
                                option = "已绝育";
                            }
                            if(!tvSterilized.getText().toString().equals(option)) {
                                tvSterilized.setText(options1 == 0 ? "未绝育" : "已绝育");
                                editPetInfo("sterilized=" + options1);
                            }
                        }
                    })
                    .setLayoutRes(R.layout.pickerview_options_single_list, null)
                    .setLineSpacingMultiplier(2.0f)
                    .setDividerColor(UIUtils.getColor(R.color.gray_light))
                    .setTextColorCenter(UIUtils.getColor(R.color.pink))
                    .build();
            sterilizedOptions = new ArrayList<>();
            sterilizedOptions.add("未绝育");
            sterilizedOptions.add("已绝育");
            sterilizedOptionsView.setPicker(sterilizedOptions);
        }
        sterilizedOptionsView.setSelectOptions(sterilizedOptions.indexOf(tvSterilized.getText().toString()));
        sterilizedOptionsView.show();
    }

    /**
     * Whole kilograms as a string, shared by setPetData, the picker's preselection and the
     * unchanged check.
     */
    private String curWeightOptions;
    private OptionsPickerView weightOptionsView;
    private List<String> weightOptions;
    private void editWeight() {
        if(weightOptionsView == null) {
            weightOptions = new ArrayList<>();
            // Entries run from "1" to "100", so index i stands for i+1 kg; e.g. index 11 sends
            // weight=12.
            for(int i = 1;i <= 100;i ++) {
                weightOptions.add(String.valueOf(i));
            }
            weightOptionsView = new OptionsPickerView.Builder(this,
                    new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int option3, View v) {
                            if(!weightOptions.get(options1).equals(curWeightOptions)) {
                                curWeightOptions = weightOptions.get(options1);
                                tvWeight.setText(curWeightOptions + "kg");
                                editPetInfo("weight=" + curWeightOptions);
                            }
                        }
                    }).setLayoutRes(R.layout.pickerview_options_single_list, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        ((TextView)v.findViewById(R.id.tv_options_unit)).setText("kg");

                        // The custom layout supplies its own buttons, so they are wired here:
                        // cancel dismisses the picker and submit calls returnData on it.
                        final TextView tvCancel = (TextView) v.findViewById(R.id.btnCancel);
                        final TextView tvSubmit = (TextView) v.findViewById(R.id.btnSubmit);

                        tvCancel.setOnClickListener(new View.OnClickListener(){@Override public void onClick(View v) {
                            weightOptionsView.dismiss();
                        }});

                        tvSubmit.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View v) {
                            weightOptionsView.returnData();
                        }});
                    }
                    }).setLineSpacingMultiplier(2.0f)
                    .setDividerColor(UIUtils.getColor(R.color.gray_light))
                    .setTextColorCenter(UIUtils.getColor(R.color.pink))
                    .build();
            weightOptionsView.setPicker(weightOptions);
        }
        weightOptionsView.setSelectOptions(weightOptions.indexOf(curWeightOptions));
        weightOptionsView.show();
    }

    private DeleteDogTask deleteDogTask;
    /**
     * Deletes this pet on the server; it is reached only through the positive button of the
     * confirm dialog in onClick.
     */
    private void deleteDogInfo() {
        mProgressBar.show();
        deleteDogTask = new DeleteDogTask(new OnPostResultListener<PetDetailResult>() {
            @Override
            public void onPostResult(PetDetailResult result) {
                // The home page refresh is posted and the screen is closed only when the delete
                // succeeds.
                mProgressBar.dismiss();
                if(result != null && result.isSuccess()) {
                    EventBus.getDefault().post(new RefreshHomePageEvent());
                    finish();
                } else {
                    ToastUtil.toast(result);
                }
            }
        });
        deleteDogTask.execute(UriUtil.deleteDogInfo(spManager.getUser().id, petId));
    }

    /**
     * Uploads the picked local file; on success the first returned URL is shown at once and saved
     * as headPic, while an empty result only shows a toast and leaves the head picture as it was.
     */
    private void uploadImage(String localImage) {
        mProgressBar.show();
        UploadImageUtil.upload(localImage, new UploadImageListener() {
            @Override
            public void onComplete(List<String> resultImages) {
                mProgressBar.dismiss();
                if(resultImages != null && resultImages.size() > 0) {
                    ImageLoader.displayImage(getThisActivity(), resultImages.get(0), ivHead);
                    editPetInfo("headPic=" + resultImages.get(0));
                } else {
                    ToastUtil.toast("上传头像失败");
                }
            }
        });
    }

    /**
     * One handler for all bound views; fields edited on another screen start it with a request
     * code that onActivityResult routes: 1002 name, 1909 kind, 1809 brands, 1001 head picture.
     */
    @Override
    @OnClick({R.id.iv_head, R.id.title_left_icon, R.id.tv_name, R.id.tv_delete, R.id.tv_sex,
            R.id.tv_type, R.id.tv_home_time, R.id.tv_birth, R.id.tv_weight, R.id.tv_sterilized,
            R.id.tv_brands, R.id.tv_modify, R.id.tv_in_worm_time, R.id.tv_out_worm_time,
            R.id.tv_leave_time})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_name:// 编辑名字
                SingleEditTextActivity.start(PetDetailActivity.this, "更改名字", tvName.getText().toString(), "输入宝贝名字", 1002);
                break;
            case R.id.title_left_icon:
                finish();
                break;
            case R.id.tv_delete:// 删除
                // Deletion starts only from the positive button; the negative button just closes
                // the dialog.
                new AlertDialog.Builder(PetDetailActivity.this).setMessage("真的不要人家了吗？")
                        .setNegativeButton("暂不", null)
                        .setPositiveButton("狠心删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteDogInfo();
                            }
                        })
                        .show();
                break;
            case R.id.tv_sex:// 编辑性别
                editSex();
                break;
            case R.id.tv_type:// 编辑品种
                PetKindListActivity.start(this, petType, 1909);
                break;
            case R.id.tv_birth:// 编辑生日
                editBirthDay(1);
                break;
            case R.id.tv_home_time:// 编辑回家时间
                editBirthDay(2);
                break;
            case R.id.tv_leave_time:// 编辑离开时间
                editBirthDay(3);
                break;
            case R.id.tv_in_worm_time:// 编辑入虫时间
                editBirthDay(4);
                break;
            case R.id.tv_out_worm_time:// 编辑出虫时间
                editBirthDay(5);
                break;
            case R.id.tv_weight:// 编辑体重
                editWeight();
                break;
            case R.id.tv_sterilized:// 编辑绝育
                editSterilized();
                break;
            case R.id.tv_brands:// 编辑所用品牌
                PetLoveUseBrandsActivity.start(this, petType, 1809);
                break;
            case R.id.iv_head:
            case R.id.tv_modify:// 编辑头像
                // The builder is created on first use and kept in alertDialog; each show call
                // creates a new dialog from it.
                if(alertDialog == null) {
                    alertDialog = new AlertDialog.Builder(this).setItems(new String[] {"相册", "相机"}, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if(which == 0) {
                                // Album and camera both ask for a 160 by 160 image and return
                                // under request code 1001.
                                NewSelPhotosActivity.singleSelImage(getThisActivity(), 1001, false, 160, 160);
                            } else {
                                NewSelPhotosActivity.openCamera(getThisActivity(), 1001, 160, 160);
                            }
                        }
                    }).setNegativeButton("取消", null);
                }
                alertDialog.show();
                break;
        }
    }

    private AlertDialog.Builder alertDialog;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so labels keep their old values and nothing is sent.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1909) {// 编辑品种
                // Kind is sent by its display text, whereas brands below send the returned id and
                // only display the returned name.
                String petKind = data.getStringExtra("data");
                tvType.setText(petKind);
                editPetInfo("bloodLine=" + petKind);
            } else if(requestCode == 1809) {// 编辑宠物加分品牌
                String brandId = data.getStringExtra("id");
                String brand = data.getStringExtra("data");
                tvBrands.setText(brand);
                editPetInfo("brands=" + brandId);
            } else if(requestCode == 1001) {// 编辑头像
                // The photo screen returns a list of local paths; only the first one is uploaded.
                List<String> result = (ArrayList<String>)data.getSerializableExtra(NewSelPhotosActivity.KEY_RESULT_ITEMS);
                if(result != null && result.size() > 0) {
                    uploadImage(result.get(0));
                }
            } else if(requestCode == 1002) {// 编辑名字
                String name = data.getStringExtra("data");
                tvName.setText(name);
                // The name is URL-encoded because it is appended directly to the query string
                // built in editPetInfo.
                editPetInfo("name=" + Uri.encode(name));
            }
        }
    }

    /**
     * Overriding finish means the back icon and a successful delete both pass through here, so any
     * successful edit triggers the refresh before the screen closes.
     */
    @Override
    public void finish() {
        if(isEditPetInfo) {// 修改过宠物信息后，刷新首页
            EventBus.getDefault().post(new RefreshHomePageEvent());
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Cancels the latest edit and delete requests, if any, before the screen goes away;
        // earlier edit tasks replaced in editPetInfoTask are not tracked here.
        if(editPetInfoTask != null) {
            editPetInfoTask.cancel(true);
        }
        if(deleteDogTask != null) {
            deleteDogTask.cancel(true);
        }
        super.onDestroy();
    }
}
