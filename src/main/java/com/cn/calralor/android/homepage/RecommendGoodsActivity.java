/*
 * Shows two grids of recommended goods: one for a selected pet and one general list, each with its
 * own adapter and each filled by its own HTTP request started in onPostCreate. The pet request
 * sends the id of curPet. When it succeeds, setPetGoodsInfo replaces petList with the server's
 * pets, takes the current pet out of that list and shows its head and name. The selector icon
 * opens an overlay that lists the other pets, and picking one makes it current and repeats the pet
 * request. The back icon, the mask, the title row and the back key all close that overlay before
 * anything else happens.
 */
package com.cn.calralor.android.homepage;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.calralor.R;
import com.cn.calralor.android.homepage.adapter.RecommendGoodsAdapter;
import com.cn.calralor.android.homepage.entity.RecommendGoodsItem;
import com.cn.calralor.android.homepage.entity.RecommendGoodsRes;
import com.cn.calralor.android.shopping.GoodsDetailActivity;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.commonlib.callback.HttpResponseListener;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.commonlib.net.HttpManager;
import com.cn.calralor.entity.Pet;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.view.recyclerview.BaseViewHolder;

import java.util.List;

public class RecommendGoodsActivity extends BaseActivity implements
        BaseViewHolder.OnItemViewClickListener<RecommendGoodsItem> {

    @BindView(R.id.title_center_text) TextView tvTitleCenter;

    @BindView(R.id.rl_pet_title) View rlPetTitle;

    @BindView(R.id.iv_pet) ImageView ivPetHead;

    @BindView(R.id.tv_pet_title) TextView tvPetTitle;

    @BindView(R.id.iv_sel_pet) ImageView ivSelPet;

    @BindView(R.id.rv_pet_recommend) RecyclerView rvRecommendPetGoods;

    @BindView(R.id.view_divider) View viewDivider;

    @BindView(R.id.tv_recommend_title) TextView tvRecommendTitle;

    @BindView(R.id.rv_recommend) RecyclerView rvRecommendGoods;

    @BindView(R.id.ll_pets_root) View llPetsRoot;

    @BindView(R.id.ll_pets) LinearLayout llPets;

    private RecommendGoodsAdapter recommendGoodsAdapter;

    /**
     * The same adapter class serves both grids, and this activity listens for item clicks on both.
     */
    private RecommendGoodsAdapter recommendPetGoodsAdapter;

    /**
     * Replaced on each successful pet request; after setPetGoodsInfo it holds the pets that are
     * not current when there is more than one.
     */
    private List<Pet> petList;

    /**
     * This starts as a freshly built Pet, so the first request sends that object's id. In
     * setPetGoodsInfo an id of 0 is treated as no pet chosen yet.
     */
    private Pet curPet = new Pet();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_recommend_goods);
        ButterKnife.bind(this);
        tvTitleCenter.setText("商品推荐");

        rvRecommendPetGoods.setLayoutManager(new GridLayoutManager(this, 2));
        recommendPetGoodsAdapter = new RecommendGoodsAdapter(this);
        recommendPetGoodsAdapter.setOnItemClickListener(this);
        rvRecommendPetGoods.setAdapter(recommendPetGoodsAdapter);

        rvRecommendGoods.setLayoutManager(new GridLayoutManager(this, 2));
        recommendGoodsAdapter = new RecommendGoodsAdapter(this);
        recommendGoodsAdapter.setOnItemClickListener(this);
        rvRecommendGoods.setAdapter(recommendGoodsAdapter);

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Both requests run independently, and each one shows the same progress bar and dismisses
        // it in its own onFinish.
        getPetRecommendGoods();
        getRecommendGoods();

    }

    /**
     * The caller only gets here with a non-null, non-empty petList, so the get(0) and remove(0)
     * below have at least one element to use.
     */
    private void setPetGoodsInfo(RecommendGoodsRes response) {
        rlPetTitle.setVisibility(View.VISIBLE);
        viewDivider.setVisibility(View.VISIBLE);
        rvRecommendPetGoods.setVisibility(View.VISIBLE);

        petList = response.petList;
        // With several pets, the current one is removed so that only the others are offered in the
        // selector. For example, with pets [A id 5, B id 7] and curPet.id 7, curPet becomes B and
        // petList becomes [A]. If curPet's id is not in the list, both stay unchanged.
        if (petList.size() > 1) {
            if (curPet.id != 0) {
                for (int i = 0; i < petList.size(); i++) {
                    if (curPet.id == petList.get(i).id) {
                        curPet = petList.remove(i);
                        break;
                    }
                }
            } else {
                curPet = petList.remove(0);
            }
            ivSelPet.setVisibility(View.VISIBLE);
        } else {
            // With a single pet there is nothing to switch to, so that pet stays in the list and
            // the selector icon is hidden.
            curPet = petList.get(0);
            ivSelPet.setVisibility(View.GONE);
        }
        recommendPetGoodsAdapter.setDatas(response.goodsList);
        ImageLoader.displayImage(this, curPet.headPic, ivPetHead);
        tvPetTitle.setText(curPet.name);
    }

    protected void getPetRecommendGoods() {
        mProgressBar.show();
        HttpManager.request(UriUtil.recommendPetGoods(spManager.getUser().id, curPet.id),
                new HttpResponseListener<RecommendGoodsRes>() {
                    @Override
                    public void onSucceed(RecommendGoodsRes response) {
                        // A missing or empty pet list hides the whole pet section: the title row,
                        // the divider and the grid.
                        if (response.petList != null && response.petList.size() > 0) {
                            setPetGoodsInfo(response);
                        } else {
                            rlPetTitle.setVisibility(View.GONE);
                            viewDivider.setVisibility(View.GONE);
                            rvRecommendPetGoods.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFinish() {
                        mProgressBar.dismiss();
                    }
                });
    }

    protected void getRecommendGoods() {
        mProgressBar.show();
        HttpManager.request(UriUtil.recommendGoods(spManager.getUser().id), new HttpResponseListener<RecommendGoodsRes>() {
            @Override
            public void onSucceed(RecommendGoodsRes response) {
                // Unlike the pet request, this one does not check for empty data and uses the
                // title and goods list as returned.
                tvRecommendTitle.setText(response.title);
                recommendGoodsAdapter.setDatas(response.goodsList);
            }

            @Override
            public void onFinish() {
                mProgressBar.dismiss();
            }
        });
    }

    @Override
    public void onClickItemView(int position, RecommendGoodsItem item, View view, boolean isItemView) {
        if (item != null) {
            Bundle bundle = new Bundle();
            // goodsId is passed as it is under the key "id".
            bundle.putString("id", item.goodsId);
            goToOthers(GoodsDetailActivity.class, bundle);
        }
    }

    private void showPetList() {
        // The overlay is rebuilt from petList every time it opens, so it shows the list as it
        // stands after the last switch or response.
        llPets.removeAllViews();
        for (final Pet pet : petList) {
            View itemView = View.inflate(this, R.layout.item_recommend_goods_sel_pet, null);
            ImageView ivPet = (ImageView) itemView.findViewById(R.id.iv_pet);
            TextView tvPet = (TextView) itemView.findViewById(R.id.tv_pet_title);

            ImageLoader.displayImage(this, pet.headPic, ivPet);
            tvPet.setText(pet.name);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The old current pet goes back to the end of the list, the chosen pet is
                    // found by indexOf and taken out, and the new current pet is put at index 0.
                    // After that the header updates, the overlay closes and the goods are fetched
                    // again for the new pet.
                    petList.add(curPet);
                    curPet = pet;
                    petList.remove(petList.indexOf(pet));
                    petList.add(0, curPet);
                    ImageLoader.displayImage(getThisActivity(), curPet.headPic, ivPetHead);
                    tvPetTitle.setText(curPet.name);
                    ivSelPet.setVisibility(View.VISIBLE);
                    llPetsRoot.setVisibility(View.GONE);
                    getPetRecommendGoods();
                }
            });
            llPets.addView(itemView);
        }
        // While the overlay is open the selector icon is hidden; every path that closes the
        // overlay shows it again.
        ivSelPet.setVisibility(View.GONE);
        llPetsRoot.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.title_left_icon, R.id.rl_pet_title, R.id.iv_sel_pet, R.id.view_mask})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_icon:
                // The back icon first closes an open pet overlay and finishes the activity only
                // when the overlay is already closed.
                if (llPetsRoot.getVisibility() == View.VISIBLE) {
                    llPetsRoot.setVisibility(View.GONE);
                    ivSelPet.setVisibility(View.VISIBLE);
                } else {
                    finish();
                }
                break;

            // Tapping the mask always closes the overlay.
            case R.id.view_mask:
                ivSelPet.setVisibility(View.VISIBLE);
                llPetsRoot.setVisibility(View.GONE);
                break;

            // Tapping the pet title row only closes an open overlay; it never opens one.
            case R.id.rl_pet_title:
                if (llPetsRoot.getVisibility() == View.VISIBLE) {
                    llPetsRoot.setVisibility(View.GONE);
                    ivSelPet.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_sel_pet:
                showPetList();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // This mirrors the back icon: an open overlay takes the first back press.
        if (llPetsRoot.getVisibility() == View.VISIBLE) {
            llPetsRoot.setVisibility(View.GONE);
            ivSelPet.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();

        }
    }
}
