package com.talnora.krui.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.talnora.krui.Fragment.login.base.CocBaseFragment;

/**
 * Puts the login UI's pages into their container, one at a time, and remembers the page shown so
 * that the back key and the activity's results reach it.
 */
public class EfunFragmentManager {

	private static CocBaseFragment pointFragment;

	public static void startFragment(FragmentActivity activity, int containerId, Fragment fragment) {
		startFragment(activity, containerId, fragment, null);
	}

	/**
	 * The bundle becomes the fragment's arguments. The page replaces the one shown, without a back
	 * step: each page's onBackPress says where back goes.
	 */
	public static void startFragment(FragmentActivity activity, int containerId, Fragment fragment, Bundle bundle) {
		if (bundle != null) {
			fragment.setArguments(bundle);
		}
		activity.getSupportFragmentManager().beginTransaction().replace(containerId, fragment)
				.commitAllowingStateLoss();
		pointFragment = (CocBaseFragment) fragment;
	}

	public static CocBaseFragment getPointFragment() {
		return pointFragment;
	}

	/**
	 * Hands the back key to the page shown. False when no page of a live activity is shown.
	 */
	public static boolean hasBack() {
		if (pointFragment == null || pointFragment.getActivity() == null) {
			return false;
		}
		pointFragment.onBackPress();
		return true;
	}

	public static void finish(FragmentActivity activity) {
		pointFragment = null;
		activity.finish();
	}

	/**
	 * The "type" argument of the fragment, "" when it has none.
	 */
	public static String getBundleValueOfType(Fragment fragment) {
		Bundle bundle = fragment.getArguments();
		if (bundle == null || bundle.getString("type") == null) {
			return "";
		}
		return bundle.getString("type");
	}
}
