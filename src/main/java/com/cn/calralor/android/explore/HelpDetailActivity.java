/*
 * Shows one help question in a list screen. The question itself sits in a header view and its
 * comments fill the paged list below it. In onPostCreate the header is built and ExploreDetailTask
 * fetches the question; its result fills the shared question field, which posting, replying, the
 * gallery, the profile link and the report or delete menu all read. Comment pages come through the
 * loader, keyed by the id taken from the intent extras. Tapping a comment switches the input box
 * from commenting on the question to replying to that comment. The title's right icon loads the
 * report reasons first, then shows a delete confirmation to the author or a reason picker to
 * anyone else.
 */
package com.cn.calralor.android.explore;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.adapter.listviewadapter.ExploreCommentAdapter;
import com.cn.calralor.android.LoginRegisterActivity;
import com.cn.calralor.android.dynamic.GalleryActivity;
import com.cn.calralor.android.me.UserDynamicActivity;
import com.cn.calralor.base.BaseListActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.entity.ExploreListBean;
import com.cn.calralor.entity.ExploreQuestion;
import com.cn.calralor.entity.ExploreQuestionCommendModel;
import com.cn.calralor.entity.ReportList;
import com.cn.calralor.itf.base.OnItemClickListener;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.CommitCommentHelpCommentTask;
import com.cn.calralor.loader.CommitHelpCommentTask;
import com.cn.calralor.loader.DeleteQuestionTask;
import com.cn.calralor.loader.ExploreCommentListLoader;
import com.cn.calralor.loader.ExploreDetailTask;
import com.cn.calralor.loader.ReportHelpTask;
import com.cn.calralor.loader.ReportTypeListTask;
import com.cn.calralor.utils.BitmapHelp;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.TimeUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.Tools;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.view.VipHeaderView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HelpDetailActivity extends
        BaseListActivity<ExploreQuestionCommendModel, ExploreListBean> implements
        OnItemClickListener<ExploreQuestionCommendModel> {

    /**
     * Null until ExploreDetailTask returns a successful result and refreshHeaderView stores the
     * first entry of questionList; handlers that read it either check for null first or can only
     * be reached after the header is filled.
     */
    private ExploreQuestion question;// 探索问题对象
    private EditText et_comment;// 评论消息输入框
    private CommitHelpCommentTask commitHelpCommentTask;// 提交评论的异步任务
    private CommitCommentHelpCommentTask commitCommentHelpComment;
    /**
     * Chooses which request the editor's done action sends: true posts a new comment on the
     * question, false sends a reply built from commentId, reContent and cHelpcId. onRealItemClick
     * sets it to false.
     */
    private boolean isComment = true;// 是否是给帖子评论
    private ExploreDetailTask exploreDetailTask;// 探索界面异步任务
    /**
     * Question id, set from the "id" extra in onCreate or from the "data" key in initIntentData.
     * It is used for both the detail request and the comment list request.
     */
    private String id;// 探索对象id

    private View headView;
    private VipHeaderView iv_user_photo;

    private TextView tv_user_name;
    private TextView tv_user_level;
    private TextView tv_date;
    private TextView tv_content;
    private LinearLayout ll_pic_container;
    private TextView tvCommentCount;

    private Context mContext;
    private TextView help_type;
    private ArrayList<String> arrayList;

    private ImageView title_right_iv;
    private ArrayList<String> photoUrls;
    private String reContent;
    /**
     * Holds the replied-to comment author's user id (item.answer.id), not the comment's own id. It
     * is sent as the last argument of sendCommentHelpComment.
     */
    private int commentId;
    /**
     * Id of the comment being replied to, kept as a string and parsed with Integer.parseInt when
     * the reply is sent.
     */
    private String cHelpcId;
    /**
     * Set to 1 by the caller when the screen was opened from a push message. The back button and
     * the title's back icon then call exitPushActivity before the screen closes.
     */
    private Integer isPush = 0;// 是否是推送过来的信息

    /**
     * Each comment row reports its clicks back to this activity through onItemClick, which opens
     * the commenter's profile.
     */
    @Override
    protected BaseListAdapter<ExploreQuestionCommendModel> getAdapter() {
        return new ExploreCommentAdapter(mContext, this);
    }

    /**
     * Reads the intent extras before the layout is set. The right title icon opens the report or
     * delete menu through onClick.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mContext = this;
        Bundle ext = getIntent().getExtras();
        // The extra is cast straight to Integer, so the caller must put it as an int extra.
        if (ext.containsKey("isPush")) {
            isPush = (Integer) ext.get("isPush");
        }
        if (ext.containsKey("id")) {
            String ids = (String) ext.get("id");
            this.id = ids;
            
        }
        setContentView(R.layout.activity_explore_detail_layout);
        title_right_iv = (ImageView) findViewById(R.id.title_right_iv);
        title_right_iv.setVisibility(View.VISIBLE);
        title_right_iv.setImageResource(R.drawable.icon_more_dynamic);
        title_right_iv.setOnClickListener(this);    
    }

    /**
     * Fetches the list of report reasons before showing any dialog, even when the author will only
     * see the delete confirmation. On success it stores the list in reList and calls
     * deleteOrJubao. On failure it only hides the progress bar.
     */
    private void initReportData() {
        mProgressBar.show();
        reportTypeListTask = new ReportTypeListTask(
                new OnPostResultListener<ReportList>() {

                    @Override
                    public void onPostResult(ReportList result) {

                        mProgressBar.dismiss();
                        if (result != null && "1".equals(result.result)) {
                            reList = result.list;
                            deleteOrJubao();
                        }

                    }
                });
        reportTypeListTask.execute(UriUtil.reportTypeListService(4));
    }

    /**
     * An empty placeholder view is returned, so the base list shows no separate empty view.
     * Emptiness is shown instead through tv_no_data inside the header in loadFinished.
     */
    @Override
    protected View initNoDataView() {
        return new View(this);
    }

    /**
     * Wires the title bar and the comment input, then inflates the question header and adds it to
     * the list. It must run before any list data arrives, because loadFinished reads headView, and
     * the header makes every real list row sit one position after its data index.
     */
    private void initHeadView() {
        RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.common_title_layout);
        titleLayout.findViewById(R.id.title_left_icon).setOnClickListener(this);
        ((TextView) titleLayout.findViewById(R.id.title_center_text))
                .setText("问题详情");
        et_comment = (EditText) findViewById(R.id.et_comment);
        et_comment.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                    KeyEvent event) {
                // 6 is EditorInfo.IME_ACTION_DONE, so only the keyboard's done key submits.
                // Returning false at the end lets the keyboard carry on with its usual handling of
                // the action.
                if (actionId == 6) {
                    if (MyApplication.getInstance().sharedPreferencesFactory
                            .isLogin()) {
                        String comment = et_comment.getText().toString().trim();
                        // All spaces are removed, inner ones too, so "good dog" is sent as
                        // "gooddog". A comment made only of spaces becomes empty and is not sent.
                        comment = comment.replace(" ", "");
                        if (isComment) {
                            if (!Tools.isEmpty(comment)) {
                                // 去给问题评论
                                if (question == null) {
                                    return false;
                                }
                                commitHelpCommentTask = new CommitHelpCommentTask(
                                        new OnPostResultListener<BaseEntity>() {

                                            @Override
                                            public void onPostResult(
                                                    BaseEntity result) {
                                                mProgressBar.dismiss();
                                                if (result != null
                                                        && "1".equals(result.result)) {
                                                    et_comment.setText("");
                                                    // The shown count grows by one per post, for
                                                    // example 5 becomes "6". The stored commentCount is
                                                    // raised too, and onRefresh reloads only the list,
                                                    // not the header.
                                                    tvCommentCount.setText(""
                                                            + (++question.commentCount));
                                                    // A toast shows earned points only when the server
                                                    // reports a positive addIntegral, for example "+5".
                                                    if (result.addIntegral > 0) {
                                                        ToastUtil
                                                                .toastImg("+"
                                                                        + result.addIntegral);
                                                    }
                                                    // onRefresh reloads the comment list so the new
                                                    // comment appears.
                                                    onRefresh();
                                                } else {
                                                    ToastUtil
                                                            .toast(result == null ? "error"
                                                                    : result.message);
                                                }
                                            }
                                        });
                                mProgressBar.show();
                                commitHelpCommentTask
                                        .execute(UriUtil
                                                .sendHelpCommend(
                                                        Integer.parseInt(question.id),
                                                        MyApplication
                                                                .getInstance()
                                                                .sharedPreferencesFactory
                                                                .getUser().id,
                                                        question.user.id,
                                                        comment.trim()));
                            }
                        } else {
                            // Reply mode uses the fields stored by onRealItemClick. The question's
                            // comment count in the header is not changed here.
                            if (!isComment) {
                                commitCommentHelpComment = new CommitCommentHelpCommentTask(
                                        new OnPostResultListener<BaseEntity>() {

                                            @Override
                                            public void onPostResult(
                                                    BaseEntity result) {
                                                mProgressBar.dismiss();
                                                if (result != null
                                                        && "1".equals(result.result)) {
                                                    et_comment.setText("");
                                                    onRefresh();
                                                } else {
                                                    ToastUtil
                                                            .toast(result == null ? "error"
                                                                    : result.message);
                                                }
                                            }
                                        });
                                mProgressBar.show();
                                commitCommentHelpComment
                                        .execute(UriUtil
                                                .sendCommentHelpComment(
                                                        Integer.parseInt(cHelpcId),
                                                        comment,
                                                        reContent,
                                                        Integer.parseInt(question.id),
                                                        MyApplication
                                                                .getInstance()
                                                                .sharedPreferencesFactory
                                                                .getUser().id,
                                                        commentId));
                            }

                        }
                    } else {
                        // A guest is sent to the login screen, and the typed text is left in the
                        // box.
                        goToOthers(LoginRegisterActivity.class);
                    }
                }
                return false;
            }
        });

        headView = View.inflate(this, R.layout.head_explore_detail_info, null);
        iv_user_photo = (VipHeaderView) headView.findViewById(R.id.iv_user_photo);
        tv_user_name = (TextView) headView.findViewById(R.id.tv_user_name);
        tv_user_level = (TextView) headView.findViewById(R.id.tv_user_level);
        tv_date = (TextView) headView.findViewById(R.id.tv_date);
        tv_content = (TextView) headView.findViewById(R.id.tv_content);
        ll_pic_container = (LinearLayout) headView
                .findViewById(R.id.ll_pic_container);
        help_type = (TextView) headView.findViewById(R.id.tv_agreeCount);
        tvCommentCount = (TextView) headView.findViewById(R.id.tv_commentCount);
        // The header occupies list position 0, which is why onRealItemClick subtracts one.
        mAdapterView.addHeaderView(headView);
    }

    /**
     * Uses restartLoader rather than initLoader, so each call starts a fresh load for the current
     * page index instead of reusing an earlier result.
     */
    @Override
    protected void getDatas() {
        Bundle bundle = new Bundle();
        bundle.putInt("pageIndex", getPageIndex());
        getSupportLoaderManager().restartLoader(0, bundle, this);
    }

    /**
     * Total pages are reset to 0 first, so a failed or non-"1" response leaves no further pages to
     * load. A successful response with pageTotal 3 sets 3, and its comments, or an empty list if
     * questionCommendList is null, are passed to setDatas.
     */
    @Override
    protected void loadFinished(int action, ExploreListBean result) {
        ArrayList<ExploreQuestionCommendModel> data = new ArrayList<ExploreQuestionCommendModel>();
        setTotalPages(0);
        if (result != null && "1".equals(result.result)) {
            if (result.questionCommendList != null) {
                data.addAll(result.questionCommendList);
            }
            setTotalPages(result.pageTotal);
        }
        setDatas(data);
        // The "no data" text lives inside the header, so the question stays visible while it says
        // there are no comments.
        if (data.size() == 0) {
            headView.findViewById(R.id.tv_no_data).setVisibility(View.VISIBLE);
        } else {
            headView.findViewById(R.id.tv_no_data).setVisibility(View.GONE);
        }
    }

    /**
     * A null bundle falls back to page 1. Otherwise the page index comes from getDatas.
     */
    @Override
    public Loader<ExploreListBean> onCreateLoader(int arg0, Bundle bundle) {
        int i = 1;
        if (bundle != null) {
            i = bundle.getInt("pageIndex");
        }
        return new ExploreCommentListLoader(this,
                UriUtil.getExploreDetailCommentList(id, i), BaseParams
                        .getInstance().getBaseParams());
    }

    @Override
    protected void initIntentData(Bundle bundle) {
        if (bundle != null) {
            id = bundle.getString("data");
        }
    }

    /**
     * Routes clicks from the title icons, the header images and the author's avatar. Each header
     * image carries the id help_small_img and its index as a tag, both set in addContainer.
     */
    @Override
    public void onClick(View v) {
        int vId = v.getId();
        Bundle bundle = new Bundle();
        switch (vId) {
        case R.id.title_left_icon:
            // exitPushActivity runs before finish when the screen came from a push, the same as in
            // onBackPressed.
            if (isPush == 1) {
                exitPushActivity();
            }
            finish();
            break;
        case R.id.help_small_img:
            // The full comma-separated photo list is rebuilt on every tap. The tapped image's
            // index opens the gallery on that picture, so with "a,b,c" tapping the second image
            // sends pageIndex 1.
            String[] arrs = question.photoSrc.split(",");
            photoUrls = new ArrayList<String>();
            for (int k = 0; k < arrs.length; k++) {
                photoUrls.add(arrs[k]);
            }
            int position = (Integer) v.getTag();
            bundle.putInt("pageIndex", position);
            bundle.putStringArrayList("data", photoUrls);
            goToOthers(GalleryActivity.class, bundle);
            break;
        case R.id.iv_user_photo:// 查看该用户的动态
            // This listener is attached only after the detail request returns a question with a
            // user, so question.user is set when this runs.
            bundle.putInt("data", question.user.id);
            goToOthers(UserDynamicActivity.class,bundle);
            break;
        case R.id.title_right_iv:
            // The menu needs question, both to decide between reporting and deleting and to build
            // either request.
            if (question != null) {
                initReportData();
            }
            break;

        default:
            break;
        }
    }

    /**
     * Runs after onCreate has set the layout, so the views initHeadView looks up exist. The detail
     * request is started here once, while comment pages load separately through getDatas.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        initHeadView();
        // 联网获取探索问题信息
        exploreDetailTask = new ExploreDetailTask(
                new OnPostResultListener<ExploreListBean>() {

                    @Override
                    public void onPostResult(ExploreListBean result) {
                        mProgressBar.dismiss();
                        if (result != null && "1".equals(result.result)) {
                            new ExploreListBean();
                            refreshHeaderView(headView, result);
                            // The avatar becomes clickable only when the first question has a
                            // user, which keeps the profile click in onClick from using a missing
                            // user.
                            if (result.questionList.get(0) != null
                                    && result.questionList.get(0).user != null) {
                                iv_user_photo.setOnClickListener(HelpDetailActivity.this);
                            }
                        }
                    }
                });
        exploreDetailTask.execute(UriUtil.getExploreById(id));
    }

    /**
     * Cancels every stored task so none of their callbacks touch views after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        if (exploreDetailTask != null) {
            exploreDetailTask.cancel(true);
        }
        if (commitHelpCommentTask != null) {
            commitHelpCommentTask.cancel(true);
        }
        if (commitCommentHelpComment != null) {
            commitCommentHelpComment.cancel(true);
        }
        if (reportTypeListTask != null) {
            reportTypeListTask.cancel(true);
        }
        if (reportTask != null) {
            reportTask.cancel(true);
        }

        super.onDestroy();
    }

    /**
     * realPosition counts the header as 0, so i is the data index, and the header itself gives -1
     * and is ignored. Tapping one of your own comments does nothing; any other comment switches
     * the input to reply mode with a "回复 name" (reply to name) hint and opens the keyboard.
     */
    @Override
    public void onRealItemClick(AdapterView<?> arg0, View arg1,
            int realPosition, long arg3) {
        int i = realPosition - 1;
        if (i != -1) {
            ExploreQuestionCommendModel item = getItems().get(i);
            if (item.answer.id != MyApplication.getInstance().sharedPreferencesFactory
                    .getUser().id) {
                commentId = item.answer.id;
                reContent = item.content;
                cHelpcId = item.id;
                et_comment.setText("");
                et_comment.setHint("回复 " + item.answer.name);
                et_comment.requestFocus();
                isComment = false;
                showInputWindow(et_comment);
            }
        }
    }

    /**
     * 刷新头部的内容
     * 
     * @param result
     */
    private void refreshHeaderView(View headView, ExploreListBean result) {
        // Only the first question in the response is used, and it becomes the shared question that
        // the other handlers read.
        question = result.questionList.get(0);
        imageLoader.displayImage(question.user.headPic,
                iv_user_photo.getHeaderView(),
                BitmapHelp.getDisplayImageOptions(R.drawable.touxiang_default));
        iv_user_photo.setVipLevel(question.vipType);// 设置是否为VIP
        tv_user_name.setText(question.user.name);
        // Level ranges choose the badge: up to 10 gives icon_lv_1, 11 to 20 icon_lv_2 and so on up
        // to 50. For example, level 25 shows icon_lv_3 with the text "Lv.25".
        int level = question.user.level;
        if(level <= 10){
            tv_user_level.setBackgroundResource(R.drawable.icon_lv_1);
        }
        else if(level > 10 && level <= 20){
            tv_user_level.setBackgroundResource(R.drawable.icon_lv_2);
        }
        else if(level > 20 && level <= 30){
            tv_user_level.setBackgroundResource(R.drawable.icon_lv_3);
        }
        else if(level > 30 && level <= 40){
            tv_user_level.setBackgroundResource(R.drawable.icon_lv_4);
        }
        else if(level > 40 && level <= 50){
            tv_user_level.setBackgroundResource(R.drawable.icon_lv_5);
        }
        tv_user_level.setText("Lv."+level);
        // addTime is parsed as epoch milliseconds and formatted as "yyyy-MM-dd kk:mm:ss", where kk
        // is the 1 to 24 hour in Android's DateFormat. The result is passed to TimeUtil.jsTime for
        // the shown text.
        tv_date.setText(TimeUtil.jsTime(
                DateFormat.format("yyyy-MM-dd kk:mm:ss",
                        Long.parseLong(question.addTime)) + "", this));
        tv_content.setText(question.content);

        arrayList = new ArrayList<String>();

        // With no photos the empty arrayList is passed, so addContainer only clears the container.
        if (!Tools.isEmpty(question.photoSrc)) {
            // 循环添加数据
            String[] urls = question.photoSrc.split(",");
            addContainer(Arrays.asList(urls), ll_pic_container);
        } else {
            addContainer(arrayList, ll_pic_container);
        }
        // Maps helpType to its category label: 1 dog training, 2 medical, 3 nutrition, and any
        // other value "other".
        if (question.helpType == 1) {
            help_type.setText("训犬");
        } else if (question.helpType == 2) {
            help_type.setText("医疗");
        } else if (question.helpType == 3) {
            help_type.setText("营养");
        } else {
            help_type.setText("其他");
        }
        tvCommentCount.setText("" + question.commentCount);
    }

    /**
     * 将数据加载到网格容器中,注意这里是没有网格功能的,只是模拟的
     * 
     * @param ll_pic_container
     */
    private void addContainer(List<String> photoList,
            LinearLayout ll_pic_container) {
        // Old rows are removed first, so a repeated header refresh does not stack images.
        ll_pic_container.removeAllViews();
        if (photoList.size() > 0 && photoList.size() <= 3) {
            View row1 = View.inflate(this, R.layout.dynamic_img_row, null);
            ll_pic_container.addView(row1);
            for (int i = 0; i < photoList.size(); i++) {
                switch (i) {
                case 0:
                    // The rows are freshly inflated each call, so iv_1 to iv_3 can still be found
                    // even though each view's id is then replaced with help_small_img.
                    ImageView iv1 = (ImageView) row1.findViewById(R.id.iv_1);
                    iv1.setId(R.id.help_small_img);
                    iv1.setTag(i);
                    iv1.setOnClickListener(this);
                    iv1.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(photoList.get(i), iv1,
                            BitmapHelp.getDisplayImageOptions(R.drawable.bg_dafualt_nearby));
                    break;
                case 1:
                    ImageView iv2 = (ImageView) row1.findViewById(R.id.iv_2);
                    iv2.setId(R.id.help_small_img);
                    iv2.setTag(i);
                    iv2.setOnClickListener(this);
                    iv2.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(photoList.get(i), iv2,
                            BitmapHelp.getDisplayImageOptions(R.drawable.bg_dafualt_nearby));
                    break;
                case 2:
                    ImageView iv3 = (ImageView) row1.findViewById(R.id.iv_3);
                    iv3.setId(R.id.help_small_img);
                    iv3.setTag(i);
                    iv3.setOnClickListener(this);
                    iv3.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(photoList.get(i), iv3,
                            BitmapHelp.getDisplayImageOptions(R.drawable.bg_dafualt_nearby));
                    break;
                }
            }
        } else if (photoList.size() > 3) {
            View row1 = View.inflate(this, R.layout.dynamic_img_row, null);
            View row2 = View.inflate(this, R.layout.dynamic_img_row, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, DensityUtil.dip2px(this, 10), 0, 0);
            ll_pic_container.addView(row1);
            // Only the second row gets the margin params, which separates it from the first row.
            ll_pic_container.addView(row2, params);
            for (int i = 0; i < photoList.size(); i++) {
                switch (i) {
                case 0:
                    ImageView iv1 = (ImageView) row1.findViewById(R.id.iv_1);
                    iv1.setId(R.id.help_small_img);
                    iv1.setTag(i);
                    iv1.setOnClickListener(this);
                    iv1.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(photoList.get(i), iv1,
                            BitmapHelp.getDisplayImageOptions(R.drawable.bg_dafualt_nearby));
                    break;
                case 1:
                    ImageView iv2 = (ImageView) row1.findViewById(R.id.iv_2);
                    iv2.setId(R.id.help_small_img);
                    iv2.setTag(i);
                    iv2.setOnClickListener(this);
                    iv2.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(photoList.get(i), iv2,
                            BitmapHelp.getDisplayImageOptions(R.drawable.bg_dafualt_nearby));
                    break;
                case 2:
                    ImageView iv3 = (ImageView) row1.findViewById(R.id.iv_3);
                    iv3.setId(R.id.help_small_img);
                    iv3.setTag(i);
                    iv3.setOnClickListener(this);
                    iv3.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(photoList.get(i), iv3,
                            BitmapHelp.getDisplayImageOptions(R.drawable.bg_dafualt_nearby));
                    break;
                case 3:
                    // Indexes 3 to 5 reuse the same three slots, this time in the second row.
                    ImageView iv4 = (ImageView) row2.findViewById(R.id.iv_1);
                    iv4.setId(R.id.help_small_img);
                    iv4.setTag(i);
                    iv4.setOnClickListener(this);
                    iv4.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(photoList.get(i), iv4,
                            BitmapHelp.getDisplayImageOptions(R.drawable.bg_dafualt_nearby));
                    break;
                case 4:
                    ImageView iv5 = (ImageView) row2.findViewById(R.id.iv_2);
                    iv5.setId(R.id.help_small_img);
                    iv5.setTag(i);
                    iv5.setOnClickListener(this);
                    iv5.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(photoList.get(i), iv5,
                            BitmapHelp.getDisplayImageOptions(R.drawable.bg_dafualt_nearby));
                    break;
                case 5:
                    ImageView iv6 = (ImageView) row2.findViewById(R.id.iv_3);
                    iv6.setId(R.id.help_small_img);
                    iv6.setTag(i);
                    iv6.setOnClickListener(this);
                    iv6.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(photoList.get(i), iv6,
                            BitmapHelp.getDisplayImageOptions(R.drawable.bg_dafualt_nearby));
                    break;
                }
            }
        }
    }

    /**
     * Item callbacks come from ExploreCommentAdapter. Only a tap on a commenter's avatar is
     * handled, and it opens that user's profile.
     */
    @Override
    public void onItemClick(int position, ExploreQuestionCommendModel item,
            View v) {
        switch (v.getId()) {
        case R.id.show_detail_comment_headimg:// 查看跟帖人的动态
            Bundle bundle = new Bundle();
            bundle.putInt("data", item.answer.id);
            goToOthers(UserDynamicActivity.class,bundle);
            break;

        default:
            break;
        }
        
    }
    
    /**
     * Report reasons from ReportTypeListTask. deleteOrJubao copies their text and ids into the
     * parallel arrays arrs and types, so the index of a chosen reason picks both.
     */
    private List<ReportList.Report> reList;
    private String[] arrs;
    private String[] types;
    private ReportHelpTask reportTask;
    private ReportTypeListTask reportTypeListTask;
    /**
     * 删除或举报该问题的方法
     */
    private void deleteOrJubao(){
        // The list task has already delivered its result, so cancelling it here only ends its
        // reference.
        if(reportTypeListTask != null){
            reportTypeListTask.cancel(true);
        }
        if (!isMyDynamic()) {
            if(reList.size() > 0 ){
                arrs = new String[reList.size()];
                types = new String[reList.size()];
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("选择举报理由");
            for (int i = 0; i < reList.size(); i++) {
                arrs[i] = reList.get(i).content;
                types[i] = reList.get(i).id + "";
            }
            builder.setItems(arrs, new DialogInterface.OnClickListener(){

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    reportTask = new ReportHelpTask(new OnPostResultListener<BaseEntity>(){

                        @Override
                        public void onPostResult(BaseEntity result) {
                            if(result!=null && "1".equals(result.result)){
                                    ToastUtil.toast("我们已收到您的举报信息,将尽快核实处理,感谢您的支持,狗狗去哪儿将做到更好");
                            }else{
                                ToastUtil.toast(result==null ? "error" : result.message);
                            }
                        }
                        
                    });
                    // which is the tapped row, so types[which] and arrs[which] are the id and text
                    // of the same reason.
                    reportTask.execute(UriUtil.saveQuestionReport(MyApplication.getInstance().sharedPreferencesFactory.getUser().id,Integer.parseInt(question.id), types[which], arrs[which]));
                }
            });
            
            builder.setNegativeButton("取消", null);
            builder.show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("删除确认");
            builder.setMessage("您确定删除该条问题吗?");
            builder.setNegativeButton("取消", null);
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,int which) {
                                dialog.dismiss();
                                DeleteQuestionTask reportHelp = new DeleteQuestionTask(new OnPostResultListener<ExploreListBean>(){

                                    @Override
                                    public void onPostResult(ExploreListBean result) {
                                        mProgressBar.dismiss();
                                        if(result!=null && "1".equals(result.result)){
                                            ToastUtil.toast("删除成功");
                                            // After a successful delete the question no longer
                                            // exists, so the screen returns to HelpListActivity
                                            // instead of staying open.
                                            upToHome(HelpListActivity.class);
                                        }else{
                                            ToastUtil.toast(result==null ? "error" : result.message);
                                        }
                                    }
        
                                });
                                mProgressBar.show();
                                reportHelp.execute(UriUtil.deleteQuestion(Integer.parseInt(question.id),MyApplication.getInstance().sharedPreferencesFactory.getUser().id));
                        }
                    });
            builder.show();

        
        }
    
    }
    
    /**
     * True only when someone is logged in and their id matches the question author's id. With no
     * logged-in user it returns false, and the report dialog is shown.
     */
    private boolean isMyDynamic(){
        return MyApplication.getInstance().sharedPreferencesFactory.getUser()!=null && MyApplication.getInstance().sharedPreferencesFactory.getUser().id == question.user.id;
    }
    
    /**
     * Calls exitPushActivity first when the screen was opened from a push, then continues with the
     * normal back handling.
     */
    @Override
    public void onBackPressed() {
            if (isPush == 1) {
                exitPushActivity();
            }
                super.onBackPressed();
    }

}
