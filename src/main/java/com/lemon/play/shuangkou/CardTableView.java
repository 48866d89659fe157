/*
 * Draws a four-seat card table and turns touches on it into card selection and play commands. Game
 * state is read from and sent back to MainUI.mainInstance and its game and panel objects.
 * layoutTable must run first: it derives every card, button and seat position from the view
 * bounds, and the card-set loaders and loadTableBackground scale their bitmaps to those sizes.
 * drawTable then paints the background, the local hand in one or two rows, the other seats'
 * face-down cards and counts, each seat's last played cards, and the play and pass buttons. The
 * touch handlers share touchedButton and selectedIndices with the drawing code, so a press shows
 * on the next redraw and a release applies the cards dragged over. playChuAction maps a play-type
 * code to an announcement call on the game object, partly through a Handler delay, and returns a
 * text label.
 */
package com.lemon.play.shuangkou;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class CardTableView {
    /**
     * Built once at class initialisation from the external storage root plus a fixed subfolder
     * name.
     */
    private static final String downloadDir = Environment.getExternalStorageDirectory() + "/download_test/";
    public Paint countTextPaint;
    /**
     * Local player's cards, filled in place by GetCards(0, ...) in refreshHandCards.
     * selectedIndices, panel.touchedCards and both hand rows all refer to positions in this array.
     * The top row uses entries 0 to topHandCount-1, and the bottom row uses the next
     * bottomHandCount entries.
     */
    byte[] handCards;
    /**
     * Pixels that a selected card is drawn above its row. layoutTable sets it to 15.
     */
    int raisedOffsetY;
    /**
     * Number of cards in the upper and lower hand rows. splitHandCards keeps topHandCount at 0 for
     * hands under 16 cards, so such a hand sits entirely in the bottom row.
     */
    int topHandCount;
    int bottomHandCount;
    /**
     * Left offset and step of the upper hand row, recomputed on every drawHandArea call.
     */
    int cardStartX;
    int cardSpacing;
    public Paint strokePaint;
    public Paint fillPaint;
    public Paint textPaint;
    /**
     * Six evenly spaced points in one row above the hand, laid out by layoutTable.
     * cardTopPoints[0].y is then placed relative to them.
     */
    public Point[] topRowPoints;
    /**
     * Per-seat anchors indexed 0 to 3. layoutTable puts seat 0 just above the local hand, seat 1
     * toward tableRight, seat 2 under the info strip and seat 3 toward tableLeft. drawTable
     * centres each seat's played row on that seat's cardBottomPoints entry.
     */
    public Point[] cardTopPoints;
    public Point centerButtonPos;
    public Point rightButtonPos;
    public Point[] cardBottomPoints;
    public Point leftButtonPos;
    public Point buttonSize;
    public Point centerPoint;
    public Point countLabelPos;
    /**
     * Set by play types 88 to 94 in playChuAction and cleared by types 95 to 100. Types 89 to 93
     * read it to choose between the beat announcement and announcement 32.
     */
    public boolean playedThisTurn;
    /**
     * Copied from the isLocal argument of playChuAction, so the posted runnables can pick the
     * local or remote announcement when they run.
     */
    public boolean isLocalTurn;
    /**
     * Play order stored by playChuAction type 96 for playDelayedRunnable, which remaps 14 to 1 and
     * 15 to 2 before announcing.
     */
    public int pendingAction;
    public int touchDownX;
    public int touchDownY;
    public int touchMoveX;
    public int touchMoveY;
    /**
     * Full card size, and the three-quarter size used for card backs. Both are derived in
     * layoutTable from the view size.
     */
    public int cardWidth;
    public int cardHeight;
    public int smallCardWidth;
    public int smallCardHeight;
    /**
     * Table margins and the y of the info strip at the top, all set by layoutTable.
     */
    public int tableLeft;
    public int tableRight;
    public int tableBottom;
    public int infoTopY;
    /**
     * Set to the right and bottom arguments of layoutTable, not to right - left and bottom - top.
     * They equal the view size only when left and top are 0.
     */
    public int viewWidth;
    public int viewHeight;
    final int loadStepTotal;
    final byte loadStepShift;
    final int cardBitmapCount;
    final int cardAreaSize;
    public int playerCount;
    int[] indexBuffer;
    byte[] cardDataBuffer;
    /**
     * Receives one seat's played cards from GetChuCards in drawPlayedRow and holds up to 25 bytes.
     * Every seat drawn in a frame reuses it.
     */
    byte[] chuCardBuffer;
    /**
     * 54 张牌面位图。
     */
    Bitmap[] cardBitmaps;
    /**
     * Face-down card image, scaled to smallCardWidth by smallCardHeight by each card-set loader.
     */
    Bitmap cardBackBitmap;
    /**
     * Play and pass button images. The Alt copies are decoded separately, and drawTable draws one
     * in place of the normal image depending on touchedButton. Card set A takes these images from
     * drawable resources; sets B and C take them from assets.
     */
    Bitmap chuBitmap;
    Bitmap noChuBitmap;
    Bitmap noChuBitmapAlt;
    /**
     * Sign drawn under a seat that passed, scaled to the button width and 80% of the button
     * height.
     */
    Bitmap buchuSignBitmap;
    Bitmap chuBitmapAlt;
    /**
     * Background stretched to the full view, plus two badges that drawTable shows only while
     * backgroundStyle is -1.
     */
    Bitmap backgroundBitmap;
    public Bitmap leftBadgeBitmap;
    public Bitmap rightBadgeBitmap;
    /**
     * Layout of the lower hand row, recomputed by drawHandArea on every draw.
     */
    int bottomHandTopY;
    int handTopY;
    int bottomHandOffsetX;
    int bottomCardSpacing;
    /**
     * -1 when no button is pressed. onTouchDown sets 6 for a press inside leftButtonPos and 7 for
     * a press inside rightButtonPos; onTouchDown and onTouchUp both reset it first.
     */
    int touchedButton;
    /**
     * Seat order used when drawing state 17, rebuilt as 2, 1, 3, 0 on every frame.
     */
    List<Integer> seatDrawOrder;
    /**
     * loadStep counts progress while a card set loads, and drawTable skips the table until it
     * reaches loadStepCount (10). Sets A and B end at 12 and set C ends at 11, so every finished
     * load passes the check.
     */
    int loadStep;
    int loadStepCount;
    /**
     * Created in the constructor, so it posts to the Looper of the thread that built this object.
     * playChuAction uses it for the delayed type-96 announcement.
     */
    Handler handler;
    Runnable showTipRunnable;
    Runnable playDelayedRunnable;
    /**
     * Positions in handCards of the cards currently raised. toggleCardSelection accepts only 0 to
     * 26, while applyHint replaces the whole list with the hint indices.
     */
    ArrayList<Integer> selectedIndices;
    /**
     * Bytes of the selected cards and their count, copied from handCards by updateSelectedArray.
     */
    byte[] selectedCardBytes;
    int selectedCardCount;

    /**
     * Sets the fixed constants and allocates every Point, Paint and buffer up front. layoutTable
     * only writes coordinates into these existing Points, so it relies on this constructor having
     * run.
     */
    public CardTableView() {
        this.loadStepTotal = 20;
        this.loadStepShift = 0;
        this.cardBitmapCount = 104;
        this.cardAreaSize = 145;
        this.playerCount = 2;
        this.touchedButton = -1;
        this.seatDrawOrder = new ArrayList<>();
        this.loadStep = 0;
        this.loadStepCount = 10;
        this.handler = new Handler();
        // Announces pendingAction as a card for the local or remote side. The two checks are
        // exclusive, so exactly one announce call runs.
        this.showTipRunnable = new Runnable() {
            public void run() {
                if (CardTableView.this.isLocalTurn) {
                    MainUI.mainInstance.game.announceLocalCard(CardTableView.this.pendingAction);
                }

                if (!CardTableView.this.isLocalTurn) {
                    MainUI.mainInstance.game.announceRemoteCard(CardTableView.this.pendingAction);
                }

            }
        };
        // Posted by playChuAction type 96 with a 10 ms delay. It reads isLocalTurn and
        // pendingAction when it runs, not when it was posted, so a playChuAction call in between
        // changes what it announces.
        this.playDelayedRunnable = new Runnable() {
            public void run() {
                // Orders 14 and 15 are announced as 1 and 2. Every other order passes through
                // unchanged; for example, 9 stays 9.
                if (CardTableView.this.pendingAction == 14) {
                    CardTableView.this.pendingAction = 1;
                } else if (CardTableView.this.pendingAction == 15) {
                    CardTableView.this.pendingAction = 2;
                }

                if (CardTableView.this.isLocalTurn) {
                    MainUI.mainInstance.game.announceLocalTriple(CardTableView.this.pendingAction);
                }

                if (!CardTableView.this.isLocalTurn) {
                    MainUI.mainInstance.game.announceRemoteTriple(CardTableView.this.pendingAction);
                }

            }
        };
        this.playedThisTurn = false;
        this.touchDownX = 0;
        this.touchDownY = 0;
        this.touchMoveX = 0;
        this.touchMoveY = 0;
        this.strokePaint = new Paint();
        this.fillPaint = new Paint();
        this.textPaint = new Paint();
        this.textPaint.setColor(Color.BLACK);
        this.textPaint.setAntiAlias(true);
        // Bold outlined text at size 30. drawTable and drawHandArea set its colour and size before
        // each use, and those settings persist between calls.
        this.textPaint.setStyle(Paint.Style.STROKE);
        this.textPaint.setStrokeWidth(1.0F);
        this.textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        this.textPaint.setTextSize(30.0F);
        // 36 slots for the local hand, which GetCards fills in place.
        this.handCards = new byte[36];
        this.indexBuffer = new int[5];
        this.cardDataBuffer = new byte[16];
        this.chuCardBuffer = new byte[25];
        this.cardBitmaps = new Bitmap[54];
        this.cardTopPoints = new Point[4];
        this.cardBottomPoints = new Point[4];

        for (int i = 0; i < 4; ++i) {
            this.cardTopPoints[i] = new Point();
            this.cardBottomPoints[i] = new Point();
        }

        this.rightButtonPos = new Point();
        this.buttonSize = new Point();
        this.leftButtonPos = new Point();
        this.centerButtonPos = new Point();
        this.countLabelPos = new Point();
        this.topRowPoints = new Point[6];
        this.centerPoint = new Point();

        for (int i = 0; i < 6; ++i) {
            this.topRowPoints[i] = new Point();
        }

        this.selectedIndices = new ArrayList<>(32);
        this.selectedCardBytes = new byte[35];
        // Paint for the "张" card-count labels. drawSideCardCount sets its colour and size, and
        // drawSideHand draws with whatever was last set.
        this.countTextPaint = new Paint();
        this.countTextPaint.setStrokeWidth(10.0F);
        this.countTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        this.countTextPaint.setColor(Color.BLACK);
    }

    // 手牌达到 16 张时分两行显示：尽量平分，并且不把同点数的牌拆到两行
    private void splitHandCards() {
        // For hands of 16 or more, bestSplit tries multiples of 3 from 3 to 24. It keeps the first
        // one whose double is strictly closest to the total, so a tie keeps the smaller split. For
        // 27 cards, 3, 6, 9 and 12 each improve (|27 - 24| = 3), while 15 only ties at 3 and is
        // rejected, leaving 12 on top and 15 below. For 16 cards the choice is 9 on top and 7
        // below.
        int totalCards = MainUI.mainInstance.GetCardCount(0);
        if (totalCards < 16) {
            this.topHandCount = 0;
            this.bottomHandCount = totalCards - this.topHandCount;
        } else {
            int bestSplit = 0;
            int nextSplit = 0;

            int halfIndex;
            for (halfIndex = 0; halfIndex < 8; ++halfIndex) {
                nextSplit += 3;
                if (Math.abs(totalCards - nextSplit * 2) < Math.abs(totalCards - bestSplit * 2)) {
                    bestSplit = nextSplit;
                }
            }

            this.topHandCount = bestSplit;
            this.bottomHandCount = totalCards - this.topHandCount;

            // The boundary then moves right while the cards on either side give the same
            // GetImgIndex divided by 4. That quotient groups the four bitmaps each card-set loader
            // stores per file-name number (indices 0-3, 4-7 and so on), and it also puts both
            // jokers, at 52 and 53, in one group. Each move shifts one more card into the top row.
            // At most 8 moves are made, so a longer run of matching cards can still span both
            // rows.
            for (halfIndex = 0; halfIndex < 8; ++halfIndex) {
                int leftIdx = MainUI.mainInstance.GetImgIndex(this.handCards[bestSplit - 1]);
                int rightIdx = MainUI.mainInstance.GetImgIndex(this.handCards[bestSplit]);
                if (leftIdx / 4 == rightIdx / 4) {
                    bestSplit++;
                    this.bottomHandCount = totalCards - bestSplit;
                }
            }

            this.topHandCount = bestSplit;
        }

    }

    /**
     * This reloads the local player's cards and recomputes the two-row split. It must run before
     * drawHandArea, which reads topHandCount and bottomHandCount.
     */
    private void refreshHandCards() {
        MainUI.mainInstance.GetCards(0, this.handCards);
        this.topHandCount = 0;
        this.bottomHandCount = MainUI.mainInstance.GetCardCount(0);
        this.splitHandCards();
    }

    /**
     * Derives every size and anchor from the view bounds. It must run before any card set or
     * background loads, because those scale bitmaps to cardWidth, buttonSize and
     * viewWidth/viewHeight. Example with left = top = 0, right = 1280, bottom = 720: inset = 1280
     * / 160 * 3 = 24, so tableLeft = 24, infoTopY = 12, tableRight = 1256 and tableBottom = 712.
     * cardWidth = 102 and cardHeight = 138, so smallCardWidth = 76 and smallCardHeight = 103.
     */
    void layoutTable(int left, int top, int right, int bottom) {
        Log.v("SetCanPaint", "left=" + left + "top=" + top + "right=" + right + "bottom=" + bottom);
        this.viewWidth = right;
        this.viewHeight = bottom;
        int viewW = right - left;
        int viewH = bottom - top;
        int inset = viewW / 160 * 3;
        this.tableLeft = left + inset;
        this.infoTopY = top + inset / 2;
        this.tableRight = right - inset;
        this.tableBottom = bottom - viewW / 160;
        this.cardWidth = viewW * 10 / 125;
        this.cardHeight = viewH * 10 / 52;
        this.raisedOffsetY = 15;
        this.smallCardHeight = this.cardHeight * 3 / 4;
        this.smallCardWidth = this.cardWidth * 3 / 4;
        // Top of the upper hand row, 1.7 card heights above tableBottom. In the example, 712 -
        // 234.6 truncates to 477. drawHandArea recomputes the same value.
        this.handTopY = (int) (this.tableBottom - this.cardHeight * 1.7);
        // Seat anchors: seat 0 sits just above the hand and seat 2 just below the info strip.
        // Seats 1 and 3 are vertically centred between infoTopY and handTopY, near the right and
        // left edges. The x values are measured from the table width without adding tableLeft.
        this.cardTopPoints[0].x = (this.tableRight - this.tableLeft - this.smallCardWidth) / 2;
        this.cardTopPoints[0].y = this.handTopY - this.cardHeight - 5;
        this.cardTopPoints[1].x = this.tableRight - this.smallCardWidth * 4;
        this.cardTopPoints[1].y = (this.handTopY - this.infoTopY - this.cardHeight) / 2 + this.infoTopY;
        this.cardTopPoints[2].x = this.cardTopPoints[0].x;
        this.cardTopPoints[2].y = this.infoTopY + this.smallCardHeight + 5;
        this.cardTopPoints[3].x = this.tableLeft + this.smallCardWidth + 5;
        this.cardTopPoints[3].y = this.cardTopPoints[1].y;
        this.cardBottomPoints[0].x = (this.tableRight - this.tableLeft) / 2;
        this.cardBottomPoints[0].y = this.cardTopPoints[0].y;
        this.cardBottomPoints[2].x = this.cardBottomPoints[0].x;
        this.cardBottomPoints[2].y = this.cardTopPoints[2].y + (int) (this.smallCardHeight * 0.3D);
        // spare is half the width left over after two small cards. Each side seat's played-row
        // centre sits spare / 2 in from one small card width at its edge. Example: spare = (1232 -
        // 152) / 2 = 540, so cardBottomPoints[1].x = 1256 - 76 - 270 = 910 and
        // cardBottomPoints[3].x = 76 + 24 + 270 = 370.
        int spare = (this.tableRight - this.tableLeft - this.smallCardWidth * 2) / 2;
        this.cardBottomPoints[1].x = this.tableRight - this.smallCardWidth - spare / 2;
        this.cardBottomPoints[1].y = this.cardTopPoints[1].y + this.cardHeight / 4;
        this.cardBottomPoints[3].x = this.smallCardWidth + this.tableLeft + spare / 2;
        this.cardBottomPoints[3].y = this.cardTopPoints[3].y + this.cardHeight / 4;
        // Buttons are one sixth of the view width wide and half as tall: 1280 * 10 / 60 = 213 by
        // 106. rightButtonPos.x is one button width left of the table's half-width (616 - 213 =
        // 403). leftButtonPos follows it 2 px to the right (618), then centerButtonPos (833), so
        // rightButtonPos is drawn to the left of leftButtonPos. All three sit at y = 477 - 106 -
        // 10 = 361 in the example.
        this.buttonSize.x = viewW * 10 / 60;
        this.buttonSize.y = this.buttonSize.x / 2;
        this.rightButtonPos.x = (this.tableRight - this.tableLeft) / 2 - this.buttonSize.x * 2 / 2;
        this.rightButtonPos.y = this.handTopY - this.buttonSize.y - 10;
        this.leftButtonPos.x = this.rightButtonPos.x + this.buttonSize.x + 2;
        this.leftButtonPos.y = this.rightButtonPos.y;
        this.centerButtonPos.x = this.leftButtonPos.x + this.buttonSize.x + 2;
        this.centerButtonPos.y = this.rightButtonPos.y;
        // Centred one button wide on the table's half-width, 616 - 106 = 510 in the example, level
        // with the buttons.
        this.countLabelPos.x = (this.tableRight - this.tableLeft) / 2 - this.buttonSize.x / 2;
        this.countLabelPos.y = this.rightButtonPos.y;
        // centerPoint holds a square one button-height wide. The six topRowPoints are spaced one
        // such square plus 5 px apart and centred on the table's half-width. Example: spacing 111,
        // startX = 616 - 111 * 6 / 2 = 283.
        this.centerPoint.x = this.buttonSize.y;
        this.centerPoint.y = this.buttonSize.y;
        int spacingX = this.centerPoint.y + 5;
        int startX = (this.tableRight - this.tableLeft) / 2 - spacingX * 6 / 2;

        for (int i = 0; i < 6; ++i) {
            this.topRowPoints[i].x = spacingX * i + startX;
            this.topRowPoints[i].y = this.handTopY - this.buttonSize.y - 10;
        }

        // These overwrite earlier y values, so they must stay after the topRowPoints loop. Seat
        // 0's top anchor goes a card height plus 2 px above that row (361 - 138 - 2 = 221 in the
        // example). Its played-row centre sits just above the hand (477 - 138 - 5 = 334).
        this.cardTopPoints[0].y = this.topRowPoints[0].y - this.cardHeight - 2;
        this.cardBottomPoints[0].y = this.handTopY - this.cardHeight - 5;
    }

    /**
     * Maps a play-type code from GetChuType (88 to 100) to an announcement through game, using the
     * local calls when isLocal is true and the remote ones otherwise, and returns a text label.
     * Codes 88 to 94 also post showLogoAnim to startHandler, and 95 posts showSlideAnim. Any other
     * code only stores isLocalTurn and returns "出错了".
     */
    public String playChuAction(int actionType, boolean isLocal) {
        // Math.round(random * 3) yields 0 to 3: the values 1 and 2 each take a third of the range,
        // and 0 and 3 a sixth each. Only codes 89 to 93 read it. When the play is not the first of
        // the round and playedThisTurn is already set, any value other than 1 (two chances in
        // three) picks the beat announcement; otherwise announcement 32 is made.
        int randomValue = (int) Math.round(Math.random() * 3.0D);
        this.isLocalTurn = isLocal;
        switch (actionType) {
            // Sets playedThisTurn before announcing 33 for either side, so a following 89 to 93
            // play can pick the beat announcement.
            case 88:
                this.playedThisTurn = true;
                MainUI.mainInstance.startHandler.post(MainUI.mainInstance.showLogoAnim);
                if (isLocal) {
                    MainUI.mainInstance.game.announceLocal(33);
                    return "CHU_TIANWANGDAN";
                } else {
                    if (!isLocal) {
                        MainUI.mainInstance.game.announceRemote(33);
                    }

                    return "CHU_TIANWANGDAN";
                }
            // Every path here sets playedThisTurn and returns the same label. Cases 90 to 93
            // repeat this logic exactly and differ only in the label they return.
            case 89:
                MainUI.mainInstance.startHandler.post(MainUI.mainInstance.showLogoAnim);
                MainUI.mainInstance.GetLastMaxPokerOrder();
                if (!MainUI.mainInstance.GetJustChuIsFirst()) {
                    if (randomValue != 1 && this.playedThisTurn) {
                        if (isLocal) {
                            this.playedThisTurn = true;
                            MainUI.mainInstance.game.announceLocalBeat();
                            return "CHU_8POKERDAN";
                        } else {
                            if (!isLocal) {
                                this.playedThisTurn = true;
                                MainUI.mainInstance.game.announceRemoteBeat();
                            }

                            return "CHU_8POKERDAN";
                        }
                    } else if (isLocal) {
                        this.playedThisTurn = true;
                        MainUI.mainInstance.game.announceLocal(32);
                        return "CHU_8POKERDAN";
                    } else {
                        if (!isLocal) {
                            this.playedThisTurn = true;
                            MainUI.mainInstance.game.announceRemote(32);
                        }

                        return "CHU_8POKERDAN";
                    }
                } else if (isLocal) {
                    this.playedThisTurn = true;
                    MainUI.mainInstance.game.announceLocal(32);
                    return "CHU_8POKERDAN";
                } else {
                    if (!isLocal) {
                        this.playedThisTurn = true;
                        MainUI.mainInstance.game.announceRemote(32);
                    }

                    return "CHU_8POKERDAN";
                }
            case 90:
                MainUI.mainInstance.startHandler.post(MainUI.mainInstance.showLogoAnim);
                MainUI.mainInstance.GetLastMaxPokerOrder();
                if (!MainUI.mainInstance.GetJustChuIsFirst()) {
                    if (randomValue != 1 && this.playedThisTurn) {
                        if (isLocal) {
                            this.playedThisTurn = true;
                            MainUI.mainInstance.game.announceLocalBeat();
                            return "CHU_7POKERDAN";
                        } else {
                            if (!isLocal) {
                                this.playedThisTurn = true;
                                MainUI.mainInstance.game.announceRemoteBeat();
                            }

                            return "CHU_7POKERDAN";
                        }
                    } else if (isLocal) {
                        this.playedThisTurn = true;
                        MainUI.mainInstance.game.announceLocal(32);
                        return "CHU_7POKERDAN";
                    } else {
                        if (!isLocal) {
                            this.playedThisTurn = true;
                            MainUI.mainInstance.game.announceRemote(32);
                        }

                        return "CHU_7POKERDAN";
                    }
                } else if (isLocal) {
                    this.playedThisTurn = true;
                    MainUI.mainInstance.game.announceLocal(32);
                    return "CHU_7POKERDAN";
                } else {
                    if (!isLocal) {
                        this.playedThisTurn = true;
                        MainUI.mainInstance.game.announceRemote(32);
                    }

                    return "CHU_7POKERDAN";
                }
            case 91:
                MainUI.mainInstance.startHandler.post(MainUI.mainInstance.showLogoAnim);
                MainUI.mainInstance.GetLastMaxPokerOrder();
                if (!MainUI.mainInstance.GetJustChuIsFirst()) {
                    if (randomValue != 1 && this.playedThisTurn) {
                        if (isLocal) {
                            this.playedThisTurn = true;
                            MainUI.mainInstance.game.announceLocalBeat();
                            return "CHU_6POKERDAN";
                        } else {
                            if (!isLocal) {
                                this.playedThisTurn = true;
                                MainUI.mainInstance.game.announceRemoteBeat();
                            }

                            return "CHU_6POKERDAN";
                        }
                    } else if (isLocal) {
                        this.playedThisTurn = true;
                        MainUI.mainInstance.game.announceLocal(32);
                        return "CHU_6POKERDAN";
                    } else {
                        if (!isLocal) {
                            this.playedThisTurn = true;
                            MainUI.mainInstance.game.announceRemote(32);
                        }

                        return "CHU_6POKERDAN";
                    }
                } else if (isLocal) {
                    this.playedThisTurn = true;
                    MainUI.mainInstance.game.announceLocal(32);
                    return "CHU_6POKERDAN";
                } else {
                    if (!isLocal) {
                        this.playedThisTurn = true;
                        MainUI.mainInstance.game.announceRemote(32);
                    }

                    return "CHU_6POKERDAN";
                }
            case 92:
                MainUI.mainInstance.startHandler.post(MainUI.mainInstance.showLogoAnim);
                MainUI.mainInstance.GetLastMaxPokerOrder();
                if (!MainUI.mainInstance.GetJustChuIsFirst()) {
                    if (randomValue != 1 && this.playedThisTurn) {
                        if (isLocal) {
                            this.playedThisTurn = true;
                            MainUI.mainInstance.game.announceLocalBeat();
                            return "CHU_5POKERDAN";
                        } else {
                            if (!isLocal) {
                                this.playedThisTurn = true;
                                MainUI.mainInstance.game.announceRemoteBeat();
                            }

                            return "CHU_5POKERDAN";
                        }
                    } else if (isLocal) {
                        this.playedThisTurn = true;
                        MainUI.mainInstance.game.announceLocal(32);
                        return "CHU_5POKERDAN";
                    } else {
                        if (!isLocal) {
                            this.playedThisTurn = true;
                            MainUI.mainInstance.game.announceRemote(32);
                        }

                        return "CHU_5POKERDAN";
                    }
                } else if (isLocal) {
                    this.playedThisTurn = true;
                    MainUI.mainInstance.game.announceLocal(32);
                    return "CHU_5POKERDAN";
                } else {
                    if (!isLocal) {
                        this.playedThisTurn = true;
                        MainUI.mainInstance.game.announceRemote(32);
                    }

                    return "CHU_5POKERDAN";
                }
            case 93:
                MainUI.mainInstance.startHandler.post(MainUI.mainInstance.showLogoAnim);
                MainUI.mainInstance.GetLastMaxPokerOrder();
                if (!MainUI.mainInstance.GetJustChuIsFirst()) {
                    if (randomValue != 1 && this.playedThisTurn) {
                        if (isLocal) {
                            this.playedThisTurn = true;
                            MainUI.mainInstance.game.announceLocalBeat();
                            return "CHU_4POKERDAN";
                        } else {
                            if (!isLocal) {
                                this.playedThisTurn = true;
                                MainUI.mainInstance.game.announceRemoteBeat();
                            }

                            return "CHU_4POKERDAN";
                        }
                    } else if (isLocal) {
                        this.playedThisTurn = true;
                        MainUI.mainInstance.game.announceLocal(32);
                        return "CHU_4POKERDAN";
                    } else {
                        if (!isLocal) {
                            this.playedThisTurn = true;
                            MainUI.mainInstance.game.announceRemote(32);
                        }

                        return "CHU_4POKERDAN";
                    }
                } else if (isLocal) {
                    this.playedThisTurn = true;
                    MainUI.mainInstance.game.announceLocal(32);
                    return "CHU_4POKERDAN";
                } else {
                    if (!isLocal) {
                        this.playedThisTurn = true;
                        MainUI.mainInstance.game.announceRemote(32);
                    }

                    return "CHU_4POKERDAN";
                }
            // Orders 16 and 17 announce 33, and any other order announces 32. On the local side an
            // order of 0 is only logged. The remote side has no zero check, so an order of 0 there
            // announces 32.
            case 94:
                this.playedThisTurn = true;
                MainUI.mainInstance.startHandler.post(MainUI.mainInstance.showLogoAnim);
                if (isLocal) {
                    int lastOrder = MainUI.mainInstance.GetLastMaxPokerOrder();
                    if (lastOrder != 0) {
                        if (lastOrder != 16 && lastOrder != 17) {
                            MainUI.mainInstance.game.announceLocal(32);
                        } else {
                            MainUI.mainInstance.game.announceLocal(33);
                        }
                    } else {
                        Log.v("debug", "==炸弹=返回值是0了,出错=");
                    }

                    return "炸弹";
                } else {
                    if (!isLocal) {
                        int lastOrder = MainUI.mainInstance.GetLastMaxPokerOrder();
                        if (lastOrder != 16 && lastOrder != 17) {
                            MainUI.mainInstance.game.announceRemote(32);
                        } else {
                            MainUI.mainInstance.game.announceRemote(33);
                        }
                    }

                    return "炸弹";
                }
            // Clears playedThisTurn. The first play of a round announces 34; a following play gets
            // the beat announcement.
            case 95:
                this.playedThisTurn = false;
                MainUI.mainInstance.startHandler.post(MainUI.mainInstance.showSlideAnim);
                if (!MainUI.mainInstance.GetJustChuIsFirst()) {
                    if (isLocal) {
                        MainUI.mainInstance.game.announceLocalBeat();
                    } else if (!isLocal) {
                        MainUI.mainInstance.game.announceRemoteBeat();
                    }

                    return "飞机";
                } else {
                    if (isLocal) {
                        MainUI.mainInstance.game.announceLocal(34);
                    } else if (!isLocal) {
                        MainUI.mainInstance.game.announceRemote(34);
                    }

                    return "飞机";
                }
            // Stores the order for playDelayedRunnable and announces through handler 10 ms later
            // instead of directly. An order of 0 is logged and nothing is posted. The label is
            // returned at once either way.
            case 96:
                this.playedThisTurn = false;
                this.pendingAction = MainUI.mainInstance.GetLastMaxPokerOrder();
                if (this.pendingAction != 0) {
                    this.handler.postDelayed(this.playDelayedRunnable, 10L);
                } else {
                    Log.v("debug", "==3POKER=返回值是0了,出错=");
                }

                return "CHU_3POKER";
            // Same first-versus-follow pattern as type 95, with announcement 31 for a first play.
            case 97:
                this.playedThisTurn = false;
                if (!MainUI.mainInstance.GetJustChuIsFirst()) {
                    if (isLocal) {
                        MainUI.mainInstance.game.announceLocalBeat();
                    } else if (!isLocal) {
                        MainUI.mainInstance.game.announceRemoteBeat();
                    }

                    return "连对";
                } else {
                    if (isLocal) {
                        MainUI.mainInstance.game.announceLocal(31);
                    }

                    if (!isLocal) {
                        MainUI.mainInstance.game.announceRemote(31);
                    }

                    return "连对";
                }
            // Pair announcement derived from the last order: 16 becomes 14, 17 becomes 15, 14
            // becomes 16 and 15 becomes 17. Orders below 14 map to order + 15, so order 5
            // announces 20. An order of 0 is logged without announcing, and orders above 17
            // announce nothing.
            case 98:
                this.playedThisTurn = false;
                if (isLocal) {
                    int lastOrder = MainUI.mainInstance.GetLastMaxPokerOrder();
                    Log.v("debug", "对子" + lastOrder);
                    if (lastOrder == 0) {
                        Log.v("debug", "==对子=返回值是0了,出错=");
                        return "对子";
                    } else if (lastOrder == 16) {
                        MainUI.mainInstance.game.announceLocal(14);
                        return "对子";
                    } else if (lastOrder == 17) {
                        MainUI.mainInstance.game.announceLocal(15);
                        return "对子";
                    } else if (lastOrder == 14) {
                        MainUI.mainInstance.game.announceLocal(16);
                        return "对子";
                    } else if (lastOrder == 15) {
                        MainUI.mainInstance.game.announceLocal(17);
                        return "对子";
                    } else if (lastOrder < 16) {
                        MainUI.mainInstance.game.announceLocal(15 + lastOrder);
                        return "对子";
                    } else {
                        return "对子";
                    }
                } else {
                    if (!isLocal) {
                        int lastOrder = MainUI.mainInstance.GetLastMaxPokerOrder();
                        Log.v("debug", "对子" + lastOrder);
                        if (lastOrder == 0) {
                            Log.v("debug", "==对子=返回值是0了,出错=");
                            return "对子";
                        }

                        if (lastOrder == 16) {
                            MainUI.mainInstance.game.announceRemote(14);
                            return "对子";
                        }

                        if (lastOrder == 17) {
                            MainUI.mainInstance.game.announceRemote(15);
                            return "对子";
                        }

                        if (lastOrder == 14) {
                            MainUI.mainInstance.game.announceRemote(16);
                            return "对子";
                        }

                        if (lastOrder == 15) {
                            MainUI.mainInstance.game.announceRemote(17);
                            return "对子";
                        }

                        if (lastOrder < 16) {
                            MainUI.mainInstance.game.announceRemote(15 + lastOrder);
                        }
                    }

                    return "对子";
                }
            // Same first-versus-follow pattern as type 95, with announcement 30 for a first play.
            case 99:
                this.playedThisTurn = false;
                if (!MainUI.mainInstance.GetJustChuIsFirst()) {
                    if (isLocal) {
                        MainUI.mainInstance.game.announceLocalBeat();
                    } else if (!isLocal) {
                        MainUI.mainInstance.game.announceRemoteBeat();
                    }

                    return "连子";
                } else {
                    if (isLocal) {
                        MainUI.mainInstance.game.announceLocal(30);
                    } else if (!isLocal) {
                        MainUI.mainInstance.game.announceRemote(30);
                    }

                    return "连子";
                }
            // Single-card announcement: 14 becomes 1, 15 becomes 2, 16 becomes 14 and 17 becomes
            // 15. Any other non-zero order is announced as itself (order 9 announces 9), and 0 is
            // only logged.
            case 100:
                this.playedThisTurn = false;
                if (isLocal) {
                    int lastOrder = MainUI.mainInstance.GetLastMaxPokerOrder();
                    Log.v("debug", "==单个==" + lastOrder);
                    if (lastOrder == 0) {
                        Log.v("debug", "==单个=返回值是0了,出错=");
                        return "单个";
                    } else if (lastOrder == 14) {
                        MainUI.mainInstance.game.announceLocal(1);
                        return "单个";
                    } else if (lastOrder == 15) {
                        MainUI.mainInstance.game.announceLocal(2);
                        return "单个";
                    } else if (lastOrder == 16) {
                        MainUI.mainInstance.game.announceLocal(14);
                        return "单个";
                    } else if (lastOrder == 17) {
                        MainUI.mainInstance.game.announceLocal(15);
                        return "单个";
                    } else {
                        MainUI.mainInstance.game.announceLocal(lastOrder);
                        return "单个";
                    }
                } else {
                    if (!isLocal) {
                        int lastOrder = MainUI.mainInstance.GetLastMaxPokerOrder();
                        Log.v("debug", "==单个==" + lastOrder);
                        if (lastOrder == 0) {
                            Log.v("debug", "==单个=返回值是0了,出错=");
                            return "单个";
                        }

                        if (lastOrder == 14) {
                            MainUI.mainInstance.game.announceRemote(1);
                            return "单个";
                        }

                        if (lastOrder == 15) {
                            MainUI.mainInstance.game.announceRemote(2);
                            return "单个";
                        }

                        if (lastOrder == 16) {
                            MainUI.mainInstance.game.announceRemote(14);
                            return "单个";
                        }

                        if (lastOrder == 17) {
                            MainUI.mainInstance.game.announceRemote(15);
                            return "单个";
                        }

                        MainUI.mainInstance.game.announceRemote(lastOrder);
                    }

                    return "单个";
                }
            default:
                return "出错了";
        }
    }

    /**
     * Looks up the play type for a position with GetChuType and runs its announcement. The
     * returned label is dropped.
     */
    public void playChuByType(int position, boolean isLocal) {
        this.playChuAction(MainUI.mainInstance.GetChuType(position), isLocal);
    }

    public void onLayoutDone() {
    }

    /**
     * Toggles one hand position in selectedIndices and ignores positions outside 0 to 26. An add
     * happens only when no entry matched. When hints are enabled and the add leaves exactly two
     * cards selected, both positions go to GetTiShiAsSelect; for example, selecting 4 and then 9
     * sends {4, 9}. A true result lets applyHint replace the selection with the suggested cards.
     */
    void toggleCardSelection(int index) {
        if (index >= 0 && index < 27) {
            boolean found = false;

            int i;
            for (i = 0; i < this.selectedIndices.size(); ++i) {
                if (this.selectedIndices.get(i) == index) {
                    this.selectedIndices.remove(i);
                    found = true;
                }
            }

            if (!found) {
                this.selectedIndices.add(index);
                if (MainUI.mainInstance.game.tipEnabled && 2 == this.selectedIndices.size()) {
                    int[] hintBuf = new int[this.selectedIndices.size()];

                    for (i = 0; i < this.selectedIndices.size(); ++i) {
                        hintBuf[i] = this.selectedIndices.get(i);
                    }

                    if (MainUI.mainInstance.GetTiShiAsSelect(hintBuf, this.selectedIndices.size())) {
                        this.applyHint();
                    }
                }
            }

        }
    }

    /**
     * Drops the references to the card faces, card back and button images before a new set loads.
     * backgroundBitmap and the badges are kept. The bitmaps are only unreferenced, not recycled.
     */
    public void releaseBitmaps() {
        for (int i = 0; i < 54; ++i) {
            this.cardBitmaps[i] = null;
        }

        this.cardBackBitmap = null;
        this.chuBitmap = null;
        this.noChuBitmap = null;
        this.noChuBitmapAlt = null;
        this.buchuSignBitmap = null;
        this.chuBitmapAlt = null;
    }

    void clearSelection() {
        this.selectedIndices.clear();
    }

    /**
     * Reads the whole asset into memory, using available() as the size, and passes the buffer and
     * the number of bytes actually read to GetPaiBytes. It then decodes that same buffer, so
     * whatever GetPaiBytes leaves in data is what gets decoded. Returns null when the asset cannot
     * be opened or read, and BitmapFactory also returns null for data it cannot decode.
     */
    Bitmap loadBitmapAsset(String name) {
        AssetManager assets = MainUI.mainInstance.getAssets();

        try (InputStream is = assets.open(name)) {
            int length = is.available();
            byte[] data = new byte[length];
            int readCount = is.read(data, 0, length);
            MainUI.mainInstance.GetPaiBytes(data, readCount);
            return BitmapFactory.decodeStream(new ByteArrayInputStream(data));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Loads the 54 faces in a fixed order: four images per file-name number from the 2 files
     * through the 13 files, then the 1 files at 48 to 51, then j1 and j2 at 52 and 53.
     * drawHandCards and splitHandCards use GetImgIndex results as indices into this order, and the
     * other two sets repeat it. loadStep is reset to 0 and bumped, followed by updateProgress,
     * after every seven or eight images.
     */
    public void loadCardSetA() {
        this.loadStep = 0;
        this.cardBitmaps[0] = this.loadBitmapAsset("ht2.dmt");
        this.cardBitmaps[1] = this.loadBitmapAsset("redt2.dmt");
        this.cardBitmaps[2] = this.loadBitmapAsset("mh2.dmt");
        this.cardBitmaps[3] = this.loadBitmapAsset("fk2.dmt");
        this.cardBitmaps[4] = this.loadBitmapAsset("ht3.dmt");
        this.cardBitmaps[5] = this.loadBitmapAsset("redt3.dmt");
        this.cardBitmaps[6] = this.loadBitmapAsset("mh3.dmt");
        ++this.loadStep;
        MainUI.mainInstance.updateProgress();
        this.cardBitmaps[7] = this.loadBitmapAsset("fk3.dmt");
        this.cardBitmaps[8] = this.loadBitmapAsset("ht4.dmt");
        this.cardBitmaps[9] = this.loadBitmapAsset("redt4.dmt");
        this.cardBitmaps[10] = this.loadBitmapAsset("mh4.dmt");
        this.cardBitmaps[11] = this.loadBitmapAsset("fk4.dmt");
        this.cardBitmaps[12] = this.loadBitmapAsset("ht5.dmt");
        this.cardBitmaps[13] = this.loadBitmapAsset("redt5.dmt");
        ++this.loadStep;
        MainUI.mainInstance.updateProgress();
        this.cardBitmaps[14] = this.loadBitmapAsset("mh5.dmt");
        this.cardBitmaps[15] = this.loadBitmapAsset("fk5.dmt");
        this.cardBitmaps[16] = this.loadBitmapAsset("ht6.dmt");
        this.cardBitmaps[17] = this.loadBitmapAsset("redt6.dmt");
        this.cardBitmaps[18] = this.loadBitmapAsset("mh6.dmt");
        this.cardBitmaps[19] = this.loadBitmapAsset("fk6.dmt");
        this.cardBitmaps[20] = this.loadBitmapAsset("ht7.dmt");
        ++this.loadStep;
        MainUI.mainInstance.updateProgress();
        this.cardBitmaps[21] = this.loadBitmapAsset("redt7.dmt");
        this.cardBitmaps[22] = this.loadBitmapAsset("mh7.dmt");
        this.cardBitmaps[23] = this.loadBitmapAsset("fk7.dmt");
        this.cardBitmaps[24] = this.loadBitmapAsset("ht8.dmt");
        this.cardBitmaps[25] = this.loadBitmapAsset("redt8.dmt");
        this.cardBitmaps[26] = this.loadBitmapAsset("mh8.dmt");
        this.cardBitmaps[27] = this.loadBitmapAsset("fk8.dmt");
        this.cardBitmaps[28] = this.loadBitmapAsset("ht9.dmt");
        ++this.loadStep;
        MainUI.mainInstance.updateProgress();
        this.cardBitmaps[29] = this.loadBitmapAsset("redt9.dmt");
        this.cardBitmaps[30] = this.loadBitmapAsset("mh9.dmt");
        this.cardBitmaps[31] = this.loadBitmapAsset("fk9.dmt");
        this.cardBitmaps[32] = this.loadBitmapAsset("ht10.dmt");
        this.cardBitmaps[33] = this.loadBitmapAsset("redt10.dmt");
        this.cardBitmaps[34] = this.loadBitmapAsset("mh10.dmt");
        this.cardBitmaps[35] = this.loadBitmapAsset("fk10.dmt");
        this.cardBitmaps[36] = this.loadBitmapAsset("ht11.dmt");
        this.cardBitmaps[37] = this.loadBitmapAsset("redt11.dmt");
        this.cardBitmaps[38] = this.loadBitmapAsset("mh11.dmt");
        ++this.loadStep;
        MainUI.mainInstance.updateProgress();
        this.cardBitmaps[39] = this.loadBitmapAsset("fk11.dmt");
        this.cardBitmaps[40] = this.loadBitmapAsset("ht12.dmt");
        this.cardBitmaps[41] = this.loadBitmapAsset("redt12.dmt");
        this.cardBitmaps[42] = this.loadBitmapAsset("mh12.dmt");
        this.cardBitmaps[43] = this.loadBitmapAsset("fk12.dmt");
        this.cardBitmaps[44] = this.loadBitmapAsset("ht13.dmt");
        this.cardBitmaps[45] = this.loadBitmapAsset("redt13.dmt");
        this.cardBitmaps[46] = this.loadBitmapAsset("mh13.dmt");
        ++this.loadStep;
        MainUI.mainInstance.updateProgress();
        this.cardBitmaps[47] = this.loadBitmapAsset("fk13.dmt");
        this.cardBitmaps[48] = this.loadBitmapAsset("ht1.dmt");
        this.cardBitmaps[49] = this.loadBitmapAsset("redt1.dmt");
        this.cardBitmaps[50] = this.loadBitmapAsset("mh1.dmt");
        this.cardBitmaps[51] = this.loadBitmapAsset("fk1.dmt");
        this.cardBitmaps[52] = this.loadBitmapAsset("j1.dmt");
        this.cardBitmaps[53] = this.loadBitmapAsset("j2.dmt");
        ++this.loadStep;
        MainUI.mainInstance.updateProgress();

        // Faces are scaled to the full card size from layoutTable. Bitmap.createScaledBitmap
        // throws when the width or height is not positive, so layoutTable must have run first.
        for (int i = 0; i < 54; ++i) {
            this.cardBitmaps[i] = Bitmap.createScaledBitmap(this.cardBitmaps[i], this.cardWidth, this.cardHeight, true);
        }

        this.cardBackBitmap = this.loadBitmapAsset("cardback.dmt");
        // In this set both button pairs come from drawable resources, and the same resource is
        // decoded twice for the normal and Alt images.
        this.chuBitmap = BitmapFactory.decodeResource(MainUI.mainInstance.getResources(), R.drawable.bu_382);
        this.chuBitmapAlt = BitmapFactory.decodeResource(MainUI.mainInstance.getResources(), R.drawable.bu_382);
        ++this.loadStep;
        MainUI.mainInstance.updateProgress();
        this.noChuBitmap = BitmapFactory.decodeResource(MainUI.mainInstance.getResources(), R.drawable.bu_129);
        this.noChuBitmapAlt = BitmapFactory.decodeResource(MainUI.mainInstance.getResources(), R.drawable.bu_129);
        ++this.loadStep;
        MainUI.mainInstance.updateProgress();
        // Bumps progress without loading anything, which brings the count to 10 before the pass
        // sign loads.
        ++this.loadStep;
        MainUI.mainInstance.updateProgress();
        this.buchuSignBitmap = this.loadBitmapAsset("buchu_sign.dmt");
        ++this.loadStep;
        MainUI.mainInstance.updateProgress();
        // Second scaling pass: the card back goes to the small card size, the buttons to
        // buttonSize, and the pass sign to buttonSize.x by 80% of buttonSize.y (213 by 84 in the
        // layoutTable example). The final step leaves loadStep at 12.
        this.cardBackBitmap = Bitmap.createScaledBitmap(this.cardBackBitmap, this.smallCardWidth, this.smallCardHeight, true);
        this.chuBitmap = Bitmap.createScaledBitmap(this.chuBitmap, this.buttonSize.x, this.buttonSize.y, true);
        this.noChuBitmap = Bitmap.createScaledBitmap(this.noChuBitmap, this.buttonSize.x, this.buttonSize.y, true);
        this.noChuBitmapAlt = Bitmap.createScaledBitmap(this.noChuBitmapAlt, this.buttonSize.x, this.buttonSize.y, true);
        this.buchuSignBitmap = Bitmap.createScaledBitmap(this.buchuSignBitmap, this.buttonSize.x, this.buttonSize.y * 8 / 10, true);
        this.chuBitmapAlt = Bitmap.createScaledBitmap(this.chuBitmapAlt, this.buttonSize.x, this.buttonSize.y, true);
        ++this.loadStep;
        MainUI.mainInstance.updateProgress();
    }

    /**
     * Picks the background by game.backgroundStyle. Style -1 loads the resource background and
     * both badges, 1 to 8 load named assets, and 0 or any other value loads b0.dmt. The result is
     * stretched to viewWidth by viewHeight. The badges are rescaled on every call to two-thirds of
     * the card width, with heights of 1153/804 and 182/168 times that width; for cardWidth 102
     * that gives 68 by 97 and 68 by 73.
     */
    public void loadTableBackground() {
        if (this.backgroundBitmap != null) {
            this.backgroundBitmap = null;
        }

        switch (MainUI.mainInstance.game.backgroundStyle) {
            case -1:
                this.backgroundBitmap = BitmapFactory.decodeResource(MainUI.mainInstance.getResources(), R.drawable.background);
                this.leftBadgeBitmap = BitmapFactory.decodeResource(MainUI.mainInstance.getResources(), R.drawable.achievement_first_win);
                this.rightBadgeBitmap = BitmapFactory.decodeResource(MainUI.mainInstance.getResources(), R.drawable.achievement_bridge_crosser);
                break;
            case 0:
            default:
                this.backgroundBitmap = this.loadBitmapAsset("b0.dmt");
                break;
            case 1:
                this.backgroundBitmap = this.loadBitmapAsset("caolv.dmt");
                break;
            case 2:
                this.backgroundBitmap = this.loadBitmapAsset("guangyun.dmt");
                break;
            case 3:
                this.backgroundBitmap = this.loadBitmapAsset("keji.dmt");
                break;
            case 4:
                this.backgroundBitmap = this.loadBitmapAsset("lasi.dmt");
                break;
            case 5:
                this.backgroundBitmap = this.loadBitmapAsset("yama.dmt");
                break;
            case 6:
                this.backgroundBitmap = this.loadBitmapAsset("b6.dmt");
                break;
            case 7:
                this.backgroundBitmap = this.loadBitmapAsset("huawen.dmt");
                break;
            case 8:
                this.backgroundBitmap = this.loadBitmapAsset("xuancai.dmt");
        }

        this.backgroundBitmap = Bitmap.createScaledBitmap(this.backgroundBitmap, this.viewWidth, this.viewHeight, true);
        this.leftBadgeBitmap = Bitmap.createScaledBitmap(this.leftBadgeBitmap, this.cardWidth * 2 / 3, this.cardWidth * 2 / 3 * 1153 / 804, true);
        this.rightBadgeBitmap = Bitmap.createScaledBitmap(this.rightBadgeBitmap, this.cardWidth * 2 / 3, this.cardWidth * 2 / 3 * 182 / 168, true);
    }

    /**
     * Reloads the whole card set for game.cardStyle. The old images are released and the hand is
     * re-read first. Style 1 then loads set A, style 2 loads set C, and 0 or any other value loads
     * set B, after which onLayoutDone runs.
     */
    public void loadCardSetForStyle() {
        this.releaseBitmaps();
        this.refreshHandCards();
        switch (MainUI.mainInstance.game.cardStyle) {
            case 0:
                this.loadCardSetB();
                break;
            case 1:
                this.loadCardSetA();
                break;
            case 2:
                this.loadCardSetC();
                break;
            default:
                this.loadCardSetB();
        }

        this.onLayoutDone();
    }

    /**
     * Same index layout and scaling as loadCardSetA, but every image, buttons included, comes from
     * assets. Progress is bumped seven times during the faces and five more times after them,
     * ending at 12.
     */
    public void loadCardSetB() {
        this.loadStep = 0;
        this.cardBitmaps[0] = this.loadBitmapAsset("xs2.dmt");
        this.cardBitmaps[1] = this.loadBitmapAsset("xh2.dmt");
        this.cardBitmaps[2] = this.loadBitmapAsset("xc2.dmt");
        this.cardBitmaps[3] = this.loadBitmapAsset("xd2.dmt");
        this.cardBitmaps[4] = this.loadBitmapAsset("xs3.dmt");
        this.cardBitmaps[5] = this.loadBitmapAsset("xh3.dmt");
        this.cardBitmaps[6] = this.loadBitmapAsset("xc3.dmt");
        ++this.loadStep;
        MainUI.mainInstance.updateProgress();
        this.cardBitmaps[7] = this.loadBitmapAsset("xd3.dmt");
        this.cardBitmaps[8] = this.loadBitmapAsset("xs4.dmt");
        this.cardBitmaps[9] = this.loadBitmapAsset("xh4.dmt");
        this.cardBitmaps[10] = this.loadBitmapAsset("xc4.dmt");
        this.cardBitmaps[11] = this.loadBitmapAsset("xd4.dmt");
        this.cardBitmaps[12] = this.loadBitmapAsset("xs5.dmt");
        this.cardBitmaps[13] = this.loadBitmapAsset("xh5.dmt");
        ++this.loadStep;
        MainUI.mainInstance.updateProgress();
        this.cardBitmaps[14] = this.loadBitmapAsset("xc5.dmt");
        this.cardBitmaps[15] = this.loadBitmapAsset("xd5.dmt");
        this.cardBitmaps[16] = this.loadBitmapAsset("xs6.dmt");
        this.cardBitmaps[17] = this.loadBitmapAsset("xh6.dmt");
        this.cardBitmaps[18] = this.loadBitmapAsset("xc6.dmt");
        this.cardBitmaps[19] = this.loadBitmapAsset("xd6.dmt");
        this.cardBitmaps[20] = this.loadBitmapAsset("xs7.dmt");
        ++this.loadStep;
        MainUI.mainInstance.updateProgress();
        this.cardBitmaps[21] = this.loadBitmapAsset("xh7.dmt");
        this.cardBitmaps[22] = this.loadBitmapAsset("xc7.dmt");
        this.cardBitmaps[23] = this.loadBitmapAsset("xd7.dmt");
        this.cardBitmaps[24] = this.loadBitmapAsset("xs8.dmt");
        this.cardBitmaps[25] = this.loadBitmapAsset("xh8.dmt");
        this.cardBitmaps[26] = this.loadBitmapAsset("xc8.dmt");
        this.cardBitmaps[27] = this.loadBitmapAsset("xd8.dmt");
        this.cardBitmaps[28] = this.loadBitmapAsset("xs9.dmt");
        ++this.loadStep;
        MainUI.mainInstance.updateProgress();
        this.cardBitmaps[29] = this.loadBitmapAsset("xh9.dmt");
        this.cardBitmaps[30] = this.loadBitmapAsset("xc9.dmt");
        this.cardBitmaps[31] = this.loadBitmapAsset("xd9.dmt");
        this.cardBitmaps[32] = this.loadBitmapAsset("xs10.dmt");
        this.cardBitmaps[33] = this.loadBitmapAsset("xh10.dmt");
        this.cardBitmaps[34] = this.loadBitmapAsset("xc10.dmt");
        ++this.loadStep;
        MainUI.mainInstance.updateProgress();
        this.cardBitmaps[35] = this.loadBitmapAsset("xd10.dmt");
        this.cardBitmaps[36] = this.loadBitmapAsset("xs11.dmt");
        this.cardBitmaps[37] = this.loadBitmapAsset("xh11.dmt");
        this.cardBitmaps[38] = this.loadBitmapAsset("xc11.dmt");
        this.cardBitmaps[39] = this.loadBitmapAsset("xd11.dmt");
        this.cardBitmaps[40] = this.loadBitmapAsset("xs12.dmt");
        this.cardBitmaps[41] = this.loadBitmapAsset("xh12.dmt");
        ++this.loadStep;
        MainUI.mainInstance.updateProgress();
        this.cardBitmaps[42] = this.loadBitmapAsset("xc12.dmt");
        this.cardBitmaps[43] = this.loadBitmapAsset("xd12.dmt");
        this.cardBitmaps[44] = this.loadBitmapAsset("xs13.dmt");
        this.cardBitmaps[45] = this.loadBitmapAsset("xh13.dmt");
        this.cardBitmaps[46] = this.loadBitmapAsset("xc13.dmt");
        this.cardBitmaps[47] = this.loadBitmapAsset("xd13.dmt");
        this.cardBitmaps[48] = this.loadBitmapAsset("xs1.dmt");
        this.cardBitmaps[49] = this.loadBitmapAsset("xh1.dmt");
        this.cardBitmaps[50] = this.loadBitmapAsset("xc1.dmt");
        this.cardBitmaps[51] = this.loadBitmapAsset("xd1.dmt");
        ++this.loadStep;
        MainUI.mainInstance.updateProgress();
        this.cardBitmaps[52] = this.loadBitmapAsset("j1.dmt");
        this.cardBitmaps[53] = this.loadBitmapAsset("j2.dmt");

        for (int i = 0; i < 54; ++i) {
            this.cardBitmaps[i] = Bitmap.createScaledBitmap(this.cardBitmaps[i], this.cardWidth, this.cardHeight, true);
        }

        this.cardBackBitmap = this.loadBitmapAsset("cardback.dmt");
        this.chuBitmap = this.loadBitmapAsset("chu.dmt");
        this.chuBitmapAlt = this.loadBitmapAsset("chu.dmt");
        ++this.loadStep;
        MainUI.mainInstance.updateProgress();
        this.noChuBitmap = this.loadBitmapAsset("nochu.dmt");
        this.noChuBitmapAlt = this.loadBitmapAsset("nochu.dmt");
        ++this.loadStep;
        MainUI.mainInstance.updateProgress();
        ++this.loadStep;
        MainUI.mainInstance.updateProgress();
        this.buchuSignBitmap = this.loadBitmapAsset("buchu_sign.dmt");
        ++this.loadStep;
        MainUI.mainInstance.updateProgress();
        this.cardBackBitmap = Bitmap.createScaledBitmap(this.cardBackBitmap, this.smallCardWidth, this.smallCardHeight, true);
        this.chuBitmap = Bitmap.createScaledBitmap(this.chuBitmap, this.buttonSize.x, this.buttonSize.y, true);
        this.noChuBitmap = Bitmap.createScaledBitmap(this.noChuBitmap, this.buttonSize.x, this.buttonSize.y, true);
        this.noChuBitmapAlt = Bitmap.createScaledBitmap(this.noChuBitmapAlt, this.buttonSize.x, this.buttonSize.y, true);
        this.buchuSignBitmap = Bitmap.createScaledBitmap(this.buchuSignBitmap, this.buttonSize.x, this.buttonSize.y * 8 / 10, true);
        this.chuBitmapAlt = Bitmap.createScaledBitmap(this.chuBitmapAlt, this.buttonSize.x, this.buttonSize.y, true);
        ++this.loadStep;
        MainUI.mainInstance.updateProgress();
    }

    /**
     * Same index layout as the other sets, using a third family of asset names. Progress is bumped
     * eight times during the faces and three times after them, ending at 11, one above the
     * loadStepCount threshold drawTable waits for.
     */
    public void loadCardSetC() {
        this.loadStep = 0;
        this.cardBitmaps[0] = this.loadBitmapAsset("s2s.dmt");
        this.cardBitmaps[1] = this.loadBitmapAsset("h2s.dmt");
        this.cardBitmaps[2] = this.loadBitmapAsset("c2s.dmt");
        this.cardBitmaps[3] = this.loadBitmapAsset("d2s.dmt");
        this.cardBitmaps[4] = this.loadBitmapAsset("s3s.dmt");
        this.cardBitmaps[5] = this.loadBitmapAsset("h3s.dmt");
        this.cardBitmaps[6] = this.loadBitmapAsset("c3s.dmt");
        ++this.loadStep;
        MainUI.mainInstance.updateProgress();
        this.cardBitmaps[7] = this.loadBitmapAsset("d3s.dmt");
        this.cardBitmaps[8] = this.loadBitmapAsset("s4s.dmt");
        this.cardBitmaps[9] = this.loadBitmapAsset("h4s.dmt");
        this.cardBitmaps[10] = this.loadBitmapAsset("c4s.dmt");
        this.cardBitmaps[11] = this.loadBitmapAsset("d4s.dmt");
        this.cardBitmaps[12] = this.loadBitmapAsset("s5s.dmt");
        ++this.loadStep;
        MainUI.mainInstance.updateProgress();
        this.cardBitmaps[13] = this.loadBitmapAsset("h5s.dmt");
        this.cardBitmaps[14] = this.loadBitmapAsset("c5s.dmt");
        this.cardBitmaps[15] = this.loadBitmapAsset("d5s.dmt");
        this.cardBitmaps[16] = this.loadBitmapAsset("s6s.dmt");
        this.cardBitmaps[17] = this.loadBitmapAsset("h6s.dmt");
        this.cardBitmaps[18] = this.loadBitmapAsset("c6s.dmt");
        this.cardBitmaps[19] = this.loadBitmapAsset("d6s.dmt");
        ++this.loadStep;
        MainUI.mainInstance.updateProgress();
        this.cardBitmaps[20] = this.loadBitmapAsset("s7s.dmt");
        this.cardBitmaps[21] = this.loadBitmapAsset("h7s.dmt");
        this.cardBitmaps[22] = this.loadBitmapAsset("c7s.dmt");
        this.cardBitmaps[23] = this.loadBitmapAsset("d7s.dmt");
        this.cardBitmaps[24] = this.loadBitmapAsset("s8s.dmt");
        this.cardBitmaps[25] = this.loadBitmapAsset("h8s.dmt");
        this.cardBitmaps[26] = this.loadBitmapAsset("c8s.dmt");
        ++this.loadStep;
        MainUI.mainInstance.updateProgress();
        this.cardBitmaps[27] = this.loadBitmapAsset("d8s.dmt");
        this.cardBitmaps[28] = this.loadBitmapAsset("s9s.dmt");
        this.cardBitmaps[29] = this.loadBitmapAsset("h9s.dmt");
        this.cardBitmaps[30] = this.loadBitmapAsset("c9s.dmt");
        this.cardBitmaps[31] = this.loadBitmapAsset("d9s.dmt");
        this.cardBitmaps[32] = this.loadBitmapAsset("s10s.dmt");
        ++this.loadStep;
        MainUI.mainInstance.updateProgress();
        this.cardBitmaps[33] = this.loadBitmapAsset("h10s.dmt");
        this.cardBitmaps[34] = this.loadBitmapAsset("c10s.dmt");
        this.cardBitmaps[35] = this.loadBitmapAsset("d10s.dmt");
        this.cardBitmaps[36] = this.loadBitmapAsset("s11s.dmt");
        this.cardBitmaps[37] = this.loadBitmapAsset("h11s.dmt");
        this.cardBitmaps[38] = this.loadBitmapAsset("c11s.dmt");
        this.cardBitmaps[39] = this.loadBitmapAsset("d11s.dmt");
        ++this.loadStep;
        MainUI.mainInstance.updateProgress();
        this.cardBitmaps[40] = this.loadBitmapAsset("s12s.dmt");
        this.cardBitmaps[41] = this.loadBitmapAsset("h12s.dmt");
        this.cardBitmaps[42] = this.loadBitmapAsset("c12s.dmt");
        this.cardBitmaps[43] = this.loadBitmapAsset("d12s.dmt");
        this.cardBitmaps[44] = this.loadBitmapAsset("s13s.dmt");
        this.cardBitmaps[45] = this.loadBitmapAsset("h13s.dmt");
        ++this.loadStep;
        MainUI.mainInstance.updateProgress();
        this.cardBitmaps[46] = this.loadBitmapAsset("c13s.dmt");
        this.cardBitmaps[47] = this.loadBitmapAsset("d13s.dmt");
        this.cardBitmaps[48] = this.loadBitmapAsset("s1s.dmt");
        this.cardBitmaps[49] = this.loadBitmapAsset("h1s.dmt");
        this.cardBitmaps[50] = this.loadBitmapAsset("c1s.dmt");
        this.cardBitmaps[51] = this.loadBitmapAsset("d1s.dmt");
        ++this.loadStep;
        MainUI.mainInstance.updateProgress();
        this.cardBitmaps[52] = this.loadBitmapAsset("j1.dmt");
        this.cardBitmaps[53] = this.loadBitmapAsset("j2.dmt");

        for (int i = 0; i < 54; ++i) {
            this.cardBitmaps[i] = Bitmap.createScaledBitmap(this.cardBitmaps[i], this.cardWidth, this.cardHeight, true);
        }

        this.cardBackBitmap = this.loadBitmapAsset("cardback.dmt");
        this.chuBitmap = this.loadBitmapAsset("chu.dmt");
        this.chuBitmapAlt = this.loadBitmapAsset("chu.dmt");
        this.noChuBitmap = this.loadBitmapAsset("nochu.dmt");
        this.noChuBitmapAlt = this.loadBitmapAsset("nochu.dmt");
        ++this.loadStep;
        MainUI.mainInstance.updateProgress();
        this.buchuSignBitmap = this.loadBitmapAsset("buchu_sign.dmt");
        ++this.loadStep;
        MainUI.mainInstance.updateProgress();
        this.cardBackBitmap = Bitmap.createScaledBitmap(this.cardBackBitmap, this.smallCardWidth, this.smallCardHeight, true);
        this.chuBitmap = Bitmap.createScaledBitmap(this.chuBitmap, this.buttonSize.x, this.buttonSize.y, true);
        this.noChuBitmap = Bitmap.createScaledBitmap(this.noChuBitmap, this.buttonSize.x, this.buttonSize.y, true);
        this.noChuBitmapAlt = Bitmap.createScaledBitmap(this.noChuBitmapAlt, this.buttonSize.x, this.buttonSize.y, true);
        this.buchuSignBitmap = Bitmap.createScaledBitmap(this.buchuSignBitmap, this.buttonSize.x, this.buttonSize.y * 8 / 10, true);
        this.chuBitmapAlt = Bitmap.createScaledBitmap(this.chuBitmapAlt, this.buttonSize.x, this.buttonSize.y, true);
        ++this.loadStep;
        MainUI.mainInstance.updateProgress();
    }

    /**
     * Linear scan of selectedIndices. Each Integer is unboxed for the == comparison, so values are
     * compared by number.
     */
    boolean isCardSelected(int index) {
        for (int i = 0; i < this.selectedIndices.size(); ++i) {
            if (this.selectedIndices.get(i) == index) {
                return true;
            }
        }

        return false;
    }

    /**
     * Paints one frame. The background is drawn first, plus the two badges on the -1 style start
     * screen. Everything else is drawn only when the style is not -1 and MainUI.settingsDirty is
     * set. The hand is re-read and redrawn on every such frame. State 17 then draws the in-play
     * table and state 20 the end-of-round table; other states show only the hand area.
     */
    public void drawTable(Canvas canvas) {
        canvas.drawBitmap(this.backgroundBitmap, 0.0F, 0.0F, null);
        if (MainUI.mainInstance.game.backgroundStyle == -1) {
            // Badges are placed at 75% and 85% of tableRight and 5% of tableBottom, read through
            // the panel's tableView rather than this object's own fields.
            canvas.drawBitmap(this.leftBadgeBitmap, (float) (MainUI.mainInstance.panel.tableView.tableRight * 0.75D), (float) (MainUI.mainInstance.panel.tableView.tableBottom * 0.05D), null);
            canvas.drawBitmap(this.rightBadgeBitmap, (float) (MainUI.mainInstance.panel.tableView.tableRight * 0.85D), (float) (MainUI.mainInstance.panel.tableView.tableBottom * 0.05D), null);
        }

        if (MainUI.mainInstance.game.backgroundStyle != -1 && MainUI.settingsDirty) {
            // Until a card set has finished loading, nothing but the background is drawn.
            if (this.loadStep < this.loadStepCount) {
                return;
            }

            // Re-reading the hand on every frame keeps the drawn hand in line with plays made
            // since the previous frame.
            this.refreshHandCards();
            this.drawHandArea(canvas);
            switch (MainUI.mainInstance.GetState()) {
                case 17:
                    // Seats are drawn in the order 2, 1, 3, 0, so seat 0's played cards and the
                    // buttons are painted over anything drawn earlier.
                    this.seatDrawOrder.clear();
                    this.seatDrawOrder.add(2);
                    this.seatDrawOrder.add(1);
                    this.seatDrawOrder.add(3);
                    this.seatDrawOrder.add(0);
                    // Played rows step half a card width per card and are centred on
                    // cardBottomPoints. With 5 cards, cardWidth 102 and smallCardWidth 76,
                    // rowWidth = 76 + 4 * 51 = 280, so the row starts 140 px left of the anchor.
                    int cardGap = this.cardWidth / 2;

                    for (int i = 0; i < this.seatDrawOrder.size(); ++i) {
                        int playerIdx = this.seatDrawOrder.get(i);
                        int playedCount = MainUI.mainInstance.GetChuPokerCount(playerIdx);
                        int rowWidth = this.smallCardWidth + (playedCount - 1) * cardGap;
                        // The seat that GetWantChutIndex returns gets no played row and no pass
                        // sign.
                        if (playerIdx != MainUI.mainInstance.GetWantChutIndex()) {
                            // With no played cards, the pass sign is drawn 30 px below the anchor
                            // only if GetChuCheck is true and the seat still holds cards. While
                            // waiting, the sign is also suppressed for seat 0, and for every seat
                            // when GetCurMaxIndex is 0.
                            if (playedCount > 0) {
                                this.drawPlayedRow(canvas, playerIdx, this.cardBottomPoints[playerIdx].x - rowWidth / 2, this.cardBottomPoints[playerIdx].y, cardGap, playerIdx);
                            } else if (MainUI.mainInstance.GetChuCheck(playerIdx) && MainUI.mainInstance.GetCardCount(playerIdx) > 0 && (!MainUI.mainInstance.IsWaiting() || MainUI.mainInstance.GetCurMaxIndex() != 0) && (!MainUI.mainInstance.IsWaiting() || playerIdx != 0)) {
                                canvas.drawBitmap(this.buchuSignBitmap, this.cardBottomPoints[playerIdx].x - this.buttonSize.x / 2, this.cardBottomPoints[playerIdx].y + 30, this.fillPaint);
                            }
                        }

                        // A seat with no cards left gets the "已经出完" text. Seats 0 and 2 get it
                        // across the bottom or top at full card height. Seats 1 and 3 get one
                        // character per line near the right or left edge, the lines a third of a
                        // card height apart.
                        switch (playerIdx) {
                            case 0:
                                if (MainUI.mainInstance.GetCardCount(0) == 0) {
                                    this.textPaint.setColor(Color.WHITE);
                                    this.textPaint.setTextSize(this.cardHeight);
                                    canvas.drawText("已经出完", this.viewWidth / 2 / 2, this.viewHeight - this.cardHeight, this.textPaint);
                                }
                                break;
                            case 1:
                                if (MainUI.mainInstance.GetCardCount(1) == 0) {
                                    this.textPaint.setColor(Color.WHITE);
                                    this.textPaint.setTextSize(this.cardHeight / 3);
                                    canvas.drawText("已", this.viewWidth - this.cardHeight / 3 * 2, this.viewHeight / 2 / 2, this.textPaint);
                                    canvas.drawText("经", this.viewWidth - this.cardHeight / 3 * 2, this.viewHeight / 2 / 2 + this.cardHeight / 3 * 1, this.textPaint);
                                    canvas.drawText("出", this.viewWidth - this.cardHeight / 3 * 2, this.viewHeight / 2 / 2 + this.cardHeight / 3 * 2, this.textPaint);
                                    canvas.drawText("完", this.viewWidth - this.cardHeight / 3 * 2, this.viewHeight / 2 / 2 + this.cardHeight / 3 * 3, this.textPaint);
                                }
                                break;
                            case 2:
                                if (MainUI.mainInstance.GetCardCount(2) == 0) {
                                    this.textPaint.setColor(Color.WHITE);
                                    this.textPaint.setTextSize(this.cardHeight);
                                    canvas.drawText("已经出完", this.viewWidth / 2 / 2, this.cardHeight, this.textPaint);
                                }
                                break;
                            case 3:
                                if (MainUI.mainInstance.GetCardCount(3) == 0) {
                                    this.textPaint.setColor(Color.WHITE);
                                    this.textPaint.setTextSize(this.cardHeight / 3);
                                    canvas.drawText("已", this.cardHeight / 3, this.viewHeight / 2 / 2, this.textPaint);
                                    canvas.drawText("经", this.cardHeight / 3, this.viewHeight / 2 / 2 + this.cardHeight / 3 * 1, this.textPaint);
                                    canvas.drawText("出", this.cardHeight / 3, this.viewHeight / 2 / 2 + this.cardHeight / 3 * 2, this.textPaint);
                                    canvas.drawText("完", this.cardHeight / 3, this.viewHeight / 2 / 2 + this.cardHeight / 3 * 3, this.textPaint);
                                }
                        }

                        // Buttons appear only while waiting on seat 0 and while that seat still
                        // has cards. The Alt image replaces the normal one at the left position
                        // when touchedButton is 7, and at the right position when it is 6.
                        if (MainUI.mainInstance.IsWaiting() && playerIdx == 0 && MainUI.mainInstance.GetCardCount(0) > 0) {
                            // handEnabled swaps which bitmap is drawn at the left and right
                            // button positions. onTouchUp swaps the actions the same way.
                            if (MainUI.mainInstance.game.handEnabled) {
                                if (this.touchedButton == 7) {
                                    canvas.drawBitmap(this.chuBitmapAlt, this.leftButtonPos.x, this.leftButtonPos.y, null);
                                } else {
                                    canvas.drawBitmap(this.chuBitmap, this.leftButtonPos.x, this.leftButtonPos.y, null);
                                }

                                if (this.touchedButton == 6) {
                                    canvas.drawBitmap(this.noChuBitmapAlt, this.rightButtonPos.x, this.rightButtonPos.y, null);
                                } else {
                                    canvas.drawBitmap(this.noChuBitmap, this.rightButtonPos.x, this.rightButtonPos.y, null);
                                }
                            }

                            if (!MainUI.mainInstance.game.handEnabled) {
                                if (this.touchedButton == 7) {
                                    canvas.drawBitmap(this.noChuBitmapAlt, this.leftButtonPos.x, this.leftButtonPos.y, null);
                                } else {
                                    canvas.drawBitmap(this.noChuBitmap, this.leftButtonPos.x, this.leftButtonPos.y, null);
                                }

                                if (this.touchedButton == 6) {
                                    canvas.drawBitmap(this.chuBitmapAlt, this.rightButtonPos.x, this.rightButtonPos.y, null);
                                } else {
                                    canvas.drawBitmap(this.chuBitmap, this.rightButtonPos.x, this.rightButtonPos.y, null);
                                }
                            }
                        }
                    }
                    break;
                // End-of-round view: all four seats' played rows are drawn, including the seat
                // that state 17 skips, and a row start left of 0 is moved to tableLeft. No pass
                // signs or buttons are drawn in this state.
                case 20:
                    cardGap = this.cardWidth / 2;

                    for (int i = 0; i < 4; ++i) {
                        int playedCount = MainUI.mainInstance.GetChuPokerCount(i);
                        int rowWidth = this.smallCardWidth + (playedCount - 1) * cardGap;
                        if (playedCount > 0) {
                            int rowX = this.cardBottomPoints[i].x - rowWidth / 2;
                            int rowY = this.cardBottomPoints[i].y;
                            if (rowX < 0) {
                                rowX = this.tableLeft;
                            }

                            this.drawPlayedRow(canvas, i, rowX, rowY, cardGap, i);
                        } else {
                            MainUI.mainInstance.GetChuCheck(i);
                        }

                        switch (i) {
                            case 0:
                                if (MainUI.mainInstance.GetCardCount(0) == 0) {
                                    this.textPaint.setColor(Color.WHITE);
                                    this.textPaint.setTextSize(this.cardHeight);
                                    canvas.drawText("已经出完", this.viewWidth / 2 / 2, this.viewHeight - this.cardHeight, this.textPaint);
                                }
                                break;
                            case 1:
                                if (MainUI.mainInstance.GetCardCount(1) == 0) {
                                    this.textPaint.setColor(Color.WHITE);
                                    this.textPaint.setTextSize(this.cardHeight / 3);
                                    canvas.drawText("已", this.viewWidth - this.cardHeight / 3 * 2, this.viewHeight / 2 / 2, this.textPaint);
                                    canvas.drawText("经", this.viewWidth - this.cardHeight / 3 * 2, this.viewHeight / 2 / 2 + this.cardHeight / 3 * 1, this.textPaint);
                                    canvas.drawText("出", this.viewWidth - this.cardHeight / 3 * 2, this.viewHeight / 2 / 2 + this.cardHeight / 3 * 2, this.textPaint);
                                    canvas.drawText("完", this.viewWidth - this.cardHeight / 3 * 2, this.viewHeight / 2 / 2 + this.cardHeight / 3 * 3, this.textPaint);
                                }
                                break;
                            case 2:
                                if (MainUI.mainInstance.GetCardCount(2) == 0) {
                                    this.textPaint.setColor(Color.WHITE);
                                    this.textPaint.setTextSize(this.cardHeight);
                                    canvas.drawText("已经出完", this.viewWidth / 2 / 2, this.cardHeight, this.textPaint);
                                }
                                break;
                            case 3:
                                if (MainUI.mainInstance.GetCardCount(3) == 0) {
                                    this.textPaint.setColor(Color.WHITE);
                                    this.textPaint.setTextSize(this.cardHeight / 3);
                                    canvas.drawText("已", this.cardHeight / 3, this.viewHeight / 2 / 2, this.textPaint);
                                    canvas.drawText("经", this.cardHeight / 3, this.viewHeight / 2 / 2 + this.cardHeight / 3 * 1, this.textPaint);
                                    canvas.drawText("出", this.cardHeight / 3, this.viewHeight / 2 / 2 + this.cardHeight / 3 * 2, this.textPaint);
                                    canvas.drawText("完", this.cardHeight / 3, this.viewHeight / 2 / 2 + this.cardHeight / 3 * 3, this.textPaint);
                                }
                        }
                    }
            }
        }

    }

    /**
     * index must be a cardBitmaps index from 0 to 53. The bitmap is drawn at its already scaled
     * size with its top-left corner at (x, y).
     */
    public void drawCardBitmap(Canvas canvas, int index, int x, int y) {
        canvas.drawBitmap(this.cardBitmaps[index], x, y, null);
    }

    /**
     * Draws count cards from position startIndex in cards and returns the x after the last card
     * drawn. x advances by spacing only for cards whose GetImgIndex is above -1. Selected
     * positions are raised by raisedOffsetY. Example: baseX 317 and spacing 68 draw three cards at
     * 317, 385 and 453 and return 521.
     */
    int drawHandCards(Canvas canvas, byte[] cards, int startIndex, int count, int baseX, int y, int spacing) {
        int x = baseX;

        for (int i = 0; i < count; ++i) {
            int cardIndex = MainUI.mainInstance.GetImgIndex(cards[i + startIndex]);
            if (cardIndex > -1) {
                if (this.isCardSelected(i + startIndex)) {
                    this.drawCardBitmap(canvas, cardIndex, x, y - this.raisedOffsetY);
                } else {
                    this.drawCardBitmap(canvas, cardIndex, x, y);
                }

                x += spacing;
            }

            // 拖动经过的牌加一层半透明遮罩
            for (Integer selIdx : (Set<Integer>) MainUI.mainInstance.panel.touchedCards) {
                // Cards listed in panel.touchedCards get a grey fill with alpha 200 of 255 drawn
                // over them. Because x has already advanced, x - spacing is the left edge of the
                // card just drawn. The overlay uses that card's raised or resting y.
                if (i + startIndex == selIdx) {
                    this.strokePaint.setStrokeWidth(50.0F);
                    if (count - 1 == selIdx - startIndex) {
                        int finalX = x - spacing;
                        int finalY = this.isCardSelected(i + startIndex) ? y - this.raisedOffsetY : y;
                        RectF rect = new RectF(finalX, finalY, finalX + this.cardWidth, finalY + this.cardHeight);
                        this.strokePaint.setStyle(Paint.Style.FILL);
                        this.strokePaint.setARGB(200, 128, 138, 135);
                        canvas.drawRect(rect, this.strokePaint);
                    } else {
                        int finalX = x - spacing;
                        int finalY = this.isCardSelected(i + startIndex) ? y - this.raisedOffsetY : y;
                        RectF rect = new RectF(finalX, finalY, finalX + this.cardWidth, finalY + this.cardHeight);
                        this.strokePaint.setStyle(Paint.Style.FILL);
                        this.strokePaint.setARGB(200, 128, 138, 135);
                        canvas.drawRect(rect, this.strokePaint);
                    }
                }
            }
        }

        return x;
    }

    /**
     * Lays out one seat's played cards, wrapping onto extra lines when they run past a
     * seat-specific limit, and returns the final x. endX is baseX plus count steps of spacing and
     * is used only for the check made before drawing.
     */
    int drawPlayedCards(Canvas canvas, int playerIdx, byte[] cards, int startIndex, int count, int baseX, int y, int spacing, int offsetIdx) {
        int x = baseX;
        int endX = baseX;

        int i;
        for (i = 0; i < count; ++i) {
            endX += spacing;
        }

        // 一行放不下时换到另一起点，分多行显示
        switch (playerIdx) {
            // Seat 0 example: viewWidth 1280, smallCardWidth 76, baseX 900 and 8 cards at spacing
            // 51 give endX 1308. Since 1308 + 76 >= 1280, y rises by 51 and x restarts at 320.
            // Seat 2 never moves up but always drops a quarter card height. Seat 3 wraps at half
            // the view width and restarts at tableLeft. Any other seat only moves x to endX.
            case 0:
                if (endX + this.smallCardWidth >= this.viewWidth) {
                    y -= this.smallCardHeight / 2;
                    x = this.viewWidth / 2 / 2;
                }
                break;
            case 1:
                if (endX + this.smallCardWidth >= this.viewWidth) {
                    y -= this.smallCardHeight / 2;
                    x = this.viewWidth / 2;
                }
                break;
            case 2:
                if (endX + this.smallCardWidth >= this.viewWidth) {
                    x = this.viewWidth / 2 / 2;
                }

                y += this.cardHeight / 4;
                break;
            case 3:
                if (endX >= this.viewWidth / 2) {
                    y -= this.smallCardHeight / 2;
                    x = this.tableLeft;
                }
                break;
            default:
                x = endX;
        }

        // While drawing, any step that reaches the limit sends x back to the seat's restart column
        // and moves y down half a small card. Unlike drawHandCards, x advances even when
        // GetImgIndex gives -1 and nothing is drawn. A seat outside 0 to 3 draws nothing.
        for (i = 0; i < count; ++i) {
            int cardResIndex;
            switch (playerIdx) {
                case 0:
                    cardResIndex = MainUI.mainInstance.GetImgIndex(cards[i + startIndex]);
                    if (cardResIndex > -1) {
                        this.drawCardBitmap(canvas, cardResIndex, x, y);
                    }

                    x += spacing;
                    if (x + this.smallCardWidth >= this.viewWidth) {
                        x = this.viewWidth / 2 / 2;
                        y += this.smallCardHeight / 2;
                    }
                    break;
                case 1:
                    cardResIndex = MainUI.mainInstance.GetImgIndex(cards[i + startIndex]);
                    if (cardResIndex > -1) {
                        this.drawCardBitmap(canvas, cardResIndex, x, y);
                    }

                    x += spacing;
                    if (x + this.smallCardWidth >= this.viewWidth) {
                        x = this.viewWidth / 2;
                        y += this.smallCardHeight / 2;
                    }
                    break;
                case 2:
                    cardResIndex = MainUI.mainInstance.GetImgIndex(cards[i + startIndex]);
                    if (cardResIndex > -1) {
                        this.drawCardBitmap(canvas, cardResIndex, x, y);
                    }

                    x += spacing;
                    if (x + this.smallCardWidth >= this.viewWidth) {
                        x = this.viewWidth / 2 / 2;
                        y += this.smallCardHeight / 2;
                    }
                    break;
                case 3:
                    cardResIndex = MainUI.mainInstance.GetImgIndex(cards[i + startIndex]);
                    if (cardResIndex > -1) {
                        this.drawCardBitmap(canvas, cardResIndex, x, y);
                    }

                    x += spacing;
                    if (x >= this.viewWidth / 2) {
                        x = this.tableLeft;
                        y += this.smallCardHeight / 2;
                    }
            }
        }

        return x;
    }

    public void drawCardBack(Canvas canvas, int x, int y) {
        canvas.drawBitmap(this.cardBackBitmap, x, y, null);
    }

    /**
     * Draws the local hand in up to two rows, the three other seats' face-down cards and the
     * score. Each row spreads its cards across the table width, at most two-thirds of a card width
     * apart, and is centred. Example: 9 cards, table width 1232, cardWidth 102 give (1232 - 102) /
     * 8 = 141, capped to 68, so cardStartX = (1130 - 8 * 68) / 2 = 293.
     */
    void drawHandArea(Canvas canvas) {
        int maxCardSpacing = this.cardWidth * 2 / 3;
        this.handTopY = (int) (this.tableBottom - this.cardHeight * 1.7D);
        if (this.topHandCount > 0) {
            if (1 == this.topHandCount) {
                this.cardSpacing = this.cardWidth;
            } else {
                this.cardSpacing = (this.tableRight - this.tableLeft - this.cardWidth) / (this.topHandCount - 1);
            }

            if (this.cardSpacing > maxCardSpacing) {
                this.cardSpacing = maxCardSpacing;
            }

            this.cardStartX = (this.tableRight - this.tableLeft - this.cardWidth - (this.topHandCount - 1) * this.cardSpacing) / 2;
            this.drawHandCards(canvas, this.handCards, 0, this.topHandCount, this.tableLeft + this.cardStartX, this.handTopY, this.cardSpacing);
        }

        // The bottom row sits one card height above tableBottom. A one-card row uses cardWidth as
        // its step instead of dividing by zero, and with one card the step does not affect where
        // the card is placed.
        this.bottomHandTopY = this.tableBottom - this.cardHeight;
        if (1 == this.bottomHandCount) {
            this.bottomCardSpacing = this.cardWidth;
        } else {
            this.bottomCardSpacing = (this.tableRight - this.tableLeft - this.cardWidth) / (this.bottomHandCount - 1);
        }

        if (this.bottomCardSpacing > maxCardSpacing) {
            this.bottomCardSpacing = maxCardSpacing;
        }

        this.bottomHandOffsetX = (this.tableRight - this.tableLeft - this.cardWidth - (this.bottomHandCount - 1) * this.bottomCardSpacing) / 2;
        // The bottom row starts in handCards at topHandCount, so the two rows never overlap in
        // the buffer.
        this.drawHandCards(canvas, this.handCards, this.topHandCount, this.bottomHandCount, this.tableLeft + this.bottomHandOffsetX, this.bottomHandTopY, this.bottomCardSpacing);
        // Seat 2's face-down cards run across the top in a band 24 steps plus one card wide,
        // leaving a fifth of the table width at each side, and the band is centred. Example: gap
        // 246, step = (1232 - 76 - 492) / 24 = 27, start x = 24 + (1232 - 76 - 648) / 2 = 278.
        int sideCardGap = (this.tableRight - this.tableLeft) / 5;
        int step = (this.tableRight - this.tableLeft - this.smallCardWidth - sideCardGap * 2) / 24;
        this.drawSideCardCount(canvas, 2, this.tableLeft + (this.tableRight - this.tableLeft - this.smallCardWidth - step * 24) / 2, this.infoTopY, step);
        // The variables are reused for the side seats. step becomes two-thirds of the height
        // between infoTopY and handTopY, and sideCardGap becomes the vertical step: (477 - 12) * 2
        // / 3 = 310 and (310 - 103) / 24 = 8. Seats 1 and 3 stack downward from just below the
        // info strip at the right and left edges.
        step = (this.handTopY - this.infoTopY) * 2 / 3;
        sideCardGap = (step - this.smallCardHeight) / 24;
        this.drawSideHand(canvas, 1, this.tableRight - this.smallCardWidth, this.infoTopY + this.smallCardHeight, sideCardGap);
        this.drawSideHand(canvas, 3, this.tableLeft, this.infoTopY + this.smallCardHeight, sideCardGap);
        // The score goes at the top of the upper row when there is one, otherwise at the top of
        // the bottom row.
        this.textPaint.setColor(Color.WHITE);
        this.textPaint.setTextSize(this.cardHeight / 4);
        if (this.topHandCount > 0) {
            canvas.drawText("积分:" + MainUI.mainInstance.scoreCounter.totalScore, this.tableLeft, this.handTopY, this.textPaint);
        } else {
            canvas.drawText("积分:" + MainUI.mainInstance.scoreCounter.totalScore, this.tableLeft, this.tableBottom - this.cardHeight, this.textPaint);
        }

    }

    /**
     * GetChuCards fills the shared chuCardBuffer and returns the count, so the buffer is
     * overwritten for each seat drawn. seatIndex is passed on as offsetIdx.
     */
    void drawPlayedRow(Canvas canvas, int playerIdx, int startX, int startY, int cardSpacing, int seatIndex) {
        int cardCount = MainUI.mainInstance.GetChuCards(playerIdx, this.chuCardBuffer);
        this.drawPlayedCards(canvas, playerIdx, this.chuCardBuffer, 0, cardCount, startX, startY, cardSpacing, seatIndex);
    }

    /**
     * Draws one face-down card per card held, stepping right by spacing. Unless the style is -1,
     * it then writes the count with a "张" suffix right of the view centre, one and a half
     * small-card widths plus 10 px past it. It sets countTextPaint's colour and size, which
     * drawSideHand then reuses. If this seat holds no cards, the paint keeps its earlier settings.
     */
    void drawSideCardCount(Canvas canvas, int playerIdx, int x, int y, int spacing) {
        int sideGap = (this.tableRight - this.tableLeft) / 5;
        int step = (this.tableRight - this.tableLeft - this.smallCardWidth - sideGap * 2) / 24;
        step = step * 24;
        int totalCards = MainUI.mainInstance.GetCardCount(playerIdx);

        for (int i = 0; i < totalCards; ++i) {
            this.drawCardBack(canvas, x, y);
            x += spacing;
        }

        if (MainUI.mainInstance.game.backgroundStyle != -1 && totalCards != 0) {
            this.countTextPaint.setColor(MainUI.mainInstance.getResources().getColor(R.color.text_color_light));
            this.countTextPaint.setTextSize(this.cardHeight / 4);
            canvas.drawText(MainUI.mainInstance.GetCardCount(playerIdx) + "张", this.viewWidth / 2 + this.smallCardWidth / 2 + this.smallCardWidth + 10, y + this.smallCardWidth / 2, this.countTextPaint);
        }

    }

    /**
     * Stacks face-down cards downward by spacing. For seats 1 and 3 it then writes the count 10 px
     * right of the column at mid-height, using countTextPaint as drawSideCardCount last left it.
     * Seats 0 and 2 get no label here.
     */
    void drawSideHand(Canvas canvas, int playerIdx, int x, int y, int spacing) {
        int totalCards = MainUI.mainInstance.GetCardCount(playerIdx);

        for (int i = 0; i < totalCards; ++i) {
            this.drawCardBack(canvas, x, y);
            y += spacing;
        }

        if (MainUI.mainInstance.game.backgroundStyle != -1) {
            switch (playerIdx) {
                case 0:
                case 2:
                default:
                    break;
                case 1:
                    if (totalCards != 0) {
                        canvas.drawText(MainUI.mainInstance.GetCardCount(playerIdx) + "张", x + 10, this.viewHeight / 2, this.countTextPaint);
                    }
                    break;
                case 3:
                    if (totalCards != 0) {
                        canvas.drawText(MainUI.mainInstance.GetCardCount(playerIdx) + "张", x + 10, this.viewHeight / 2, this.countTextPaint);
                    }
            }
        }

    }

    /**
     * Handles a press. In state 20 any press opens a dialog that cannot be cancelled, offering
     * another round. On the start screen (backgroundStyle -1) only the start region counts. In
     * state 17, while waiting, the press is tested against the two buttons and then passed to
     * panel.handleTouch.
     */
    void onTouchDown(float x, float y) {
        this.touchedButton = -1;
        // Press position as fractions of the view size, used only to test the start-screen region.
        float ratioX = x / this.viewWidth;
        float ratioY = y / this.viewHeight;
        if (MainUI.mainInstance.GetState() == 20) {
            (new AlertDialog.Builder(MainUI.mainInstance)).setTitle("友情提示").setCancelable(false).setMessage("再来一局？").setPositiveButton("再来一局", new DialogInterface.OnClickListener() {
                // Both dialog buttons reset the round and set state 10. "再来一局" restarts play after
                // 500 ms. "取消" also clears settingsDirty and returns to the -1 start-screen
                // background, which needs loadTableBackground and a redraw.
                public void onClick(DialogInterface dialog, int which) {
                    MainUI.mainInstance.InitWanIndex();
                    MainUI.mainInstance.game.resetRound(1);
                    MainUI.mainInstance.SetState(10);
                    MainUI.mainInstance.panel.restartDelayed(500);
                }
            }).setNeutralButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    MainUI.mainInstance.InitWanIndex();
                    MainUI.mainInstance.game.resetRound(1);
                    MainUI.settingsDirty = false;
                    MainUI.mainInstance.game.backgroundStyle = -1;
                    MainUI.mainInstance.SetState(10);
                    MainUI.mainInstance.panel.tableView.loadTableBackground();
                    MainUI.mainInstance.panel.invalidate();
                }
            }).show();
        } else {
            if (MainUI.mainInstance.game.backgroundStyle == -1) {
                // The start region spans 41% to 57% of the width and 80% to 99% of the height,
                // with strict comparisons: x 525 to 729 and y 577 to 712 on 1280 by 720. A hit
                // sets settingsDirty, clears the selection and drag state, initialises and starts
                // the game, loads the table background, hides startButton (8 is View.GONE) and
                // shows menuButton (0 is View.VISIBLE). Any other press on the start screen clears
                // settingsDirty.
                if (ratioX > 0.41D && ratioX < 0.57D && ratioY > 0.8D && ratioY < 0.99D) {
                    MainUI.settingsDirty = true;
                    this.clearSelection();
                    MainUI.mainInstance.panel.touchedCards.clear();
                    MainUI.mainInstance.game.initGame(7);
                    MainUI.mainInstance.InitData();
                    MainUI.mainInstance.InitWanIndex();
                    MainUI.mainInstance.game.startGame();
                    this.loadTableBackground();
                    MainUI.mainInstance.startButton.setVisibility(8);
                    MainUI.mainInstance.panel.onGameStart();
                    MainUI.mainInstance.game.resetRound(1);
                    MainUI.mainInstance.menuButton.setVisibility(0);
                    MainUI.mainInstance.initAds();
                    if (MainUI.mainInstance.bootFlag) {
                    }
                } else {
                    MainUI.settingsDirty = false;
                }

                return;
            }

            // A left-button press records 6 but does not return, so the same press is also tested
            // against the right button and panel.handleTouch. A right-button press records 7 and
            // stops there.
            if (MainUI.mainInstance.GetState() == 17 && MainUI.mainInstance.IsWaiting()) {
                if (x > this.leftButtonPos.x && x < this.leftButtonPos.x + this.buttonSize.x && y > this.leftButtonPos.y && y < this.leftButtonPos.y + this.buttonSize.y) {
                    this.touchedButton = 6;
                    MainUI.mainInstance.panel.invalidate();
                }

                if (x > this.rightButtonPos.x && x < this.rightButtonPos.x + this.buttonSize.x && y > this.rightButtonPos.y && y < this.rightButtonPos.y + this.buttonSize.y) {
                    this.touchedButton = 7;
                    MainUI.mainInstance.panel.invalidate();
                    return;
                }

                if (MainUI.mainInstance.panel.handleTouch(x, y)) {
                    MainUI.mainInstance.panel.invalidate();
                    return;
                }
            }

        }
    }

    /**
     * Handles a release: it first applies every card dragged over during the gesture, then, in
     * state 17, runs the button under the finger. Unlike onTouchDown, the button test does not
     * check IsWaiting. It returns false on every path.
     */
    boolean onTouchUp(float x, float y) {
        System.out.println("PutUp==" + MainUI.mainInstance.GetState());
        this.touchedButton = -1;
        if (MainUI.mainInstance.panel.touchedCards.size() > 0) {
            // In select mode each touched position toggles through toggleCardSelection, which can
            // apply a hint once two cards are selected. Otherwise each position goes to
            // panel.handleCardTouch. The set is then cleared so the next gesture starts empty.
            if (MainUI.mainInstance.panel.isSelectingCards()) {
                for (Integer v : (Set<Integer>) MainUI.mainInstance.panel.touchedCards) {
                    this.toggleCardSelection(v);
                }
            } else {
                for (Integer v : (Set<Integer>) MainUI.mainInstance.panel.touchedCards) {
                    MainUI.mainInstance.panel.handleCardTouch(v);
                }
            }

            MainUI.mainInstance.panel.touchedCards.clear();
            MainUI.mainInstance.panel.invalidate();
        }

        if (MainUI.mainInstance.GetState() == 17) {
            if (x > this.leftButtonPos.x && x < this.leftButtonPos.x + this.buttonSize.x && y > this.leftButtonPos.y && y < this.leftButtonPos.y + this.buttonSize.y) {
                // handEnabled decides whether the left button plays the selection or passes. The
                // right button does the opposite.
                if (MainUI.mainInstance.game.handEnabled) {
                    MainUI.mainInstance.panel.playSelected();
                } else {
                    MainUI.mainInstance.panel.passTurn();
                }

                return false;
            }

            if (x > this.rightButtonPos.x && x < this.rightButtonPos.x + this.buttonSize.x && y > this.rightButtonPos.y && y < this.rightButtonPos.y + this.buttonSize.y) {
                if (MainUI.mainInstance.game.handEnabled) {
                    MainUI.mainInstance.panel.passTurn();
                } else {
                    MainUI.mainInstance.panel.playSelected();
                }

                return false;
            }
        }

        return false;
    }

    /**
     * Copies the selected cards' bytes out of handCards in selection order. selectedCardBytes has
     * 35 slots, and entries past selectedCardCount keep their old values.
     */
    void updateSelectedArray() {
        this.selectedCardCount = this.selectedIndices.size();

        for (int i = 0; i < this.selectedCardCount; ++i) {
            this.selectedCardBytes[i] = this.handCards[this.selectedIndices.get(i)];
        }

    }

    /**
     * Asks GetTiShiIndex for hint positions (up to 32 slots) and makes them the whole selection,
     * replacing whatever the player had picked.
     */
    void applyHint() {
        int[] hintIndices = new int[32];
        int count = MainUI.mainInstance.GetTiShiIndex(hintIndices);
        this.selectedIndices.clear();

        for (int i = 0; i < count; ++i) {
            this.selectedIndices.add(hintIndices[i]);
        }

    }
}
