/*
 * Serializable award record whose ids and times are all kept as strings, not numbers.
 */
package com.cn.calralor.entity;

import java.io.Serializable;

public class AwardModel implements Serializable{

    public String activityTime;
    public String awardTime;
    public String userName;
    public String goodsId;
    public String userId;
    public String goodsName;

}
