// Stand-in for the Cocos2d-x engine's activity: runs GL-thread work on one thread of its own.
package org.cocos2dx.lib;

import android.app.Activity;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Cocos2dxActivity extends Activity {
    private static final String TAG = "Cocos2dxActivity";

    // One single-thread executor per activity, its thread named "GLThread".
    private final ExecutorService glExecutor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "GLThread");
        t.setDaemon(true);
        return t;
    });

    public void runOnGLThread(Runnable r) {
        Log.d(TAG, "runOnGLThread " + r);
        glExecutor.execute(r);
    }
}
