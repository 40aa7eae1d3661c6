/*
 * Lays out four fixed merchant tiles from the first four entries of the merchant list that the
 * parent home page fragment supplies. A tapped tile opens the all-businesses screen for that
 * entry. onCreate reads the list and computes the tile sizes from the screen width, and
 * onCreateView inflates the layout once. onViewCreated then calls initView a single time to size,
 * fill and wire the tiles. onClick relies on the list read in onCreate and on the fixed mapping
 * from tile to index set up in initView.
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
import com.cn.calralor.android.homepage.businessall.BusinessAllActivity;
import com.cn.calralor.base.BaseFragment;
import com.cn.calralor.entity.HomePageBean_NEW2;

import java.util.List;

public class HomeMerchantFragment extends BaseFragment {

    /**
     * Cleared after the first onViewCreated, so a later call with the cached rootView does not
     * size and fill the tiles again.
     */
    private boolean isFirstLoad = true;
    /**
     * Inflated once and returned from every onCreateView, so the filled tiles survive when the
     * fragment's view is recreated.
     */
    View rootView;

    //商家
    private List<HomePageBean_NEW2.HomeMerchant> homeMerchantList;
    /**
     * Pixel sizes of the four tiles. calcSize fills them before any view exists, and only initView
     * reads them.
     */
    private int one_width, one_height, two_width, two_height, three_width, three_height, four_width, four_height;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //父Fragment即HomePageFragment_New
        homeMerchantList = ((HomePageFragment_New) getParentFragment()).getHomeMerchantData();
        // This must run in onCreate, because onCreate precedes onViewCreated, where initView
        // applies these sizes.
        calcSize();
    }

    private void calcSize() {
        // Tile one takes 452/1080 of the screen width with a 452:475 aspect ratio, so a 1080 px
        // screen gives 452 x 475.
        one_width = MyApplication.screenWidth * 452 / 1080;
        one_height = one_width * 475 / 452;
        // Tile two takes the remaining width at half of tile one's height: 628 x 237 on a 1080 px
        // screen, because integer division drops the odd pixel of 475.
        two_width = MyApplication.screenWidth - one_width;
        two_height = one_height / 2;
        // Tiles three and four each take half of tile two's width at its height, 314 x 237 each.
        // Tile two's height plus tile three's height is then 474, one pixel short of tile one
        // whenever tile one's height is odd.
        three_width = two_width / 2;
        three_height = two_height;
        four_width = three_width;
        four_height = three_height;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_home_merchant, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (isFirstLoad) {
            isFirstLoad = false;
            initView(view);
        }
    }

    private void initView(View view) {
        // With a null list nothing is sized, filled or made clickable. Because the listeners are
        // only set here, onClick is then never reached with the null list.
        if (homeMerchantList != null) {
            RelativeLayout rl_one = (RelativeLayout) view.findViewById(R.id.rl_one);
            RelativeLayout rl_two = (RelativeLayout) view.findViewById(R.id.rl_two);
            RelativeLayout rl_three = (RelativeLayout) view.findViewById(R.id.rl_three);
            RelativeLayout rl_four = (RelativeLayout) view.findViewById(R.id.rl_four);

            // New params replace the tile's existing ones entirely, so margins set in the layout
            // file are not kept.
            rl_one.setLayoutParams(new LinearLayout.LayoutParams(one_width, one_height));
            rl_two.setLayoutParams(new LinearLayout.LayoutParams(two_width, two_height));
            rl_three.setLayoutParams(new LinearLayout.LayoutParams(three_width, three_height));
            rl_four.setLayoutParams(new LinearLayout.LayoutParams(four_width, four_height));


            // The fragment itself handles all four taps, and onClick tells the tiles apart by view
            // id.
            rl_one.setOnClickListener(this);
            rl_two.setOnClickListener(this);
            rl_three.setOnClickListener(this);
            rl_four.setOnClickListener(this);

            ImageView iv_one = (ImageView) view.findViewById(R.id.iv_one);
            ImageView iv_two = (ImageView) view.findViewById(R.id.iv_two);
            ImageView iv_three = (ImageView) view.findViewById(R.id.iv_three);
            ImageView iv_four = (ImageView) view.findViewById(R.id.iv_four);

            // Each tile is tied to a fixed entry index, 0 for tile one through 3 for tile four,
            // matching the channelIndex values that onClick sends.
            imageLoader.displayImage(homeMerchantList.get(0).photoSrc, iv_one);
            imageLoader.displayImage(homeMerchantList.get(1).photoSrc, iv_two);
            imageLoader.displayImage(homeMerchantList.get(2).photoSrc, iv_three);
            imageLoader.displayImage(homeMerchantList.get(3).photoSrc, iv_four);


            TextView tv_one_title = (TextView) view.findViewById(R.id.tv_one_title);
            TextView tv_two_title = (TextView) view.findViewById(R.id.tv_two_title);
            TextView tv_three_title = (TextView) view.findViewById(R.id.tv_three_title);
            TextView tv_four_title = (TextView) view.findViewById(R.id.tv_four_title);

            TextView tv_one_subtitle = (TextView) view.findViewById(R.id.tv_one_subtitle);
            TextView tv_two_subtitle = (TextView) view.findViewById(R.id.tv_two_subtitle);
            TextView tv_three_subtitle = (TextView) view.findViewById(R.id.tv_three_subtitle);
            TextView tv_four_subtitle = (TextView) view.findViewById(R.id.tv_four_subtitle);

            // Each title shows the entry's name, and each subtitle shows its title field.
            tv_one_title.setText(homeMerchantList.get(0).name);
            tv_one_subtitle.setText(homeMerchantList.get(0).title);
            tv_two_title.setText(homeMerchantList.get(1).name);
            tv_two_subtitle.setText(homeMerchantList.get(1).title);
            tv_three_title.setText(homeMerchantList.get(2).name);
            tv_three_subtitle.setText(homeMerchantList.get(2).title);
            tv_four_title.setText(homeMerchantList.get(3).name);
            tv_four_subtitle.setText(homeMerchantList.get(3).title);
        }
    }

    @Override
    public void onClick(View v) {
        // A new bundle is made for each tap. Its extras carry the tapped entry's channel and
        // sub-channel string, its tile index as channelIndex, and 0 as subChannelIndex for every
        // tile.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.rl_one:
                bundle.putInt("channel", homeMerchantList.get(0).channel);
                bundle.putString("subChannelStr", homeMerchantList.get(0).subChannel);
                bundle.putInt("channelIndex", 0);
                bundle.putInt("subChannelIndex", 0);
                // Opens the all-businesses screen with these extras. The other three cases differ
                // only in the entry index.
                goToOthers(BusinessAllActivity.class, bundle);
                break;
            case R.id.rl_two:
                bundle.putInt("channel", homeMerchantList.get(1).channel);
                bundle.putString("subChannelStr", homeMerchantList.get(1).subChannel);
                bundle.putInt("channelIndex", 1);
                bundle.putInt("subChannelIndex", 0);
                goToOthers(BusinessAllActivity.class, bundle);
                break;
            case R.id.rl_three:
                bundle.putInt("channel", homeMerchantList.get(2).channel);
                bundle.putString("subChannelStr", homeMerchantList.get(2).subChannel);
                bundle.putInt("channelIndex", 2);
                bundle.putInt("subChannelIndex", 0);
                goToOthers(BusinessAllActivity.class, bundle);
                break;
            case R.id.rl_four:
                bundle.putInt("channel", homeMerchantList.get(3).channel);
                bundle.putString("subChannelStr", homeMerchantList.get(3).subChannel);
                bundle.putInt("channelIndex", 3);
                bundle.putInt("subChannelIndex", 0);
                goToOthers(BusinessAllActivity.class, bundle);
                break;
            // Any other view with this listener triggers nothing.
            default:
                break;
        }
    }

}
