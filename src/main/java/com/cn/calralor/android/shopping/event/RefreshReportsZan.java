/*
 * Event carrying a report id and an agreed flag; DesignerReportsFragment copies the flag and
 * adjusts that report's agreeCount.
 */
package com.cn.calralor.android.shopping.event;

public class RefreshReportsZan {

    public String reportsId;
    public int agreed;

    public RefreshReportsZan(String reportsId,int agreed){
        this.reportsId = reportsId;
        this.agreed = agreed;
    }
}
