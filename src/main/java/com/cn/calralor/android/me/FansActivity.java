/*
 * Lists the current user's fans page by page, on top of BaseListActivity. getDatas restarts loader
 * 0, onCreateLoader builds the fans URL from the user id and the current page index, and
 * loadFinished hands the parsed list and page total back to the base class. Each row shows an
 * avatar, a name, a dog name and a follow or cancel-follow button. Those buttons run network tasks
 * that call onRefresh on success, so the list reloads. After the first load, the list also
 * refreshes every time the activity restarts.
 */
package com.cn.calralor.android.me;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.base.BaseListActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.entity.FansModel;
import com.cn.calralor.entity.FansModel.Fans;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.CancelFollowTask;
import com.cn.calralor.loader.FansLoader;
import com.cn.calralor.loader.FollowTask;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.Tools;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.utils.ViewHolder;

import java.util.ArrayList;

public class FansActivity extends BaseListActivity<Fans, FansModel> {
    /**
     * Null until the first load finishes; onStart uses this to tell the first start from a later
     * return.
     */
    private ArrayList<Fans> datas;
    /**
     * Latest follow and cancel requests; each tap replaces the field, and onDestroy cancels
     * whatever is stored.
     */
    private FollowTask followTask;
    private CancelFollowTask cancelFollowTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        TextView centerText = (TextView) findViewById(R.id.title_center_text);
        centerText.setText(UIUtils.getString(R.string.me_fans));
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setNoDataText("多去动态里看看宠友们的生活吧~");
        // With clipToPadding off, the 8dp top padding puts a gap above the first row while content
        // can still scroll through it.
        mAdapterView.setClipToPadding(false);
        mAdapterView.setPadding(0, DensityUtil.dip2px(8), 0, 0);

    }

    @Override
    protected BaseListAdapter<Fans> getAdapter() {
        return new FansAdapter(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Skipped on the first start, before any data has arrived. On later starts the list
        // reloads, so changes made on other screens show up.
        if (datas != null)
            onRefresh();
    }

    @Override
    protected void getDatas() {
        // Restart rather than init, so onCreateLoader runs again and picks up the current
        // mPageIndex.
        getSupportLoaderManager().restartLoader(0, null, this);
    }

    @Override
    public Loader<FansModel> onCreateLoader(int arg0, Bundle arg1) {
        return new FansLoader(this, UriUtil.getFansList(spManager.getUser().id, mPageIndex));
    }

    @Override
    protected void loadFinished(int action, FansModel result) {
        // A new list is built each time and total pages are reset to 0. A null or failed result
        // therefore passes an empty list and zero pages to the base class.
        datas = new ArrayList<Fans>();
        setTotalPages(0);
        if (result != null && result.isSuccess()) {
            setTotalPages(result.pageTotal);
            if (result.followList != null) {
                datas.addAll(result.followList);
            }
        }
        setDatas(datas);
    }

    @Override
    public void onRealItemClick(AdapterView<?> parent, View view, int realPosition, long id) {
        Bundle bundle = new Bundle();
        // Same target as tapping the avatar: the user screen, with the fan's hostId under the key
        // "data".
        bundle.putInt("data", getItems().get(realPosition).hostId);
        goToOthers(UserDynamicActivity.class, bundle);
    }

    public class FansAdapter extends BaseListAdapter<Fans> {
        public FansAdapter(Context mContext) {
            super(mContext);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Fans item = getItem(position);
            // Recycled rows keep their old content, so every field below must be set explicitly.
            if (convertView == null)
                convertView = View.inflate(context, R.layout.activity_fans_layout_item, null);
            ImageView fans_headimg = ViewHolder.get(convertView, R.id.fans_headimg);
            TextView fans_name = ViewHolder.get(convertView, R.id.fans_name);
            TextView fans_pets = ViewHolder.get(convertView, R.id.fans_pets);
            ImageView fans_attent = ViewHolder.get(convertView, R.id.fans_attent);
            fans_name.setText(item.userName);
            // An empty dog name clears the text, so a recycled row doesn't show the previous fan's
            // dog.
            if (!Tools.isEmpty(item.dogName)) {
                fans_pets.setText("狗狗:" + item.dogName);
            } else {
                fans_pets.setText("");
            }
            ImageLoader.displayImage(context, item.headPic, fans_headimg);
            // Type 1 shows the follow icon and type 2 the cancel icon. Any other type leaves the
            // recycled row's previous image.
            if (item.type == 1) {
                fans_attent.setImageResource(R.drawable.icon_fans_attent);
            } else if (item.type == 2) {
                fans_attent.setImageResource(R.drawable.icon_fans_cancel_attent);
            }
            // Listeners are set again on every bind so they capture this row's item and not the
            // one from a recycled view.
            fans_headimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("data", item.hostId);
                    goToOthers(UserDynamicActivity.class, bundle);
                }
            });
            fans_attent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The action is chosen from item.type at tap time. Type 1 follows at once;
                    // type 2 asks for confirmation first.
                    if (item.type == 1) {
                        followTask = new FollowTask(new OnPostResultListener<FansModel>() {
                            @Override
                            public void onPostResult(FansModel result) {
                                // Success only when the result field equals "1". On failure
                                // nothing is shown and the list is not reloaded.
                                if (result != null && "1".equals(result.result)) {
                                    ToastUtil.toast("关注成功");
                                    onRefresh();
                                }
                            }
                        });
                        // The follow URL is built from the row's followId and hostId.
                        followTask.execute(new String[]{UriUtil.addFollow(item.followId, item.hostId)});
                    } else if (item.type == 2) {
                        new AlertDialog.Builder(FansActivity.this).setMessage("确定取消关注吗?")
                                .setPositiveButton("确定",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                cancelFollowTask = new CancelFollowTask(new OnPostResultListener<FansModel>() {
                                                    @Override
                                                    public void onPostResult(FansModel result) {
                                                        if (result != null && "1".equals(result.result)) {
                                                            ToastUtil.toast("取消关注成功");
                                                            onRefresh();
                                                        }
                                                    }
                                                });
                                                // The cancel URL uses the same followId and hostId
                                                // pair as the follow request.
                                                cancelFollowTask.execute(new String[]{UriUtil.cancelFollow(item.followId, item.hostId)});
                                            }
                                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }) .show();
                    }
                }
            });
            return convertView;
        }
    }

    @Override
    public void onClick(View arg0) {
        int id = arg0.getId();
        // Only the back icon is handled here.
        switch (id) {
            case R.id.title_left_icon:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the most recent follow and cancel requests, if any were started.
        if (cancelFollowTask != null) {
            cancelFollowTask.cancel(true);
        }
        if (followTask != null) {
            followTask.cancel(true);
        }
        super.onDestroy();
    }
}
