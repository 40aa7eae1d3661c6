/*
 * Shows the user's draft travel notes by merging drafts stored with LitePal with one page from the
 * travel list endpoint, using list type 2. getDatas restarts loader 0 with the page index,
 * onCreateLoader builds the URL, and loadFinished puts the local drafts first, drops their server
 * duplicates and hands the merged list to setDatas. Tapping a row opens EditTravelsActivity with a
 * TravelNotes built from that row. A long press asks for confirmation, then deletes a local draft
 * from the database or asks the server to delete a server row. Any RefreshTravelsEvent except
 * REFRESH_RELEASE reloads the list.
 */
package com.cn.calralor.android.travelnotes.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.cn.calralor.android.travelnotes.EditTravelsActivity;
import com.cn.calralor.android.travelnotes.MyTravelListActivity;
import com.cn.calralor.android.travelnotes.adapter.DraftTravelsListAdapter;
import com.cn.calralor.android.travelnotes.entity.CommitTravelNotesReq;
import com.cn.calralor.android.travelnotes.entity.RefreshTravelsEvent;
import com.cn.calralor.android.travelnotes.entity.SyncTravelNotesReq;
import com.cn.calralor.android.travelnotes.entity.TravelContent;
import com.cn.calralor.android.travelnotes.entity.TravelNotes;
import com.cn.calralor.android.travelnotes.entity.TravelsListItem;
import com.cn.calralor.android.travelnotes.entity.TravelsListRes;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.base.BaseListFragment;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.BaseRequestTask;
import com.cn.calralor.loader.ReleasedTravelsListLoader;
import com.cn.calralor.utils.DateUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.Tools;
import com.cn.calralor.utils.UriUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

public class DraftTravelsFragment extends BaseListFragment<TravelsListItem, TravelsListRes> {

    /**
     * Last non-null server response. onRealItemClick ignores taps until one has arrived, even when
     * local drafts are already shown.
     */
    private TravelsListRes travelsListRes;
    /**
     * Pending server-delete request, kept so onDestroy can cancel it; only the most recent one is
     * held.
     */
    private BaseRequestTask requestTask;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Guarded because onViewCreated can run again for the same fragment instance, and EventBus
        // rejects a second register call for the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    protected BaseListAdapter<TravelsListItem> getAdapter() {
        return new DraftTravelsListAdapter(baseActivity);
    }

    @Override
    protected void getDatas() {
        // The page index goes into the Bundle so onCreateLoader can build the request URL.
        // restartLoader discards any earlier loader 0, so each call issues a fresh request.
        Bundle bundle = new Bundle();
        bundle.putInt("pageIndex", getPageIndex());
        getLoaderManager().restartLoader(0, bundle, this);
    }

    @Override
    protected void loadFinished(int action, TravelsListRes result) {
        // Rows are gathered here in order: local drafts first, then the surviving server rows.
        List<TravelsListItem> list = new ArrayList<>();
        // locally saved drafts come first; server copies of the same travels are dropped
        List<CommitTravelNotesReq> localTravels = DataSupport.findAll(CommitTravelNotesReq.class);
        // Each draft becomes a list row, stamped with the signed-in user's id.
        if (localTravels != null) {
            int userId = spManager.getUser().id;
            for (CommitTravelNotesReq sub : localTravels) {
                TravelsListItem travelsListItem = new TravelsListItem();
                travelsListItem.id = sub.travelsId;
                travelsListItem.headPic = sub.headPic;
                travelsListItem.title = sub.title;
                travelsListItem.userId = userId;
                // Rows built from local drafts get status -1 and keep the stored draft in
                // localTravelsReq; delete and onRealItemClick use that field.
                travelsListItem.status = -1;
                travelsListItem.localTravelsReq = sub;
                // editTime is parsed with the pattern yyyy-MM-dd HH:mm:ss into releaseTime, so
                // draft rows carry a time the same way server rows do.
                travelsListItem.releaseTime = DateUtil.parse(sub.editTime, "yyyy-MM-dd HH:mm:ss");
                // para holds SyncTravelNotesReq JSON. If it is empty or has no contentList, the
                // row keeps its empty default list.
                if (!TextUtils.isEmpty(sub.para)) {
                    SyncTravelNotesReq syncTravelNotesReq = JSON.parseObject(sub.para, SyncTravelNotesReq.class);
                    if (syncTravelNotesReq != null && syncTravelNotesReq.contentList != null) {
                        travelsListItem.contentList = syncTravelNotesReq.contentList;
                    }
                }

                list.add(travelsListItem);

                // A draft whose travelsId matches a server row removes that row, so a note that
                // exists both locally and on the server shows once, as the local draft. A
                // travelsId of 0 never matches, and the break removes at most one server row per
                // draft. Example: drafts with travelsId 5 and 0 against server ids [5, 7] leave
                // [7].
                if (result != null && result.travelsList != null)
                    for (int i = 0; i < result.travelsList.size(); i++) {
                        if (travelsListItem.id != 0 && travelsListItem.id == result.travelsList.get(i).id) {
                            result.travelsList.remove(i);
                            break;
                        }
                    }
            }
        }
        // Only a non-null result updates travelsListRes, the page total and the counts; a null
        // result still shows the local drafts. The draft count passed to the activity is
        // list.size(), which is local drafts plus surviving server rows when the call succeeds, or
        // local drafts only when it fails.
        if (result != null) {
            travelsListRes = result;
            setTotalPages(result.pageTotal);
            // On failure the server rows are left out and the server message is toasted, but the
            // local drafts are still listed.
            if (result.isSuccess()) {
                list.addAll(result.travelsList);
            } else {
                ToastUtil.toast(result.message);
            }

            ((MyTravelListActivity) getActivity()).setTextCount(result.releaseCount, String.valueOf(list.size()));
        }
        // setDatas receives the merged list built above.
        setDatas(list);
    }

    @Override
    public Loader<TravelsListRes> onCreateLoader(int id, Bundle bundle) {
        // Defaults to page 1 when the loader is created without a Bundle. This fragment requests
        // list type 2, while ReleasedTravelsFragment passes 1.
        int page = 1;
        if (bundle != null) {
            page = bundle.getInt("pageIndex");
        }
        return new ReleasedTravelsListLoader(baseActivity, UriUtil.travelNotesList(String.valueOf(spManager.getUser().id), page, 2));
    }

    @Override
    public void onRealItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps are ignored until a non-null server response has arrived.
        if (travelsListRes == null)
            return;
        // getItems() holds the merged rows that loadFinished passed to setDatas.
        TravelsListItem travelsListItem = getItems().get(position);
        if (travelsListItem == null)
            return;
        Bundle bundle = new Bundle();
        TravelNotes travelNotes = new TravelNotes();
        travelNotes.id = travelsListItem.id;
        travelNotes.title = travelsListItem.title;
        travelNotes.headPic = travelsListItem.headPic;
        travelNotes.localTravelsReq = travelsListItem.localTravelsReq;

        // The first travels section is built from the row itself, holding its title with headPic
        // in content. Parsed sections follow it, so a draft with 3 sections gives a travels list
        // of size 4.
        TravelContent travelContent = new TravelContent();
        travelContent.title = travelsListItem.title;
        travelContent.content = travelsListItem.headPic;
        travelNotes.travels.add(travelContent);

        if (travelsListItem.contentList != null && travelsListItem.contentList.size() > 0) {
            travelNotes.travels.addAll(travelsListItem.contentList);
        }

        // TravelNotes, its TravelContent list and the CommitTravelNotesReq it holds are all
        // Serializable, so the whole object can go into the Bundle under "data".
        bundle.putSerializable("data", travelNotes);
        goToOthers(EditTravelsActivity.class, bundle);
    }

    @Override
    protected void onRealItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        // Deletion runs only after the user confirms; the negative button has no listener and just
        // closes the dialog.
        new AlertDialog.Builder(baseActivity).setMessage("确定删除游记？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                delete(position);
            }
        }).setNegativeButton("取消", null).show();
    }


    /**
     * A local draft is deleted from the database and removed from the list at once, with no
     * network call. A server row needs a connection and leaves the list only after the server
     * reports success.
     */
    void delete(final int positon) {

        CommitTravelNotesReq deleteReq = getItems().get(positon).localTravelsReq;
        if (deleteReq != null) {
            // DataSupport.delete removes the saved draft row from LitePal storage.
            deleteReq.delete();
            getItems().remove(positon);
            mAdapter.notifyDataSetChanged();
        } else if (Tools.isConnectNet(baseActivity)) {
            TravelsListItem item = getItems().get(positon);
            requestTask = new BaseRequestTask(new OnPostResultListener<BaseEntity>() {
                @Override
                public void onPostResult(BaseEntity result) {
                    // On failure, or when no reply object arrives, the row stays in the list.
                    if (result != null && result.isSuccess()) {
                        getItems().remove(positon);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.toast(result);
                    }
                }
            });
            // The delete URL is built from the row's userId and server id.
            requestTask.execute(UriUtil.deleteTravels(item.userId, item.id));
        } else {
            // Offline, a server row is left in place and only a toast is shown.
            ToastUtil.toast("无网络");
        }

    }

    /**
     * Runs on the main thread because onRefresh reloads the list UI. REFRESH_ALL and REFRESH_DRAFT
     * both reload drafts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshTravelsEvent event) {
        if (event.refreshType != RefreshTravelsEvent.REFRESH_RELEASE) {
            onRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the guarded register in onViewCreated. Cancelling asks any pending delete
        // request to stop once the fragment is gone.
        EventBus.getDefault().unregister(this);
        if (requestTask != null) {
            requestTask.cancel(true);
        }
    }
}
