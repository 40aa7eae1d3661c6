package com.cn.calralor.community;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.calralor.testing.AppTestCase;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * What the community tests share: a tall screen, so that a list shows all of its few rows; screens opened as goToOthers
 * does; taps in dialogs.
 */
@Config(qualifiers = "w360dp-h1600dp")
abstract class CommunityCase extends AppTestCase {

	/** The intent goToOthers(cls, bundle) builds. */
	protected static Intent intent(Class<? extends Activity> cls, Bundle bundle) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
		intent.putExtra("intentData", bundle);
		return intent;
	}

	/** The first shown view with this text, or null. */
	protected static View textView(View root, String text) {
		if (!root.isShown()) {
			return null;
		}
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = textView(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Taps the item of the shown list dialog (AlertDialog.Builder.setItems) that has this text. */
	protected void chooseInDialog(String item) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = dialog instanceof AlertDialog ? ((AlertDialog) dialog).getListView()
				: ((android.app.AlertDialog) dialog).getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (item.equals(String.valueOf(list.getAdapter().getItem(i)))) {
				list.performItemClick(list.getChildAt(i), i, i);
				settle();
				return;
			}
		}
		throw new AssertionError("no item " + item + " in the dialog");
	}

	/** Taps a button of the shown AlertDialog. */
	protected void pressInDialog(int which) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		(dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(which)
				: ((android.app.AlertDialog) dialog).getButton(which)).performClick();
		settle();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
