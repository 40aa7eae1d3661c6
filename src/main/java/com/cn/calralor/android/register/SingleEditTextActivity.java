/*
 * Collects one line of text for a caller and hands it back as an activity result. A caller uses a
 * static start overload, which packs title, optional preset content and hint into a Bundle and
 * launches this screen for a result. initIntentData reads those values back and onCreate applies
 * them to the title bar and the input field. The right title text returns non-empty input with
 * RESULT_OK, while the left icon closes without a result.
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
import com.cn.calralor.base.BaseFragment;
import com.cn.calralor.utils.UIUtils;

/**
 *
 * 此Activity包括可以从其他界面跳转过来的单输入
 * 输入完成后点击完成都会返回输入结果之前的界面
 * 在几个页面之间通用 创建该类统一处理
 */

public class SingleEditTextActivity extends BaseActivity {


    public static final String TEXT_TITLE = "text_title";
    public static final String TEXT_CONTENT = "text_content";
    public static final String TEXT_HINT = "text_hint";

    /**
     * Passes null content, so the field opens empty, because onCreate only sets text that is
     * non-empty.
     */
    public static void start(BaseActivity activity, String title, String hint, int requsetCode) {
        start(activity, title,null, hint, requsetCode);
    }

    public static void start(BaseFragment fragment, String title, String hint, int requsetCode) {
        start(fragment, title, null,hint, requsetCode);
    }

    /**
     * initIntentData reads these same three keys, so renaming one here needs the same change
     * there.
     */
    public static void start(BaseActivity activity, String title, String content, String hint, int requsetCode) {
        Bundle bundle = new Bundle();
        bundle.putString(TEXT_TITLE, title);
        bundle.putString(TEXT_CONTENT, content);
        bundle.putString(TEXT_HINT, hint);
        activity.goToOthersForResult(SingleEditTextActivity.class, bundle, requsetCode);
    }

    public static void start(BaseFragment fragment, String title, String content, String hint, int requsetCode) {
        Bundle bundle = new Bundle();
        bundle.putString(TEXT_TITLE, title);
        bundle.putString(TEXT_CONTENT, content);
        bundle.putString(TEXT_HINT, hint);
        fragment.goToOthersForResult(SingleEditTextActivity.class, bundle, requsetCode);
    }
    private String content;
    private String title;
    private String hint;

    @BindView(R.id.title_center_text)
    TextView titleCenterText;
    @BindView(R.id.title_right_tv)
    TextView titleRightTv;
    @BindView(R.id.editext)
    EditText editext;


    /**
     * A missing value becomes an empty string, so the isEmpty checks in onCreate decide whether
     * hint and content are applied.
     */
    @Override
    protected void initIntentData(Bundle bundle) {
        title = bundle.getString(TEXT_TITLE, "");
        content = bundle.getString(TEXT_CONTENT, "");
        hint = bundle.getString(TEXT_HINT, "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_edittext);
        // Binding must follow setContentView because the views are looked up in the inflated
        // layout, and the lines below dereference the bound fields.
        ButterKnife.bind(this);
        titleRightTv.setTextColor(UIUtils.getColor(R.color.pink));
        titleRightTv.setText("完成");
        titleCenterText.setText(title);
        if (!TextUtils.isEmpty(hint)) {
            editext.setHint(hint);
        }
        if (!TextUtils.isEmpty(content)) {
            editext.setText(content);
            // Puts the cursor after the preset text; content of 4 characters places it at index 4.
            editext.setSelection(content.length());
        }

    }


    @OnClick({R.id.title_left_icon, R.id.title_right_tv})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_icon:
                finish();
                break;
            case R.id.title_right_tv:
                // Empty input does nothing, so the screen stays open and no result is sent;
                // whitespace-only text still counts as non-empty.
                if (!TextUtils.isEmpty(editext.getText())) {
                    Intent intent = new Intent();
                    // The caller reads the entered text from the extra named data.
                    intent.putExtra("data", editext.getText().toString());
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
                break;

        }
    }
}
