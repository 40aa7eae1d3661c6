/*
 * A pet encyclopedia search screen that reloads results while the user types and shows them as a
 * pinyin-sorted list. Each non-empty, trimmed edit restarts loader 0, and onCreateLoader builds a
 * PetBaodianListLoader from baoDianId, the current query and the user id. loadFinished flattens
 * every category's subjects into contentNames, sorts them, and binds them to the list; tapping a
 * row opens WebUrlActivity with that subject's detail URL. For type 1 a side index bar is shown,
 * and its floating letter view is added to the WindowManager once and removed again in onDestroy.
 */
package com.cn.calralor.android.explore;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.webview.WebUrlActivity;
import com.cn.calralor.base.BaseLoadActivity;
import com.cn.calralor.entity.PetBaodianItem;
import com.cn.calralor.entity.PetBaodianListRes;
import com.cn.calralor.loader.PetBaodianListLoader;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.view.pinyin.old.PinYinAdapter2;
import com.cn.calralor.view.pinyin.old.PinyinComparator2;
import com.cn.calralor.view.pinyin.old.PinyinComparatorItem;
import com.cn.calralor.view.pinyin.old.SideBar;

import java.util.Arrays;

public class PetBaodianSearchListActivity extends BaseLoadActivity<PetBaodianListRes> {

    private LinearLayout linearLayout;
    private View titleView;
    private EditText editText;
    private TextView tvCancle;

    /**
     * Filled from the "id" and "type" extras; baoDianId goes into every search query, and a
     * baoDianType of 1 turns on the side index bar.
     */
    private int baoDianId;
    private int baoDianType;

    private SideBar indexBar;
    private TextView mDialogText;
    private WindowManager mWindowManager;
    /**
     * Set only after mDialogText is added to the window, so later results don't add a second
     * overlay and onDestroy knows whether there is one to remove.
     */
    private boolean isAddDialog = false;

    private PinYinAdapter2 pinYinAdapter;
    /**
     * Rebuilt on each result with results; the item click handler indexes it by list position, so
     * it must stay the array the current adapter was built from.
     */
    private PinyinComparatorItem[] contentNames;

    @Override
    protected void initIntentData(Bundle bundle) {
        // Bundle.getInt yields 0 for a missing key, so absent extras become id 0 and type 0,
        // meaning no index bar.
        baoDianId = bundle.getInt("id");
        baoDianType = bundle.getInt("type");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pet_baodian_search_list);
        titleView = findViewById(R.id.layout_common_title);
        titleView.setTag(false);
        titleView.setVisibility(View.GONE);
        tvCancle = (TextView) findViewById(R.id.tv_cancel);
        tvCancle.setOnClickListener(this);

        linearLayout = (LinearLayout) findViewById(R.id.ll_search);

        editText = (EditText) findViewById(R.id.et_search);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty or whitespace-only text starts no load, so clearing the field leaves the
                // previous results on screen.
                if (!TextUtils.isEmpty(editText.getText().toString().trim())) {
                    // restartLoader drops any pending load with id 0 and calls onCreateLoader
                    // again, which reads the field at that moment, so each qualifying keystroke
                    // sends a fresh query.
                    getSupportLoaderManager().restartLoader(0, null, PetBaodianSearchListActivity.this);
                }
            }
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Clearing the field fires afterTextChanged, but the empty text starts no search; the
        // field then gets focus for typing.
        editText.setText("");
        editText.requestFocus();
        showInputWindow(editText);
    }

    @Override
    protected void loadFinished(int id, PetBaodianListRes petBaodianListRes) {
        // Three outcomes: success with subjects builds the list, success with a null or empty
        // subTypeList only shows the "no results" toast, and a null or failed response dismisses
        // the progress dialog and toasts the response.
        if (null != petBaodianListRes && petBaodianListRes.isSuccess()) {
            if (null != petBaodianListRes.subTypeList && 0 != petBaodianListRes.subTypeList.size()) {
                initData(petBaodianListRes);
                mProgressBar.dismiss();
                ListView lv = (ListView) findViewById(R.id.lvContact);
                // Only type 1 shows the index bar, which is attached to the same list view the
                // adapter fills.
                if (1 == baoDianType) {
                    indexBar = (SideBar) findViewById(R.id.sideBar);
                    indexBar.setVisibility(View.VISIBLE);
                    indexBar.setListView(lv);
                    // loadFinished runs for every search, so this guard keeps the overlay to one.
                    if (!isAddDialog) {
                        addDialogText();
                    }
                }
                pinYinAdapter = new PinYinAdapter2(PetBaodianSearchListActivity.this, contentNames);
                lv.setAdapter(pinYinAdapter);
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                        Bundle bundle = new Bundle();
                        bundle.putString("webUrl", UriUtil.petBaoDianDetail(contentNames[i].id, spManager.getUser().id));
                        bundle.putInt("isShare", 1);
                        bundle.putString("data", contentNames[i].imageUrl);
                        goToOthers(WebUrlActivity.class, bundle);
                    }
                });
            } else {
                ToastUtil.toast("没有搜索到结果, 换个关键词试试吧~");
            }
        } else {
            mProgressBar.dismiss();
            ToastUtil.toast(petBaodianListRes);
        }
    }

    private void addDialogText() {
        // The letter overlay starts invisible; the not-touchable and not-focusable flags let
        // touches and keys reach the activity beneath it.
        mDialogText = (TextView) View.inflate(this, R.layout.list_position, null);
        mDialogText.setVisibility(View.INVISIBLE);
        mWindowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        mWindowManager.addView(mDialogText, lp);

        isAddDialog = true;

        indexBar.setTextView(mDialogText);
    }

    @Override
    public Loader<PetBaodianListRes> onCreateLoader(int id, Bundle bundle) {
        // The query uses the trimmed text as it is when the loader is created.
        return new PetBaodianListLoader(this, UriUtil.petBaoDianList(baoDianId, editText.getText().toString().trim(), spManager.getUser().id));
    }

    private void initData(PetBaodianListRes petBaodianListRes) {

        // Two passes: the first counts every subject so the array has exact size, the second fills
        // it in order. Example: categories with 3 subjects and a null list give length 3 and
        // indices 0 to 2.
        int index = 0;
        int length = 0;
        for (PetBaodianItem baodianItem : petBaodianListRes.subTypeList) {
            if (null != baodianItem.subjectList) {
                length += baodianItem.subjectList.size();
            }
        }
        contentNames = new PinyinComparatorItem[length];

        for (int i = 0; i < petBaodianListRes.subTypeList.size(); i++) {
            if (null != petBaodianListRes.subTypeList && 0 != petBaodianListRes.subTypeList.size()) {
                PetBaodianItem baodianItem = petBaodianListRes.subTypeList.get(i);
                if (null != baodianItem.subjectList && 0 != baodianItem.subjectList.size()) {

                    for (int j = 0; j < baodianItem.subjectList.size(); j++) {
                        PetBaodianItem.PetBaodianItem2 baodianItem2 = baodianItem.subjectList.get(j);
                        // Each entry keeps the subject's newsId, name and pinyin plus its parent
                        // category's name.
                        PinyinComparatorItem comparatorItem = new PinyinComparatorItem(baodianItem2.newsId, baodianItem2.name, baodianItem.name, baodianItem2.pinyin);
                        contentNames[index] = comparatorItem;
                        index++;
                    }
                }
            }
        }
        // Sorting runs only when there is at least one entry.
        if (contentNames.length > 0 && null != contentNames[0])
            Arrays.sort(contentNames, new PinyinComparator2());
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        //防止错误:android.view.WindowLeaked
        //关闭依附于windowManager的dialog，同时有isAdd的标记
        try {
            // Exceptions from removal are printed and swallowed so super.onDestroy still runs.
            if (isAddDialog) {
                mWindowManager.removeView(mDialogText);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }
}
