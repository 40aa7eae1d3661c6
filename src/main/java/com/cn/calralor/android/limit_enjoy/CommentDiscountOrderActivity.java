/*
 * Lets the user review a discount order. The order arrives in the intent either as a
 * DiscountOrderDetail or as a DiscountOrder, and its image, name and prices fill the header. On
 * submit, empty text is refused. Otherwise the pictures chosen in PictureSelectFragment are
 * uploaded first, and their returned references are joined with commas and sent with the text,
 * star rating and order code. A successful reply posts a RefreshOrderEvent on the default EventBus
 * and closes the screen. Any other reply shows the server's message and the screen stays open.
 */
package com.cn.calralor.android.limit_enjoy;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.entity.CommentDiscountOrderReq;
import com.cn.calralor.entity.DiscountOrder;
import com.cn.calralor.entity.DiscountOrderDetail;
import com.cn.calralor.event.RefreshOrderEvent;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.CommentDiscountOrderTask;
import com.cn.calralor.multiplechoicealbun.AbsActivity;
import com.cn.calralor.multiplechoicealbun.PictureSelectFragment;
import com.cn.calralor.upyun.api.UploadImageListener;
import com.cn.calralor.upyun.api.UploadImageUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.view.DwRatingBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/** 折扣订单评论
 */
public class CommentDiscountOrderActivity extends AbsActivity
{

    /**
     * Holds the user's picture choices; uploatImages reads paths from its getPicList().
     */
    private PictureSelectFragment fragment;
    private ImageView ivSrc;
    private TextView tvName;
    private TextView tvOriPrice;
    private TextView tvPrice;
    private EditText etContent;
    private DwRatingBar ratingBar;
    /**
     * initIntentData fills at most one of these two. fillData and commitComment use whichever is
     * not null.
     */
    private DiscountOrderDetail orderInfo;
    private DiscountOrder discountOrder;

    private CommentDiscountOrderTask commentTask;

    @Override protected void initIntentData(Bundle bundle)
    {
        // "info" is checked first, so if both keys are present only orderInfo is set.
        if (bundle.containsKey("info"))
        {
            orderInfo = (DiscountOrderDetail) bundle.getSerializable("info");
        } else if (bundle.containsKey("DiscountOrder"))
        {
            discountOrder = (DiscountOrder) bundle.getSerializable("DiscountOrder");
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // initView must run first: setListener and fillData use the views it looks up.
        initView();
        setListener();
        fillData();
    }

    @Override protected void onSaveInstanceState(Bundle outState)
    {
        // Whichever order object is present is put back into the saved state as Serializable.
        if (orderInfo != null)
        {
            outState.putSerializable("info", orderInfo);
        }
        if (discountOrder != null)
        {
            outState.putSerializable("DiscountOrderO", discountOrder);
        }
        super.onSaveInstanceState(outState);
    }

    private void initView()
    {
        setContentView(R.layout.activity_discount_order_comment);
        ((TextView) findViewById(R.id.title_center_text)).setText("发表评论");
        ((TextView) findViewById(R.id.title_right_tv)).setText("提交");
        fragment = new PictureSelectFragment();
        replaceFragment(R.id.fl_select_pic_dic_order_comment, fragment,false);
        ivSrc = (ImageView) findViewById(R.id.iv_src_dic_order_comment);
        tvName = (TextView) findViewById(R.id.tv_name_dic_order_comment);
        tvPrice = (TextView) findViewById(R.id.tv_price_dic_order_comment);
        tvOriPrice = (TextView) findViewById(R.id.tv_price_original_dic_order_comment);
        etContent = (EditText) findViewById(R.id.et_content_dic_order_comment);
        ratingBar = (DwRatingBar) findViewById(R.id.ratingbar_dic_order_comment);
    }

    private void setListener()
    {
        findViewById(R.id.title_right_tv).setOnClickListener(this);
        findViewById(R.id.title_left_icon).setOnClickListener(this);
    }

    private void fillData()
    {
        if (orderInfo != null)
        {
            ImageLoader.displayImage(getThisActivity(), orderInfo.subjectThumbnail, ivSrc);
            tvName.setText(orderInfo.subjectName);
            tvPrice.setText("￥" + orderInfo.price);
            // Strike-through is added to the paint's flags, crossing out the original price.
            tvOriPrice.getPaint().setFlags(tvOriPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            tvOriPrice.setText("￥" + orderInfo.subjectOriginalPrice);
            // The rating starts at five stars until the user changes it.
            ratingBar.setRating(5f);
        }
        if (discountOrder != null)
        {
            ImageLoader.displayImage(getThisActivity(), discountOrder.subjectThumbnail, ivSrc);
            tvName.setText(discountOrder.subjectName);
            tvPrice.setText("￥" + discountOrder.subjectPrice);
            tvOriPrice.getPaint().setFlags(tvOriPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            tvOriPrice.setText("￥" + discountOrder.subjectOriginalPrice);
            ratingBar.setRating(5f);
        }
    }

    @Override public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.title_left_icon:
                finish();
                break;
            case R.id.title_right_tv:
                // Text that is empty after trimming, for example "   ", is refused with a toast
                // and nothing is uploaded or sent.
                if (TextUtils.isEmpty(etContent.getText().toString().trim()))
                {
                    ToastUtil.toast("评论不能为空");
                    return;
                }
                uploatImages();
                break;
        }
    }

    private void commitComment(List<String> photoStrs)
    {
        commentTask = new CommentDiscountOrderTask(new OnPostResultListener<BaseEntity>()
        {
            @Override public void onPostResult(BaseEntity result)
            {
                // The progress bar is dismissed on every reply. A null result only dismisses it
                // and shows no message.
                mProgressBar.dismiss();
                if (result != null)
                {
                    if (result.isSuccess())
                    {
                        ToastUtil.toast("评价成功");
                        EventBus.getDefault().post(new RefreshOrderEvent());
                        finish();
                    } else
                    {
                        ToastUtil.toast(result.message);
                    }
                }
            }
        });
        // Stays empty when no pictures were uploaded. uploatImages only ever passes null or a
        // non-empty list here.
        String photoSrc = "";
        if (photoStrs != null)
        {
            StringBuilder sb = new StringBuilder();
            for (String photo : photoStrs)
            {
                sb.append(photo).append(",");
            }
            // Each reference is followed by a comma and the last one is cut off, so ["a", "b"]
            // becomes "a,b," and then "a,b".
            photoSrc = sb.substring(0, sb.length() - 1);
        }

        CommentDiscountOrderReq req = new CommentDiscountOrderReq();
        req.userId = spManager.getUser().id;
        // The order code comes from orderInfo when it is present and otherwise from discountOrder.
        req.orderCode = orderInfo != null ? orderInfo.orderCode : discountOrder.orderCode;
        req.content = etContent.getText().toString().trim();
        req.commentPhotos = photoSrc;
        // The rating sent is the star value read from the custom rating bar at submit time.
        req.rating = ratingBar.getStar();

        commentTask.execute(req);
    }

    /** 上传图片
     */
    private void uploatImages()
    {
        List<String> imgPathList = new ArrayList<>();
        for (int i = 0; i < fragment.getPicList().size(); i++)
        {
            String imgPath = fragment.getPicList().get(i);
            // Empty paths and any path that contains "default" are skipped, so only real picked
            // images are uploaded.
            if (!TextUtils.isEmpty(imgPath) && !imgPath.contains("default"))
            {
                imgPathList.add(imgPath);
            }
        }
        // With images, the comment is sent only after the upload finishes. If the upload returns
        // null or no references, the progress bar is dismissed and no comment is sent.
        if (imgPathList.size() > 0)
        {
            mProgressBar.show();
            UploadImageUtil.upload(imgPathList, new UploadImageListener()
            {
                @Override public void onComplete(List<String> resultImages)
                {
                    mProgressBar.dismiss();
                    if (resultImages != null && resultImages.size() > 0)
                    {
                        commitComment(resultImages);
                    }
                }
            });
        } else
        {
            // With no images, the comment is sent at once and commentPhotos stays an empty string.
            commitComment(null);
        }
    }

    @Override protected void onDestroy()
    {
        // A comment request that was started is cancelled before the activity is torn down.
        if (commentTask != null)
        {
            commentTask.cancel(true);
        }
        super.onDestroy();
    }
}
