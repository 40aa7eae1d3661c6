/*
 * Response that adds a single String of consume codes to BaseEntity's fields.
 */
package com.cn.calralor.entity;

public class SubmitEnjoyOrderRes extends BaseEntity {
    public String consumeCodes;
}
