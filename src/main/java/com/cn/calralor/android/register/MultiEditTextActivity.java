/*
 * Collects one piece of free text for a caller. start() opens this screen for a result with a
 * title and initial text, and onCreate shows both with the cursor at the end. The confirm button
 * returns non-empty text in the "data" extra with RESULT_OK; empty text keeps the screen open, and
 * the back icon finishes with no result set.
 */
package com.cn.calralor.android.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.calralor.R;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.utils.UIUtils;

public class MultiEditTextActivity extends BaseActivity {

    public static final String TEXT_TITLE = "text_title";
    public static final String TEXT_HINT = "text_hint";

    /**
     * defContent is stored under TEXT_HINT but is used as editable starting text, not as a hint;
     * the result reaches the caller's onActivityResult under requestCode.
     */
    public static void start(BaseActivity baseActivity, String textTitle, String defContent, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString(TEXT_TITLE, textTitle);
        bundle.putString(TEXT_HINT, defContent);
        baseActivity.goToOthersForResult(MultiEditTextActivity.class, bundle, requestCode);

    }

    private String title, hint;
    @BindView(R.id.title_center_text) TextView titleCenterText;
    @BindView(R.id.title_right_tv) TextView titleRightTv;
    @BindView(R.id.editext) EditText editext;

    @Override
    protected void initIntentData(Bundle bundle) {
        // Missing extras give an empty title and no starting text.
        title = bundle.getString(TEXT_TITLE, "");
        hint = bundle.getString(TEXT_HINT, "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_edittext);
        ButterKnife.bind(this);
        titleRightTv.setTextColor(UIUtils.getColor(R.color.pink));
        titleRightTv.setText("确定");
        titleCenterText.setText(title);
        if (!TextUtils.isEmpty(hint)) {
            editext.setText(hint);
            // Puts the cursor after the starting text so typing continues from its end.
            editext.setSelection(hint.length());
        }
    }

    @Override
    @OnClick({R.id.title_left_icon, R.id.title_right_tv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_icon:
                finish();
                break;
            case R.id.title_right_tv:
                // Text made only of spaces counts as non-empty and is returned unchanged.
                if (!TextUtils.isEmpty(editext.getText())) {
                    Intent data = new Intent();
                    data.putExtra("data", editext.getText().toString());
                    setResult(Activity.RESULT_OK, data);
                    finish();
                }
                break;
        }
    }
}
