/*
 * Shows today's daily-welfare item for the current city and user, with a countdown clock, a list
 * of all items and a grid of special merchants. onCreate inflates the views and reads the "isPush"
 * extra. onStart starts loader 0, whose request onCreateLoader builds from the city name and user
 * id. loadFinished fills the views, keeps the item whose today flag is 1 in goods, and records
 * hasJoin and orderId. Taps on the image or the detail button hand those three values to
 * ActivDetailActivity. When isPush is 1, both back paths call exitPushActivity before closing.
 */
package com.cn.calralor.android.homepage.activ;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.adapter.listviewadapter.ActivUpcomingAdapter;
import com.cn.calralor.adapter.listviewadapter.SpecialMetchantAdapter;
import com.cn.calralor.android.webview.WebUrlActivity;
import com.cn.calralor.base.BaseLoadActivity;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.ActivIntroBean;
import com.cn.calralor.entity.PanicGoodsModel;
import com.cn.calralor.entity.SpecialMerchantModel;
import com.cn.calralor.loader.ActivIntroLoader;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.Tools;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.view.CustomDigitalClock;
import com.cn.calralor.view.MostGridView;
import com.cn.calralor.view.MostListView;

import java.util.List;

/**
 * 介绍页
 */
public class ActivIntroActivity extends BaseLoadActivity<ActivIntroBean> implements AdapterView.OnItemClickListener {

    private ImageView goodsImgIV;
    private TextView goodsTitle;
    private Button activDetailTV;
    /**
     * Assigned after initView, so only the loader and the adapters built in loadFinished use it.
     */
    private Context mContext;
    /**
     * Kept so onItemClick can map a grid position to its model; stays null until a load returns a
     * non-null merchant list.
     */
    private List<SpecialMerchantModel> specialMerchantList;

    private TextView joinCountTV;
    private TextView surlpusCountTV;
    private TextView goods_surplus_tv;
    private TextView activLocation;
    private String cityName;

    private TextView startActivTxt;
    private CustomDigitalClock digutalClock;

    private MostListView upcomingListView;
    private MostGridView merchantGridView;

    /**
     * Loop variable of loadFinished; after a load it holds the last list element, not necessarily
     * today's item.
     */
    private PanicGoodsModel panicGoodsModel;

    private String userId;
    /**
     * Today's item (today == 1); null until such an item arrives, and both detail taps show a
     * toast while it is null.
     */
    private PanicGoodsModel goods;
    private int hasJoin;
    /**
     * Stays 0 unless a load returns a non-empty panicBuyList; it is passed as "id" to the detail
     * screen.
     */
    private int orderId = 0;
    /**
     * Read from the "isPush" extra, which must be stored as an Integer for the cast in onCreate;
     * value 1 makes the back paths call exitPushActivity.
     */
    private Integer isPush = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activ_intro_layout);
        initView();
        mContext = this;
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("isPush")) {
            isPush = (Integer) extras.get("isPush");
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // LoaderManager reuses an existing loader with the same id, so later onStart calls do not
        // create a second request loader.
        getSupportLoaderManager().initLoader(0, null, this);
    }


    private void initView() {
        initTitle();
        goodsImgIV = (ImageView) findViewById(R.id.goods_img_iv);
        joinCountTV = (TextView) findViewById(R.id.join_count_tv);
        surlpusCountTV = (TextView) findViewById(R.id.goods_surplus_count_tv);
        goods_surplus_tv = (TextView) findViewById(R.id.goods_surplus_tv);
        activLocation = (TextView) findViewById(R.id.activ_location);
        goodsTitle = (TextView) findViewById(R.id.goods_title);
        activDetailTV = (Button) findViewById(R.id.activ_goods_detail);

        startActivTxt = (TextView) findViewById(R.id.margin_start_activ_txt);
        digutalClock = (CustomDigitalClock) findViewById(R.id.margin_start_activ);

        upcomingListView = (MostListView) findViewById(R.id.activ_upcoming_activ_listview);
        merchantGridView = (MostGridView) findViewById(R.id.activ_merchant_gridview);

        // A TextView only runs a marquee while it is selected, so this lets a marquee-ellipsized
        // title scroll.
        goodsTitle.setSelected(true);
        // The detail button and the goods image both route to onClick, where they take the same
        // path.
        activDetailTV.setOnClickListener(this);
        goodsImgIV.setOnClickListener(this);
        merchantGridView.setOnItemClickListener(this);

        // Shows the same city name that onCreateLoader sends with the request.
        activLocation.setText(MyApplication.getInstance().getCurCity().cityName);
    }

    private void initTitle() {
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.common_title_layout);
        View leftIcon = layout.findViewById(R.id.title_left_icon);
        leftIcon.setOnClickListener(this);
        TextView textView = (TextView) layout.findViewById(R.id.title_center_text);
        textView.setText("每日福利");
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        switch (vId) {
            case R.id.goods_img_iv:
                if(goods!=null){
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("info", goods);
                    bundle.putInt("data", hasJoin);
                    bundle.putInt("id", orderId);
                    goToOthers(ActivDetailActivity.class, bundle);
                }else {
                    ToastUtil.toast("当前所选城市暂无活动哦~");
                }

                break;

            case R.id.activ_goods_detail:
                if(goods!=null){
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("info", goods);
                    bundle.putInt("data", hasJoin);
                    bundle.putInt("id", orderId);
                    goToOthers(ActivDetailActivity.class, bundle);
                }else {
                    ToastUtil.toast("当前所选城市暂无活动哦~");
                }

                break;

            case R.id.title_left_icon:

                // A screen opened from a push notification calls exitPushActivity before
                // finishing, matching onBackPressed.
                if (isPush == 1) {
                    exitPushActivity();
                }
                finish();
                break;
        }
    }

    @Override
    protected void loadFinished(int action, ActivIntroBean result) {

        // A null result toasts "error"; a result whose code is not "1" toasts the server's
        // message. In both cases no view is changed.
        if (result == null || !"1".equals(result.result)) {
            ToastUtil.toast(result == null ? "error" : result.message);
            return;
        }

        // hasJoin and the upcoming list are only updated when the item list is present.
        if (result.panicGoodsList != null) {
            List<PanicGoodsModel> panicGoodsList = result.panicGoodsList;
            hasJoin = result.hasJoin;
            for (int i = 0; i < panicGoodsList.size(); i++) {
                panicGoodsModel = panicGoodsList.get(i);
                // Every item with today == 1 overwrites goods, so if several match, the last one
                // is shown.
                if (panicGoodsModel.today == 1) {
                    goods = panicGoodsModel;
                    // 设置活动图片
                    if (Tools.isEmpty(panicGoodsModel.photoSrc)) {
                        goodsImgIV.setImageResource(R.drawable.bg_dafualt_nearby);
                    } else {
                        imageLoader.displayImage(panicGoodsModel.photoSrc, goodsImgIV, MyApplication.getInstance().imageOptions);
                    }

                    // Status -1 shows the total count and counts down to beginTime. When that
                    // countdown ends, the listener re-arms the same clock toward endTime and sets
                    // goods.status to 0, reproducing the status-0 display without reloading.
                    if (panicGoodsModel.status == -1) {
                        goods_surplus_tv.setText("共");
                        surlpusCountTV.setText(panicGoodsModel.allCount);
                        startActivTxt.setVisibility(View.VISIBLE);
                        digutalClock.setVisibility(View.VISIBLE);
                        digutalClock.setEndTime(Long.parseLong(panicGoodsModel.beginTime));
                        digutalClock.setClockListener(new CustomDigitalClock.ClockListener() {
                            @Override
                            public void timeEnd() {
                                startActivTxt.setText("离结束还有:");
                                // goods is the object handed to ActivDetailActivity, so the detail
                                // screen sees the started state after the countdown.
                                goods.status = 0;

                                digutalClock.setEndTime(Long.parseLong(goods.endTime));
                                digutalClock.setClockListener(new CustomDigitalClock.ClockListener() {
                                    @Override
                                    public void timeEnd() {
                                        startActivTxt.setVisibility(View.INVISIBLE);
                                        digutalClock.setVisibility(View.INVISIBLE);
                                    }

                                    @Override
                                    public void remainFiveMinutes() {

                                    }
                                });
                            }

                            @Override
                            public void remainFiveMinutes() {

                            }
                        });
                    } else if (panicGoodsModel.status == 0) {
                        goods_surplus_tv.setText("还剩");
                        surlpusCountTV.setText(panicGoodsModel.count);
                        startActivTxt.setVisibility(View.VISIBLE);
                        digutalClock.setVisibility(View.VISIBLE);
                        startActivTxt.setText("离结束还有:");

                        digutalClock.setEndTime(Long.parseLong(panicGoodsModel.endTime));
                        digutalClock.setClockListener(new CustomDigitalClock.ClockListener() {
                            @Override
                            public void timeEnd() {
                                startActivTxt.setVisibility(View.INVISIBLE);
                                digutalClock.setVisibility(View.INVISIBLE);
                            }

                            @Override
                            public void remainFiveMinutes() {

                            }
                        });
                    } else if (2 == panicGoodsModel.status) {
                        goods_surplus_tv.setText("还剩");
                        surlpusCountTV.setText(panicGoodsModel.count);
                        startActivTxt.setVisibility(View.INVISIBLE);
                        digutalClock.setVisibility(View.INVISIBLE);
                    } else if (1 == panicGoodsModel.status || Integer.parseInt(panicGoodsModel.count) == 0) {

                        startActivTxt.setVisibility(View.INVISIBLE);
                        digutalClock.setVisibility(View.INVISIBLE);
                    }
                    // The join count and the name are set for today's item whatever its status.
                    joinCountTV.setText("已有 " + panicGoodsModel.joinCount + " 人虎视眈眈");
                    goodsTitle.setText(panicGoodsModel.name);
                }
            }
            // The adapter gets the whole list, including today's item.
            ActivUpcomingAdapter adapter = new ActivUpcomingAdapter(mContext, panicGoodsList);
            upcomingListView.setAdapter(adapter);
        }

        if (result.specialMerchantList != null) {
            SpecialMetchantAdapter adapter = new SpecialMetchantAdapter(mContext, result.specialMerchantList);
            specialMerchantList = result.specialMerchantList;
            merchantGridView.setAdapter(adapter);
        }

        // Only the first purchase entry's id is used; with no entries, orderId keeps its previous
        // value.
        if(result.panicBuyList != null && result.panicBuyList.size()>0){
            orderId = result.panicBuyList.get(0).id;
        }

    }

    @Override
    public Loader<ActivIntroBean> onCreateLoader(int id, Bundle args) {
        // A missing user is sent as user id "0".
        if (MyApplication.getInstance().sharedPreferencesFactory.getUser() == null) {
            userId = "0";
        } else {
            userId = MyApplication.getInstance().sharedPreferencesFactory.getUser().id + "";
        }
        return new ActivIntroLoader(mContext, UriUtil.getActivIntro(MyApplication.getInstance().getCurCity().cityName, userId), BaseParams.getInstance().getBaseParams());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions index specialMerchantList because it is the same list given to the grid
        // adapter.
        SpecialMerchantModel model = specialMerchantList.get(position);
        // Merchants with an empty src do nothing when tapped; the others open their src in
        // WebUrlActivity.
        if(!Tools.isEmpty(model.src)){
            Intent mIntent = new Intent();
            mIntent.setClass(this, WebUrlActivity.class);
            mIntent.putExtra("isUrl", model.src);
            mIntent.putExtra("isTitle", "特约商户");
            startActivity(mIntent);
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onBackPressed() {
        if (isPush == 1) {
            exitPushActivity();
        }
        super.onBackPressed();
    }


}
