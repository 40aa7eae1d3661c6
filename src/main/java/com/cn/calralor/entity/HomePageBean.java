package com.cn.calralor.entity;

import java.util.List;

/**
 * unReadMessageCount is a String, so it must be parsed before comparing or adding.
 */
public class HomePageBean extends BaseEntity {
	
	public String unReadMessageCount; // 消息未读条数
	public Confession confession; // 表白墙内
	public List<Nominate> nominateList; // 轮播图
	public List<NominateUser> userList; // 提名
	public Question question; // 颜值探佳最热
	public QuestionCommend questionCommend; // 狗狗问答最热
	
	/**
	 * Confession, QuestionCommend, Question, Nominate and NominateUser are non-static inner
	 * classes, so each needs a HomePageBean instance to construct.
	 */
	public class Confession{
		
		public int id; // ID
		public int user; // 表白者ID
		public String userName; // 表白者名字
		public String userheadPic; // 表白者头像
		public int pet; // 被表白者ID
		public String petName; // 被表白者名字
		public String content; // 表白内容
		/**
		 * -1 is non-zero too, so test for 1 exactly instead of testing for non-zero.
		 */
		public int status; // 被表白者确认（-1：扔掉；0：未处理；1：收下）
		public long addTime; // 时间
		public long updateTime; // 时间
	}
	
	public class QuestionCommend{
		public int id; // ID
		public int question; // 狗狗话题ID
		public int answer; // 答
		public String content; // 狗狗话题
		public String recontent; // 回答
		public String u_uuid; // 匿名ID（对应（/uploadphoto?uuid=xxx设置上传用户头像参数uuid））
		public String u_name; // 匿名者昵称
		public String u_headPic; // 匿名头像地址
		public String h_uuid; // 落寞围观ID（对应（/uploadphoto?uuid=xxx设置上传用户头像参数uuid））
		public String h_name; // 落寞围观昵称
		public String h_headPic; // 落寞围观头像地址
		public int comment; // 评论量
		public int hostId; // 评论最高狗（0：没有最高狗）
		public int isProficient; // 是否是专业探佳
		public long addTime; // 时间
	}
	
	public class Question{
		public int id; // ID
		public int user; // 用户ID
		public String u_uuid; // 匿名ID（对应（/uploadphoto?uuid=xxx设置上传用户头像参数uuid））
		public String u_name; // 匿名者昵称
		public String u_headPic; // 匿名者头像
		public int helpType; // 帮助类型（1：服色搭配是什么？；2：这一狗见如何过冬？；3：小狗口腔溃疡是咋回事？）
		public String content; // 话题内容
		public int toProficient; // 让专业探佳
		public String photoSrc; // 图片地址
		public int hotCount; // 热度
		public int commentCount; // 评论数
		public long addTime; // 时间
		/**
		 * isAvailable is an int here, but a String in ExploreQuestion.
		 */
		public int isAvailable; // 是否结束
	}
	
	public class Nominate{
		public int id; // ID
		public int type; // 类型（1：每日一提名；2：热门投票）
		public String content; // 内容
		public String photoSrc; // 图片地址
	}
	
	public class NominateUser{
		public String name; // 用户名字
		public String headPic; // 用户头像
		public int id; // ID
	}
}
