/*
 * Lists the comments on one news article page by page and lets a signed-in user post a new comment
 * from the input box. The article id comes from the intent; onCreateLoader uses it to build each
 * page's URL and sendComment uses it for the new comment. When the last page arrives, a footer
 * label is added to the list; isHasBottomView records this, and onRefresh removes the footer
 * before reloading. A successful post clears the input and refreshes the list. A LoginSuccessEvent
 * only updates the avatar.
 */
package com.cn.calralor.android.explore;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.explore.adapter.NewsCommentAdapter;
import com.cn.calralor.android.register.LoginRegisterActivity;
import com.cn.calralor.base.BaseFragmentActivity;
import com.cn.calralor.base.BaseListActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.entity.CommitNewsCommentInfo;
import com.cn.calralor.entity.NewsComment;
import com.cn.calralor.entity.NewsCommentResult;
import com.cn.calralor.event.LoginSuccessEvent;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.CommitNewsCommentTask;
import com.cn.calralor.loader.NewsCommentLoader;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.Tools;
import com.cn.calralor.utils.UriUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 资讯评论list
 *
 */
public class NewsCommentActivity extends BaseListActivity<NewsComment, NewsCommentResult> {
    /**
     * Read from the intent under the key id.
     */
    private String newsId;
    private TextView footerView;
    private EditText et_comment;
    /**
     * True while footerView is attached to the list, so onRefresh knows whether to remove it.
     */
    private boolean isHasBottomView = false;
    private CommitNewsCommentTask task;

    @Override
    protected void initIntentData(Bundle data) {
        newsId = data.getString("id");
    }

    /**
     * Registers for events, which onDestroy undoes, and builds the footer once so the same
     * instance can be added and removed later.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_news_comment);
        initFooterView();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        ((TextView) ((TextView) findViewById(R.id.title_center_text))).setText("全部评价");
        et_comment = (EditText) findViewById(R.id.et_comment);
        // A press by a signed-out user opens the login screen; returning false still lets the box
        // receive the touch.
        et_comment.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN && !spManager.isLogin()) {
                    goToOthers(LoginRegisterActivity.class);
                }
                return false;
            }
        });
        // Shows the user's avatar when signed in, otherwise a default drawable; the login event
        // handler replaces it later.
        ImageView iv_user_photo = (ImageView) findViewById(R.id.iv_user_photo);
        if(spManager.isLogin()) {
            ImageLoader.displayImage(getThisActivity(), spManager.getUser().headPic, iv_user_photo);
        }else{
            iv_user_photo.setImageResource(R.drawable.bg_dafualt_nearby);
        }
        // The keyboard's send action posts the trimmed text; returning false leaves the action's
        // default handling in place.
        et_comment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendComment(et_comment.getText().toString().trim());
                }
                return false;
            }
        });

        // The first page load starts only after the views above are set up.
        loadData();
    }

    /**
     * Login is checked again when sending. Text that is empty after trimming only triggers a
     * toast. Otherwise the comment is built from the text, newsId and the user's id. On a
     * successful reply the box is cleared and the list refreshed; a null or failed reply only
     * shows a toast.
     */
    private void sendComment(String inputStr) {
        if (spManager.isLogin()) {
            if (Tools.isEmpty(inputStr)) {
                ToastUtil.toast("请输入评论内容");
            } else {
                CommitNewsCommentInfo commentInfo = new CommitNewsCommentInfo();
                commentInfo.content = inputStr;
                commentInfo.newsId = newsId;
                commentInfo.userId = spManager.getUser().id;
                task = new CommitNewsCommentTask(new OnPostResultListener<BaseEntity>() {
                    @Override
                    public void onPostResult(BaseEntity mBaseEntity) {
                        if (mBaseEntity != null && mBaseEntity.isSuccess()) {
                            ToastUtil.toast("评价成功");
                            et_comment.setText("");
                            onRefresh();
                        } else {
                            ToastUtil.toast("评价失败");
                        }
                    }
                }, commentInfo);
                task.execute();
            }
        } else {
            goToOthers(LoginRegisterActivity.class);
        }

    }

    @Override
    protected BaseListAdapter<NewsComment> getAdapter() {
        return new NewsCommentAdapter(this);
    }

    @Override
    protected void getDatas() {
        // restartLoader with the fixed id 0 replaces any earlier load with one for the current
        // page.
        int curPage = getPageIndex();
        Bundle bundle = new Bundle();
        bundle.putInt("pageIndex", curPage);
        getSupportLoaderManager().restartLoader(0, bundle, this);
    }

    @Override
    protected void loadFinished(int action, NewsCommentResult result) {
        ArrayList<NewsComment> dataList = new ArrayList<NewsComment>();
        setTotalPages(getPageIndex());
        if (result != null && result.isSuccess()) {
            setTotalPages(result.pageTotal);
            changeViewState(BaseFragmentActivity.LoadResult.LOAD_SUCCESS);
            dataList.addAll(result.commentList);
            // 判断是否需要显示最后的Item
            isHasBottomView = false;
            if (getPageIndex() == getTotalPages(result.pageTotal)) {
                isHasBottomView = true;
                mAdapterView.addFooterView(footerView);
            }
        } else {
            if (getItems().size() > 0) {
                changeViewState(BaseFragmentActivity.LoadResult.LOAD_SUCCESS);
            } else {
                changeViewState(BaseFragmentActivity.LoadResult.LOAD_FAIL);
            }
        }
        setDatas(dataList);
    }

    /**
     * Uses page 1 when called without arguments. The URL holds newsId and the page, and the shared
     * base parameters go to the loader with it.
     */
    @Override
    public Loader<NewsCommentResult> onCreateLoader(int id, Bundle args) {
        int pageIndex = (args == null) ? 1 : args.getInt("pageIndex");
        String url = UriUtil.getNewsCommentList(newsId, pageIndex);
        return new NewsCommentLoader(this, url, BaseParams.getInstance().getBaseParams());
    }

    @Override
    public boolean isChangeViewStatus() {
        return true;
    }

    /**
     * Builds the end-of-list label without attaching it: centred grey text at size 13, 5 dp
     * padding on every side, full width and 40 dp high. AbsListView.LayoutParams matches its use
     * as a list footer.
     */
    private void initFooterView() {
        footerView = new TextView(this);
        footerView.setGravity(Gravity.CENTER);
        footerView.setTextColor(0xffd9d9d9);
        footerView.setTextSize(13);
        footerView.setPadding(DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5),
                DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5));
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 40));
        footerView.setText("没有更多评价了~");
        footerView.setLayoutParams(lp);
    }

    /**
     * Removes the footer before reloading, so the last page can add it again without a duplicate.
     * The flag stays true if the removal reports failure.
     */
    @Override
    public void onRefresh() {
        if (isHasBottomView) {
            boolean isSuccess = mAdapterView.removeFooterView(footerView);
            if (isSuccess)
                isHasBottomView = false;
        }
        super.onRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_icon:
                this.finish();
                break;
        }
    }

    /**
     * Only the avatar is refreshed after a login; the comment list is not reloaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginSuccessEvent event) {
        ImageView iv_user_photo =(ImageView)findViewById(R.id.iv_user_photo);
        ImageLoader.displayImage(getThisActivity(),spManager.getUser().headPic,iv_user_photo);
    }

    /**
     * Unregisters from the EventBus and cancels the last comment post, if one was started, before
     * the base teardown.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (task!=null){
            task.cancel(true);
        }
        super.onDestroy();
    }
}
