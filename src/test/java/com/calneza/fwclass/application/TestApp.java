package com.calneza.fwclass.application;

import androidx.core.content.FileProvider;

import java.util.Map;

import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric starts this instead of App (same name with "Test" before it). On a phone each start
 * is a new process; under Robolectric the classes, and so their static state, live on from test to
 * test. So the singletons the last test left behind are dropped before the app starts again.
 */
public class TestApp extends App {
    private static final String[][] SINGLETONS = {
            {"com.norsarel.ncrs.commonlib.manager.UserManager", "instance"},
            {"com.norsarel.ncrs.commonlib.manager.ActivityStackManager", "instance"},
            {"com.norsarel.ncrs.commonlib.utils.PermissionHelper", "instance"},
            {"com.norsarel.ncrs.commonlib.wieght.event.RxBus", "instance"},
            {"com.calneza.fwclass.manager.SubjectManager", "instance"},
            {"com.calneza.fwclass.utils.DownloadUtils", "instance"},
            {"com.calneza.fwclass.weight.dialog.LoginCompleteDialog", "instance"},
            {"com.calneza.fwclass.weight.dialog.CombinationDialog", "instance"},
            {"com.calneza.fwclass.weight.dialog.PaySuccessDialog", "instance"},
            {"com.calneza.fwlive.utils.LiveEngine", "liveEngine"},
            {"com.calneza.fwlive.Live.LiveManager", "liveManager"},
            {"com.calneza.fwlive.replay.ReplayManager", "replayManager"},
            {"com.calneza.fwlive.handle.DWLiveCoreHandler", "dwLiveCoreHandler"},
            {"com.calneza.fwlive.handle.DWReplayCoreHandler", "dwReplayCoreHandler"},
    };
    private static final String[][] FRESH = {
            {"com.calneza.fwclass.weight.dialog.PayDialog", "instance"},
            {"com.calneza.fwclass.weight.dialog.AnswerDialog", "instance"},
    };

    @Override
    public void onCreate() {
        try {
            for (String[] f : SINGLETONS) {
                ReflectionHelpers.setStaticField(Class.forName(f[0]), f[1], null);
            }
            for (String[] f : FRESH) {
                Class<?> c = Class.forName(f[0]);
                ReflectionHelpers.setStaticField(c, f[1], c.getDeclaredConstructor().newInstance());
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // the time of the last tap, for the double-tap guard
        com.calneza.fwclass.utils.AppUtil.lastClickTime = 0;
        // a click waits for the main looper to enable clicks again; the last test's looper is gone
        ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        // FileProvider keeps the folders of the first app that used it
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        super.onCreate();
    }
}
