/*
 * Response body for a list of slim posts, each holding only a photo, a video picture, a type and
 * an id.
 */
package com.cn.calralor.android.dynamic.res;

import com.cn.calralor.entity.BaseEntity;

import java.util.List;

public class NewDynamicListRes extends BaseEntity {
    public List<NewDynamic> statusList;

    public class NewDynamic {
        public String photo;
        public String videoPicture;
        public int type;

        public int id;
    }
}
