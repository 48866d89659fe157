/*
 * Sizes, draws and feeds touches to CardTableView, and turns seat 0's selections into PlayerChu
 * and PlayerPass calls on MainUI. After every move afterTurn redraws, settles the round through
 * ScoreCounter when the engine reports state 20, or posts the next computer turn on MainUI's
 * handler one second later. Each computer turn ends in afterTurn again, so the computer seats
 * chain on until seat 0 is to act. New deals and card-set loads end in afterTurn too.
 */
package com.lemon.play.shuangkou;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * MainUI's table: lays out, loads and draws through CardTableView, feeds it touches, and runs the
 * turns of the computer seats about a second apart.
 */
public class GamePanel extends View {
    public final CardTableView tableView = new CardTableView();
    /**
     * Hand indices touched in one drag, in touch order, each recorded once.
     */
    public final Set<Integer> touchedCards = new LinkedHashSet<>();
    public final Board board = new Board();
    boolean dragged;
    /**
     * Kept as fields because Handler.removeCallbacks matches by the same Runnable object; a fresh
     * method reference each time would never be removed.
     */
    final Runnable computerTurn = this::computerTurn;
    final Runnable newDeal = this::newDeal;

    public GamePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Returns the table to the start screen. */
    public class Board {
        public void reset() {
            MainUI ui = MainUI.mainInstance;
            // A backgroundStyle of -1 marks no game, which refreshCardView checks before
            // redrawing.
            ui.game.backgroundStyle = -1;
            tableView.loadTableBackground();
            ui.startButton.setVisibility(VISIBLE);
            ui.menuButton.setVisibility(GONE);
            ui.showScore();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        tableView.layoutTable(0, 0, w, h);
        tableView.loadTableBackground();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        tableView.drawTable(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragged = false;
                tableView.onTouchDown(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                // Drags collect cards only while seat 0 is to act; two or more touched cards mark
                // a drag rather than a tap.
                if (MainUI.mainInstance.IsWaiting() && handleTouch(x, y)) {
                    dragged = touchedCards.size() > 1;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                tableView.onTouchUp(x, y);
                invalidate();
                break;
        }
        // Returning true for every event keeps the gesture's later events coming to this view.
        return true;
    }

    /** Adds the hand card under (x, y) to touchedCards; false when no card is there. */
    public boolean handleTouch(float x, float y) {
        CardTableView t = tableView;
        // The bottom row, whose indices follow the top row's topHandCount cards, is checked before
        // the top row.
        int i = cardAt(x, y, t.topHandCount, t.bottomHandCount, t.tableLeft + t.bottomHandOffsetX, t.bottomHandTopY, t.bottomCardSpacing);
        if (i < 0) {
            i = cardAt(x, y, 0, t.topHandCount, t.tableLeft + t.cardStartX, t.handTopY, t.cardSpacing);
        }
        if (i >= 0) {
            touchedCards.add(i);
        }
        return i >= 0;
    }

    private int cardAt(float x, float y, int start, int count, int left, int top, int spacing) {
        // Scanning from the last card down makes the later card win where cards overlap. A
        // selected card is hit at its raised position.
        for (int i = count - 1; i >= 0; i--) {
            int cardX = left + i * spacing;
            int cardY = tableView.isCardSelected(start + i) ? top - tableView.raisedOffsetY : top;
            if (x >= cardX && x < cardX + tableView.cardWidth && y >= cardY && y < cardY + tableView.cardHeight) {
                return start + i;
            }
        }
        return -1;
    }

    /** True when the finger was dragged across cards rather than tapped on one. */
    public boolean isSelectingCards() {
        return dragged;
    }

    public void handleCardTouch(int index) {
        tableView.toggleCardSelection(index);
    }

    public void playSelected() {
        tableView.updateSelectedArray();
        // A refused play leaves the selection raised for another try.
        if (MainUI.mainInstance.PlayerChu(tableView.selectedCardBytes, tableView.selectedCardCount)) {
            tableView.clearSelection();
            tableView.playChuByType(0, true);
            afterTurn();
        }
    }

    public void passTurn() {
        if (MainUI.mainInstance.PlayerPass()) {
            MainUI.mainInstance.game.announcePass(0);
            afterTurn();
        }
    }

    void computerTurn() {
        MainUI ui = MainUI.mainInstance;
        int seat = ui.GetWantChutIndex();
        ui.game.currentIndex = seat;
        if (ui.ComputerChu()) {
            tableView.playChuByType(seat, false);
        } else {
            ui.game.announcePass(seat);
        }
        afterTurn();
    }

    /** Hands the round to the score once it is over, else lets the next computer seat act. */
    void afterTurn() {
        MainUI ui = MainUI.mainInstance;
        invalidate();
        // Drops any pending computer turn first, so at most one is queued.
        ui.startHandler.removeCallbacks(computerTurn);
        if (ui.GetState() == 20) {
            int[] members = new int[4];
            ui.GetWanIndex(members);
            ui.scoreCounter.settleRound(members);
        } else if (ui.GetState() == 17 && !ui.IsWaiting()) {
            ui.startHandler.postDelayed(computerTurn, 1000);
        }
    }

    /** Loads the card set off the UI thread, then runs then (if any) on it. */
    void loadCards(Runnable then) {
        new Thread(() -> {
            tableView.loadCardSetForStyle();
            // Views may only be changed on the UI thread, so hiding the text and redrawing are
            // posted back.
            MainUI.mainInstance.runOnUiThread(() -> {
                MainUI.mainInstance.progressText.setVisibility(GONE);
                invalidate();
                if (then != null) {
                    then.run();
                }
            });
        }).start();
    }

    public void onGameStart() {
        // Once the cards are loaded, afterTurn starts the computer seats if one of them acts
        // first.
        loadCards(this::afterTurn);
    }

    void newDeal() {
        tableView.clearSelection();
        touchedCards.clear();
        // InitData sets state 17 and puts the turn on the starting seat, which afterTurn then acts
        // on.
        MainUI.mainInstance.InitData();
        afterTurn();
    }

    /** A new deal after ms. */
    public void restartDelayed(int ms) {
        MainUI.mainInstance.startHandler.postDelayed(newDeal, ms);
    }
}
