/*
 * Shows the points mall as a two-column grid whose header holds a photo banner and the user's
 * points total. Pages load through IntegralListLoader with the user id and page index. Loading is
 * tied to sign-in: onPostCreate loads only when the user is signed in, and onResume otherwise
 * opens the login screen with request 10001, whose RESULT_OK reply triggers onRefresh.
 * loadFinished fills the grid and rebuilds the banner. A background thread then advances the
 * banner every two seconds while the screen is resumed, and onPause stops that thread.
 */
package com.cn.calralor.android.integral;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.adapter.HomeBannerAdapter;
import com.cn.calralor.adapter.listviewadapter.IntegralAdapter;
import com.cn.calralor.android.register.LoginRegisterActivity;
import com.cn.calralor.android.webview.WebUrlActivity;
import com.cn.calralor.base.BaseFragmentActivity;
import com.cn.calralor.base.BaseGridActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.entity.IntegralGoods;
import com.cn.calralor.entity.IntegralGoodsListModel;
import com.cn.calralor.loader.IntegralListLoader;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.view.ImageBrowser;
import com.cn.calralor.view.refresh.base.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分商城
 */

public class IntegralListActivity extends BaseGridActivity<IntegralGoods, IntegralGoodsListModel> {
    private View headerView;
    private ImageBrowser imageBrowser;
    private HomeBannerAdapter pageAdapter;
    /**
     * Guards startBannerScroll so that at most one scroll thread runs; onPause resets it.
     */
    private boolean bannerIsScroll;
    private TextView integral_tv , record_tv;
    private IntegralGoodsListModel.UserIntegral userIntegral;
    /**
     * Kept from the last successful load, because banner clicks map their position into this list.
     */
    private List<IntegralGoodsListModel.BannerList> jBannerList;
    /**
     * Bound to the main looper so the scroll thread can post pager changes onto the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Thread scrollBannerThread;
    private Integer isPush = 0;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("isPush")) {
                isPush = (Integer) bundle.get("isPush");
            }
        }
        setContentView(R.layout.activity_integral_layout);
        initTitle();
    }

    private void initTitle() {
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        ((TextView) (findViewById(R.id.title_center_text))).setText("积分商城");
        TextView title_right_tv = (TextView) (findViewById(R.id.title_right_tv));
        title_right_tv.setText("积分规则");
        title_right_tv.setVisibility(View.VISIBLE);
        title_right_tv.setOnClickListener(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Two columns separated by 0.5 dp gaps.
        mAdapterView.setNumColumns(2);
        mAdapterView.setHorizontalSpacing(DensityUtil.dip2px(0.5f));
        mAdapterView.setVerticalSpacing(DensityUtil.dip2px(0.5f));
        if (spManager.isLogin()) {
            loadData();
        }
    }

    @Override
    public boolean isNoFirstLoad() {
        return true;
    }

    @Override
    public boolean isChangeViewStatus() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!spManager.isLogin()) {
            // The request code 10001 is matched in onActivityResult to refresh after a successful
            // login.
            goToOthersForResult(LoginRegisterActivity.class, null, 10001);
        } else {
            // Does nothing until a banner adapter with more than one page exists, so the first
            // resume before data arrives starts no thread; loadFinished calls it again once
            // banners are set.
            startBannerScroll();
        }
    }

    @Override
    public void onPause() {
        bannerIsScroll = false;
        if (scrollBannerThread != null) {
            // SystemClock.sleep does not throw on interrupt. An interrupted thread therefore
            // finishes its current sleep and posts one more page advance before the loop check
            // ends it.
            if (!scrollBannerThread.isInterrupted()) {
                scrollBannerThread.interrupt();
            }
            scrollBannerThread = null;
        }
        super.onPause();
    }

    private void startBannerScroll() {
        // A single banner page never scrolls, and an existing scroll keeps a second thread from
        // starting.
        if (pageAdapter != null && pageAdapter.getCount() > 1 && !bannerIsScroll) {
            bannerIsScroll = true;
            scrollBannerThread = new Thread() {
                @Override
                public void run() {
                    while (!Thread.currentThread().isInterrupted()) {
                        SystemClock.sleep(2000);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Moves one page past the current item. This is posted through the
                                // handler because pager changes must happen on the UI thread.
                                imageBrowser.setPagerIndex(imageBrowser.pager.getCurrentItem() + 1);
                            }
                        });
                    }
                }
            };
            scrollBannerThread.start();
        }
    }

    @Override
    protected View initHeaderChildView() {
        headerView = View.inflate(IntegralListActivity.this, R.layout.activity_integra_list_layout, null);
        imageBrowser = (ImageBrowser) headerView.findViewById(R.id.imageBrowser);

        integral_tv = (TextView) headerView.findViewById(R.id.integral_tv);

        record_tv = (TextView) headerView.findViewById(R.id.record_tv);
        record_tv.setOnClickListener(this);
        return headerView;
    }

    @Override
    public Loader<IntegralGoodsListModel> onCreateLoader(int id, Bundle bundle) {
        int pageIndex;
        if (bundle == null) {
            pageIndex = 1;
        } else {
            pageIndex = bundle.getInt("pageIndex");
        }
        if(spManager.isLogin()){
            // Signed-out requests use user id 0.
            userId = spManager.getUser().id;
        }else{
            userId = 0;
        }

        return new IntegralListLoader(this, UriUtil.getJGoodsListService(userId , pageIndex));


    }

    @Override
    protected BaseListAdapter<IntegralGoods> getAdapter() {
        return new IntegralAdapter(this);
    }

    @Override
    protected void getDatas() {
        Bundle bundle = new Bundle();
        bundle.putInt("pageIndex", getPageIndex());
        getSupportLoaderManager().restartLoader(0, bundle, this);
    }

    private int userId;
    @Override
    protected void loadFinished(int action, IntegralGoodsListModel result) {
        // Pull-to-refresh is switched off whenever any result arrives.
        mAdapterViewBase.setMode(PullToRefreshBase.Mode.DISABLED);
        ArrayList<IntegralGoods> datas = new ArrayList<>();
        // Defaults to zero pages, so a null or failed result reports no pages; a successful result
        // replaces this with pageTotal.
        setTotalPages(0);
        if (result != null) {
            if (result.isSuccess()) {
                changeViewState(BaseFragmentActivity.LoadResult.LOAD_SUCCESS);
                setTotalPages(result.pageTotal);
                if (result.list != null) {
                    datas.addAll(result.list);
                }
                jBannerList =  result.jBannerList;
                // The first user record holds the points total; an empty or missing list gives
                // null.
                userIntegral = (result.userList != null && !result.userList.isEmpty())
                        ? result.userList.get(0) : null;
                // The banner and points text are rebuilt only when both the user record and the
                // banner list are present; otherwise the header keeps its previous content.
                if (userIntegral != null && jBannerList != null) {
                    ArrayList<String> bannerList = new ArrayList<>();
                    if (jBannerList != null) {
                        for (int i = 0; i < jBannerList.size(); i++) {
                            bannerList.add(jBannerList.get(i).photoSrc);
                        }
                        imageBrowser.setBackgroundColor(Color.TRANSPARENT);
                        pageAdapter = new HomeBannerAdapter(bannerList);
                        pageAdapter.setOnClickListener(this);
                        // A new adapter is created on each successful load, and startBannerScroll
                        // starts a thread only if none is running.
                        imageBrowser.setPagerAdapter(pageAdapter, bannerList.size());
                        startBannerScroll();
                    }
                    if(userIntegral != null){
                        integral_tv.setText("积分 " +userIntegral.integral);
                    }
                }
            } else {
                // A failed load shows the failure state only when the grid holds no items yet;
                // otherwise the success state is kept.
                if (getItems().size() == 0) {
                    changeViewState(BaseFragmentActivity.LoadResult.LOAD_FAIL);
                } else {
                    changeViewState(BaseFragmentActivity.LoadResult.LOAD_SUCCESS);
                }
            }
        } else {
            if (getItems().size() == 0) {
                changeViewState(BaseFragmentActivity.LoadResult.LOAD_FAIL);
            } else {
                changeViewState(BaseFragmentActivity.LoadResult.LOAD_SUCCESS);
            }
        }
        // Reached on every outcome, with an empty list unless the result succeeded.
        setDatas(datas);
    }

    @Override
    public void onClick(View v) {
        Intent mIntent = new Intent();
        switch (v.getId()) {
            case R.id.title_left_icon:
                if (isPush == 1) {
                    exitPushActivity();
                }
                finish();
                break;
            case R.id.iv_pic:
                int postion = (int) v.getTag(R.id.key_tag);
                // The tag is wrapped by the banner count; for example, tag 5 with 2 banners
                // selects index 1.
                postion = postion % jBannerList.size();
                int type = jBannerList.get(postion).type;
                String content = jBannerList.get(postion).content;
                // Type 0 opens content as a web address in WebUrlActivity. Type 1 parses content
                // as an integer goods id and opens its detail screen. Other types do nothing.
                if(type == 0){
                    mIntent.setClass(this, WebUrlActivity.class);
                    mIntent.putExtra("webUrl", content);
                    mIntent.putExtra("isTitle", "示例应用");
                    mIntent.putExtra("msgTitle", "示例应用");
                    startActivity(mIntent);
                }else if(type == 1){
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", Integer.parseInt(content));
                    goToOthers(IntegralGoodsDetailActivity.class, bundle);
                }
                break;
            case R.id.record_tv:
                goToOthers(RedeemActivity.class);
                break;
            case R.id.title_right_tv:
                mIntent.setClass(this, WebUrlActivity.class);
                mIntent.putExtra("webUrl", "http://www.site.example/deal/jfdeal.html");
                mIntent.putExtra("isTitle", "示例应用");
                mIntent.putExtra("msgTitle", "示例应用");
                startActivity(mIntent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful login reply refreshes. If login is left without success, the next
        // onResume opens the login screen again, because the user is still signed out.
        if (resultCode == RESULT_OK && requestCode == 10001) {
            onRefresh();
        }
    }

    @Override
    public void onBackPressed() {
        if (isPush == 1) {
            exitPushActivity();
        }
        super.onBackPressed();
    }

    @Override
    public void onRealItemClick(AdapterView<?> parent, View view, int realPosition, long id) {
        Bundle bundle = new Bundle();
        // realPosition is reduced by one before indexing, so position 1 selects the first loaded
        // goods item.
        bundle.putInt("id", getItems().get(realPosition -1).id);
        goToOthers(IntegralGoodsDetailActivity.class, bundle);
    }
}
