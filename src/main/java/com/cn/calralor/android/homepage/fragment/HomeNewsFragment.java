/*
 * Appends one full-width image row for each news entry in the list that the parent home page
 * fragment supplies, and opens the news detail screen for a tapped row. onCreate reads the list,
 * and onCreateView inflates the container only once. onViewCreated fills the container a single
 * time, sizing each image to the screen width minus the side margins.
 */
package com.cn.calralor.android.homepage.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.android.explore.NewsDetailActivity;
import com.cn.calralor.base.BaseFragment;
import com.cn.calralor.commonlib.net.image.ImageLoader;
import com.cn.calralor.entity.HomePageBean_NEW2;
import com.cn.calralor.utils.DensityUtil;

import java.util.List;

public class HomeNewsFragment extends BaseFragment{

    /**
     * Without this flag, a second onViewCreated on the cached rootView would append every row
     * again to the same container.
     */
    private boolean isFirstLoad = true;
    private List<HomePageBean_NEW2.News> newsList;

    View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //父Fragment即HomePageFragment_New
        newsList = ((HomePageFragment_New)getParentFragment()).getNewsData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null==rootView) {
            rootView = inflater.inflate(R.layout.fragment_home_news, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated( View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(isFirstLoad) {
            isFirstLoad = false;

            LinearLayout llImgs = (LinearLayout) view.findViewById(R.id.ll_imgs_home_news);

            // Rows are added in list order, so the first entry appears at the top.
            for (int i = 0; i < newsList.size(); i++) {
                View itemRoot = View.inflate(baseActivity, R.layout.item_home_news, null);
                TextView tvTitle = (TextView) itemRoot.findViewById(R.id.tv_title);
                ImageView ivSrc = (ImageView) itemRoot.findViewById(R.id.iv_home_news_item);
                //动态设置imageview的宽高（屏幕宽度减去两侧边距），其父布局为RelativeLayout
                int width = MyApplication.screenWidth - DensityUtil.dip2px(baseActivity, 26);
                // Adjusts the params that the inflated item layout already gave the image, so only
                // the width and height change and its other RelativeLayout rules stay intact.
                RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams)ivSrc.getLayoutParams();
                linearParams.width = width;
                // The height is 0.58 of the width: a 1002 px width gives 1002*580/1000 = 581 px.
                linearParams.height = (width * 580) / 1000;
                ivSrc.setLayoutParams(linearParams);
                ImageLoader.displayImage(getActivity(), newsList.get(i).photoSrc, ivSrc);

                // A copy of i is needed because the anonymous listener can only capture an
                // effectively final variable, and it lets each row keep its own index.
                final int index = i;
                itemRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // The entry's content must be a decimal integer string, which is parsed
                        // into the "id" extra. Otherwise parseInt throws NumberFormatException.
                        // The "data" extra carries the entry's photo source.
                        bundle.putInt("id", Integer.parseInt(newsList.get(index).content));
                        bundle.putString("data", newsList.get(index).photoSrc);
                        goToOthers(NewsDetailActivity.class, bundle);
                    }
                });

                llImgs.addView(itemRoot);
            }
        }
    }

}
