/*
 * Shows a drop-down overlay with one ListView that swaps among three MerchantFilterAdapter lists
 * (area, sub-channel, sort) according to the tab passed to show. setFilterData creates the
 * adapters and must run before show or any item click. Each adapter keeps its own curSelectItem,
 * so switching tabs brings back the earlier choice. Picking a row stores its position in the
 * current tab's adapter, reports all three choices through OnFilterResultListener, then hides the
 * overlay. curTabPosition and isShowing are the shared state that show, hide and the click handler
 * read.
 */
package com.cn.calralor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.cn.calralor.R;
import com.cn.calralor.android.merchant.adapter.MerchantFilterAdapter;
import com.cn.calralor.android.merchant.entity.MerchantFilterChannel;
import com.cn.calralor.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/** 商户过滤列表
 * 将该view加在商户列表页之上，需要控制各个tab切换
 */
public class MerchantFilterView extends FrameLayout {
    private ListView lvGroup;
    private View viewBlank;

    private MerchantFilterAdapter areaAdapter;
    private MerchantFilterAdapter subChannelAdapter;
    private MerchantFilterAdapter sortAdapter;

    //当前显示的tab 0：area 1：sc 2：sort
    public int curTabPosition = -1;
    /**
     * Set to true only by show and back to false by hide; show reads it to choose between closing,
     * swapping adapters, or animating in.
     */
    public boolean isShowing = false;

    private OnFilterResultListener onFilterResultListener;

    public MerchantFilterView(Context context) {
        super(context);
        init(context);
    }

    public MerchantFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MerchantFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Area and sub-channel selections reset to the first row on every call. The sort adapter is
     * built only once, so a sort choice survives later data reloads. Ends by reporting the current
     * choices with isRefresh false.
     */
    public void setFilterData(List<MerchantFilterChannel> filterAreas,
			List<MerchantFilterChannel> filterSubChannels) {
		if (areaAdapter == null) {
			areaAdapter = new MerchantFilterAdapter(getContext());
		}
		areaAdapter.setDatas(filterAreas);
		areaAdapter.curSelectItem = 0;

		if (subChannelAdapter == null) {
			subChannelAdapter = new MerchantFilterAdapter(getContext());
		}
		subChannelAdapter.setDatas(filterSubChannels);
		subChannelAdapter.curSelectItem = 0;
		if (sortAdapter == null) {
			// Four fixed sort options with ids 0 to 3; the default selection is index 3, the last
			// entry.
			List<MerchantFilterChannel> sortList = new ArrayList<MerchantFilterChannel>();
			for (int i = 0; i < 4; i++) {
				MerchantFilterChannel channel = new MerchantFilterChannel();
				channel.id = i;
				if (i == 0) {
					channel.name = "按距离";
				} else if (i == 1) {
					channel.name = "按评论";
				} else if (i == 2) {
					channel.name = "按人气";
				} else {
					channel.name = "智能排序";
				}
				sortList.add(channel);
			}
			sortAdapter = new MerchantFilterAdapter(getContext());
			sortAdapter.curSelectItem = 3;
			sortAdapter.setDatas(sortList);
		}
		onResult(false);
	}

    /**
     * For lists filtered by area and sort only: the sub-channel list stays empty.
     */
    public void setFilterData(List<MerchantFilterChannel> filterAreas) {
        setFilterData(filterAreas, new ArrayList<MerchantFilterChannel>());
    }

    public boolean isShowing() {
        return isShowing;
    }

    private void init(Context context) {
		// Inflated without a parent and then added as this view's only child; the expand icon and
		// the blank area both close the overlay.
		View rootView = View.inflate(context,R.layout.view_merchant_filter, null);
        lvGroup = (ListView) rootView.findViewById(R.id.lv_filter_group);
        View viewNavi = rootView.findViewById(R.id.iv_filter_expand);
        viewBlank = rootView.findViewById(R.id.view_filter_null);
        viewNavi.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        viewBlank.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });

        lvGroup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any tab value other than 0 or 1 updates the sort list, which is the adapter show
                // installs for tab 2.
                if (curTabPosition == 0) {
                    areaAdapter.curSelectItem = position;
                } else if (curTabPosition == 1) {
                    subChannelAdapter.curSelectItem = position;
                } else {
                    sortAdapter.curSelectItem = position;
                }
                onResult(true);
                hide();
            }
        });
        
        addView(rootView);

    }

    /** 显示该过滤listview
     * @return 执行结果，false为隐藏，true为显示
     */
    public boolean show(int tabPosition) {
        // Returns false when the same tab is tapped again while open, which closes the overlay,
        // and true otherwise. Switching to another tab while open only swaps the adapter and
        // selection; the entrance animation runs only when opening from hidden. A tabPosition
        // outside 0 to 2 still becomes curTabPosition but leaves the previous adapter in place.
        boolean result = false;
        if (isShowing && curTabPosition == tabPosition) { //再次点描tab
            hide();
            result = false;
        } else { //tab不同
            curTabPosition = tabPosition;
            if (tabPosition == 0) {
                lvGroup.setAdapter(areaAdapter);
                lvGroup.setSelection(areaAdapter.curSelectItem);
            } else if (tabPosition == 1) {
                lvGroup.setAdapter(subChannelAdapter);
                lvGroup.setSelection(subChannelAdapter.curSelectItem);
            } else if (tabPosition == 2) {
                lvGroup.setAdapter(sortAdapter);
                lvGroup.setSelection(sortAdapter.curSelectItem);
            }
            if (isShowing == false) {
                ViewUtil.show(lvGroup, viewBlank);
                // Grows vertically from zero to full height over 120 ms, pivoting at the top edge;
                // fillAfter keeps the final scale.
                ScaleAnimation sa = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.0f);
                sa.setFillAfter(true);
                sa.setDuration(120);
                startAnimation(sa);
                setVisibility(VISIBLE);
                isShowing = true;
            }
            result = true;
        }
        return result;
    }

    public void hide() {
        // Does nothing when already hidden; closing has no animation and simply makes the whole
        // view GONE.
        if (isShowing) {
            ViewUtil.hide(lvGroup, viewBlank);
            isShowing = false;
            setVisibility(GONE);
            setFocusable(false);
        }
    }
    
    private void onResult(boolean isRefresh) {
    	// Both listener forms are called on each report. When an adapter's list is empty its
    	// channel is null, so the name/id form then receives null and 0; for example, an empty
    	// area list gives areaName null and areaId 0.
    	if (onFilterResultListener != null) {
    		MerchantFilterChannel area = curChannel(areaAdapter);
    		MerchantFilterChannel sort = curChannel(sortAdapter);
    		onFilterResultListener.onFilterResult(isRefresh, area, curChannel(subChannelAdapter), sort);
    		onFilterResultListener.onFilterResult(area == null ? null : area.name, area == null ? 0 : area.id,
    				sort == null ? null : sort.name, sort == null ? 0 : sort.id);
    	}
    }

    /** The chosen channel, or null when the list is empty. */
    private static MerchantFilterChannel curChannel(MerchantFilterAdapter adapter) {
    	return adapter.getDatas() == null || adapter.getDatas().isEmpty() ? null : adapter.getCurChannel();
    }

    /**
     * Implement the form the screen needs; each choice is reported through both.
     */
    public interface OnFilterResultListener {
    	default void onFilterResult(boolean isRefresh, MerchantFilterChannel area, MerchantFilterChannel subChannel, MerchantFilterChannel sort) {
    	}

    	/** Area and sort only, by name and id. */
    	default void onFilterResult(String areaName, int areaId, String sortName, int sortId) {
    	}
    }

	public void setOnFilterResultListener(
			OnFilterResultListener onFilterResultListener) {
		this.onFilterResultListener = onFilterResultListener;
	}
}
