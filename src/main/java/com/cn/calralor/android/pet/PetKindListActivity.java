/*
 * Shows a full-screen picker of pet kinds, grouped under sticky letter headers with an alphabet
 * side bar, and hands the chosen kind's name back to the caller. start opens it for a result, and
 * the base class's getDatas drives a loader whose URL depends on petType. loadFinished fills both
 * the side bar letters and the list. The adapter reports a tapped child back through
 * onClickChildItemListener. The adapter also reports a side bar jump through onSelect.
 */
package com.cn.calralor.android.pet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.pet.adapter.PetKindsAdapter;
import com.cn.calralor.android.pet.entity.PetKind;
import com.cn.calralor.android.pet.entity.PetKindRes;
import com.cn.calralor.android.pet.entity.PetKindRes.PetKindsItem;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.base.BaseStickyListActivity;
import com.cn.calralor.base.BaseStickyListAdapter;
import com.cn.calralor.itf.base.OnClickChildItemListener;
import com.cn.calralor.loader.PetkindsLoader;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.view.pinyin.IOnSelectItem;
import com.cn.calralor.view.pinyin.SideBar;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class PetKindListActivity extends BaseStickyListActivity<PetKindsItem, PetKindRes>
        implements OnClickChildItemListener<PetKind>, IOnSelectItem {
    private SideBar sideBar;
    private PetKindsAdapter petKindsAdapter;

    /**
     * Pet category sent to the loader URL; it keeps 1 only if initIntentData never runs.
     */
    private int petType = 1;

    /**
     * Slides the picker in from the bottom; the finish override below plays the matching
     * slide-out, and the caller receives the result under requestCode.
     */
    public static void start(BaseActivity activity, int type, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        activity.goToOthersForResult(PetKindListActivity.class, bundle, requestCode);
        activity.overridePendingTransition(R.anim.push_bottom_in, R.anim.null_anim);
    }

    @Override
    protected void initIntentData(Bundle arguments) {
        // Bundle.getInt gives 0 when "type" is absent, which replaces the default of 1.
        petType = arguments.getInt("type");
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
        // Runs after onCreate, so sideBar is already found; it links the side bar to the adapter
        // built in getAdapter and to the floating letter view.
        TextView tvHead = (TextView) findViewById(R.id.tv_head);

        sideBar.setSectionIndexter(petKindsAdapter);
        sideBar.setTextView(tvHead);
    }

    @Override
    public void onClickChildItemListener(PetKind item) {
        // A null item still closes the screen, but no result is set, so the caller gets Android's
        // default RESULT_CANCELED.
        if (item != null) {
            Intent intent = new Intent();
            intent.putExtra("data", item.name);
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }

    @Override
    protected BaseStickyListAdapter<PetKindsItem> getAdapter() {
        // This activity is passed as both the side bar callback and the child click callback, and
        // the field keeps the adapter for onPostCreate.
        petKindsAdapter = new PetKindsAdapter(this, this, this);
        return petKindsAdapter;
    }

    @Override
    protected void getDatas() {
        Bundle bundle = new Bundle();
        bundle.putInt("pageIndex", getPageIndex());
        // restartLoader drops any earlier loader with id 0, so onCreateLoader builds a fresh one
        // with the current petType.
        getSupportLoaderManager().restartLoader(0, bundle, this);
    }


    @Override
    public Loader<PetKindRes> onCreateLoader(int id, Bundle args) {
        return new PetkindsLoader(this, UriUtil.petTypeList(petType));
    }

    @Override
    protected void loadFinished(int action, PetKindRes data) {
        List<PetKindsItem> newData = new ArrayList<>();
        // The whole list comes in one response, so the total is set to a single page.
        setTotalPages(1);
        if (data != null && data.isSuccess()) {
            if (data.headLetter != null && data.headLetter.size() > 0) {
                // side bar letters, framed by '#' at both ends
                char[] headLetters = new char[data.headLetter.size() + 2];
                int n = 0;
                headLetters[n] = '#';
                for (String s : data.headLetter) {
                    headLetters[n + 1] = s.toUpperCase().charAt(0);
                    n++;
                }
                headLetters[data.headLetter.size() + 1] = '#';

                sideBar.setHeadLetters(headLetters);
                sideBar.setVisibility(View.VISIBLE);
            }
            if (data.headLetterList != null) {
                newData.addAll(data.headLetterList);
            }
        } else {
            // This branch covers both a null response and a failed one; the empty list below still
            // replaces what was shown.
            ToastUtil.toast(data);
        }

        setDatas(newData);
    }

    @Override
    public void onSelect(int position) {
        // Reached via the adapter's onSelect, and scrolls the list to the group the side bar
        // picked.
        mAdapterView.setSelection(position);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.null_anim, R.anim.push_bottom_out);
    }

}
