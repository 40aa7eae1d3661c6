/*
 * Response with two lists of inner types, one of subject id and name pairs and one holding a
 * single consumeCode per entry. Both inner classes are non-static, so each instance is bound to an
 * outer object.
 */
package com.cn.calralor.entity;

import java.util.List;

public class UpdateEnjoyOrderRes extends BaseEntity{

    public List<UpdateSubject> subjectList;
    public List<UpdateOrder> orderList;

    public class UpdateSubject{

        public int id;
        public String subjectName;
    }

    public class UpdateOrder{

        public String consumeCode;
    }
}
