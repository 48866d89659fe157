/*
 * Settles each finished round of a four-seat game. settleRound reads per-seat values from MainUI's
 * shared instance and picks an outcome from the members array, treating seats 0 and 2 as one side
 * and seats 1 and 3 as the other. It computes a base-score multiple and adds it to four running
 * totals kept in SharedPreferences under jifen, jifen1, jifen2 and jifen3. It then shows a dialog
 * that cannot be cancelled. Both dialog buttons reset the game through MainUI.mainInstance, so
 * that instance must exist before settleRound runs.
 */
package agreement;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.lemon.play.shuangkou.MainUI;

public class ScoreCounter {

    Context context;
    public int pendingScoreOne = 0;
    public int pendingScoreTwo = 0;
    /**
     * Refreshed from jifen after whichever branch of settleRound matches; it keeps its earlier
     * value when none does.
     */
    public int totalScore = 0;
    public int pendingScoreThree = 0;
	/**
	 * Reassigned by every read or write method from the file named by MainUI.prefsName; nothing
	 * caches it between calls.
	 */
	SharedPreferences prefs;
	public int doubleBaseScore = 6; //双扣底分
	public int singleBaseScore = 3; //单扣底分
	public int flatBaseScore = 1; //平扣底分
	public ScoreCounter(Context context) {		
		this.context = context;
	}
	/**
	 * Returns the jifen total, or 0 when it has never been written.
	 */
	public int getScore() {
		prefs = context.getSharedPreferences(MainUI.prefsName, Context.MODE_PRIVATE);
		return prefs.getInt("jifen", 0);
	}
	/**
	 * Runs from the dialog's neutral button. It clears settingsDirty, sets currentIndex to -1 and
	 * state 10, and resets the board. It then invalidates the panel so the cleared board is
	 * redrawn. Unlike the positive button, it leaves game status unchanged.
	 */
	public void restartGame() {
		MainUI.mainInstance.InitWanIndex();
		MainUI.settingsDirty = false;
	    MainUI.mainInstance.game.currentIndex = -1;
        MainUI.mainInstance.SetState(10);
		MainUI.mainInstance.panel.board.reset();
		MainUI.mainInstance.panel.invalidate();
	}
	/**
	 * Read-modify-write of jifen: a negative currentScore lowers the total, e.g. stored 10 plus -6
	 * gives 4. commit writes synchronously, so getScore right after sees the new value.
	 */
	public void addScore(int currentScore) {
		prefs = context.getSharedPreferences(MainUI.prefsName, Context.MODE_PRIVATE);
		int score = prefs.getInt("jifen", 0);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("jifen", score+currentScore);
		editor.commit();
	}
	/**
	 * Same read-modify-write on jifen1, which settleRound always moves in the opposite direction
	 * to jifen.
	 */
	public void addScoreSlot1(int currentScore) {
		prefs = context.getSharedPreferences(MainUI.prefsName, Context.MODE_PRIVATE);
		int score = prefs.getInt("jifen1", 0);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("jifen1", score+currentScore);
		editor.commit();
	}
	
	/**
	 * Same read-modify-write on jifen2, which settleRound always moves in the same direction as
	 * jifen.
	 */
	public void addScoreSlot2(int currentScore) {
		prefs = context.getSharedPreferences(MainUI.prefsName, Context.MODE_PRIVATE);
		int score = prefs.getInt("jifen2", 0);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("jifen2", score+currentScore);
		editor.commit();
	}
	/**
	 * Same read-modify-write on jifen3, which settleRound always moves in the same direction as
	 * jifen1.
	 */
	public void addScoreSlot3(int currentScore) {
		prefs = context.getSharedPreferences(MainUI.prefsName, Context.MODE_PRIVATE);
		int score = prefs.getInt("jifen3", 0);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("jifen3", score+currentScore);
		editor.commit();
	}
	// 积分系统，统计分数，弹出对话框
    public void settleRound(int[] members) {
		// The GetFen values for seats 0 to 3 are printed and used as multipliers. Seats 0 and 2
		// count in branches that credit that side, and seats 1 and 3 count in branches that credit
		// the other side.
		MainUI.mainInstance.initAds();
        int zhadan0 = MainUI.mainInstance.GetFen(0);
        int zhadan1 = MainUI.mainInstance.GetFen(1);
        int zhadan2 = MainUI.mainInstance.GetFen(2);
        int zhadan3 = MainUI.mainInstance.GetFen(3);
        System.out.println("zhadan0=="+zhadan0);
        System.out.println("zhadan1=="+zhadan1);
        System.out.println("zhadan2=="+zhadan2);
        System.out.println("zhadan3=="+zhadan3);
        // Stays empty when no branch below matches; the dialog then shows only the closing
        // question and no total changes.
        String singlesMessage = "";
		// The branches are separate ifs tested in order. Values 0 and 2 in members[0] and
		// members[1], in either order, give a double win to seats 0 and 2. Example: zhadan0=2 and
		// zhadan2=1 give 3*6=18, while a sum of 0 or less falls back to the base of 6.
		if (members[0] == 0 && members[1] == 2) {
			int b2 = (zhadan0 + zhadan2)>0 ? (zhadan0 + zhadan2)*doubleBaseScore : doubleBaseScore;
            // Status 9 follows every branch that credits seats 0 and 2, and status 10 follows
            // every branch that credits seats 1 and 3.
            MainUI.mainInstance.game.setStatus(9);
			singlesMessage = "玩家双扣"+"\n";
			singlesMessage += "玩家积分 "+b2+"分"+"\n";
			singlesMessage += "下家积分 "+(-b2)+"分"+"\n";
			singlesMessage += "对家积分 "+b2+"分"+"\n";
			singlesMessage += "上家积分 "+(-b2)+"分"+"\n";
            // Four equal moves: jifen and jifen2 gain b2 while jifen1 and jifen3 lose it. They
            // follow the order of the four message lines, so each settlement changes the sum of
            // the totals by zero.
            addScore(b2);
            addScoreSlot2(b2);
            addScoreSlot1(-b2);
            addScoreSlot3(-b2);
			totalScore = getScore();
		}
		if (members[0] == 2 && members[1] == 0) {
			int b2 = (zhadan0 + zhadan2)>0 ? (zhadan0 + zhadan2)*doubleBaseScore : doubleBaseScore;
            MainUI.mainInstance.game.setStatus(9);
			singlesMessage = "玩家双扣"+"\n";
			singlesMessage += "玩家积分 "+b2+"分"+"\n";
			singlesMessage += "下家积分 "+(-b2)+"分"+"\n";
			singlesMessage += "对家积分 "+b2+"分"+"\n";
			singlesMessage += "上家积分 "+(-b2)+"分"+"\n";
            addScore(b2);
            addScoreSlot2(b2);
            addScoreSlot1(-b2);
            addScoreSlot3(-b2);
			totalScore = getScore();
		}
		// Values 0 and 2 in members[0] and members[2] give a single win to that side, e.g. a
		// multiplier sum of 3 gives 3*3=9.
		if (members[0] == 0 && members[2] == 2) {
			int b1 = (zhadan0 + zhadan2)>0 ? (zhadan0 + zhadan2)*singleBaseScore : singleBaseScore;
            MainUI.mainInstance.game.setStatus(9);
            // Single and flat outcomes pass members[0] to SetPkStart with 1 and 0 respectively;
            // double outcomes make no call.
            MainUI.mainInstance.SetPkStart(members[0], 1);
			singlesMessage = "玩家单扣"+"\n";
			singlesMessage += "玩家积分 "+b1+"分"+"\n";
			singlesMessage += "下家积分 "+(-b1)+"分"+"\n";
			singlesMessage += "对家积分 "+b1+"分"+"\n";
			singlesMessage += "上家积分 "+(-b1)+"分"+"\n";
            addScore(b1);
            addScoreSlot2(b1);
            addScoreSlot1(-b1);
            addScoreSlot3(-b1);
			totalScore = getScore();
		}
		if (members[0] == 2 && members[2] == 0) {
			int b1 = (zhadan0 + zhadan2)>0 ? (zhadan0 + zhadan2)*singleBaseScore : singleBaseScore;
            MainUI.mainInstance.game.setStatus(9);
            MainUI.mainInstance.SetPkStart(members[0], 1);
			singlesMessage = "玩家单扣"+"\n";
			singlesMessage += "玩家积分 "+b1+"分"+"\n";
			singlesMessage += "下家积分 "+(-b1)+"分"+"\n";
			singlesMessage += "对家积分 "+b1+"分"+"\n";
			singlesMessage += "上家积分 "+(-b1)+"分"+"\n";
            addScore(b1);
            addScoreSlot2(b1);
            addScoreSlot1(-b1);
            addScoreSlot3(-b1);
			totalScore = getScore();
		}
		// Seats 0 and 2 in members[1] and members[2] credit the other side, seats 1 and 3, with a
		// flat win. The multiplier is zhadan1+zhadan3 times 1, so a sum of 0 still gives 1.
		if (members[1] == 0 && members[2] == 2) {
			int b = (zhadan1 + zhadan3)>0 ? (zhadan1 + zhadan3)*flatBaseScore : flatBaseScore;
            MainUI.mainInstance.game.setStatus(10);
            MainUI.mainInstance.SetPkStart(members[0], 0);
			singlesMessage = "电脑平扣"+"\n";
			singlesMessage += "玩家积分 "+(-b)+"分"+"\n";
			singlesMessage += "下家积分 "+b+"分"+"\n";
			singlesMessage += "对家积分 "+(-b)+"分"+"\n";
			singlesMessage += "上家积分 "+b+"分"+"\n";
            addScore(-b);
            addScoreSlot2(-b);
            addScoreSlot1(b);
            addScoreSlot3(b);
			totalScore = getScore();
		}
		if (members[1] == 2 && members[2] == 0) {
			int b = (zhadan1 + zhadan3)>0 ? (zhadan1 + zhadan3)*flatBaseScore : flatBaseScore;
            MainUI.mainInstance.game.setStatus(10);
            MainUI.mainInstance.SetPkStart(members[0], 0);
			singlesMessage = "电脑平扣"+"\n";
			singlesMessage += "玩家积分 "+(-b)+"分"+"\n";
			singlesMessage += "下家积分 "+b+"分"+"\n";
			singlesMessage += "对家积分 "+(-b)+"分"+"\n";
			singlesMessage += "上家积分 "+b+"分"+"\n";
					addScore(-b);
					addScoreSlot2(-b);
					addScoreSlot1(b);
					addScoreSlot3(b);
			totalScore = getScore();
		}
		// Mirror of the double case for seats 1 and 3: the multiplier comes from zhadan1+zhadan3
		// times 6, and every total moves with reversed sign.
		if (members[0] == 1 && members[1] == 3) {
			int b3 = (zhadan1 + zhadan3)>0 ? (zhadan1 + zhadan3)*doubleBaseScore : doubleBaseScore;
            MainUI.mainInstance.game.setStatus(10);
			singlesMessage = "电脑双扣"+"\n";
			singlesMessage += "玩家积分 "+(-b3)+"分"+"\n";
			singlesMessage += "下家积分 "+b3+"分"+"\n";
			singlesMessage += "对家积分 "+(-b3)+"分"+"\n";
            singlesMessage += "上家积分 "+b3+"分"+"\n";
			addScore(-b3);
			addScoreSlot2(-b3);
			addScoreSlot1(b3);
			addScoreSlot3(b3);
			totalScore = getScore();
		}
		if (members[0] == 3 && members[1] == 1) {
           int b3 = (zhadan1 + zhadan3) > 0 ? (zhadan1 + zhadan3) * doubleBaseScore : doubleBaseScore;
            MainUI.mainInstance.game.setStatus(10);
            singlesMessage = "电脑双扣" + "\n";
            singlesMessage += "玩家积分 " + (-b3) + "分" + "\n";
            singlesMessage += "下家积分 " + b3 + "分" + "\n";
            singlesMessage += "对家积分 " + (-b3) + "分" + "\n";
            singlesMessage += "上家积分 " + b3 + "分" + "\n";
			addScore(-b3);
			addScoreSlot2(-b3);
			addScoreSlot1(b3);
			addScoreSlot3(b3);
			totalScore = getScore();
        }
		// Single win for seats 1 and 3, e.g. zhadan1+zhadan3 of 2 gives 2*3=6.
		if (members[0] == 1 && members[2] == 3) {
			int b2 = (zhadan1 + zhadan3)>0 ? (zhadan1 + zhadan3)*singleBaseScore : singleBaseScore;
            MainUI.mainInstance.game.setStatus(10);
            MainUI.mainInstance.SetPkStart(members[0], 1);
			singlesMessage = "电脑单扣"+"\n";
			singlesMessage += "玩家积分 "+(-b2)+"分"+"\n";
			singlesMessage += "下家积分 "+b2+"分"+"\n";
			singlesMessage += "对家积分 "+(-b2)+"分"+"\n";
            singlesMessage += "上家积分 "+b2+"分"+"\n";
            addScore(-b2);
            addScoreSlot2(-b2);
            addScoreSlot1(b2);
            addScoreSlot3(b2);
			totalScore = getScore();
        }
		if (members[0] == 3 && members[2] == 1) {
			int b2 = (zhadan1 + zhadan3)>0 ? (zhadan1 + zhadan3)*singleBaseScore : singleBaseScore;
			MainUI.mainInstance.game.setStatus(10);
			MainUI.mainInstance.SetPkStart(members[0], 1);
			singlesMessage = "电脑单扣"+"\n";
			singlesMessage += "玩家积分 "+(-b2)+"分"+"\n";
			singlesMessage += "下家积分 "+b2+"分"+"\n";
			singlesMessage += "对家积分 "+(-b2)+"分"+"\n";
			singlesMessage += "上家积分 "+b2+"分"+"\n";
			addScore(-b2);
			addScoreSlot2(-b2);
			addScoreSlot1(b2);
			addScoreSlot3(b2);
			totalScore = getScore();
		}
		// Seats 1 and 3 in members[1] and members[2] credit seats 0 and 2 with a flat win, using
		// zhadan0+zhadan2 as the multiplier.
		if (members[1] == 1 && members[2] == 3) {
            MainUI.mainInstance.game.setStatus(9);
            MainUI.mainInstance.SetPkStart(members[0], 0);
			int b3 = (zhadan0 + zhadan2)>0 ? (zhadan0 + zhadan2)*flatBaseScore : flatBaseScore;
			singlesMessage = "玩家平扣"+"\n";
			singlesMessage += "玩家积分 "+b3+"分"+"\n";
			singlesMessage += "下家积分 "+(-b3)+"分"+"\n";
			singlesMessage += "对家积分 "+b3+"分"+"\n";
			singlesMessage += "上家积分 "+(-b3)+"分"+"\n";
			addScore(b3);
			addScoreSlot2(b3);
			addScoreSlot1(-b3);
			addScoreSlot3(-b3);
			totalScore = getScore();
        }
		if (members[1] == 3 && members[2] == 1) {
			int b3 = (zhadan0 + zhadan2)>0 ? (zhadan0 + zhadan2)*flatBaseScore : flatBaseScore;
			MainUI.mainInstance.game.setStatus(9);
			MainUI.mainInstance.SetPkStart(members[0], 0);
			singlesMessage = "玩家平扣" + "\n";
			singlesMessage += "玩家积分 " + b3 + "分" + "\n";
			singlesMessage += "下家积分 " + (-b3) + "分" + "\n";
			singlesMessage += "对家积分 " + b3 + "分" + "\n";
			singlesMessage += "上家积分 " + (-b3) + "分" + "\n";
			addScore(b3);
			addScoreSlot2(b3);
			addScoreSlot1(-b3);
			addScoreSlot3(-b3);
			totalScore = getScore();
		}
		// Back presses and outside touches cannot dismiss the dialog, so the user must choose one
		// of the two buttons, and either one resets the game.
		new AlertDialog.Builder(MainUI.mainInstance)
				.setTitle("友情提示").setCancelable(false)
		.setMessage(singlesMessage+"再来一局？")
		.setPositiveButton("再来一局", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				// Starts the next round: status 1 and state 10 are set first, then the panel is
				// asked to restart with restartDelayed(500).
				MainUI.mainInstance.InitWanIndex();
				MainUI.mainInstance.game.setStatus(1);
				MainUI.mainInstance.SetState(10);
				MainUI.mainInstance.panel.restartDelayed(500);

			}
		})
		.setNeutralButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				// The neutral button resets through restartGame instead, which does not set status
				// 1.
				restartGame();

			}
		})
		.show();
    }
}
