/*
 * Shows one feed post with its author header, photos or video cover, tags, like avatars and a
 * paged comment list, and lets the user comment, reply, like, follow, share, report or delete.
 * onPostCreate adds the header and calls loadDynamicDetail; when that response arrives it stores
 * dynamicInfo, fills the header and calls onRefresh, which drives getDatas, onCreateLoader and
 * loadFinished for the comments. Every write action is a task whose result callback updates
 * dynamicInfo and the header in place, then posts an EventBus event so other screens can update
 * the same post. Most actions first check that the user is logged in and has completed their
 * profile.
 */
package com.cn.calralor.android.dynamic;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.adapter.AgreedAdapter;
import com.cn.calralor.adapter.GeneralImageViewAdapter;
import com.cn.calralor.android.chat.ui.ChatActivity;
import com.cn.calralor.android.dynamic.adapter.DynamicCommentAdapter;
import com.cn.calralor.android.dynamic.entity.Dynamic;
import com.cn.calralor.android.dynamic.entity.DynamicListRes;
import com.cn.calralor.android.me.UserDynamicActivity;
import com.cn.calralor.android.register.LoginRegisterActivity;
import com.cn.calralor.android.topic.TopicDynamicActivity;
import com.cn.calralor.base.BaseListActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.dialog.SharePopupWindow;
import com.cn.calralor.dialog.ToComplateInfoDialog;
import com.cn.calralor.entity.Agree;
import com.cn.calralor.entity.AgreeBackModel;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.entity.Comment;
import com.cn.calralor.entity.CommentDynamicReq;
import com.cn.calralor.entity.CommentListModel;
import com.cn.calralor.entity.FansModel;
import com.cn.calralor.entity.User;
import com.cn.calralor.event.RefreshDynamic4Follow;
import com.cn.calralor.event.RefreshDynamicItem;
import com.cn.calralor.itf.base.OnItemClickListener;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.CommentListLoader;
import com.cn.calralor.loader.CommitAgreeTask;
import com.cn.calralor.loader.CommitDynamicCommentTask;
import com.cn.calralor.loader.DeleteDynamicTask;
import com.cn.calralor.loader.DynamicDetailTask;
import com.cn.calralor.loader.FollowTask;
import com.cn.calralor.loader.JubaoDynamicTask;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.view.DynamicFlowLayout;
import com.cn.calralor.view.ExpandableTV;
import com.cn.calralor.view.MostGridView;
import com.cn.calralor.view.UserLevelView;
import com.cn.calralor.view.VipHeaderView;
import com.cn.calralor.view.refresh.base.PullToRefreshBase;
import com.cn.brivirix.recorder.FFmpegPreviewActivity;
import com.nineoldandroids.animation.ObjectAnimator;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The generic arguments tie the base list to Comment rows loaded as CommentListModel pages;
 * implementing OnItemClickListener lets DynamicCommentAdapter report taps inside a row back
 * through onItemChildClick.
 */
public class DynamicDetailActivity extends BaseListActivity<Comment, CommentListModel> implements OnItemClickListener<Comment> {
    MostGridView gvPhotos;
    DynamicFlowLayout labelsView;

    private TextView tvSend;
    VipHeaderView ivHead;
    ImageView ivAgree;
    TextView tvUserName, tvTopicTitle, tvSeeNum;
    ExpandableTV tvContent;
    private TextView tvCommentNum, tvAgreeNum, tvDoFirst;
    /**
     * id is the post being shown; commentId and comment2UserId are the target of the next comment,
     * where commentId 0 means a top-level comment addressed to the post's author.
     */
    private int id, commentId, comment2UserId;
    /**
     * isShowInPut opens the keyboard with a reply hint as soon as the detail has loaded.
     */
    private boolean isShowInPut, isTopic;
    private MostGridView gvAgree;
    private TextView tvFollow;
    private Dynamic dynamicInfo;
    /**
     * Set to 1 by the "isPush" extra; the back paths then call exitPushActivity before closing.
     */
    private Integer isPush = 0;
    /**
     * Position of this post in the caller's list, sent in every RefreshDynamicItem event so the
     * receiver knows which row to update or remove.
     */
    private int itemPosition;
    /**
     * Action views of whichever comment row is currently expanded; onItemClick re-points them at
     * each click so hideView can close the previous row.
     */
    private TextView tvContectUser, tvDeleteOrReport;
    private LinearLayout llreComment;
    private EditText etComment;
    /**
     * Index into getItems() of the expanded comment row, or -1 when none is open; a second tap on
     * the same row collapses it.
     */
    private int lastClickItem = -1;
    private CommitDynamicCommentTask commitDynamicCommentTask;
    private DynamicDetailTask dynamicDetailTask;
    private FollowTask followTask;
    private DeleteDynamicTask deleteDynamicTask;
    private DeleteDynamicTask deleteCommentTask;
    private CommitAgreeTask commitAgreeTask;
    private AgreedAdapter agreedAdapter;
    private DynamicCommentAdapter dynamicCommentAdapter;
    private JubaoDynamicTask reportTask;
    UserLevelView userLevelView;

    /**
     * about the intent
     */
    @Override
    protected void initIntentData(Bundle savedInstanceState) {
        // Restores id, the keyboard flag, itemPosition and isTopic only from a saved state bundle;
        // a fresh launch keeps the defaults here and gets its id from the intent in onCreate.
        if (savedInstanceState != null) {
            id = savedInstanceState.getInt("data");
            isShowInPut = savedInstanceState.getBoolean("type", false);
            itemPosition = savedInstanceState.getInt("itemPosition", -1);
            isTopic = savedInstanceState.getBoolean("isTopic", false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Intent extras run after initIntentData, so an "id" extra here replaces any id restored
        // from saved state.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("isPush")) {
            isPush = (Integer) bundle.get("isPush");

        }
        if (bundle != null && bundle.containsKey("id")) {
            id = (Integer) bundle.get("id");
        }
        setContentView(R.layout.activity_dynamic_detail);
        ImageView ivRight = (ImageView) findViewById(R.id.title_right_iv);
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setImageResource(R.drawable.icon_more_hollow_new);
        ivRight.setOnClickListener(this);
        findViewById(R.id.title_left_icon).setOnClickListener(this);

        etComment = (EditText) findViewById(R.id.et_comment);
        etComment.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send button turns gray while the field is empty and pink once it holds text;
                // tvSend is assigned further down, but this listener only runs after the user
                // types.
                if (TextUtils.isEmpty(etComment.getText().toString())) {
                    tvSend.setTextColor(UIUtils.getColor(R.color.gray_light));
                } else {
                    tvSend.setTextColor(UIUtils.getColor(R.color.pink));
                }
            }
        });
        // This click handler only matters while the field is not focusable: users who are logged
        // out or have an incomplete profile are sent to log in or complete their profile instead
        // of getting the keyboard.
        etComment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!spManager.isLogin()) {
                    goToOthers(LoginRegisterActivity.class);
                } else if (!spManager.isInfoCompleted()) {
                    new ToComplateInfoDialog(getThisActivity()).show();
                } else {
                    etComment.setFocusable(true);
                    showInputWindow(etComment);
                }
            }
        });
        ((TextView) findViewById(R.id.title_center_text)).setText("详情");
        tvSend = (TextView) findViewById(R.id.tv_send);
        tvSend.setOnClickListener(this);
        MobclickAgent.onEvent(getThisActivity(), "dynamic_details");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputed on every resume so that, after the user completes their profile elsewhere and
        // returns, taps on the field go straight to the keyboard.
        etComment.setFocusable(spManager.isInfoCompleted());
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Pull-to-refresh is disabled; both the detail and the comments are loaded only by the
        // calls below and after posting or deleting.
        mAdapterViewBase.setMode(PullToRefreshBase.Mode.DISABLED);
        mAdapterView.setHeaderDividersEnabled(false);
        mAdapterView.setFooterDividersEnabled(false);
        // 添加头部
        initHeaderView();
        // The header must be in the list before the detail arrives, because fillHeaderView writes
        // into views that initHeaderView looks up.
        loadDynamicDetail();
    }

    /**
     * Inflates the header layout, looks up its views into fields and adds it as a list header; it
     * shows nothing until fillHeaderView runs with loaded data.
     */
    private void initHeaderView() {
        View headerLayout = View.inflate(this, R.layout.head_activity_dynamic_detail, null);
        ImageView ivCommentHead = (ImageView) findViewById(R.id.iv_heard_dynamic_detail);
        if (spManager.isLogin()) {
            User user = spManager.getUser();
            if (user != null && !TextUtils.isEmpty(user.headPic)) {
                ivCommentHead.setVisibility(View.VISIBLE);
                ImageLoader.displayImage(getThisActivity(), user.headPic, ivCommentHead);
            }
        }
        ivHead = (VipHeaderView) headerLayout.findViewById(R.id.iv_user_photo);
        tvUserName = (TextView) headerLayout.findViewById(R.id.tv_user_name);
        userLevelView = (UserLevelView) headerLayout.findViewById(R.id.tv_user_level);
        tvContent = (ExpandableTV) headerLayout.findViewById(R.id.tv_content);
        tvTopicTitle = (TextView) headerLayout.findViewById(R.id.tv_topic_title);
        tvSeeNum = (TextView) headerLayout.findViewById(R.id.tv_see_num_item_dynamic);
        gvPhotos = (MostGridView) headerLayout.findViewById(R.id.gv_item_dynamic);
        labelsView = (DynamicFlowLayout) headerLayout.findViewById(R.id.labels_item_dynamic);
        tvCommentNum = (TextView) headerLayout.findViewById(R.id.tv_comment_num_item_dynamic);
        tvAgreeNum = (TextView) headerLayout.findViewById(R.id.tv_zan_num_item_dynamic);
        tvDoFirst = (TextView) headerLayout.findViewById(R.id.tv_first_comment);
        ivAgree = (ImageView) headerLayout.findViewById(R.id.iv_zan_num_item_dynamic);

        // Adding the header shifts every comment down in the list, which is why onItemClick
        // subtracts an offset from the clicked position.
        mAdapterView.addHeaderView(headerLayout);
        gvAgree = (MostGridView) headerLayout.findViewById(R.id.gv_agree);
        tvFollow = (TextView) headerLayout.findViewById(R.id.tv_follow);
        ivAgree.setOnClickListener(this);
        ivHead.setOnClickListener(this);
        findViewById(R.id.ll_comment_num_item_dynamic).setOnClickListener(this);
        findViewById(R.id.ll_zan_num_item_dynamic).setOnClickListener(this);
    }

    /**
     * Called with dynamicInfo and item pointing to the same object (see loadDynamicDetail), so the
     * two names read the same post data.
     */
    private void fillHeaderView(final Dynamic item, List<Agree> agreeList) {

        // agreed 0 shows the hollow like icon; any other value shows the solid one.
        if (dynamicInfo.agreed == 0) {
            ivAgree.setImageResource(R.drawable.icon_zan_hollow);
        } else {
            ivAgree.setImageResource(R.drawable.icon_zan_solid);
        }

        ivAgree.setOnClickListener(this);

        ImageLoader.displayImage(getThisActivity(), item.dynamicUserPic, ivHead.getHeaderView());

        ivHead.setVipLevel(item.vipType);
        tvUserName.setText(item.dynamicUserName);
        // Zero counts show a label ("comment" / "like") instead of the number 0.
        tvCommentNum.setText(item.commentCount > 0 ? (item.commentCount + "") : "评论");
        tvAgreeNum.setText(item.agreeCount > 0 ? (item.agreeCount + "") : "赞");

        userLevelView.setUserLevel(item.level);
        tvContent.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(item.content)) {
            tvContent.setVisibility(View.GONE);
            tvTopicTitle.setVisibility(View.GONE);
        } else {
            // topicLocation holds "start,end" offsets into content; a topic title is shown only
            // when the topic begins the text. For "0,5" the first five characters become a
            // clickable title that opens that topic's list; for "3,8" or a value without a comma
            // the title is hidden.
            if (!TextUtils.isEmpty(item.topicLocation) && item.topicLocation.split(",").length > 1) {
                int start = Integer.parseInt(item.topicLocation.split(",")[0]);
                int end = Integer.parseInt(item.topicLocation.split(",")[1]);
                if (start == 0 && end > 0) {
                    tvTopicTitle.setVisibility(View.VISIBLE);
                    tvTopicTitle.setTextColor(item.getTopicColor());
                    tvTopicTitle.setText(item.content.substring(start, end));
                    tvTopicTitle.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Bundle b = new Bundle();
                            b.putString("id", item.topicId);
                            goToOthers(TopicDynamicActivity.class, b);
                        }
                    });
                } else {
                    tvTopicTitle.setVisibility(View.GONE);
                }
            } else {
                tvTopicTitle.setVisibility(View.GONE);
            }
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(item.content, item);
        }
        // The follow button appears only for an author the viewer does not follow and who is not
        // the viewer; otherwise the browse count takes its place.
        if (item.followed == 0 && item.dynamicUserId != spManager.getUser().id) {
            tvSeeNum.setVisibility(View.GONE);
            tvFollow.setVisibility(View.VISIBLE);
            tvFollow.setOnClickListener(this);
        } else {
            tvFollow.setVisibility(View.GONE);
            if (item.browseCount > 0) {
                String countStr;
                // Counts below 10000 are shown as-is, e.g. 9999 gives "9999次浏览"; larger counts are
                // shown in units of ten thousand, so 12345 becomes 1.2345 and formats to
                // "1.23万次浏览".
                if (item.browseCount < 10000) {
                    countStr = item.browseCount + "次浏览";
                } else {
                    DecimalFormat df = new DecimalFormat("#.##");
                    countStr = df.format(item.browseCount / 10000.0) + "万次浏览";
                }
                tvSeeNum.setText(countStr);
                tvSeeNum.setVisibility(View.VISIBLE);
            } else {
                tvSeeNum.setVisibility(View.GONE);
            }
        }
        List<String> dynamicPhotos = new ArrayList<String>();
        // A video post shows only its cover in a single column; a photo post uses 2 columns for
        // one or two photos and 3 columns for three or more.
        if (!TextUtils.isEmpty(item.videoPicture)) {
            dynamicPhotos.add(item.videoPicture);
            gvPhotos.setNumColumns(1);
        } else {
            dynamicPhotos.addAll(item.photo320);
            gvPhotos.setNumColumns(dynamicPhotos.size() < 3 ? 2 : 3);
        }
        gvPhotos.setAdapter(new GeneralImageViewAdapter(this, dynamicPhotos, !TextUtils.isEmpty(item.videoPicture)));
        gvPhotos.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a video cover opens the video preview with the first photoList entry as
                // its path; tapping a photo opens the gallery at the tapped index over the full
                // photoList.
                Bundle b = new Bundle();
                if (!TextUtils.isEmpty(item.videoPicture)) {
                    b.putString("path", item.photoList.get(0));
                    b.putString("imagePath", item.videoPicture);
                    goToOthers(FFmpegPreviewActivity.class, b);
                } else {
                    b.putInt("pageIndex", position);
                    b.putStringArrayList("data", item.photoList);
                    goToOthers(GalleryActivity.class, b);
                }
            }
        });
        // The tag container is cleared before setDatas so a refill does not stack old tags.
        if (item.tag != null && item.tag.length > 0) {
            labelsView.setVisibility(View.VISIBLE);
            labelsView.removeAllViews();
            labelsView.setDatas(item.tag);
        } else {
            labelsView.setVisibility(View.GONE);
        }

        agreedAdapter = new AgreedAdapter(this, agreeList, item.agreeCount);
        gvAgree.setAdapter(agreedAdapter);
        if (agreeList != null && agreeList.size() > 0) {
            gvAgree.setVisibility(View.VISIBLE);
            gvAgree.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Bundle b = new Bundle();

                    // The 9th cell onward, or a cell beyond the adapter's items, opens the full
                    // like list for this post; earlier cells open the profile of the user who
                    // liked it.
                    if (position >= 8 || position >= agreedAdapter.getCount()) {
                        b.putInt("data", dynamicInfo.id);
                        goToOthers(AgreeListActivity.class, b);
                    } else {
                        b.putInt("data", agreedAdapter.getItem(position).userId);
                        goToOthers(UserDynamicActivity.class, b);
                    }
                }
            });
        }
        ivHead.setOnClickListener(this);

        // By default a new comment is addressed to the post's author; a reply from a comment row
        // later replaces this, and a successful send resets it.
        comment2UserId = dynamicInfo.dynamicUserId;
        // The keyboard only opens when the profile is complete; otherwise the hint stays unchanged
        // and nothing is focused.
        if (spManager.isInfoCompleted() && isShowInPut) {
            etComment.setText("");
            etComment.setHint("回复 " + item.dynamicUserName);
            etComment.requestFocus();
            showInputWindow(etComment);
        }
    }

    /**
     * Shows the progress bar and fetches the post; logged-in requests carry the viewer's id as
     * well.
     */
    public void loadDynamicDetail() {
        mProgressBar.show();
        dynamicDetailTask = new DynamicDetailTask(new OnPostResultListener<DynamicListRes>() {

            @Override
            public void onPostResult(DynamicListRes result) {
                mProgressBar.dismiss();
                if (result != null) {
                    if (result.isSuccess()) {
                        // Only the first status in the response is used; an empty or missing list
                        // leaves the header blank and the comment list never started.
                        if (result.statusList != null && result.statusList.size() > 0) {
                            dynamicInfo = result.statusList.get(0);
                            fillHeaderView(result.statusList.get(0), result.agreeList);
                            // The comment list is started only here, after the detail exists, so
                            // later comment actions can rely on dynamicInfo being set.
                            onRefresh();
                        }
                    } else {
                        ToastUtil.toast(result.message);
                    }
                }
            }
        });
        if (spManager.isLogin())
            dynamicDetailTask.execute(UriUtil.getDynamicDetail(id, spManager.getUser().id));
        else
            dynamicDetailTask.execute(UriUtil.getDynamicDetail(id));
    }

    @Override
    public boolean isNoFirstLoad() {
        // Returns true; the first comment page is requested from loadDynamicDetail through
        // onRefresh.
        return true;
    }

    @Override
    protected BaseListAdapter<Comment> getAdapter() {
        dynamicCommentAdapter = new DynamicCommentAdapter(this, this);
        return dynamicCommentAdapter;
    }

    @Override
    public Loader<CommentListModel> onCreateLoader(int id, Bundle args) {
        // A null args bundle means page 1; the comment URL uses this.id, the post id, and not the
        // loader id parameter of the same name.
        int pageIndex = args == null ? 1 : args.getInt("pageIndex");
        return new CommentListLoader(this, UriUtil.getCommentList(this.id, pageIndex));
    }

    @Override
    protected void loadFinished(int LoadAction, CommentListModel result) {
        List<Comment> dataList = new ArrayList<Comment>();
        if (result != null) {
            setTotalPages(result.pageTotal);
            if (result.isSuccess()) {
                // A comment count of 0 shows the "be the first to comment" prompt and adds no
                // rows, even if list is non-null.
                if (tvDoFirst != null && result.statusCommentCount == 0) {
                    tvDoFirst.setVisibility(View.VISIBLE);
                } else if (result.list != null) {
                    if (tvDoFirst != null) {
                        tvDoFirst.setVisibility(View.GONE);
                    }
                    dataList.addAll(result.list);
                }
            } else {
                ToastUtil.toast(result.message);
            }
        }
        setDatas(dataList);
    }

    @Override
    protected void getDatas() {
        Bundle bundle = new Bundle();
        bundle.putInt("pageIndex", getPageIndex());
        // restartLoader with the same id 0 discards the previous loader so each page request gets
        // a fresh CommentListLoader built from the new pageIndex.
        getSupportLoaderManager().restartLoader(0, bundle, this);
    }

    private void showRightDialog() {
        if (dynamicInfo != null) {
            if (spManager.isLogin()) {
                final int userid = spManager.getUser().id;
                String[] arr;
                // The author of the post gets share and delete; anyone else gets share and report.
                // Both choices are then told apart by index 0 or 1.
                if (userid == dynamicInfo.dynamicUserId) {
                    arr = new String[]{"分享", "删除"};
                } else {
                    arr = new String[]{"分享", "举报"};
                }
                new AlertDialog.Builder(this).setItems(arr, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Share passes the post's text, share photo and a share link built from
                        // the post id; index 1 decides between delete and report by comparing the
                        // viewer with the author again.
                        if (which == 0) {
                            new SharePopupWindow(DynamicDetailActivity.this, mAdapterView, "分享来自" + dynamicInfo.dynamicUserName + "的动态, 快来狗狗去哪儿围观我吧～", dynamicInfo.content, dynamicInfo.wxSharePhoto, "http://share.example:8080/pet/dynamic/shareDynamicService.html?id=" + dynamicInfo.id, "动态").show();
                        } else if (which == 1) {
                            if (userid == dynamicInfo.dynamicUserId) {
                                showDeleteDynamicDialog();
                            } else {
                                showReportDynamicDialog();
                            }
                        }
                    }
                }).setNegativeButton("取消", null).show();
            } else {
                goToOthers(LoginRegisterActivity.class);
            }
        }
    }

    @Override
    protected View initNoDataView() {
        return new View(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_icon:
                // A screen opened from a push notification is closed through exitPushActivity
                // before finishing, the same as in onBackPressed.
                if (isPush == 1) {
                    exitPushActivity();
                }
                finish();
                break;
            case R.id.title_right_iv:
                showRightDialog();
                break;
            case R.id.tv_send:
                if (!spManager.isLogin()) {
                    goToOthers(LoginRegisterActivity.class);
                } else if (!spManager.isInfoCompleted()) {
                    new ToComplateInfoDialog(getThisActivity()).show();
                } else {
                    // Blank text is ignored; commitComment itself also does nothing until the
                    // detail has loaded.
                    if (!TextUtils.isEmpty(etComment.getText().toString())) {
                        commitComment();
                    }
                }
                break;
            case R.id.iv_user_photo:
                // Guard for a tap on the avatar before the detail has loaded.
                if (dynamicInfo == null) {
                    break;
                }
                Bundle bUser = new Bundle();
                bUser.putInt("data", dynamicInfo.dynamicUserId);
                goToOthers(UserDynamicActivity.class, bUser);
                break;
            case R.id.tv_follow:
                if (!spManager.isLogin()) {
                    goToOthers(LoginRegisterActivity.class);
                } else if (!spManager.isInfoCompleted()) {
                    new ToComplateInfoDialog(getThisActivity()).show();
                } else {
                    followUser();
                }
                break;
            case R.id.ll_comment_num_item_dynamic:
                if (!spManager.isLogin()) {
                    goToOthers(LoginRegisterActivity.class);
                } else if (!spManager.isInfoCompleted()) {
                    new ToComplateInfoDialog(getThisActivity()).show();
                } else {
                    MobclickAgent.onEvent(getThisActivity(), "dynamic_coll");
                    etComment.setText("");
                    etComment.setHint("回复 " + dynamicInfo.dynamicUserName);
                    etComment.requestFocus();
                    showInputWindow(etComment);
                }
                break;
            case R.id.ll_zan_num_item_dynamic:
                if (!spManager.isLogin()) {
                    goToOthers(LoginRegisterActivity.class);
                } else if (!spManager.isInfoCompleted()) {
                    new ToComplateInfoDialog(getThisActivity()).show();
                } else {
                    MobclickAgent.onEvent(getThisActivity(), "dynamic_praise");
                    agreeDynamic();
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
        // The offset of 2 skips the rows ahead of the first comment: position 3 maps to
        // getItems().get(1), and positions 0 and 1 give a negative index.
        final int index = position - 2;
        // The previously expanded row is always collapsed first, so at most one row shows its
        // actions.
        hideView(tvContectUser, tvDeleteOrReport, llreComment);
        // Tapping the row that is already open only collapses it and resets lastClickItem,
        // toggling the actions closed.
        if (lastClickItem != -1 && lastClickItem == index) {
            lastClickItem = -1;
            return;
        }
        // Header rows give a negative index and are ignored, after any open row has been
        // collapsed.
        if (index < 0) {
            return;
        }
        if (!spManager.isLogin()) {
            goToOthers(LoginRegisterActivity.class);
        } else {
            lastClickItem = index;
            final Comment item = getItems().get(index);
            // Contact and reply are offered only on other users' comments; a reply sets the target
            // comment and user, so the next send is threaded under that comment.
            if (item.fromUserId != spManager.getUser().id) {
                tvContectUser = (TextView) arg1.findViewById(R.id.tv_contact_user);
                llreComment = (LinearLayout) arg1.findViewById(R.id.ll_recomment_layout);
                tvContectUser.setVisibility(View.VISIBLE);
                llreComment.setVisibility(View.VISIBLE);
                tvContectUser.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        hideView(tvContectUser, tvDeleteOrReport, llreComment);
                        Bundle bundle = new Bundle();
                        bundle.putString("userId", "" + item.fromUserId);
                        goToOthers(ChatActivity.class, bundle);
                    }
                });
                llreComment.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        hideView(tvContectUser, tvDeleteOrReport, llreComment);
                        if (!spManager.isLogin()) {
                            goToOthers(LoginRegisterActivity.class);
                        } else if (!spManager.isInfoCompleted()) {
                            new ToComplateInfoDialog(getThisActivity()).show();
                        } else {
                            comment2UserId = item.fromUserId;
                            commentId = item.id;
                            etComment.setText("");
                            etComment.setHint("回复 " + item.fromUserName);
                            etComment.requestFocus();
                            showInputWindow(etComment);
                        }
                    }
                });
            }

            // Every expanded row shows the delete-or-report action: "举报" (report) on others'
            // comments, "删除" (delete) on the viewer's own.
            tvDeleteOrReport = (TextView) arg1.findViewById(R.id.tv_delete_or_report);
            tvDeleteOrReport.setVisibility(View.VISIBLE);
            if (item.fromUserId != spManager.getUser().id) {
                tvDeleteOrReport.setText("举报");
                tvDeleteOrReport.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        hideView(tvContectUser, tvDeleteOrReport, llreComment);
                        showReportCommentDialog(item);
                    }
                });
            } else {
                tvDeleteOrReport.setText("删除");
                tvDeleteOrReport.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        hideView(tvContectUser, tvDeleteOrReport, llreComment);
                        showDeteleDialog(item);
                    }
                });
            }

        }
    }

    /**
     * Null entries are skipped because the action views stay null until a row has been expanded,
     * and tvContectUser and llreComment are not set for the viewer's own comments.
     */
    void hideView(View... views) {
        for (View v : views) {
            if (v != null) {
                v.setVisibility(View.GONE);
            }
        }
    }


    private void commitComment() {
        if (dynamicInfo != null) {
            // The text is trimmed before sending, so text with surrounding spaces goes out without
            // them.
            final String commentStr = etComment.getText().toString().trim();
            commitDynamicCommentTask = new CommitDynamicCommentTask(new OnPostResultListener<BaseEntity>() {

                @Override
                public void onPostResult(BaseEntity result) {
                    try {
                        mProgressBar.dismiss();
                        if (result != null) {
                            if (result.isSuccess()) {
                                // A positive addIntegral is shown as an image toast such as "+5".
                                if (result.addIntegral > 0) {
                                    ToastUtil.toastImg("+" + result.addIntegral);
                                }
                                etComment.setHint("说说你的感受吧~");
                                etComment.setText("");
                                // After a successful send the next comment goes back to being a
                                // top-level comment to the post's author.
                                commentId = 0;
                                comment2UserId = dynamicInfo.dynamicUserId;
                                dynamicInfo.commentCount++;
                                tvCommentNum.setText(String.valueOf(dynamicInfo.commentCount));
                                // The updated comment count is broadcast with itemPosition so the
                                // list that opened this screen can refresh its row; the comments
                                // are then reloaded and the list is scrolled to position 1.
                                EventBus.getDefault().post(new RefreshDynamicItem(itemPosition, dynamicInfo));
                                onRefresh();
                                ((ListView) mAdapterView).setSelection(1);
                            } else {
                                ToastUtil.toast(result.message);
                            }
                        } else {
                            ToastUtil.toast("error");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            mProgressBar.show();
            CommentDynamicReq commentDynamicReq = new CommentDynamicReq();
            commentDynamicReq.content = commentStr;
            commentDynamicReq.dynamicId = dynamicInfo.id;
            commentDynamicReq.fromUser = spManager.getUser().id;
            commentDynamicReq.toUser = comment2UserId;
            // commentId 0 sends a top-level comment; a non-zero value threads it under that
            // comment and toUser is that comment's author.
            commentDynamicReq.comment = commentId;
            commitDynamicCommentTask.execute(commentDynamicReq);
        }
    }

    /**
     * 删除动态
     */
    void showDeleteDynamicDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("删除确认");
        builder.setMessage("您确定删除该条动态吗?");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                deleteDynamicTask = new DeleteDynamicTask(new OnPostResultListener<BaseEntity>() {

                    @Override
                    public void onPostResult(BaseEntity result) {
                        mProgressBar.dismiss();
                        if (result != null && result.isSuccess()) {
                            ToastUtil.toast("删除成功");
                            // On success the event carries only the position, not a post, and the
                            // screen closes.
                            EventBus.getDefault().post(new RefreshDynamicItem(itemPosition));
                            finish();
                        } else {
                            ToastUtil.toast(result == null ? "error" : result.message);
                        }
                    }
                });
                mProgressBar.show();
                deleteDynamicTask.execute(UriUtil.getDeleteDynamic(dynamicInfo.dynamicUserId, dynamicInfo.id));
            }
        });
        builder.show();
    }

    /**
     * 举报动态
     */
    void showReportDynamicDialog() {
        // Report needs the post id, so nothing happens before the detail has loaded.
        if (dynamicInfo == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("选择举报理由");
        String[] arr = new String[]{"内容不和谐"};
        builder.setItems(arr, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                reportTask = new JubaoDynamicTask(new OnPostResultListener<BaseEntity>() {

                    @Override
                    public void onPostResult(BaseEntity result) {
                        mProgressBar.dismiss();
                        if (result != null && result.isSuccess()) {
                            ToastUtil.toast("我们已收到您的举报信息, 将尽快核实处理。感谢您的支持,狗狗去哪儿将做到更好");
                        } else {
                            ToastUtil.toast(result == null ? "error" : result.message);
                        }
                    }
                });
                // There is a single reason in the list, so which is not read and that reason text
                // is always sent.
                reportTask.execute(UriUtil.getJuBaoDynamic(spManager.getUser().id, dynamicInfo.id, "内容不和谐"));
            }
        });
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    /**
     * 举报评论
     */
    void showReportCommentDialog(final Comment comment) {
        AlertDialog.Builder builder = new AlertDialog.Builder(DynamicDetailActivity.this);
        builder.setTitle("选择举报理由");
        String[] arr = new String[]{"内容不和谐"};
        builder.setItems(arr, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                reportTask = new JubaoDynamicTask(new OnPostResultListener<BaseEntity>() {

                    @Override
                    public void onPostResult(BaseEntity result) {
                        mProgressBar.dismiss();
                        if (result != null && result.isSuccess()) {
                            ToastUtil.toast("我们已收到您的举报信息, 将尽快核实处理。感谢您的支持,狗狗去哪儿将做到更好");
                        } else {
                            ToastUtil.toast(result == null ? "error" : result.message);
                        }
                    }
                });
                // Reporting a comment reuses the post report task type, pointed at the comment
                // report URL with the comment id.
                reportTask.execute(UriUtil.reportDynamicComment(spManager.getUser().id, comment.id));
            }
        });
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    void showDeteleDialog(final Comment comment) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("删除确认");
        builder.setMessage("您确定删除该条评论吗?");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                deleteCommentTask = new DeleteDynamicTask(new OnPostResultListener<BaseEntity>() {

                    @Override
                    public void onPostResult(BaseEntity result) {
                        mProgressBar.dismiss();
                        if (result != null && result.isSuccess()) {
                            ToastUtil.toast("删除成功");

                            // The deleted comment is removed from the local list and the count is
                            // decremented, with no reload from the server.
                            dynamicInfo.commentCount--;
                            EventBus.getDefault().post(new RefreshDynamicItem(itemPosition, dynamicInfo));
                            tvCommentNum.setText("评论 " + dynamicInfo.commentCount);
                            getItems().remove(comment);
                            dynamicCommentAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.toast(result == null ? "error" : result.message);
                        }
                    }
                });
                mProgressBar.show();
                deleteCommentTask.execute(UriUtil.getDeleteDynamicComment(comment.fromUserId, comment.dynamicId, comment.id));
            }
        });
        builder.show();
    }

    void agreeDynamic() {
        // Liking only works once: a post already marked agreed 1 is skipped, and there is no path
        // here that unlikes.
        if (dynamicInfo != null && dynamicInfo.agreed != 1) {
            commitAgreeTask = new CommitAgreeTask(new OnPostResultListener<AgreeBackModel>() {

                @Override
                public void onPostResult(AgreeBackModel result) {
                    mProgressBar.dismiss();
                    if (result != null) {
                        if (result.isSuccess()) {
                            if (result.addIntegral > 0) {
                                ToastUtil.toastImg("+" + result.addIntegral);
                            }
                            ivAgree.setImageResource(R.drawable.icon_zan_solid);
                            // 点赞动画
                            ObjectAnimator.ofFloat(ivAgree, "scaleX", new float[]{1.0f, 2.0f, 1.0f}).setDuration(800).start();
                            ObjectAnimator.ofFloat(ivAgree, "scaleY", new float[]{1.0f, 2.0f, 1.0f}).setDuration(800).start();

                            // The like is applied locally (flag, count, icon) and broadcast with
                            // itemPosition so the caller's row matches.
                            dynamicInfo.agreed = 1;
                            dynamicInfo.agreeCount++;
                            tvAgreeNum.setText(String.valueOf(dynamicInfo.agreeCount));

                            EventBus.getDefault().post(new RefreshDynamicItem(itemPosition, dynamicInfo));

                            // The like avatar grid is refilled from the response's own list and
                            // total rather than edited locally.
                            if (!(agreedAdapter == null)) {
                                gvAgree.setVisibility(View.VISIBLE);
                                agreedAdapter.refreshData(result.agreeList, result.agreeCount);
                            }
                        } else {
                            ToastUtil.toast(result.message);
                        }
                    }
                }
            });
            commitAgreeTask.execute(UriUtil.getCommitAgree(spManager.getUser().id, dynamicInfo.id));
        }
    }

    void followUser() {
        mProgressBar.show();
        followTask = new FollowTask(new OnPostResultListener<FansModel>() {

            @Override
            public void onPostResult(FansModel result) {
                mProgressBar.dismiss();
                if (result != null) {
                    if (result.isSuccess()) {
                        ToastUtil.toast("添加关注成功");
                        tvFollow.setVisibility(View.GONE);
                        // After a follow the follow button is replaced by the browse count,
                        // formatted the same way as in fillHeaderView.
                        if (dynamicInfo.browseCount > 0) {
                            tvSeeNum.setText(dynamicInfo.browseCount < 10000 ? dynamicInfo.browseCount + "次浏览" : new DecimalFormat("#.##").format(dynamicInfo.browseCount / 10000.0) + "万次浏览");
                            tvSeeNum.setVisibility(View.VISIBLE);
                        } else {
                            tvSeeNum.setVisibility(View.GONE);
                        }
                        // 通知其他页面关注状态已变化
                        EventBus.getDefault().post(new RefreshDynamic4Follow(1, dynamicInfo.dynamicUserId));

                    } else {
                        ToastUtil.toast(result.message);
                    }
                }
            }
        });
        // Runs only after onClick has checked login and profile; the follow button is only wired
        // once fillHeaderView has run.
        followTask.execute(UriUtil.addFollow(spManager.getUser().id, dynamicInfo.dynamicUserId));
    }


    @Override
    public void onItemChildClick(int position, Comment item, View v) {
        switch (v.getId()) {
            // Only the avatar inside a comment row is handled, opening that comment author's
            // profile.
            case R.id.iv_user_photo:
                Bundle bundle = new Bundle();
                bundle.putInt("data", item.fromUserId);
                goToOthers(UserDynamicActivity.class, bundle);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Same push-exit handling as the title back icon, so both ways out behave alike.
        if (isPush == 1) {
            exitPushActivity();
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Cancels each task that was created; only the latest instance of each kind is held, since
        // each action replaces its field.
        if (dynamicDetailTask != null) {
            dynamicDetailTask.cancel(true);
        }
        if (commitDynamicCommentTask != null) {
            commitDynamicCommentTask.cancel(true);
        }
        if (deleteDynamicTask != null) {
            deleteDynamicTask.cancel(true);
        }
        if (deleteCommentTask != null) {
            deleteCommentTask.cancel(true);
        }
        if (commitAgreeTask != null) {
            commitAgreeTask.cancel(true);
        }
        if (reportTask != null) {
            reportTask.cancel(true);
        }
        if (followTask != null) {
            followTask.cancel(true);
        }
        super.onDestroy();
    }
}
