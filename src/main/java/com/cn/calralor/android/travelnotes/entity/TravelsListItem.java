/*
 * One row of the travel lists. Rows come from the server, or DraftTravelsFragment builds them from
 * a local draft with status -1, localTravelsReq set, and contentList parsed from the draft's para
 * JSON.
 */
package com.cn.calralor.android.travelnotes.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TravelsListItem implements Serializable {

    public int id;
    public int userId;
    public String userName;
    public int userLevel;
    public String userHeadPic;
    public String userVipType;
    public String userVipTypeTag;
    public int status;
    public String title;
    public String backRemark;
    public long synchroTime;
    public long releaseTime;
    public String browseCount;
    public String headPic;

    public CommitTravelNotesReq localTravelsReq;

    public List<TravelContent> contentList = new ArrayList<>();

}
