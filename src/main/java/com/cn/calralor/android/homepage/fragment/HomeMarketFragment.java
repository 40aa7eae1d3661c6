/*
 * Builds a grid of market tiles from the market list that the parent home page fragment supplies,
 * plus a "more" link that opens the city list. onCreate pulls the list and onCreateView inflates
 * the layout only once, keeping it. onViewCreated then sizes the grid to the screen and gives it
 * an adapter and an item click listener. A tile tap passes the tapped entry's type, name, content
 * and photo to PageJumpHelp, which builds the intent, and the fragment starts it.
 */
package com.cn.calralor.android.homepage.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.android.PageJumpHelp;
import com.cn.calralor.android.homepage.city.CityListActivity;
import com.cn.calralor.base.BaseFragment;
import com.cn.calralor.entity.HomePageBean_NEW2;
import com.cn.calralor.utils.BitmapHelp;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.view.MyGridLayout;

import java.util.List;

public class HomeMarketFragment extends BaseFragment {

    /**
     * Cleared after the first onViewCreated, so a later call with the cached rootView does not
     * register the click listener and grid adapter a second time.
     */
    private boolean isFirstLoad = true;

    /**
     * Inflated once and returned from every onCreateView, so the view tree and its bound tiles
     * survive when the fragment's view is recreated.
     */
    private View rootView;

    private List<HomePageBean_NEW2.Market> marketList;


    /**
     * The cast requires the parent fragment to be a HomePageFragment_New. The list is read once
     * here, and the adapter and click listener below share it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //父Fragment即HomePageFragment_New
        marketList = ((HomePageFragment_New) getParentFragment()).getMarketData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_home_market, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (isFirstLoad) {
            isFirstLoad = false;
            view.findViewById(R.id.tv_more).setOnClickListener(this);

            MyGridLayout mgl = (MyGridLayout) view.findViewById(R.id.mgl);


            /*------------------------------1.Set the size of the mgl---------------------------------*/
            int mglWidth = MyApplication.screenWidth - DensityUtil.dip2px(baseActivity, 26);
            // One row for every three items, rounded up: 7 items give (7-1)/3+1 = 3 rows. An empty
            // list still yields 1 row, because Java integer division makes (-1)/3 equal 0.
            int rows = (marketList.size() - 1) / 3 + 1;
            // Each row is one item width scaled by 480/324. At a screen width of 1080 and density
            // 3, mglWidth is 1002 and (1002-30)/3 = 324, which scales to 480, so two rows make 960
            // px. The division by 3 runs first, so its remainder is dropped before scaling.
            int mglHeight = (mglWidth - DensityUtil.dip2px(10)) / 3 * 480 / 324 * rows;
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(mglWidth, mglHeight);
            // The two 13dp margins add up to the 26dp subtracted from the screen width above, so
            // the grid fills exactly the remaining width.
            linearParams.setMargins(DensityUtil.dip2px(baseActivity, 13), 0, DensityUtil.dip2px(baseActivity, 13), 0);
            mgl.setLayoutParams(linearParams);


            /*------------------------------2.set the data adapter of mgl---------------------------------*/
            final int itemWidth = (mglWidth - DensityUtil.dip2px(10)) / 3;


            // Each image is itemWidth square, the same per-item width used to derive the grid
            // height, so the image part of every tile stays in step with the row height.
            mgl.setGridAdapter(new MyGridLayout.GridAdatper() {
                @Override
                public View getView(int position) {

                    View view = View.inflate(baseActivity, R.layout.item_home_market, null);
                    ImageView iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
                    iv_pic.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemWidth));
                    TextView tv_name = (TextView) view.findViewById(R.id.tv_name);

                    imageLoader.displayImage(marketList.get(position).photoSrc, iv_pic, BitmapHelp.getDisplayImageOptions(R.drawable.bg_dafualt_nearby));
                    tv_name.setText(marketList.get(position).name);

                    return view;
                }

                @Override
                public int getCount() {
                    // The tile count equals the list size. The adapter reads marketList on every
                    // call instead of taking a copy.
                    return marketList.size();
                }
            });
            mgl.setOnItemClickListener(new MyGridLayout.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    // Every argument comes from the tapped entry, and PageJumpHelp returns the
                    // intent that is started next.
                    Intent intent = PageJumpHelp.jump(baseActivity, marketList.get(position).type, marketList.get(position).name, marketList.get(position).content,
                            marketList.get(position).photoSrc, false);
                    startActivity(intent);
                }
            });
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_more:
                // goToOthers opens the city list with no extras.
                goToOthers(CityListActivity.class);
                break;  
            default:
                break;
        }

    }
}
