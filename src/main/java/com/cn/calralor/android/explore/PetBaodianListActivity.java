/*
 * Lists the articles of one guide category. It reads the category id and type from the intent,
 * loads the category's groups, flattens every group's subjects into one array of
 * PinyinComparatorItem, and shows that array through PinYinAdapter2. For type 1 it also shows a
 * SideBar letter index tied to the list and adds a floating TextView to the window manager for it;
 * isAddDialog records that overlay so finish and onDestroy remove it once. Tapping an entry opens
 * WebUrlActivity with the entry's detail URL, sharing enabled and its cover image.
 */
package com.cn.calralor.android.explore;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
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
import com.cn.calralor.view.pinyin.old.PinyinComparatorItem;
import com.cn.calralor.view.pinyin.old.SideBar;

/**
 * 分类下的列表
 */
public class PetBaodianListActivity extends BaseLoadActivity<PetBaodianListRes> {
    private ListView lv;
    private PinYinAdapter2 pinYinAdapter;
    private TextView mDialogText;
    private WindowManager mWindowManager;
    private SideBar indexBar;

    /**
     * Flattened entries in display order; list positions index into it directly.
     */
    private PinyinComparatorItem contentNames[];

    private int baoDianId;

    /**
     * Type from the intent: 1 turns on the letter index, and the value is also passed on to
     * search.
     */
    private int baoDianType;

    @Override
    protected void initIntentData(Bundle data) {
        baoDianId = data.getInt("id");
        baoDianType = data.getInt("type");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pet_baodian_list);
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_center_text)).setText("养宠指南");
        findViewById(R.id.ll_search).setOnClickListener(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The load starts once the layout exists; onCreateLoader shows the progress bar, and
        // loadFinished dismisses it on both success and failure.
        getSupportLoaderManager().restartLoader(0, null, this);
    }

    @Override
    protected void loadFinished(int action, PetBaodianListRes base) {
        if (base != null && base.isSuccess()) {
            initData(base);
            mProgressBar.dismiss();
            // The list and its adapter are set up only on success; on failure the list stays empty
            // and the result goes to the toast helper.
            lv = (ListView) findViewById(R.id.lvContact);
            if (baoDianType == 1) {// 类型1时显示字母索引栏
                indexBar = (SideBar) findViewById(R.id.sideBar);
                indexBar.setVisibility(View.VISIBLE);
                indexBar.setListView(lv);
                addDialogText();
            }
            pinYinAdapter = new PinYinAdapter2(this, contentNames);
            lv.setAdapter(pinYinAdapter);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
                    Bundle data = new Bundle();
                    // A list position maps to contentNames because the adapter is built from the
                    // same array; the web screen gets the detail URL, share flag 1 and the cover
                    // image.
                    data.putString("webUrl", UriUtil.petBaoDianDetail(contentNames[position].id, spManager.getUser().id));
                    data.putInt("isShare", 1);
                    data.putString("data", contentNames[position].imageUrl);
                    goToOthers(WebUrlActivity.class, data);
                }

            });
        } else {
            mProgressBar.dismiss();
            ToastUtil.toast(base);
        }

    }

    /**
     * for indexBar
     */
    private boolean isAddDialog = false;

    private void addDialogText() {
        mDialogText = (TextView) View.inflate(this, R.layout.list_position, null);
        mDialogText.setVisibility(View.INVISIBLE);
        mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // A wrap-content, translucent application window that takes neither focus nor touches, so
        // taps reach the activity beneath. It starts invisible and is handed to the SideBar.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        mWindowManager.addView(mDialogText, lp);
        // Records that the overlay was added, so only a view that exists is removed.
        isAddDialog = true;
        indexBar.setTextView(mDialogText);
    }

    @Override
    public Loader<PetBaodianListRes> onCreateLoader(int id, Bundle args) {
        mProgressBar.show();
        // The list URL is built from the category id and the stored user id.
        return new PetBaodianListLoader(this, UriUtil.petBaoDianList(baoDianId, "",spManager.getUser().id));
    }

    /**
     * Makes two passes over the groups: the first counts subjects to size the array exactly, and
     * the second fills it in group order. For example, groups with 3, null and 2 subjects give
     * length 5, filled at indices 0 to 2 and then 3 to 4. Each item also carries its group's name
     * and its own pinyin.
     */
    private void initData(PetBaodianListRes rs) {
        int length = 0;
        for (PetBaodianItem item : rs.subTypeList) {
            if (item.subjectList != null) {
                length += item.subjectList.size();
            }
        }
        contentNames = new PinyinComparatorItem[length];
        int index = 0;
        for (int i = 0; i < rs.subTypeList.size(); i++) {
            if (rs.subTypeList == null || rs.subTypeList.size() == 0) {
                break;
            }
            PetBaodianItem item = rs.subTypeList.get(i);
            if (item.subjectList == null || item.subjectList.size() == 0) {
                continue;
            }
            for (int j = 0; j < item.subjectList.size(); j++) {
                PetBaodianItem.PetBaodianItem2 item2 = item.subjectList.get(j);
                PinyinComparatorItem comparatorItem = new PinyinComparatorItem(item2.newsId, item2.name,
                        item.name, item2.pinyin);
                comparatorItem.imageUrl = item2.coverPic;
                contentNames[index] = comparatorItem;
                index++;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_icon:
                finish();
                break;
            case R.id.ll_search:
                Bundle bundle = new Bundle();
                bundle.putInt("id", baoDianId);
                bundle.putInt("type", baoDianType);
                // Search receives the same category id and type as this screen.
                goToOthers(PetBaodianSearchListActivity.class, bundle);
                break;
        }
    }

    @Override
    public void finish() {
        // The overlay is taken down before super.finish, as the screen starts to close.
        removeDialogText();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        removeDialogText();
        super.onDestroy();
    }

    /**
     * Removes the overlay window once, whether the activity finishes or is destroyed without
     * finishing. Any error is only logged so finishing still proceeds.
     */
    private void removeDialogText() {
        try {
            if (isAddDialog) {
                mWindowManager.removeView(mDialogText);
                isAddDialog = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
