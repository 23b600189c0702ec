package com.wt.wtApp;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command, not a test (surefire runs it only when asked by name): starts the school-service
 * stand-in, launches the manifest's launcher activity under Robolectric, and prints what its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@Test
	public void start() throws Exception {
		TestSupport.startSchoolService();
		Activity activity = StartTest.launch();
		System.out.println("== " + activity.getClass().getSimpleName() + ": " + activity.getTitle());
		print(activity.getWindow().getDecorView());
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof EditText) {
			System.out.println("[field] " + ((EditText) view).getText() + " (" + ((EditText) view).getHint() + ")");
		} else if (view instanceof CompoundButton) {
			System.out.println((((CompoundButton) view).isChecked() ? "(x) " : "( ) ") + ((TextView) view).getText());
		} else if (view instanceof TextView && ((TextView) view).length() > 0) {
			System.out.println((view.isClickable() ? "[button] " : "") + ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
