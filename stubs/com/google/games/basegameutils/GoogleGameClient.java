// Stand-in for the Google Play game services client: keeps scores and achievements in SharedPreferences.
package com.google.games.basegameutils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

/**
 * Keeps leaderboard bests and achievement progress in the app's private "GoogleGameClient"
 * SharedPreferences, under keys prefixed score:, unlocked: or steps: plus the id, and reports them
 * only through log lines. The show methods list the keys in sorted order, and submitScore stores a
 * score only when it beats the best.
 */
public class GoogleGameClient {
    private static final String TAG = "GoogleGameClient";
    private static final String SCORE = "score:";
    private static final String UNLOCKED = "unlocked:";
    private static final String STEPS = "steps:";

    private static SharedPreferences prefs(Activity activity) {
        return activity.getSharedPreferences("GoogleGameClient", Context.MODE_PRIVATE);
    }

    public static void showAllLeaderboaders(Activity activity) {
        Map<String, ?> all = new TreeMap<>(prefs(activity).getAll());
        int count = 0;
        for (Map.Entry<String, ?> e : all.entrySet()) {
            if (e.getKey().startsWith(SCORE)) {
                Log.i(TAG, "leaderboard " + e.getKey().substring(SCORE.length()) + " best=" + e.getValue());
                count++;
            }
        }
        Log.i(TAG, "showAllLeaderboaders count=" + count);
    }

    public static void showLeaderboader(Activity activity, String id) {
        SharedPreferences p = prefs(activity);
        if (p.contains(SCORE + id))
            Log.i(TAG, "leaderboard " + id + " best=" + p.getLong(SCORE + id, 0));
        else
            Log.i(TAG, "leaderboard " + id + " no score");
    }

    public static void submitScore(Activity activity, String id, long score) {
        SharedPreferences p = prefs(activity);
        boolean better = !p.contains(SCORE + id) || score > p.getLong(SCORE + id, 0);
        if (better)
            p.edit().putLong(SCORE + id, score).commit();
        Log.i(TAG, "submitScore " + id + " " + score + (better ? " new best" : " kept best=" + p.getLong(SCORE + id, 0)));
    }

    public static void showAchievement(Activity activity) {
        Map<String, ?> all = new TreeMap<>(prefs(activity).getAll());
        int count = 0;
        for (Map.Entry<String, ?> e : all.entrySet()) {
            if (e.getKey().startsWith(UNLOCKED)) {
                Log.i(TAG, "achievement " + e.getKey().substring(UNLOCKED.length()) + " unlocked");
                count++;
            } else if (e.getKey().startsWith(STEPS)) {
                Log.i(TAG, "achievement " + e.getKey().substring(STEPS.length()) + " steps=" + e.getValue());
                count++;
            }
        }
        Log.i(TAG, "showAchievement count=" + count);
    }

    public static void unlockAchievementNoStep(Activity activity, String id) {
        prefs(activity).edit().putBoolean(UNLOCKED + id, true).commit();
        Log.i(TAG, "unlockAchievementNoStep " + id);
    }

    public static void unlockAchievementYesStep(Activity activity, String id) {
        SharedPreferences p = prefs(activity);
        int steps = p.getInt(STEPS + id, 0) + 1;
        p.edit().putInt(STEPS + id, steps).commit();
        Log.i(TAG, "unlockAchievementYesStep " + id + " steps=" + steps);
    }
}
