/*
 * Gathers proficient, question, question-commend and nominate lists, plus flag and isEnd strings,
 * in one base entity.
 */
package com.cn.calralor.entity;

import java.util.List;

public class ExploreListBean extends BaseEntity {
	public List<ExplorProficient> proficientList;

	public List<ExploreQuestion> questionList;
	public List<ExploreQuestionCommendModel> questionCommendList;


	public List<ExlporeHNominate> hNominateList;

	public String flag;

	public String isEnd;

}
