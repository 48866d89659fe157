/*
 * Copies the sound, hand, hint, card-set and background switches from GameSettings when built, and
 * reads each seat's voice from the default preferences. Seat announcements become GameSettings
 * clip calls, using the man's or woman's clip by the acting seat. currentIndex names that seat,
 * and backgroundStyle tells whether a game is shown, with -1 meaning the start screen. The save
 * methods write the switches back through GameSettings, and refreshCardView takes in a change made
 * on the settings screen.
 */
package com.lemon.play.shuangkou;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import agreement.GameSettings;

/**
 * What the table keeps of a game: the card set and background shown, the switches, and the voice
 * of each seat (true is the man's voice), which its announcements play through GameSettings.
 */
public class Game {
    public int backgroundStyle = -1;
    public int bgIndex;
    public int cardStyle;
    public int currentIndex = -1;
    public boolean soundEnabled;
    public boolean handEnabled;
    public boolean tipEnabled;
    public boolean selfFlag;
    public boolean rightFlag;
    public boolean friendFlag;
    public boolean leftFlag;
    final GameSettings settings;

    Game(GameSettings settings) {
        this.settings = settings;
        soundEnabled = settings.soundOn;
        handEnabled = settings.handOn;
        tipEnabled = settings.chupaiTips;
        cardStyle = settings.cardViewIndex;
        bgIndex = settings.backgroundIndex;
        // Needs MainUI.mainInstance to be set already, as onCreate does. A stored "1" selects the
        // woman's voice; when a key is absent, self and left default to the man's voice, right and
        // friend to the woman's.
        SharedPreferences voices = PreferenceManager.getDefaultSharedPreferences(MainUI.mainInstance);
        selfFlag = !"1".equals(voices.getString("self", "0"));
        rightFlag = !"1".equals(voices.getString("right", "1"));
        friendFlag = !"1".equals(voices.getString("firend", "1"));
        leftFlag = !"1".equals(voices.getString("left", "0"));
    }

    /**
     * Seat 1 uses the right voice, seat 2 the friend's, and any other value, including 3 and -1,
     * the left.
     */
    boolean remoteFlag() {
        return currentIndex == 1 ? rightFlag : currentIndex == 2 ? friendFlag : leftFlag;
    }

    void announce(boolean man, int n) {
        if (man) {
            settings.playMan(n);
        } else {
            settings.playWoman(n);
        }
    }

    void announceBeat(boolean man) {
        if (man) {
            settings.playManDani();
        } else {
            settings.playWomanDani();
        }
    }

    /** The triple call waits between its two clips, so it plays off the UI thread. */
    void announceTriple(boolean man, int n) {
        new Thread(() -> {
            if (man) {
                settings.playManTriple(n);
            } else {
                settings.playWomanTriple(n);
            }
        }).start();
    }

    void announcePass(int seat) {
        // Picks one of four pass clips, 1..4, at random.
        int n = 1 + (int) (Math.random() * 4);
        // Seat 0 always uses its own voice. Other seats need currentIndex set to them first, as
        // GamePanel's computer turn does.
        if (seat == 0 ? selfFlag : remoteFlag()) {
            settings.playManBuyao(n);
        } else {
            settings.playWomanBuyao(n);
        }
    }

    public void announceLocal(int n) {
        announce(selfFlag, n);
    }

    public void announceRemote(int n) {
        announce(remoteFlag(), n);
    }

    public void announceLocalCard(int n) {
        announceLocal(n);
    }

    public void announceRemoteCard(int n) {
        announceRemote(n);
    }

    public void announceLocalBeat() {
        announceBeat(selfFlag);
    }

    public void announceRemoteBeat() {
        announceBeat(remoteFlag());
    }

    public void announceLocalTriple(int n) {
        announceTriple(selfFlag, n);
    }

    public void announceRemoteTriple(int n) {
        announceTriple(remoteFlag(), n);
    }

    /** Plays effect n: 1 a new round, 7 a bomb, 8 a plane, 9 a win, 10 a loss. */
    public void setStatus(int n) {
        settings.playEffect(n);
    }

    public void resetRound(int n) {
        // With no acting seat, remote calls use the left voice until a seat is set.
        currentIndex = -1;
        setStatus(n);
    }

    public void initGame(int players) {
        cardStyle = settings.cardViewIndex;
        bgIndex = settings.backgroundIndex;
    }

    public void startGame() {
        backgroundStyle = bgIndex;
    }

    /**
     * Writes only sound and hand; card set, background and hint go through prepareSettings.
     */
    public void saveSettings() {
        settings.soundOn = soundEnabled;
        settings.handOn = handEnabled;
        settings.saveSoundAndHand();
    }

    public void prepareSettings() {
        settings.cardViewIndex = cardStyle;
        settings.backgroundIndex = bgIndex;
        settings.chupaiTips = tipEnabled;
        settings.savePreferences();
    }

    /**
     * Takes the card set and background stored by the settings screen once its change is stored,
     * and shows them on a running table.
     */
    public void refreshCardView() {
        // Runs on the UI thread through MainUI's handler, where views may be changed.
        MainUI.mainInstance.startHandler.post(() -> {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainUI.mainInstance);
            // Preferences keep these indices as strings. The current values serve as defaults, so
            // a missing key changes nothing, while a non-numeric string makes parseInt throw.
            settings.cardViewIndex = Integer.parseInt(prefs.getString("iViewCardIndex", "" + cardStyle));
            settings.backgroundIndex = Integer.parseInt(prefs.getString("iBgIndex", "" + bgIndex));
            // Compared before initGame copies the new index into cardStyle, which would hide the
            // change.
            boolean newCards = cardStyle != settings.cardViewIndex;
            initGame(0);
            // With backgroundStyle at -1 no game is shown, so only the stored indices are updated.
            if (backgroundStyle != -1 && backgroundStyle != bgIndex) {
                startGame();
                MainUI.mainInstance.panel.tableView.loadTableBackground();
                MainUI.mainInstance.panel.invalidate();
            }
            if (backgroundStyle != -1 && newCards) {
                MainUI.mainInstance.panel.loadCards(null);
            }
        });
    }
}
