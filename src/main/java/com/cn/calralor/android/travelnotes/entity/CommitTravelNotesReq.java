/*
 * A travel-notes draft saved locally through LitePal's DataSupport. para holds the JSON that
 * DraftTravelsFragment parses into a SyncTravelNotesReq, and a non-zero travelsId ties the draft
 * to a server row.
 */
package com.cn.calralor.android.travelnotes.entity;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

public class CommitTravelNotesReq extends DataSupport implements Serializable {
    public int id;

    public int userId;
    public String para;
    public String operation = "0";

    public String headPic;
    public String title;
    public String editTime;
    public String outMeetId;
    public int travelsId;
    public boolean isSync;
}
