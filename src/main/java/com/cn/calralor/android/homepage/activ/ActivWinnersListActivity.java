/*
 * Shows the winners of one activity, chosen by the "id" string extra. initIntentData must store
 * that id before onCreateLoader runs, because the request URI is built from it. onCreate inflates
 * the views and starts loader 0 at once. loadFinished fills the header from the first goods item
 * and the list from awardList.
 */
package com.cn.calralor.android.homepage.activ;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.adapter.listviewadapter.WinnerListAdapter;
import com.cn.calralor.base.BaseLoadActivity;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.PanicGoodsModel;
import com.cn.calralor.entity.WinnersListBean;
import com.cn.calralor.loader.WinnersListLoader;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.view.MostListView;

/**
 * 中奖名单
 */
public class ActivWinnersListActivity extends BaseLoadActivity<WinnersListBean> {

    private Context mContext;
    private TextView winnersListTimesTv;
    private TextView winnersCountTv;

    private TextView allCountTv;
    private TextView winnerCityTv;
    private MostListView winnerListView;

    /**
     * Activity id from the "id" extra; it is null if the extra is absent, and it is sent as-is to
     * UriUtil.getActivWinnerList.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_winners_list);
        mContext = this;
        initView();
        getSupportLoaderManager().initLoader(0, null, this);

    }

    private void initView() {
        initTitle();
        winnersListTimesTv = (TextView) findViewById(R.id.winner_list_times_tv);
        winnersCountTv = (TextView) findViewById(R.id.goods_winners_count_tv);

        allCountTv = (TextView) findViewById(R.id.goods_all_count_tv);
        winnerCityTv = (TextView) findViewById(R.id.activ_winners_city_tv);
        winnerListView = (MostListView) findViewById(R.id.activ_winners_listview);

    }

    private void initTitle() {
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.common_title_layout);
        View leftIcon = layout.findViewById(R.id.title_left_icon);
        leftIcon.setOnClickListener(this);
        TextView textView = (TextView) layout.findViewById(R.id.title_center_text);
        textView.setText("中奖名单");
    }

    @Override
    protected void loadFinished(int action, WinnersListBean result) {
        // Unlike the intro screen, a failed or null result is ignored with no toast.
        if (null == result || !"1".equals(result.result)) {
            return;
        }
        // All three conditions must hold; otherwise the header and the list keep their layout
        // defaults.
        if (result.panicGoodsList != null && !result.panicGoodsList.isEmpty() && result.awardList != null) {

            PanicGoodsModel panicGoodsModel = result.panicGoodsList.get(0);
            // beginTime is parsed as epoch milliseconds, which DateFormat.format expects; "kk"
            // prints hours 1–24.
            winnersListTimesTv.setText(DateFormat.format("MM月dd日 kk:mm ", Long.parseLong(panicGoodsModel.beginTime)) + "品牌活动中奖名单");
            allCountTv.setText(panicGoodsModel.allCount);
            winnersCountTv.setText(panicGoodsModel.count);
            winnerCityTv.setText("城市:" + panicGoodsModel.city);

            WinnerListAdapter adapter = new WinnerListAdapter(mContext, result.awardList);
            winnerListView.setAdapter(adapter);
        }
    }


    @Override
    public Loader<WinnersListBean> onCreateLoader(int id, Bundle args) {
        // this.id is the activity id from the intent; the method's own id parameter is the loader
        // id and is not used.
        return new WinnersListLoader(mContext, UriUtil.getActivWinnerList(this.id), BaseParams.getInstance().getBaseParams());
    }

    @Override
    protected void initIntentData(Bundle bundle) {
        id = bundle.getString("id");
    }

    @Override
    public void onClick(View v) {
        int clickId = v.getId();
        switch (clickId) {
            case R.id.title_left_icon:
                finish();
                break;
        }
    }

}
