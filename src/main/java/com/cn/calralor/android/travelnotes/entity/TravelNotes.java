/*
 * Note passed to EditTravelsActivity in a Bundle. DraftTravelsFragment puts a title/headPic
 * section first in travels, adds the content sections after it, and keeps the local draft in
 * localTravelsReq.
 */
package com.cn.calralor.android.travelnotes.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TravelNotes implements Serializable {
    public List<TravelContent> travels = new ArrayList<>();

    public int id;

    public int userId;

    public String title;

    public String headPic;

    public String editTime;

    public String outMeetId;

    public int operation;

    public CommitTravelNotesReq localTravelsReq;


}
