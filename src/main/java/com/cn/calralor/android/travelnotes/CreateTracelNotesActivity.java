/*
 * Screen with a single text field, capped at 30 characters and two lines, that either returns
 * edited text to its caller or starts a new travel note. When a title comes in the launch bundle,
 * confirming hands the text back through setResult. Without a title, confirming opens
 * EditTravelsActivity at once when offline. Online, it first runs loader 0 to create the note on
 * the server and then opens the editor with the returned id.
 */
package com.cn.calralor.android.travelnotes;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.cn.calralor.R;
import com.cn.calralor.android.travelnotes.entity.CreateTravelNotesRes;
import com.cn.calralor.base.BaseLoadActivity;
import com.cn.calralor.loader.CreateTravelNotesLoader;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.Tools;
import com.cn.calralor.utils.UriUtil;

/**
 * 创建游记页面
 */
public class CreateTracelNotesActivity extends BaseLoadActivity<CreateTravelNotesRes> {

	private String outMeetId;
	/**
	 * Launch extra "title"; when it is non-empty, it prefills the field and switches confirm to
	 * return-result mode.
	 */
	private String title;
	private EditText etContent;
	@Override
	protected void initIntentData(Bundle bundle) {
		outMeetId = bundle.getString("id");
		title = bundle.getString("title");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_text);
		etContent = (EditText)findViewById(R.id.et_content);
		etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
		// 最多两行，超出时恢复为上一次的内容
		etContent.addTextChangedListener(new TextWatcher() {
			// Last text that fitted within two lines; it is restored when an edit wraps onto a
			// third line.
			String currentText = "";
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				int lines = etContent.getLineCount();
				if(lines > 2){
					etContent.setText(currentText);
					etContent.setSelection(currentText.length());
				}
				if(lines <= 2){
					currentText = s!=null?s.toString():"";
				}

			}
		});
		findViewById(R.id.tv_cancel).setOnClickListener(this);
		findViewById(R.id.tv_ok).setOnClickListener(this);
		if(!TextUtils.isEmpty(this.title)){
			// This runs after the watcher is attached, so the prefilled title also passes the
			// two-line check.
			etContent.setText(title);
		}
	}

	private void createTravelNotes(){
		if(!TextUtils.isEmpty(etContent.getText())) {
			if(!TextUtils.isEmpty(this.title)){
				Intent intent = new Intent();
				intent.putExtra("data", etContent.getText().toString());
				setResult(RESULT_OK, intent);
				finish();
			} else {
				if(!Tools.isConnectNet(this)){
					// Offline, no server id exists yet, so 0 is passed along with outMeetId.
					EditTravelsActivity.startCreate(this, 0, etContent.getText().toString().trim(), outMeetId);
					finish();
					return;
				}
				mProgressBar.show();
				// restartLoader is used, not initLoader, so each confirm sends a new request
				// instead of reusing a finished one.
				getSupportLoaderManager().restartLoader(0,null,this);
			}
		} else {
			ToastUtil.toast("还没有输入内容哦~");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.tv_ok:
				createTravelNotes();
				break;
			case R.id.tv_cancel:
				finish();
				break;
		}
	}

	@Override
	protected void loadFinished(int action, CreateTravelNotesRes baseResponse) {
		mProgressBar.dismiss();
		if(baseResponse!=null&&baseResponse.isSuccess()) {
			// The server id replaces the meeting id, which is passed here as an empty string.
			EditTravelsActivity.startCreate(this, baseResponse.id, etContent.getText().toString().trim(), "");
			finish();
		} else {
			ToastUtil.toast(baseResponse);
		}
	}

	@Override
	public Loader<CreateTravelNotesRes> onCreateLoader(int id, Bundle args) {
		// The text is sent untrimmed here, while the editor receives the trimmed text.
		return new CreateTravelNotesLoader(this, UriUtil.createTravelNotes(spManager.getUser().id
				,etContent.getText().toString()
				,outMeetId));
	}
}
