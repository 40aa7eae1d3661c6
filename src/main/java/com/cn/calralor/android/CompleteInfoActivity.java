/*
 * Lets a user review and edit profile data (avatar, nickname, gender and city) and save it to the
 * server. onCreate fills one CompleteUserInfo from the stored user, and every edit writes into
 * that same object. Name and gender are edited in dialogs, the city picker's result arrives as an
 * EventBus event, and a picked photo is uploaded to UpYun, whose returned path becomes the avatar
 * URL. Saving restarts loader 0, whose SaveInfoLoader sends the object, and loadFinished stores
 * the returned user. The activity registers with EventBus in onCreate and unregisters in
 * onDestroy, which also cancels a pending upload.
 */
package com.cn.calralor.android;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.android.homepage.activ.SelectCityActivity;
import com.cn.calralor.base.BaseLoadActivity;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.base.ConstantUtil;
import com.cn.calralor.entity.CompleteUserInfo;
import com.cn.calralor.entity.RegisterResultModel;
import com.cn.calralor.entity.User;
import com.cn.calralor.event.SelectCityEvent;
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

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Date;

public class CompleteInfoActivity extends BaseLoadActivity<RegisterResultModel> {

	private Dialog shareDialog = null;
	private Button localPhotoBtn;
	private Button cameraBtn;
	private Button cancleBtn;
	private View popupWindowView;
	private UploadImgTask uploadImgTask;
	private TextView tv_name;
	private TextView tv_gender;
	private TextView tv_city;
	private TextView tv_level;
	private TextView tv_id;
	private TextView title_right_tv;
	private RelativeLayout rl_name;
	private RelativeLayout rl_gender;
	private RelativeLayout rl_city;
    private ImageView iv_head;

	/**
	 * The single edit buffer: the dialogs, the city event and the upload all write here, and the
	 * save loader sends it.
	 */
	private CompleteUserInfo info = new CompleteUserInfo();

	@Override
	protected void initIntentData(Bundle bundle) {
		// With no bundle, the fields keep their current values.
		if (bundle != null) {
			info.headPic = bundle.getString("headPic");
            info.name = bundle.getString("name");
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Needed so the city picker's SelectCityEvent reaches onEventMainThread; it is paired with
        // the unregister in onDestroy.
        EventBus.getDefault().register(this);
		setContentView(R.layout.activity_complete_info);
		// initView must run before setListener and the field fills below, since both use the views
		// it looks up.
		initView();
		setListener();

		((TextView) findViewById(R.id.title_center_text)).setText(UIUtils.getString(R.string.comlete_info));
		// The photo-source dialog is built once here and shown again on each avatar tap.
		initTakePhotoDialog();
		User user = MyApplication.getInstance().sharedPreferencesFactory.getUser();
		info.id = user.id;
		info.headPic = user.headPic;
        info.name = user.name;
        info.sex = user.sex;
        info.cityId = user.cityId;
        if(!Tools.isEmpty(info.headPic)) {
            imageLoader.displayImage(info.headPic, iv_head,
                    BitmapHelp.getDisplayImageOptions(R.drawable.icon_capture));
        }
        // Sex 0 shows 男; any other value shows 女.
        if (info.sex == 0){
            tv_gender.setText("男");
        }else{
            tv_gender.setText("女");
        }
        if (info.name != null){
            tv_name.setText(info.name);
        }
        if (user.cityName != null){
            tv_city.setText(user.cityName);
        }
		tv_level.setText(String.valueOf(user.level) + "级");
		tv_id.setText(String.valueOf(info.id));
	}

	private void setListener() {
		findViewById(R.id.title_left_icon).setOnClickListener(this);
		title_right_tv.setOnClickListener(this);
        iv_head.setOnClickListener(this);

		rl_name.setOnClickListener(this);
		rl_gender.setOnClickListener(this);
		rl_city.setOnClickListener(this);

	}

	private void initView() {
        title_right_tv = (TextView) findViewById(R.id.title_right_tv);
		title_right_tv.setText(UIUtils.getString(R.string.save));

		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_gender = (TextView) findViewById(R.id.tv_gender);
		tv_id = (TextView) findViewById(R.id.tv_id);
		tv_level = (TextView) findViewById(R.id.tv_level);
		tv_city = (TextView) findViewById(R.id.tv_city);

		rl_name = (RelativeLayout) findViewById(R.id.rl_name);
		rl_gender = (RelativeLayout) findViewById(R.id.rl_gender);
		rl_city = (RelativeLayout) findViewById(R.id.rl_city);

        iv_head = (ImageView) findViewById(R.id.iv_head);
    }

	private void initTakePhotoDialog() {
		popupWindowView = View.inflate(this, R.layout.camera_tc, null);

		shareDialog = new Dialog(this, R.style.FullScreenDialog);

		shareDialog.setContentView(popupWindowView);

		this.localPhotoBtn = ((Button) this.popupWindowView.findViewById(R.id.local_photo_btn));
		this.localPhotoBtn.setOnClickListener(this);

		this.cameraBtn = ((Button) this.popupWindowView.findViewById(R.id.camera_btn));
		this.cameraBtn.setOnClickListener(this);

		this.cancleBtn = ((Button) this.popupWindowView.findViewById(R.id.cancel_btn));
		this.cancleBtn.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// Every clickable view here, including the photo dialog's buttons, registers this
		// activity, so all clicks are routed by view id.
		switch (v.getId()){
			case R.id.rl_name:
				//修改昵称
				AlertDialog.Builder builder_name =  new AlertDialog.Builder(this);
				builder_name.setTitle("请填入昵称");
				final EditText et = new EditText(this);
				et.setHint("请填入昵称");
				// Caps the nickname at 10 characters.
				InputFilter[] filters = {new InputFilter.LengthFilter(10)};
				et.setFilters(filters);
				builder_name.setView(et);
				builder_name.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						try {
							// Looks up mShowing on android.app.Dialog. If found,
							// clearing it keeps the automatic dismiss after the click from closing
							// the dialog, so an empty name can be re-entered. Any failure is
							// printed and the click goes on.
							Field field = Dialog.class.getDeclaredField("mShowing");
							field.setAccessible(true);
							field.set(dialog, false);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Trimming makes a whitespace-only name count as empty. The dialog then
						// stays open with a toast, because mShowing was cleared above.
						final String name = et.getText().toString().trim();
						if(Tools.isEmpty(name)){
							ToastUtil.toast("请填入昵称");
						}else {
                            // Sets mShowing back to true, so the automatic dismiss after this
                            // click really closes the dialog.
                            dismissDialog(dialog);
                            info.name = name;
                            tv_name.setText(name);
						}
					}
				});
				builder_name.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
                        dismissDialog(dialog);
					}
				});
				// Back press and outside taps do nothing, so the dialog closes only through its
				// buttons.
				builder_name.setCancelable(false);
				builder_name.show();
				break;
			case R.id.rl_gender:
				//选择性别
				AlertDialog.Builder builder =  new AlertDialog.Builder(this);
				builder.setTitle("请选择性别");
				final String [] gender = new String[]{"男","女"};
				// info.sex doubles as the checked index, so 0 checks the first entry and 1 the
				// second.
				builder.setSingleChoiceItems(gender, info.sex, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
								if(which == 0){
									//男
									info.sex = 0;
									tv_gender.setText("男");
								}else {
									//女
									info.sex = 1;
									tv_gender.setText("女");
								}
							dialog.dismiss();
						}
					});
				builder.setCancelable(false);
				builder.show();
				break;
			case R.id.title_left_icon:
				finish();
				break;
            case R.id.iv_head:
                this.shareDialog.show();
                break;
			case R.id.rl_city:
				Bundle bundle = new Bundle();
				// The picked city comes back as a SelectCityEvent handled in onEventMainThread,
				// not through onActivityResult.
				bundle.putInt("data",1);

				bundle.putString("from",CompleteInfoActivity.class.getSimpleName());
				goToOthers(SelectCityActivity.class,bundle);
				break;
			case R.id.local_photo_btn:
				// Both photo buttons send the same size and aspect extras as strings and differ
				// only in type. Request code 21 is what onActivityResult checks.
				intent.setClass(this,TakePhotoActivity.class);
				intent.putExtra("type", "local");
				intent.putExtra("photoSizeX", "500");
				intent.putExtra("photoSizeY", "500");
				intent.putExtra("aspectX", "1");
				intent.putExtra("aspectY", "1");
				startActivityForResult(intent, 21);
				break;
			case R.id.camera_btn:
				intent.setClass(this,TakePhotoActivity.class);
				intent.putExtra("type", "camera");
				intent.putExtra("photoSizeX", "500");
				intent.putExtra("photoSizeY", "500");
				intent.putExtra("aspectX", "1");
				intent.putExtra("aspectY", "1");
				startActivityForResult(intent, 21);
				break;
			case R.id.cancel_btn:
                if (this.shareDialog != null) {
                    this.shareDialog.dismiss();
                }
				break;
            case R.id.title_right_tv:
                // Only the avatar and the name are required; gender and city are never checked.
                if(Tools.isEmpty(info.headPic) || Tools.isEmpty(info.name)){
                    ToastUtil.toast("姓名头像不能为空");
                    break;
                }
                this.mProgressBar.show();
                // restartLoader creates a fresh SaveInfoLoader on each press, so the values in
                // info at that moment are sent.
                getSupportLoaderManager().restartLoader(0, null, this);
                break;
		}
	}

	/**
	 * Only sets mShowing back to true and closes nothing itself; Dialog's own dismiss skips the
	 * close while that flag is false.
	 */
	protected void dismissDialog(DialogInterface dialog) {
		try {
			Field field = Dialog.class.getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(dialog, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picked image is read from the fixed cache file touxiang.jpg, not from the returned
        // intent.
        if (resultCode == RESULT_OK && requestCode == 21) {
            if (this.shareDialog != null) {
                this.shareDialog.dismiss();
            }
            try {

                File file = new File(FileCacheUtil.getPicFilePath("touxiang.jpg"));
                if (!file.exists()) {
                    ToastUtil.toast(R.string.upyun_srcfile_not_found);
                } else {
                    // The upload key is "/dogwhere/" plus the current time in milliseconds plus
                    // ".jpg", so each upload gets its own name.
                    String SAVE_KEY = File.separator + "dogwhere" + File.separator
                            + (new Date().getTime()) + ".jpg";
                    String policy = UpYunUtils.makePolicy(SAVE_KEY,
                            ConstantUtil.EXPIRATION, "dogwhere");
                    String signature = UpYunUtils.signature(policy + "&"
                            + "YOUR_UPYUN_FORM_API_SECRET");

                    // onPostExecute runs on the main thread. A non-empty result is appended to the
                    // image host and becomes both the shown avatar and info.headPic; an empty
                    // result leaves headPic unchanged and shows no message.
                    uploadImgTask = new UploadImgTask() {
                        @Override
                        protected void onPostExecute(String result) {
                            mProgressBar.dismiss();
                            if(!Tools.isEmpty(result)){
                                imageLoader.displayImage("http://img-bucket.example" + result, iv_head, BitmapHelp.getDisplayImageOptions(R.drawable.icon_capture));
                                info.headPic = "http://img-bucket.example" + result;
                            }
                        }
                    };

                    mProgressBar.show();
                    // Policy, signature, bucket name and local file path are passed in this order.
                    uploadImgTask.execute(new String[]{
                            policy,
                            signature,
                            "dogwhere",
                            FileCacheUtil.getPicFilePath("touxiang.jpg")
                    });

                }
            } catch (UpYunException e) {
                // Reached when building the policy or signature throws; no upload task is started
                // then.
                ToastUtil.toast(R.string.upyun_file_upload_failed);
                e.printStackTrace();
            }

        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // A cancelled AsyncTask does not call onPostExecute, so a late upload result will not
        // touch the destroyed views.
        if(uploadImgTask != null){
            uploadImgTask.cancel(true);
        }
    }

    @Override
	protected void loadFinished(int action, RegisterResultModel result) {
		this.mProgressBar.dismiss();
		// Only a result string of "1" counts as success; any other outcome just hides the progress
		// bar.
		if(result != null && "1".equals(result.result)){
			ToastUtil.toast("保存成功");
			if (result.addIntegral > 0) {
				ToastUtil.toastImg("+" + result.addIntegral);
			}
			// Assumes the response's userList has at least one entry, and stores the first as the
			// current user.
			MyApplication.getInstance().sharedPreferencesFactory.saveUser(result.userList.get(0));
			goToOthersF(MainActivity.class);
		}
	}

	@Override
	public Loader<RegisterResultModel> onCreateLoader(int arg0, Bundle bundle) {
		// The loader receives the live info object together with the save URI and the base request
		// parameters.
		return new SaveInfoLoader(this, UriUtil.getSaveInfo(), BaseParams.getInstance().getBaseParams(),info);
	}

    /**
     * EventBus delivers SelectCityEvent here on the main thread. Only cityId goes into info; the
     * city name is just shown.
     */
    public void onEventMainThread(SelectCityEvent event) {
        info.cityId = event.city.id;
        tv_city.setText(event.city.cityName);
    }
}
