/*
 * Builds, in code, a vertical LinearLayout holding two titled sections, each with three
 * image-and-label rows inflated from item layouts. onCreate reads the market list from the parent
 * fragment. onCreateView keeps one root layout across view recreations. onViewCreated clears that
 * root and rebuilds its rows every time. A tap on a view with id tv_more opens the city list.
 */
package com.cn.calralor.android.homepage.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.homepage.city.CityListActivity;
import com.cn.calralor.base.BaseFragment;
import com.cn.calralor.entity.HomePageBean_NEW2;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HomeActvFragment extends BaseFragment {

    private LinearLayout rootView;
    private List<HomePageBean_NEW2.Market> marketList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The parent must be a HomePageFragment_New, or this cast throws a ClassCastException
        // while the fragment is being created.
        marketList = ((HomePageFragment_New) getParentFragment()).getMarketData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is created once and returned again whenever the view is recreated, which is
        // why onViewCreated clears it first.
        if (rootView == null) {
            rootView = new LinearLayout(getActivity());
            rootView.setOrientation(LinearLayout.VERTICAL);
        }

        Color.rgb(1,1,1);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        String ss1 = "http://cdn.example/topic/37e1282ecff44cfea8206bfb75c7cb0f.jpg";
        String ss2 = "http://cdn.example/topic/687acf2a480f4e79bfcc3a09df59e28e.jpg";

        // Without this, each view recreation would append two more sections to the retained root.
        rootView.removeAllViews();
        for (int i = 0; i < 2; i++) {
            View itemLayout = View.inflate(getActivity(), R.layout.item_home_actv, null);
            LinearLayout llItemRoot = (LinearLayout) itemLayout.findViewById(R.id.ll_root);
            TextView tv_title = (TextView) itemLayout.findViewById(R.id.tv_title);
            tv_title.setText("title:" + i);

            for (int ii = 0; ii < 3; ii++) {
                View itemLayout2 = View.inflate(getActivity(), R.layout.item_home_actv_2, null);
                ImageView iv_bg = (ImageView) itemLayout2.findViewById(R.id.iv_bg);
                TextView tv_name = (TextView) itemLayout2.findViewById(R.id.tv_name);
                // Rows alternate images: ii 0 and 2 take the first address and ii 1 takes the
                // second.
                ImageLoader.getInstance().displayImage(ii % 2 == 0 ? ss1 : ss2, iv_bg);

                // The label shows section and row, for example "1-2" for the third row of the
                // second section.
                tv_name.setText(i + "-" + ii);

                llItemRoot.addView(itemLayout2);
            }

            rootView.addView(itemLayout);
        }
    }

    @Override
    public void onClick(View v) {
        // Only tv_more is handled here. Any other id that reaches this listener does nothing.
        switch (v.getId()) {
            case R.id.tv_more:
                goToOthers(CityListActivity.class);
                break;
        }
    }
}
