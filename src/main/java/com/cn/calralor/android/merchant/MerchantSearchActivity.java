/*
 * Merchant search screen that keeps a recent-keyword history. Keywords come from the keyboard's
 * search action or from a tapped history entry, and both paths go through goSearchResult, which
 * moves the keyword to the front of the history, logs an analytics event, saves the history and
 * opens the result screen with the keyword and the city. The history list is read once in onCreate
 * and shared by the adapter, the click handlers and the clear action.
 */
package com.cn.calralor.android.merchant;

import android.os.Bundle;
import android.text.TextUtils;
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

import com.cn.calralor.R;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.utils.ViewHolder;
import com.cn.calralor.view.listviewanimations.ArrayAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商家搜索
 * 
 */
public class MerchantSearchActivity extends BaseActivity {
	private EditText et_search;
	private ImageView iv_delete;
	private View view;
	private RelativeLayout rl_container;
	private ListView lv_search_history;
	private List<String> historyList;
	private ArrayAdapter<String> adapter;
	private String key;
	private String cityName;

	@Override
	protected void initIntentData(Bundle bundle) {
		// The city name arrives under the "type" key and is passed on, under the same key, to the
		// result screen.
		cityName=bundle.getString("type");
	}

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
				// Only the search action is handled, and only when the field has text; the trimmed
				// text becomes the keyword. Returning false leaves the editor's default handling
				// in place.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					if (!TextUtils.isEmpty(v.getText())) {
						key = v.getText().toString().trim();
						goSearchResult(key);
					}
				}
				return false;
			}
		});

		lv_search_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Reads from historyList, the list the adapter was built from, so the position
				// maps directly to the shown keyword.
				String key = historyList.get(position);
				goSearchResult(key);
			}
		});

		initHistoryList();
	}

	/**
	 * Moves the keyword to the front without duplicates: with history [a, b, c], searching b gives
	 * [b, a, c], and searching d gives [d, b, a, c].
	 */
	private void goSearchResult(String key){
		if(historyList.contains(key)){
			historyList.remove(key);
		}
		historyList.add(0,key);
		Map<String ,String> map=new HashMap<>();
		map.put("搜索","商户");
		map.put("关键词",key);
		// Sends an analytics event tagged as a merchant search, with the keyword attached.
		MobclickAgent.onEvent(MerchantSearchActivity.this, "seach", map);
		// Saves the history before leaving, so the result screen's way back into search reloads
		// the updated list.
		spManager.saveHistoryList(historyList);
		Bundle bundle=new Bundle();
		bundle.putString("data", key);
		bundle.putString("type", cityName);
		goToOthersF(SearchMerchantResultActivity.class, bundle);

	}
	/**
	 * A null stored history becomes an empty list so later add, remove and clear calls work. The
	 * adapter is only created when there is history; otherwise the history container is hidden.
	 */
	private void initHistoryList() {
		historyList = spManager.getHistoryList();
		if (historyList == null) {
			historyList=new ArrayList<>();
		}
		if (historyList.size() > 0) {

			adapter = new ArrayAdapter<String>(this, historyList) {

				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					String historyKey = getItem(position);
					if (convertView == null) {
						// Rows are recycled: a new row is inflated only when there is no
						// convertView to reuse.
						convertView = View.inflate(MerchantSearchActivity.this, R.layout.item_search_history, null);
					}

					TextView tv_search = ViewHolder.get(convertView, R.id.tv_search);

					tv_search.setText(historyKey);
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
			// Tapping this view closes the screen, the same as cancel.
			case R.id.view:
				finish();
				break;
			case R.id.ll_delete_history:
				// Clears the shared list in place and saves it empty, so the next visit starts
				// without history.
				historyList.clear();
				spManager.saveHistoryList(historyList);
				hideHistoryList();
				break;
			default:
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
