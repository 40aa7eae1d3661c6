/*
 * Form for adding a pet or editing an existing one: when the launch extras carry a Pet under
 * "info", the fields are prefilled and the same object is edited. Gender comes from a
 * single-choice dialog, breed from the result of DogTypeActivity, and birthday from a date picker;
 * each choice writes into editPet and its label. The Done button checks that name, breed and
 * birthday are set, then restarts the loader. onCreateLoader turns editPet into an edit request,
 * and loadFinished closes the screen when the result is "1".
 */
package com.cn.calralor.android.me;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.base.BaseLoadActivity;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.EditDogResult;
import com.cn.calralor.entity.Pet;
import com.cn.calralor.loader.EditDogLoader;
import com.cn.calralor.utils.DateUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.Tools;
import com.cn.calralor.utils.UriUtil;

import java.util.Calendar;

/**
 * 添加狗狗
 */
public class AddDogActivity extends BaseLoadActivity<EditDogResult> {

    private TextView tv_gender, tv_dog_type, tv_birth;
    /**
     * The working copy of the form values. In edit mode it is the same object as pet, so changes
     * are made on the passed-in instance.
     */
    private Pet editPet;
    private EditText et_dog_name;
    /**
     * Null means add mode. The choice between a new pet id and an existing one in onCreateLoader
     * depends on this field.
     */
    private Pet pet;

    @Override
    protected void initIntentData(Bundle intent) {
        pet = (Pet) intent.getSerializable("info");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_dog);
        findViewById(R.id.rl_gender).setOnClickListener(this);
        findViewById(R.id.rl_birth).setOnClickListener(this);
        findViewById(R.id.rl_dog_type).setOnClickListener(this);
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_right_tv)).setText("完成");
        findViewById(R.id.title_right_tv).setOnClickListener(this);
        et_dog_name = (EditText) findViewById(R.id.et_dog_name);
        tv_gender = (TextView) findViewById(R.id.tv_gender);
        tv_dog_type = (TextView) findViewById(R.id.tv_dog_type);
        tv_birth = (TextView) findViewById(R.id.tv_birth);
        if (pet == null) {
            editPet = new Pet();
        } else {
            editPet = pet;
        }
        if (pet != null) {
            initView();
        }
    }

    private void initView() {
        et_dog_name.setText(pet.name);
        // A sex of 0 shows as male, and any other value shows as female.
        tv_gender.setText(pet.sex == 0 ? "公" : "母");
        tv_dog_type.setText(pet.bloodLine);
        tv_birth.setText(DateUtil.format(pet.birthday, "yyyy-MM-dd"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_gender:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("请选择性别");
                String[] gender = {"公", "母"};
                // The current sex is preselected as the checked item index, so the values 0 and 1
                // line up with the two entries.
                builder.setSingleChoiceItems(gender, editPet.sex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            tv_gender.setText("公");
                            editPet.sex = 0;
                        } else {
                            tv_gender.setText("母");
                            editPet.sex = 1;
                        }
                        dialog.dismiss();
                    }
                });
                // The dialog is not cancellable, so it closes only when an option is picked.
                builder.setCancelable(false);
                builder.show();
                break;
            case R.id.rl_dog_type:
                goToOthersForResult(DogTypeActivity.class, null, 0);
                break;
            case R.id.rl_birth:
                Calendar calendar = Calendar.getInstance();
                // A birthday of 0 means not set yet; the picker then opens at today, otherwise at
                // the stored date.
                if (editPet.birthday != 0) {
                    calendar.setTimeInMillis(editPet.birthday);
                }
                DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Only year, month and day are replaced on a calendar set to now, so the
                        // stored milliseconds keep the current time of day.
                        Calendar instance = Calendar.getInstance();
                        instance.set(Calendar.YEAR, year);
                        instance.set(Calendar.MONTH, monthOfYear);
                        instance.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        editPet.birthday = instance.getTimeInMillis();
                        tv_birth.setText(DateUtil.format(instance.getTimeInMillis(), "yyyy-MM-dd"));
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
                break;
            case R.id.title_left_icon:
                finish();
                break;
            case R.id.title_right_tv:

                // Name, breed and birthday are each checked in turn, and the first missing one
                // stops the submit with the same message.
                if (Tools.isEmpty(et_dog_name.getText().toString().trim())) {
                    ToastUtil.toast("请完善资料");
                    break;
                }
                if (Tools.isEmpty(editPet.bloodLine)) {
                    ToastUtil.toast("请完善资料");
                    break;
                }
                if (editPet.birthday == 0) {
                    ToastUtil.toast("请完善资料");
                    break;
                }

                mProgressBar.show();
                // restartLoader, not initLoader, so every tap builds a new request from the
                // current values instead of reusing an earlier result.
                getSupportLoaderManager().restartLoader(0, null, this);
                break;
        }
    }

    @Override
    protected void loadFinished(int action, EditDogResult result) {
        mProgressBar.dismiss();
        // Only the result string "1" counts as success; anything else shows the server message, or
        // "error" when there is no result.
        if (result != null && "1".equals(result.result)) {
            finish();
        } else {
            ToastUtil.toast(result == null ? "error" : result.message);
        }
    }

    @Override
    public Loader<EditDogResult> onCreateLoader(int id, Bundle args) {
        String dogNike = et_dog_name.getText().toString().trim();
        String dogSex = String.valueOf(editPet.sex);
        String dogType = editPet.bloodLine;
        // The pattern has one space between the date and the time, which is replaced by %20 so the
        // value can sit inside the URL.
        String dogBirth = DateUtil.format(editPet.birthday, "yyyy-MM-dd HH:mm:ss").replaceAll(" ", "%20");
        if (pet == null) {
            // In add mode -1 is sent as the pet id; in edit mode the existing id is sent.
            return new EditDogLoader(AddDogActivity.this,
                    UriUtil.getEditDog(MyApplication.getInstance().sharedPreferencesFactory.getUser().uuid, -1, dogNike, dogSex, dogType, dogBirth), BaseParams.getInstance().getBaseParams());
        } else {
            return new EditDogLoader(AddDogActivity.this,
                    UriUtil.getEditDog(MyApplication.getInstance().sharedPreferencesFactory.getUser().uuid, editPet.id, dogNike, dogSex, dogType, dogBirth), BaseParams.getInstance().getBaseParams());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Bundle data) {
        // Request and result codes are not checked, so any returned data with a non-empty "data"
        // string sets the breed.
        if (data != null) {
            String bloodType = data.getString("data");
            if (!Tools.isEmpty(bloodType)) {
                tv_dog_type.setText(bloodType);
                editPet.bloodLine = bloodType;
            }
        }
    }
}
