/*
 * Binds new-user tasks into RecyclerView rows with a name, a point reward and a done mark,
 * coloring finished tasks differently.
 */
package com.cn.calralor.android.me.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.me.entity.DailyTask;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.view.recyclerview.BaseListAdapter;
import com.cn.calralor.view.recyclerview.BaseViewHolder;

public class NewUserTasksAdapter extends BaseListAdapter<DailyTask> {

    public NewUserTasksAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreate(ViewGroup parent, int viewType) {
        return new BaseViewHolder(View.inflate(context, R.layout.item_daily_newuser_task, null));
    }

    @Override
    public void onBind(BaseViewHolder holder, int realPosition, DailyTask item) {

    TextView tvName = holder.getView(R.id.tv_name);
    TextView tvIntegral = holder.getView(R.id.tv_integral);
    ImageView ivDone = holder.getView(R.id.iv_done);


    // finished 1 turns name and points pink and shows the done mark; otherwise both use
    // integral_tv and the mark is INVISIBLE, keeping its space.
    if (item.finished == 1) {
        tvName.setTextColor(UIUtils.getColor(R.color.pink));
        tvIntegral.setTextColor(UIUtils.getColor(R.color.pink));
        ivDone.setVisibility(View.VISIBLE);
    }
    else {
        tvName.setTextColor(UIUtils.getColor(R.color.integral_tv));
        tvIntegral.setTextColor(UIUtils.getColor(R.color.integral_tv));
        ivDone.setVisibility(View.INVISIBLE);
    }

    tvName.setText(item.name);
    // The reward is prefixed with a plus, so integral 20 reads "+20".
    tvIntegral.setText("+" + item.integral);
}
}
