/*
 * Shows one beautician's profile and a paged list of customer comments, filtered by a good, middle
 * or bad tab, plus a button to book that beautician. The profile comes from the ServiceAdminModel
 * passed in the launch bundle, and its id keys both loaders. Loader 0 fetches a comment page for
 * the current commentType and loader 1 fetches the three per-tab totals; loadFinished tells them
 * apart by the same action number. A "no more comments" footer is added when the page index passes
 * the total, and isHasBottomView tracks it so tab switches and refreshes detach it first.
 */
package com.cn.calralor.android.homepage.doortodoor;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.adapter.listviewadapter.BeauticianDetailAdapter;
import com.cn.calralor.android.LoginRegisterActivity;
import com.cn.calralor.base.BaseListActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.BeauticianCommentBean;
import com.cn.calralor.entity.BeauticianCommentModel;
import com.cn.calralor.entity.ServiceAdminModel;
import com.cn.calralor.loader.BeauticianCommentLoader;
import com.cn.calralor.utils.BitmapHelp;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.Tools;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.UriUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 美容师详情
 */
public class BeauticianDetailActivity extends BaseListActivity<BeauticianCommentModel, BeauticianCommentBean> {

	/**
	 * Image options with the default avatar drawable, used while the head picture loads and when
	 * it fails.
	 */
	private DisplayImageOptions coverOptions;
	
	private View mView; //header view
	
	private ImageView showerImg,goodImg,milImg,lowImg;
	private TextView showerName,showerFavRate,showerExplain, goodComment,midComment,lowComment,centerText,showerInfo;	//中央标题
	private TextView footerview;
	
	private BeauticianDetailAdapter beauticianDetailAdapter;
	
	/**
	 * Replaced with a fresh list on every comment-page result; onClick clears it on each tab
	 * switch.
	 */
	private List<BeauticianCommentModel> data = new ArrayList<BeauticianCommentModel>();
	private Context mContext;
	/**
	 * Filled by initIntentData and read by initHeaderView, so it must be set before the header is
	 * built.
	 */
	private ServiceAdminModel model;//美容师信息
	/**
	 * Carried through from the launch bundle's "id" and "type" keys and handed on unchanged to the
	 * booking screen.
	 */
	private String name,type;
	private String id;
	/**
	 * Sent as the filter in the comment-list request; onClick sets it to "1", "2" or "3" before
	 * reloading page 1.
	 */
	private String commentType = "1"; // 评论类型：1好评，2中评，3差评
	
	/**
	 * True only while the footer is attached to the list, so onRefresh knows to remove it.
	 */
	private boolean isHasBottomView=false;
	@Override
	protected BaseListAdapter<BeauticianCommentModel> getAdapter() {
		beauticianDetailAdapter = new BeauticianDetailAdapter(mContext);
		return beauticianDetailAdapter;
	}

	@Override
	protected void getDatas() {
		// Loader 0 gets the current page index; loader 1 gets no bundle because the counts don't
		// depend on paging.
		Bundle bundle = new Bundle();
		bundle.putInt("pageIndex", getPageIndex());
		getSupportLoaderManager().restartLoader(0, bundle, this);
		getSupportLoaderManager().restartLoader(1, null, this);
	}

	@Override
	protected void loadFinished(int action, BeauticianCommentBean result) {
		// Action 0 is a comment page. The total page count first falls back to the current index,
		// and pageTotal replaces it only when the result code is "1", pageTotal is non-zero and
		// the list is present.
		if (action == 0) {
			data = new ArrayList<BeauticianCommentModel>(); 
			setTotalPages(getPageIndex());
			if (result != null) {
				if ("1".equals(result.result)) {
					if(result.pageTotal!=0){
						if(result.commentList != null ){
							data.addAll(result.commentList); 
							setTotalPages(result.pageTotal); 
							
							isHasBottomView=false;
							// Attaches the "no more comments" footer once the page index exceeds
							// the total reported by the base class.
							if (getPageIndex() > getTotalPages(result.pageTotal)) {
								isHasBottomView=true;
								mAdapterView.addFooterView(footerview);
							}
						}
					}
				}
			}
			setDatas(data);
			// An empty page, whether from a failed call or from no comments, swaps in the no-data
			// view with a comment-specific message.
			if(null != data && 0 == data.size()) {
				initNoDataView();
				TextView tv_no_data = (TextView)findViewById(R.id.tv_no_data);
				if(null != tv_no_data) {
					tv_no_data.setText("还没有宠友的评价哦~");
				}
			}
		} else if(1 == action) {
			if (result != null) {
				if ("1".equals(result.result)) {
					goodComment.setText("好评 ( "+result.good+" )");
					midComment.setText("中评"+" ( "+result.middle+" )");
					lowComment.setText("差评"+" ( "+result.difference+" )");
				}
			}
		} 
	}

	@Override
	public Loader onCreateLoader(int action, android.os.Bundle bundle) {
		Loader loader = null;
		if (action == 0) {
			// Defaults to page 1 when no bundle is given, but a bundle without "pageIndex" yields
			// 0.
			int pageIndex = 1;
			if (null != bundle)
				pageIndex = bundle.getInt("pageIndex", 0);
			loader = new BeauticianCommentLoader(mContext, UriUtil.getBeauticianCommentList(id,commentType,""+pageIndex), BaseParams.getInstance().getBaseParams());
		} else if (1 == action) {
			loader = new BeauticianCommentLoader(mContext, UriUtil.getBeauticianCommentCount(id),BaseParams.getInstance().getBaseParams());
		}
		return loader;
	}

	@Override
	protected void setContentView() {
		// mContext is set first because the header, footer and adapter all build views with it.
		mContext=this;
		setContentView(R.layout.activity_beautician_detail_layout);
		// initTitle must run before initHeaderView, which writes the beautician's name into
		// centerText.
		initTitle();
		initHeaderView();
		initFooterView();
		
		RelativeLayout bottom_layout = (RelativeLayout)findViewById(R.id.shower_detail_bottom);
		Button buttom = (Button)bottom_layout.findViewById(R.id.shower_detail_bottom_appointment);
		buttom.setOnClickListener(this);
	}
	
	
	private void initFooterView() {
		// Only built here; loadFinished attaches it to the list when the last page is passed.
		footerview = new TextView(mContext);
		footerview.setGravity(Gravity.CENTER);
		
		footerview.setTextColor(UIUtils.getColor(R.color.light_black));
		footerview.setPadding(DensityUtil.dip2px(mContext, 5), DensityUtil.dip2px(mContext, 5), DensityUtil.dip2px(mContext, 5), DensityUtil.dip2px(mContext, 5));
		AbsListView.LayoutParams params=new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(mContext, 40));
		footerview.setText("没有更多评价哦~");
		footerview.setLayoutParams(params);
		
	}
	
	private void initHeaderView() {
		mView = findViewById(R.id.beautician_layout_top);
		showerImg = (ImageView) mView.findViewById(R.id.shower_detail_headimg);
		showerName = (TextView) mView.findViewById(R.id.shower_detail_nickname);
		showerFavRate = (TextView) mView.findViewById(R.id.shower_detail_favorable_rate);
		showerExplain = (TextView) mView.findViewById(R.id.shower_explain);
		goodComment = (TextView) mView.findViewById(R.id.shower_detail_good_comment);
		midComment = (TextView) mView.findViewById(R.id.shower_detail_midl_comment);
		lowComment = (TextView) mView.findViewById(R.id.shower_detail_low_comment);
		showerInfo = (TextView) mView.findViewById(R.id.shower_info);
		
		goodImg = (ImageView) mView.findViewById(R.id.shower_detail_good_comment_img);
		milImg = (ImageView) mView.findViewById(R.id.shower_detail_midl_comment_img);
		lowImg = (ImageView) mView.findViewById(R.id.shower_detail_low_comment_img);
		
		goodComment.setOnClickListener(this);
		midComment.setOnClickListener(this);
		lowComment.setOnClickListener(this);
		
		// The good tab starts selected, matching the initial commentType of "1".
		goodImg.setSelected(true);
		goodComment.setTextColor(UIUtils.getColor(R.color.red));
		
		coverOptions = BitmapHelp.getDisplayImageOptions(R.drawable.touxiang);
		// The beautician id taken here is the key used by both loader URLs.
		id = model.id;
		showerName.setText(model.name);
		centerText.setText(model.name);
		showerInfo.setText("共接单"+model.orderCount+"次");
		showerFavRate.setText(model.goodRate+"%");
		showerExplain.setText(model.acceptDogIntro);
		if (Tools.isEmpty(model.headPic)) {
			showerImg.setImageResource(R.drawable.touxiang);
		} else {
			// Every outcome except a completed load keeps or restores the default avatar.
			imageLoader.loadImage(model.headPic, coverOptions, new ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted(String arg0, View arg1) {
					showerImg.setImageResource(R.drawable.touxiang);
				}
				
				@Override
				public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
					showerImg.setImageResource(R.drawable.touxiang);
				}
				
				@Override
				public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
					showerImg.setImageBitmap(arg2);
				}
				
				@Override
				public void onLoadingCancelled(String arg0, View arg1) {
					showerImg.setImageResource(R.drawable.touxiang);
				}
			});
		}
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_left_icon) {
			finish();
		} else if (v.getId() == R.id.shower_detail_good_comment) {
			// Each tab branch detaches the footer, resets the tab highlight, clears the data and
			// restarts loader 0 at page 1 with the new commentType.
			mAdapterView.removeFooterView(footerview);
			isHasBottomView=false;
			
			commentType = "1";// 1好评，2中评，3差评
			// 更换颜色
			goodComment.setTextColor(UIUtils.getColor(R.color.red));
			midComment.setTextColor(UIUtils.getColor(R.color.black_normal));
			lowComment.setTextColor(UIUtils.getColor(R.color.black_normal));

			goodImg.setSelected(true);
			milImg.setSelected(false);
			lowImg.setSelected(false);

			data.clear();// 清空数据
			Bundle bundle = new Bundle();
			bundle.putInt("pageIndex", 1);
			getSupportLoaderManager().restartLoader(0, bundle, this);
			onRefresh();
		} else if (v.getId() == R.id.shower_detail_midl_comment) {
			mAdapterView.removeFooterView(footerview);
			isHasBottomView=false;
			
			commentType = "2";// 1好评，2中评，3差评
			// 更换颜色
			milImg.setSelected(true);

			goodComment.setTextColor(UIUtils.getColor(R.color.black_normal));
			midComment.setTextColor(UIUtils.getColor(R.color.red));
			lowComment.setTextColor(UIUtils.getColor(R.color.black_normal));

			goodImg.setSelected(false);
			lowImg.setSelected(false);
			data.clear();// 清空数据
			Bundle bundle = new Bundle();
			bundle.putInt("pageIndex", 1);
			getSupportLoaderManager().restartLoader(0, bundle, this);
			onRefresh();
		} else if (v.getId() == R.id.shower_detail_low_comment) {
			mAdapterView.removeFooterView(footerview);
			isHasBottomView=false;
			
			commentType = "3";// 1好评，2中评，3差评
			// 更换颜色
			lowImg.setSelected(true);

			goodComment.setTextColor(UIUtils.getColor(R.color.black_normal));
			midComment.setTextColor(UIUtils.getColor(R.color.black_normal));
			lowComment.setTextColor(UIUtils.getColor(R.color.red));

			goodImg.setSelected(false);
			milImg.setSelected(false);

			data.clear();// 清空数据
			Bundle bundle = new Bundle();
			bundle.putInt("pageIndex", 1);
			getSupportLoaderManager().restartLoader(0, bundle, this);
			onRefresh();
		} else if (v.getId() == R.id.shower_detail_bottom_appointment) {
			// Booking needs a logged-in user; otherwise the login screen opens instead.
			if(MyApplication.getInstance().sharedPreferencesFactory.isLogin()) {
				Bundle bundle = new Bundle();
				bundle.putString("showerName", model.name);//美容师昵称
				bundle.putString("showerId", model.id);//美容师id
				bundle.putString("id", name);
				bundle.putString("type", type);
				goToOthers(BespeakActivity.class,bundle);
			} 
			else
			{	
				goToOthers(LoginRegisterActivity.class);
			}
		}
	}
	
	private void initTitle() {
		 RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.layout_common_title);

		 View back = titleLayout.findViewById(R.id.title_left_icon);
		 back.setOnClickListener(this);
		 centerText = (TextView) titleLayout.findViewById(R.id.title_center_text);
		
	}

	@Override
	protected void initIntentData(Bundle bundle) {
		// Reads the profile under "info", plus the "id" and "type" values that are passed on when
		// booking.
		model = (ServiceAdminModel)bundle.getSerializable("info");
		name = bundle.getString("id");
		type = bundle.getString("type");
	}

	@Override
	public void onRefresh() {
		// removeFooterView returns false when the footer isn't attached, so the flag is cleared
		// only on an actual removal.
		if(isHasBottomView){
			boolean isSuccess=mAdapterView.removeFooterView(footerview);
			if(isSuccess){
				isHasBottomView=false;
			}
		}
		super.onRefresh();
	}
}
