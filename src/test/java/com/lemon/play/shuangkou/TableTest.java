/*
 * Plays the dealt table through MainUI's touch handling and engine getters under Robolectric. Each
 * test starts with a tap in the start band, which deals 27 cards to each seat. tap sends a down
 * and an up and then runs the main looper's queued work. tapCard turns a hand index into a point
 * using the table view's layout fields. playToTheEnd lets seat 0 play hints while the clock runs
 * for the computer seats, so a round reaches scoring and the replay or cancel dialog.
 */
package com.lemon.play.shuangkou;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TableTest {
    MainUI ui;
    CardTableView table;

    @Before
    public void startAndDeal() {
        ui = TestSupport.start(true).get();
        table = ui.panel.tableView;
        tap(ui.panel.getWidth() * 0.5f, ui.panel.getHeight() * 0.9f);
        TestSupport.waitFor(() -> table.loadStep >= 10 && ui.progressText.getVisibility() == View.GONE);
        draw();
    }

    void tap(float x, float y) {
        ui.panel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        ui.panel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        // Idling the main looper runs what the touch posted, and the panel is then drawn again.
        shadowOf(Looper.getMainLooper()).idle();
        draw();
    }

    void draw() {
        // The panel is drawn into a bitmap that is never checked, which runs its drawing code.
        ui.panel.draw(new Canvas(Bitmap.createBitmap(ui.panel.getWidth(), ui.panel.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    void tapCard(int i) {
        // Indices below topHandCount are in the top row at cardStartX + i * cardSpacing; the rest
        // are in the bottom row, counted from its offset, so index topHandCount is the bottom
        // row's first card.
        boolean top = i < table.topHandCount;
        int x = top ? table.tableLeft + table.cardStartX + i * table.cardSpacing
                : table.tableLeft + table.bottomHandOffsetX + (i - table.topHandCount) * table.bottomCardSpacing;
        // The tap lands 5 right of and 10 below the card's top-left corner.
        tap(x + 5, (top ? table.handTopY : table.bottomHandTopY) + 10);
    }

    void tapPlayButtonOn(boolean left) {
        android.graphics.Point at = left ? table.leftButtonPos : table.rightButtonPos;
        // Taps the centre of the chosen button.
        tap(at.x + table.buttonSize.x / 2f, at.y + table.buttonSize.y / 2f);
    }

    /** Seat 0 plays the hint for its lowest card, or passes; the computer seats answer. */
    void playToTheEnd() {
        for (int moves = 0; ui.GetState() == 17; moves++) {
            // Bounds the loop so a round that never ends fails instead of hanging.
            assertTrue(moves < 3000);
            if (ui.IsWaiting()) {
                draw();
                // The hand is kept highest first, so GetCardCount(0) - 1 indexes the lowest card.
                if (ui.GetTiShiAsSelect(new int[]{ui.GetCardCount(0) - 1}, 1)) {
                    table.applyHint();
                    ui.panel.playSelected();
                } else {
                    ui.panel.passTurn();
                }
            } else {
                // When a computer seat is to act, the clock moves on a second so its delayed play
                // runs.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            }
        }
    }

    @Test
    public void aTapInTheStartBandDeals() {
        assertEquals(17, ui.GetState());
        // Seat 0's 27 cards are split between the two rows of the table view, and four hands of 27
        // make 108.
        assertEquals(27, table.topHandCount + table.bottomHandCount);
        int all = 0;
        for (int p = 0; p < 4; p++) {
            assertEquals(27, ui.GetCardCount(p));
            all += ui.GetCardCount(p);
        }
        assertEquals(108, all);
        assertEquals(View.GONE, ui.startButton.getVisibility());
        assertEquals(View.VISIBLE, ui.menuButton.getVisibility());
        assertEquals(ui.settings.backgroundIndex, ui.game.backgroundStyle);
        assertTrue(MainUI.settingsDirty);
        assertTrue(ui.IsWaiting());
    }

    @Test
    public void seatZeroPlaysALegalSelectionAndIsRefusedOtherwise() {
        int manPlays = TestSupport.plays(ui.settings.manPool);
        // Indices 0 and 26 are the highest and lowest cards, two ranks that make no play. The left
        // button plays nothing and both stay selected, and the right button is refused while seat
        // 0 leads.
        tapCard(0);
        tapCard(26);
        tapPlayButtonOn(true);
        assertEquals("two ranks are no play", 27, ui.GetCardCount(0));
        assertEquals(2, table.selectedIndices.size());
        tapPlayButtonOn(false);
        assertEquals("no pass while leading", 0, ui.GetWantChutIndex());

        // Tapping index 0 again unselects it, leaving the lowest card. It plays as a single of
        // type 100 and is announced once from manPool.
        tapCard(0);
        byte lowest = table.handCards[26];
        tapPlayButtonOn(true);
        assertEquals(26, ui.GetCardCount(0));
        assertEquals(1, ui.GetChuPokerCount(0));
        byte[] shown = new byte[25];
        ui.GetChuCards(0, shown);
        assertEquals(lowest, shown[0]);
        assertEquals(100, ui.GetChuType(0));
        assertEquals(manPlays + 1, TestSupport.plays(ui.settings.manPool));
        assertFalse(ui.IsWaiting());
    }

    @Test
    public void computerSeatsAnswerInTurn() {
        tapCard(26);
        tapPlayButtonOn(true);
        for (int seat = 1; seat <= 3; seat++) {
            // Seats 1 to 3 each get the turn after seat 0's lead, and one second of clock lets
            // that seat act.
            assertEquals(seat, ui.GetWantChutIndex());
            int passVoices = TestSupport.plays(ui.settings.manBuyaoPool) + TestSupport.plays(ui.settings.womanBuyaoPool);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // Exactly one of two things holds: the seat passed, or it shows a play and its hand
            // dropped from 27 by that play's size. A pass also adds one play to the two pass-voice
            // pools together.
            assertTrue(ui.GetChuCheck(seat) ^ (ui.GetChuPokerCount(seat) > 0 && ui.GetCardCount(seat) == 27 - ui.GetChuPokerCount(seat)));
            assertEquals(ui.GetChuCheck(seat) ? passVoices + 1 : passVoices,
                    TestSupport.plays(ui.settings.manBuyaoPool) + TestSupport.plays(ui.settings.womanBuyaoPool));
        }
    }

    @Test
    public void bombsAndPlanesShowTheirEffect() {
        int effects = TestSupport.plays(ui.settings.effectPool);
        // Each call plays one effect sound, and the effect view is hidden again within a second.
        table.playChuAction(93, true);
        shadowOf(Looper.getMainLooper()).idle();
        table.playChuAction(95, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(effects + 2, TestSupport.plays(ui.settings.effectPool));
        assertEquals(View.GONE, ui.effectView.getVisibility());
    }

    @Test
    public void roundEndScoresAndOffersReplayOrCancel() {
        playToTheEnd();
        assertEquals(20, ui.GetState());
        SharedPreferences prefs = ui.getSharedPreferences(MainUI.prefsName, Context.MODE_PRIVATE);
        // Scores are kept per seat under jifen to jifen3 and add up to zero; seat 2, the partner,
        // gets the same as seat 0, and the score counter shows it.
        int player = prefs.getInt("jifen", 0);
        assertTrue(player != 0);
        assertEquals(0, player + prefs.getInt("jifen1", 0) + prefs.getInt("jifen2", 0) + prefs.getInt("jifen3", 0));
        assertEquals(player, prefs.getInt("jifen2", 0));
        assertEquals(player, ui.scoreCounter.totalScore);

        AlertDialog settle = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button deals again, giving state 17 and 27 cards for seat 2.
        settle.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(17, ui.GetState());
        assertEquals(27, ui.GetCardCount(2));

        playToTheEnd();
        // The neutral button cancels, giving background style -1, state 10, start shown and menu
        // hidden.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-1, ui.game.backgroundStyle);
        assertEquals(10, ui.GetState());
        assertEquals(View.VISIBLE, ui.startButton.getVisibility());
        assertEquals(View.GONE, ui.menuButton.getVisibility());
    }

    @Test
    public void aTapAfterTheRoundOffersTheSameChoice() {
        playToTheEnd();
        // After the round a tap anywhere, here near the corner, brings back the settle dialog; the
        // reset makes sure the dialog found is a new one.
        ShadowAlertDialog.reset();
        tap(10, 10);
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(again);
        again.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-1, ui.game.backgroundStyle);
        assertEquals(10, ui.GetState());
    }

    @Test
    public void twoSelectedCardsBecomeTheHintWhenTipsAreOn() {
        CardEngine engine = ui.engine;
        // The hand is K 9 8 7 6 5 4 3, so index 7 is the 3 and index 6 is the 4.
        engine.hands[0] = Arrays.copyOf(CardEngineTest.ranks(13, 9, 8, 7, 6, 5, 4, 3), 27);
        engine.cardCounts[0] = 8;
        draw();
        ui.game.tipEnabled = true;
        // With tips on, picking the 3 and the 4 grows the selection to the straight 3 to 7, at
        // indices 3 to 7.
        tapCard(7);
        tapCard(6);
        Integer[] straight = {3, 4, 5, 6, 7};
        Object[] selected = table.selectedIndices.toArray();
        Arrays.sort(selected);
        assertArrayEquals(straight, selected);

        // With tips off, the two picked cards stay as they are.
        ui.game.tipEnabled = false;
        table.clearSelection();
        tapCard(7);
        tapCard(6);
        assertEquals(2, table.selectedIndices.size());
    }

    @Test
    public void withTheHandSwitchOffPlayAndPassSwapSides() {
        // With handEnabled false the buttons swap: the left one no longer plays the selected
        // lowest card, and the right one does.
        ui.game.handEnabled = false;
        tapCard(26);
        tapPlayButtonOn(true);
        assertEquals(27, ui.GetCardCount(0));
        tapPlayButtonOn(false);
        assertEquals(26, ui.GetCardCount(0));
    }
}
