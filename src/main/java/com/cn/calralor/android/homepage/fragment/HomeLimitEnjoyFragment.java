/*
 * Shows a horizontal image pager with spacing between pages, plus an iv_more button that opens the
 * limited-sale home page. initView configures the pager once, on first inflation of the retained
 * root. onViewCreated, with data from the parent, and refresh, with data pushed in, both store the
 * enjoy and topic and call setData. setData fills the pager from a fixed list of four image
 * addresses, not from the stored enjoy or topic.
 */
package com.cn.calralor.android.homepage.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.cn.calralor.R;
import com.cn.calralor.adapter.ShopImgAdapter;
import com.cn.calralor.android.homepage.limit_enjoy.LimitEnjoyHomeActivity;
import com.cn.calralor.base.BaseFragment;
import com.cn.calralor.entity.HomePageBean_NEW2;
import com.cn.calralor.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeLimitEnjoyFragment extends BaseFragment {

    private View rootView;

    private ViewPager viewPager;
    private HomePageBean_NEW2.Enjoy enjoy;
    private HomePageBean_NEW2.Topic topic;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home_limit_enjoy, container, false);
            initView();
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // The parent must be a HomePageFragment_New. A failed cast or a failure in setData is
            // printed and skipped.
            enjoy = ((HomePageFragment_New) getParentFragment()).getEnjoyData();
            topic = ((HomePageFragment_New) getParentFragment()).getTopicData();
            setData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        rootView.findViewById(R.id.iv_more).setOnClickListener(this);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        // A limit of 3 keeps up to three pages on each side alive, so all four pages stay loaded.
        // The 10dp gap between pages is converted to pixels by DensityUtil.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageMargin(DensityUtil.dip2px(10.0F));
        // Forward touches on the whole area to the pager so neighbouring pages can be swiped
        rootView.setOnTouchListener(new View.OnTouchListener() {
            // Returning the pager's result marks the touch as consumed whenever the pager handles
            // it.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return viewPager.dispatchTouchEvent(event);
            }
        });

    }

    /**
     * This needs initView to have run, because setData uses viewPager.
     */
    public void refresh(HomePageBean_NEW2.Enjoy enjoy, HomePageBean_NEW2.Topic topic) {
        this.enjoy = enjoy;
        this.topic = topic;
        setData();
    }

    private void setData() {
        List<String> list = new ArrayList<>();
        list.add("http://cdn.example/topic/37e1282ecff44cfea8206bfb75c7cb0f.jpg");
        list.add("http://cdn.example/topic/687acf2a480f4e79bfcc3a09df59e28e.jpg");
        list.add("http://cdn.example/topic/e71dccbfb8234f25a20c26c15294f1dd.jpg");
        list.add("http://cdn.example/topic/37e1282ecff44cfea8206bfb75c7cb0f.jpg");
        ShopImgAdapter adapter = new ShopImgAdapter(list);
        // A new adapter is set on every call and replaces the previous one.
        viewPager.setAdapter(adapter);
        // With more than two pages the pager opens on index 1, so a page sits on each side. With
        // the four pages here it starts on the second.
        if (list.size() > 2)
            viewPager.setCurrentItem(1);
    }


    @Override
    public void onClick(View v) {
        // Only iv_more registers this listener, in initView.
        switch (v.getId()) {
            case R.id.iv_more:
                goToOthers(LimitEnjoyHomeActivity.class);
                break;
        }
    }
}
