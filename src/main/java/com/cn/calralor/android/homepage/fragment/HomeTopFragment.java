/*
 * Shows the parent home page's top ads as a scrolling picture banner and opens the page an ad
 * points to when its picture is tapped. onCreate takes the ad list from the parent fragment, so
 * this fragment must sit inside a HomePageFragment_New. onCreateView builds the banner from the
 * ads' picture paths, and onClick maps a tapped picture back to its ad by position. onDestroy
 * stops the scrolling that showBanner starts.
 */
package com.cn.calralor.android.homepage.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cn.calralor.R;
import com.cn.calralor.adapter.HomeBannerAdapter;
import com.cn.calralor.android.PageJumpHelp;
import com.cn.calralor.base.BaseFragment;
import com.cn.calralor.entity.HomePageBean_NEW2;
import com.cn.calralor.view.ImageBrowser;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页顶部广告：父 Fragment（HomePageFragment_New）的 topList 轮播，点击按广告的 type 跳转
 */
public class HomeTopFragment extends BaseFragment {

    private View rootView;
    private ImageBrowser imageBrowser;
    private List<HomePageBean_NEW2.JumpBean> topList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //父Fragment即HomePageFragment_New
        topList = ((HomePageFragment_New) getParentFragment()).getTopData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and the banner built only on the first call; later calls return the
        // same view, so scrolling is not started a second time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home_top, container, false);
            imageBrowser = (ImageBrowser) rootView.findViewById(R.id.imageBrowser);
            showBanner();
        }
        return rootView;
    }

    private void showBanner() {
        // With no ads the banner stays empty and never scrolls.
        if (topList == null || topList.isEmpty()) {
            return;
        }
        List<String> paths = new ArrayList<String>();
        // paths[i] is the picture of topList[i], which lets onClick use a picture's position as an
        // index into topList.
        for (HomePageBean_NEW2.JumpBean bean : topList) {
            paths.add(bean.photoSrc);
        }
        HomeBannerAdapter adapter = new HomeBannerAdapter(paths);
        adapter.setOnClickListener(this);
        imageBrowser.setPagerAdapter(adapter, paths);
        imageBrowser.startScroll();
    }

    @Override
    public void onClick(View v) {
        // 图片的 tag 是广告在 topList 里的位置
        Object tag = v.getTag(R.id.key_tag);
        // A missing tag, a tag of another type or a position past the end of the list makes the
        // tap do nothing.
        if (tag instanceof Integer && topList != null && (Integer) tag < topList.size()) {
            HomePageBean_NEW2.JumpBean bean = topList.get((Integer) tag);
            Intent intent = PageJumpHelp.jump(baseActivity, bean.type, bean.name, bean.content, bean.photoSrc, false);
            // A null intent means there is no page to open, so the tap is ignored.
            if (intent != null) {
                startActivity(intent);
            }
        }
    }

    @Override
    public void onDestroy() {
        // imageBrowser is still null when no view was ever created.
        if (imageBrowser != null) {
            imageBrowser.stopScroll();
        }
        super.onDestroy();
    }
}
