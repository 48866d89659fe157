/*
 * Holds the game's stored settings, its sound clips and the first-run consent dialog. Everything
 * goes through the MainUI.mainInstance activity and its named preferences file. loadSettings reads
 * the stored values and fills in first-run defaults from the screen height. While the "ysxy" flag
 * is false it then shows the consent dialog with this object as listener, so link taps, agreeing
 * and refusing all come back to the callbacks below. loadSounds must run before any play method,
 * because it creates the pools and the key-to-sample maps those methods read.
 */
package agreement;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lemon.play.shuangkou.MMUApplication;
import com.lemon.play.shuangkou.MainUI;
import com.lemon.play.shuangkou.R;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;

import callback.AgreementListener;
import permissiondialog.RuleICPActivity;

public class GameSettings implements AgreementListener {

    public TextView firstTextView;
    public TextView secondTextView;
    public TextView thirdTextView;
    public Button dialogButton;
    /**
     * Built by showAgreementDialog and cancelled by onAgree and onDisagree, so those callbacks
     * expect the dialog to exist; while the field is still null, calling cancel throws
     * NullPointerException.
     */
    public Dialog dialog;
    public LinearLayout primaryButtons;
    public CheckBox agreeCheckBox;
    public LinearLayout checkboxLayout;

    final int playerCount = 7;
    /**
     * Read from the "SoundOpened" int in loadSettings, with 1 as the default, and written back by
     * savePreferences.
     */
    public int soundOpened;
    final boolean enabled = true;
    public boolean chupaiTips = false;
    /**
     * A stored value of -1 marks a first run, and loadSettings then picks 0, 1 or 2 from the
     * screen height.
     */
    public int cardViewIndex;
    public int backgroundIndex;

    final int kindOne = 1;
    final int kindTwo = 2;
    final int kindThree = 3;
    final int kindFour = 4;

    public SoundPool effectPool;
    /**
     * Maps keys 1 to 10 to the sample IDs returned by effectPool.load; playEffect does not read
     * this map.
     */
    private HashMap<Integer, Integer> effectSoundIds;

    public SoundPool manPool;
    public SoundPool womanPool;

    public SoundPool manBuyaoPool;
    public SoundPool womanBuyaoPool;

    public SoundPool manDaniPool;
    public SoundPool womanDaniPool;

    /**
     * Keys 1 to 15 hold the numbered single clips, 16 to 28 the dui clips and 29 to 34 six named
     * clips; womanSoundIds uses the same layout.
     */
    private HashMap<Integer, Integer> manSoundIds;
    private HashMap<Integer, Integer> womanSoundIds;
    /**
     * The buyao maps use keys 1 to 4 and the dani maps keys 1 to 3, matching the numbered asset
     * files.
     */
    private HashMap<Integer, Integer> manBuyaoIds;
    private HashMap<Integer, Integer> womanBuyaoIds;
    private HashMap<Integer, Integer> manDaniIds;
    private HashMap<Integer, Integer> womanDaniIds;
    /**
     * Each step of loadSounds raises this before calling MainUI.updateLoadProgress, so the UI
     * reads the current count.
     */
    public int loadProgress = 0;

    public int countdown = 10;

    /**
     * Copied from the stored "ysxy" flag by loadSettings; no other method in this class assigns
     * it, so it stays false after onAgree until loadSettings runs again.
     */
    public boolean agreed = false;
    /**
     * showAgreementDialog makes links from the brackets: the first 《…》 title opens the user rules,
     * and the stretch from the second 《 to the last 》 opens the privacy rules.
     */
    public String agreementText = "欢迎使用单机双扣游戏，本游戏适用于18+年龄使用，如果您已满18+，请您仔细查看\n" +
            "•此游戏采取单机AI模式，严禁任何形式赌博或辅助赌博等违法行为\n" +
            "•《用户协议》和《隐私政策》帮助您了解我们收集、使用、存储个人信息的情况，以及您所享有的相关权利。\n" +
            "\n" +
            "•为了向您提供游戏数据文件生成存储、用户登录功能服务，我们需要使用您的一些存储权限，获取设备信息权限及信息。\n" +
            "\n" +
            "•我们会采用业界领先的安全技术保护好您的个人信息。\n" +
            "\n" +
            "您可以通过阅读完整版用户隐私政策，了解个人信息类型与用途的对应关系等更加详尽的个人信息处理规则。\n" +
            "\n" +
            "如您同意，请点击“同意”开始接受我们的服务。";
    public String pendingText = "";

    /**
     * Set by setOption; optionZero starts true and the other three start false.
     */
    public boolean optionZero = true;
    public boolean optionThree = false;
    public boolean optionOne = false;
    public boolean optionTwo = false;
    /**
     * Gates playEffect and is saved under "shengyin"; the voice play methods check only
     * canPlaySound.
     */
    public boolean soundOn = true;
    public boolean handOn = true;

    /**
     * Changes only the field; saveSoundAndHand or savePreferences must run for the choice to
     * survive a restart.
     */
    public void setSoundOn(boolean soundOn){
        this.soundOn = soundOn;
    }

    /**
     * Builds and shows the consent dialog. isAgreed decides whether back or an outside touch can
     * close it, and which row shows: the button row when true, the checkbox row when false. The
     * listener receives link taps and the agree and refuse choices.
     */
    public void showAgreementDialog(boolean isAgreed,
                                    final Context context,
                                    final String dialogTitle,
                                    String dialogText,
                                    int linkColor,
                                    AgreementListener listener) {
        dialog = new Dialog(context, R.style.AgreementDialog);
        // With isAgreed false, the user cannot close the dialog without choosing, because both
        // outside touch and back are disabled.
        dialog.setCanceledOnTouchOutside(isAgreed);
        // 设置Content前设定
        dialog.setCancelable(isAgreed);
        dialog.setContentView(R.layout.agreement_dialog);

        DisplayMetrics dm = MainUI.mainInstance.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Example: a 1080 by 1920 screen gives a 756 by 1344 window; the int cast drops any
        // fraction.
        lp.width = (int) (width * 0.7);//设置宽度
        lp.height = (int) (height * 0.7);//设置高度
        dialogWindow.setAttributes(lp);

        dialog.show();

        // 设置 按钮
        TextView tvAllow = dialog.findViewById(R.id.agree);
        TextView tvDeny = dialog.findViewById(R.id.deny);
        TextView title = dialog.findViewById(R.id.title);
        TextView content = dialog.findViewById(R.id.content);
        title.setText(dialogTitle);

        primaryButtons = dialog.findViewById(R.id.button_row);
        checkboxLayout = dialog.findViewById(R.id.checkbox_row);
        agreeCheckBox = dialog.findViewById(R.id.checkbox);
        // already agreed: show the buttons, otherwise show the checkbox
        if (isAgreed) {
            primaryButtons.setVisibility(View.VISIBLE);
            checkboxLayout.setVisibility(View.GONE);
        } else {
            primaryButtons.setVisibility(View.GONE);
            checkboxLayout.setVisibility(View.VISIBLE);
        }

        // dialogText needs a 《 and a 》; if either is missing, a start index is -1 or the end is 0,
        // and setSpan throws. The +1 makes the first link include its closing 》.
        int firstLinkStart = dialogText.indexOf("《");
        int firstLinkEnd = dialogText.indexOf("》") + 1;
        // Searching from firstLinkStart + 1 skips the first 《; a result of -1 means there is only
        // one link, and the privacy span is skipped.
        int secondLinkStart = dialogText.indexOf("《", firstLinkStart + 1);
        SpannableStringBuilder style = new SpannableStringBuilder();
        style.append(dialogText);
        style.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (listener != null) {
                    listener.onUserRulesClick();
                }
            }
        }, firstLinkStart, firstLinkEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Each span is followed by another setText so the view shows the latest set of spans.
        content.setText(style);
        style.setSpan(new ForegroundColorSpan(context.getResources().getColor(linkColor)),
                firstLinkStart, firstLinkEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod, the TextView does not pass taps on to a ClickableSpan.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        content.setText(style);

        // The second span ends at the last 》 in the text, so any further 《…》 pairs become part of
        // this one link.
        if (secondLinkStart != -1) {
            style.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (listener != null) {
                        listener.onPrivacyRulesClick();
                    }
                }
            }, secondLinkStart, dialogText.lastIndexOf("》") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            content.setText(style);
            style.setSpan(new ForegroundColorSpan(context.getResources().getColor(linkColor)),
                    secondLinkStart, dialogText.lastIndexOf("》") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            content.setMovementMethod(LinkMovementMethod.getInstance());
            content.setText(style);
        }
        // Dismisses the dialog before the callback runs; onAgree then cancels the same dialog
        // again.
        tvAllow.setOnClickListener(new View.OnClickListener() {//确定按钮
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onAgree();
                }
            }
        });
        // Refusing goes to onDisagree, which in this class ends the process.
        tvDeny.setOnClickListener(new View.OnClickListener() {//取消按钮点击事件
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onDisagree();
                }
            }
        });
        // Checking or unchecking the box both close the dialog. Checking it agrees, as the agree
        // button does; unchecking stores "ysxy" and "ysxyQX" as false.
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // The box is visible only when isAgreed was false. Checking it writes "ysxy" and then
            // calls onAgree, which writes the same flag again.
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SharedPreferences sharedPreferences = MainUI.mainInstance.getSharedPreferences(MainUI.prefsName, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean("ysxy", true);
                    editor.commit();
                    dialog.cancel();
                    if (listener != null) {
                        listener.onAgree();
                    }
                } else {
                    SharedPreferences sharedPreferences = MainUI.mainInstance.getSharedPreferences(MainUI.prefsName, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean("ysxy", false);
                    editor.putBoolean("ysxyQX",false);
                    editor.commit();
                    dialog.cancel();
                }
            }
        });

    }

    /**
     * 同意协议后的回调
     */
    @Override
    public void onAgree() {
        // Stores consent first, so the next loadSettings finds "ysxy" true and skips the dialog.
        SharedPreferences sharedPreferences = MainUI.mainInstance.getSharedPreferences(MainUI.prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("ysxy", true);
        editor.commit();
        dialog.cancel();

        // Runs the application's onCreate again from here, after consent is stored.
        MMUApplication.getInstance().onCreate();

        // onUserAgreed is called before miLogin, so MiCommplatform has the consent before login
        // starts; MainUI serves as both the activity and the login callback.
        MiCommplatform.getInstance().onUserAgreed(MainUI.mainInstance);
        MiCommplatform.getInstance().miLogin(MainUI.mainInstance, MainUI.mainInstance);
    }

    /**
     * 不同意协议后的回调
     */
    @Override
    public void onDisagree() {
        // Stores false so the dialog returns on the next launch, then finishes the activity and
        // kills the process, so the game cannot go on without consent.
        SharedPreferences sharedPreferences = MainUI.mainInstance.getSharedPreferences(MainUI.prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("ysxy", false);
        editor.commit();
        dialog.cancel();
        MainUI.mainInstance.finish();
        android.os.Process.killProcess(android.os.Process.myPid());

    }

    /**
     * 点击用户协议时的回调
     */
    @Override
    public void onUserRulesClick() {

        // privateRule false marks this as the user-rules page, and the url extra names the page
        // RuleICPActivity is given.
        Intent intent = new Intent(MainUI.mainInstance, RuleICPActivity.class);
        intent.putExtra("privateRule", false);
        intent.putExtra("url", "http://www.game.example/update/Protocolm/muserRules.html");
        MainUI.mainInstance.startActivity(intent);
    }

    /**
     * 点击隐私条款时的回调
     */
    @Override
    public void onPrivacyRulesClick() {

        // Same as onUserRulesClick, but privateRule is true and the url extra names the privacy
        // page.
        Intent intent = new Intent(MainUI.mainInstance, RuleICPActivity.class);
        intent.putExtra("privateRule", true);
        intent.putExtra("url", "http://www.game.example/update/Protocolm/privateRuleshuangkou.html");
        MainUI.mainInstance.startActivity(intent);

    }


    /**
     * Flag 64 is PackageManager.GET_SIGNATURES. The first signing certificate is stored in
     * MainUI.m_playid, and an alert whose button does nothing is built into MainUI.m_dialog
     * without being shown here. A NameNotFoundException is logged and leaves m_dialog unchanged.
     */
    public void checkSignature(int keyInt){
        try {
            MainUI.mainInstance.m_playid=MainUI.mainInstance.getPackageManager().getPackageInfo(MainUI.mainInstance.getPackageName(),64).signatures[0];
            MainUI.mainInstance.m_dialog = new AlertDialog.Builder(MainUI.mainInstance).setTitle("严重警告").setNegativeButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            }).setMessage("Error！").create();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Has the same side effect as isFirstDayToday: the first call ever stores today's date.
     */
    public boolean isNotFirstDay() {
        return !isFirstDayToday();
    }

    /**
     * A stored year of 0 means no date has been saved yet, so the first call stores today and
     * returns true. After that it returns true only while the calendar date equals the stored one,
     * so from the next day on it always returns false.
     */
    public boolean isFirstDayToday() {
        SharedPreferences sharedPreferences = MainUI.mainInstance.getSharedPreferences(MainUI.prefsName, Context.MODE_PRIVATE);
        int firstYear = sharedPreferences.getInt("FirstYear", 0);
        if (firstYear == 0) {
            saveFirstDay();
            return true;
        } else {
            firstYear = sharedPreferences.getInt("FirstYear", 0);
            int firstMonth = sharedPreferences.getInt("FirstMonth", 0);
            int firstDay = sharedPreferences.getInt("FirstDay", 0);

            Calendar c = Calendar.getInstance();
            int iNowYear = c.get(Calendar.YEAR);
            // Calendar.MONTH counts from 0, so the +1 matches the one-based month that
            // saveFirstDay stores.
            int iNowMonth = c.get(Calendar.MONTH) + 1;
            int iNowDay = c.get(Calendar.DATE);

            Log.v("onCreate", "datecompare:" + firstYear + "," + iNowYear + ","
                    + firstMonth + "," + iNowMonth + "," + firstDay + ","
                    + iNowDay);
            return (firstYear == iNowYear && firstMonth == iNowMonth && firstDay == iNowDay);
        }
    }

    /**
     * Same logic as isFirstDayToday but on the separate FirstGG keys, so the two first days are
     * tracked on their own.
     */
    public boolean isFirstGGDayToday() {
        SharedPreferences sharedPreferences = MainUI.mainInstance.getSharedPreferences(MainUI.prefsName, Context.MODE_PRIVATE);
        int firstYear = sharedPreferences.getInt("FirstGGYear", 0);
        if (firstYear == 0) {
            saveFirstGGDay();
            return true;
        } else {
            firstYear = sharedPreferences.getInt("FirstGGYear", 0);
            int firstMonth = sharedPreferences.getInt("FirstGGMonth", 0);
            int firstDay = sharedPreferences.getInt("FirstGGDay", 0);

            Calendar c = Calendar.getInstance();
            int iNowYear = c.get(Calendar.YEAR);
            int iNowMonth = c.get(Calendar.MONTH) + 1;
            int iNowDay = c.get(Calendar.DATE);

            Log.v("onCreate", "datecompare:" + firstYear + "," + iNowYear + ","
                    + firstMonth + "," + iNowMonth + "," + firstDay + ","
                    + iNowDay);
            return (firstYear == iNowYear && firstMonth == iNowMonth && firstDay == iNowDay);
        }
    }

    /**
     * Loads every clip into its pool and steps loadProgress so the UI can show progress. A full
     * run with no IOException raises it to 10.
     */
    public void loadSounds() {
        // Starting again at 0 lets a repeat call report progress from the beginning; every call
        // also replaces all pools and maps.
        loadProgress = 0;
        // The arguments are up to 4 streams at once on the music stream. The last
        // value is the quality argument.
        effectPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
        effectSoundIds = new HashMap<>();
        // SoundPool.load returns a sample ID at once while decoding continues in the background,
        // so a play started right after loading may find the clip not ready.
        effectSoundIds.put(1, effectPool.load(MainUI.mainInstance, R.raw.effect1, 1));
        effectSoundIds.put(2, effectPool.load(MainUI.mainInstance, R.raw.effect2, 1));
        effectSoundIds.put(3, effectPool.load(MainUI.mainInstance, R.raw.effect3, 1));
        effectSoundIds.put(4, effectPool.load(MainUI.mainInstance, R.raw.effect4, 1));
        effectSoundIds.put(5, effectPool.load(MainUI.mainInstance, R.raw.effect5, 1));
        effectSoundIds.put(6, effectPool.load(MainUI.mainInstance, R.raw.effect6, 1));
        loadProgress++;
        MainUI.mainInstance.updateLoadProgress();
        // An IOException ends only the rest of this block; the later blocks still run.
        try {
            effectSoundIds.put(7, effectPool.load(MainUI.mainInstance.getAssets().openFd("xiaoguo/zhadan.ogg"), 1));
            effectSoundIds.put(8, effectPool.load(MainUI.mainInstance.getAssets().openFd("xiaoguo/plane.ogg"), 1));
            effectSoundIds.put(9, effectPool.load(MainUI.mainInstance.getAssets().openFd("xiaoguo/win.ogg"), 1));
            effectSoundIds.put(10, effectPool.load(MainUI.mainInstance.getAssets().openFd("xiaoguo/lose.ogg"), 1));
        } catch (IOException e) {
            e.printStackTrace();
        }
        manPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
        womanPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
        manBuyaoPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
        womanBuyaoPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
        manDaniPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
        womanDaniPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
        loadProgress++;
        MainUI.mainInstance.updateLoadProgress();
        manSoundIds = new HashMap<>();
        womanSoundIds = new HashMap<>();
        manBuyaoIds = new HashMap<>();
        womanBuyaoIds = new HashMap<>();
        manDaniIds = new HashMap<>();
        womanDaniIds = new HashMap<>();
        loadProgress++;
        MainUI.mainInstance.updateLoadProgress();
        // Each voice set has its own try block, so a missing buyao file does not stop the dani or
        // card clips from loading.
        try {
            manBuyaoIds.put(1, manBuyaoPool.load(MainUI.mainInstance.getAssets().openFd("man/buyao1.wav"), 1));
            manBuyaoIds.put(2, manBuyaoPool.load(MainUI.mainInstance.getAssets().openFd("man/buyao2.wav"), 1));
            manBuyaoIds.put(3, manBuyaoPool.load(MainUI.mainInstance.getAssets().openFd("man/buyao3.wav"), 1));
            manBuyaoIds.put(4, manBuyaoPool.load(MainUI.mainInstance.getAssets().openFd("man/buyao4.wav"), 1));
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            womanBuyaoIds.put(1, womanBuyaoPool.load(MainUI.mainInstance.getAssets().openFd("woman/buyao1.wav"), 1));
            womanBuyaoIds.put(2, womanBuyaoPool.load(MainUI.mainInstance.getAssets().openFd("woman/buyao2.wav"), 1));
            womanBuyaoIds.put(3, womanBuyaoPool.load(MainUI.mainInstance.getAssets().openFd("woman/buyao3.wav"), 1));
            womanBuyaoIds.put(4, womanBuyaoPool.load(MainUI.mainInstance.getAssets().openFd("woman/buyao4.wav"), 1));
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            manDaniIds.put(1, manDaniPool.load(MainUI.mainInstance.getAssets().openFd("man/dani1.wav"), 1));
            manDaniIds.put(2, manDaniPool.load(MainUI.mainInstance.getAssets().openFd("man/dani2.wav"), 1));
            manDaniIds.put(3, manDaniPool.load(MainUI.mainInstance.getAssets().openFd("man/dani3.wav"), 1));
        } catch (IOException e) {
            e.printStackTrace();
        }
        loadProgress++;
        MainUI.mainInstance.updateLoadProgress();
        try {
            womanDaniIds.put(1, womanDaniPool.load(MainUI.mainInstance.getAssets().openFd("woman/dani1.wav"), 1));
            womanDaniIds.put(2, womanDaniPool.load(MainUI.mainInstance.getAssets().openFd("woman/dani2.wav"), 1));
            womanDaniIds.put(3, womanDaniPool.load(MainUI.mainInstance.getAssets().openFd("woman/dani3.wav"), 1));
        } catch (IOException e) {
            e.printStackTrace();
        }
        loadProgress++;
        MainUI.mainInstance.updateLoadProgress();
        // An IOException here skips the remaining clips and progress steps of this block, so
        // loadProgress ends below 10.
        try {
            // 1-15: single cards, 16-28: pairs
            for (int i = 1; i <= 15; i++) {
                manSoundIds.put(i, manPool.load(MainUI.mainInstance.getAssets().openFd("man/" + i + ".wav"), 1));
            }
            loadProgress++;
            MainUI.mainInstance.updateLoadProgress();
            // i + 15 stores dui1 under key 16 and dui13 under key 28, right after the fifteen
            // single clips.
            for (int i = 1; i <= 13; i++) {
                manSoundIds.put(i + 15, manPool.load(MainUI.mainInstance.getAssets().openFd("man/dui" + i + ".wav"), 1));
            }
            loadProgress++;
            MainUI.mainInstance.updateLoadProgress();
            // Key 29 is the clip that playManTriple and playWomanTriple play first.
            manSoundIds.put(29, manPool.load(MainUI.mainInstance.getAssets().openFd("man/sange.wav"), 1));
            manSoundIds.put(30, manPool.load(MainUI.mainInstance.getAssets().openFd("man/shunzi.wav"), 1));
            manSoundIds.put(31, manPool.load(MainUI.mainInstance.getAssets().openFd("man/liandui.wav"), 1));
            manSoundIds.put(32, manPool.load(MainUI.mainInstance.getAssets().openFd("man/zhadan.wav"), 1));
            manSoundIds.put(33, manPool.load(MainUI.mainInstance.getAssets().openFd("man/wangzha.wav"), 1));
            manSoundIds.put(34, manPool.load(MainUI.mainInstance.getAssets().openFd("man/feiji.wav"), 1));
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            for (int i = 1; i <= 15; i++) {
                womanSoundIds.put(i, womanPool.load(MainUI.mainInstance.getAssets().openFd("woman/" + i + ".wav"), 1));
            }
            loadProgress++;
            MainUI.mainInstance.updateLoadProgress();
            for (int i = 1; i <= 13; i++) {
                womanSoundIds.put(i + 15, womanPool.load(MainUI.mainInstance.getAssets().openFd("woman/dui" + i + ".wav"), 1));
            }
            loadProgress++;
            MainUI.mainInstance.updateLoadProgress();
            womanSoundIds.put(29, womanPool.load(MainUI.mainInstance.getAssets().openFd("woman/sange.wav"), 1));
            womanSoundIds.put(30, womanPool.load(MainUI.mainInstance.getAssets().openFd("woman/shunzi.wav"), 1));
            womanSoundIds.put(31, womanPool.load(MainUI.mainInstance.getAssets().openFd("woman/liandui.wav"), 1));
            womanSoundIds.put(32, womanPool.load(MainUI.mainInstance.getAssets().openFd("woman/zhadan.wav"), 1));
            womanSoundIds.put(33, womanPool.load(MainUI.mainInstance.getAssets().openFd("woman/wangzha.wav"), 1));
            // This step comes before the last clip, so the woman set reports done one load early.
            loadProgress++;
            MainUI.mainInstance.updateLoadProgress();
            womanSoundIds.put(34, womanPool.load(MainUI.mainInstance.getAssets().openFd("woman/feiji.wav"), 1));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * soundId goes straight to SoundPool.play as a sample ID, not through effectSoundIds, so
     * callers must pass an ID that load returned. Both the settings flag and canPlaySound must be
     * true.
     */
    public void playEffect(int soundId) {
        if (MainUI.mainInstance.settings.soundOn && MainUI.mainInstance.canPlaySound()) {
            effectPool.play(soundId, 1.0F, 1.0F, 0, 0, 1.0F);
        }
    }

    /**
     * Plays clip 29, blocks the calling thread for 500 ms, then plays clip index. An interrupt
     * during the wait is logged and the second clip plays at once. index must be a loaded key, or
     * unboxing the null from get throws NullPointerException.
     */
    public void playManTriple(int index) {
        if (MainUI.mainInstance.canPlaySound()) {
            manPool.play(manSoundIds.get(29), 1.0F, 1.0F, 0, 0, 1.0F);
            try {
                Thread.sleep(500L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            manPool.play(manSoundIds.get(index), 1.0F, 1.0F, 0, 0, 1.0F);
        }
    }

    /**
     * Same sequence as playManTriple, using the woman pool and map.
     */
    public void playWomanTriple(int index) {
        if (MainUI.mainInstance.canPlaySound()) {
            womanPool.play(womanSoundIds.get(29), 1.0F, 1.0F, 0, 0, 1.0F);
            try {
                Thread.sleep(500L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            womanPool.play(womanSoundIds.get(index), 1.0F, 1.0F, 0, 0, 1.0F);
        }
    }

    /**
     * Plays the same two-clip sequence as playManTriple, including the 500 ms block.
     */
    public void playManTripleWith(int index) {
        if (MainUI.mainInstance.canPlaySound()) {
            manPool.play(manSoundIds.get(29), 1.0F, 1.0F, 0, 0, 1.0F);
            try {
                Thread.sleep(500L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            manPool.play(manSoundIds.get(index), 1.0F, 1.0F, 0, 0, 1.0F);
        }
    }

    /**
     * Plays the same two-clip sequence as playWomanTriple.
     */
    public void playWomanTripleWith(int index) {
        if (MainUI.mainInstance.canPlaySound()) {
            womanPool.play(womanSoundIds.get(29), 1.0F, 1.0F, 0, 0, 1.0F);
            try {
                Thread.sleep(500L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            womanPool.play(womanSoundIds.get(index), 1.0F, 1.0F, 0, 0, 1.0F);
        }
    }

    /**
     * Checks only canPlaySound, not soundOn; a key missing from manSoundIds throws
     * NullPointerException on unboxing.
     */
    public void playMan(int index) {
        if (MainUI.mainInstance.canPlaySound()) {
            manPool.play(manSoundIds.get(index), 1.0F, 1.0F, 0, 0, 1.0F);
        }
    }

    /**
     * index must be 1 to 4, the keys loaded for the buyao clips.
     */
    public void playManBuyao(int index) {
        if (MainUI.mainInstance.canPlaySound()) {
            manBuyaoPool.play(manBuyaoIds.get(index), 1.0F, 1.0F, 0, 0, 1.0F);
        }
    }

    public void playManDani() {
        // Math.round of a value in [0, 2) gives 0 for draws below 0.25, 1 for draws from 0.25 to
        // below 0.75, and 2 above that, so the middle clip plays about half the time. The +1
        // shifts the result to keys 1 to 3.
        int index = (int) Math.round(Math.random() * 2.0);
        if (MainUI.mainInstance.canPlaySound()) {
            manDaniPool.play(manDaniIds.get(index + 1), 1.0F, 1.0F, 0, 0, 1.0F);
        }
    }

    /**
     * Like playMan, but with the woman pool; the key must be 1 to 34 and loaded.
     */
    public void playWoman(int index) {
        if (MainUI.mainInstance.canPlaySound()) {
            womanPool.play(womanSoundIds.get(index), 1.0F, 1.0F, 0, 0, 1.0F);
        }
    }

    /**
     * index must be 1 to 4.
     */
    public void playWomanBuyao(int index) {
        if (MainUI.mainInstance.canPlaySound()) {
            womanBuyaoPool.play(womanBuyaoIds.get(index), 1.0F, 1.0F, 0, 0, 1.0F);
        }
    }

    /**
     * Picks keys 1 to 3 with the same one-in-four, one-in-two, one-in-four split as playManDani.
     */
    public void playWomanDani() {
        int index = (int) Math.round(Math.random() * 2.0);
        if (MainUI.mainInstance.canPlaySound()) {
            womanDaniPool.play(womanDaniIds.get(index + 1), 1.0F, 1.0F, 0, 0, 1.0F);
        }
    }

    /**
     * Stores the month with +1 so it matches the month that isFirstDayToday compares.
     */
    public void saveFirstDay() {
        Log.v("Main", "SaveFirstDay");
        SharedPreferences sp = MainUI.mainInstance.getSharedPreferences(MainUI.prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        Calendar c = Calendar.getInstance();
        int iYear = c.get(Calendar.YEAR);
        int iMonath = c.get(Calendar.MONTH) + 1;
        int iDay = c.get(Calendar.DATE);
        editor.putInt("FirstYear", iYear);
        editor.putInt("FirstMonth", iMonath);
        editor.putInt("FirstDay", iDay);
        editor.commit();
    }

    /**
     * Writes only the FirstGG keys, so isFirstDayToday is unaffected.
     */
    public void saveFirstGGDay() {
        Log.v("Main", "SaveFirstGGDay");
        SharedPreferences sp = MainUI.mainInstance.getSharedPreferences(MainUI.prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        Calendar c = Calendar.getInstance();
        int iYear = c.get(Calendar.YEAR);
        int iMonath = c.get(Calendar.MONTH) + 1;
        int iDay = c.get(Calendar.DATE);
        editor.putInt("FirstGGYear", iYear);
        editor.putInt("FirstGGMonth", iMonath);
        editor.putInt("FirstGGDay", iDay);
        editor.commit();
    }

    public void loadSettings() {
        SharedPreferences sp = MainUI.mainInstance.getSharedPreferences(
                MainUI.prefsName, Context.MODE_PRIVATE);
        soundOpened = sp.getInt("SoundOpened", 1);
        SharedPreferences myPrefs = PreferenceManager.getDefaultSharedPreferences(MainUI.mainInstance);
        // The default "-1" is the first-run marker; a stored string that is not a number makes
        // parseInt throw NumberFormatException.
        cardViewIndex = Integer.parseInt(myPrefs.getString("iViewCardIndex", "-1"));
        // The settings screen keeps its background choice as a string in the default preferences.
        backgroundIndex = Integer.parseInt(myPrefs.getString("iBgIndex", "" + sp.getInt("iBgIndex", 0)));
        chupaiTips = myPrefs.getBoolean("chupaitishi",false);
        soundOn = sp.getBoolean("shengyin",true);
        handOn = sp.getBoolean("hand",true);

        // Runs on a first run unless MainUI.skipDefaults is set. Example: a screen height of 800
        // gives 2, 600 gives 1 and 480 gives 0. The background is a random value from 0 to 6.
        if(-1==cardViewIndex&&!MainUI.skipDefaults){
            backgroundIndex = (int)(Math.random()*7);
            int sh = MainUI.mainInstance.screenHeight;
            if(sh>=720)
                cardViewIndex = 2;
            else if(sh>480)
                cardViewIndex = 1;
            else
                cardViewIndex = 0;

            // Saving stores cardViewIndex, so later launches skip this branch.
            savePreferences();
        }
        boolean ysxy = sp.getBoolean("ysxy",false);
        agreed = ysxy;
        // From here isAgreed is always false, so the dialog opens with the checkbox row and cannot
        // be dismissed; this object receives its callbacks.
        if(!agreed){
            showAgreementDialog(ysxy,MainUI.mainInstance,"用户协议和隐私政策概要", agreementText,R.color.link,this);
        }
    }

    /**
     * cardViewIndex goes to the default preferences as a string, because loadSettings reads it
     * there; the other values go to the named file. The int iBgIndex saved here is what
     * loadSettings falls back to when the default preferences hold no iBgIndex string.
     */
    public void savePreferences() {
        SharedPreferences.Editor editor = MainUI.mainInstance.getSharedPreferences(MainUI.prefsName, Context.MODE_PRIVATE).edit();
        SharedPreferences.Editor defaultEditor = PreferenceManager.getDefaultSharedPreferences(MainUI.mainInstance).edit();
        defaultEditor.putString("iViewCardIndex", "" + cardViewIndex);
        defaultEditor.commit();
        editor.putInt("SoundOpened", soundOpened);
        editor.putInt("iBgIndex", backgroundIndex);
        editor.putBoolean("chupaitishi", chupaiTips);
        // The sound flag is taken from MainUI.mainInstance.settings rather than from this object's
        // field.
        editor.putBoolean("shengyin", MainUI.mainInstance.settings.soundOn);
        editor.commit();
    }

    /**
     * Saves the two flags that loadSettings reads back as soundOn and handOn.
     */
    public void saveSoundAndHand() {
        SharedPreferences.Editor editor = MainUI.mainInstance.getSharedPreferences(MainUI.prefsName, Context.MODE_PRIVATE).edit();
        editor.putBoolean("shengyin", MainUI.mainInstance.settings.soundOn);
        editor.putBoolean("hand", MainUI.mainInstance.settings.handOn);
        editor.commit();
    }

    /**
     * indexTag 0 to 3 selects the option; indexValue 0 sets it true and any other value sets it
     * false. Any other tag changes nothing.
     */
    public void setOption(int indexTag, int indexValue) {

        switch (indexTag){
            case 0:{
                if(indexValue == 0){
                    optionZero = true;
                }else{
                    optionZero = false;
                }
                break;
            }
            case 1:{
                if(indexValue == 0){
                    optionOne = true;
                }else{
                    optionOne = false;
                }
                break;
            }
            case 2:{
                if(indexValue == 0){
                    optionTwo = true;
                }else{
                    optionTwo = false;
                }
                break;
            }
            case 3:{
                if(indexValue == 0){
                    optionThree = true;
                }else{
                    optionThree = false;
                }
                break;
            }
        }

    }
}
