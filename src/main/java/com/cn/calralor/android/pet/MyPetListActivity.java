/*
 * Shows the stored user's pets, loaded through PetListLoader from the pet list URL for that user's
 * id. Loading is driven from onResume with pull gestures off, so the list is fetched again each
 * time the page comes back to the front. One example is returning after the add-pet flow, which
 * the title's right button opens. Tapping a row opens PetDetailActivity for that pet's id.
 */
package com.cn.calralor.android.pet;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.pet.adapter.DogListAdapter;
import com.cn.calralor.android.pet.entity.PetListsRes;
import com.cn.calralor.base.BaseListActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.entity.Pet;
import com.cn.calralor.loader.PetListLoader;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.view.refresh.base.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 狗主用户自己有多只宠物,所有宠物的列表信息界面
 */
public class MyPetListActivity extends BaseListActivity<Pet,PetListsRes>{

    @Override
    public boolean isNoFirstLoad() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        ((TextView)findViewById(R.id.title_center_text)).setText("我的宠物");
        TextView tvAdd = (TextView)findViewById(R.id.title_right_tv);
        tvAdd.setTextColor(UIUtils.getColor(R.color.pink));
        tvAdd.setText("添加宠物");
        tvAdd.setOnClickListener(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Pull gestures are disabled, which leaves onResume as the trigger for reloads.
        mAdapterViewBase.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first show and on every return, for example back from AddPetSuccessActivity, so
        // a newly added pet appears.
        onRefresh();
    }

    @Override
    protected BaseListAdapter<Pet> getAdapter() {
        return new DogListAdapter(this);
    }

    @Override
    protected void getDatas() {
        mProgressBar.show();
        // restartLoader drops any earlier loader with id 0 and builds a new one through
        // onCreateLoader, so each call fetches again instead of reusing a cached result.
        getSupportLoaderManager().restartLoader(0,null,this);
    }

    @Override
    public Loader<PetListsRes> onCreateLoader(int id, Bundle args) {
        return new PetListLoader(this, UriUtil.petList(spManager.getUser().id));
    }

    @Override
    protected void loadFinished(int stats, PetListsRes petListsRes) {
        mProgressBar.dismiss();
        List<Pet> data = new ArrayList<>();
        if (petListsRes!=null&&petListsRes.isSuccess()){
            data.addAll(petListsRes.petList);
        }else {
            ToastUtil.toast(petListsRes);
        }
        setDatas(data);
    }

    @Override
    public void onRealItemClick(AdapterView<?> parent, View view, int position, long id) {
        PetDetailActivity.start(this,String.valueOf(getItems().get(position).id));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_left_icon:
                finish();
                break;
            case R.id.title_right_tv:
                goToOthers(AddPetStep1Activity.class);
                break;
            default:
                break;
        }
    }
}
