/*
 * Shows the current user's address list through a support Loader and lets the user pick, edit, add
 * or delete entries. getDatas restarts loader 0, onCreateLoader shows the progress bar and builds
 * an AddressListLoader for the user's address URI, and loadFinished hides it, sets the view state
 * and total pages, and passes the items to setDatas. When started with NEED_RESUKT true, a tap
 * returns the chosen item as the "data" extra and finishes; otherwise it opens AddAddressActivity
 * with the item id. A successful delete and a matching RefreshEvent both call onRefresh, and
 * onDestroy releases the EventBus registration and any pending delete task.
 */
package com.cn.calralor.android.me;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.me.adapter.MyAddressListAdapter;
import com.cn.calralor.base.BaseFragmentActivity;
import com.cn.calralor.base.BaseListActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.entity.MyAddressItem;
import com.cn.calralor.entity.MyAddressListRes;
import com.cn.calralor.event.RefreshEvent;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.AddressListLoader;
import com.cn.calralor.loader.BaseRequestTask;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.UriUtil;

import java.io.Serializable;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyAddressListActivity extends BaseListActivity<MyAddressItem, MyAddressListRes> {


    /**
     * Chooses between picking mode, where a tap returns the item to the caller, and edit mode,
     * where a tap opens the editor.
     */
    private boolean needRes;

    /**
     * Written only in picking mode and read immediately afterwards to fetch the item for the
     * result.
     */
    private int clickPosition = 0;

    public static final String NEED_RESUKT = "need_resukt";

    @Override
    protected void initIntentData(Bundle bundle) {
        // A missing extra means false, so the list opens in edit mode by default.
        needRes = bundle.getBoolean(NEED_RESUKT, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; without it onEventMainThread never receives
        // RefreshEvent.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_address_list);
        initView();
    }

    private void initView() {
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        findViewById(R.id.tv_add_address).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_center_text)).setText("地址管理");
    }

    @Override
    public boolean isNoFirstLoad() {
        return false;
    }

    @Override
    protected View initNoDataView() {
        return new View(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The divider is 0.5dp converted to pixels by DensityUtil.dip2px.
        mAdapterView.setDivider(new ColorDrawable(UIUtils.getColor(R.color.divider_color)));
        mAdapterView.setDividerHeight(DensityUtil.dip2px(0.5f));
    }

    @Override
    public Loader<MyAddressListRes> onCreateLoader(int i, Bundle bundle) {
        // Shown when the loader is created and dismissed at the start of loadFinished.
        mProgressBar.show();
        return new AddressListLoader(this, UriUtil.getAddressList(spManager.getUser().id));
    }

    @Override
    protected void loadFinished(int i, MyAddressListRes data) {
        mProgressBar.dismiss();
        // A list is passed to setDatas even on failure, in which case it is empty.
        ArrayList<MyAddressItem> datas = new ArrayList<>();
        if (data != null && data.isSuccess()) {
            changeViewState(BaseFragmentActivity.LoadResult.LOAD_SUCCESS);
            setTotalPages(data.pageTotal);
            if (data.addressList != null)
                datas.addAll(data.addressList);
        } else {
            changeViewState(BaseFragmentActivity.LoadResult.LOAD_FAIL);
            // A null response has no message, so the literal "error" is shown instead of the
            // server message.
            ToastUtil.toast(data == null ? "error" : data.message);
        }
        setDatas(datas);
    }

    @Override
    protected BaseListAdapter<MyAddressItem> getAdapter() {
        return new MyAddressListAdapter(this);
    }

    @Override
    protected void getDatas() {
        Bundle bundle = new Bundle();
        bundle.putInt("pageIndex", getPageIndex());
        getSupportLoaderManager().restartLoader(0, bundle, this);
    }

    @Override
    public void onRealItemClick(AdapterView<?> parent, View view, final int realPosition, long id) {
        // Positions outside 0..size-1 are ignored, so neither branch indexes past the list.
        if (realPosition >= 0 && realPosition < getItems().size()) {
            if (needRes) {
                clickPosition = realPosition;
                if (getItems() != null && getItems().size() > 0) {
                    Intent intent = new Intent();
                    // The item is cast to Serializable for the extra, and finish() runs whether or
                    // not a result was set.
                    intent.putExtra("data", (Serializable) getItems().get(clickPosition));
                    setResult(RESULT_OK, intent);
                }
                finish();
            } else {

                Bundle bundle = new Bundle();
                // Edit mode passes only the address id, under the key "id", to AddAddressActivity.
                bundle.putInt("id", getItems().get(realPosition).id);
                goToOthers(AddAddressActivity.class, bundle);
            }

        }
    }

    @Override
    public void onRealItemLongClick(AdapterView<?> parent, View view, final int realPosition, long id) {

        new AlertDialog.Builder(this).setTitle("确认删除地址?").setMessage("删除地址后不可恢复哦~")
                .setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The item is looked up by the captured position when the user confirms, not when
                // the dialog opens.
                deleteAddress(getItems().get(realPosition).id);
            }
        }).show();
    }


    /**
     * Holds the most recent delete task so onDestroy can cancel it; a second delete replaces the
     * reference.
     */
    private BaseRequestTask requestTask;

    void deleteAddress(int addId) {

        requestTask = new BaseRequestTask(new OnPostResultListener<BaseEntity>() {
            @Override
            public void onPostResult(BaseEntity data) {
                if (data != null && data.isSuccess()) {
                    ToastUtil.toast("删除地址成功");
                    onRefresh();
                } else {
                    // On failure the response entity itself, possibly null, is passed to the
                    // toast.
                    ToastUtil.toast(data);
                }
            }
        });
        requestTask.execute(UriUtil.deleteAddress(spManager.getUser().id, addId));
    }


    @Override
    public boolean isChangeViewStatus() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add_address:
                // The limit is checked against the loaded items: with 5 already loaded, the toast
                // shows and AddAddressActivity is not opened.
                if (getItems() != null && getItems().size() >= 5) {
                    ToastUtil.toast("最多添加5个收货地址哦~");
                    return;
                }
                goToOthers(AddAddressActivity.class);
                break;
            case R.id.title_left_icon:
                finish();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshEvent event) {
        // Only events whose className equals this class's fully qualified name trigger a reload,
        // so refreshes meant for other screens are ignored.
        if (event != null && this.getClass().getName().equals(event.className)) {
            onRefresh();
        }
    }


    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (requestTask != null) {
            // Cancels any delete request still running when the screen is destroyed.
            requestTask.cancel(true);
        }
        super.onDestroy();
    }
}
