/*
 * Lets the user search activities by typing a keyword, tapping a saved history entry or tapping a
 * hot keyword fetched from the server; every path ends in goToSearchResult. historyList is read
 * from spManager in onCreate, edited in memory by goToSearchResult and the delete button, and
 * written back in onPause and finish. History entries are shown as inflated rows in
 * llSearchHistory, while the fetched keywords fill the TagFlowLayout through a TagAdapter.
 */
package com.cn.calralor.android.travel;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.calralor.R;
import com.cn.calralor.android.travel.entity.ActSearchKeysRes;
import com.cn.calralor.android.travel.entity.TravelPartyDetailRes;
import com.cn.calralor.commonlib.base.BaseNewLoadActivity;
import com.cn.calralor.commonlib.callback.HttpResponseListener;
import com.cn.calralor.commonlib.net.HttpManager;
import com.cn.calralor.utils.DensityUtil;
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

/**
 * Description: 活动搜索
 */

public class TravelPartySearchActivity extends BaseNewLoadActivity<TravelPartyDetailRes> {

    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.fl_travel_search)
    TagFlowLayout flTravelSearch;
    @BindView(R.id.ll_search_history)
    LinearLayout llSearchHistory;
    private List<String> historyList;
    /**
     * searchType starts at 1 and is not reassigned in this class, so goToSearchResult opens the
     * result screen on every call.
     */
    private  int searchType=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_party_search);
        ButterKnife.bind(this);

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action triggers a search, and empty input is ignored.
                // Returning false leaves the event unconsumed, so the editor's default handling
                // still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String key = v.getText().toString();
                    if (!TextUtils.isEmpty(key)) {
                        goToSearchResult(key);
                    }
                }
                return false;
            }
        });

        // Storage may return null; an empty list keeps the later contains, add and clear calls
        // working.
        historyList = spManager.getTravelPartySearchHistory();
        if (historyList == null) {
            historyList = new ArrayList<>();
        }
        // History rows go into llSearchHistory, not flTravelSearch; the flow layout is emptied
        // here and later filled by setSearchKeysData.
        flTravelSearch.removeAllViews();
        // item is final so each row's click listener searches its own keyword.
        for (final String item : historyList) {
            View itemView = View.inflate(this, R.layout.item_travel_party_search_history, null);
            TextView tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvName.setText(item);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToSearchResult(item);
                }
            });
            llSearchHistory.addView(itemView);
        }
        // The hot keywords are fetched after the history rows are built.
        getSearchKey();
    }

    /**
     * Puts the keyword in the search box with the cursor at its end, logs an analytics event with
     * the keyword, and moves the keyword to the front of the history without duplicating it. For
     * example, ["a","b","c"] searched with "b" becomes ["b","a","c"], and a new "d" then gives
     * ["d","b","a","c"]. Only the list changes; the history rows already shown are not rebuilt
     * here.
     */
    private void goToSearchResult(String item) {
        etSearch.setText(item);
        etSearch.setSelection(item.length());
        Map<String,String> map = new HashMap<>();
        map.put("搜索","活动");
        map.put("关键词",item);
        MobclickAgent.onEvent(this,"seach",map);
        // remove(Object) drops the first equal entry; since this method never adds a keyword
        // already present, one removal leaves no duplicate.
        if (historyList.contains(item))
            historyList.remove(item);
        historyList.add(0, item);
        if(searchType==1)
            TravelPartySearchResultActivity.start(getThisActivity(), item);
    }

    private void getSearchKey() {
        // The progress bar shown here is dismissed in onFinish.
        mProgressBar.show();
        HttpManager.request(UriUtil.actSearchKeys(), new HttpResponseListener<ActSearchKeysRes>() {
            @Override
            public void onSucceed(ActSearchKeysRes response) {
                setSearchKeysData(response.keyWords);
            }

            @Override
            public void onFinish() {
                mProgressBar.dismiss();
            }
        });
    }

    /**
     * keys is final so the tag click listener can map a tapped position back to its keyword.
     */
    private void setSearchKeysData(final List<String> keys) {
        flTravelSearch.setAdapter(new TagAdapter<String>(keys) {
            @Override
            public View getView(FlowLayout parent, int position, String item) {
                RTextView itemView = new RTextView(getThisActivity());
                // Padding of 12dp horizontally and 4dp vertically, and a 12dp corner radius, are
                // converted to pixels for each tag.
                itemView.setPadding(DensityUtil.dip2px(12), DensityUtil.dip2px(4), DensityUtil.dip2px(12), DensityUtil.dip2px(4));
                itemView.setTextSize(12);
                itemView.setTextColor(0xff666666);
                itemView.setBackgroundColorNormal(0xfff4f4f4);
                itemView.setCornerRadius(DensityUtil.dip2px(12));
                itemView.setText(item);
                return itemView;
            }
        });
        flTravelSearch.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                goToSearchResult(keys.get(position));
                // Returning true marks the tag tap as handled.
                return true;
            }
        });
    }

    @OnClick({R.id.tv_cancel, R.id.iv_delete})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.iv_delete:
                // Clears the in-memory list and the shown rows. Storage changes when the screen
                // pauses or finishes.
                historyList.clear();
                llSearchHistory.removeAllViews();
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Persists any searches or clearing made since the screen opened whenever it leaves the
        // foreground.
        spManager.setTravelPartySearchHistory(historyList);
    }

    @Override
    public void finish() {
        // History is saved here and in onPause, so new searches and clearing persist however the
        // activity leaves.
        spManager.setTravelPartySearchHistory(historyList);
        super.finish();
    }
}
