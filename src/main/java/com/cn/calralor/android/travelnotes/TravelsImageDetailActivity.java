/*
 * Shows one travel-note picture at full width with its linked merchant, lets the owner pick
 * another merchant or delete the picture, and reports the outcome to the caller as the activity
 * result. onCreate reads the position, owner id and TravelContent that initIntentData takes from
 * the bundle. Choosing a merchant opens TravelsSearchMerchantActivity with request code 1000, and
 * its reply comes back through onActivityResult, which edits travelContent in place and refreshes
 * the merchant panel. The "完成" button returns the edited travelContent under "data" and the
 * position under "id". The delete result carries only "id".
 */
package com.cn.calralor.android.travelnotes;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.android.travelnotes.entity.SearchMerchantItem;
import com.cn.calralor.android.travelnotes.entity.TravelContent;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.LogUtils;
import com.cn.calralor.utils.UIUtils;

import java.io.File;

/**
 * 功能：游记包含的图片
 */
public class TravelsImageDetailActivity extends BaseActivity {

    @BindView(R.id.iv_image)
    ImageView ivImage;
    @BindView(R.id.tv_merchant_name)
    TextView tvMerchantName;
    @BindView(R.id.tv_merchant_type)
    TextView tvMerchantChannel;
    @BindView(R.id.tv_merchant_address)
    TextView tvMerchantAddress;
    @BindView(R.id.ll_image_merchant)
    View llMerchant;
    @BindView(R.id.tv_edit)
    TextView tvEdit;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.rl_edit_image_merchant)
    View viewEdit;
    @BindView(R.id.title_right_tv)
    TextView tvRight;
    /**
     * The picture being shown. It is edited in place by onActivityResult and sent back whole when
     * the user confirms.
     */
    private TravelContent travelContent;
    /**
     * The caller's index, read from "info" and returned unchanged under "id" so the caller can
     * tell which item the result is for.
     */
    private int position;
    /**
     * Owner of the travel note. Zero, which is also what getInt gives for a missing key, or any
     * negative value, counts as the user's own note.
     */
    private int oriUserId;

    @Override
    protected void initIntentData(Bundle bundle) {
        position = bundle.getInt("info");
        oriUserId = bundle.getInt("id");
        travelContent = (TravelContent) bundle.getSerializable("data");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travels_image_detail);
        ButterKnife.bind(this);
        tvRight.setTextColor(UIUtils.getColor(R.color.pink));
        tvRight.setText("完成");
        if (travelContent != null) {
            // The view is sized before the image loads so that it already has the picture's aspect
            // ratio.
            resetImageViewSize(travelContent.photoSize, ivImage);
            // The local file is used only when its path is non-empty, does not start with "http:"
            // and exists on disk. Otherwise the remote address stored in content is loaded.
            if (!TextUtils.isEmpty(travelContent.localPath) && !travelContent.localPath.startsWith("http:")//本地图片
                    && new File(travelContent.localPath).exists()) {//如果本地完整的图片文件存在
                ImageLoader.displayImage(getThisActivity(),
                        travelContent.localPath, ivImage);
            } else {//网络图片
                ImageLoader.displayImage(getThisActivity(), travelContent.content, ivImage);
            }
            // A merchantId of "0" means no merchant is linked, so the panel is hidden. merchantId
            // must be non-null here.
            if (travelContent.merchantId.equals("0")) {
                llMerchant.setVisibility(View.GONE);
            } else {
                // Each field is set only when it is non-empty, so an empty value keeps the
                // layout's default text.
                if (!TextUtils.isEmpty(travelContent.merchantName)) {
                    tvMerchantName.setText(travelContent.merchantName);
                }
                if (!TextUtils.isEmpty(travelContent.merchantChannel)) {
                    tvMerchantChannel.setText(travelContent.merchantChannel);
                }
                if (!TextUtils.isEmpty(travelContent.merchantAddress)) {
                    tvMerchantAddress.setText(travelContent.merchantAddress);
                }
            }
        }
        // Edit controls are hidden only for a positive owner id that differs from the logged-in
        // user.
        if (oriUserId > 0 && oriUserId != spManager.getUser().id) {//游记不是自己的
            viewEdit.setVisibility(View.GONE);
        } else {
            viewEdit.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 功能：(重绘)设置图片view(imageView、webView...) 合适的宽高比
     */
    private void resetImageViewSize(String photoSize, View... views) {
        try {
            // photoSize must look like "width,height", for example "800,600". With a 1080 px
            // screen and 20 dp equal to 60 px, the width is 1020 and the height is 1020 ×
            // (600/800) = 765. Null input, a missing comma or a non-number is caught, and the
            // views keep their size.
            float w = Float.parseFloat(photoSize.split(",")[0]);
            float h = Float.parseFloat(photoSize.split(",")[1]);
            LogUtils.e("w: " + w + ", h: " + h);
            int width = MyApplication.screenWidth
                    - DensityUtil.dip2px(20.0F);//图片宽度
            int height = (int) (width * (h / w));//图片高度
            // Every view passed in gets the same width and height. Here only ivImage is passed.
            for (View view : views) {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = height;
                view.setLayoutParams(layoutParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, not the request code, so any OK result carrying a
        // SearchMerchantItem under "data" is applied.
        if (resultCode == Activity.RESULT_OK) {
            SearchMerchantItem searchMerchantItem = (SearchMerchantItem) data.getSerializableExtra("data");
            if (searchMerchantItem != null) {
                travelContent.merchantId = searchMerchantItem.merchantId;
                // When "0" is chosen, the panel is hidden, but the old name, channel and address
                // stay on travelContent.
                if (!travelContent.merchantId.equals("0")) {
                    llMerchant.setVisibility(View.VISIBLE);
                    travelContent.merchantChannel = searchMerchantItem.merchantChannel;
                    travelContent.merchantAddress = searchMerchantItem.merchantAddress;
                    travelContent.merchantName = searchMerchantItem.merchantName;
                    tvMerchantName.setText(travelContent.merchantName);
                    tvMerchantChannel.setText(travelContent.merchantChannel);
                    tvMerchantAddress.setText(travelContent.merchantAddress);
                } else {
                    llMerchant.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    @OnClick({R.id.title_left_icon, R.id.tv_edit, R.id.iv_delete, R.id.title_right_tv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_icon:
                finish();
                break;
            // Returns the possibly re-linked picture together with its position.
            case R.id.title_right_tv:
                Intent intent = new Intent();
                intent.putExtra("data", travelContent);
                intent.putExtra("id", position);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            case R.id.tv_edit:
                // The chosen merchant arrives in onActivityResult.
                goToOthersForResult(TravelsSearchMerchantActivity.class, null, 1000);
                break;
            case R.id.iv_delete:
                // Asks for confirmation first. On confirm, RESULT_OK is returned with only the
                // position and no "data" extra.
                new AlertDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage("确认删除本张照片吗?")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent();
                                intent.putExtra("id", position);
                                setResult(Activity.RESULT_OK, intent);
                                finish();
                            }
                        })
                        .show();
                break;
        }
    }
}
