/*
 * Response returning a list of Pet records on top of BaseEntity.
 */
package com.cn.calralor.entity;

import java.util.List;

/**
 * 编辑小狗返回信息
 */
public class EditDogResult extends BaseEntity {

    public List<Pet> petList;
}
