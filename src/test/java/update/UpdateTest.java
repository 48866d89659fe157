/*
 * Drives MainUI's update flow end to end against a local HTTP server that serves a temporary
 * folder. Before each test the server starts on a free port, and the system property
 * shuangkou.updateServer is pointed at it. A 100 KiB random apk is placed under the package-named
 * folder, and any apk left by an earlier run is removed. Each test writes update.xml with offer,
 * starts the activity and waits for a dialog. It registers package-archive info for the downloaded
 * file with the shadow PackageManager, then checks the prompts, the download progress, resuming
 * from a saved length, and the installer intent.
 */
package update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.multi.R;
import com.lemon.play.shuangkou.MainUI;
import com.lemon.play.shuangkou.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;

import record.RecordStore;
import updateserver.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    /**
     * The same string TestSupport.start puts on the installed package, so an archive registered
     * with it has the running app's signature.
     */
    static final String ownSignature = "30820122";
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    UpdateServer server;
    String apkUrl;
    /**
     * 100 * 1024 = 102400 bytes, filled from Random(3) so every run serves the same content.
     */
    byte[] apk = new byte[100 * 1024];
    File apkFile;
    /**
     * Holds what setProperty returned, so the earlier value can be put back after each test.
     */
    String settingBefore;

    @Before
    public void startTheStandIn() throws Exception {
        // Port 0 lets the system choose a free port, which port() then reports for the URLs below.
        server = new UpdateServer(folder.getRoot(), 0);
        server.start();
        settingBefore = System.setProperty("shuangkou.updateServer", "http://127.0.0.1:" + server.port() + "/");
        new Random(3).nextBytes(apk);
        // Files in this folder are served under /com.lemon.play.shuangkou/, which is where both
        // new.apk and update.xml go.
        File dir = folder.newFolder("com.lemon.play.shuangkou");
        Files.write(new File(dir, "new.apk").toPath(), apk);
        apkUrl = "http://127.0.0.1:" + server.port() + "/com.lemon.play.shuangkou/new.apk";
        // Joins the private static updateDir and apkFileName as plain strings, with no separator
        // added. The delete keeps a file from an earlier test from looking like a finished or
        // partial download.
        apkFile = new File(ReflectionHelpers.getStaticField(UpdateChecker.class, "updateDir") + UpdateChecker.apkFileName);
        apkFile.delete();
    }

    @After
    public void stopTheStandIn() {
        server.stop();
        System.setProperty("shuangkou.updateServer", settingBefore);
    }

    /**
     * Callers pass (1, 0) and expect the "重要提示" prompt showing apkpara5's text, or (0, 1) and
     * expect "友情提示" with apkpara6's text. The bytes are written as GBK to match the XML
     * declaration.
     */
    void offer(int forceVersion, int optionalVersion) throws Exception {
        String xml = "<?xml version=\"1.0\" encoding=\"gbk\"?><update><apkpara1 value=\"" + forceVersion
                + "\"/><apkpara2 value=\"" + optionalVersion + "\"/><apkpara3 value=\"0\"/><apkpara4 value=\""
                + apkUrl + "\"/><apkpara5 value=\"必须更新\"/><apkpara6 value=\"可以更新\"/></update>";
        Files.write(new File(folder.getRoot(), "com.lemon.play.shuangkou/update.xml").toPath(), xml.getBytes(Charset.forName("GBK")));
    }

    /**
     * start(true) stores the agreement flag as accepted, then this waits, up to ten seconds, for
     * any alert dialog to appear.
     */
    MainUI startAndWaitForPrompt() {
        MainUI ui = TestSupport.start(true).get();
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ui;
    }

    /**
     * Package name, version code and the single signature are the three things the last test
     * varies to see which archives may be opened.
     */
    static PackageInfo archive(String packageName, String signature, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        info.signatures = new Signature[]{new Signature(signature)};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        return info;
    }

    void registerArchive(MainUI ui, PackageInfo info) {
        // Keyed by apkFile's path and set on this activity's package manager, so the entry must be
        // registered before the code under test looks up the archive.
        shadowOf(ui.getPackageManager()).setPackageArchiveInfo(apkFile.getPath(), info);
    }

    String title(AlertDialog dialog) {
        return shadowOf(dialog).getTitle().toString();
    }

    /** Taps "update" on the prompt and waits until the download dialog closes. */
    AlertDialog update(AlertDialog prompt) {
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The first dialog that is not the prompt is taken to be the download dialog. Waiting for
        // it to close is how the test knows the transfer ended.
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != prompt);
        AlertDialog download = ShadowAlertDialog.getLatestAlertDialog();
        TestSupport.waitFor(() -> !download.isShowing());
        return download;
    }

    @Test
    public void forcedUpdateDownloadsWithProgressAndOpensTheInstaller() throws Exception {
        offer(1, 0);
        MainUI ui = startAndWaitForPrompt();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("重要提示", title(prompt));
        assertEquals("必须更新", shadowOf(prompt).getMessage().toString());
        // Registered before tapping update, so once the download finishes, the file is recognised
        // as this package at version 2.
        registerArchive(ui, archive(ui.getPackageName(), ownSignature, 2));

        AlertDialog download = update(prompt);
        assertArrayEquals(apk, Files.readAllBytes(apkFile.toPath()));
        ProgressBar bar = download.findViewById(R.id.pb);
        assertEquals(apk.length, bar.getMax());
        assertEquals(apk.length, bar.getProgress());
        // 102400 bytes is expected to show as 0.1m on the size line. The progress bar's max and
        // progress both equal the full length.
        assertTrue(((TextView) download.findViewById(R.id.tv_info)).getText().toString().startsWith("下载:9"));
        assertTrue(((TextView) download.findViewById(R.id.tv_info_size)).getText().toString().endsWith("m/0.1m"));
        // A completed download is expected to reset the saved length for the URL to 0.
        assertEquals(0, new RecordStore(ui).getDownloadLength(apkUrl));
        Intent installer = shadowOf(ui).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals(apkFile.getPath(), installer.getData().getPath());
    }

    @Test
    public void optionalVersionGetsTheOptionalPrompt() throws Exception {
        offer(0, 1);
        startAndWaitForPrompt();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("友情提示", title(prompt));
        assertEquals("可以更新", shadowOf(prompt).getMessage().toString());
        assertEquals("暂不更新", prompt.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
    }

    @Test
    public void aBrokenDownloadResumesFromItsRecord() throws Exception {
        offer(1, 0);
        // half is 51200. The file already holds 51200 'x' bytes and the record says 51200, so only
        // bytes 51200 to 102399 should be requested.
        int half = apk.length / 2;
        byte[] before = new byte[half];
        Arrays.fill(before, (byte) 'x');
        apkFile.getParentFile().mkdirs();
        Files.write(apkFile.toPath(), before);
        MainUI ui = startAndWaitForPrompt();
        // Saved after the prompt appears but before update is tapped, which is when the download
        // reads it.
        new RecordStore(ui).saveDownloadLength(apkUrl, half);

        AlertDialog download = update(ShadowAlertDialog.getLatestAlertDialog());
        byte[] got = Files.readAllBytes(apkFile.toPath());
        assertEquals(apk.length, got.length);
        // If the download had started from 0, the first half would hold the random bytes instead
        // of 'x'.
        assertArrayEquals("the first half was not fetched again", before, Arrays.copyOf(got, half));
        assertArrayEquals(Arrays.copyOfRange(apk, half, apk.length), Arrays.copyOfRange(got, half, apk.length));
        assertEquals(apk.length, ((ProgressBar) download.findViewById(R.id.pb)).getProgress());
        assertEquals(0, new RecordStore(ui).getDownloadLength(apkUrl));
    }

    @Test
    public void aNewerDownloadedApkIsOfferedAndOpensOnlyWithThisPackageAndSignature() throws Exception {
        offer(1, 0);
        apkFile.getParentFile().mkdirs();
        Files.write(apkFile.toPath(), apk);
        // Registered on the application's package manager before start, so an already-downloaded
        // version 5 is found at launch and the "not yet installed" prompt appears instead of a
        // download offer.
        shadowOf(TestSupport.app().getPackageManager()).setPackageArchiveInfo(apkFile.getPath(),
                archive(TestSupport.app().getPackageName(), ownSignature, 5));
        MainUI ui = startAndWaitForPrompt();
        AlertDialog install = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您有一个更新尚未安装", shadowOf(install).getMessage().toString());

        registerArchive(ui, archive("com.other.game", ownSignature, 5));
        install.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The condition holds at once, so this only idles the main looper a single time to run
        // whatever the click posted.
        TestSupport.waitFor(() -> true);
        assertNull("another package", shadowOf(ui).getNextStartedActivity());
        // Only the third registration, with this package name and the matching signature, should
        // lead to a started activity.
        registerArchive(ui, archive(ui.getPackageName(), "0badf00d", 5));
        install.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> true);
        assertNull("another signature", shadowOf(ui).getNextStartedActivity());
        registerArchive(ui, archive(ui.getPackageName(), ownSignature, 5));
        install.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> true);
        assertEquals(Intent.ACTION_VIEW, shadowOf(ui).getNextStartedActivity().getAction());
    }

    @Test
    public void anUnreachableServerShowsNoPrompt() throws Exception {
        // Stopped before start, so the update check cannot connect.
        server.stop();
        MainUI ui = TestSupport.start(true).get();
        long end = System.currentTimeMillis() + 1000;
        // Waits a full second, idling the looper throughout, to give a late prompt time to show.
        // The activity must also still be open afterwards.
        TestSupport.waitFor(() -> System.currentTimeMillis() > end);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(ui.isFinishing());
    }
}
