/*
 * Lets the user apply for a custom membership card by picking a cover photo, a city and a delivery
 * option, entering contact details and submitting. Tapping the card image opens a chooser that
 * starts a photo activity with request code 21. onActivityResult then uploads the cached vip.jpg
 * with a signed policy and, when that works, shows the image and stores its address in vip.cover.
 * The shared Vip object gets its city from onStart, its cover from the upload and the form fields
 * at submit, where each field is checked before VipApplyTask sends it. A successful reply closes
 * the host activity, and onDestroy cancels a pending apply task.
 */
package com.cn.calralor.android.me;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.android.TakePhotoActivity;
import com.cn.calralor.android.homepage.activ.SelectCityActivity;
import com.cn.calralor.android.webview.WebUrlActivity;
import com.cn.calralor.base.BaseFragment;
import com.cn.calralor.base.ConstantUtil;
import com.cn.calralor.base.VipPhotoActivity;
import com.cn.calralor.entity.Vip;
import com.cn.calralor.entity.VipModel;
import com.cn.calralor.loader.UploadImgTask;
import com.cn.calralor.loader.VipApplyTask;
import com.cn.calralor.upyun.api.utils.UpYunException;
import com.cn.calralor.upyun.api.utils.UpYunUtils;
import com.cn.calralor.utils.BitmapHelp;
import com.cn.calralor.utils.FileCacheUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.Tools;
import com.cn.calralor.utils.UIUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Description:申请会员卡页面
 */
public class NotApplyVipFragment extends BaseFragment {

    /**
     * Root view from onCreateView, kept so initTitle can look up the title bar inside it.
     */
    private View view;

    // 选择图片
    private AlertDialog.Builder alertDialog;
    /**
     * Shows the default card artwork until an uploaded cover replaces it; a tap on it opens the
     * album/camera chooser.
     */
    private ImageView vipCardImg;
    private TextView cityTxt, citySelect;

    private Button cameraBtn, localPhotoBtn, cancleBtn;

    private RelativeLayout cardCityLayout;
    private EditText nameTxt, phoneTxt, addressTxt;
    private RelativeLayout expressLayout;
    /**
     * expressTxt holds the chosen delivery label, which is sent as vip.sendtype.
     */
    private TextView expressTxt, expressSelelct, vipRules;
    /**
     * Kept in a field so onDestroy can cancel a request that is still running.
     */
    private VipApplyTask vipApplyTask;

    /**
     * Content of shareDialog, whose local, camera and cancel buttons all report to this fragment's
     * onClick.
     */
    private View popupWindowView;
    /**
     * Dismissed on cancel and again in onActivityResult when a photo result arrives.
     */
    private Dialog shareDialog = null;

    /**
     * Application data that is filled in over several steps and sent as a whole at submit.
     */
    private Vip vip;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_vip_card_layout, container, false);
        return view;
    }

    /**
     * Inflates camera_tc into a full-screen dialog and routes its three buttons to onClick, where
     * local_photo_btn and camera_btn start VipPhotoActivity.
     */
    private void initTakePhotoDialog() {
        popupWindowView = View.inflate(baseActivity, R.layout.camera_tc, null);
        shareDialog = new Dialog(baseActivity, R.style.FullScreenDialog);
        shareDialog.setContentView(popupWindowView);
        localPhotoBtn = (Button) popupWindowView.findViewById(R.id.local_photo_btn);
        localPhotoBtn.setOnClickListener(this);
        cameraBtn = (Button) popupWindowView.findViewById(R.id.camera_btn);
        cameraBtn.setOnClickListener(this);
        cancleBtn = (Button) popupWindowView.findViewById(R.id.cancel_btn);
        cancleBtn.setOnClickListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A fresh Vip for each view creation, so no cover or city from an earlier view is carried
        // over.
        vip = new Vip();
        vipCardImg = (ImageView) view.findViewById(R.id.img_vip_card);
        cityTxt = (TextView) view.findViewById(R.id.vip_card_city_txt);
        citySelect = (TextView) view.findViewById(R.id.vip_card_city_select);
        nameTxt = (EditText) view.findViewById(R.id.vip_card_name_txt);
        phoneTxt = (EditText) view.findViewById(R.id.vip_card_phone_txt);
        addressTxt = (EditText) view.findViewById(R.id.vip_card_address_txt);
        expressSelelct = (TextView) view.findViewById(R.id.vip_card_express_select);
        expressTxt = (TextView) view.findViewById(R.id.vip_card_express_txt);
        vipRules = (TextView) view.findViewById(R.id.vip_see_rules);

        cardCityLayout = (RelativeLayout) view.findViewById(R.id.vip_card_city_rl);
        expressLayout = (RelativeLayout) view.findViewById(R.id.vip_card_express_layout);
        expressLayout.setOnClickListener(this);
        cardCityLayout.setOnClickListener(this);
        vipCardImg.setImageResource(R.drawable.img_vip_card);
        vipCardImg.setOnClickListener(this);

        // Shows the saved city name, or 北京 when none is saved, so the city label is normally never
        // empty.
        if (MyApplication.getInstance().sharedPreferencesFactory.GetCity() != null) {
            cityTxt.setText(MyApplication.getInstance().sharedPreferencesFactory.GetCity().cityName);
        } else {
            cityTxt.setText("北京");
        }

        vipRules.setOnClickListener(this);
         /*---------- 设置标题栏， 赋值 ---------------*/
        initTitle();
        // Run after the view lookups because the dialog's buttons share this fragment's click
        // handler.
        initTakePhotoDialog();
    }

    private void initTitle() {
        RelativeLayout titleLayout = (RelativeLayout) view.findViewById(R.id.common_title_layout);
        titleLayout.findViewById(R.id.title_left_icon).setOnClickListener(this);
        TextView centerText = (TextView) titleLayout.findViewById(R.id.title_center_text);
        centerText.setText(UIUtils.getString(R.string.apply_vip_card));
        TextView rightTv = (TextView) titleLayout.findViewById(R.id.title_right_tv);
        rightTv.setText("提交");
        rightTv.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs again when the user comes back from SelectCityActivity, so the label and
        // vip.city follow the current city.
        if (MyApplication.getInstance().sharedPreferencesFactory.GetCity() != null) {
            cityTxt.setText(MyApplication.getInstance().getCurCity().cityName);
            vip.city = MyApplication.getInstance().getCurCity().id;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // One Intent per click, filled by whichever case runs.
        Intent intent = new Intent();
        switch (id) {
            case R.id.title_left_icon:
                baseActivity.finish();
                break;
            case R.id.local_photo_btn:
                intent.setClass(baseActivity, VipPhotoActivity.class);
                intent.putExtra("type", "local");
                // Size and aspect extras are passed as strings; 885 by 570 is about 1.55, close to
                // the requested 3:2 crop ratio.
                intent.putExtra("photoSizeX", "885");
                intent.putExtra("photoSizeY", "570");
                intent.putExtra("aspectX", "3");
                intent.putExtra("aspectY", "2");
                // Request code 21 is the only code onActivityResult handles, so all photo paths
                // must use it.
                startActivityForResult(intent, 21);
                break;
            case R.id.camera_btn:
                intent.setClass(baseActivity, VipPhotoActivity.class);
                intent.putExtra("type", "camera");
                intent.putExtra("photoSizeX", "885");
                intent.putExtra("photoSizeY", "570");
                intent.putExtra("aspectX", "3");
                intent.putExtra("aspectY", "2");
                startActivityForResult(intent, 21);
                break;
            case R.id.cancel_btn:
                if (shareDialog != null) {
                    shareDialog.dismiss();
                }
                break;
            case R.id.img_vip_card:
                // The builder is created on the first tap and reused for every later tap.
                if (alertDialog == null) {
                    alertDialog = new AlertDialog.Builder(baseActivity).setItems(new String[]{"相册", "相机"}, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            intent.setClass(baseActivity, TakePhotoActivity.class);
                            // which follows the item order: 0 is the album (local), 1 is the
                            // camera.
                            if (which == 0) {
                                intent.putExtra("type", "local");
                            }
                            if (which == 1) {
                                intent.putExtra("type", "camera");
                            }
                            intent.putExtra("photoSizeX", "885");
                            intent.putExtra("photoSizeY", "570");
                            intent.putExtra("aspectX", "3");
                            intent.putExtra("aspectY", "2");
                            startActivityForResult(intent, 21);
                        }
                    }).setNegativeButton("取消", null);
                }
                alertDialog.show();
                break;
            case R.id.vip_card_city_rl:
                Bundle bundle = new Bundle();
                // SelectCityActivity gets data=1; the chosen city comes back through onStart, not
                // onActivityResult.
                bundle.putInt("data", 1);
                goToOthers(SelectCityActivity.class, bundle);
                break;
            case R.id.vip_card_express_layout:
                selectExpress();
                break;
            case R.id.vip_see_rules:
                intent.setClass(baseActivity, WebUrlActivity.class);
                // The agreement page address and its title both come from string resources.
                intent.putExtra("isUrl", UIUtils.getString(R.string.vip_deal));
                intent.putExtra("isTitle", UIUtils.getString(R.string.vip_deal_txt));
                startActivity(intent);
                break;
            case R.id.title_right_tv:
                String city = cityTxt.getText().toString().trim();
                String name = nameTxt.getText().toString().trim();
                String phone = phoneTxt.getText().toString().trim();
                String address = addressTxt.getText().toString().trim();
                String express = expressTxt.getText().toString().trim();
                // Checks run in a fixed order; the first failure shows a prompt and break leaves
                // the switch, so nothing is sent. The cover is checked first because it is set
                // only after an upload succeeds.
                if (vip.cover == null) {
                    ToastUtil.toast("请上传您所需要定制的会员卡封面");
                    break;
                } else if (Tools.isEmpty(city)) {
                    ToastUtil.toast("请选择您所在的城市");
                    break;
                } else if (Tools.isEmpty(name)) {
                    ToastUtil.toast("请输入您的姓名");
                    break;
                } else if (Tools.isEmpty(phone)) {
                    ToastUtil.toast("请输入您的联系方式");
                    break;
                } else if (Tools.isEmpty(address)) {
                    ToastUtil.toast("请输入您的邮递地址");
                    break;
                } else if (Tools.isEmpty(express)) {
                    ToastUtil.toast("请选择快递方式");
                    break;
                }
                vip.address = address;
                vip.name = name;
                vip.sendtype = express;
                vip.phone = phone;
                // The city id comes from the app's current city, not from the label text.
                vip.city = MyApplication.getInstance().getCurCity().id;
                vip.userId = MyApplication.getInstance().sharedPreferencesFactory.getUser().id;
                // Sent as an empty string because the form has no postcode field.
                vip.postcode = "";
                vipApplyTask = new VipApplyTask() {
                    @Override
                    protected void onPostExecute(VipModel result) {
                        super.onPostExecute(result);
                        // result "1" means success; any other non-null reply shows the server
                        // message, and a null reply shows nothing.
                        if (result != null && "1".equals(result.result)) {
                            ToastUtil.toast("申请会员卡成功");
                            baseActivity.finish();
                        } else if (result != null) {
                            ToastUtil.toast(result.message);
                        }
                    }
                };
                vipApplyTask.execute(vip);
                break;
        }
    }

    /**
     * Options listed by selectExpress; the chosen text is sent unchanged as the delivery type.
     */
    String[] arr = {"申通到付", "顺丰到付"};

    private void selectExpress() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(baseActivity);
        builder.setTitle("选择快递方式");
        builder.setItems(arr, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which indexes arr, e.g. 1 gives 顺丰到付.
                expressTxt.setText(arr[which]);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Bundle data) {
        // Any result other than RESULT_OK, such as a cancelled pick, is ignored.
        if (resultCode == baseActivity.RESULT_OK) {
            switch (requestCode) {
                case 21:
                    //dismiss
                    if (shareDialog != null) {
                        shareDialog.dismiss();
                    }
                    UploadImgTask uploadImgTask;
                    try {
                        Map<String, Object> map = new HashMap<String, Object>();
                        // The upload always reads the fixed cache file vip.jpg, so a photo result
                        // is usable only if that file exists.
                        File file = new File(FileCacheUtil.getPicFilePath("vip.jpg"));

                        if (!file.exists()) {
                            ToastUtil.toast(R.string.upyun_srcfile_not_found);
                            return;
                        }
                        // A key made unique by the current time in milliseconds, e.g.
                        // /dogwhere/<millis>.jpg on Android, where the separator is "/".
                        String SAVE_KEY = File.separator + "dogwhere" + File.separator + new Date().getTime() + ".jpg";
                        // The policy binds the save key, expiry and bucket; the signature covers
                        // the policy joined with "&" to the form secret, and both go to
                        // UploadImgTask.
                        String policy = UpYunUtils.makePolicy(SAVE_KEY, ConstantUtil.EXPIRATION, "YOUR_BUCKET");
                        String signature = UpYunUtils.signature(policy + "&" + "YOUR_FORM_API_SECRET");
                        uploadImgTask = new UploadImgTask() {
                            @Override
                            protected void onPostExecute(String s) {
                                // An empty path means no upload, so vip.cover stays null and
                                // submitting keeps asking for a cover.
                                if (!Tools.isEmpty(s)) {
                                    imageLoader.displayImage(
                                            "http://images.example" + s,
                                            vipCardImg,
                                            BitmapHelp.getDisplayImageOptions(R.drawable.img_vip_card)
                                    );
                                    // The stored address uses the same host prefix plus the
                                    // returned path that was just displayed.
                                    vip.cover = "http://images.example" + s;
                                }
                            }
                        };

                        uploadImgTask.execute(
                                policy,
                                signature,
                                "YOUR_BUCKET",
                                FileCacheUtil.getPicFilePath("vip.jpg")
                        );
                    } catch (UpYunException e) {
                        // Reached when building the policy or signature throws UpYunException; no
                        // upload is started.
                        ToastUtil.toast(R.string.upyun_file_upload_failed);
                        e.printStackTrace();
                    }

                    break;
            }
        }
    }

    protected void dismissDialog(DialogInterface dialog) {
        try {
            Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels an apply request still in flight when the fragment goes away.
        if (vipApplyTask != null) {
            vipApplyTask.cancel(true);
        }
    }
}
