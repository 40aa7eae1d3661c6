/*
 * Activity screen where the user writes a help question, chooses its category, attaches up to six
 * photos and submits it. dataList holds the chosen photo paths. While fewer than six are held, it
 * also holds a trailing "default" sentinel, which the count label and submit logic skip. Camera
 * shots arrive through onActivityResult and album picks arrive as a PicListChangeEvent on the
 * EventBus; both rebuild dataList and the label. Submitting checks the text, then either commits
 * the question straight away with no photos, or uploads the photos first and commits with the
 * comma-joined results inside the upload callback.
 */
package com.cn.calralor.android.explore;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.entity.HelpShare;
import com.cn.calralor.event.PicListChangeEvent;
import com.cn.calralor.loader.CommitHelpQuestiontTask;
import com.cn.calralor.loader.UploadImgListTask;
import com.cn.calralor.multiplechoicealbun.AbsActivity;
import com.cn.calralor.multiplechoicealbun.AlbumActivity;
import com.cn.calralor.multiplechoicealbun.util.FileUtils;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.Tools;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * mActThis, mProgressBar and the initIntentData hook are used here but not declared here; they
 * come from AbsActivity.
 */
public class HelpShareActivity extends AbsActivity {
    private EditText et_content;
    private UploadImgListTask uploadImgListTask;
    private CommitHelpQuestiontTask commitHelpQuestiontTask;
    /**
     * Photo paths in selection order, with the "default" sentinel last while fewer than six photos
     * are held; an album event replaces the whole list.
     */
    private ArrayList<String> dataList;
    /**
     * Text captured at submit time; the upload callback reads it later, so it is kept in a field.
     */
    private String content;
    private String photoContent;
    private TextView picCount;
    private TextView selectImg;
    private TextView help_type;
    private TextView help_type_txt;
    private LinearLayout help_type_ll;
    /**
     * Category code: 1 dog training, 2 medical, 3 nutrition, 4 other; set from the intent bundle
     * or from the popup buttons.
     */
    private int helpType;
    /**
     * Filled from the bundle key "id" and sent unchanged with every submission.
     */
    private int toProficient;
    /**
     * One entity reused for every submit attempt; each path overwrites all five fields before
     * execute.
     */
    private HelpShare helpShare;
    private ArrayList<String> tDataList;
    private final static Integer IS_HELP_SHARE = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering lets onEventMainThread receive the album's PicListChangeEvent; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_help_share_layout);
        ((TextView) findViewById(R.id.title_center_text)).setText("编写问题");
        ((TextView) findViewById(R.id.title_right_tv)).setText("提问");
        findViewById(R.id.title_right_tv).setOnClickListener(this);
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        dataList = new ArrayList<>();
        et_content = (EditText) findViewById(R.id.et_content);
        picCount = (TextView) findViewById(R.id.help_pic_count);
        selectImg = (TextView) findViewById(R.id.help_share_select_icon);
        help_type_ll = (LinearLayout) findViewById(R.id.help_type_ll);
        help_type = (TextView) findViewById(R.id.help_type);
        help_type_txt = (TextView) findViewById(R.id.help_type_txt);
        help_type_ll.setOnClickListener(this);
        selectImg.setOnClickListener(this);
        dataList = new ArrayList<>();
        photoContent = et_content.getText().toString();

        // Labels whatever helpType holds now; a bundle without "helpType" gives getInt's 0, which
        // falls to the else branch and shows 其他 while helpType stays 0.
        if (helpType == 1) {
            help_type_txt.setText("训犬");
        } else if (helpType == 2) {
            help_type_txt.setText("医疗");
        } else if (helpType == 3) {
            help_type_txt.setText("营养");
        } else {
            help_type_txt.setText("其他");
        }
        helpShare = new HelpShare();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.title_left_icon:
                back();
                break;
            case R.id.help_type_ll:
                // Hides the keyboard first so it does not sit over the bottom-anchored popup; the
                // PopupWindows constructor shows itself.
                Tools.hideSoftKeyboard(this, et_content);
                new PopupWindows(this, et_content);
                break;
            case R.id.help_share_select_icon:
                showSelectImageDialog();
                break;
            case R.id.title_right_tv:
                // Real photo paths only; the upload callback compares its result count against
                // this list.
                List<String> imgPathList = new ArrayList<>();
                content = et_content.getText().toString();
                // Empty text gets its own toast before the length rule is checked.
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(mActThis, "还没有需要提问的内容哦~", Toast.LENGTH_SHORT).show();
                    return;
                }
                // length() counts UTF-16 chars, so ten Chinese characters are enough; nine give
                // the toast and nothing is sent.
                if (content.length() < 10) {
                    ToastUtil.toast("您发表的互助问题不能少于10个字哦~");
                    return;
                }
                // Size 0, or only the add-photo sentinel, means no photos are held, so the question
                // is sent with an empty photoSrc and nothing is uploaded.
                if (!TextUtils.isEmpty(content) && (dataList.size() == 0
                        || (dataList.size() == 1 && containsDefault(dataList)))) {
                    // Shown before the task runs and dismissed first thing in onPostExecute,
                    // whatever the outcome.
                    mProgressBar.show();
                    commitHelpQuestiontTask = new CommitHelpQuestiontTask() {
                        @Override
                        protected void onPostExecute(BaseEntity entity) {
                            mProgressBar.dismiss();
                            // This path treats entity.isSuccess() as success; the photo path below
                            // checks result equal to "1" instead.
                            if (entity != null && entity.isSuccess()) {
                                finish();
                                // Zero bonus gives the plain success text; otherwise a points
                                // toast is shown, e.g. addIntegral 5 shows "+5".
                                if (entity.addIntegral == 0) {
                                    ToastUtil.toast("互助问题发表成功,耐心等待专家回答哈~");
                                } else {
                                    ToastUtil.toastImg("+" + entity.addIntegral);
                                }
                            } else {
                                ToastUtil.toast(entity == null ? "未知错误" : entity.message);
                            }
                        }
                    };
                    helpShare.content = content;
                    // The user id is read from stored preferences at submit time, not cached in
                    // the activity.
                    helpShare.userId = MyApplication.getInstance().sharedPreferencesFactory.getUser().id;
                    helpShare.toProficient = toProficient;
                    helpShare.photoSrc = "";
                    helpShare.helpType = helpType;
                    commitHelpQuestiontTask.execute(helpShare);
                } else if (!TextUtils.isEmpty(content) && dataList.size() > 1) {
                    for (int i = 0; i < dataList.size(); i++) {
                        String imgPath = dataList.get(i);
                        // Stripping "default" turns the bare sentinel into an empty string, which
                        // the isEmpty check below drops. A real path containing that text is kept.
                        if (imgPath.equals("default")) {
                            imgPath = imgPath.replace("default", "");
                        }
                        if (!TextUtils.isEmpty(imgPath)) {
                            imgPathList.add(imgPath);
                        }
                    }

                    // The copy into an array is what gets passed to the upload task.
                    String[] imgStrs = new String[imgPathList.size()];
                    imgPathList.toArray(imgStrs);
                    mProgressBar.show();
                    uploadImgListTask = new UploadImgListTask() {
                        @Override
                        protected void onPostExecute(List<String> lists) {
                            mProgressBar.dismiss();
                            // The question is committed only if every image came back; on a count
                            // mismatch the callback ends with the spinner gone and no message.
                            if (lists.size() == imgPathList.size()) {
                                StringBuilder sb = new StringBuilder();
                                for (String str : lists) {
                                    sb.append(str).append(",");
                                }
                                // Joins with commas and drops the trailing one, e.g. [u1, u2]
                                // becomes "u1,u2," and then "u1,u2".
                                String photoSrc = sb.substring(0, sb.length() - 1);
                                // A second spinner cycle covers the commit, which starts only
                                // after the upload finishes.
                                mProgressBar.show();
                                commitHelpQuestiontTask = new CommitHelpQuestiontTask() {
                                    @Override
                                    protected void onPostExecute(BaseEntity entity) {
                                        mProgressBar.dismiss();
                                        // Success here is result "1"; a null entity shows "error",
                                        // otherwise the server message.
                                        if (entity != null && "1".equals(entity.result)) {
                                            finish();
                                            if (entity.addIntegral == 0) {
                                                ToastUtil.toast("互助问题发表成功,耐心等待专家回答哈~");
                                            } else {
                                                ToastUtil.toastImg("+" + entity.addIntegral);
                                            }
                                        } else {
                                            ToastUtil.toast(entity == null ? "error" : entity.message);
                                        }
                                    }
                                };
                                // Same fields as the no-photo path, but photoSrc carries the
                                // uploaded list instead of an empty string.
                                helpShare.content = content;
                                helpShare.userId = MyApplication.getInstance().sharedPreferencesFactory.getUser().id;
                                helpShare.toProficient = toProficient;
                                helpShare.photoSrc = photoSrc;
                                helpShare.helpType = helpType;
                                commitHelpQuestiontTask.execute(helpShare);
                            }
                        }
                    };
                    // Upload starts here; the commit happens later inside its onPostExecute.
                    uploadImgListTask.execute(imgStrs);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 选择互助类型
     */
    public class PopupWindows extends PopupWindow {

        /**
         * Full-screen popup anchored at the bottom of the given view; the background drawable
         * together with focusable and outside-touchable lets a tap outside close it. Each category
         * button sets helpType and the label and then dismisses; Cancel dismisses and keeps the
         * current choice.
         */
        public PopupWindows(Context mContext, View parent) {
            View view = View.inflate(mContext, R.layout.layout_help_popup_window, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_in));
            LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
            ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_out));
            setWidth(ViewGroup.LayoutParams.FILL_PARENT);
            setHeight(ViewGroup.LayoutParams.FILL_PARENT);
            setBackgroundDrawable(new BitmapDrawable());
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();

            Button btNutrition = (Button) view
                    .findViewById(R.id.item_popupwindows_help_nutrition);
            Button btMedical = (Button) view
                    .findViewById(R.id.item_popupwindows_help_medical);
            Button btDogTraining = (Button) view
                    .findViewById(R.id.item_popupwindows_help_dogtraining);
            Button btCancel = (Button) view.findViewById(R.id.item_popupwindows_help_cancel);
            Button btOther = (Button) view.findViewById(R.id.item_popupwindows_help_other);
            btNutrition.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    helpType = 3;
                    help_type_txt.setText("营养");
                    dismiss();
                }
            });
            btMedical.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    helpType = 2;
                    help_type_txt.setText("医疗");
                    dismiss();
                }
            });
            btDogTraining.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    helpType = 1;
                    help_type_txt.setText("训犬");
                    dismiss();
                }
            });
            btCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            btOther.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Other is stored as 4, while the 其他 label from onCreate also covers an unset
                    // 0.
                    helpType = 4;
                    help_type_txt.setText("其他");
                    dismiss();
                }
            });
        }
    }

    /**
     * Asks before leaving; Cancel has a null listener, so it only closes the dialog, and Confirm
     * finishes the activity without saving anything.
     */
    private void back() {
        new AlertDialog.Builder(this).setTitle("放弃此次编辑?").setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                }).show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key sends the hardware back button through the same confirm dialog as
        // the title-bar icon.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled camera or any other non-OK result leaves dataList untouched.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                // 100 is the request code used when launching the camera in showSelectImageDialog.
                case 100:
                    // No sentinel at size six means six real photos are held, so the new shot is
                    // ignored and not saved.
                    if (dataList.size() >= 6 && !containsDefault(dataList)) {
                        break;
                    }
                    // The "data" extra of ACTION_IMAGE_CAPTURE is a small bitmap; it is saved
                    // under a timestamp name and the file path is kept.
                    Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                    String cameraImagePath = FileUtils.saveBitToSD(bitmap, String.valueOf(System.currentTimeMillis()));
                    // The sentinel is always the last entry, so removing the last element when a
                    // match is found drops it, e.g. [a, default] becomes [a].
                    for (int i = 0; i < dataList.size(); i++) {
                        if (dataList.get(i).contains("default")) {
                            dataList.remove(dataList.size() - 1);
                        }
                    }
                    // Appends the shot, then restores the sentinel if there is room: [a] plus b
                    // gives [a, b, default]; five photos plus one gives six and no sentinel.
                    dataList.add(cameraImagePath);
                    if (dataList.size() < 6) {
                        dataList.add("default");
                    }
                    // The count leaves out the sentinel, e.g. [a, b, default] shows 2.
                    picCount.setText("已选中" + (containsDefault(dataList) ? dataList.size() - 1 : dataList.size()) + "张照片");
                    break;
            }
        }
    }


    /**
     * EventBus calls this on the main thread; the event's list is taken as is, so adding the
     * sentinel also changes the list held by the event.
     */
    public void onEventMainThread(PicListChangeEvent event) {
        dataList = event.dataList;
        if (dataList.size() < 6) {
            dataList.add("default");
        }
        picCount.setText("已选中" + (containsDefault(dataList) ? dataList.size() - 1 : dataList.size()) + "张照片");
    }

    /**
     * Exact match only, unlike the contains() checks elsewhere, so a path that merely includes the
     * word does not count.
     */
    private boolean containsDefault(ArrayList<String> dataList) {
        for (String data : dataList) {
            if ("default".equals(data)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Camera results come back through onActivityResult; the album is started without a result
     * request, so its choice returns as a PicListChangeEvent.
     */
    private void showSelectImageDialog() {
        new AlertDialog.Builder(this)
                .setItems(new String[]{"拍照", "从图库选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                Intent cameraIntent = new Intent();
                                cameraIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                                cameraIntent.addCategory(Intent.CATEGORY_DEFAULT);
                                startActivityForResult(cameraIntent, 100);
                                dialog.dismiss();
                                break;

                            case 1:
                                Intent intent = new Intent(HelpShareActivity.this, AlbumActivity.class);
                                Bundle bundle = new Bundle();
                                // The album receives only real paths, without the sentinel.
                                bundle.putStringArrayList("dataList", getIntentArrayList(dataList));
                                intent.putExtras(bundle);
                                startActivity(intent);
                                dialog.dismiss();
                                break;
                            default:
                                break;
                        }
                    }
                }).setNegativeButton("取消", null).show();
    }

    /**
     * Builds a new list and drops every entry containing the text "default", the sentinel
     * included; the caller's list is not changed.
     */
    private ArrayList<String> getIntentArrayList(ArrayList<String> dataList) {
        ArrayList<String> tDataList = new ArrayList<>();
        for (String s : dataList) {
            if (!s.contains("default")) {
                tDataList.add(s);
            }
        }
        return tDataList;
    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus and cancels any started tasks; only the latest commit task is
        // referenced, so earlier ones are not cancelled here.
        EventBus.getDefault().unregister(this);
        if (uploadImgListTask != null) {
            uploadImgListTask.cancel(true);
        }
        if (commitHelpQuestiontTask != null) {
            commitHelpQuestiontTask.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    protected void initIntentData(Bundle bundle) {
        // Both values default to 0 when their keys are missing from the bundle.
        helpType = bundle.getInt("helpType");
        toProficient = bundle.getInt("id");
    }
}
