/*
 * Shows a designer or brand detail page: a header with an image carousel, avatar, name, title and
 * collect count, above three tabs held in a ViewPager that tab taps switch without animation. The
 * header stays empty until setHeadData supplies a DesignerStory. That stored object is then read
 * by setCollectData for display and by collect, which sends a collect or cancel request. On
 * success collect flips the local flag and count and redraws. onPageSelected keeps the tab colours
 * and dividers in step with the current page, and onDestroy cancels any pending collect request.
 */
package com.cn.calralor.android.shopping;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.adapter.ShopImgAdapter;
import com.cn.calralor.android.shopping.adapter.DesignerDetailTabAdapter;
import com.cn.calralor.android.shopping.entity.DesignerStoryRes;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.BaseRequestTask;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.utils.ViewUtil;
import com.cn.calralor.view.ImageBrowser;
import com.cn.calralor.view.MyViewPager;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;

/**
 * @描述 设计师和品牌正文内容详情
 */
public class DesignerDetailActivity extends BaseActivity {
    private String id;
    /**
     * Read from the "type" extra. A value of 2 selects designer labels and anything else keeps the
     * brand title.
     */
    private int isDesigner;
    /**
     * Kept so that onDestroy can cancel an in-flight collect request.
     */
    private BaseRequestTask collectTask;
    /**
     * Null until setHeadData runs. Taps on the collect button are ignored while it is null.
     */
    private DesignerStoryRes.DesignerStory designerStory;
    @BindView(R.id.tv_center_title)
    TextView tvCenterTitle;
    @BindView(R.id.viewpager)
    MyViewPager mViewPager;
    @BindView(R.id.imageBrowser)
    ImageBrowser imageBrowser;
    @BindView(R.id.tv_tab1)
    TextView tvTab1;
    @BindView(R.id.tv_tab2)
    TextView tvTab2;
    @BindView(R.id.tv_tab3)
    TextView tvTab3;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_collect)
    TextView tvCollect;
    @BindView(R.id.divider_tab1)
    View dividerTab1;
    @BindView(R.id.divider_tab2)
    View dividerTab2;
    @BindView(R.id.divider_tab3)
    View dividerTab3;

    @Override
    protected void initIntentData(Bundle data) {
        id = data.getString("id");
        // getInt yields 0 when "type" is absent, which leads to the brand branch in onCreate.
        isDesigner = data.getInt("type");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_designer_detail);
        ButterKnife.bind(this);

        if (isDesigner == 2) {
            tvCenterTitle.setText("设计师详情");
            tvTab1.setText("设计师故事");
            tvTab2.setText("设计师产品");
        } else {
            tvCenterTitle.setText("品牌详情");
        }

        final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageBrowser.getLayoutParams();
        params.height = ViewUtil.getViewHeight(360, 168.8f, MyApplication.screenWidth);
        imageBrowser.setLayoutParams(params);

        final DesignerDetailTabAdapter adapter = new DesignerDetailTabAdapter(getSupportFragmentManager(), id);
        mViewPager.setAdapter(adapter);
        mViewPager.setLocked(true);
        // A limit of 3 keeps up to three pages on each side alive, so switching between the tabs
        // does not recreate their pages.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The selected tab's label is drawn in #f86f6f and the others in #4a4a4a. Only the
                // selected tab's divider is visible.
                tvTab1.setTextColor(Color.parseColor(position == 0 ? "#f86f6f" : "#4a4a4a"));
                tvTab2.setTextColor(Color.parseColor(position == 1 ? "#f86f6f" : "#4a4a4a"));
                tvTab3.setTextColor(Color.parseColor(position == 2 ? "#f86f6f" : "#4a4a4a"));
                dividerTab1.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
                dividerTab2.setVisibility(position == 1 ? View.VISIBLE : View.INVISIBLE);
                dividerTab3.setVisibility(position == 2 ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Opens on the middle tab at index 1. The page listener is registered before this call so
        // that a page change here goes through it.
        mViewPager.setCurrentItem(1, false);

        MobclickAgent.onEvent(getThisActivity(), "shop_brand");
    }

    public void setHeadData(DesignerStoryRes.DesignerStory designerStory) {
        this.designerStory = designerStory;
        // Image clicks in the carousel are routed to this activity's onClick.
        final ShopImgAdapter adapter = new ShopImgAdapter(designerStory.showPics);
        adapter.setOnClickListener(this);
        imageBrowser.setPagerAdapter(adapter, designerStory.showPics.size(), false);
        ImageLoader.displayImage(getThisActivity(), designerStory.headPic, ivIcon);
        tvName.setText(designerStory.name);
        tvTitle.setText(designerStory.title);
        // Refreshes the collect button as soon as the story is stored, because setCollectData
        // reads designerStory.
        setCollectData();
    }

    void setCollectData() {
        if (designerStory.collected == 1)
            tvCollect.setBackgroundResource(R.drawable.icon_store_has_collected);
        else tvCollect.setBackgroundResource(R.drawable.icon_store_collected);

        String count;
        // Counts below 10000 are shown as is. Larger counts are divided by 10000 and formatted
        // with at most one decimal plus 万. For example, 12345 becomes "1.2万人" and 20000 becomes
        // "2万人", since # drops the trailing zero.
        if (designerStory.collectCount < 10000) count = String.valueOf(designerStory.collectCount);
        else {
            count = new DecimalFormat("#.#").format(designerStory.collectCount / 10000d) + "万";
        }

        tvCollect.setText(count + "人");
    }

    void collect() {
        mProgressBar.show();
        // On success the local state is flipped to match the request: collecting adds one to the
        // count, and cancelling subtracts one but never below 0. The button is then redrawn. A
        // null or failed response is only toasted and leaves the state unchanged.
        collectTask = new BaseRequestTask(new OnPostResultListener<BaseEntity>() {
            @Override
            public void onPostResult(BaseEntity data) {
                mProgressBar.dismiss();
                if (data != null && data.isSuccess()) {
                    if (designerStory.collected == 0) {
                        designerStory.collected = 1;
                        designerStory.collectCount++;
                    } else {
                        designerStory.collected = 0;
                        if (designerStory.collectCount > 0) designerStory.collectCount--;
                    }
                    setCollectData();
                    return;
                }

                ToastUtil.toast(data);
            }
        });

        // The current collected flag picks the request: 0 sends collect and any other value sends
        // cancel. The callback re-reads the flag when the response arrives.
        if (designerStory.collected == 0) {
            collectTask.execute(UriUtil.collectStore(spManager.getUser().id, designerStory.id));
        } else {
            collectTask.execute(UriUtil.cancelCollectStore(spManager.getUser().id, designerStory.id));
        }
    }

    @Override
    @OnClick({R.id.title_left_icon, R.id.tv_tab1, R.id.tv_tab2, R.id.tv_tab3, R.id.tv_collect})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_icon:
                finish();
                break;

            case R.id.tv_collect:
                // Guarded because designerStory stays null until setHeadData has run.
                if (designerStory != null) collect();
                break;

            case R.id.tv_tab1:
                mViewPager.setCurrentItem(0, false);
                break;

            case R.id.tv_tab2:
                mViewPager.setCurrentItem(1, false);
                break;

            case R.id.tv_tab3:
                mViewPager.setCurrentItem(2, false);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels any pending collect request before the activity is torn down.
        if (collectTask != null) collectTask.cancel(true);
        super.onDestroy();
    }
}
