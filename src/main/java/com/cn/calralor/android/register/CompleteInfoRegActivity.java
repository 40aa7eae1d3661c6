/*
 * Final registration step, where the user completes their profile: nickname, gender, avatar, and a
 * summary of pets. One CompleteUserInfo object, info, collects everything. onCreate seeds it from
 * the stored user, the gender dialog and the nickname field update it, and an avatar chosen
 * through TakePhotoActivity is uploaded to UpYun, with the resulting URL written into
 * info.headPic. Tapping save validates the fields and restarts loader 0, whose SaveInfoLoader
 * posts info. loadFinished then stores the returned user and opens MainActivity. onResume rebuilds
 * the pet summary each time, so changes made in DogListActivity show up on return.
 */
package com.cn.calralor.android.register;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.android.MainActivity;
import com.cn.calralor.android.TakePhotoActivity;
import com.cn.calralor.android.me.DogListActivity;
import com.cn.calralor.base.BaseLoadActivity;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.base.ConstantUtil;
import com.cn.calralor.entity.CompleteUserInfo;
import com.cn.calralor.entity.Pet;
import com.cn.calralor.entity.RegisterResultModel;
import com.cn.calralor.entity.User;
import com.cn.calralor.loader.SaveInfoLoader;
import com.cn.calralor.loader.UploadImgTask;
import com.cn.calralor.upyun.api.utils.UpYunException;
import com.cn.calralor.upyun.api.utils.UpYunUtils;
import com.cn.calralor.utils.BitmapHelp;
import com.cn.calralor.utils.FileCacheUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.Tools;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.UriUtil;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 完成用户信息并保存
 */
public class CompleteInfoRegActivity extends BaseLoadActivity<RegisterResultModel> {
    private Dialog shareDialog = null;
    /**
     * Built on the first avatar tap and reused on later taps.
     */
    private AlertDialog.Builder alertDialog;
    private TextView title_right_tv;
    /**
     * Shared by all the edit paths and sent as a whole by SaveInfoLoader, so any field set here
     * ends up in the save request.
     */
    private CompleteUserInfo info = new CompleteUserInfo();
    private ImageView iv_head;
    private EditText tv_name;
    private TextView tv_gender, tv_dog_name;
    private RelativeLayout rl_add_dog_info, rl_edit_dog_info;
    private LinearLayout ll_edit_dog;
    /**
     * Kept in a field so onDestroy can cancel an upload that is still running.
     */
    private UploadImgTask uploadImgTask;

    @Override
    protected void initIntentData(Bundle bundle) {
        // With no extras, info keeps its default values.
        if (bundle != null) {
            info.headPic = bundle.getString("headPic");
            info.name = bundle.getString("name");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_info_reg);
        tv_dog_name = (TextView) findViewById(R.id.tv_dog_name);
        ll_edit_dog = (LinearLayout) findViewById(R.id.ll_edit_dog);
        rl_add_dog_info = (RelativeLayout) findViewById(R.id.rl_add_dog_info);
        rl_edit_dog_info = (RelativeLayout) findViewById(R.id.rl_edit_dog_info);

        rl_add_dog_info.setOnClickListener(this);
        rl_edit_dog_info.setOnClickListener(this);
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_center_text)).setText(UIUtils
                .getString(R.string.comlete_info));
        title_right_tv = (TextView) findViewById(R.id.title_right_tv);
        title_right_tv.setText(UIUtils.getString(R.string.save));
        title_right_tv.setOnClickListener(this);
        tv_name = (EditText) findViewById(R.id.tv_name);
        tv_gender = (TextView) findViewById(R.id.tv_gender);
        iv_head = (ImageView) findViewById(R.id.iv_head);
        iv_head.setOnClickListener(this);
        findViewById(R.id.rl_gender).setOnClickListener(this);
        // 显示初始信息

        User user = MyApplication.getInstance().sharedPreferencesFactory.getUser();
        // The stored user's id, avatar, name and sex are copied into info, so saving without edits
        // sends the existing values back.
        info.id = user.id;
        info.headPic = user.headPic;
        info.name = user.name;
        info.sex = user.sex;

        if (!Tools.isEmpty(info.headPic)) {
            imageLoader.displayImage(info.headPic, iv_head, BitmapHelp
                    .getDisplayImageOptions(R.drawable.icon_capture));
        }

        // Sex 0 shows the first label and any other value shows the second, which matches the item
        // order in the gender dialog.
        if (info.sex == 0) {
            tv_gender.setText("男");
        } else {
            tv_gender.setText("女");
        }
        if (info.name != null) {
            tv_name.setText(info.name);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume rather than once in onCreate, so pets added or edited in
        // DogListActivity appear when the user comes back.
        initRequestInfo();
    }

    private void initRequestInfo() {
        List<Pet> pets = MyApplication.getInstance().sharedPreferencesFactory.getPet();
        if (pets != null && pets.size() > 0) {
            ll_edit_dog.setVisibility(View.VISIBLE);
            rl_add_dog_info.setVisibility(View.GONE);
            // Names are joined with commas and the trailing comma is removed; for example pets A
            // and B give "A,B," and then "A,B". The size check guarantees at least one comma, so
            // the substring never gets a negative end.
            String petNames = "";
            for (Pet mPet : pets) {
                petNames += mPet.name + ",";
            }
            tv_dog_name.setText(petNames.substring(0, petNames.length() - 1));
        } else {
            rl_add_dog_info.setVisibility(View.VISIBLE);
            ll_edit_dog.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        // A new Intent is made on each click, but only the avatar dialog uses it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.rl_gender:
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
                builder.setTitle("请选择性别");
                final String[] items = {"男", "女"};
                // The current info.sex value is used as the checked index; choosing index 0 sets
                // sex 0 and any other choice sets 1.
                builder.setSingleChoiceItems(items, info.sex,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == 0) {
                                    info.sex = 0;
                                    tv_gender.setText("男");
                                } else {
                                    info.sex = 1;
                                    tv_gender.setText("女");
                                }
                                dialog.dismiss();
                            }
                        });
                // The dialog can't be cancelled, so it closes only when a gender is picked.
                builder.setCancelable(false);
                builder.show();
                break;

            case R.id.title_left_icon:
                finish();
                break;

            case R.id.iv_head:
                // Because the builder is cached, later taps reuse the Intent captured on the first
                // tap; each choice overwrites its "type" extra.
                if (alertDialog == null) {
                    alertDialog = new AlertDialog.Builder(this)
                            .setItems(new String[]{"相册", "相机"},
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            intent.setClass(CompleteInfoRegActivity.this,
                                                    TakePhotoActivity.class);
                                            if (which == 0) {
                                                intent.putExtra("type", "local");
                                            }
                                            if (which == 1) {
                                                intent.putExtra("type", "camera");
                                            }
                                            // Asks TakePhotoActivity for a 500x500 crop at a 1:1
                                            // aspect ratio, with all values passed as Strings.
                                            intent.putExtra("photoSizeX", "500");
                                            intent.putExtra("photoSizeY", "500");
                                            intent.putExtra("aspectX", "1");
                                            intent.putExtra("aspectY", "1");
                                            // Request code 21 is the one onActivityResult waits
                                            // for.
                                            startActivityForResult(intent,
                                                    21);
                                        }
                                    }).setNegativeButton("取消", null);
                }
                alertDialog.show();
                break;
            case R.id.rl_add_dog_info:
                goToOthers(DogListActivity.class);
                break;
            case R.id.rl_edit_dog_info:
                goToOthers(DogListActivity.class);
                break;
            case R.id.title_right_tv:
                // Rejects an empty or whitespace-only nickname; the trimmed text is what gets
                // saved.
                if (TextUtils.isEmpty(tv_name.getText())
                        || TextUtils.isEmpty(tv_name.getText().toString().trim())) {
                    ToastUtil.toast("请填入昵称");
                    return;
                }
                info.name = tv_name.getText().toString().trim();
                // An avatar is still required, so a user with no stored headPic must upload one
                // before saving.
                if (Tools.isEmpty(info.headPic) || Tools.isEmpty(info.name)) {
                    ToastUtil.toast("姓名头像不能为空");
                } else {
                    mProgressBar.show();
                    // The bundle is null because onCreateLoader ignores it and reads info instead.
                    getSupportLoaderManager().restartLoader(0, null, this);
                }
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the photo picker (request code 21) is handled.
        if (resultCode == Activity.RESULT_OK
                && requestCode == 21) {
            if (shareDialog != null) {
                shareDialog.dismiss();
            }
            try {
                HashMap<String, String> paramsMap = new HashMap<String, String>();

                // The picked image is read from the cached file touxiang.jpg rather than from the
                // returned Intent.
                File imageFile = new File(FileCacheUtil
                        .getPicFilePath("touxiang.jpg"));
                if (!imageFile.exists()) {
                    ToastUtil
                            .toast(R.string.upyun_srcfile_not_found);
                } else {
                    // The upload path is the separator, "dogwhere", the separator again, the
                    // current time in milliseconds and ".jpg", such as /dogwhere/<millis>.jpg, so
                    // each upload gets a new key.
                    String SAVE_KEY = File.separator + "dogwhere" + File.separator
                            + new Date().getTime() + ".jpg";
                    // The policy ties the save key to ConstantUtil.EXPIRATION and the "dogwhere"
                    // bucket. The signature is computed over the policy joined to the key string
                    // with "&", and both are passed to the upload task.
                    String policy = UpYunUtils.makePolicy(SAVE_KEY,
                            ConstantUtil.EXPIRATION, "dogwhere");
                    String signature = UpYunUtils.signature(policy + "&"
                            + "YOUR_UPYUN_FORM_API_KEY");

                    uploadImgTask = new UploadImgTask() {
                        @Override
                        protected void onPostExecute(String s) {
                            mProgressBar.dismiss();
                            // A null or empty upload result leaves the avatar and headPic as they
                            // were, though the progress bar is still dismissed.
                            if (!Tools.isEmpty(s)) {
                                imageLoader.displayImage(
                                        "http://images.example" + s,
                                        iv_head,
                                        BitmapHelp
                                                .getDisplayImageOptions(
                                                        R.drawable.icon_capture));
                                // The same host prefix is added to the returned path both for
                                // display and for the saved headPic, so the save request carries
                                // the full URL.
                                info.headPic = "http://images.example" + s;
                            }
                        }
                    };
                    mProgressBar.show();
                    uploadImgTask.execute(policy,
                            signature,
                            "dogwhere", FileCacheUtil
                                    .getPicFilePath("touxiang.jpg"));
                }
            } catch (UpYunException e) {
                // Raised by makePolicy or signature; no upload is started in that case.
                ToastUtil
                        .toast(R.string.upyun_file_upload_failed);
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels an upload that may still be running when the activity is destroyed.
        if (uploadImgTask != null) {
            uploadImgTask.cancel(true);
        }
    }

    @Override
    protected void loadFinished(int action, RegisterResultModel result) {
        mProgressBar.dismiss();
        // On success the first user in userList replaces the stored user, and goToOthersF opens
        // MainActivity; points earned are shown as "+N" only when they are above zero.
        if (result != null && result.isSuccess()) {
            ToastUtil.toast("保存成功");
            if (result.addIntegral > 0) {
                ToastUtil.toastImg("+" + result.addIntegral);
            }
            MyApplication.getInstance().sharedPreferencesFactory.saveUser(
                    result.userList.get(0));
            goToOthersF(MainActivity.class);
        } else {
            ToastUtil.toast(result);
        }

    }

    @Override
    public Loader<RegisterResultModel> onCreateLoader(int arg0, Bundle bundle) {
        // The loader gets the save URL, the shared base parameters and info as it stands when save
        // is tapped.
        return new SaveInfoLoader(this, UriUtil.getSaveInfo(),
                BaseParams.getInstance().getBaseParams(), info);
    }

}
