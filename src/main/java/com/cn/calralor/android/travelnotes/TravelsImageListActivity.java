/*
 * Pages through only the web-hosted pictures of a travel note, opening on the one the caller
 * chose, with a "current/total" title. A child click on an item opens that picture's merchant.
 * start packs the index and the note into a bundle, and initIntentData unpacks them. onCreate then
 * filters contentList and converts the index from the full list to the filtered one.
 */
package com.cn.calralor.android.travelnotes;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.merchant.MerchantDetailActivity;
import com.cn.calralor.android.travelnotes.adapter.TravelsImageAdapter;
import com.cn.calralor.android.travelnotes.entity.TravelContent;
import com.cn.calralor.android.travelnotes.entity.TravelsDetailRes;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.itf.base.OnItemClickListener;
import com.cn.calralor.view.MyViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：游记包含的图片列表
 */
public class TravelsImageListActivity extends BaseActivity implements OnItemClickListener<TravelContent> {

    /**
     * Index into the full travelNotes.contentList, which includes content that is not a picture.
     */
    private int position;
    private TravelsDetailRes travelNotes;
    private TextView tvTitle;//标题
    /**
     * Index of the same picture within the filtered list given to the pager.
     */
    private int imagesPos;

    /**
     * The keys "id" and "data" must match the ones read back in initIntentData.
     */
    public static void start(BaseActivity activity, int position, TravelsDetailRes travelNotes) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", position);
        bundle.putSerializable("data", travelNotes);
        activity.goToOthers(TravelsImageListActivity.class, bundle);
    }

    @Override
    protected void initIntentData(Bundle bundle) {
        position = bundle.getInt("id", 0);
        travelNotes = (TravelsDetailRes) bundle.getSerializable("data");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travels_image);
        findViewById(R.id.title_left_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitle = (TextView) findViewById(R.id.title_center_text);
        MyViewPager myViewPager = (MyViewPager) findViewById(R.id.viewpager);
        final List<TravelContent> travelContents = new ArrayList<>();
        TravelContent travelContent;
        // Keeps items of type "1" whose content starts with "http". For example, with contentList
        // [text, image, text, image] and position 3, the second image is kept at imagesPos 1. If
        // position is not a kept picture, imagesPos stays 0 and the pager opens on the first page.
        for (int i = 0; i < travelNotes.contentList.size(); i++) {
            travelContent = travelNotes.contentList.get(i);
            if ("1".equals(travelContent.type) && travelContent.content.startsWith("http")) {
                if (position == i) {
                    imagesPos = travelContents.size();
                }
                travelContents.add(travelContent);
            }
        }
        myViewPager.setAdapter(new TravelsImageAdapter(this, travelContents, this));
        // The title starts at "1/". Moving to a later page through setCurrentItem fires
        // onPageSelected, which corrects it.
        tvTitle.setText("1/" + travelContents.size());
        myViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pages are counted from 0, so one is added for display.
                tvTitle.setText(position + 1 + "/" + travelContents.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        myViewPager.setCurrentItem(imagesPos);
    }

    @Override
    public void onItemChildClick(int position, TravelContent item, View v) {//跳转到商家
        Bundle bundle = new Bundle();
        bundle.putString("data", item.merchantId);
        goToOthers(MerchantDetailActivity.class, bundle);
    }
}
