/*
 * Takes a merchant search keyword and keeps a persisted search history. The history is read once
 * in onCreate, kept newest first, and saved back through the application's
 * sharedPreferencesFactory after every search or clear. A search from the keyboard's search action
 * or from a tapped history row goes through goSearchResult, which updates the history and opens
 * SearchMerchantResultActivity with the keyword. The history panel is shown only when the saved
 * list is not empty.
 */
package com.cn.calralor.android.homepage.businessall;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.utils.Tools;
import com.cn.calralor.utils.ViewHolder;
import com.cn.calralor.view.listviewanimations.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public class MerchantSearchActivity extends BaseActivity {

    private ImageView iv_delete;
    private View view;
    private EditText et_search;
    private String key;
    private List<String> historyList;
    private RelativeLayout rl_container;
    private ListView lv_search_history;
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_merchant);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        et_search = (EditText) findViewById(R.id.et_search);
        iv_delete = (ImageView) findViewById(R.id.iv_delete);
        view = findViewById(R.id.view);
        rl_container = (RelativeLayout) findViewById(R.id.rl_container);
        lv_search_history = (ListView) findViewById(R.id.lv_search_history);
        view.setOnClickListener(this);
        findViewById(R.id.ll_delete_history).setOnClickListener(this);
        iv_delete.setOnClickListener(this);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action triggers a search, and a blank keyword is ignored;
                // returning false lets the editor's default handling continue.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    key = v.getText().toString();
                    if (!Tools.isEmpty(key)) {
                        goSearchResult(key);
                    }
                }
                return false;
            }
        });
        lv_search_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes historyList directly, so the list and the adapter's
                // rows must stay in the same order.
                String key = historyList.get(position);
                goSearchResult(key);
            }
        });
        initHistoryList();
    }

    private void goSearchResult(String key) {
        // A repeated keyword moves to the front rather than appearing twice: with history [a, b,
        // c], searching b gives [b, a, c].
        if (historyList.contains(key)) {
            historyList.remove(key);
        }
        historyList.add(0, key);
        // The whole list is saved on each search, and no limit on its length is applied here.
        MyApplication.getInstance().sharedPreferencesFactory.saveHistoryList(historyList);
        Bundle bundle = new Bundle();
        bundle.putString("data", key);
        goToOthersF(SearchMerchantResultActivity.class, bundle);
    }

    private void initHistoryList() {
        historyList = MyApplication.getInstance().sharedPreferencesFactory.getHistoryList();
        // A null from storage becomes an empty list, so the later contains, add and clear calls
        // need no null checks.
        if (historyList == null) {
            historyList = new ArrayList<String>();
        }
        if (historyList.size() > 0) {
            // The adapter is built only when there is history; with an empty list no adapter is
            // set and the panel is hidden.
            adapter = new ArrayAdapter<String>(this, historyList) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    String key = (String) getItem(position);
                    // Recycled rows are reused and only their text is reset; ViewHolder.get finds
                    // tv_search inside the row.
                    if (convertView == null) {
                        convertView = View.inflate(MerchantSearchActivity.this, R.layout
                                .item_search_history, null);
                    }
                    TextView tv_search = ViewHolder.get(convertView, R.id.tv_search);
                    tv_search.setText(key);
                    return convertView;
                }
            };
            lv_search_history.setAdapter(adapter);
            showHistoryList();
        } else {
            hideHistoryList();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_cancel:
                finish();
                break;
            case R.id.iv_delete:
                et_search.setText("");
                break;
            case R.id.view:
                finish();
                break;
            case R.id.ll_delete_history:
                // Clearing saves the empty list right away and hides the panel.
                historyList.clear();
                MyApplication.getInstance().sharedPreferencesFactory.saveHistoryList(historyList);
                hideHistoryList();
                break;
        }
    }

    private void showHistoryList() {
        rl_container.setVisibility(View.VISIBLE);
    }

    private void hideHistoryList() {
        rl_container.setVisibility(View.GONE);
    }
}
