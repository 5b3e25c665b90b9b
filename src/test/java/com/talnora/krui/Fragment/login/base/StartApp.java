/*
 * Runs the app once and prints what it shows: the launcher activity, the login screen that
 * EfunHelper.login(1) opens, and the Lua lines after the player presses back. Each screen is
 * printed as an indented tree of its views, with id names, texts, spinner choices and a "(tap)"
 * mark on views with click listeners, followed by any toast.
 */
package com.talnora.krui.Fragment.login.base;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import sdk.SdkAPI;
import sdk.efun.EfunHelper;

/**
 * The start (README): launches the app as Android would, with the stand-in server running, does the
 * game's part once as the engine would, and prints each screen and what Lua receives.
 */
public class StartApp extends UiTest {

	@Test
	public void start() throws Exception {
		// The launcher class comes from the package's launch intent, so the test builds whatever
		// activity the package declares.
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity screen = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName())
				.asSubclass(Activity.class), launcher).setup().get();
		print("launcher " + screen.getClass().getName(), screen.findViewById(android.R.id.content));

		SdkAPI.start(host);
		EfunHelper.onCreate(host);
		EfunHelper.login(1);
		CocMainActivity login = open(CocMainActivity.class);
		print("login UI, page " + page().getClass().getSimpleName(), login.findViewById(android.R.id.content));

		System.out.println("== the player presses back");
		login.onBackPressed();
		// Back cancels the login, which gives callback 1 its call and release lines.
		await(() -> logs("Lua").size() == 2);
		for (String line : logs("Lua")) {
			System.out.println("  Lua received: " + line);
		}
	}

	private static void print(String title, View root) {
		// idle runs first so pending work and toasts settle. The toast is reset after printing so
		// the next screen shows only new toasts.
		idle();
		System.out.println("== " + title);
		dump(root, "  ");
		if (toast() != null) {
			System.out.println("  toast: " + toast());
			ShadowToast.reset();
		}
	}

	private static void dump(View v, String indent) {
		StringBuilder line = new StringBuilder(indent).append(v.getClass().getSimpleName());
		// Only views with an id get a name; the others show just their class.
		if (v.getId() != View.NO_ID) {
			line.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
		}
		if (v instanceof TextView) {
			line.append(" \"").append(((TextView) v).getText()).append('"');
		}
		if (v instanceof Spinner) {
			line.append(" showing \"").append(((Spinner) v).getSelectedItem()).append('"');
		}
		if (v.hasOnClickListeners()) {
			line.append(" (tap)");
		}
		System.out.println(line);
		// Children are printed depth first, each level indented two more spaces.
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				dump(((ViewGroup) v).getChildAt(i), indent + "  ");
			}
		}
	}
}
