/*
 * One enjoy comment carrying a float rating, the subject id, the user level and a photo list.
 */
package com.cn.calralor.entity;

import java.util.List;

public class EnjoyComment {
    public String content;
    public long addTime;
    public String userHeadPic;
    public String userName;
    public float rating;
    public int subjectId;
    public int userId;
    public List<String> commentPhotos;
    public int id;
    public String toHeadPic;
    public int userLevel;
}
