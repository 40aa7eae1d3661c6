/*
 * Event naming one report by id; DesignerReportsFragment adds one to that report's comment count.
 */
package com.cn.calralor.android.shopping.event;

public class RefreshReportsComment {

    public String reportsId;

    public RefreshReportsComment(String reportsId){
        this.reportsId = reportsId;
    }
}
