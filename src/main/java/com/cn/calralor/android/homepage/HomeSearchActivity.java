/*
 * Search entry screen that loads suggested keywords from the server and shows them as tappable
 * tags. The HomeSearchLoader is started from onPostCreate, and loadFinished stores the keyword
 * list and builds the tag adapter. Submitting a typed query with the keyboard's search action, or
 * tapping a tag, opens HomeSearchResultActivity with id 0 and the keyword, using request code
 * 1001. When that screen returns RESULT_OK this one finishes too.
 */
package com.cn.calralor.android.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.homepage.entity.HomeSearchRes;
import com.cn.calralor.base.BaseFragmentActivity;
import com.cn.calralor.base.BaseLoadActivity;
import com.cn.calralor.loader.HomeSearchLoader;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.Tools;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.view.RTextView;
import com.cn.calralor.view.flowlayout.FlowLayout;
import com.cn.calralor.view.flowlayout.TagAdapter;
import com.cn.calralor.view.flowlayout.TagFlowLayout;

import java.util.List;

public class HomeSearchActivity extends BaseLoadActivity<HomeSearchRes> {
  private EditText editText;
  /**
   * The same list is given to the tag adapter, so a tag's position indexes it directly; it stays
   * null until a load succeeds.
   */
  private List<String> keyArray;
  private TagFlowLayout flKey;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initView();
  }

  private void initView() {
    setContentView(R.layout.activity_home_search);
    editText = (EditText) findViewById(R.id.et_search);
    flKey = (TagFlowLayout) findViewById(R.id.fl_key);
    findViewById(R.id.tv_cancel).setOnClickListener(this);
    // Reacts only to the search action with non-empty text; emptiness is checked before trimming,
    // so text of only spaces still goes through and is sent as an empty keyword.
    editText.setOnEditorActionListener(
        new TextView.OnEditorActionListener() {
          @Override
          public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                && !TextUtils.isEmpty(editText.getText())) {
              String data = editText.getText().toString().trim();
              Bundle bundle = new Bundle();
              bundle.putInt("id", 0);
              bundle.putString("data", data);
              goToOthersForResult(HomeSearchResultActivity.class, bundle, 1001);
            }
            // Returning false leaves the action unconsumed, so the editor's default handling still
            // runs after the search is launched.
            return false;
          }
        });
    flKey.setOnTagClickListener(
        new TagFlowLayout.OnTagClickListener() {
          @Override
          public boolean onTagClick(View view, int position, FlowLayout parent) {
            Bundle bundle = new Bundle();
            bundle.putInt("id", 0);
            bundle.putString("data", keyArray.get(position));
            goToOthersForResult(HomeSearchResultActivity.class, bundle, 1001);
            // Returning true marks the tap as handled by this listener.
            return true;
          }
        });
  }

  @Override
  protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    loadData();
  }

  @Override
  public void loadData() {
    // Without a network connection it shows the no-network state and starts no request.
    if (!Tools.isConnectNet(this)) {
      changeViewState(BaseFragmentActivity.LoadResult.NO_NET);
    } else {
      changeViewState(BaseFragmentActivity.LoadResult.LOADING);
      // restartLoader with id 0 replaces any earlier loader, so each retry fetches fresh keywords
      // instead of reusing old data.
      getSupportLoaderManager().restartLoader(0, null, this);
    }
  }

  @Override
  public boolean isChangeViewStatus() {
    return true;
  }

  @Override
  public Loader<HomeSearchRes> onCreateLoader(int id, Bundle args) {
    return new HomeSearchLoader(this, UriUtil.homeSearch());
  }

  @Override
  protected void loadFinished(int loader_id, HomeSearchRes object) {
    if (object != null && object.isSuccess()) {
      changeViewState(BaseFragmentActivity.LoadResult.LOAD_SUCCESS);
      keyArray = object.keyArray;
      flKey.setAdapter(new HomeSearchItemAdapter(object.keyArray));
    } else {
      changeViewState(BaseFragmentActivity.LoadResult.LOAD_FAIL);
      ToastUtil.toast(object);
    }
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
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Code 1001 is used by both launches, so a successful result from either closes the search
    // screen as well.
    if (requestCode == 1001 && resultCode == RESULT_OK) {
      finish();
    }
  }

  /**
   * Builds each tag in code as an RTextView rather than inflating a layout.
   */
  class HomeSearchItemAdapter extends TagAdapter<String> {

    public HomeSearchItemAdapter(List<String> datas) {
      super(datas);
    }

    @Override
    public View getView(FlowLayout parent, int position, String s) {
      // Each tag gets 12dp side and 4dp vertical padding, size-12 grey #666666 text, and a light
      // #f4f4f4 background with a 12dp corner radius.
      RTextView itemView = new RTextView(getThisActivity());
      itemView.setPadding(
          DensityUtil.dip2px(12),
          DensityUtil.dip2px(4),
          DensityUtil.dip2px(12),
          DensityUtil.dip2px(4));
      itemView.setTextSize(12);
      itemView.setTextColor(0xff666666);
      itemView.setBackgroundColorNormal(0xfff4f4f4);
      itemView.setCornerRadius(DensityUtil.dip2px(12));
      itemView.setText(s);
      return itemView;
    }
  }
}
