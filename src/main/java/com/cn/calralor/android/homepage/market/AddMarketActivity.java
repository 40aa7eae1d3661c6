/*
 * Collects a contact name, phone number, product link and short introduction and submits them
 * together as one AddMarketInfo request. A click on the publish button checks each field in turn
 * and calls loadData only when all four have text. loadData restarts loader 0, and onCreateLoader
 * reads the fields again at that moment along with the logged-in user's id. loadFinished sets the
 * view state and shows a message, and it closes the screen when the submission succeeds.
 */
package com.cn.calralor.android.homepage.market;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.base.BaseFragmentActivity;
import com.cn.calralor.base.BaseLoadActivity;
import com.cn.calralor.entity.AddMarketInfo;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.loader.AddMarketLoader;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UriUtil;

public class AddMarketActivity extends BaseLoadActivity<BaseEntity> {
	private EditText etUrl; // 商品链接
	private EditText etName; // 联系人名字
	private EditText etPhone; // 联系人电话
	private EditText etIntro; // 联系人简介
	private TextView addMarket; // 发布按钮

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initListener();
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		setContentView(R.layout.activity_add_market);
		
		etName = (EditText) findViewById(R.id.et_name_add_market);
		etPhone = (EditText) findViewById(R.id.et_phone_add_market);
		etUrl = (EditText) findViewById(R.id.et_url_add_market);
		etIntro = (EditText) findViewById(R.id.et_intro_add_market);
	}

	/**
	 * 初始化监听器
	 */
	private void initListener() {
		findViewById(R.id.title_left_icon).setOnClickListener(this);
		findViewById(R.id.tv_add_market).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_icon:
			// 左边图标
			finish();
			break;
		case R.id.tv_add_market:
			// 发布按钮
			if (TextUtils.isEmpty(etName.getText().toString().trim())) {
				ToastUtil.toast("请输入您的姓名");
				return;
			}
			if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
				ToastUtil.toast("请输入您的联系方式");
				return;
			}
			if (TextUtils.isEmpty(etUrl.getText().toString().trim())) {
				ToastUtil.toast("请输入您想要发布的商品链接");
				return;
			}
			if (TextUtils.isEmpty(etIntro.getText().toString().trim())) {
				ToastUtil.toast("请输入您的个人简介");
				return;
			}
			loadData();
			break;
		default:
			break;
		}
	}

	@Override
	public void loadData() {
		super.loadData();
		// The bundle is null because onCreateLoader reads everything from the views. Restarting
		// means that submitting again after a failure sends a new request with the current text.
		getSupportLoaderManager().restartLoader(0, null, this);
	}

	@Override
	protected void loadFinished(int action, BaseEntity result) {
		// A null result counts as a failure and shows a fixed message, because there is no server
		// message to display.
		if (result != null) {
			if (result.isSuccess()) {
				changeViewState(BaseFragmentActivity.LoadResult.LOAD_SUCCESS);
				ToastUtil.toast("发布成功，请等待工作人员审核");
				finish();
			} else {
				changeViewState(BaseFragmentActivity.LoadResult.LOAD_FAIL);
				ToastUtil.toast(result.message);
			}
		} else {
			changeViewState(BaseFragmentActivity.LoadResult.LOAD_FAIL);
			ToastUtil.toast("数据异常");
		}
	}

	@Override
	public Loader<BaseEntity> onCreateLoader(int arg0, Bundle bundle) {
		// getUser() is called here without a login check, so this screen relies on a stored user
		// being present.
		int userId = MyApplication.getInstance().sharedPreferencesFactory
				.getUser().id;
		String contacts = etName.getText().toString().trim();
		String phone = etPhone.getText().toString().trim();
		String url = etUrl.getText().toString().trim();
		String contactsIntro = etIntro.getText().toString().trim();

		AddMarketInfo info = new AddMarketInfo();
		info.contacts = contacts;
		info.contactsIntro = contactsIntro;
		info.os = "Android2.4";
		info.tel = phone;
		info.url = url;
		// The numeric user id is sent as a string in the request body.
		info.userId = String.valueOf(userId);

		return new AddMarketLoader(AddMarketActivity.this, UriUtil.addMarket(),
				info);
	}

	@Override
	public boolean isChangeViewStatus() {
		return true;
	}
}
