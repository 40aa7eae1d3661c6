/*
 * Holds head letters plus two dog-type model lists, dogsPriceList and storeDogsList.
 */
package com.cn.calralor.entity;

import java.util.List;

public class DogTypeBean extends BaseEntity {
	public List<String> headLetterList;
	public List<DogTypeModel> dogsPriceList;
	public List<DogTypeModel> storeDogsList;
}
