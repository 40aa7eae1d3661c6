/*
 * Search entry screen for shopping that shows server-supplied hot keywords as tags and a locally
 * saved history list. The keyboard search action, a tag tap and a history tap all go through
 * goSearchResult. It moves the keyword to the front of the history, logs an analytics event, saves
 * the history and opens the result screen with the keyword under "data". historyList is edited in
 * place, followed by a notify on the adapter. The delete icon clears the history and saves it the
 * same way.
 */
package com.cn.calralor.android.shopping;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.adapter.listviewadapter.SearchHistoryAdapter;
import com.cn.calralor.android.shopping.entity.GoodsSearchKeyRes;
import com.cn.calralor.base.BaseFragmentActivity;
import com.cn.calralor.base.BaseLoadActivity;
import com.cn.calralor.loader.GoodsSearchKeyLoader;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.Tools;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.view.RTextView;
import com.cn.calralor.view.flowlayout.FlowLayout;
import com.cn.calralor.view.flowlayout.TagAdapter;
import com.cn.calralor.view.flowlayout.TagFlowLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsSearchActivity extends BaseLoadActivity<GoodsSearchKeyRes> {

    private EditText editText;
    private TagFlowLayout flHotSearch;
    private ListView lvSearchHistory;
    private SearchHistoryAdapter adapter;

    /**
     * Loaded from spManager, or an empty list when none is saved; edits are saved back through
     * saveShoppingHistory.
     */
    public List<String> historyList;
    /**
     * Set only when the hot keyword load succeeds; tag clicks use its positions.
     */
    public List<String> hotKeyList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first, because setListener and initHistoryList use the views it looks
        // up.
        initView();
        setListener();
        initHistoryList();
    }

    private void initView() {
        setContentView(R.layout.activity_goods_search);
        editText = (EditText) findViewById(R.id.et_search);
        flHotSearch = (TagFlowLayout) findViewById(R.id.flowlayout);
        lvSearchHistory = (ListView) findViewById(R.id.lv_search_history);
    }

    private void setListener() {
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.iv_delete).setOnClickListener(this);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String key = v.getText().toString();
                    // Empty input is ignored; returning false leaves the editor action unconsumed.
                    if (!Tools.isEmpty(key)) {
                        goSearchResult(key);
                    }
                }
                return false;
            }
        });
        flHotSearch.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // hotKeyList is the same list given to the TagAdapter, so a tag's position matches
                // its keyword.
                String key = hotKeyList.get(position);
                goSearchResult(key);
                return true;
            }
        });
        lvSearchHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String key = historyList.get(position);
                goSearchResult(key);
            }
        });
    }

    private void initHistoryList() {
        historyList = spManager.getShoppingHistory();
        if (historyList == null) {
            historyList = new ArrayList<String>();
        }
        adapter = new SearchHistoryAdapter(this);
        adapter.setDatas(historyList);
        lvSearchHistory.setAdapter(adapter);
    }

    private void goSearchResult(String key) {
        // 历史数据
        if (historyList.contains(key)) {
            // Removing before inserting at 0 keeps entries unique, for example [a, b, c] searched
            // with b becomes [b, a, c].
            historyList.remove(key);
        }
        historyList.add(0, key);
        // 友盟统计
        Map<String, String> map = new HashMap<>();
        map.put("搜索", "购物");
        map.put("关键词", key);
        MobclickAgent.onEvent(this, "seach", map);
        // 更新视图
        editText.setText(key);
        adapter.notifyDataSetChanged();
        // 保存本地
        spManager.saveShoppingHistory(historyList);
        // 跳转到搜索结果
        Bundle bundle = new Bundle();
        bundle.putString("data", key);
        goToOthers(GoodsSearchResultActivity.class, bundle);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Hot keywords are requested once the activity's views exist.
        loadData();
    }

    @Override
    public void loadData() {
        super.loadData();
        if (!Tools.isConnectNet(this)) {
            // Without a network connection the no-network state is shown and no loader is started.
            changeViewState(BaseFragmentActivity.LoadResult.NO_NET);
        } else {
            changeViewState(BaseFragmentActivity.LoadResult.LOADING);
            // Loader id 0 with no arguments; onCreateLoader ignores both and always requests the
            // hot keyword URL.
            getSupportLoaderManager().restartLoader(0, null, this);
        }
    }

    @Override
    public boolean isChangeViewStatus() {
        // Returning true opts this screen into the base class's view state switching.
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.iv_delete:
                // The list is cleared in place and then saved empty, so the cleared history
                // persists.
                historyList.clear();
                spManager.saveShoppingHistory(historyList);
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    protected void loadFinished(int action, GoodsSearchKeyRes result) {
        if (result != null && result.isSuccess()) {
            changeViewState(BaseFragmentActivity.LoadResult.LOAD_SUCCESS);
            hotKeyList = result.paraList;
            flHotSearch.setAdapter(new TagAdapter<String>(result.paraList) {
                @Override
                public View getView(FlowLayout parent, int position, String item) {
                    RTextView itemView = new RTextView(getThisActivity());
                    // Padding and corner radius are given in dp and converted to pixels.
                    itemView.setPadding(DensityUtil.dip2px(12), DensityUtil.dip2px(4), DensityUtil.dip2px(12), DensityUtil.dip2px(4));
                    itemView.setTextSize(12);
                    itemView.setTextColor(0xFF666666);
                    itemView.setBackgroundColorNormal(0xFFF4F4F4);
                    itemView.setCornerRadius(DensityUtil.dip2px(12));
                    itemView.setText(item);
                    return itemView;
                }
            });
        } else {
            changeViewState(BaseFragmentActivity.LoadResult.LOAD_FAIL);
            ToastUtil.toast(result);
        }
    }

    @Override
    public Loader<GoodsSearchKeyRes> onCreateLoader(int id, Bundle bundle) {
        return new GoodsSearchKeyLoader(this, UriUtil.shoppingSearchKey());
    }

}
