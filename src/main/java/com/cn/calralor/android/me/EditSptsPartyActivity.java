/*
 * Screen whose shown code reads the integer under "id" from the launch bundle into partyId and
 * otherwise leaves creation to AbsActivity.
 */
package com.cn.calralor.android.me;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.calralor.loader.EditPartyTask;
import com.cn.calralor.loader.SptsPartyInfoTask;
import com.cn.calralor.loader.UploadImgListTask;
import com.cn.calralor.multiplechoicealbun.AbsActivity;
import com.cn.calralor.multiplechoicealbun.PictureSelectFragment;
import com.cn.calralor.utils.DateTimePickDialogUtil;

public class EditSptsPartyActivity extends AbsActivity{
	/**
	 * Starts as true.
	 */
	private boolean isNoLimit=true;
	private int partyId;
	
	private TextView tvCity;
	private EditText etTitle;
	private ImageView ivBg,checkBox;
	private TextView tvAddress,tvTag,tvStartTime,tvEndTime,tvSignEndTime,tvInitiate,tvSelImage;
	private EditText etContent;
	private EditText etPersonNum,etPhone;
	private DateTimePickDialogUtil dateTimePicKDialog;
	private PictureSelectFragment fragment;
	private UploadImgListTask uploadImgListTask;
	private SptsPartyInfoTask detailTask;
	private EditPartyTask initiateTask;
	
	@Override
	protected void initIntentData(Bundle bundle) {
		// Bundle.getInt returns 0 when "id" is absent, so partyId is then 0.
		partyId=bundle.getInt("id");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
