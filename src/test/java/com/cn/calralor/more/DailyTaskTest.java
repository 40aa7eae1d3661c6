/*
 * Tests for DailyTaskActivity: a single answer fills the points, the sign-in days, the new-user
 * tasks and the daily tasks. Tapping a new-user task opens DailyNewUserTaskActivity with that
 * task's reward and title.
 */
package com.cn.calralor.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.me.DailyNewUserTaskActivity;
import com.cn.calralor.android.me.DailyTaskActivity;
import com.cn.calralor.testing.AppTestCase;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/** Daily sign-in days, new-user tasks and daily tasks. */
public class DailyTaskTest extends AppTestCase {

	private static final String TASKS = "pet/integration/detail.html";

	@Test
	public void showsSignInDaysAndTasks() throws Exception {
		login(8, "球球");
		answer(TASKS, "{\"result\":\"1\",\"integral\":260,\"days\":12,\"tips\":\"明天签到可得15积分\","
				+ "\"dayList\":[{\"name\":\"第1天\"},{\"name\":\"第2天\"},{\"name\":\"第3天\"},{\"name\":\"第4天\"}],"
				+ "\"freshTaskList\":[{\"name\":\"完善资料\",\"integral\":\"20\",\"finished\":1,\"title\":\"完善你的资料\",\"remark\":\"填写头像和昵称\"},"
				+ "{\"name\":\"添加宠物\",\"integral\":\"30\",\"finished\":0,\"title\":\"添加你的狗狗\",\"remark\":\"\"}],"
				+ "\"dailyTaskList\":[{\"name\":\"签到\",\"integral\":\"5\",\"finished\":1,\"finishedCount\":\"1\",\"allCount\":\"1\"},"
				+ "{\"name\":\"发布动态\",\"integral\":\"10\",\"finished\":0,\"finishedCount\":\"0\",\"allCount\":\"3\"}]}");
		DailyTaskActivity daily = start(DailyTaskActivity.class);
		assertEquals("8", requests(TASKS).get(0).params.get("userId"));
		List<String> shown = shownTexts(daily);
		// Daily tasks show their points as "+n" and their progress as finishedCount/allCount, so 0
		// of 3 reads "0/3".
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("260", "1", "2", "明天签到可得15积分",
				"第1天", "第3天", "第4天", "签到", "+5", "1/1", "发布动态", "+10", "0/3")));
		// three single days and a connector holding the fourth
		assertEquals(4, ((LinearLayout) daily.findViewById(R.id.ll)).getChildCount());

		RecyclerView grid = daily.findViewById(R.id.recyclerView);
		// The grid holds the two new-user tasks.
		assertEquals(2, grid.getAdapter().getItemCount());
		// Child 1 is the second task, worth 30 points with the title "添加你的狗狗".
		grid.getChildAt(1).performClick();
		Intent next = nextStarted();
		assertEquals(DailyNewUserTaskActivity.class.getName(), next.getComponent().getClassName());
		DailyNewUserTaskActivity task = start(DailyNewUserTaskActivity.class, next);
		assertEquals("奖励：+30积分", ((TextView) task.findViewById(R.id.tv_integral)).getText().toString());
		assertEquals("添加你的狗狗", ((TextView) task.findViewById(R.id.tv_title)).getText().toString());
	}
}
