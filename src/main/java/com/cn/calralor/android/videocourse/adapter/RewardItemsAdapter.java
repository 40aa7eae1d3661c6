/*
 * Shows reward options as rows with an icon, a hot value and a price, with a single choice shared
 * across rows. curRewardItem holds the chosen item and curIvCheck holds the check view last marked
 * selected. Binding marks a row's check by comparing its item with curRewardItem. A tap on a row
 * or on its check clears the old check view, selects the new one and records the item. Callers
 * read the choice through getCurRewardItem.
 */
package com.cn.calralor.android.videocourse.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cn.calralor.R;
import com.cn.calralor.android.videocourse.entity.RewardItem;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.view.recyclerview.BaseListAdapter;
import com.cn.calralor.view.recyclerview.BaseViewHolder;

public class RewardItemsAdapter extends BaseListAdapter<RewardItem> {

    /**
     * Kept so a later tap can unselect the previous row's check view directly, without a rebind.
     * Binding a row whose item is the current one also refreshes it.
     */
    private ImageView curIvCheck;
    private RewardItem curRewardItem;

    public RewardItemsAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreate(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout root's params are not taken from the
        // RecyclerView.
        return new BaseViewHolder(View.inflate(context, R.layout.item_pop_reward_item, null));

    }

    @Override
    public void onBind(BaseViewHolder holder, int realPosition, final RewardItem item) {
        ImageView ivBg = (ImageView) holder.getView(R.id.iv_icon);
        ImageLoader.displayImage(context, item.headPic, ivBg);
        final ImageView ivCheck = (ImageView) holder.getView(R.id.iv_check);
        // Row 0 becomes the current selection when none is set yet, so the first reward is the
        // default choice.
        if (realPosition == 0 && curRewardItem == null) {
            curRewardItem = item;
        }
        // This is a reference comparison, so a different RewardItem object with the same fields
        // does not count as selected.
        if (item == curRewardItem) {
            curIvCheck = ivCheck;
            ivCheck.setSelected(true);
        } else {
            ivCheck.setSelected(false);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row tap is forwarded to the check view's listener, so both taps run the same
                // selection code.
                ivCheck.performClick();
            }
        });

        ivCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (curIvCheck != null)
                    curIvCheck.setSelected(false);
                ivCheck.setSelected(true);
                curIvCheck = ivCheck;
                setCurRewardItem(item);
            }
        });
        holder.setText(R.id.tv_hot, "热度值 + " + item.hot);
        // The price is a float, so 6 shows as "￥6.0".
        holder.setText(R.id.tv_price, "￥" + item.price);
    }

    /**
     * Only the field changes here. Check marks on screen update through the click handler or on
     * the next bind.
     */
    public void setCurRewardItem(RewardItem curRewardItem) {
        this.curRewardItem = curRewardItem;
    }

    public RewardItem getCurRewardItem() {
        return curRewardItem;
    }
}
