/*
 * Fragment that shows the status of the current user's VIP card application. onCreateView inflates
 * the layout and keeps the root, and onViewCreated binds the title and the four views before
 * starting GetVipApplyTask with the stored user id. The callback loads the card image and chooses
 * the status text and the visibility of the tracking number and info for statuses 0 to 3. The task
 * is cancelled in onDestroy.
 */
package com.cn.calralor.android.me;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.base.BaseFragment;
import com.cn.calralor.entity.VipModel;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.GetVipApplyTask;
import com.cn.calralor.utils.BitmapHelp;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.UriUtil;

public class ApplicationVipFragment extends BaseFragment {

    /**
     * The root view is kept so that initTitle can find the shared title bar inside it.
     */
    private View view;

    private TextView vipCardStatus;
    private TextView vipCardInfo;
    private TextView expressNo;
    private ImageView vipCardImg;

    private GetVipApplyTask getVipApplyTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_vip_card_application_layout, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTitle();
        vipCardStatus = (TextView) view.findViewById(R.id.vip_card_status);
        expressNo = (TextView) view.findViewById(R.id.vip_card_express_no);
        vipCardImg = (ImageView) view.findViewById(R.id.vip_card_img);
        vipCardInfo = (TextView) view.findViewById(R.id.vip_card_info);
        // Must run after the views above are found, because the callback writes to them.
        initData();
    }

    private void initData() {

        getVipApplyTask = new GetVipApplyTask(new OnPostResultListener<VipModel>() {
            @Override
            public void onPostResult(VipModel result) {
                // The views are updated only when the result is "1" and an application exists;
                // otherwise the layout stays as inflated.
                if (result != null && "1".equals(result.result)) {
                    if (result.vipApply != null) {
                        // img_vip_card is passed to the display options as the default image,
                        // which BitmapHelp uses while loading or when loading fails.
                        imageLoader.displayImage(result.vipApply.cover, vipCardImg, BitmapHelp.getDisplayImageOptions(R.drawable.img_vip_card));

                        // Statuses 0 and 1 hide both extra views, 2 shows the tracking number and
                        // the info, and 3 shows only the info. Any other value leaves the status
                        // text and visibility unchanged.
                        switch (result.vipApply.status) {
                            case 0:
                                vipCardStatus.setText(UIUtils.getString(R.string.apply_vip_card_status_0));
                                expressNo.setVisibility(View.GONE);
                                vipCardInfo.setVisibility(View.GONE);
                                break;
                            case 1:
                                vipCardStatus.setText(UIUtils.getString(R.string.apply_vip_card_status_1));
                                expressNo.setVisibility(View.GONE);
                                vipCardInfo.setVisibility(View.GONE);
                                break;
                            case 2:
                                vipCardStatus.setText(UIUtils.getString(R.string.apply_vip_card_status_2));
                                expressNo.setVisibility(View.VISIBLE);
                                expressNo.setText("快递单号:" + result.vipApply.expressNo);
                                vipCardInfo.setVisibility(View.VISIBLE);
                                break;
                            case 3:
                                vipCardStatus.setText(UIUtils.getString(R.string.apply_vip_card_status_3));
                                expressNo.setVisibility(View.GONE);
                                vipCardInfo.setVisibility(View.VISIBLE);
                                break;
                        }
                    }
                }
            }
        });

        // The request uses the id of the stored user, so this screen expects a logged-in user.
        getVipApplyTask.execute(UriUtil.getVipApply(MyApplication.getInstance().sharedPreferencesFactory.getUser().id));
    }

    private void initTitle() {
        RelativeLayout titleLayout = (RelativeLayout) view.findViewById(R.id.common_title_layout);
        titleLayout.findViewById(R.id.title_left_icon).setOnClickListener(this);
        TextView centerText = (TextView) titleLayout.findViewById(R.id.title_center_text);
        centerText.setText(UIUtils.getString(R.string.apply_vip_card));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_icon:
                // The back icon finishes the whole host activity rather than popping the fragment.
                baseActivity.finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops the callback from writing to the views of a fragment that has been
        // destroyed.
        getVipApplyTask.cancel(true);
    }
}
