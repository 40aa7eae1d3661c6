/*
 * Shows a paged list of comments on one report and lets a logged-in user with completed info post
 * a comment or a reply. initIntentData takes the report id. onPostCreate wires the input field and
 * calls loadData. getDatas restarts loader 0 with the page index, onCreateLoader builds the
 * request, and loadFinished passes the result to setDatas. Tapping an item stores its id in
 * commentId, and sendComment sends that id with the text. The activity is registered with EventBus
 * between onCreate and onDestroy, posts RefreshReportsComment after a successful send, and reloads
 * the avatar on LoginSuccessEvent.
 */
package com.cn.calralor.android.shopping;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.register.LoginRegisterActivity;
import com.cn.calralor.android.shopping.event.RefreshReportsComment;
import com.cn.calralor.android.travelnotes.adapter.TravelsCommentAdapter;
import com.cn.calralor.android.travelnotes.entity.TravelsCommentItem;
import com.cn.calralor.android.travelnotes.entity.TravelsCommentRes;
import com.cn.calralor.base.BaseFragmentActivity;
import com.cn.calralor.base.BaseListActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.dialog.ToComplateInfoDialog;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.event.LoginSuccessEvent;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.CommitTravelsCommentTask;
import com.cn.calralor.loader.TravelsCommentLoader;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.Tools;
import com.cn.calralor.utils.UriUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReportsCommentActivity extends BaseListActivity<TravelsCommentItem, TravelsCommentRes> {
    private EditText et_comment;
    private String reportsId;
    /**
     * Id of the comment being replied to. It is set only by onRealItemClick and is 0 until an item
     * is tapped.
     */
    private int commentId;
    /**
     * Holds the latest send request so onDestroy can cancel it. Each send replaces it.
     */
    private CommitTravelsCommentTask task;

    @Override
    protected void initIntentData(Bundle bundle) {
        reportsId = bundle.getString("id");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is needed for onEventMainThread to receive LoginSuccessEvent. It is paired
        // with unregister in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_news_comment);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        TextView tv = (TextView) findViewById(R.id.title_center_text);
        tv.setText("评价");

        et_comment = (EditText) findViewById(R.id.et_comment);
        et_comment.setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // The gate runs only on ACTION_DOWN. Returning false lets the EditText
                        // still handle the touch, so it can take focus even while the login screen
                        // or the info dialog is opened.
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            if (!spManager.isLogin()) {
                                goToOthers(LoginRegisterActivity.class);
                            } else if (!spManager.isInfoCompleted()) {
                                new ToComplateInfoDialog(getThisActivity()).show();
                            }
                        }
                        return false;
                    }
                }
        );
        ImageView iv_user_photo = (ImageView) findViewById(R.id.iv_user_photo);
        // A logged-out user gets the fixed drawable. The real avatar is loaded later by
        // onEventMainThread after login.
        if (spManager.isLogin()) {
            ImageLoader.displayImage(getThisActivity(),
                    spManager.getUser().headPic,
                    iv_user_photo);
        } else {
            iv_user_photo.setImageResource(R.drawable.bg_dafualt_nearby);
        }
        et_comment.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the SEND action posts. The text is trimmed first, so input made only of
                // spaces reaches sendComment as an empty string. Returning false leaves the
                // editor's own handling of the action in place.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendComment(et_comment.getText().toString().trim());
                }
                return false;
            }

        });

        loadData();
    }

    /**
     * Checks run in order: login, then completed info, then non-empty text. Only when all pass is
     * a CommitTravelsCommentTask sent.
     */
    private void sendComment(String comment) {
        if (spManager.isLogin()) {
            if (!spManager.isInfoCompleted()) {
                new ToComplateInfoDialog(getThisActivity()).show();
            } else {
                if (Tools.isEmpty(comment)) {
                    ToastUtil.toast("请输入评论内容");
                } else {
                    task = new CommitTravelsCommentTask(new OnPostResultListener<BaseEntity>() {

                        @Override
                        public void onPostResult(BaseEntity baseEntity) {
                            if (baseEntity != null && baseEntity.isSuccess()) {
                                ToastUtil.toast("评论成功");
                                et_comment.setText("");
                                EventBus.getDefault().post(new RefreshReportsComment(reportsId));
                                // The list is reloaded only while it holds fewer than 10 items.
                                // For example, with 4 comments shown onRefresh runs, but with 12
                                // shown the new comment is not fetched here.
                                if (getItems().size() < 10)
                                    onRefresh();
                            } else {
                                ToastUtil.toast("评论失败");
                            }
                        }
                    });
                    // commentId is sent with every comment, so it is 0 until the user taps an item
                    // to reply.
                    task.execute(UriUtil.commentReports(spManager.getUser().id, reportsId, commentId, comment));
                }
            }
        } else {//未登录
            goToOthers(LoginRegisterActivity.class);
        }
    }

    @Override
    protected BaseListAdapter<TravelsCommentItem> getAdapter() {
        return new TravelsCommentAdapter(this);
    }

    @Override
    protected void getDatas() {
        int curPage = getPageIndex();
        Bundle bundle = new Bundle();
        bundle.putInt("pageIndex", curPage);
        // restartLoader with id 0 drops the earlier loader, so onCreateLoader runs again with the
        // new page index.
        getSupportLoaderManager().restartLoader(0, bundle, this);
    }


    @Override
    protected void loadFinished(int action, TravelsCommentRes travelsCommentRes) {
        ArrayList<TravelsCommentItem> dataList = new ArrayList<>();
        // The total is first set to the current page and is replaced by pageTotal only on success.
        // For example, if page 3 fails, the total becomes 3.
        setTotalPages(getPageIndex());
        if (travelsCommentRes != null && travelsCommentRes.isSuccess()) {
            setTotalPages(travelsCommentRes.pageTotal);
            changeViewState(BaseFragmentActivity.LoadResult.LOAD_SUCCESS);
            if (travelsCommentRes.commentList != null)
                dataList.addAll(travelsCommentRes.commentList);
        } else {//访问服务器出错
            ToastUtil.toast(travelsCommentRes);
            // On a failed load, the success state is kept when items are already shown, so the
            // existing list stays visible. The fail state is used only for an empty list.
            if (getItems().size() > 0) {
                changeViewState(BaseFragmentActivity.LoadResult.LOAD_SUCCESS);
            } else {
                changeViewState(BaseFragmentActivity.LoadResult.LOAD_FAIL);
            }
        }
        // Runs on failure too, passing an empty list in that case.
        setDatas(dataList);
    }

    @Override
    public Loader<TravelsCommentRes> onCreateLoader(int arg0, Bundle bundle) {
        // 当前页数
        int page = bundle == null ? 1 : bundle.getInt("pageIndex");
        return new TravelsCommentLoader(this, UriUtil.reportsCommentList(page, reportsId));
    }

    @Override
    public boolean isChangeViewStatus() {
        return true;
    }

    @Override
    public void onRealItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
        if (!spManager.isLogin()) {
            goToOthers(LoginRegisterActivity.class);
        } else if (!spManager.isInfoCompleted()) {
            new ToComplateInfoDialog(getThisActivity()).show();
        } else {
            // position indexes getItems(), so the adapter must show items in the same order. The
            // hint names the user being answered and the keyboard is opened for the reply.
            TravelsCommentItem item = getItems().get(position);
            commentId = item.id;
            et_comment.setText("");
            et_comment.setHint("回复 " + item.userName);
            showInputWindow(et_comment);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_icon:
                finish();
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginSuccessEvent event) {
        // Runs on the main thread because of ThreadMode.MAIN, so the view can be updated directly
        // after login.
        ImageView iv_user_photo = (ImageView) findViewById(R.id.iv_user_photo);
        ImageLoader.displayImage(getThisActivity(),
                spManager.getUser().headPic,
                iv_user_photo);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Cancels a send still in flight when the screen closes. super.onDestroy is called last.
        if (task != null) {
            task.cancel(true);
        }
        super.onDestroy();
    }
}
