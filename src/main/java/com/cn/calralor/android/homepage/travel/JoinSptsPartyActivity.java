/*
 * Runs the sign-up form for a party event. The user sets a people count from 1 to 3, a name, a
 * phone number, an optional note and a dog count from 0 to 6, then picks one breed per dog and
 * agrees to the terms before submitting. Two text watchers clamp the counts, and the dog watcher
 * shows one breed row per dog. Each breed row opens SelDogTypeActivity with its own request code,
 * and onActivityResult writes the returned breed back into that row. On submit, onClick validates
 * the form and signUpParty builds a JoinSptsPartyReq and runs JoinSptsPartyTask. On success the
 * screen opens the order list and closes itself.
 */
package com.cn.calralor.android.homepage.travel;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.android.me.SptsPartyOrderListActivity;
import com.cn.calralor.android.webview.WebUrlActivity;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.entity.JoinSptsPartyReq;
import com.cn.calralor.loader.JoinSptsPartyTask;
import com.cn.calralor.utils.LogUtils;
import com.cn.calralor.utils.PhoneUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.Tools;
import com.cn.calralor.utils.UIUtils;

/**
 * Description：报名体育派活动
 */
public class JoinSptsPartyActivity extends BaseActivity {

    /**
     * Minus and plus buttons that move the people count by one within 1 to 3; the dog pair below
     * does the same for the dog count within 0 to 6.
     */
    private ImageView ivSubtractPerson;
    private ImageView ivAddPerson;
    private ImageView ivSubtractDog;
    private ImageView ivAddDog;
    /**
     * Its watcher keeps this field non-empty and within 1 to 3, so onClick and signUpParty parse
     * it without an emptiness check.
     */
    private EditText etPersonNum;
    private EditText etPersonName;
    private EditText etPhone;
    /**
     * May be empty, which the steppers, the watcher and the submit code all treat as zero dogs;
     * its watcher caps it at 6 and decides which breed rows show.
     */
    private EditText etDogNum;
    private CheckBox checkBox;
    private TextView tvAgree;
    private TextView tvSignUp;
    private EditText etSayMore;

    /**
     * Breed rows for dogs 1 to 6; row n is visible only while the dog count is at least n.
     */
    private RelativeLayout rlDosLayout01;
    private RelativeLayout rlDosLayout02;
    private RelativeLayout rlDosLayout03;
    private RelativeLayout rlDosLayout04;
    private RelativeLayout rlDosLayout05;
    private RelativeLayout rlDosLayout06;

    /**
     * Row n's text holds the breed chosen for dog n, or the select placeholder; clicking it uses
     * request code 100 + n, so text 01 pairs with 101.
     */
    private TextView tvSelDogLayout01;
    private TextView tvSelDogLayout02;
    private TextView tvSelDogLayout03;
    private TextView tvSelDogLayout04;
    private TextView tvSelDogLayout05;
    private TextView tvSelDogLayout06;

    /**
     * Sent as activityId in the sign-up request.
     */
    private int partyId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initView must run first because it calls setContentView and fills the fields that
        // initListener registers on.
        initView();
        initListener();
    }

    @Override
    protected void initIntentData(Bundle bundle) {
        // Bundle.getInt returns 0 when "id" is absent, so a missing extra submits activity id 0.
        partyId = bundle.getInt("id");
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // The layout is set before any lookup; without it, findViewById finds no views.
        setContentView(R.layout.activity_join_spts_party);
        ((TextView) findViewById(R.id.title_center_text)).setText("活动报名");
        ivSubtractPerson = (ImageView) findViewById(R.id.iv_subtract_person_join_spts_party);
        ivAddPerson = (ImageView) findViewById(R.id.iv_add_person_join_spts_party);
        ivSubtractDog = (ImageView) findViewById(R.id.iv_subtract_dog_join_spts_party);
        ivAddDog = (ImageView) findViewById(R.id.iv_add_dog_join_spts_party);
        etPersonNum = (EditText) findViewById(R.id.et_person_num_join_spts_party);
        etPersonName = (EditText) findViewById(R.id.et_name_join_spts_party);
        etPhone = (EditText) findViewById(R.id.et_phone_join_spts_party);
        etDogNum = (EditText) findViewById(R.id.et_dog_num_join_spts_party);
        etSayMore = (EditText) findViewById(R.id.et_say_more_join_spts_party);
        rlDosLayout01 = (RelativeLayout) findViewById(R.id.rl_select_dog_variety_01);
        rlDosLayout02 = (RelativeLayout) findViewById(R.id.rl_select_dog_variety_02);
        rlDosLayout03 = (RelativeLayout) findViewById(R.id.rl_select_dog_variety_03);
        rlDosLayout04 = (RelativeLayout) findViewById(R.id.rl_select_dog_variety_04);
        rlDosLayout05 = (RelativeLayout) findViewById(R.id.rl_select_dog_variety_05);
        rlDosLayout06 = (RelativeLayout) findViewById(R.id.rl_select_dog_variety_06);
        tvSelDogLayout01 = (TextView) findViewById(R.id.tv_select_dog_variety_01);
        tvSelDogLayout02 = (TextView) findViewById(R.id.tv_select_dog_variety_02);
        tvSelDogLayout03 = (TextView) findViewById(R.id.tv_select_dog_variety_03);
        tvSelDogLayout04 = (TextView) findViewById(R.id.tv_select_dog_variety_04);
        tvSelDogLayout05 = (TextView) findViewById(R.id.tv_select_dog_variety_05);
        tvSelDogLayout06 = (TextView) findViewById(R.id.tv_select_dog_variety_06);
        checkBox = (CheckBox) findViewById(R.id.cb_agreement_join_spts_party);
        tvAgree = (TextView) findViewById(R.id.tv_agreement_join_spts_party);
        tvSignUp = (TextView) findViewById(R.id.tv_sign_up_join_spts_party);
    }

    private void initListener() {
        // Every clickable view routes to onClick, which dispatches on the view id.
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        ivSubtractPerson.setOnClickListener(this);
        ivAddPerson.setOnClickListener(this);
        ivSubtractDog.setOnClickListener(this);
        ivAddDog.setOnClickListener(this);
        // The click targets are the breed texts inside the rows, not the RelativeLayout rows
        // themselves.
        tvSelDogLayout01.setOnClickListener(this);
        tvSelDogLayout02.setOnClickListener(this);
        tvSelDogLayout03.setOnClickListener(this);
        tvSelDogLayout04.setOnClickListener(this);
        tvSelDogLayout05.setOnClickListener(this);
        tvSelDogLayout06.setOnClickListener(this);
        tvAgree.setOnClickListener(this);
        tvSignUp.setOnClickListener(this);


        etPersonNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A parse failure, such as digits beyond the int range, is swallowed and the text
                // stays as typed.
                try {
                    if (!TextUtils.isEmpty(etPersonNum.getText().toString().trim())) {
                        etPersonNum.setSelection(etPersonNum.getText().toString().trim().length());
                        // Trace: typing 5 toasts and sets "3"; typing 0 sets "1"; 2 is left alone.
                        if (Integer.parseInt(etPersonNum.getText().toString().trim()) > 3) {
                            ToastUtil.toast("最多只能3个人");
                            // setText re-enters this watcher; the second pass sees 3, changes
                            // nothing and the recursion stops.
                            etPersonNum.setText("3");
                        } else if (Integer.parseInt(etPersonNum.getText().toString().trim()) < 1) {
                            etPersonNum.setText("1");
                        }
                    } else {
                        // An emptied field is refilled with 1 at once, which is why the people
                        // field can never stay blank.
                        etPersonNum.setText("1");
                    }
                } catch (Exception e) {
                }

            }
        });

        etDogNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    if (!TextUtils.isEmpty(etDogNum.getText().toString().trim())) {
                        etDogNum.setSelection(etDogNum.getText().toString().trim().length());
                        // Trace: typing 9 toasts and sets "6". The nested watcher pass shows six
                        // rows, then this pass re-reads "6" at the next step and shows them again
                        // with no effect.
                        if (Integer.parseInt(etDogNum.getText().toString().trim()) > 6) {
                            ToastUtil.toast("最多能带6只");
                            etDogNum.setText("6");
                        }
                        // The field is re-read after a possible clamp, so the row count never
                        // exceeds 6.
                        showSelDogLayout(Integer.parseInt(etDogNum.getText().toString().trim()));
                    } else {
                        // An empty field hides every row and resets its breed text.
                        showSelDogLayout(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_icon:
                JoinSptsPartyActivity.this.finish();
                break;

            case R.id.iv_subtract_person_join_spts_party:
                //人数自减
                if (Integer.parseInt(etPersonNum.getText().toString().trim()) > 1) {
                    // This relies on the watcher keeping the field non-empty; 2 becomes 1, and at
                    // 1 nothing happens.
                    etPersonNum.setText((Integer.parseInt(etPersonNum.getText().toString().trim()) - 1) + "");
                }

                break;

            case R.id.iv_add_person_join_spts_party:
                //人数自增
                if (Integer.parseInt(etPersonNum.getText().toString().trim()) < 3) {
                    // 2 becomes 3; at 3 only the limit toast shows.
                    etPersonNum.setText((Integer.parseInt(etPersonNum.getText().toString().trim()) + 1) + "");
                } else {
                    ToastUtil.toast("最多只能3个人");
                }
                break;
            case R.id.iv_subtract_dog_join_spts_party:
                //狗狗自减
                if (!TextUtils.isEmpty(etDogNum.getText().toString().trim())
                        && Integer.parseInt(etDogNum.getText().toString().trim()) > 0) {
                    etDogNum.setText((Integer.parseInt(etDogNum.getText().toString().trim()) - 1) + "");
                }

                break;

            case R.id.iv_add_dog_join_spts_party:
                //狗狗自增
                if (!TextUtils.isEmpty(etDogNum.getText().toString().trim())) {
                    if (Integer.parseInt(etDogNum.getText().toString().trim()) < 6) {
                        etDogNum.setText((Integer.parseInt(etDogNum.getText().toString().trim()) + 1) + "");
                    } else {
                        ToastUtil.toast("最多能带6只");
                    }
                } else {
                    // An empty dog field counts as zero, so plus moves it to 1.
                    etDogNum.setText("1");
                }
                break;

            case R.id.tv_select_dog_variety_01:
                //选择犬种
                goToOthersForResult(SelDogTypeActivity.class, null, 101);
                break;
            case R.id.tv_select_dog_variety_02:
                goToOthersForResult(SelDogTypeActivity.class, null, 102);
                break;
            case R.id.tv_select_dog_variety_03:
                goToOthersForResult(SelDogTypeActivity.class, null, 103);
                break;
            case R.id.tv_select_dog_variety_04:
                goToOthersForResult(SelDogTypeActivity.class, null, 104);
                break;
            case R.id.tv_select_dog_variety_05:
                goToOthersForResult(SelDogTypeActivity.class, null, 105);
                break;
            case R.id.tv_select_dog_variety_06:
                goToOthersForResult(SelDogTypeActivity.class, null, 106);
                break;

            case R.id.tv_agreement_join_spts_party:
                //协议
                Intent intent = new Intent(this, WebUrlActivity.class);
                // WebUrlActivity receives the agreement URL and title through the "isUrl" and
                // "isTitle" extras.
                intent.putExtra("isUrl", UIUtils.getString(R.string.spts_party_agreement_url));
                intent.putExtra("isTitle", UIUtils.getString(R.string.spts_party_agreement));
                startActivity(intent);
                break;
            case R.id.tv_sign_up_join_spts_party:
                //报名

                if (!checkBox.isChecked()) {
                    ToastUtil.toast("请阅读并同意报名协议");
                    return;
                }

                if (TextUtils.isEmpty(etPersonName.getText().toString().trim())) {
                    ToastUtil.toast("请输入您的姓名");
                    return;
                }

                // Checks run in order: agreement, name, then phone, then breeds. The first failure shows a
                // toast and stops the submit.
                if (!PhoneUtil.isMobileNumber(etPhone.getText().toString().trim())) {
                    ToastUtil.toast(R.string.please_input_correct_phone);
                    return;
                }
                // an empty dog count field means no dogs
                int dogCount = TextUtils.isEmpty(etDogNum.getText().toString().trim()) ? 0
                        : Integer.parseInt(etDogNum.getText().toString().trim());
                StringBuilder sb = new StringBuilder();
                // Joins the texts of rows 1 to dogCount with commas: three dogs set to A, B and C
                // give "A,B,C". A count of 0 leaves sb empty.
                if (dogCount == 1) {
                    sb.append(tvSelDogLayout01.getText().toString().trim());
                } else if (dogCount == 2) {
                    sb.append(tvSelDogLayout01.getText().toString().trim()).append(",").append(tvSelDogLayout02.getText().toString().trim());
                } else if (dogCount == 3) {
                    sb.append(tvSelDogLayout01.getText().toString().trim()).append(",").append(tvSelDogLayout02.getText().toString().trim()).append(",")
                            .append(tvSelDogLayout03.getText().toString().trim());
                } else if (dogCount == 4) {
                    sb.append(tvSelDogLayout01.getText().toString().trim()).append(",").append(tvSelDogLayout02.getText().toString().trim()).append(",")
                            .append(tvSelDogLayout03.getText().toString().trim()).append(",").append(tvSelDogLayout04.getText().toString().trim());
                } else if (dogCount == 5) {
                    sb.append(tvSelDogLayout01.getText().toString().trim()).append(",").append(tvSelDogLayout02.getText().toString().trim()).append(",")
                            .append(tvSelDogLayout03.getText().toString().trim()).append(",").append(tvSelDogLayout04.getText().toString().trim()).append(",")
                            .append(tvSelDogLayout05.getText().toString().trim());
                } else if (dogCount == 6) {
                    sb.append(tvSelDogLayout01.getText().toString().trim()).append(",").append(tvSelDogLayout02.getText().toString().trim()).append(",")
                            .append(tvSelDogLayout03.getText().toString().trim()).append(",").append(tvSelDogLayout04.getText().toString().trim()).append(",")
                            .append(tvSelDogLayout05.getText().toString().trim()).append(",").append(tvSelDogLayout06.getText().toString().trim());
                }
                LogUtils.d(tvSelDogLayout01.getText().toString().trim());
                LogUtils.d(sb.toString());
                // Only rows inside dogCount are in sb, so hidden rows are never checked; any
                // included row whose text contains 请选择 stops the submit.
                if (sb.toString().contains("请选择")) {
                    ToastUtil.toast("请选择狗狗品种");
                    return;
                }
                // This is reached only after every check passes; the joined breeds become dogKinds
                // when at least one dog is set.
                signUpParty(sb.toString().trim());
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Bundle data) {
        // With no bundle there is nothing to write, so the row keeps its current text; resultCode
        // is not checked.
        if (data == null) {
            return;
        }
        // The breed comes back under the key "data"; an empty value leaves the row unchanged.
        String dogVariety = data.getString("data");
        if (!Tools.isEmpty(dogVariety)) {
            // Codes 101 to 106 map to rows 1 to 6; any other code is ignored.
            if (requestCode == 101) {
                tvSelDogLayout01.setText(dogVariety);
            } else if (requestCode == 102) {
                tvSelDogLayout02.setText(dogVariety);
            } else if (requestCode == 103) {
                tvSelDogLayout03.setText(dogVariety);
            } else if (requestCode == 104) {
                tvSelDogLayout04.setText(dogVariety);
            } else if (requestCode == 105) {
                tvSelDogLayout05.setText(dogVariety);
            } else if (requestCode == 106) {
                tvSelDogLayout06.setText(dogVariety);
            }
        }

    }

    /**
     * 报名体育派活动
     */
    private void signUpParty(String dogVarietys) {
        // The progress dialog opens before the task starts and is dismissed first in
        // onPostExecute, whatever the result.
        mProgressBar.show();
        detailTask = new JoinSptsPartyTask() {
            @Override
            protected void onPostExecute(BaseEntity result) {
                mProgressBar.dismiss();
                // A null result only dismisses the dialog; no message is shown and the form stays
                // open.
                if (result != null) {
                    if (result.isSuccess()) {
                        // A positive addIntegral shows an image toast in place of the text toast;
                        // 5 gives "+5".
                        if (result.addIntegral > 0) {
                            ToastUtil.toastImg("+" + result.addIntegral);
                        } else {
                            ToastUtil.toast("报名成功");
                        }
                        // The order list opens, and then this form finishes so back navigation
                        // skips it.
                        JoinSptsPartyActivity.this.goToOthers(SptsPartyOrderListActivity.class);
                        JoinSptsPartyActivity.this.finish();
                    } else {
                        ToastUtil.toast(result.message);
                    }
                }
            }
        };

        JoinSptsPartyReq req = new JoinSptsPartyReq();
        // The user id comes from the stored user in the application singleton's preference
        // factory.
        req.userId = MyApplication.getInstance().sharedPreferencesFactory.getUser().id;
        req.activityId = partyId;
        // The people field is parsed directly because its watcher keeps it as a number from 1 to
        // 3.
        req.peopleCount = Integer.parseInt(etPersonNum.getText().toString().trim());
        req.name = etPersonName.getText().toString().trim();
        req.phone = etPhone.getText().toString().trim();
        req.notice = etSayMore.getText().toString().trim();
        // The order code is a fixed prefix followed by the current epoch time in milliseconds.
        req.orderCode = "ZFAZ" + System.currentTimeMillis();
        // dogCount and dogKinds are set only when at least one dog is entered; otherwise the
        // request keeps its own defaults for them.
        if (!TextUtils.isEmpty(etDogNum.getText().toString().trim())
                && Integer.parseInt(etDogNum.getText().toString().trim()) != 0) {
            req.dogCount = Integer.parseInt(etDogNum.getText().toString().trim());
            req.dogKinds = dogVarietys;
        }
        // The task runs asynchronously, and its result arrives in the onPostExecute override
        // above.
        detailTask.execute(req);
    }

    /**
     * Kept as a field so onDestroy can cancel it; each submit replaces it with a new task.
     */
    private JoinSptsPartyTask detailTask;

    /**
     * Row n is shown when count is at least n and hidden otherwise. Trace for count 2: rows 1 and
     * 2 are visible, and rows 3 to 6 are hidden with their texts reset. A breed chosen earlier for
     * dog 3 is therefore not reused if the count rises again.
     */
    private void showSelDogLayout(int count) {
        LogUtils.d("------" + "1111");
        if (count > 0) {
            if (rlDosLayout01.getVisibility() != View.VISIBLE) {
                rlDosLayout01.setVisibility(View.VISIBLE);
            }
        } else {
            // The visibility check means the text is reset only on the change to GONE, so a row
            // that is already hidden is not rewritten on every call.
            if (rlDosLayout01.getVisibility() != View.GONE) {
                tvSelDogLayout01.setText(R.string.bespeak_dogtype_select);
                rlDosLayout01.setVisibility(View.GONE);
            }
        }

        if (count > 1) {
            if (rlDosLayout02.getVisibility() != View.VISIBLE) {
                rlDosLayout02.setVisibility(View.VISIBLE);
            }
        } else {
            if (rlDosLayout02.getVisibility() != View.GONE) {
                tvSelDogLayout02.setText(R.string.bespeak_dogtype_select);
                rlDosLayout02.setVisibility(View.GONE);
            }
        }

        if (count > 2) {
            if (rlDosLayout03.getVisibility() != View.VISIBLE) {
                rlDosLayout03.setVisibility(View.VISIBLE);
            }
        } else {
            if (rlDosLayout03.getVisibility() != View.GONE) {
                tvSelDogLayout03.setText(R.string.bespeak_dogtype_select);
                rlDosLayout03.setVisibility(View.GONE);
            }
        }

        if (count > 3) {
            if (rlDosLayout04.getVisibility() != View.VISIBLE) {
                rlDosLayout04.setVisibility(View.VISIBLE);
            }
        } else {
            if (rlDosLayout04.getVisibility() != View.GONE) {
                tvSelDogLayout04.setText(R.string.bespeak_dogtype_select);
                rlDosLayout04.setVisibility(View.GONE);
            }
        }

        if (count > 4) {
            if (rlDosLayout05.getVisibility() != View.VISIBLE) {
                rlDosLayout05.setVisibility(View.VISIBLE);
            }
        } else {
            if (rlDosLayout05.getVisibility() != View.GONE) {
                tvSelDogLayout05.setText(R.string.bespeak_dogtype_select);
                rlDosLayout05.setVisibility(View.GONE);
            }
        }

        if (count > 5) {
            if (rlDosLayout06.getVisibility() != View.VISIBLE) {
                rlDosLayout06.setVisibility(View.VISIBLE);
            }
        } else {
            if (rlDosLayout06.getVisibility() != View.GONE) {
                tvSelDogLayout06.setText(R.string.bespeak_dogtype_select);
                rlDosLayout06.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // detailTask is null until the first submit; after that, the pending task is cancelled
        // before the activity is destroyed.
        if (detailTask != null) {
            detailTask.cancel(true);
        }
        super.onDestroy();
    }
}
