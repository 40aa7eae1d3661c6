/*
 * Entry screen for the merchant section, showing a server-supplied banner and nine category tiles.
 * initData fetches the banner and stores its link kind, target and id in fields. A banner click
 * reports the click through sensus, then opens either a web page or a merchant detail screen,
 * depending on the stored type. Each tile opens BusinessAllActivity with a channel number and a
 * sub-channel label. When the screen was opened from a push (isPush == 1), leaving through the
 * title icon or the back button calls exitPushActivity before finishing.
 */
package com.cn.calralor.android.homepage.businessall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.WebUrlActivity;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.entity.MerchatBannerModel;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.ClickServiceTask;
import com.cn.calralor.loader.MerchatBannerTask;
import com.cn.calralor.utils.BitmapHelp;
import com.cn.calralor.utils.Tools;
import com.cn.calralor.utils.UriUtil;

public class BusinessIndexActivity extends BaseActivity {
    private int type;
    private String content;
    private int bannerId;
    private ClickServiceTask clickServiceTask;
    private ImageView business_index_banner;
    /**
     * A value of 1 marks a launch from a push; it stays 0 when the extra is absent.
     */
    private Integer isPush = 0;
    private MerchatBannerTask task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // The extra is read with get and cast, so it must have been stored as an Integer.
        if (bundle.containsKey("isPush")) {
            isPush = (Integer) bundle.get("isPush");
        }
        setContentView(R.layout.activity_business_index_layout);
        initView();
        initData();
    }

    private void initData() {
        task = new MerchatBannerTask(new OnPostResultListener<MerchatBannerModel>() {
            @Override
            public void onPostResult(MerchatBannerModel result) {
                // Only a result of "1" fills the fields. Otherwise type stays 0, content null and
                // bannerId 0, so a banner tap opens nothing but still calls sensus(4, 0).
                if (result != null && "1".equals(result.result)) {
                    content = result.content;
                    type = result.type;
                    bannerId = result.id;
                    // Without a photo URL, the banner keeps the image from the layout.
                    if (!Tools.isEmpty(result.photoSrc))
                        imageLoader.displayImage(result.photoSrc, business_index_banner, BitmapHelp.getDisplayImageOptions(R.drawable.bg_dafualt_nearby));
                }
            }
        });
        task.execute(UriUtil.merchantBannerService());
    }

    private void initView() {
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_center_text)).setText(R.string.title_chzx);
        business_index_banner = (ImageView) findViewById(R.id.business_index_banner);
        ImageView business_index_canting = (ImageView) findViewById(R.id.business_index_canting);
        ImageView business_index_jiudian = (ImageView) findViewById(R.id.business_index_jiudian);
        ImageView business_index_leyuan = (ImageView) findViewById(R.id.business_index_leyuan);
        ImageView business_index_jiaoyou = (ImageView) findViewById(R.id.business_index_jiaoyou);
        ImageView business_index_gongyuan = (ImageView) findViewById(R.id.business_index_gongyuan);
        ImageView business_index_yiyuan = (ImageView) findViewById(R.id.business_index_yiyuan);
        ImageView business_index_jiyang = (ImageView) findViewById(R.id.business_index_jiyang);
        ImageView business_index_sheying = (ImageView) findViewById(R.id.business_index_sheying);
        ImageView business_index_tuoyun = (ImageView) findViewById(R.id.business_index_tuoyun);
        business_index_banner.setOnClickListener(this);
        business_index_canting.setOnClickListener(this);
        business_index_jiudian.setOnClickListener(this);
        business_index_leyuan.setOnClickListener(this);
        business_index_jiaoyou.setOnClickListener(this);
        business_index_gongyuan.setOnClickListener(this);
        business_index_yiyuan.setOnClickListener(this);
        business_index_jiyang.setOnClickListener(this);
        business_index_sheying.setOnClickListener(this);
        business_index_tuoyun.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A fresh Bundle on each click; only the banner's merchant branch and the tile cases put
        // values in it.
        Bundle bundle = new Bundle();
        switch (id) {
            case R.id.title_left_icon:
                // Runs the push exit step before this screen finishes, the same as onBackPressed
                // does.
                if (isPush == 1) {
                    exitPushActivity();
                }
                finish();
                break;
            case R.id.business_index_banner:
                // The click is reported before navigation and whatever the banner's type, with 4
                // as the click kind and the stored banner id.
                sensus(4, bannerId);
                Intent intent = new Intent();

                // 0为url，1为商家id
                if (type == 0 && !Tools.isEmpty(content)) {

                    intent.setClass(BusinessIndexActivity.this,WebUrlActivity.class);
                    intent.putExtra("isUrl", content);
                    intent.putExtra("isTitle","狗狗去哪儿");
                    startActivity(intent);
                } else if (type == 1) {
                    bundle.putString("data", content);
                    goToOthers(MerchantDetailActivity.class, bundle);
                }
                break;
            // Each tile sends a channel number plus a label. Restaurant uses 1 and hotel uses 3,
            // while several tiles share 2 or 4.
            case R.id.business_index_canting:
                // 餐厅
                bundle.putInt("channel", 1);
                bundle.putString("subChannelStr", "餐厅");
                goToOthers(BusinessAllActivity.class, bundle);
                break;
            case R.id.business_index_jiudian:
                // 酒店
                bundle.putInt("channel", 3);
                bundle.putString("subChannelStr", "酒店");
                goToOthers(BusinessAllActivity.class, bundle);
                break;
            // Channel 2 is shared by this tile and the next two, so only subChannelStr tells them
            // apart.
            case R.id.business_index_leyuan:
                // 乐园
                bundle.putInt("channel", 2);
                bundle.putString("subChannelStr", "宠物乐园");
                goToOthers(BusinessAllActivity.class, bundle);
                break;
            case R.id.business_index_jiaoyou:
                // 近郊
                bundle.putInt("channel", 2);
                bundle.putString("subChannelStr", "近郊");
                goToOthers(BusinessAllActivity.class, bundle);
                break;
            case R.id.business_index_gongyuan:
                // 公园
                bundle.putInt("channel", 2);
                bundle.putString("subChannelStr", "公园");
                goToOthers(BusinessAllActivity.class, bundle);
                break;
            // Channel 4 is shared by this tile and the three after it, which again differ only in
            // subChannelStr.
            case R.id.business_index_yiyuan:
                // 医院
                bundle.putInt("channel", 4);
                bundle.putString("subChannelStr", "宠物医院");
                goToOthers(BusinessAllActivity.class, bundle);
                break;
            case R.id.business_index_jiyang:
                // 寄养
                bundle.putInt("channel", 4);
                bundle.putString("subChannelStr", "寄养");
                goToOthers(BusinessAllActivity.class, bundle);
                break;
            case R.id.business_index_sheying:
                // 摄影
                bundle.putInt("channel", 4);
                bundle.putString("subChannelStr", "摄影");
                goToOthers(BusinessAllActivity.class, bundle);
                break;
            case R.id.business_index_tuoyun:
                // 托运
                bundle.putInt("channel", 4);
                bundle.putString("subChannelStr", "托运");
                goToOthers(BusinessAllActivity.class, bundle);
                break;
        }

    }

    /**
     * Sends a click report built from the click kind and id; the result is ignored. Each call
     * replaces clickServiceTask, so onDestroy can only cancel the most recent report.
     */
    public void sensus(int type, int id) {
        clickServiceTask = new ClickServiceTask(new OnPostResultListener<BaseEntity>() {
            @Override
            public void onPostResult(BaseEntity result) {
            }
        });
        clickServiceTask.execute(UriUtil.clickService(type, id));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (clickServiceTask != null) {
            clickServiceTask.cancel(true);
        }
        // Cancels the banner fetch so that its callback does not load an image into a destroyed
        // screen.
        if (task != null)
            task.cancel(true);
    }

    @Override
    public void onBackPressed() {
        // The system back button takes the same push exit step as the title icon.
        if (isPush == 1) {
            exitPushActivity();
        }
        super.onBackPressed();
    }
}
