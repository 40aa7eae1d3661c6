/*
 * Edits a travel-notes record held as an ordered list of content items. Index 0 is a head item
 * carrying the title and cover picture. Later items are images, text or titles, each inserted
 * after the item whose button was tapped. Edits arrive from picker and editor screens through
 * onActivityResult and from an EventBus picture-list event, and each one rebuilds the adapter list
 * from travelNotes.travels. Saving uploads local images, swaps their paths for the returned URLs,
 * then restarts loader 0, whose onCreateLoader packs the list into req and whose response is
 * handled in loadFinished. Without a network the same request is stored on the device with LitePal
 * instead.
 */
package com.cn.calralor.android.travelnotes;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.cn.calralor.R;
import com.cn.calralor.android.merchant.MerchantDetailActivity;
import com.cn.calralor.android.travelnotes.adapter.TravelNotesAdapter;
import com.cn.calralor.android.travelnotes.entity.CommitTravelNotesReq;
import com.cn.calralor.android.travelnotes.entity.CreateTravelNotesRes;
import com.cn.calralor.android.travelnotes.entity.RefreshTravelsEvent;
import com.cn.calralor.android.travelnotes.entity.SyncTravelNotesReq;
import com.cn.calralor.android.travelnotes.entity.TravelContent;
import com.cn.calralor.android.travelnotes.entity.TravelNotes;
import com.cn.calralor.android.travelnotes.event.RefreshTravelPartyDetail;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.base.BaseListActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.event.PicListChangeEvent;
import com.cn.calralor.itf.base.OnItemClickListener;
import com.cn.calralor.loader.CommitTravelNotesLoader;
import com.cn.calralor.loader.LocalAsyncTask;
import com.cn.calralor.multiplechoicealbun.AlbumActivity;
import com.cn.calralor.upyun.api.UploadImageListener;
import com.cn.calralor.upyun.api.UploadImageUtil;
import com.cn.calralor.utils.DateUtil;
import com.cn.calralor.utils.ImageUtils;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.Tools;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.view.refresh.base.PullToRefreshBase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

public class EditTravelsActivity extends BaseListActivity<TravelContent, CreateTravelNotesRes> implements OnItemClickListener<TravelContent> {

    /**
     * The record being edited, taken from the intent extra "data"; its travels list is the single
     * source for both the adapter and every request built here.
     */
    private TravelNotes travelNotes;

    /**
     * Position of the item whose add-image, add-text or add-title button was tapped; new items go
     * in at ++curClickPos, and it is reset to -1 after each insertion pass.
     */
    private int curClickPos = -1;

    /**
     * Kept so onDestroy can cancel a still-running image-saving task.
     */
    private LocalAsyncTask<List<String>> compressTask;

    /**
     * operation is "1" when publishing (releaseTravels) and "0" for a draft (saveDraft); it is
     * sent with the request and picks the success toast.
     */
    private String oriOperation = "0";
    private String operation = "0";

    private String outMeetId;

    /**
     * Opens the editor for a new record whose list holds only the head item with the given title;
     * no "type" extra is put, so initIntentData falls back to operation "0".
     */
    public static void startCreate(BaseActivity context, int travelsId, String title, String outMeetId){
        Bundle bundle = new Bundle();
        TravelNotes travelNotes = new TravelNotes();

        travelNotes.id = travelsId;
        travelNotes.title = title;
        travelNotes.outMeetId = outMeetId;

        TravelContent travelContent = new TravelContent();
        travelContent.title = title;
        travelNotes.travels.add(travelContent);

        bundle.putSerializable("data", travelNotes);
        context.goToOthers(EditTravelsActivity.class, bundle);
    }


    @Override
    protected void initIntentData(Bundle bundle) {
        // Both the current and the original operation start from the "type" extra, defaulting to
        // "0".
        oriOperation = operation = bundle.getString("type", "0");
        travelNotes = (TravelNotes)bundle.getSerializable("data");
        if(travelNotes != null){
            // Reuses a request that was stored locally, if there is one, so a later save or delete
            // acts on that same stored row (saveLocal replaces the row of notes with a server id).
            req = travelNotes.localTravelsReq;
            if(req == null){
                req = new CommitTravelNotesReq();
            }
            // The ids are refreshed from the record even when a stored request was reused.
            req.travelsId = travelNotes.id;
            req.outMeetId = travelNotes.outMeetId;
        }
    }

    /**
     * Request reused for every server commit and local save of this screen; travelsId tracks the
     * record id and is moved to the server id after a successful commit.
     */
    private CommitTravelNotesReq req;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_travel_notes);

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        setListener();
    }

    private void setListener() {
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_ok).setOnClickListener(this);
        findViewById(R.id.iv_sync).setOnClickListener(this);
    }
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Pull-to-refresh is turned off and a single page is set, because the list content comes
        // only from travelNotes and never from paging.
        mAdapterViewBase.setMode(PullToRefreshBase.Mode.DISABLED);
        mAdapterViewBase.setVerticalScrollBarEnabled(false);
        setTotalPages(1);

        setDatas(travelNotes.travels);
    }

    @Override
    protected BaseListAdapter<TravelContent> getAdapter() {
        return new TravelNotesAdapter(this, this);
    }

    @Override
    public boolean isNoFirstLoad() {
        return true;
    }

    /**
     * Intentionally empty: there is nothing to fetch, since the list is filled in onPostCreate
     * from the intent data.
     */
    @Override
    protected void getDatas() {
    }

    /**
     * Handles the commit response and dismisses the progress bar that onCreateLoader showed.
     */
    @Override
    protected void loadFinished(int action, CreateTravelNotesRes result) {
        mProgressBar.dismiss();
        if(result != null && result.isSuccess()){
            // Stored offline copies for the old id are dropped once the server accepts the record;
            // a new record with id 0 has none to drop.
            if(travelNotes.id != 0){
                DataSupport.deleteAll(CommitTravelNotesReq.class, "travelsId = ?", String.valueOf(travelNotes.id));
            }
            // Makes finish post a refresh event for the travel lists.
            hasEdit = true;
            ToastUtil.toast(operation.equals("1") ? "发布成功" : "保存成功");
            EventBus.getDefault().post(new RefreshTravelPartyDetail());
            // The server id replaces the local one, so a later sync or save updates this record
            // instead of creating another.
            travelNotes.id = result.id;
            if(req != null) {
                req.delete();
                req.travelsId = result.id;
            }
            // The sync button leaves isClickOk false and keeps the editor open after a draft save;
            // the OK path or a publish closes it.
            if(isClickOk || operation.equals("1")) finish();
        }else{
            ToastUtil.toast(result);
        }
    }


    /**
     * Called through restartLoader(0, ...). It copies the list, removes the head item and sends
     * its title and content as title and headPic, and the remaining items go into para as JSON.
     * Example: [head("Trip", cover URL), image, text] yields title "Trip", headPic set to the
     * cover URL, and a contentList of two items.
     */
    @Override
    public Loader<CreateTravelNotesRes> onCreateLoader(int arg0, Bundle bundle) {
        mProgressBar.show();
        req.editTime = DateUtil.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
        req.id = travelNotes.id;
        req.userId = spManager.getUser().id;
        req.operation = operation;
        // A copy is used so removing the head item does not change the list shown on screen.
        List<TravelContent> travels = new ArrayList<>(travelNotes.travels);
        TravelContent travelContent = travels.remove(0);
        req.title = travelContent.title;
        req.headPic = travelContent.content;
        SyncTravelNotesReq syncTravelNotesReq = new SyncTravelNotesReq();
        syncTravelNotesReq.contentList = travels;
        req.para = JSON.toJSONString(syncTravelNotesReq);
        return new CommitTravelNotesLoader(EditTravelsActivity.this, UriUtil.commitTravelNotes(), req);
    }


    /**
     * 先上传所有的图片, 上传成功后返回的地址, 再呼启loader
     */
    void uploadImage() {
        List<String> images = new ArrayList<>();
        for(TravelContent travelContent : travelNotes.travels){
            if(!"2".equals(travelContent.type) && !"3".equals(travelContent.type) && (TextUtils.isEmpty(travelContent.content) || !travelContent.content.startsWith("http://"))) {
                if(!TextUtils.isEmpty(travelContent.localPath)){
                    images.add(travelContent.localPath);
                }
            }
        }
        if(images.size() > 0){
            uploadImage(images);
        } else {
            // With nothing to upload, the commit starts right away.
            getSupportLoaderManager().restartLoader(0, null, EditTravelsActivity.this);
        }
    }

    /**
     * Uploads the given local paths and, on success, writes each returned URL into the content of
     * every item whose localPath equals the matching source path, then starts the commit. Results
     * are matched to inputs by index, so the counts must agree; otherwise nothing is committed and
     * an error toast is shown.
     */
    void uploadImage(final List<String> imgPathList) {
        if(imgPathList != null && imgPathList.size() > 0) {
            mProgressBar.show();
            UploadImageUtil.upload(imgPathList, new UploadImageListener() {
                @Override
                public void onUpload(int curIndex, int count) {
                }

                @Override
                public void onComplete(List<String> resultImages) {
                    mProgressBar.dismiss();
                    if(resultImages.size() == imgPathList.size()){
                        for(int i = 0; i < resultImages.size(); i++){
                            for(TravelContent travelContent : travelNotes.travels){
                                if(imgPathList.get(i).equals(travelContent.localPath)){
                                    travelContent.content = resultImages.get(i);
                                }
                            }
                        }
                        getSupportLoaderManager().restartLoader(0, null, EditTravelsActivity.this);
                    }else{
                        mProgressBar.dismiss();
                        ToastUtil.toast("error:上传图片失败");
                    }
                }
            });
        }else{
            ToastUtil.toast("没有待上传图片");
        }
    }

    @Override
    protected void setDatas(List<TravelContent> items) {
        super.setDatas(items, true);
    }

    @Override
    protected View initNoDataView() {
        return new View(this);
    }

    @Override
    public void onItemChildClick(int position, TravelContent item, View v) {
        if(item == null) return;
        switch (v.getId()){
            // Opens the album picker with an empty preselection and a cap of 30; the chosen
            // pictures come back through the PicListChangeEvent handler, which inserts them after
            // curClickPos.
            case R.id.tv_add_image:
                curClickPos = position;

                Intent intent = new Intent(EditTravelsActivity.this, AlbumActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("maxCount", 30);
                bundle.putStringArrayList("dataList", new ArrayList<String>());
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.tv_add_text:
                curClickPos = position;
                // Request code 1000 marks the result as a new text item (type "2") in
                // onActivityResult.
                InputTextActivity.start(this, "添加文字", "快来分享携宠旅行中的故事吧～", 1000);
                break;
            case R.id.tv_add_title:
                curClickPos = position;
                // Request code 1001 marks the result as a new title item (type "3").
                InputTextActivity.start(this, "添加目录", "填写目录名称", 1001);
                break;
            case R.id.ll_image_merchant:
                Bundle bundle1 = new Bundle();
                bundle1.putString("data", item.merchantId);
                goToOthers(MerchantDetailActivity.class, bundle1);
                break;
            case R.id.tv_travel_notes_head:
            case R.id.tv_tv_travel_notes_head2:
                Bundle bundle2 = new Bundle();
                bundle2.putString("title", travelNotes.title);
                // Request 9999 writes the edited title into both the record and the head item.
                goToOthersForResult(CreateTracelNotesActivity.class, bundle2, 9999);

                break;
        }
    }

    /**
     * Receives the pictures picked in the album screen. It saves them off the main thread, then
     * inserts one type "1" item per returned path after curClickPos, in order. Example: a tap on
     * position 2 with three pictures places them at 3, 4 and 5.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final PicListChangeEvent event) {

        if(event != null && event.dataList != null && event.dataList.size() > 0) {
            mProgressBar.show();
            compressTask = new LocalAsyncTask<>(new LocalAsyncTask.AsyncListener<List<String>>() {
                @Override
                public List<String> doInBackground() {
                    return SaveImageUtil.saveImages(event.dataList);
                }

                @Override
                public void onPostResult(List<String> localImages) {
                    if(localImages != null) {
                        for (int i = 0; i < localImages.size(); i++) {
                            TravelContent travelContent = new TravelContent();
                            travelContent.type = "1";
                            travelContent.localPath = localImages.get(i);
                            travelContent.photoSize = ImageUtils.resetImageViewSize(getThisActivity(), localImages.get(i));
                            travelNotes.travels.add(++curClickPos, travelContent);
                            // Once headPic is set on the first pass, this runs at most once per
                            // batch, making the first new picture the cover when none exists yet.
                            if (TextUtils.isEmpty(travelNotes.headPic)) {
                                travelNotes.headPic = localImages.get(0);
                                TravelContent headContent = travelNotes.travels.get(0);
                                headContent.localPath = localImages.get(0);
                            }
                        }
                        curClickPos = -1;
                        mProgressBar.dismiss();
                        setDatas(travelNotes.travels, true);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            });
            compressTask.execute();
        }
    }

    /**
     * Applies results from the screens opened here, keyed by request code; each accepted result
     * resets curClickPos and redraws the list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Bundle data) {
        if(resultCode == RESULT_OK && data != null) {
            if(requestCode == 9999){
                String content = data.getString("data");
                travelNotes.title = content;
                travelNotes.travels.get(0).title = content;
            }else if(requestCode == 9996){
                int position = data.getInt("id");
                TravelContent item = (TravelContent)data.getSerializable("data");
                // Position 0 is the head item and is never changed or removed here.
                if(position > 0){
                    if(item != null) {
                        travelNotes.travels.get(position).merchantName = item.merchantName;
                        travelNotes.travels.get(position).merchantChannel = item.merchantChannel;
                        travelNotes.travels.get(position).merchantId = item.merchantId;
                        travelNotes.travels.get(position).merchantAddress = item.merchantAddress;
                    }else{
                        travelNotes.travels.remove(position);
                    }
                }
            }else if(requestCode == 9995){
                String content = data.getString("data");
                travelNotes.headPic = content;
                // A path to an existing file is kept as localPath so uploadImage sends it;
                // anything else is treated as an address and stored in content.
                if(!TextUtils.isEmpty(content) && new File(content).exists()){
                    travelNotes.travels.get(0).localPath = data.getString("data");
                }else{
                    travelNotes.travels.get(0).content = data.getString("data");
                }
            }else{
                String content = data.getString("data");
                int position = data.getInt("id", 0);
                // A positive "id" means an existing text or title item was edited, and empty text
                // deletes it. Otherwise a new item is built from the request code and inserted
                // only when it has text.
                if(position > 0){
                    TravelContent travelContent = travelNotes.travels.get(position);
                    if(TextUtils.isEmpty(content)){
                        travelNotes.travels.remove(position);
                    }else{
                        travelContent.content = content;
                    }
                }else {
                    TravelContent travelContent = new TravelContent();
                    if(requestCode == 1000){
                        travelContent.type = "2";
                    }else if(requestCode == 1001){
                        travelContent.type = "3";
                    }

                    if(!TextUtils.isEmpty(content)){
                        travelContent.content = content;
                        travelNotes.travels.add(++curClickPos, travelContent);
                    }
                }
            }
            curClickPos = -1;
            setDatas(travelNotes.travels, true);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Tapping the head item opens the cover chooser; other rows open the editor that matches their
     * type, with row types other than "1", "2" and "3" doing nothing.
     */
    @Override
    public void onRealItemClick(AdapterView<?> parent, View view, int realPosition, long id) {
        if(realPosition != 0) {
            if ("1".equals(travelNotes.travels.get(realPosition).type)) {
                Bundle bundle = new Bundle();
                bundle.putInt("info", realPosition);
                bundle.putInt("id", travelNotes.userId);
                bundle.putSerializable("data", travelNotes.travels.get(realPosition));
                goToOthersForResult(TravelsImageDetailActivity.class, bundle, 9996);
            } else if ("2".equals(travelNotes.travels.get(realPosition).type)) {
                Bundle bundle = new Bundle();
                bundle.putInt("position", realPosition);
                bundle.putString("title", "添加文字");
                bundle.putString("content", travelNotes.travels.get(realPosition).content);
                goToOthersForResult(InputTextActivity.class, bundle, 9998);
            } else if ("3".equals(travelNotes.travels.get(realPosition).type)) {
                Bundle bundle = new Bundle();
                bundle.putInt("position", realPosition);
                bundle.putString("title", "添加目录");
                bundle.putString("content", travelNotes.travels.get(realPosition).content);
                goToOthersForResult(InputTextActivity.class, bundle, 9997);
            }
        }else{
            // Every image is offered as a cover choice, using its uploaded address when present
            // and its local path otherwise.
            ArrayList<String> images = new ArrayList<>();
            for(TravelContent travelContent : travelNotes.travels){
                if("1".equals(travelContent.type)) {
                    if (TextUtils.isEmpty(travelContent.content)) {
                        images.add(travelContent.localPath);
                    } else {
                        images.add(travelContent.content);
                    }
                }
            }
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("data", images);
            goToOthersForResult(SelTravelsHeadImageActivity.class, bundle, 9995);
        }
    }

    /**
     * Asks before leaving, since unsaved edits are lost: the negative button finishes and the
     * positive one keeps editing.
     */
    private void back(){
        new AlertDialog.Builder(this).setTitle("提示").setMessage("离开后将丢失此次的编辑内容哦!").setNegativeButton("离开", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }).setPositiveButton("继续编辑", null).show();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * hasEdit becomes true after a successful commit; isClickOk records that the OK button started
     * the save, so loadFinished closes the screen.
     */
    private boolean hasEdit = false;
    private boolean isClickOk = false;
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_ok:

                isClickOk = true;

                // Online, the user chooses between a draft and publishing; offline, the record is
                // stored on the device.
                if(Tools.isConnectNet(this)){
                    new AlertDialog.Builder(this).setTitle("提示").setMessage("完成游记?").setNegativeButton("保存草稿", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            saveDraft();
                        }
                    }).setPositiveButton("发布游记", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            releaseTravels();
                        }
                    }).show();
                }else{
                    saveLocal();
                }

                break;
            case R.id.tv_cancel:
                back();
                break;
            case R.id.iv_sync:
                if(Tools.isConnectNet(this)){
                    // Sync commits with whatever operation is current, and falls back to local
                    // storage when offline.
                    uploadImage();
                }else{
                    saveLocal();
                }
                break;
        }
    }

    /**
     * Publishing skips the Wi-Fi check that saveDraft makes.
     */
    private void releaseTravels(){
        operation = "1";
        uploadImage();
    }


    /**
     * Builds the same request as onCreateLoader, marks it unsynced and stores it with LitePal. A
     * record with a server id first has its older stored copies deleted; nothing is deleted when
     * the id is 0.
     */
    private void saveLocal(){
        if(travelNotes.id != 0){
            DataSupport.deleteAll(CommitTravelNotesReq.class, "travelsId = ?", String.valueOf(travelNotes.id));
            // The stored row of req may have been deleted above, so the next save inserts a new one.
            req.clearSavedState();
        }
        req.travelsId = travelNotes.id;
        req.editTime = DateUtil.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
        req.id = travelNotes.id;
        req.userId = spManager.getUser().id;
        req.operation = operation;
        List<TravelContent> travels = new ArrayList<>();
        travels.addAll(travelNotes.travels);
        TravelContent travelContent = travels.remove(0);
        req.title = travelContent.title;
        req.headPic = travelContent.content;
        SyncTravelNotesReq syncTravelNotesReq = new SyncTravelNotesReq();
        syncTravelNotesReq.contentList = travels;
        req.para = JSON.toJSONString(syncTravelNotesReq);
        req.isSync = false;
        if(req.save()){
            ToastUtil.toast("无网络，已保存在在当前设备");
        }
    }

    /**
     * Drafts upload right away on Wi-Fi, ask for confirmation on other connections, and are stored
     * on the device when offline.
     */
    private void saveDraft(){
        operation = "0";
        if(Tools.isConnectNet(this)){
            if(Tools.isWifi(this)) {
                uploadImage();
            }else {
                new AlertDialog.Builder(this).setTitle("提示").setMessage("不在wifi环境下，是否继续?").setNegativeButton("暂不", null).setPositiveButton("继续", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        uploadImage();
                    }
                }).show();
            }
        }else{
            saveLocal();
        }
    }

    @Override
    public void finish() {
        // Lists are told to refresh only when a commit succeeded during this screen's life.
        if(hasEdit) EventBus.getDefault().post(new RefreshTravelsEvent(RefreshTravelsEvent.REFRESH_ALL));
        super.finish();
    }
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Stops a pending image task so its result is not applied after the screen is gone.
        if(compressTask != null){
            compressTask.cancel(true);
        }
        super.onDestroy();
    }
}
