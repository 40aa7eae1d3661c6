/*
 * Shows a full-screen picker of commonly used brands, grouped under sticky letter headers with an
 * alphabet side bar, and returns the chosen brand's id and name. It has the same flow as the pet
 * kind picker: start opens it for a result and getDatas restarts a loader. loadFinished then fills
 * the side bar and the list, and the adapter reports a child tap or a side bar jump back here. The
 * loader URL has no parameters, so every open loads the same list.
 */
package com.cn.calralor.android.pet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.pet.adapter.PetLoveUseBrandsAdapter;
import com.cn.calralor.android.pet.entity.PetKind;
import com.cn.calralor.android.pet.entity.PetLoveUseBrandsRes;
import com.cn.calralor.android.pet.entity.PetLoveUseBrandsRes.PetCommonUseBrandsItem;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.base.BaseStickyListActivity;
import com.cn.calralor.base.BaseStickyListAdapter;
import com.cn.calralor.itf.base.OnClickChildItemListener;
import com.cn.calralor.loader.PetCommonUseBrandsLoader;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.view.pinyin.IOnSelectItem;
import com.cn.calralor.view.pinyin.SideBar;

import java.util.ArrayList;
import java.util.List;

public class PetLoveUseBrandsActivity extends BaseStickyListActivity<PetCommonUseBrandsItem, PetLoveUseBrandsRes>
        implements OnClickChildItemListener<PetKind>, IOnSelectItem {
    private SideBar sideBar;
    private PetLoveUseBrandsAdapter petLoveUseBrandsAdapter;

    /**
     * Slides the screen up from the bottom and opens it for a result under requestCode; finish
     * plays the matching slide-down.
     */
    public static void start(BaseActivity activity, int type, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        activity.goToOthersForResult(PetLoveUseBrandsActivity.class, bundle, requestCode);
        activity.overridePendingTransition(R.anim.push_bottom_in, R.anim.null_anim);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pet_kinds);
        sideBar = (SideBar) findViewById(R.id.sideBar);

        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate has found sideBar; it wires the side bar to the adapter created in
        // getAdapter and to the floating letter view.
        TextView tvHead = (TextView) findViewById(R.id.tv_head);

        sideBar.setSectionIndexter(petLoveUseBrandsAdapter);
        sideBar.setTextView(tvHead);
    }

    @Override
    public void onClickChildItemListener(PetKind item) {
        // With a null item the screen closes without a result, so the caller sees RESULT_CANCELED.
        if (item != null) {
            Intent intent = new Intent();
            // Both extras come from the same PetKind, so the caller reads "id" and "data"
            // together.
            intent.putExtra("id", item.id);
            intent.putExtra("data", item.name);
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }

    @Override
    protected BaseStickyListAdapter<PetCommonUseBrandsItem> getAdapter() {
        // The activity serves as both the side bar callback and the child click callback, and the
        // field is kept so onPostCreate can hand it to the side bar.
        petLoveUseBrandsAdapter = new PetLoveUseBrandsAdapter(this, this, this);
        return petLoveUseBrandsAdapter;
    }

    @Override
    protected void getDatas() {
        Bundle bundle = new Bundle();
        bundle.putInt("pageIndex", getPageIndex());
        // Restarting loader 0 discards any previous load, so each call fetches the brand list
        // again.
        getSupportLoaderManager().restartLoader(0, bundle, this);
    }


    @Override
    public Loader<PetLoveUseBrandsRes> onCreateLoader(int id, Bundle args) {
        return new PetCommonUseBrandsLoader(this, UriUtil.petLoveUseBrands());
    }

    @Override
    protected void loadFinished(int action, PetLoveUseBrandsRes data) {
        List<PetCommonUseBrandsItem> newData = new ArrayList<>();
        // The server sends every group at once, so paging is fixed at one page.
        setTotalPages(1);
        if (data != null && data.isSuccess()) {
            // Letters come from headLetterList here, while the rows come from datalist.
            if (data.headLetterList != null && data.headLetterList.size() > 0) {
                // side bar letters, framed by '#' at both ends
                char[] headLetters = new char[data.headLetterList.size() + 2];
                int n = 0;
                headLetters[n] = '#';
                for (String s : data.headLetterList) {
                    headLetters[n + 1] = s.toUpperCase().charAt(0);
                    n++;
                }
                headLetters[data.headLetterList.size() + 1] = '#';

                sideBar.setHeadLetters(headLetters);
                sideBar.setVisibility(View.VISIBLE);
            }
            if (data.datalist != null) {
                newData.addAll(data.datalist);
            }
        } else {
            // A null or unsuccessful response lands here, and setDatas below still clears the list
            // to empty.
            ToastUtil.toast(data);
        }

        setDatas(newData);
    }

    @Override
    public void onSelect(int position) {
        // Called back by the adapter when the side bar picks a letter, and jumps the list to that
        // row.
        mAdapterView.setSelection(position);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.null_anim, R.anim.push_bottom_out);
    }
}
