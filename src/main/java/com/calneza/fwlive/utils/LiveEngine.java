/*
 * Holds one process-wide instance wrapping the Application, created by init only when running in
 * the app's main process. The main process is detected by matching the package name against the
 * name of the running process whose pid is this one. In any other process init does nothing, so
 * getInstance returns null there.
 */
package com.calneza.fwlive.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

public class LiveEngine {

	public static LiveEngine liveEngine;
	public Application application;

	public static LiveEngine getInstance() {

		return liveEngine;
	}

	/**
	 * A null application leaves the field null, and getContext then returns null.
	 */
	public LiveEngine(Application application) {
		if (application != null) {
			this.application = application;
		}
	}

	public static boolean isMainProcess(Application application) {
		return application.getPackageName().equals(
				getProcessName(application));
	}
	public static void init(Application application) {

		init(application, false);
	}

	public Context getContext() {
		return application != null ? application.getApplicationContext() : null;
	}

	public static void init(Application application, boolean isDebug) {
		if (!isMainProcess(application)) {
			return;
		}
		// A second init in the main process throws; the check repeats inside the lock so two
		// racing callers can't both create an instance.
		if (null != liveEngine) {
			throw new ExceptionInInitializerError("多次调用init()进行初始化操作");
		}

		synchronized (LiveEngine.class) {
			if (null != liveEngine) {
				throw new ExceptionInInitializerError("多次调用init()进行初始化操作");
			}
			liveEngine = new LiveEngine(application);
		}
	}

	public static String getProcessName(Application application) {
		String processName = "";
		int pid = android.os.Process.myPid();
		ActivityManager mActivityManager = (ActivityManager) application
				.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
				.getRunningAppProcesses()) {
			if (appProcess.pid == pid) {
				// If no entry matches the pid, the empty name is returned and isMainProcess is
				// false.
				processName = appProcess.processName;
			}
		}
		return processName;
	}

}
