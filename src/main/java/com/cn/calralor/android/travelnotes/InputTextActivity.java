/*
 * Lets the user type a new block of text, or edit an existing one, and hands it back to the screen
 * that opened it. A caller uses one of the start overloads, which pass the title, hint and, when
 * editing, the old text and position through goToOthersForResult. The base activity gives that
 * bundle to initIntentData before onCreate builds the view, so the fields are already set when the
 * view is filled. OK returns the trimmed text with RESULT_OK, while cancel finishes without
 * setting a result.
 */
package com.cn.calralor.android.travelnotes;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.utils.ToastUtil;

/**
 * 输入一段文字（游记的文字、目录，订阅的文字）。The text goes back under "data". When an existing
 * block is edited, its position comes in under "position" and goes back under "id"; a new block
 * returns no "id", so callers read their default.
 */
public class InputTextActivity extends BaseActivity {

    private String title;
    private String hint;
    private String content;
    /**
     * -1 for a new block.
     */
    private int position = -1;
    private EditText etContent;

    /**
     * Used for a new block: no "position" extra is passed, so initIntentData reads -1.
     */
    public static void start(BaseActivity activity, String title, String hint, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("hint", hint);
        activity.goToOthersForResult(InputTextActivity.class, bundle, requestCode);
    }

    /**
     * Used for editing: a position of 0 or more is echoed back under "id" and lets the user empty
     * the block; a negative position behaves like a new block.
     */
    public static void start(BaseActivity activity, int position, String title, String hint, String content, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putString("title", title);
        bundle.putString("hint", hint);
        bundle.putString("content", content);
        activity.goToOthersForResult(InputTextActivity.class, bundle, requestCode);
    }

    @Override
    protected void initIntentData(Bundle bundle) {
        title = bundle.getString("title");
        hint = bundle.getString("hint");
        content = bundle.getString("content");
        // The -1 default applies when the key is absent, as with the first start overload.
        position = bundle.getInt("position", -1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_text);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        etContent = (EditText) findViewById(R.id.et_content);
        etContent.setHint(hint);
        // content is null for a new block; setSelection(content.length()) puts the cursor after
        // the last character, e.g. after the third for "abc".
        if (!TextUtils.isEmpty(content)) {
            etContent.setText(content);
            etContent.setSelection(content.length());
        }
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_ok).setOnClickListener(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate, so etContent already exists; showInputWindow focuses it and posts
        // the keyboard request.
        showInputWindow(etContent);
    }

    private void complete() {
        // trim makes whitespace-only input count as empty, e.g. "   " becomes "".
        String text = etContent.getText().toString().trim();
        // Emptying an existing block is allowed: the caller then removes it. A new block needs
        // some text.
        if (TextUtils.isEmpty(text) && position < 0) {
            ToastUtil.toast("还没有输入内容哦~");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("data", text);
        if (position >= 0) {
            intent.putExtra("id", position);
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ok:
                complete();
                break;
            case R.id.tv_cancel:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        // Both OK and cancel end here, so the keyboard is hidden on either path.
        hideInputWindow();
        super.finish();
    }
}
