/*
 * Sets up a full-screen window that reaches into the display cutout and finds the table's views.
 * It builds GameSettings, ScoreCounter and Game in the order they depend on each other. It owns
 * the CardEngine and exposes it through thin accessors for GamePanel and the table, with PlayerChu
 * and PlayerPass limited to seat 0's turn. Sound loading and an update check start in onCreate,
 * and background loading progress shows on progressText. onRestart lets Game pick up settings
 * changed on the settings screen.
 */
package com.lemon.play.shuangkou;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;

import agreement.GameSettings;
import agreement.ScoreCounter;
import display.DisplayCutoutHelper;
import update.UpdateChecker;

/**
 * The start of the program: a full-screen table with the start screen, the settings' menu button
 * and the card engine that the table reads through the methods below.
 */
public class MainUI extends Activity implements OnLoginProcessListener {
    /**
     * Set first in onCreate; Game, GamePanel and Board reach the activity through it.
     */
    public static MainUI mainInstance;
    public static String prefsName = "shuangkou";
    /** True while a game is on the table. */
    public static boolean settingsDirty = false;
    /** Skips the first run's random background and card set. */
    public static boolean skipDefaults = false;

    public Game game;
    public GamePanel panel;
    public GameSettings settings;
    public ScoreCounter scoreCounter;
    /**
     * Created on the UI thread, so everything posted to it, computer turns included, runs there.
     */
    public Handler startHandler;
    public Runnable showLogoAnim;
    public Runnable showSlideAnim;
    public View startButton;
    public View menuButton;
    public boolean bootFlag;
    public int screenHeight;
    public Signature m_playid;
    public AlertDialog m_dialog;
    TextView progressText;
    TextView scoreText;
    ImageView effectView;
    final CardEngine engine = new CardEngine();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainInstance = this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        DisplayCutoutHelper.setLayoutInDisplayCutoutMode(lp, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
        getWindow().setAttributes(lp);
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        startHandler = new Handler();
        setContentView(R.layout.main);
        panel = findViewById(R.id.panel);
        startButton = findViewById(R.id.start_button);
        menuButton = findViewById(R.id.menu_button);
        progressText = findViewById(R.id.progress_text);
        scoreText = findViewById(R.id.score_text);
        effectView = findViewById(R.id.effect_view);
        // The menu button opens the settings screen; coming back from it fires onRestart.
        menuButton.setOnClickListener(v -> startActivity(new Intent(this, TestPreferenctScreenActivity.class)));

        settings = new GameSettings();
        settings.checkSignature(0);
        scoreCounter = new ScoreCounter(this);
        scoreCounter.totalScore = scoreCounter.getScore();
        showScore();
        // Loaded before Game is built, since the Game constructor copies these values.
        settings.loadSettings();
        game = new Game(settings);
        // Effect 7 grows from a fifth to 1.2 times its size about its centre. Effect 8 slides from
        // half the parent's width left of its place to half right.
        showLogoAnim = () -> showEffect(7, new ScaleAnimation(0.2f, 1.2f, 0.2f, 1.2f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
        showSlideAnim = () -> showEffect(8, new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -0.5f,
                Animation.RELATIVE_TO_PARENT, 0.5f, 0, 0, 0, 0));
        // Sounds load off the UI thread and report through updateLoadProgress.
        new Thread(settings::loadSounds).start();

        UpdateChecker checker = new UpdateChecker(this);
        // The update server can be pointed elsewhere, e.g. at a stand-in on this machine.
        checker.serverUrl = System.getProperty("shuangkou.updateServer", checker.serverUrl);
        if (checker.isNetworkConnected()) {
            checker.checkForUpdate();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Picks up a card set or background changed on the settings screen.
        game.refreshCardView();
    }

    /**
     * Plays effect n through Game.setStatus, runs the animation for 600 ms and hides the view when
     * it ends.
     */
    void showEffect(int effect, Animation animation) {
        game.setStatus(effect);
        animation.setDuration(600);
        animation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation a) {
            }

            public void onAnimationEnd(Animation a) {
                effectView.setVisibility(View.GONE);
            }

            public void onAnimationRepeat(Animation a) {
            }
        });
        effectView.setVisibility(View.VISIBLE);
        effectView.startAnimation(animation);
    }

    void showScore() {
        scoreText.setText("积分:" + scoreCounter.totalScore);
    }

    public boolean canPlaySound() {
        return settings.soundOn;
    }

    /** Progress of the sounds loading in the background. */
    public void updateLoadProgress() {
        // The step is read now, so the posted update shows its value at the time of the call; the
        // text hides at 10 of 10.
        int step = settings.loadProgress;
        runOnUiThread(() -> {
            progressText.setText("加载声音 " + step + "/10");
            progressText.setVisibility(step < 10 ? View.VISIBLE : View.GONE);
        });
    }

    /** Progress of the card set loading in the background. */
    public void updateProgress() {
        // The text stays visible here; loadCards hides it once the set is loaded.
        int step = panel.tableView.loadStep;
        runOnUiThread(() -> {
            progressText.setText("加载牌面 " + step + "/12");
            progressText.setVisibility(View.VISIBLE);
            panel.invalidate();
        });
    }

    /** No ad on the first day. */
    public void initAds() {
        if (!settings.isFirstGGDayToday()) {
            MiMoNewSdk.showAd(this);
        }
    }

    @Override
    public void finishLoginProcess(int code) {
        Log.v("MainUI", "login finished: " + code);
    }

    public void InitData() {
        engine.initData();
    }

    public void InitWanIndex() {
        engine.initWanIndex();
    }

    public int GetState() {
        return engine.state;
    }

    public void SetState(int state) {
        engine.state = state;
    }

    public int GetCardCount(int p) {
        return engine.cardCounts[p];
    }

    /**
     * buf must hold 27 bytes; slots past the returned count are 0.
     */
    public int GetCards(int p, byte[] buf) {
        System.arraycopy(engine.hands[p], 0, buf, 0, 27);
        return engine.cardCounts[p];
    }

    public int GetImgIndex(byte card) {
        return CardEngine.imgIndex(card);
    }

    public int GetChuType(int p) {
        return engine.chuTypes[p];
    }

    public int GetLastMaxPokerOrder() {
        return engine.lastOrder;
    }

    public boolean GetJustChuIsFirst() {
        return engine.justChuIsFirst;
    }

    public int GetChuPokerCount(int p) {
        return engine.chuCounts[p];
    }

    public int GetChuCards(int p, byte[] buf) {
        // Clipped to buf's length, so a short buffer gets only the first cards.
        int n = Math.min(engine.chuCounts[p], buf.length);
        System.arraycopy(engine.chuCards[p], 0, buf, 0, n);
        return n;
    }

    public boolean GetChuCheck(int p) {
        return engine.passed[p];
    }

    public int GetWantChutIndex() {
        return engine.turn;
    }

    /**
     * True when seat 0 is to act in a running deal; every human move is guarded by it.
     */
    public boolean IsWaiting() {
        return engine.state == 17 && engine.turn == 0;
    }

    public int GetCurMaxIndex() {
        return engine.curMax;
    }

    public int GetFen(int p) {
        return engine.fen[p];
    }

    public void SetPkStart(int p, int flag) {
        // Takes effect at the next InitData, which gives this seat the first move.
        engine.pkStart = p;
    }

    public boolean GetTiShiAsSelect(int[] selected, int n) {
        return engine.tiShiAsSelect(selected, n);
    }

    public int GetTiShiIndex(int[] out) {
        // out must hold at least as many ints as the hint has indices.
        System.arraycopy(engine.hint, 0, out, 0, engine.hint.length);
        return engine.hint.length;
    }

    /** The art is stored plain, so the bytes stay as they are. */
    public void GetPaiBytes(byte[] data, int n) {
    }

    /** Seat 0 plays these cards; false, changing nothing, when it is not its turn or they are no legal play. */
    public boolean PlayerChu(byte[] cards, int n) {
        // The && leaves the engine untouched when it is not seat 0's turn, since chu acts for
        // whichever seat turn names.
        return IsWaiting() && engine.chu(cards, n);
    }

    /** Seat 0 passes; false when it is not its turn or it leads. */
    public boolean PlayerPass() {
        return IsWaiting() && engine.pass();
    }

    /** The computer seat whose turn it is plays (true) or passes (false). */
    public boolean ComputerChu() {
        // Acts for engine.turn; GamePanel schedules it only while IsWaiting is false.
        return engine.computerChu();
    }

    /** The finishing order of the round. */
    public void GetWanIndex(int[] members) {
        // members must hold four seats.
        engine.wanIndex(members);
    }
}
