/*
 * Shows search results for one keyword as two pages, each a GoodsListSearchFragment given the
 * keyword and a type of 1 or 2. Tab taps switch the page and restyle the tab labels and
 * underlines. The sort row and its option panel apply only to the first page. A sort choice
 * updates the label, closes the panel and calls refresh with code 1, 2 or 3 on that page's
 * fragment.
 */
package com.cn.calralor.android.shopping;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.calralor.R;
import com.cn.calralor.android.shopping.fragment.GoodsListSearchFragment;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.view.MyViewPager;

public class GoodsSearchResultActivity extends BaseActivity {

    @BindView(R.id.divider_tab1)
    public View iv_line_1;
    @BindView(R.id.divider_tab2)
    public View iv_line_2;
    @BindView(R.id.tv_tab1)
    public TextView tvTab1;
    @BindView(R.id.tv_tab2)
    public TextView tvTab2;

    @BindView(R.id.rl_sort)
    public View rlSort;
    @BindView(R.id.tv_sort_type)
    public TextView tvSortType;
    @BindView(R.id.ll_sort_types)
    public View viewSortTypes;

    @BindView(R.id.viewpager)
    public MyViewPager viewPager;

    @BindView(R.id.et_search)
    public TextView editText;
    private String searchKey;

    private GoodsListSearchFragment objFragment;
    private GoodsListSearchFragment serviceFragment;

    @Override
    protected void initIntentData(Bundle bundle) {
        // Reads the "data" key, the same key the search entry screen uses for the keyword.
        searchKey = bundle.getString("data");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_search_result);
        ButterKnife.bind(this);
        editText.setText(searchKey);
        viewPager.setLocked(true);
        // A limit of 2 covers the other page, so both fragments stay alive while tabs are
        // switched.
        viewPager.setOffscreenPageLimit(2);

        Bundle bundle = new Bundle();
        // Both pages get the same keyword and differ only in type.
        bundle.putInt("type", 1);
        bundle.putString("data", searchKey);
        objFragment = new GoodsListSearchFragment();
        objFragment.setArguments(bundle);

        Bundle bundle2 = new Bundle();
        bundle2.putInt("type", 2);
        bundle2.putString("data", searchKey);
        serviceFragment = new GoodsListSearchFragment();
        serviceFragment.setArguments(bundle2);

        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public Fragment getItem(int position) {
                // The adapter returns the two fragments built above; instantiateItem keeps the
                // fields pointing at the pages being shown.
                return position == 0 ? objFragment : serviceFragment;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // FragmentPagerAdapter first looks for an existing fragment in the FragmentManager
                // and calls getItem only if none is found, so after recreation the returned
                // fragment can differ from the one built in onCreate.
                GoodsListSearchFragment fragment = (GoodsListSearchFragment) super.instantiateItem(container, position);
                if (position == 0) {
                    objFragment = fragment;
                } else {
                    serviceFragment = fragment;
                }
                return fragment;
            }
        });

        viewPager.setCurrentItem(0);
    }

    @OnClick({R.id.tv_tab1, R.id.tv_tab2, R.id.iv_back, R.id.et_search, R.id.tv_sort_1, R.id.tv_sort_2, R.id.tv_sort_3, R.id.rl_sort
    })
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_tab1:
                // 物品
                iv_line_2.setVisibility(View.INVISIBLE);
                iv_line_1.setVisibility(View.VISIBLE);
                tvTab1.setTextColor(0xFFF86F6F);
                tvTab2.setTextColor(0xFF4A4A4A);
                rlSort.setVisibility(View.VISIBLE);
                // Passing false switches pages without a scroll animation.
                viewPager.setCurrentItem(0, false);
                break;

            case R.id.tv_tab2:
                // 服务
                iv_line_1.setVisibility(View.INVISIBLE);
                iv_line_2.setVisibility(View.VISIBLE);
                tvTab2.setTextColor(0xFFF86F6F);
                tvTab1.setTextColor(0xFF4A4A4A);
                // Leaving the first page hides the sort row and closes its panel.
                rlSort.setVisibility(View.GONE);
                viewSortTypes.setVisibility(View.GONE);
                viewPager.setCurrentItem(1, false);
                break;

            case R.id.iv_back:
            // Both the back icon and the search box close this screen.
            case R.id.et_search:
                finish();
                break;

            case R.id.tv_sort_1:
                tvSortType.setText("智能排序");
                viewSortTypes.setVisibility(View.GONE);
                // Sort code 1 goes only to the first page's fragment, and the panel closes after
                // each choice.
                objFragment.refresh(1);
                break;

            case R.id.tv_sort_2:
                tvSortType.setText("价格最低");
                viewSortTypes.setVisibility(View.GONE);
                objFragment.refresh(2);
                break;

            case R.id.tv_sort_3:
                tvSortType.setText("价格最高");
                viewSortTypes.setVisibility(View.GONE);
                objFragment.refresh(3);
                break;

            case R.id.rl_sort:
                // 展开排序方式
                if (viewSortTypes.getVisibility() == View.VISIBLE) {
                    viewSortTypes.setVisibility(View.GONE);
                } else {
                    viewSortTypes.setVisibility(View.VISIBLE);
                }
                break;

        }
    }

}
