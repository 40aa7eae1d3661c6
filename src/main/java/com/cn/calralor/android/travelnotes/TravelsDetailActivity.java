/*
 * Shows one travel note as a list screen: a header with cover, author, time and view count, the
 * note's content items below, and a bottom bar for collect, comment and like. getDatas restarts
 * loader 0, onCreateLoader builds a TravelNotesDetailLoader from the note id and the viewer's id,
 * and loadFinished keeps the response, fills the header from its first travelsList entry and hands
 * contentList to the adapter. Like and collect send a request chosen from the current local flag
 * and flip that flag and its count only on success. The more menu leads to share, report or delete
 * through onResultString, and onDestroy cancels the request tasks that were started.
 */
package com.cn.calralor.android.travelnotes;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.merchant.MerchantDetailActivity;
import com.cn.calralor.android.register.LoginRegisterActivity;
import com.cn.calralor.android.travelnotes.adapter.TravelsDetailAdapter;
import com.cn.calralor.android.travelnotes.entity.RefreshTravelsEvent;
import com.cn.calralor.android.travelnotes.entity.TravelContent;
import com.cn.calralor.android.travelnotes.entity.TravelNotes;
import com.cn.calralor.android.travelnotes.entity.TravelsDetailRes;
import com.cn.calralor.android.travelnotes.entity.TravelsInfo;
import com.cn.calralor.android.travelnotes.event.RefreshTravelPartyDetail;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.base.BaseListActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.commonlib.callback.IResultStringListener;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.dialog.SharePopupWindow;
import com.cn.calralor.dialog.ToComplateInfoDialog;
import com.cn.calralor.dialog.TravelsDetailMenuPop;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.itf.base.OnItemClickListener;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.BaseRequestTask;
import com.cn.calralor.loader.TravelNotesDetailLoader;
import com.cn.calralor.utils.DateUtil;
import com.cn.calralor.utils.TextViewDrawableUtils;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.view.refresh.base.PullToRefreshBase;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;

public class TravelsDetailActivity extends BaseListActivity<TravelContent, TravelsDetailRes> implements OnItemClickListener<TravelContent>, IResultStringListener {
    /**
     * Note id, used in the loader URL and in every like, collect, delete and report request.
     */
    private int id;
    /**
     * Author's user id, passed under the "data" key; compared with selfUserId to choose between
     * edit/delete and report.
     */
    private int userId;

    private View rlMenus;
    private TravelsInfo travelsInfo;
    /**
     * Last loaded response, kept for edit, share and the image viewer; null until a load finishes.
     */
    private TravelsDetailRes travelsDetailRes;
    private ImageView ivBg;
    private ImageView ivHead;
    private ImageView ivEdit;
    private TextView tvTitle;
    private TextView tvName;
    private TextView tvSeeCount;
    public TextView tvCollect;
    public TextView tvComment;
    public TextView tvZan;
    private TextView tvTime;

    /**
     * Logged-in user's id from spManager; onCreate treats 0 as no user.
     */
    private int selfUserId;

    /**
     * Note the argument order: the author id goes under "data" and the note id under "id",
     * matching what initIntentData reads back.
     */
    public static void start(BaseActivity activity, int userId, int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        bundle.putInt("data", userId);
        activity.goToOthers(TravelsDetailActivity.class, bundle);
    }

    /**
     * Same extras as start above, but launched for a result with the given request code.
     */
    public static void start(BaseActivity activity, int userId, int id,int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        bundle.putInt("data", userId);
        activity.goToOthersForResult(TravelsDetailActivity.class, bundle, requestCode);
    }

    @Override
    protected void initIntentData(Bundle extras) {
        userId = extras.getInt("data");
        id = extras.getInt("id");
        // getInt returns 0 when "id" is not an int extra, so the id is then read as a string; if
        // that string is missing or not numeric, parseInt throws NumberFormatException.
        if (id == 0) {
            id = Integer.parseInt(extras.getString("id"));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travels_detail);
        ivEdit = (ImageView) findViewById(R.id.iv_create);
        rlMenus = findViewById(R.id.rl_menu);
        tvCollect = (TextView) findViewById(R.id.tv_collect);
        tvComment = (TextView) findViewById(R.id.tv_comment);
        tvZan = (TextView) findViewById(R.id.tv_zan);
        selfUserId = spManager.getUser().id;
        // The edit icon appears only when a user is logged in and is the note's author; otherwise
        // it keeps its layout visibility.
        if (selfUserId != 0 && userId == selfUserId) {
            ivEdit.setVisibility(View.VISIBLE);
        }
        setListener();
    }

    @Override
    protected View initNoDataView() {
        // An empty plain View is returned, so nothing extra is shown when the list has no items.
        return new View(this);
    }

    /**
     * Every control listed here routes to the single onClick switch below.
     */
    private void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_more).setOnClickListener(this);
        ivEdit.setOnClickListener(this);
        tvCollect.setOnClickListener(this);
        tvComment.setOnClickListener(this);
        tvZan.setOnClickListener(this);
    }

    @Override
    protected View initHeaderChildView() {
        // Inflated without a parent; the header views found here are only filled by fillHeadData
        // after a load, so they hold layout defaults until then.
        View headerLayout = View.inflate(this, R.layout.item_travels_detail_head, null);
        ivBg = (ImageView) headerLayout.findViewById(R.id.iv_bg);
        ivHead = (ImageView) headerLayout.findViewById(R.id.iv_head);
        tvTitle = (TextView) headerLayout.findViewById(R.id.tv_title);
        tvName = (TextView) headerLayout.findViewById(R.id.tv_name);
        tvTime = (TextView) headerLayout.findViewById(R.id.tv_time);
        tvSeeCount = (TextView) headerLayout.findViewById(R.id.tv_see_count);
        return headerLayout;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Refreshing is disabled because the whole note arrives in one response (loadFinished sets
        // one total page).
        mAdapterViewBase.setMode(PullToRefreshBase.Mode.DISABLED);
        mAdapterView.setVerticalScrollBarEnabled(false);
    }

    private void fillHeadData() {
        // A status value of 3 hides the bottom menu bar; INVISIBLE keeps its space, and nothing
        // here makes it visible again.
        if (travelsInfo.status == 3) {
            rlMenus.setVisibility(View.INVISIBLE);
        }
        // An empty cover URL falls back to the bundled default background instead of loading an
        // image.
        if (TextUtils.isEmpty(travelsInfo.headPic)) {
            ivBg.setImageResource(R.drawable.bg_travels_default);
        } else {
            ImageLoader.displayImage(getThisActivity(), travelsInfo.headPic, ivBg);
        }
        ImageLoader.displayImage(getThisActivity(), travelsInfo.userHeadPic, ivHead);
        tvTitle.setText(travelsInfo.title);
        tvName.setText(travelsInfo.userName);
        tvTime.setText(DateUtil.format(travelsInfo.releaseTime, "yyyy-MM-dd HH:mm"));
        tvSeeCount.setText(travelsInfo.browseCount);
        // Counts under 10000 show as is; larger ones are divided by 10000 and formatted with up to
        // two decimals plus "万", e.g. 12345 gives 1.2345 and shows "1.23万", 20000 shows "2万". A
        // zero comment count leaves the label unchanged.
        if (travelsInfo.commentCount > 0) {
            String countStr;
            if (travelsInfo.commentCount < 10000) {
                countStr = String.valueOf(travelsInfo.commentCount);
            } else {
                double doubleNum = travelsInfo.commentCount / 10000.0;
                DecimalFormat df = new DecimalFormat("#.##");
                countStr = df.format(doubleNum) + "万";
            }
            tvComment.setText(countStr);
        }
        setCollectText();
        setZanText();
    }

    /**
     * Same count formatting as comments, but zero shows the "收藏" label, and the left icon is red
     * when collectd is 1 and hollow otherwise.
     */
    private void setCollectText() {
        if (travelsInfo.collectCount > 0) {
            String countStr;
            if (travelsInfo.collectCount < 10000) {
                countStr = String.valueOf(travelsInfo.collectCount);
            } else {
                double doubleNum = travelsInfo.collectCount / 10000.0;
                DecimalFormat df = new DecimalFormat("#.##");
                countStr = df.format(doubleNum) + "万";
            }
            tvCollect.setText(countStr);
        } else {
            tvCollect.setText("收藏");
        }
        TextViewDrawableUtils.setDrawableLeft(tvCollect, travelsInfo.collectd == 1 ? R.drawable.icon_collect_red : R.drawable.icon_collect_hollow);
    }

    /**
     * Same formatting for likes; zero shows "赞", and agreed equal to 1 selects the filled heart.
     */
    private void setZanText() {
        if (travelsInfo.agreeCount > 0) {
            String countStr;
            if (travelsInfo.agreeCount < 10000) {
                countStr = String.valueOf(travelsInfo.agreeCount);
            } else {
                double doubleNum = travelsInfo.agreeCount / 10000.0;
                DecimalFormat df = new DecimalFormat("#.##");
                countStr = df.format(doubleNum) + "万";
            }
            tvZan.setText(countStr);
        } else {
            tvZan.setText("赞");
        }
        TextViewDrawableUtils.setDrawableLeft(tvZan, travelsInfo.agreed == 1 ? R.drawable.icon_heart_red : R.drawable.icon_heart_red_hollow);
    }


    @Override
    protected BaseListAdapter<TravelContent> getAdapter() {
        return new TravelsDetailAdapter(this, this);
    }

    @Override
    protected void getDatas() {
        Bundle bundle = new Bundle();
        bundle.putInt("pageIndex", getPageIndex());
        getSupportLoaderManager().restartLoader(0, bundle, this);
    }


    @Override
    protected void loadFinished(int action, TravelsDetailRes result) {
        // Dismisses the progress bar on success or failure alike.
        mProgressBar.dismiss();
        // One page in total, since the detail is never paged.
        setTotalPages(1);
        travelsDetailRes = result;
        if (result != null && result.isSuccess()) {
            // Only the first travelsList entry is used; on success this expects at least one
            // entry, and an empty list would throw IndexOutOfBoundsException.
            travelsInfo = result.travelsList.get(0);
            fillHeadData();
            setDatas(result.contentList);
        } else {
            ToastUtil.toast(result);
        }
    }

    @Override
    public Loader<TravelsDetailRes> onCreateLoader(int id, Bundle args) {
        // The loader id parameter shadows the field, so this.id is needed to pass the note id.
        return new TravelNotesDetailLoader(this, UriUtil.travelNotesDetail(this.id, selfUserId));
    }

    @Override
    public void onItemChildClick(int position, TravelContent item, View v) {
        // A click on a child view of an item opens that item's merchant, with merchantId passed
        // under "data".
        Bundle bundle = new Bundle();
        bundle.putString("data", item.merchantId);
        goToOthers(MerchantDetailActivity.class, bundle);
    }

    private BaseRequestTask zanTask;

    /**
     * The request is chosen from the current agreed flag, and the flag and count change only after
     * a successful reply: with agreed 0 and 9 likes, zanTravels is sent, then agreed becomes 1,
     * the count 10 and the heart turns red.
     */
    private void zan() {
        zanTask = new BaseRequestTask(new OnPostResultListener<BaseEntity>() {
            @Override
            public void onPostResult(BaseEntity result) {
                if (result != null && result.isSuccess()) {
                    if (travelsInfo.agreed == 0) {
                        travelsInfo.agreed = 1;
                    } else {
                        travelsInfo.agreed = 0;
                    }
                    // The count follows the new flag, so the increment or decrement always matches
                    // the direction that was just requested.
                    travelsInfo.agreeCount = travelsInfo.agreeCount + (travelsInfo.agreed == 1 ? 1 : -1);
                    setZanText();
                } else {
                    ToastUtil.toast(result);
                }
            }
        });
        zanTask.execute(travelsInfo.agreed == 0 ? UriUtil.zanTravels(selfUserId, id) : UriUtil.cancelZaTravels(selfUserId, id));
    }

    private BaseRequestTask collectTask;

    /**
     * Mirrors zan for collecting: collectd picks collect or cancel-collect, and success flips
     * collectd and moves collectCount by one before redrawing.
     */
    private void collect() {
        collectTask = new BaseRequestTask(new OnPostResultListener<BaseEntity>() {
            @Override
            public void onPostResult(BaseEntity result) {
                if (result != null && result.isSuccess()) {
                    if (travelsInfo.collectd == 0) {
                        travelsInfo.collectd = 1;
                    } else {
                        travelsInfo.collectd = 0;
                    }
                    travelsInfo.collectCount = travelsInfo.collectCount + (travelsInfo.collectd == 1 ? 1 : -1);
                    setCollectText();
                } else {
                    ToastUtil.toast(result);
                }
            }
        });
        collectTask.execute(travelsInfo.collectd == 0 ? UriUtil.collectTravels(selfUserId, id) : UriUtil.cancelCollectTravels(selfUserId, id));
    }

    private BaseRequestTask deleteTask;

    /**
     * Uses the author's userId; this is only reached from the delete confirmation, which is shown
     * only when userId equals selfUserId. On success it posts two EventBus events so list and
     * party screens can refresh, then closes this screen.
     */
    void delete() {
        deleteTask = new BaseRequestTask(new OnPostResultListener<BaseEntity>() {
            @Override
            public void onPostResult(BaseEntity result) {
                if (result != null && result.isSuccess()) {
                    ToastUtil.toast("已删除");
                    EventBus.getDefault().post(new RefreshTravelsEvent(RefreshTravelsEvent.REFRESH_ALL));
                    EventBus.getDefault().post(new RefreshTravelPartyDetail());
                    finish();
                } else {
                    ToastUtil.toast(result);
                }
            }
        });
        deleteTask.execute(UriUtil.deleteTravels(userId, id));
    }

    /**
     * The report dialog offers a single reason, and that same reason text is sent with the report
     * request for this note and the current user.
     */
    void showReportDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("选择举报理由");
        String[] arr = new String[]{"内容不和谐"};
        builder.setItems(arr, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The task is kept in a field so onDestroy can cancel it if the activity closes
                // before the reply.
                reportTask = new BaseRequestTask(new OnPostResultListener<BaseEntity>() {
                    @Override
                    public void onPostResult(BaseEntity result) {
                        mProgressBar.dismiss();
                        if (result != null && result.isSuccess()) {
                            ToastUtil.toast("我们已收到您的举报信息, 将尽快核实处理。感谢您的支持,狗狗去哪儿将做到更好");
                        } else {
                            ToastUtil.toast(result);
                        }
                    }
                });
                reportTask.execute(UriUtil.travelsReport(selfUserId, id, "内容不和谐"));
            }
        });
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    private BaseRequestTask reportTask;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_collect:
                if (spManager.isLogin()) {
                    if (spManager.isInfoCompleted()) {
                        if (travelsInfo != null) {
                            collect();
                        }
                    } else {
                        new ToComplateInfoDialog(getThisActivity()).show();
                    }
                } else {
                    goToOthers(LoginRegisterActivity.class);
                }
                break;
            case R.id.tv_comment:
                if (spManager.isLogin()) {
                    if (spManager.isInfoCompleted()) {
                        if (travelsInfo != null) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("id", travelsInfo.id);
                            goToOthers(TravelsCommentActivity.class, bundle);
                        }
                    } else {
                        new ToComplateInfoDialog(getThisActivity()).show();
                    }
                } else {
                    goToOthers(LoginRegisterActivity.class);
                }
                break;
            case R.id.tv_zan:
                if (spManager.isLogin()) {
                    if (spManager.isInfoCompleted()) {
                        if (travelsInfo != null) {
                            zan();
                        }
                    } else {
                        new ToComplateInfoDialog(getThisActivity()).show();
                    }
                } else {
                    goToOthers(LoginRegisterActivity.class);
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_more:
                if (spManager.isLogin()) {
                    // The second menu entry is "举报" for other users' notes and "删除" for the
                    // author's own; onResultString below handles the "SHARE_ITEM" and "ERROR_ITEM"
                    // strings.
                    new TravelsDetailMenuPop(new String[]{"分享", userId != selfUserId ? "举报" : "删除"}, this, v, this).show();
                } else {
                    goToOthers(LoginRegisterActivity.class);
                }
                break;
            case R.id.iv_create:
                if (!spManager.isLogin()) {
                    goToOthers(LoginRegisterActivity.class);
                    return;
                }
                // Editing needs a loaded response; without one the tap does nothing.
                if (spManager.isInfoCompleted()) {
                    if (travelsDetailRes != null) {
                        Bundle bundle = new Bundle();
                        // The edit payload starts with a built TravelContent holding the note
                        // title and, as its content, the cover picture, followed by all loaded
                        // content items.
                        TravelNotes travelNotes = new TravelNotes();
                        travelNotes.id = travelsDetailRes.travelsList.get(0).id;
                        travelNotes.title = travelsDetailRes.travelsList.get(0).title;
                        travelNotes.headPic = travelsDetailRes.travelsList.get(0).headPic;
                        TravelContent travelContent = new TravelContent();
                        travelContent.title = travelsDetailRes.travelsList.get(0).title;
                        travelContent.content = travelsDetailRes.travelsList.get(0).headPic;
                        travelNotes.travels.add(travelContent);
                        if (travelsDetailRes.contentList != null && travelsDetailRes.contentList.size() > 0) {
                            travelNotes.travels.addAll(travelsDetailRes.contentList);
                        }
                        // The edit screen is opened with type "1" and the bundled TravelNotes, and
                        // this screen finishes so it is not left showing stale data behind it.
                        bundle.putString("type", "1");
                        bundle.putSerializable("data", travelNotes);
                        goToOthers(EditTravelsActivity.class, bundle);
                        finish();
                    }
                } else {
                    new ToComplateInfoDialog(getThisActivity()).show();
                }
                break;
        }
    }

    @Override
    public void onResultString(String resultStr) {
        switch (resultStr) {
            case "SHARE_ITEM":
                // Sharing returns early when nothing is loaded or travelsList is empty, since
                // title, cover and share link all come from its first entry.
                if (travelsDetailRes == null || travelsDetailRes.travelsList == null || travelsDetailRes.travelsList.size() <= 0) {
                    return;
                }
                TravelsInfo info = travelsDetailRes.travelsList.get(0);
                new SharePopupWindow(this, ivBg, "我发现了一篇超精彩的带狗出行游记，快来围观吧!", info.title, info.headPic,
                        UriUtil.travelsShare(info.id), "游记").show();
                break;
            case "ERROR_ITEM":
                // Chooses by authorship in the same way as the menu label: others get the report
                // dialog, the author gets a delete confirmation that calls delete.
                if (userId != selfUserId) {
                    showReportDialog();
                } else {
                    new AlertDialog.Builder(this).setMessage("确定删除游记？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            delete();
                        }
                    }).setNegativeButton("取消", null).show();
                }
                break;

        }
    }

    @Override
    public void onRealItemClick(AdapterView<?> parent, View view, int realPosition, long id) {
        // Position 0 is the header, so content index is realPosition - 1: realPosition 3 maps to
        // contentList item 2. Only items of type "1" open the image viewer, starting at that
        // index.
        if (realPosition > 0) {
            if ("1".equals(travelsDetailRes.contentList.get(realPosition - 1).type)) {
                TravelsImageListActivity.start(this, realPosition - 1, travelsDetailRes);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Each task field holds only the most recently started request of its kind; any that
        // exists is cancelled before the activity is torn down.
        if (reportTask != null) {
            reportTask.cancel(true);
        }
        if (deleteTask != null) {
            deleteTask.cancel(true);
        }
        if (collectTask != null) {
            collectTask.cancel(true);
        }
        if (zanTask != null) {
            zanTask.cancel(true);
        }
        super.onDestroy();
    }
}
