/*
 * Collects one user's profile data, including member flags, a set of String tag fields, a
 * HomeJumpBean banner, account fields, unread and unpaid counters, and a list of Pet entries.
 * Because fansCount and followCount are Strings while newFansCount and the unpaid counts are ints,
 * code that does arithmetic on fansCount or followCount must parse them first.
 */
package com.cn.calralor.entity;

import com.cn.calralor.android.homepage.entity.HomeJumpBean;

import java.util.List;

public class MeInfoRes extends BaseEntity {

	public String memberIcon;
	public String memberName;
	public String beijingBankUrl;
	public int isMember;
	public String gouwudingdanTag;
	public String lingqianbaoTag;
	public String liugoujiluTag; //留狗记录
	public String youhuiquanTag; //优惠券
	public String huodongdingdanTag;
	public String jifenshangchengTag; //积分商城
	public String lianxikefuTag; //联系客服
	public String wodeyoujiTag; //我的游记
	public String tequanTag;
	public String yaoqingyouliTag; //邀请有礼
	public String shenqingdarenTag;
	public String tianjiashanghuTag;
	public String vipType;
	public String vipTypeTag;
	
	public HomeJumpBean banner;
	public String headPic;
	public String phone;
	public int registerType;
	public String identityId;
	public int unreadMessageCount;
	public int unpayGoodsOrderCount;
	public int unpayJuhuiOrderCount;
	public String fansCount;
	public String name;
	public String followCount;
	public int newFansCount;
	public int level;
	public List<Pet> petList;
	
}
