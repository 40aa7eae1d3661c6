/*
 * Lets the user write a text review with a star rating and optional photos for a discount order,
 * then submits it. The order arrives in the intent extras as either a detail object or an order
 * item, and fillData shows whichever one is present. On submit, onClick rejects empty text, then
 * uploatImages filters the picked photos and uploads them if there are any. commitComment then
 * sends the text, rating and uploaded paths; on success it posts a RefreshOrderEvent and closes.
 * Both background tasks are kept in fields so that onDestroy can cancel them.
 */
package com.cn.calralor.android.gbuy;

import android.app.AlertDialog;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.entity.CommentDiscountOrderReq;
import com.cn.calralor.entity.DiscountOrder;
import com.cn.calralor.entity.DiscountOrderDetail;
import com.cn.calralor.event.RefreshOrderEvent;
import com.cn.calralor.loader.CommentDiscountOrderTask;
import com.cn.calralor.loader.UploadImgListTask;
import com.cn.calralor.multiplechoicealbun.AbsActivity;
import com.cn.calralor.multiplechoicealbun.PictureSelectFragment;
import com.cn.calralor.utils.BitmapHelp;
import com.cn.calralor.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class DiscountOrderCommentActivity extends AbsActivity implements RatingBar.OnRatingBarChangeListener{

    private AlertDialog alertDialog;
    private DiscountOrderDetail orderInfo;
    private TextView tvOriPrice;
    private TextView tvPrice;
    private ImageView ivSrc;
    private EditText etContent;
    private TextView tvName;
    private PictureSelectFragment fragment;
    private RatingBar ratingBar;
    private DiscountOrder discountOrder;
    private UploadImgListTask uploadImgListTask;
    private CommentDiscountOrderTask commentTask;

    /**
     * The "info" key is checked first, so if both extras are present only orderInfo is set. If
     * neither key is present, both fields stay null and fillData leaves the views unfilled.
     */
    @Override
    protected void initIntentData(Bundle extras) {
        if (extras.containsKey("info")) {
            orderInfo = (DiscountOrderDetail) extras.getSerializable("info");
        } else if (extras.containsKey("DiscountOrder")) {
            discountOrder = (DiscountOrder) extras.getSerializable("DiscountOrder");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initView assigns the view fields that setListener and fillData then use.
        initView();
        setListener();
        fillData();
    }

    private void initView() {
        setContentView(R.layout.activity_discount_order_comment);
        ((TextView)findViewById(R.id.title_center_text)).setText("发表评论");
        ((TextView)findViewById(R.id.title_right_tv)).setText("提交");
        fragment=new PictureSelectFragment();
        replaceFragment(R.id.fl_select_pic_dic_order_comment, fragment, false);
        ivSrc = findViewById(R.id.iv_src_dic_order_comment);
        tvName = findViewById(R.id.tv_name_dic_order_comment);
        tvPrice = findViewById(R.id.tv_price_dic_order_comment);
        tvOriPrice=findViewById(R.id.tv_price_original_dic_order_comment);
        etContent = findViewById(R.id.et_content_dic_order_comment);
        ratingBar = findViewById(R.id.ratingbar_dic_order_comment);
    }
    private void setListener() {
        findViewById(R.id.title_right_tv).setOnClickListener(this);
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        ratingBar.setOnRatingBarChangeListener(this);
    }
    private void fillData() {
       if(orderInfo!=null){
           imageLoader.displayImage(orderInfo.subjectThumbnail,ivSrc, BitmapHelp.getDisplayImageOptions(R.drawable.bg_dafualt_nearby));
           tvName.setText(orderInfo.subjectName);
           tvPrice.setText("￥"+orderInfo.price);
           // ORs the strike-through flag into the existing paint flags, so the original price is
           // drawn crossed out without losing its other flags.
           tvOriPrice.getPaint().setFlags(tvOriPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
           tvOriPrice.setText("￥"+orderInfo.subjectOriginalPrice);
           // The rating starts at 5 stars, so it is sent as 5 unless the user changes it.
           ratingBar.setRating(5);
       }else if(discountOrder!=null){
           imageLoader.displayImage(discountOrder.subjectThumbnail,ivSrc, BitmapHelp.getDisplayImageOptions(R.drawable.bg_dafualt_nearby));
           tvName.setText(discountOrder.subjectName);
           tvPrice.setText("￥"+discountOrder.subjectPrice);
           tvOriPrice.getPaint().setFlags(tvOriPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
           tvOriPrice.setText("￥"+discountOrder.subjectOriginalPrice);
           ratingBar.setRating(5);
       }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_icon:
                finish();
                break;
            case R.id.title_right_tv:
                // The text is trimmed before the check, so a whitespace-only review is rejected
                // before any image upload starts.
                if(TextUtils.isEmpty(etContent.getText().toString().trim())){
                    ToastUtil.toast("评论不能为空");
                    return;
                }
                uploatImages();
                break;
        }
    }

    private void commitComment(List<String> list) {
        // The progress dialog is dismissed in every case, but a null result shows no message. Only
        // a successful result notifies listeners through EventBus and closes the screen.
        commentTask = new CommentDiscountOrderTask(){
            @Override
            protected void onPostExecute(BaseEntity result) {
                mProgressBar.dismiss();
                if (result != null)  {
                   if(result.isSuccess()){
                       ToastUtil.toast("评价成功");
                       EventBus.getDefault().post(new RefreshOrderEvent());
                       finish();
                   }else {
                       ToastUtil.toast(result.message);
                   }
                }
            }
        };
        // Uploaded image paths joined by commas
        String commetImages="";
        if(list!=null&&list.size()>0){
            StringBuilder sb=new StringBuilder();
            for (String s : list) {
                sb.append(s).append(",");
            }
            // Drops the trailing comma. For example, ["a.jpg","b.jpg"] builds "a.jpg,b.jpg," and
            // becomes "a.jpg,b.jpg". A null or empty list leaves the photos string as "".
            commetImages=sb.substring(0,sb.length()-1);
        }
       CommentDiscountOrderReq req  =new CommentDiscountOrderReq();
        // The user id comes from the logged-in user stored in the application's preferences.
        req.userId=MyApplication.getInstance().sharedPreferencesFactory.getUser().id;
        // The order code comes from the same source that fillData displayed, with orderInfo taking
        // priority.
        req.orderCode=orderInfo!=null?orderInfo.orderCode:discountOrder.orderCode;
        req.content=etContent.getText().toString().trim();
        req.commentPhotos=commetImages;
        req.rating= ratingBar.getRating();
        commentTask.execute(req);
    }


    private void uploatImages() {
        List<String> imgPathList=new ArrayList<>();
        // Empty entries and any path containing "default" are left out, so they are never
        // uploaded.
        for (int i = 0; i < fragment.getPicList().size(); i++) {
            String imgPath = fragment.getPicList().get(i);
            if (!TextUtils.isEmpty(imgPath) && !imgPath.contains("default"))
              imgPathList.add(imgPath);
        }
        // When no real images remain, the review is sent at once with an empty photos string and
        // no upload runs.
        if(imgPathList!=null&&imgPathList.size()>0){
            String imgs[]=new String[imgPathList.size()];
            imgPathList.toArray(imgs);
            uploadImgListTask=new UploadImgListTask(){
                @Override
                protected void onPostExecute(List<String> stringList) {
                    // A null or empty list means the upload failed, so the comment is not posted.
                    if (stringList == null || stringList.isEmpty()) {
                        ToastUtil.toast("图片上传失败");
                        return;
                    }
                    // The paths returned by the upload, not the local file paths, are the ones
                    // joined into the request.
                    commitComment(stringList);
                }
            };
            uploadImgListTask.execute(imgs);
        }else{
            commitComment(null);
        }
    }

    @Override
    protected void onDestroy() {
        // AsyncTask.cancel keeps onPostExecute from running, so neither callback touches the views
        // or calls finish after the screen is destroyed.
        if (uploadImgListTask != null)
            uploadImgListTask.cancel(true);
        if (commentTask != null)
            commentTask.cancel(true);
        super.onDestroy();
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

    }
}
