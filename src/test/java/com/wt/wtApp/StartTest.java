/*
 * Resolves the app's launcher activity from its manifest, as a home screen would, and runs it.
 * With no remembered user, the launcher must be the sign-in screen and must start nothing else.
 * With a remembered user, it must forward straight to home.
 */
package com.wt.wtApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.EditText;

import com.wt.wtApp.activity.LoginActivity;
import com.wt.wtApp.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher opens the sign-in screen, or home for a remembered user. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	/**
	 * The launcher class is not hard-coded, so a change to the manifest's launcher entry is
	 * covered too.
	 */
	static Activity launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// setPackage limits the lookup to this app, so another package's launcher can't match.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		// If the app has no launcher, resolveActivity yields null and the next line fails the test
		// with a NullPointerException.
		ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
		// setup() takes the activity through create, start and resume, so any forwarding done in
		// those steps has already been recorded.
		return Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main)
				.setup().get();
	}

	@Test
	public void launcherOpensSignInWithItsFields() throws Exception {
		Activity activity = launch();
		assertEquals(LoginActivity.class, activity.getClass());
		assertEquals("学校标识", ((EditText) activity.findViewById(R.id.login_activity_bs)).getHint().toString());
		// Null means the sign-in screen started no other activity.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void rememberedUserGoesStraightHome() throws Exception {
		// The user is stored before launch, so the launcher finds it as it would after a real
		// sign-in.
		TestSupport.signedIn(RuntimeEnvironment.getApplication(), "t001", TestSupport.PASSWORD, "teacher");
		Activity activity = launch();
		// The launcher itself is still the activity that runs; the forward to home shows up only
		// as its recorded start intent.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertNotNull(next);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
	}
}
