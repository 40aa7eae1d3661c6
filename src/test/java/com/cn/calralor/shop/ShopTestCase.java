package com.cn.calralor.shop;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.cn.calralor.testing.AppTestCase;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

/** Taps as a user does them, for the shop tests. */
public abstract class ShopTestCase extends AppTestCase {

	/** The parameters of the request number n (from 0) to the path, once the server has it. */
	protected Map<String, String> sent(final String path, final int n) {
		waitFor(() -> requests(path).size() > n);
		settle();
		assertTrue("no request " + n + " to " + path, requests(path).size() > n);
		return requests(path).get(n).params;
	}

	protected Map<String, String> sent(String path) {
		return sent(path, 0);
	}

	/** Picks item i of the list dialog shown last. */
	protected void choose(int i) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		android.widget.ListView items = dialog instanceof android.support.v7.app.AlertDialog
				? ((android.support.v7.app.AlertDialog) dialog).getListView()
				: ((android.app.AlertDialog) dialog).getListView();
		items.performItemClick(items.getChildAt(i), i, items.getItemIdAtPosition(i));
		settle();
	}

	/** Taps the positive button of the dialog shown last. */
	protected void confirm() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog instanceof android.support.v7.app.AlertDialog) {
			((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		} else {
			((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		}
		settle();
	}

	/** The server answers the path with this JSON, written with ' for " to keep the tests short. */
	protected void serve(String path, String json) throws java.io.IOException {
		answer(path, json.replace('\'', '"'));
	}

	/** Starts the activity with the extras as the program's goToOthers passes them. */
	protected <T extends Activity> T start(Class<T> activity, Bundle extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), activity);
		intent.putExtras(extras);
		return start(activity, intent);
	}

	/** Taps the shown text: the row of a list that holds it, else the nearest clickable view around it. */
	protected void tap(final View root, final String text) {
		waitFor(() -> find(root, text) != null);
		View view = find(root, text);
		assertNotNull("not shown: " + text + " in " + shownTexts(root), view);
		View child = view;
		while (child.getParent() instanceof View) {
			View parent = (View) child.getParent();
			if (parent instanceof AdapterView && !child.isClickable()) {
				AdapterView<?> list = (AdapterView<?>) parent;
				int position = list.getPositionForView(child);
				list.performItemClick(child, position, list.getItemIdAtPosition(position));
				settle();
				return;
			}
			if (child.isClickable()) {
				break;
			}
			child = parent;
		}
		child.performClick();
		settle();
	}

	protected void tap(Activity activity, String text) {
		tap(activity.getWindow().getDecorView(), text);
	}

	protected void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		settle();
	}

	/** Waits until the screen shows the text (the answer may come after the requests have gone quiet). */
	protected List<String> waitShown(Activity activity, final String text) {
		final View root = activity.getWindow().getDecorView();
		waitFor(() -> find(root, text) != null);
		return shownTexts(root);
	}

	/** The class of the activity started next, and its extras. */
	protected Intent started(Class<?> expected) {
		Intent intent = nextStarted();
		assertNotNull("nothing started, expected " + expected.getSimpleName(), intent);
		org.junit.Assert.assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** The bundle goToOthers put in the intent (or the intent's own extras). */
	protected static Bundle data(Intent intent) {
		Bundle extras = intent.getExtras();
		if (extras == null) {
			return new Bundle();
		}
		for (String key : extras.keySet()) {
			if (extras.get(key) instanceof Bundle) {
				return (Bundle) extras.get(key);
			}
		}
		return extras;
	}
}
