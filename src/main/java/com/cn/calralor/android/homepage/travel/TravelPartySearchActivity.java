/*
 * Search screen for parties that shows the stored search history as rows, a cloud of keywords
 * fetched from the server, and a type switch. The type decides whether a key goes to
 * TravelPartySearchResultActivity or SptsPartySearchResultActivity. A key can come from the
 * keyboard search action, a history row or a keyword tag, and each one is moved to the front of
 * the in-memory history before the result screen opens. That history is loaded from shared
 * preferences in onCreate and written back in onPause and finish(). TravelPartyTypePop changes the
 * type and reports its choice through onResultString.
 */
package com.cn.calralor.android.homepage.travel;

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

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.android.homepage.travel.res.ActSearchKeysRes;
import com.cn.calralor.commonlib.base.BaseNewLoadActivity;
import com.cn.calralor.commonlib.callback.IResultStringListener;
import com.cn.calralor.commonlib.net.http.HttpCallback;
import com.cn.calralor.commonlib.net.http.HttpManager;
import com.cn.calralor.dialog.TravelPartyTypePop;
import com.cn.calralor.entity.TravelPartyDetailRes;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.view.BorderTextView;
import com.cn.calralor.view.flowlayout.FlowLayout;
import com.cn.calralor.view.flowlayout.TagAdapter;
import com.cn.calralor.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class TravelPartySearchActivity extends BaseNewLoadActivity<TravelPartyDetailRes> implements IResultStringListener {

    @BindView(R.id.tv_search_type)
    TextView tvSearchType;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.fl_travel_search)
    TagFlowLayout flTravelSearch;
    @BindView(R.id.ll_search_history)
    LinearLayout llSearchHistory;
    /**
     * 1 routes searches to the travel result screen, and 2, set from "TYPE_2", routes them to
     * SptsPartySearchResultActivity; the value starts at 1.
     */
    private int searchType = 1;
    /**
     * Search history, most recent first, with no repeated keys. Saved in onPause and finish().
     */
    private List<String> historyList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_party_search);
        ButterKnife.bind(this);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled, and only when the text is not
                // empty.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String key = v.getText().toString();
                    if (!TextUtils.isEmpty(key)) {
                        // Moves the key to the front without duplicates: history [a, b, c] with
                        // key b gives [b, a, c], and a new key d gives [d, a, b, c].
                        if (historyList.contains(key)) {
                            historyList.remove(key);
                        }
                        historyList.add(0, key);
                        if (searchType == 1) {
                            TravelPartySearchResultActivity.start(getThisActivity(), key);
                        } else {
                            SptsPartySearchResultActivity.start(getThisActivity(), key);
                        }
                        // Finishing here also saves the reordered history through the finish()
                        // override.
                        finish();
                    }
                }
                // Returning false leaves the action to the editor's default handling as well.
                return false;
            }
        });
        historyList = MyApplication.getInstance().sharedPreferencesFactory.getTravelPartySearchHistory();
        // A missing stored history becomes an empty list, so the later add, remove and clear calls
        // never meet null.
        if (historyList == null) {
            historyList = new ArrayList<>();
        }
        flTravelSearch.removeAllViews();
        // Builds one row per stored key in stored order, most recent first. The rows are built
        // only here, so searches made on this screen reorder the list without redrawing them.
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
        // Keyword tags load asynchronously, with the progress bar shown from onStart until
        // onResponse.
        getSearchKey();
    }

    /**
     * Unlike the IME path, this does not finish the screen, so the reordered history is saved when
     * the screen pauses or finishes later.
     */
    private void goToSearchResult(String item) {
        etSearch.setText(item);
        // Puts the cursor after the filled-in key.
        etSearch.setSelection(item.length());
        if (historyList.contains(item)) {
            historyList.remove(item);
        }
        historyList.add(0, item);
        if (searchType == 1) {
            TravelPartySearchResultActivity.start(getThisActivity(), item);
        } else {
            SptsPartySearchResultActivity.start(getThisActivity(), item);
        }
    }

    private void getSearchKey() {
        HttpManager.get().url(UriUtil.actSearchKeys())
                .execute(new HttpCallback<ActSearchKeysRes>() {
                    @Override
                    public void onStart() {
                        mProgressBar.show();
                    }

                    @Override
                    public void onResponse() {
                        mProgressBar.dismiss();
                    }

                    @Override
                    public void onResultSuccess(ActSearchKeysRes result) {
                        setSearchKeysData(result.keyWords);
                    }
                });
    }

    /**
     * Both the adapter and the click listener capture keys, so a tag position maps straight to
     * keys.get(position).
     */
    private void setSearchKeysData(final List<String> keys) {
        flTravelSearch.setAdapter(new TagAdapter<String>(keys) {
            @Override
            public View getView(FlowLayout parent, int position, String item) {
                // Each tag is a hollow bordered text view. Padding, stroke and corner sizes pass
                // through DensityUtil.dip2px, so they are given in dp.
                BorderTextView itemView = new BorderTextView(getThisActivity());
                itemView.setPadding(DensityUtil.dip2px(12), DensityUtil.dip2px(4), DensityUtil.dip2px(12), DensityUtil.dip2px(4));
                itemView.setTextSize(12);
                itemView.setTextColor(0xFF96D9E7);
                itemView.setStrokeColor(0xFF96D9E7);
                itemView.setStrokeWidth(DensityUtil.dip2px(0.4f));
                itemView.setCornerRadius(DensityUtil.dip2px(2));
                itemView.setHollowed(true);
                itemView.setText(item);
                return itemView;
            }
        });
        flTravelSearch.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                goToSearchResult(keys.get(position));
                // Returning true marks the tag click as handled.
                return true;
            }
        });
    }

    @Override
    @OnClick({R.id.tv_cancel, R.id.iv_delete, R.id.tv_search_type})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            // Clears the in-memory list and the rows. The empty list is stored on pause or finish.
            case R.id.iv_delete:
                historyList.clear();
                llSearchHistory.removeAllViews();
                break;
            case R.id.tv_search_type:
                // The popup gets this activity as its IResultStringListener, so its choice comes
                // back in onResultString.
                new TravelPartyTypePop(this, tvSearchType, this).show();
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MyApplication.getInstance().sharedPreferencesFactory.setTravelPartySearchHistory(historyList);
    }

    /**
     * Search history is also written back to preferences here.
     */
    @Override
    public void finish() {
        MyApplication.getInstance().sharedPreferencesFactory.setTravelPartySearchHistory(historyList);
        super.finish();
    }

    @Override
    public void onResultString(String resultStr) {
        // Any string other than the two type codes leaves searchType and the label unchanged.
        switch (resultStr) {
            case "TYPE_1":
                searchType = 1;
                tvSearchType.setText("出游");
                break;
            case "TYPE_2":
                searchType = 2;
                tvSearchType.setText("自发");
                break;
        }
    }
}
