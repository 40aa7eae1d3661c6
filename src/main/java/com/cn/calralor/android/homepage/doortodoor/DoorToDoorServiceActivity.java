/*
 * Door-to-door service list. BaseListActivity calls getDatas, which restarts loader 0 for service
 * type "1", and loadFinished hands the parsed serviceList to setDatas. Tapping a row opens
 * BespeakActivity with that service's type, id and name. When the screen was opened from a push
 * message (isPush 1), leaving through the back icon or the back key calls exitPushActivity before
 * finishing.
 */
package com.cn.calralor.android.homepage.doortodoor;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.adapter.listviewadapter.DoorToDoorAdapter;
import com.cn.calralor.base.BaseListActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.DoorToDoorBean;
import com.cn.calralor.entity.DoorToDoorModel;
import com.cn.calralor.loader.DoorToDoorLoader;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.UriUtil;

import java.util.ArrayList;

/**
 * 上门服务列表页面
 */
public class DoorToDoorServiceActivity extends BaseListActivity<DoorToDoorModel, DoorToDoorBean> {
    /**
     * Sent both in the request URL and in the bundle passed to BespeakActivity.
     */
    private String type = "1";
    private DoorToDoorAdapter doorToDoorAdapter;
    private Context mContext;

    /**
     * Set from the "isPush" extra, which must hold an Integer; 1 marks a launch from a push
     * message.
     */
    private Integer isPush = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        Bundle ext = getIntent().getExtras();
        if (ext != null && ext.containsKey("isPush")) {
            isPush = (Integer) ext.get("isPush");
        }
        initAdapterView();
        initTitle();
    }

    private void initTitle() {
        RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.common_title_layout);
        titleLayout.findViewById(R.id.title_left_icon).setOnClickListener(this);
        TextView centerText = (TextView) titleLayout
                .findViewById(R.id.title_center_text);
        centerText.setText(UIUtils.getString(R.string.doortodoor));
    }

    @Override
    protected BaseListAdapter<DoorToDoorModel> getAdapter() {
        doorToDoorAdapter = new DoorToDoorAdapter(mContext);
        return doorToDoorAdapter;
    }

    private boolean isHasBottomView = false;

    @Override
    protected void getDatas() {
        // restartLoader rather than initLoader, so each call fetches a fresh list.
        getSupportLoaderManager().restartLoader(0, null, this);
    }

    @Override
    protected void loadFinished(int action, DoorToDoorBean result) {
        // Any result other than "1" passes an empty list, so setDatas always receives a list.
        ArrayList<DoorToDoorModel> arrayList = new ArrayList<>();
        if (result != null && "1".equals(result.result)) {
            arrayList.addAll(result.serviceList);
        }
        this.setDatas(arrayList);
    }

    @Override
    public Loader<DoorToDoorBean> onCreateLoader(int arg0, Bundle arg1) {
        return new DoorToDoorLoader(mContext, UriUtil.getTravelPartyListILevel(type),
                BaseParams.getInstance().getBaseParams());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_icon:
                if (isPush == 1) {
                    exitPushActivity();
                }
                finish();
                break;
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_door_to_door_layout);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // When isHasBottomView is true, positions equal to the item count and one past it are
        // bottom rows and are ignored.
        if (isHasBottomView && (position == getItems().size() || position == getItems().size() + 1)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        // Items are shifted by one against list positions, so position p reads item p - 1; for
        // example, position 1 opens the first item.
        bundle.putString("id", getItems().get(position - 1).id);
        bundle.putString("info", getItems().get(position - 1).name);
        this.goToOthers(BespeakActivity.class, bundle);
    }

    @Override
    public void onBackPressed() {
        if (isPush == 1) {
            exitPushActivity();
        }
        super.onBackPressed();
    }

}
