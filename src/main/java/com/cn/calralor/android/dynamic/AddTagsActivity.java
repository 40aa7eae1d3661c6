/*
 * Lets the user pick one tag and delivers it as a HotTag event before closing. The tag can be
 * typed in, chosen from hot tags fetched from the server, or chosen from common tags stored
 * locally. onCreate binds the views and click listeners. onPostCreate then applies the length
 * limit, starts the hot-tag request and fills the common tags. Each way of choosing posts on the
 * default EventBus and then finishes, so the tag reaches whatever subscribes to HotTag.
 */
package com.cn.calralor.android.dynamic;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.base.BaseFragmentActivity;
import com.cn.calralor.entity.GetTagsListRes;
import com.cn.calralor.entity.HotTag;
import com.cn.calralor.itf.base.OnItemClickListener;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.GetTagsTask;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.view.DynamicFlowLayout;

import org.greenrobot.eventbus.EventBus;

/**
 * 添加标签 Activity
 */
public class AddTagsActivity extends BaseActivity {
    private EditText editText;
    private TextView tvAdd;
    private TextView tvHot;
    private TextView tvCommon;
    private DynamicFlowLayout hotTagsLayout;
    private DynamicFlowLayout commonTagsLayout;
    /**
     * Taken from the "info" extra; it is 0 when absent, which leaves the input without a length
     * limit.
     */
    private int maxLength;
    private GetTagsTask getTagsTask;

    @Override
    public boolean isChangeViewStatus() {
        return true;
    }

    @Override
    protected void initIntentData(Bundle b) {
        if (b != null) {
            maxLength = b.getInt("info");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_tags);
        initView();
        setListener();
    }

    private void initView() {
        editText = (EditText) findViewById(R.id.edit_add_tags);
        tvAdd = (TextView) findViewById(R.id.tv_add);
        tvHot = (TextView) findViewById(R.id.tv_hot);
        tvCommon = (TextView) findViewById(R.id.tv_common);
        hotTagsLayout = (DynamicFlowLayout) findViewById(R.id.labelLayout_hot);
        commonTagsLayout = (DynamicFlowLayout) findViewById(R.id.labelLayout_common);
    }

    /**
     * Called from onPostCreate(Bundle): the framework calls the two-argument onPostCreate only for
     * persistable activities, so the limit was never set there.
     */
    private void applyMaxLength() {
        // For example, maxLength 8 installs a LengthFilter that caps the input at 8 characters.
        // setFilters replaces any filters the EditText already had.
        if (maxLength > 0 && editText != null) {
            InputFilter[] filters = {new InputFilter.LengthFilter(maxLength)};
            editText.setFilters(filters);
        }
    }

    private void setListener() {
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        tvAdd.setOnClickListener(this);
        // Tapping a hot or a common tag sends its text as the chosen tag and ignores whatever is
        // typed in the input field.
        hotTagsLayout.setOnItemCliclListener(new OnItemClickListener<String>() {
            @Override
            public void onItemChildClick(int position, String item, View v) {
                EventBus.getDefault().post(new HotTag(item));
                finish();
            }
        });
        commonTagsLayout.setOnItemCliclListener(new OnItemClickListener<String>() {
            @Override
            public void onItemChildClick(int position, String item, View v) {
                EventBus.getDefault().post(new HotTag(item));
                finish();
            }
        });
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        applyMaxLength();
        loadData();
        initCommonUse();
    }

    private void initCommonUse() {
        String[] commonUse = spManager.getDynamicCommonTags();
        // When no common tags are stored, the header and layout are made INVISIBLE, which keeps
        // their space in the layout.
        if (commonUse != null && commonUse.length > 0) {
            commonTagsLayout.setDatas(commonUse);
        } else {
            tvCommon.setVisibility(View.INVISIBLE);
            commonTagsLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void loadData() {
        getTagsTask = new GetTagsTask(new OnPostResultListener<GetTagsListRes>() {
            @Override
            public void onPostResult(GetTagsListRes result) {
                // A null result ends in LOAD_FAIL. A non-null result first switches to
                // LOAD_SUCCESS. If the request did not succeed, its message is toasted and the
                // state drops to LOAD_FAIL. On success the names are copied in order, so three
                // tags give a three-element array, and the return skips the failure state. A null
                // tagList leaves the hot layout unfilled but still counts as a success.
                if (result != null) {
                    changeViewState(BaseFragmentActivity.LoadResult.LOAD_SUCCESS);
                    if (result.isSuccess()) {
                        if (result.tagList != null) {
                            String[] tags = new String[result.tagList.size()];
                            for (int i = 0; i < result.tagList.size(); i++) {
                                tags[i] = result.tagList.get(i).name;
                            }
                            hotTagsLayout.setDatas(tags);
                        }
                        return;
                    } else {
                        ToastUtil.toast(result.message);
                    }
                }
                changeViewState(BaseFragmentActivity.LoadResult.LOAD_FAIL);
            }
        });
        // The request is keyed by the current user's id read from spManager.
        getTagsTask.execute(UriUtil.getHotTasList(spManager.getUser().id));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add:
                // TextUtils.isEmpty rejects only zero-length text, so input made of spaces is
                // still posted as a tag.
                if (!TextUtils.isEmpty(editText.getText())) {
                    EventBus.getDefault().post(new HotTag(editText.getText().toString()));
                    finish();
                } else {
                    ToastUtil.toast("还没有输入标签内容哦~");
                }
                break;
            case R.id.title_left_icon:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Asks a hot-tag request that is still running to cancel, so its callback is not left
        // pending once the views are gone.
        if (getTagsTask != null) getTagsTask.cancel(true);
        super.onDestroy();
    }
}
