/*
 * Shows recommended merchants in a sticky-header list. The request is built from the stored user
 * id, city name, latitude and longitude and is run by loader 0. Results become rows and a page
 * count in loadFinished, and pull-to-refresh is switched off. Clicks inside a row come back
 * through onItemChildClick and open the merchant detail screen.
 */
package com.cn.calralor.android.homepage;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.homepage.adapter.RecommendMerchantAdapter;
import com.cn.calralor.android.homepage.entity.RecommendMerchantItem;
import com.cn.calralor.android.homepage.entity.RecommendMerchantsRes;
import com.cn.calralor.android.merchant.MerchantDetailActivity;
import com.cn.calralor.android.merchant.entity.Merchant;
import com.cn.calralor.base.BaseStickyListActivity;
import com.cn.calralor.base.BaseStickyListAdapter;
import com.cn.calralor.itf.base.OnItemClickListener;
import com.cn.calralor.loader.RecommendMerchantsLoader;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.view.refresh.base.PullToRefreshBase;

import java.util.ArrayList;

public class RecommendMerchantsActivity extends BaseStickyListActivity<RecommendMerchantItem, RecommendMerchantsRes> implements OnItemClickListener<Merchant> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This screen sets its own sticky-list layout after super.onCreate, and the title text is
        // then looked up in that layout.
        setContentView(R.layout.activity_common_title_sticky_list);

        ((TextView) findViewById(R.id.title_center_text)).setText("商户推荐");
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        mAdapterViewBase.setMode(PullToRefreshBase.Mode.DISABLED);
        mAdapterView.setVerticalScrollBarEnabled(false);
    }

    @Override
    protected BaseStickyListAdapter<RecommendMerchantItem> getAdapter() {
        // The activity is passed both as context and as the listener for merchant clicks inside
        // rows.
        return new RecommendMerchantAdapter(this, this);
    }

    @Override
    protected void getDatas() {
        mProgressBar.show();
        getSupportLoaderManager().restartLoader(0, null, this);
    }

    @Override
    protected void loadFinished(int action, RecommendMerchantsRes result) {
        mProgressBar.dismiss();
        ArrayList<RecommendMerchantItem> data = new ArrayList<>();
        // The page count is cleared before the success check, so a null or failed response leaves
        // zero pages and an empty list in place.
        setTotalPages(0);
        if (result != null && result.isSuccess()) {
            setTotalPages(result.pageTotal);
            if (result.recommendMerchantList != null) {
                data.addAll(result.recommendMerchantList);
            }
        } else {
            ToastUtil.toast(result);
        }

        setDatas(data);
    }

    @Override
    public Loader<RecommendMerchantsRes> onCreateLoader(int arg0, Bundle bundle) {
        // The request also includes the stored latitude and longitude along with the user id and
        // city name.
        return new RecommendMerchantsLoader(this, UriUtil.recommendMerchants(spManager.getUser().id, spManager.getCity().cityName, spManager.getLatitude(), spManager.getLongitude()));
    }

    @Override
    public void onItemChildClick(int id, Merchant data, View view) {
        Bundle bundle = new Bundle();
        // The detail screen gets the merchant id as a string under the key "data".
        bundle.putString("data", String.valueOf(data.id));
        goToOthers(MerchantDetailActivity.class, bundle);
    }

}
