/*
 * Shows a paged list of the users the current user has blocked. Each page comes from a loader
 * restarted with a "pageIndex" bundle, and each row then looks up a nickname and avatar on its
 * own. Tapping a row's remove icon opens a confirm dialog. Confirming calls the server first; only
 * if that succeeds is the user also removed from the Hyphenate chat blacklist on a background
 * thread, after which the list reloads on the UI thread. The latest server task is kept in a field
 * so onDestroy can cancel it.
 */
package com.cn.calralor.android.me;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.Loader;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.base.BaseListActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.entity.BlackListRes;
import com.cn.calralor.entity.BlackListRes.BlackUser;
import com.cn.calralor.entity.ChatMessageUser;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.GetBlackListLoader;
import com.cn.calralor.loader.GetUserNameImageTask;
import com.cn.calralor.loader.Remove2BlackListTask;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.utils.ViewHolder;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;

/**
 * 黑名单列表
 */

public class BlackListActivity extends BaseListActivity<BlackUser, BlackListRes> {

    /**
     * Built in getAdapter and kept so the activity holds the same adapter instance it gave to the
     * base list.
     */
    private BlackListAdapter blackListAdapter;
    /**
     * Holds only the most recent server removal task; onDestroy cancels it if one was ever
     * started.
     */
    private Remove2BlackListTask removeTask;
    /**
     * Rebuilt from scratch on every load result rather than appended to.
     */
    private ArrayList<BlackUser> datas;

    @Override
    protected BaseListAdapter<BlackUser> getAdapter() {
        blackListAdapter = new BlackListAdapter(this);
        return blackListAdapter;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_center_text)).setText("黑名单列表");
    }


    @Override
    protected void getDatas() {
        // The page number travels in the bundle and is read back in onCreateLoader.
        Bundle bundle = new Bundle();
        bundle.putInt("pageIndex", getPageIndex());
        // Restarting loader 0 drops the previous loader, so a new page index builds a new request
        // instead of returning the old cached result.
        getSupportLoaderManager().restartLoader(0, bundle, this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The cast only works while the list view sits in a FrameLayout; it adds 12dp margins
        // above and below the list.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mAdapterView.getLayoutParams();
        layoutParams.setMargins(0, DensityUtil.dip2px(this, 12), 0, DensityUtil.dip2px(this, 12));
        mAdapterView.setHeaderDividersEnabled(true);
        mAdapterView.setDividerHeight(1);
        mAdapterView.setVerticalScrollBarEnabled(false);
    }

    @Override
    protected void loadFinished(int action, BlackListRes result) {
        // A null result leaves this list empty, so setDatas still receives a non-null list.
        datas = new ArrayList<>();
        if (result != null) {
            // The page total is recorded even when the server reports failure, as long as a
            // response arrived.
            setTotalPages(result.pageTotal);
            if (result.isSuccess()) {
                datas.addAll(result.blackList);
            } else {
                ToastUtil.toast(result.message);
            }
        }
        setDatas(datas);
    }

    @Override
    public Loader<BlackListRes> onCreateLoader(int loaderId, Bundle bundle) {
        // Without a bundle the first page is requested; for example, getDatas with page 3 puts 3
        // here and the URI is built for page 3.
        int i = bundle == null ? 1 : bundle.getInt("pageIndex");
        return new GetBlackListLoader(this, UriUtil.blackNameList(spManager.getUser().id, i));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_icon:
                finish();
                break;
        }
    }


    @Override
    protected void onDestroy() {
        // Passing true allows the running task to be interrupted, so its result callback does not
        // run on a destroyed activity.
        if (removeTask != null) {
            removeTask.cancel(true);
        }
        super.onDestroy();
    }

    /**
     * 移除黑名单的Adapter
     */
    public class BlackListAdapter extends BaseListAdapter<BlackUser> {

        /**
         * Replaced on every getView call, so it refers only to the last row's lookup.
         */
        private GetUserNameImageTask task;

        public BlackListAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final BlackUser item = getItem(position);
            if (convertView == null) {
                // The list hands back a recycled row view when it has one, so all the views below
                // may still show a previous user.
                convertView = View.inflate(context,R.layout.item_black_name_list, null);
            }
            final ImageView ivHeard = (ImageView) ViewHolder.get(convertView, R.id.iv_heard_item_black_list);
            final TextView tvName = (TextView) ViewHolder.get(convertView, R.id.tv_name_item_black_list);
            ImageView ivRemove = (ImageView) ViewHolder.get(convertView, R.id.iv_remove_item_black_list);

            // The raw user id is shown until the lookup below returns a nickname.
            tvName.setText("" + item.userId);
            // The tag records which item currently owns this row, so a reply for an earlier item
            // can be recognised.
            tvName.setTag(item);
            task = new GetUserNameImageTask(new OnPostResultListener<ChatMessageUser>() {
                @Override
                public void onPostResult(ChatMessageUser result) {
                    // The identity check drops late replies: if the row was recycled for another
                    // user before this lookup finished, the tag no longer equals item and the view
                    // is left alone.
                    if (result != null && result.isSuccess() && tvName.getTag() == item) {
                        ImageLoader.displayImage(context, result.avatar, ivHeard);
                        tvName.setText(result.nickname);
                    }
                }
            });
            // One user-info request is started each time a row is bound, including when scrolling
            // brings a row back.
            task.execute(UriUtil.getChatUserInfo("" + item.userId));

            ivRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The confirm dialog appears first. The server-side removal runs only after
                    // the user confirms.
                    showAdd2ABlackListDialog(item);
                }
            });
            return convertView;
        }
    }

    /**
     * Confirming removes the user from the server's blacklist, then the chat SDK's, and refreshes the list. Cancelling
     * only closes the dialog.
     */
    private void showAdd2ABlackListDialog(final BlackUser item) {
        // Both button handlers dismiss the dialog themselves before doing anything else.
        new AlertDialog.Builder(this)
                .setTitle("移除黑名单")
                .setMessage("是否将此人从黑名单移除")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The field is overwritten on each confirmation, so only the last task can
                        // be cancelled later.
                        removeTask = new Remove2BlackListTask(new OnPostResultListener<BaseEntity>() {
                            @Override
                            public void onPostResult(BaseEntity result) {
                                // A null result is ignored with no message; a failure shows the
                                // server's message; the chat blacklist is touched only on success.
                                if (result != null) {
                                    if (result.isSuccess()) {
                                        remove2ChatBlackList(item);
                                    } else {
                                        ToastUtil.toast(result.message);
                                    }
                                }
                            }
                        });
                        // The request needs both the current user's id and the blocked user's id.
                        removeTask.execute(UriUtil.remove2BlackList(spManager.getUser().id, item.userId));
                    }
                })
                .show();
    }

    /**
     * Runs only after the server removal succeeds. The SDK call reports failure by throwing
     * HyphenateException, which is turned into a toast; on success onRefresh reloads the list so
     * the removed user disappears.
     */
    void remove2ChatBlackList(final BlackUser item) {
        // The body runs on a new background thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The SDK identifies the contact by the user id converted to a String.
                    EMClient.getInstance().contactManager().removeUserFromBlackList(String.valueOf(item.userId));
                    // The refresh is posted to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onRefresh();
                        }
                    });
                } catch (HyphenateException e) {
                    // The failure toast is posted to the UI thread, as the success refresh is.
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.toast("移出黑名单失败");
                        }
                    });
                }
            }
        }).start();

    }
}
