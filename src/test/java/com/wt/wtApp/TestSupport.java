package com.wt.wtApp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.wt.wtApp.bean.UserBean;
import com.wt.wtApp.util.UserInfoUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Runs the school-service stand-in (stubs/school-service) once for the whole test JVM. */
public final class TestSupport {
	public static final String BASE = "http://mobile.school-service.example/school/demo";
	/** The password of the demo school's t001, s001 and p001: its '&' and '#' reach the service only encoded. */
	public static final String PASSWORD = "12&34#56";
	private static final List<String> REQUESTS = Collections.synchronizedList(new ArrayList<String>());
	private static Process server;

	private TestSupport() {
	}

	public static synchronized void startSchoolService() throws Exception {
		if (server != null) {
			return;
		}
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		server = new ProcessBuilder(java, "stubs/school-service/SchoolService.java").redirectErrorStream(true).start();
		final Process process = server;
		Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
		final CountDownLatch listening = new CountDownLatch(1);
		Thread reader = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(
					new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
				for (String line; (line = in.readLine()) != null; ) {
					REQUESTS.add(line);
					if (line.contains("listening")) {
						listening.countDown();
					}
				}
			} catch (Exception e) {
				// the server has ended
			}
		});
		reader.setDaemon(true);
		reader.start();
		assertTrue("the school-service stand-in did not start: " + REQUESTS, listening.await(60, TimeUnit.SECONDS));
	}

	/** How many requests the stand-in has answered on a path ending in pathEnd. */
	public static int requestCount(String pathEnd) {
		synchronized (REQUESTS) {
			int n = 0;
			for (String line : REQUESTS) {
				n += line.endsWith(pathEnd) ? 1 : 0;
			}
			return n;
		}
	}

	/** Runs the main looper until the condition holds: the app's requests run on their own threads. */
	public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/** Remembers a user of the stand-in's demo school, as a sign-in does. */
	public static UserBean signedIn(Context context, String userName, String password, String role) {
		UserBean user = new UserBean();
		user.schoolTag = "demo";
		user.userName = userName;
		user.passWord = password;
		user.url = BASE;
		user.role = role;
		user.flag = "" + "parent".equals(role);
		UserInfoUtil.rememberUserInfo(context, user);
		return user;
	}
}
