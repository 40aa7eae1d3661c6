/*
 * Shows a paged list of help questions, with an optional banner header for one nominated question,
 * shortcuts to three question categories, and an ask button in the title bar. getDatas restarts
 * loader 0 with the current page index. onCreateLoader adds the banner header when none is
 * pending. loadFinished fills the list and then either loads the banner image or removes the
 * header. Two flags, isHasHeaderView and isHeaderInList, carry header state between loading,
 * refreshing and item clicks, which shift list positions by the header. A delayed message shows a
 * one-time guide popup next to the ask button, and a push-launched instance calls exitPushActivity
 * when the user leaves.
 */
package com.cn.calralor.android.explore;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.Loader;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.adapter.listviewadapter.ExlporeAdapter;
import com.cn.calralor.android.LoginRegisterActivity;
import com.cn.calralor.android.me.UserDynamicActivity;
import com.cn.calralor.base.BaseListActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.ExlporeHNominate;
import com.cn.calralor.entity.ExploreListBean;
import com.cn.calralor.entity.ExploreQuestion;
import com.cn.calralor.itf.base.OnItemClickListener;
import com.cn.calralor.loader.ExploreListLoader;
import com.cn.calralor.utils.BitmapHelp;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.Tools;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.view.GuideView;

import java.util.ArrayList;

public class HelpListActivity extends BaseListActivity<ExploreQuestion, ExploreListBean> implements OnItemClickListener<ExploreQuestion> {

    private Context mContext;
    /**
     * Becomes true after each load finishes, so later page loads do not add the header again;
     * onRefresh clears it only when removing the header succeeds.
     */
    private boolean isHasHeaderView = false;
    /**
     * True while the banner header is attached to the list; onItemClick uses it to choose the
     * position offset of one or two.
     */
    private boolean isHeaderInList = false;

    private ImageView rb_nutrition, rb_medical, rb_training, header;
    private RelativeLayout titleLayout;

    /**
     * Shows the guide only while the "help" guide flag is unset, then sets it, so the popup
     * appears at most once across launches.
     */
    private Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!MyApplication.getInstance().sharedPreferencesFactory.isGuide("help")) {
                showGuidePop();
                MyApplication.getInstance().sharedPreferencesFactory.setGuide("help", true);
            }
        }
    };


    /**
     * The popup is anchored to the window's top-right corner, 62 dp down, below the ask button. It
     * is skipped when the activity is finishing, since the message arrives 700 ms after onCreate
     * and the user may have left by then.
     */
    private void showGuidePop() {
        View view = new GuideView(this, "问题找不到答案了?点击这里问\n问大家吧!", GuideView.GUIDE_STYLE_UP_1);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        if (!this.isFinishing()) {
            popupWindow.showAtLocation((View) findViewById(R.id.title_right_tv), Gravity.RIGHT | Gravity.TOP, 0, DensityUtil.dip2px(this, 62));
        }
    }

    /**
     * Holds 1 when the launching intent carried isPush = 1; the back key and the title-left icon
     * then call exitPushActivity before closing.
     */
    private Integer isPush = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getIntent().getExtras();
        //判断推送的消息
        if (b != null && b.containsKey("isPush")) {
            // The extra must be stored as an Integer; any other boxed type throws
            // ClassCastException on this cast.
            isPush = (Integer) b.get("isPush");
        }
        setContentView(R.layout.fragment_explor);
        mContext = this;
        initView();
        // Posting the guide check with a delay lets the activity window attach before showGuidePop
        // shows a popup over it.
        handle.sendEmptyMessageDelayed(0, 700L);
    }

    private void initView() {
        rb_nutrition = (ImageView) findViewById(R.id.rb_nutrition);
        rb_medical = (ImageView) findViewById(R.id.rb_medical);
        rb_training = (ImageView) findViewById(R.id.rb_training);
        // The activity itself handles these clicks; onClick maps each view id to a category type.
        rb_nutrition.setOnClickListener(this);
        rb_medical.setOnClickListener(this);
        rb_training.setOnClickListener(this);

        titleLayout = (RelativeLayout) findViewById(R.id.common_title_layout);
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        TextView centerText = (TextView) findViewById(R.id.title_center_text);
        centerText.setText(UIUtils.getString(R.string.help_title));

        TextView rightIcon = (TextView) findViewById(R.id.title_right_tv);
        rightIcon.setText("提问");
        rightIcon.setOnClickListener(this);
    }

    /**
     * Builds a 93 dp high, center-cropped ImageView and adds it as a list header. Its image is set
     * later in loadFinished. Called from onCreateLoader, so the header exists before the first
     * result arrives.
     */
    private void initHeaderView() {
        header = new ImageView(mContext);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.FILL_PARENT,
                DensityUtil.dip2px(mContext, 93));
        header.setScaleType(ImageView.ScaleType.CENTER_CROP);
        header.setLayoutParams(params);
        mAdapterView.addHeaderView(header);
        isHeaderInList = true;
    }

    @Override
    protected BaseListAdapter<ExploreQuestion> getAdapter() {
        return new ExlporeAdapter(this, this);
    }

    @Override
    protected void getDatas() {
        Bundle args = new Bundle();
        args.putInt("pageIndex", getPageIndex());
        // restartLoader drops any earlier loader with id 0, so every page request runs again with
        // the new pageIndex argument.
        getSupportLoaderManager().restartLoader(0, args, this);
    }

    @Override
    protected void loadFinished(int action, ExploreListBean result) {
        ArrayList<ExploreQuestion> datas = new ArrayList<ExploreQuestion>();
        // Resets the total to 0 first. A null result, or one whose result field is not "1", leaves
        // zero pages and passes an empty list to setDatas.
        setTotalPages(0);
        if (result != null && "1".equals(result.result)) {
            setTotalPages(result.pageTotal);
            if (result.questionList != null) {
                datas.addAll(result.questionList);
            }
            // The header shows only the first nominated entry, and only if it has a non-empty
            // photoSrc. Otherwise the header is removed and item positions shift back by one.
            if (result.hNominateList != null && !result.hNominateList.isEmpty()
                    && !Tools.isEmpty(result.hNominateList.get(0).photoSrc)) {
                this.exlporeHNominate = result.hNominateList.get(0);
                imageLoader.displayImage(result.hNominateList.get(0).photoSrc, header, BitmapHelp.getDisplayImageOptions(R.drawable.bg_dafualt_nearby));
            } else {
                mAdapterView.removeHeaderView(header);
                isHeaderInList = false;

            }
            mAdapterView.setDivider(new ColorDrawable(UIUtils.getColor(R.color.background)));
            mAdapterView.setDividerHeight(DensityUtil.dip2px(mContext, 10));
        }
        setDatas(datas);
        // Set even when the load failed, so the next page request does not add another header.
        isHasHeaderView = true;
    }

    @Override
    public Loader<ExploreListBean> onCreateLoader(int id, Bundle bundle) {
        // A null bundle falls back to page 1.
        int pageIndex = bundle == null ? 1 : bundle.getInt("pageIndex");
        // True on the first load and after onRefresh removed the header; later pages skip this
        // step.
        if (!isHasHeaderView) {
            initHeaderView();
        }
        return new ExploreListLoader(mContext, UriUtil.getExploreList("", "", pageIndex), BaseParams.getInstance().getBaseParams());
    }

	/*用来记录头条的一条问题*/

    private ExlporeHNominate exlporeHNominate;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Bundle bundle = new Bundle();
        // Positions count the list's header rows: with the nominated header, position 1 opens the
        // nominated question and list items start at position 2; without it they start at 1.
        if ((isHeaderInList) && (position == 1)) {
            // exlporeHNominate is the entry whose photo loadFinished placed in the header.
            String questionId = exlporeHNominate.questionId;
            bundle.putString("data", questionId);
        } else {
            // Example: with the header, position 4 opens getItems().get(2); without it, position 4
            // opens getItems().get(3).
            bundle.putString("data", getItems().get(position - (isHeaderInList ? 2 : 1)).id);
        }
        goToOthers(HelpDetailActivity.class, bundle);
    }

    @Override
    public void onRefresh() {
        // The header is removed before refreshing, so the reload's onCreateLoader adds a fresh
        // one. If removal fails, both flags stay unchanged and no second header is added.
        if (isHasHeaderView) {
            boolean isSuccess = mAdapterView.removeHeaderView(header);
            if (isSuccess) {
                isHasHeaderView = false;
                isHeaderInList = false;
            }
        }
        super.onRefresh();
    }

    /**
     * Category codes used here and in PopupWindows: 1 training, 2 medical, 3 nutrition; the popup
     * also sends 4 for other questions.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        Bundle bundle = new Bundle();
        switch (id) {
            case R.id.title_left_icon:
                if (isPush == 1) {
                    // A push-launched instance runs exitPushActivity before finishing, as
                    // onBackPressed also does.
                    exitPushActivity();
                }
                finish();
                break;
            case R.id.rb_nutrition:
                bundle.putInt("helpType", 3);
                goToOthers(HelpCategoryActivity.class, bundle);
                break;
            case R.id.rb_medical:
                bundle.putInt("helpType", 2);
                goToOthers(HelpCategoryActivity.class, bundle);
                break;
            case R.id.rb_training:
                bundle.putInt("helpType", 1);
                goToOthers(HelpCategoryActivity.class, bundle);
                break;
            case R.id.title_right_tv:
                // Users who are not logged in go to the login screen instead of the ask popup.
                if (MyApplication.getInstance().sharedPreferencesFactory.isLogin()) {
                    new PopupWindows(this, titleLayout);
                } else {
                    goToOthers(LoginRegisterActivity.class);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Constructing an instance shows it at once, full screen and at the bottom of the given parent
     * view. Each category button opens HelpShareActivity with its helpType and then dismisses the
     * popup; cancel only dismisses it.
     */
    public class PopupWindows extends PopupWindow {
        public PopupWindows(Context mContext, View parent) {
            View view = View.inflate(mContext, R.layout.layout_help_popup_window, null);
            // The whole view fades in while the ll_popup panel runs the fade_out animation.
            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_in));
            LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
            ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_out));

            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            setBackgroundDrawable(new BitmapDrawable());
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();

            Button btNutrition = (Button) view.findViewById(R.id.item_popupwindows_help_nutrition);
            Button btMedical = (Button) view.findViewById(R.id.item_popupwindows_help_medical);
            Button btDogTraining = (Button) view.findViewById(R.id.item_popupwindows_help_dogtraining);
            Button btCancel = (Button) view.findViewById(R.id.item_popupwindows_help_cancel);
            Button btOther = (Button) view.findViewById(R.id.item_popupwindows_help_other);
            //营养提问
            btNutrition.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Bundle b = new Bundle();
                    b.putInt("helpType", 3);
                    goToOthersF(HelpShareActivity.class, b);
                    dismiss();
                }
            });
            //医疗提问
            btMedical.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Bundle b = new Bundle();
                    b.putInt("helpType", 2);
                    goToOthersF(HelpShareActivity.class, b);
                    dismiss();
                }
            });
            //训狗提问
            btDogTraining.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Bundle b = new Bundle();
                    b.putInt("helpType", 1);
                    goToOthersF(HelpShareActivity.class, b);
                    dismiss();
                }
            });
            //其他
            btOther.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Bundle b = new Bundle();
                    b.putInt("helpType", 4);
                    goToOthersF(HelpShareActivity.class, b);
                    dismiss();
                }
            });
            //取消提问
            btCancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    /**
     * Callback from ExlporeAdapter for clicks on child views within a row. Only the user photo is
     * handled: it opens that question author's page, passing t.user.id as the "data" extra.
     */
    @Override
    public void onItemClick(int position, ExploreQuestion t, View v) {
        switch (v.getId()) {
            case R.id.iv_user_photo:
                Bundle b = new Bundle();
                b.putInt("data", t.user.id);
                goToOthers(UserDynamicActivity.class, b);
                break;
            default:
                break;
        }
    }

    @Override
    protected void initIntentData(Bundle bundle) {
        super.initIntentData(bundle);
    }

    /**
     * Mirrors the title-left icon: push-launched instances run exitPushActivity before the default
     * back handling closes the activity.
     */
    @Override
    public void onBackPressed() {
        if (isPush == 1) {
            exitPushActivity();
        }
        super.onBackPressed();
    }

}
