/*
 * Fills the ll_root container with eight item_home_function views. Each one is tagged with its
 * index, 0 to 7, and shows that index in a toast when tapped. The root view is inflated once and
 * reused. The function list is read from the parent, which must be a HomePageFragment_New, in
 * onCreate. onViewCreated clears the container and rebuilds the eight items every time the view is
 * created.
 */
package com.cn.calralor.android.homepage.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.base.BaseFragment;
import com.cn.calralor.entity.HomePageBean_NEW2;
import com.cn.calralor.utils.ToastUtil;

import java.util.List;

public class HomeFunctionFragment2 extends BaseFragment {

    private View rootView;
    private List<HomePageBean_NEW2.Function> functionList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        functionList = ((HomePageFragment_New)getParentFragment()).getHomeFunctionData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home_function, container, false);
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LinearLayout llContainer = (LinearLayout) rootView.findViewById(R.id.ll_root);
        // Clearing first stops the retained container from growing by eight items on each view
        // recreation.
        llContainer.removeAllViews();

        for (int i = 0; i < 8; i++) {
            View itemLayout = View.inflate(getActivity(), R.layout.item_home_function, null);
            ImageView ivFunction = (ImageView) view.findViewById(R.id.iv_function);
            TextView tvFunction = (TextView) view.findViewById(R.id.tv_function);
            // The index is stored as the view's tag. The listener reads it back through
            // v.getTag(), so a tap on item 3 toasts "3".
            itemLayout.setTag(i);
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtil.toast(String.valueOf(v.getTag()));
                }
            });
            llContainer.addView(itemLayout);
        }
    }
}
