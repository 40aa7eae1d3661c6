/*
 * Wrapper for a content list; DraftTravelsFragment parses a draft's para JSON into it.
 */
package com.cn.calralor.android.travelnotes.entity;

import java.util.List;

public class SyncTravelNotesReq {

    public List<TravelContent> contentList;
}
