/*
 * Collects a newly registered user's avatar, nickname, gender and pet summary, then submits them
 * to the server. Initial values come from the stored user and are held in one CompleteUserInfo
 * object that every dialog edits. Tapping the avatar opens a picker dialog that launches
 * TakePhotoActivity for a result; the returned image is uploaded in the background and its remote
 * URL replaces the avatar. Pets are managed in DogListActivity and re-read from preferences on
 * every resume. Save runs a loader built from the same info object; on success it stores the
 * returned user and opens MainActivity.
 */
package com.cn.calralor.android;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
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
import java.lang.reflect.Field;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/*
 * 注册照片姓名，性别，狗狗信息填写页面
 * 
 * */
public class CompleteInfoRegActivity extends BaseLoadActivity<RegisterResultModel> {
	private ImageView iv_head;// 头像
	private RelativeLayout rl_name;// 姓名
	private RelativeLayout rl_gender;// 性别
	private RelativeLayout  rl_add_dog_info ,rl_edit_dog_info;
	private LinearLayout ll_edit_dog;
	private TextView title_right_tv, tv_name, tv_gender , tv_dog_name;
	
	private Button localPhotoBtn; // 相册
	private Button cameraBtn; // 拍照
	private Button cancleBtn; // 取消
	private Dialog shareDialog = null;
	private View popupWindowView;
	/**
	 * Kept in a field so onDestroy can cancel an upload that is still running.
	 */
	private UploadImgTask uploadImgTask; // 修改头像
	private List<Pet> petList;
	/**
	 * The one object the dialogs, the upload callback and the loader all read and write, so
	 * whatever is shown on screen is exactly what gets saved.
	 */
	private CompleteUserInfo info = new CompleteUserInfo();

	@Override
	protected void initIntentData(Bundle bundle) {
		if (bundle != null) {
			info.headPic = bundle.getString("headPic");
			info.name = bundle.getString("name");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_complete_info_reg);
		tv_dog_name=(TextView) findViewById(R.id.tv_dog_name);
		ll_edit_dog=(LinearLayout) findViewById(R.id.ll_edit_dog);
		rl_add_dog_info = (RelativeLayout) findViewById(R.id.rl_add_dog_info);
		rl_edit_dog_info=(RelativeLayout) findViewById(R.id.rl_edit_dog_info);
		rl_add_dog_info.setOnClickListener(this);
		rl_edit_dog_info.setOnClickListener(this);
		findViewById(R.id.title_left_icon).setOnClickListener(this);

		TextView title_center_text = (TextView) findViewById(R.id.title_center_text);
		title_center_text.setText(UIUtils.getString(R.string.comlete_info));
		title_right_tv = (TextView) findViewById(R.id.title_right_tv);
		title_right_tv.setText(UIUtils.getString(R.string.save));
		title_right_tv.setOnClickListener(this);

		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_gender = (TextView) findViewById(R.id.tv_gender);
		rl_name = (RelativeLayout) findViewById(R.id.rl_name);
		rl_gender = (RelativeLayout) findViewById(R.id.rl_gender);
		iv_head = (ImageView) findViewById(R.id.iv_head);
		iv_head.setOnClickListener(this);
		rl_name.setOnClickListener(this);
		rl_gender.setOnClickListener(this);
		initTakePhotoDialog();

		// The stored user fills id, avatar, name and sex here, replacing any avatar or name
		// already placed in info.
		User user = MyApplication.getInstance().sharedPreferencesFactory.getUser();
		info.id = user.id;
		info.headPic = user.headPic;
		info.name = user.name;
		info.sex = user.sex;
		if (!Tools.isEmpty(info.headPic)) {
			imageLoader.displayImage(info.headPic,iv_head, BitmapHelp.getDisplayImageOptions(R.drawable.icon_capture));
		}
		// Any sex value other than 0 is shown as female, matching the two-item gender dialog.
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
		// Runs on every resume, not just in onCreate, so pets added in DogListActivity appear when
		// the user comes back.
		initRequestInfo();
	}
	private void initRequestInfo() {
		petList = MyApplication.getInstance().sharedPreferencesFactory.getPet();
		if (petList != null && petList.size()>0) {
			ll_edit_dog.setVisibility(View.VISIBLE);
			rl_add_dog_info.setVisibility(View.GONE);
			String dogName = "";
			for(Pet pet : petList)
			{
				dogName +=pet.name +",";
			}
			// Each name is appended with a trailing comma, and the last character is cut off, so
			// pets "A" and "B" build "A,B," and show "A,B"; the size check above keeps the string
			// from being empty.
			tv_dog_name.setText(dogName.substring(0, dogName.length()-1));
		}else{
			rl_add_dog_info.setVisibility(View.VISIBLE);
			ll_edit_dog.setVisibility(View.GONE);
		}		
	}
	// 初始化选择拍照或相册的弹出框
	private void initTakePhotoDialog() {
		popupWindowView = View.inflate(this, R.layout.camera_tc, null);
		shareDialog = new Dialog(this, R.style.FullScreenDialog);
		shareDialog.setContentView(popupWindowView);
		localPhotoBtn = (Button) popupWindowView.findViewById(R.id.local_photo_btn);
		localPhotoBtn.setOnClickListener(this);
		cameraBtn = (Button) popupWindowView.findViewById(R.id.camera_btn);
		cameraBtn.setOnClickListener(this);
		cancleBtn = (Button) popupWindowView.findViewById(R.id.cancel_btn);
		cancleBtn.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.rl_name:// 填写姓名
			AlertDialog.Builder builder_name = new AlertDialog.Builder(this);
			builder_name.setTitle("请填入昵称");
			final EditText et = new EditText(this);
			et.setHint("请填入昵称");
			// The nickname is capped at 10 characters as it is typed.
			InputFilter filters[] = { new InputFilter.LengthFilter(10) };
			et.setFilters(filters);
			builder_name.setView(et);
			builder_name.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// 让对话框在点击按钮后保持显示，只在需要时才关闭
					try {
						// With the inherited mShowing flag cleared, the dismiss that follows a
						// button click finds the dialog not showing and leaves it open, so an
						// empty name can be rejected without closing the prompt. If the reflection
						// fails, the error is only printed and the dialog closes as usual.
						Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
						field.setAccessible(true);
						field.set(dialog, false);
					} catch (Exception e) {
						e.printStackTrace();
					}
					String name = et.getText().toString().trim();
					if (Tools.isEmpty(name)) {
						ToastUtil.toast("请填入昵称");
					} else {
						// Restores the flag so the platform's dismiss after this click actually
						// closes the dialog.
						dismissDialog(dialog);
						info.name = name;
						tv_name.setText(name);
					}
				}
			});
			builder_name.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dismissDialog(dialog);
				}
			});
			builder_name.setCancelable(false);
			builder_name.show();
			break;
		case R.id.rl_gender:// 选择性别
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("请选择性别");
			final String gender[] = new String[] { "男", "女" };
			// The current sex is used as the preselected index, so 0 checks the first item and 1
			// the second.
			builder.setSingleChoiceItems(gender, info.sex,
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
			builder.setCancelable(false);
			builder.show();
			break;
		case R.id.title_left_icon:
			finish();
			break;
		case R.id.iv_head:// 填写头像
			shareDialog.show();
			break;
		case R.id.rl_add_dog_info:// 添加狗狗信息
			goToOthers(DogListActivity.class);
			break;
		case R.id.rl_edit_dog_info:// 编辑狗狗信息
			goToOthers(DogListActivity.class);
			break;
		case R.id.local_photo_btn:
			// 跳转到选图页面（相册）
			intent.setClass(this, TakePhotoActivity.class);
			// Both picker buttons ask for a 500×500 image at a 1:1 aspect ratio and use request
			// code 21, which onActivityResult handles.
			intent.putExtra("type", "local");
			intent.putExtra("photoSizeX", "500");
			intent.putExtra("photoSizeY", "500");
			intent.putExtra("aspectX", "1");
			intent.putExtra("aspectY", "1");
			startActivityForResult(intent, 21);
			break;
		case R.id.camera_btn:
			// 跳转到选图页面（拍照）
			intent.setClass(this, TakePhotoActivity.class);
			intent.putExtra("type", "camera");
			intent.putExtra("photoSizeX", "500");
			intent.putExtra("photoSizeY", "500");
			intent.putExtra("aspectX", "1");
			intent.putExtra("aspectY", "1");
			startActivityForResult(intent, 21);
			break;
		case R.id.cancel_btn:
			if (shareDialog != null) {
				shareDialog.dismiss();
			}
			break;
		case R.id.title_right_tv:// 提交注册
			// The server call is made only when both an avatar URL and a name are present; gender
			// and pets are optional.
			if (Tools.isEmpty(info.headPic) || Tools.isEmpty(info.name)) {
				ToastUtil.toast("姓名头像不能为空");
			} else {
				mProgressBar.show();
				// 上传信息
				getSupportLoaderManager().restartLoader(0, null, this);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Sets mShowing back to true, which undoes the positive button's handler, so the dismiss that
	 * follows the click closes the dialog; on the cancel button the flag is already true.
	 */
	protected void dismissDialog(DialogInterface dialog) {
		try {
			Field field;
			field = dialog.getClass().getSuperclass()
					.getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(dialog, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed picks are ignored, leaving the current avatar unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 21:// 头像
				// 关闭弹出框
				if (shareDialog != null) {
					shareDialog.dismiss();
				}
				try {
					new HashMap<String, Object>();
					// The image to upload is read from the fixed cache file "touxiang.jpg"; if it
					// is missing, a toast is shown and nothing is uploaded.
					File file = new File(FileCacheUtil.getPicFilePath("touxiang.jpg"));
					if (!file.exists()) {
						ToastUtil.toast(R.string.upyun_srcfile_not_found);
					} else {
						// The key is built as separator, "dogwhere", separator, current epoch
						// milliseconds, then ".jpg", so each upload gets its own remote name.
						String SAVE_KEY = File.separator + "dogwhere"+ File.separator + new Date().getTime() + ".jpg";
						String policy = UpYunUtils.makePolicy(SAVE_KEY, ConstantUtil.EXPIRATION, "dogwhere");
						// The signature covers the policy joined to the form secret, and both are
						// sent along with the file.
						String signature = UpYunUtils.signature(policy + "&YOUR_UPYUN_FORM_API_SECRET");
						uploadImgTask = new UploadImgTask() {
							@Override
							protected void onPostExecute(String s) {
								mProgressBar.dismiss();
								// An empty result leaves info.headPic unchanged, so Save stays
								// blocked if no avatar had been set before.
								if (!Tools.isEmpty(s)) {
									imageLoader.displayImage("http://images.example"+ s, iv_head,BitmapHelp.getDisplayImageOptions(R.drawable.icon_capture));
									// The saved avatar is the image host prefix plus the path
									// returned by the upload, the same URL shown just above.
									info.headPic = "http://images.example" + s;
								}
							}
						};
						mProgressBar.show();
						uploadImgTask.execute(policy, signature, "dogwhere",FileCacheUtil.getPicFilePath("touxiang.jpg"));
					}
				} catch (UpYunException e) {
					ToastUtil.toast(R.string.upyun_file_upload_failed);
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (uploadImgTask != null) {
			// A cancelled AsyncTask calls onCancelled instead of onPostExecute, so a late upload
			// will not touch the views of a destroyed activity.
			uploadImgTask.cancel(true);
		}
	}

	@Override
	protected void loadFinished(int action, RegisterResultModel result) {
		mProgressBar.dismiss();
		// Success requires the result field to equal "1"; on any other outcome only the progress
		// bar is closed and no message is shown.
		if (result != null && "1".equals(result.result)) {
			ToastUtil.toast("保存成功");
			if(result.addIntegral>0){
				// A positive points bonus is shown as an extra "+N" toast, for example "+5".
				ToastUtil.toastImg("+"+result.addIntegral);
			}
			// Only the first user in the returned list is stored as the current user.
			MyApplication.getInstance().sharedPreferencesFactory.saveUser(result.userList.get(0));
			//普通注册完成后跳转到首页
			goToOthersF(MainActivity.class);
		}
	}
	@Override
	public Loader<RegisterResultModel> onCreateLoader(int arg0, Bundle bundle) {
		// The loader gets the shared info object itself, so it sends the avatar, name and sex as
		// they are when Save is tapped.
		return new SaveInfoLoader(this, UriUtil.getSaveInfo(),
				BaseParams.getInstance().getBaseParams(),info);
	}
}
