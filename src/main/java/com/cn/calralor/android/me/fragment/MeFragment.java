package com.cn.calralor.android.me.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.calralor.R;
import com.cn.calralor.android.PageJumpHelp;
import com.cn.calralor.android.chat.domain.NewChatMessageEvent;
import com.cn.calralor.android.chat.ui.ChatActivity;
import com.cn.calralor.android.integral.IntegralListActivity;
import com.cn.calralor.android.me.ApplyTalentActivity;
import com.cn.calralor.android.me.AttentActivity;
import com.cn.calralor.android.me.CollectActivity;
import com.cn.calralor.android.me.DailyTaskActivity;
import com.cn.calralor.android.me.FansActivity;
import com.cn.calralor.android.me.InviteActivity;
import com.cn.calralor.android.me.MyCouponActivity;
import com.cn.calralor.android.me.MyCoursesActivity;
import com.cn.calralor.android.me.MyPrivilegeActivity;
import com.cn.calralor.android.me.TravelPartyOrderListActivity;
import com.cn.calralor.android.me.UserDynamicActivity;
import com.cn.calralor.android.me.adapter.MePetInfoAdapter;
import com.cn.calralor.android.merchant.AddMerchantActivity;
import com.cn.calralor.android.message.MessageListActivity;
import com.cn.calralor.android.more.MoreActivity;
import com.cn.calralor.android.pet.AddPetStep1Activity;
import com.cn.calralor.android.pet.MyPetListActivity;
import com.cn.calralor.android.pet.PetDetailActivity;
import com.cn.calralor.android.register.CompleteInfoActivity;
import com.cn.calralor.android.register.LoginRegisterActivity;
import com.cn.calralor.android.shopping.ShopOrderListActivity;
import com.cn.calralor.android.travelnotes.MyTravelListActivity;
import com.cn.calralor.android.wallet.BindPhoneActivity;
import com.cn.calralor.android.wallet.WalletHomeActivity;
import com.cn.calralor.base.BaseFragment;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.dialog.ToComplateInfoDialog;
import com.cn.calralor.entity.MeInfoRes;
import com.cn.calralor.entity.Pet;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.GetMeInfoTask;
import com.cn.calralor.utils.Tools;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.view.UserLevelView;
import com.cn.calralor.view.VipHeaderView2;
import com.cn.calralor.view.recyclerview.BaseViewHolder;
import com.hyphenate.chat.EMClient;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The "me" tab: the profile header, follow and fan counts, pets, unread and unpaid badges, the
 * per-entry tag texts and an optional banner. It refreshes from the server on every resume while
 * the user is logged in.
 */
public class MeFragment extends BaseFragment {

    @BindView(R.id.iv_phone)
    ImageView ivPhone;
    @BindView(R.id.iv_privilege)
    ImageView ivPrivilege;
    @BindView(R.id.tv_fans_count)
    TextView tvFansCount;
    @BindView(R.id.tv_attention_count)
    TextView tvAttentionCount;//关注数量
    @BindView(R.id.tv_msg_num)
    TextView tvMsgNum;
    @BindView(R.id.tv_goods_order_num)
    TextView tvGoodsOrderNum;
    @BindView(R.id.tv_travel_order_num)
    TextView tvTravelOrderNum;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_user_level)
    UserLevelView tvUserLevel;
    @BindView(R.id.tv_privilege_type)
    TextView tvPrivilegeType;
    @BindView(R.id.tv_user_id)
    TextView tvUserId;
    @BindView(R.id.ll_no_pet)
    LinearLayout llNoPet;
    @BindView(R.id.ll_pet)
    LinearLayout llPet;
    @BindView(R.id.rv_pets)
    RecyclerView rvPets;
    @BindView(R.id.iv_user_photo)
    VipHeaderView2 vipHeaderView;
    @BindView(R.id.rl_banner)//banner
            View rlBanner;
    @BindView(R.id.iv_image) //banner ivBanner
            ImageView ivBanner;

    @BindView(R.id.tv_goods_order_tag)
    TextView tvGoodsOrderTag;
    @BindView(R.id.tv_coupon_tag)
    TextView tvCouponTag;
    @BindView(R.id.tv_wallet_tag)
    TextView tvWalletTag;
    @BindView(R.id.tv_travel_order_tag)
    TextView tvTravelOrderTag;

    @BindView(R.id.tv_travels_tag)
    TextView tvTravelsTag;
    @BindView(R.id.tv_walk_record_tag)
    TextView tvWalkRecordTag;
    @BindView(R.id.tv_invite_tag)
    TextView tvInviteTag;
    @BindView(R.id.tv_add_merchant_tag)
    TextView tvAddMerchantTag;
    @BindView(R.id.tv_integral_tag)
    TextView tvIntegralTag;
    @BindView(R.id.tv_apply_vip_tag)
    TextView tvApplyVipTag;
    @BindView(R.id.tv_kefu_tag)
    TextView tvKefuTag;
    @BindView(R.id.tv_privilege_tag)
    TextView tvPrivilegeTag;
    @BindView(R.id.tv_new_fans)
    View viewNewFans;


    private MePetInfoAdapter mePetInfoAdapter;

    private String beijingBankUrl;
    private GetMeInfoTask getMineCountTask;
    /**
     * Once the banner is closed it stays hidden for the life of this fragment instance, even when
     * later responses carry a banner.
     */
    private boolean isShowBanner = true;
    /**
     * The server-side unread count is kept so that chat events can recompute the badge total
     * without a new request.
     */
    private int unReadMsgNum;
    /**
     * The progress bar is shown only on the first request, so later resumes refresh silently.
     */
    private boolean isFirstRequest = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me2, container, false);
        // onCreateView can run again for the same fragment instance, and EventBus throws if a
        // subscriber that is already registered is registered again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * This does nothing when logged out, and the views keep whatever they last showed.
     */
    private void getMeInfo() {
        if (!spManager.isLogin()) {
            return;
        }
        if (isFirstRequest) {
            mProgressBar.show();
        }
        getMineCountTask = new GetMeInfoTask(new OnPostResultListener<MeInfoRes>() {

            @Override
            public void onPostResult(MeInfoRes result) {
                // The flag is cleared even when the result is null or unsuccessful, so no later
                // resume shows the spinner.
                isFirstRequest = false;
                mProgressBar.dismiss();
                // A null or unsuccessful result leaves every view as it was.
                if (result != null) {
                    if (result.isSuccess()) {
                        refreshView(result);
                    }
                }
            }
        });
        // The task is kept in a field so that onDestroyView can cancel it.
        getMineCountTask.execute(UriUtil.getMeInfo(spManager.getUser().id));
    }

    /**
     * This rewrites every bound view from one response. It must only run while the views bound in
     * onCreateView still exist.
     */
    private void refreshView(final MeInfoRes infoRes) {

        // The bind-phone icon shows only when no phone is set. INVISIBLE keeps its space, so the
        // header layout does not shift.
        if (TextUtils.isEmpty(infoRes.phone)) {
            ivPhone.setVisibility(View.VISIBLE);
        } else {
            ivPhone.setVisibility(View.INVISIBLE);
        }
        tvUserName.setText(infoRes.name);

        tvUserLevel.setUserLevel(infoRes.level);
        tvUserId.setText("ID: " + infoRes.identityId);
        tvPrivilegeType.setText(infoRes.memberName);
        ImageLoader.displayImage(baseActivity, infoRes.memberIcon, ivPrivilege);

        tvAttentionCount.setText(infoRes.followCount);
        tvFansCount.setText(infoRes.fansCount);
        // The new-fans dot shows only for a positive count. Zero or a negative count hides it.
        if (infoRes.newFansCount > 0) {
            viewNewFans.setVisibility(View.VISIBLE);
        } else {
            viewNewFans.setVisibility(View.INVISIBLE);
        }

        vipHeaderView.setVipLevel(infoRes.vipType);
        ImageLoader.displayImage(baseActivity, infoRes.headPic, vipHeaderView.getBigCircleImageView());

        // The field is set before setMsgText, which reads it to build the total.
        unReadMsgNum = infoRes.unreadMessageCount;
        setMsgText();
        setPetInfo(infoRes.petList);

        // The unpaid badges hide for zero or negative counts. INVISIBLE keeps their space in the
        // row.
        if (infoRes.unpayGoodsOrderCount > 0) {
            tvGoodsOrderNum.setText(String.valueOf(infoRes.unpayGoodsOrderCount));
            tvGoodsOrderNum.setVisibility(View.VISIBLE);
        } else {
            tvGoodsOrderNum.setVisibility(View.INVISIBLE);
        }
        if (infoRes.unpayJuhuiOrderCount > 0) {
            tvTravelOrderNum.setText(String.valueOf(infoRes.unpayJuhuiOrderCount));
            tvTravelOrderNum.setVisibility(View.VISIBLE);
        } else {
            tvTravelOrderNum.setVisibility(View.INVISIBLE);
        }

        tvGoodsOrderTag.setText(infoRes.gouwudingdanTag);
        tvCouponTag.setText(infoRes.youhuiquanTag);
        tvWalletTag.setText(infoRes.lingqianbaoTag);
        tvTravelOrderTag.setText(infoRes.huodongdingdanTag);

        tvTravelsTag.setText(infoRes.wodeyoujiTag);
        tvWalkRecordTag.setText(infoRes.liugoujiluTag);
        tvInviteTag.setText(infoRes.yaoqingyouliTag);
        tvAddMerchantTag.setText(infoRes.tianjiashanghuTag);

        tvIntegralTag.setText(infoRes.jifenshangchengTag);
        tvApplyVipTag.setText(infoRes.shenqingdarenTag);
        tvKefuTag.setText(infoRes.lianxikefuTag);
        tvPrivilegeTag.setText(infoRes.tequanTag);

        beijingBankUrl = infoRes.beijingBankUrl;

        // The banner needs both a banner in the response and the user not having closed it. Either
        // one missing gives GONE.
        if (isShowBanner && null != infoRes.banner) {
            rlBanner.setVisibility(View.VISIBLE);
            // The listener is replaced on each refresh, so a click always jumps to the banner from
            // the latest response.
            rlBanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PageJumpHelp.directJump(baseActivity, infoRes.banner.type, infoRes.banner.content, false);
                }
            });
            ImageLoader.displayImage(baseActivity, infoRes.banner.photoSrc, ivBanner);
        } else {
            rlBanner.setVisibility(View.GONE);
        }
    }

    /**
     * A null or empty list shows the add-pet placeholder instead of the list. The adapter is
     * created once and reused, and only its data is replaced.
     */
    private void setPetInfo(List<Pet> petList) {
        if (petList == null || petList.size() == 0) {
            llNoPet.setVisibility(View.VISIBLE);
            llPet.setVisibility(View.GONE);
        } else {
            llNoPet.setVisibility(View.GONE);
            llPet.setVisibility(View.VISIBLE);
            rvPets.setLayoutManager(new LinearLayoutManager(baseActivity, LinearLayoutManager.HORIZONTAL, false));
            if (mePetInfoAdapter == null) {
                mePetInfoAdapter = new MePetInfoAdapter(baseActivity);
                mePetInfoAdapter.setOnItemClickListener(new BaseViewHolder.OnItemViewClickListener<Pet>() {
                    @Override
                    public void onClickItemView(int position, Pet item, View root, boolean isItemView) {
                        // Entries with a positive id open that pet's detail page. An id of zero or
                        // below opens the add-pet flow instead.
                        if (item.id > 0) {
                            PetDetailActivity.start(baseActivity, String.valueOf(item.id));
                        } else {
                            goToOthers(AddPetStep1Activity.class);
                        }
                    }
                });
            }
            // Set on each refresh, as a view created again for this fragment has a new list.
            rvPets.setAdapter(mePetInfoAdapter);
            mePetInfoAdapter.setDatas(petList);
        }
    }

    /**
     * The badge total is the server unread count plus the local chat unread count. Chat messages
     * count only when the network is connected and the chat client has logged in before.
     */
    private void setMsgText() {
        int unReadChatMsgNum = 0;
        if (Tools.isConnectNet(baseActivity) && EMClient.getInstance().isLoggedInBefore()) {
            unReadChatMsgNum = EMClient.getInstance().chatManager().getUnreadMessageCount();
        }
        int unReadNum = unReadMsgNum + unReadChatMsgNum;
        if (unReadNum > 0) {
            tvMsgNum.setVisibility(View.VISIBLE);
            // The badge is capped at two digits. For example, 30 server messages plus 80 chat
            // messages is 110, which shows as "99".
            if (unReadNum <= 99) {
                tvMsgNum.setText(String.valueOf(unReadNum));
            } else {
                tvMsgNum.setText("99");
            }
        } else {
            // GONE rather than INVISIBLE, so a zero total takes no space in the row.
            tvMsgNum.setVisibility(View.GONE);
        }
    }

    @Override
    @OnClick({R.id.iv_close, R.id.tv_collect, R.id.tv_edit, R.id.rl_coupon, R.id.iv_setting, R.id.iv_phone, R.id.ll_attention,
            R.id.ll_fans, R.id.tv_dynamic, R.id.tv_reward, R.id.rl_msg, R.id.ll_no_pet, R.id.tv_pet, R.id.iv_user_photo,
            R.id.rl_goods_order, R.id.rl_wallet, R.id.rl_travel_order, R.id.rl_travels, R.id.rl_privilege, R.id.rl_invite,
            R.id.rl_add_merchant, R.id.rl_my_course, R.id.rl_apply_vip, R.id.rl_kefu, R.id.rl_integral})
    public void onClick(View view) {
        switch (view.getId()) {
            // Closing also sets isShowBanner, so the next refreshView keeps the banner hidden.
            case R.id.iv_close://关闭banner
                isShowBanner = false;
                rlBanner.setVisibility(View.GONE);
                break;
            case R.id.tv_collect:
                goToOthers(CollectActivity.class);
                break;
            case R.id.tv_edit:
            case R.id.iv_user_photo:
                goToOthers(CompleteInfoActivity.class);
                break;
            case R.id.rl_coupon:
                goToOthers(MyCouponActivity.class);
                break;
            case R.id.iv_setting:
                goToOthers(MoreActivity.class);
                break;
            case R.id.iv_phone:
                goToOthers(BindPhoneActivity.class);
                break;
            case R.id.ll_attention:
                goToOthers(AttentActivity.class);
                break;
            case R.id.ll_fans:
                goToOthers(FansActivity.class);
                break;
            case R.id.tv_dynamic://我的动态
                // The current user's id is passed under the "data" key.
                Bundle bundle = new Bundle();
                bundle.putInt("data", spManager.getUser().id);
                goToOthers(UserDynamicActivity.class, bundle);
                break;
            case R.id.tv_reward://每日任务
                goToOthers(DailyTaskActivity.class);
                break;
            case R.id.rl_msg://消息
                goToOthers(MessageListActivity.class);
                break;
            case R.id.ll_no_pet://pet
                goToOthers(AddPetStep1Activity.class);
                break;
            case R.id.tv_pet://pet
                goToOthers(MyPetListActivity.class);
                break;
            case R.id.rl_goods_order:
                goToOthers(ShopOrderListActivity.class);
                break;
            case R.id.rl_wallet:
                goToOthers(WalletHomeActivity.class);
                break;
            case R.id.rl_travel_order:
                goToOthers(TravelPartyOrderListActivity.class);
                break;
            case R.id.rl_travels://我的游记
                goToOthers(MyTravelListActivity.class);
                break;
            case R.id.rl_privilege://特权
                goToOthers(MyPrivilegeActivity.class);
                break;
            case R.id.rl_invite://邀请有礼
                goToOthers(InviteActivity.class);
                break;
            case R.id.rl_add_merchant://添加商户
                goToOthers(AddMerchantActivity.class);
                break;
            case R.id.rl_my_course://我的视频课程
                goToOthers(MyCoursesActivity.class);
                break;
            case R.id.rl_apply_vip://申请达人
                goToOthers(ApplyTalentActivity.class);
                break;
            case R.id.rl_kefu://客服联系
                // The customer service chat needs a login first, then completed profile info. Each
                // missing step sends the user to that step instead.
                if (!spManager.isLogin()) {
                    goToOthers(LoginRegisterActivity.class);
                } else {
                    if (!spManager.isInfoCompleted()) {
                        new ToComplateInfoDialog(baseActivity).show();
                    } else {
                        ChatActivity.startKeFu(getBaseActivity());
                    }
                }
                break;
            case R.id.rl_integral://积分商城
                goToOthers(IntegralListActivity.class);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Data is re-fetched on every resume, so the counts reflect changes made on the screens
        // opened from here.
        getMeInfo();
    }

    /**
     * This runs on the main thread because it touches views. It reuses the stored server count and
     * only re-reads the chat count, with no network call.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NewChatMessageEvent event) {
        setMsgText();
    }

    @Override
    public void onDestroyView() {
        // This pairs with the register in onCreateView and cancels the request started in
        // getMeInfo before the views are released.
        EventBus.getDefault().unregister(this);
        if (getMineCountTask != null) {
            getMineCountTask.cancel(true);
        }
        super.onDestroyView();
    }
}
