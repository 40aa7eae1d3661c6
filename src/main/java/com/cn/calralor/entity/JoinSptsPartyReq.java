package com.cn.calralor.entity;

/**
 * 提交参与临时活动订单请求参数
 *
 */
public class JoinSptsPartyReq {
    public int userId;
    public int activityId;
    public int peopleCount; //: 人数 Integer：peopleCount
    public int dogCount; //: 狗子个数 Integer：dogCount
    public String notice; //: 备注 String：notice
    public String phone; //: 报名电话 String：phone
    public String name; //: 真实姓名 String：name
    /**
     * For several kinds, join them with ASCII commas, for example "A,B".
     */
    public String dogKinds;//: 狗子品种(多个用英文逗号隔开) String：dogKinds
    public String orderCode;
}
