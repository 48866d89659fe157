package com.lemon.play.shuangkou;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.media.SoundPool;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.function.BooleanSupplier;

/** Starts MainUI as the launcher does and waits for what it runs in the background. */
public final class TestSupport {
    private TestSupport() {
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Gives the package the signature that every installed app has, then starts MainUI. */
    public static ActivityController<MainUI> start(boolean agreed) {
        Context app = app();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // UpdateTest treats this value as the app's own signature when it checks a downloaded
        // archive.
        info.signatures = new Signature[]{new Signature("30820122")};
        // commit writes synchronously, so the flag is stored before MainUI reads it on setup.
        app.getSharedPreferences(MainUI.prefsName, Context.MODE_PRIVATE).edit().putBoolean("ysxy", agreed).commit();
        // The static flag would otherwise carry over from the previous test in the same JVM.
        MainUI.settingsDirty = false;
        ActivityController<MainUI> controller = Robolectric.buildActivity(MainUI.class).setup();
        // Sounds load in the background; tests expect all 10 loaded.
        waitFor(() -> controller.get().settings.loadProgress == 10);
        return controller;
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    public static void waitFor(BooleanSupplier condition) {
        // The timeout uses wall-clock time because background threads need real time. The 5 ms
        // sleep gives them that time between looper runs.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more run handles tasks posted by the step that made the condition true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** How often the pool played a clip. */
    public static int plays(SoundPool pool) {
        // Reads Robolectric's private shadow field by reflection, so renaming that field breaks
        // every clip count.
        List<?> played = ReflectionHelpers.getField(shadowOf(pool), "playedSounds");
        return played.size();
    }
}
