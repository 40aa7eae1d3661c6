/*
 * Response pairing the head letters with the list of breed entries.
 */
package com.cn.calralor.entity;

import java.util.List;

public class BloodListModel extends BaseEntity {
    public List<String> headLetterList;
    public List<Blood> dogsList;
}
