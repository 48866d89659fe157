/*
 * Opens the settings screen from MainUI's menu button and checks that each choice made there
 * reaches the game, the sound pools or the ad service, and is still there after a new start. Each
 * test begins at a dealt table. choose does what the screen does on a change: it asks the
 * preference's change listener, then stores the value. back drives both activities' lifecycles as
 * a return to the table would, so MainUI can take up the change.
 */
package com.lemon.play.shuangkou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.TwoStatePreference;
import android.view.MotionEvent;
import android.view.View;

import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    ActivityController<MainUI> main;
    MainUI ui;
    ActivityController<TestPreferenctScreenActivity> screen;

    @Before
    public void openTheScreenFromTheMenuButton() {
        main = TestSupport.start(true);
        ui = main.get();
        // A single down touch at (400, 440), low on the panel, deals here; the test then waits for
        // loading to finish before using the menu button.
        ui.panel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 400, 440, 0));
        TestSupport.waitFor(() -> ui.panel.tableView.loadStep >= 10 && ui.progressText.getVisibility() == View.GONE);
        ui.menuButton.performClick();
        // The menu button starts the preference screen by intent, and the screen is then built
        // from that same intent.
        Intent intent = shadowOf(ui).getNextStartedActivity();
        assertEquals(TestPreferenctScreenActivity.class.getName(), intent.getComponent().getClassName());
        screen = Robolectric.buildActivity(TestPreferenctScreenActivity.class, intent).setup();
    }

    /** What choosing a value on the screen does: the listener is asked, then the value is kept. */
    void choose(String key, Object value) {
        Preference preference = screen.get().findPreference(key);
        // callChangeListener is not public, so it is called through reflection; a false result
        // would mean the listener refused the value.
        boolean take = ReflectionHelpers.callInstanceMethod(Preference.class, preference, "callChangeListener",
                ClassParameter.from(Object.class, value));
        assertTrue(take);
        if (preference instanceof ListPreference) {
            ((ListPreference) preference).setValue((String) value);
        } else {
            ((TwoStatePreference) preference).setChecked((Boolean) value);
        }
    }

    /** Back from the screen to the table. */
    void back() {
        screen.pause().stop().destroy();
        // MainUI goes through stop and restart so its restart path runs, and the main looper is
        // idled so any work it posts is done.
        main.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theScreenOpensWithoutTheTable() {
        // With no MainUI instance the screen must still open, with sound on by default.
        MainUI.mainInstance = null;
        TestPreferenctScreenActivity alone = Robolectric.buildActivity(TestPreferenctScreenActivity.class).setup().get();
        assertTrue(((TwoStatePreference) alone.findPreference("shengyin")).isChecked());
    }

    @Test
    public void soundOffSilencesVoicesAndEffectsAndLasts() {
        assertTrue(((TwoStatePreference) screen.get().findPreference("shengyin")).isChecked());
        choose("shengyin", false);
        back();
        // The play counts of the voice and effect pools are taken before an announcement and a
        // status change, and must not grow.
        int voices = TestSupport.plays(ui.settings.manPool), effects = TestSupport.plays(ui.settings.effectPool);
        ui.game.announceLocal(3);
        ui.game.setStatus(9);
        assertEquals(voices, TestSupport.plays(ui.settings.manPool));
        assertEquals(effects, TestSupport.plays(ui.settings.effectPool));

        // A fresh start reads the kept setting, so sound stays off.
        assertFalse(TestSupport.start(true).get().settings.soundOn);
    }

    @Test
    public void anotherBackgroundAndCardSetAreWhatTheTableLoads() {
        assertEquals("the first run's card set for a 480 high screen", 0, ui.game.cardStyle);
        assertEquals(12, ui.panel.tableView.loadStep);
        choose("iBgIndex", "3");
        choose("iViewCardIndex", "2");
        back();
        assertEquals(3, ui.game.backgroundStyle);
        assertEquals(2, ui.game.cardStyle);
        // Set C, unlike the others, loads in eleven steps.
        TestSupport.waitFor(() -> ui.panel.tableView.loadStep == 11 && ui.progressText.getVisibility() == View.GONE);

        // A new start reads both kept indices back.
        MainUI next = TestSupport.start(true).get();
        assertEquals(3, next.settings.backgroundIndex);
        assertEquals(2, next.settings.cardViewIndex);
    }

    @Test
    public void anotherVoiceForASeatAnnouncesItsPlays() {
        // With seat 1 current, announceRemote speaks for the right seat; choosing 0 for that seat
        // switches it to the voice counted in manPool.
        ui.game.currentIndex = 1;
        int men = TestSupport.plays(ui.settings.manPool);
        ui.game.announceRemote(3);
        assertEquals("the right seat starts with the woman's voice", men, TestSupport.plays(ui.settings.manPool));
        choose("right", "0");
        ui.game.announceRemote(3);
        assertEquals(men + 1, TestSupport.plays(ui.settings.manPool));
        assertTrue(TestSupport.start(true).get().game.rightFlag);
    }

    @Test
    public void tipAndAdSwitchesReachTheGameAndTheAdService() {
        // Each switch reaches the game at once, without going back to the table, and the hand
        // setting is also kept for the next start.
        choose("chupaitishi", true);
        assertTrue(ui.game.tipEnabled);
        choose("chupaitishi", false);
        assertFalse(ui.game.tipEnabled);
        choose("", false);
        assertFalse(MiMoNewSdk.isPersonalizedAdEnabled());
        choose("hand", false);
        assertFalse(ui.game.handEnabled);
        assertFalse(TestSupport.start(true).get().settings.handOn);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
