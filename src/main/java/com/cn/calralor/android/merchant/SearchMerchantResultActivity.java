/*
 * Lists the merchants found for a keyword in a city, ordered using the stored user coordinates,
 * and opens a merchant's detail page on tap. The keyword and city come from the intent bundle. The
 * base list class drives paging: getDatas shows a progress dialog and restarts the loader with the
 * page index, onCreateLoader builds the search URI, and loadFinished hands the merchants and the
 * page total back. An empty result shows a view with a button to add a merchant.
 */
package com.cn.calralor.android.merchant;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.merchant.adapter.MerchantListAdapter;
import com.cn.calralor.android.merchant.entity.Merchant;
import com.cn.calralor.android.merchant.entity.MerchantLisRes;
import com.cn.calralor.base.BaseListActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.loader.MerchantSearchLoader;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.UriUtil;

import java.util.ArrayList;

/**
 * 搜索商家结果
 */
public class SearchMerchantResultActivity extends BaseListActivity<Merchant, MerchantLisRes> {
    private String cityName;
    /**
     * Read once in onCreate from stored preferences and sent with every page request.
     */
    private float latSp, lonSp;
    private String key;
    private TextView tv_search;

    @Override
    protected void initIntentData(Bundle bundle) {
        // The keyword comes under "data" and the city under "type", the keys
        // MerchantSearchActivity uses to open this screen.
        key = bundle.getString("data");
        cityName = bundle.getString("type");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_merchant_result);
        latSp = spManager.getLatitude();
        lonSp = spManager.getLongitude();
        tv_search = (TextView) findViewById(R.id.tv_search);
        findViewById(R.id.rl_search).setOnClickListener(this);
        // Shows the current keyword in the search bar; tapping the bar goes back to search rather
        // than editing here.
        tv_search.setText(key);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mAdapterView.setHeaderDividersEnabled(true);
        // 设置ListView的分割线为白色
        mAdapterView.setDivider(new ColorDrawable(UIUtils.getColor(R.color.white)));
        // 设置ListView的分割线高度6dp
        mAdapterView.setDividerHeight(DensityUtil.dip2px(this, 6));
    }

    @Override
    protected void getDatas() {
        mProgressBar.show();
        Bundle bundle = new Bundle();
        bundle.putInt("pageIndex", getPageIndex());
        // Restarting with the page index in the bundle makes each call build a new loader for that
        // page.
        getSupportLoaderManager().restartLoader(0, bundle, this);
    }

    @Override
    protected BaseListAdapter<Merchant> getAdapter() {
        return new MerchantListAdapter(this);
    }

    @Override
    protected void loadFinished(int action, MerchantLisRes result) {
        mProgressBar.dismiss();
        ArrayList<Merchant> data = new ArrayList<>();
        if (result != null && result.isSuccess()) {
            if (result.merchantList != null) {
                data.addAll(result.merchantList);
            }
            // The page total is only updated on success.
            setTotalPages(result.pageTotal);
        } else {
            // Failure, including a null result, shows a toast made from the result object and
            // leaves an empty page.
            ToastUtil.toast(result);
        }
        setDatas(data);
    }

    @Override
    public Loader<MerchantLisRes> onCreateLoader(int arg0, Bundle bundle) {
        // Falls back to page 1 when the loader is started without a bundle.
        int index = 1;
        if (bundle != null) {
            index = bundle.getInt("pageIndex");
        }
        return new MerchantSearchLoader(this, UriUtil.searchMerchantList(cityName, latSp, lonSp, index, 3, key));

    }

    @Override
    public void onRealItemClick(AdapterView<?> arg0, View arg1, int realPosition, long arg3) {
        // realPosition is used directly as an index into the loaded items, so it has to exclude
        // list headers.
        Merchant merchant = getItems().get(realPosition);
        Bundle bundle = new Bundle();
        // The detail screen takes the merchant id as a string under "data".
        bundle.putString("data", String.valueOf(merchant.id));
        goToOthers(MerchantDetailActivity.class, bundle);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_cancel:
                finish();
                break;
            case R.id.rl_search:
                Bundle bundle=new Bundle();
                bundle.putString("type", cityName);
                goToOthers(MerchantSearchActivity.class, bundle);
                // The result screen closes after opening search, so a new search replaces it
                // instead of stacking another result screen on top.
                finish();
                break;
            // This button is on the no-data view, which is wired to this same handler in
            // initNoDataView.
            case R.id.tv_add_merchant:
                goToOthers(AddMerchantActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    protected View initNoDataView() {
        View view = View.inflate(this, R.layout.search_merchant_nodata, null);
        view.findViewById(R.id.tv_add_merchant).setOnClickListener(this);
        return view;
    }
}
