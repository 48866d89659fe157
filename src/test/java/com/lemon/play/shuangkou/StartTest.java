/*
 * Tests MainUI's first start under Robolectric: the agreement dialog, its link to the rules page,
 * and what agreeing sets up. start(false) brings up the agreement dialog, and start(true) is used
 * for a start that must not show it.
 */
package com.lemon.play.shuangkou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import permissiondialog.RuleICPActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstStartShowsTheAgreementUntilItIsTicked() {
        MainUI ui = TestSupport.start(false).get();
        // Loading has run to its last step, 10 of 10, and its text is then hidden.
        assertEquals("加载声音 10/10", ui.progressText.getText().toString());
        assertEquals(View.GONE, ui.progressText.getVisibility());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Before agreeing, only the checkbox row is shown, and the table offers start but no menu.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.checkbox_row).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.button_row).getVisibility());
        assertEquals(View.VISIBLE, ui.startButton.getVisibility());
        assertEquals(View.GONE, ui.menuButton.getVisibility());

        ((CheckBox) dialog.findViewById(R.id.checkbox)).setChecked(true);
        // Ticking the box alone closes the dialog and stores ysxy as true.
        assertFalse(dialog.isShowing());
        assertTrue(ui.getSharedPreferences(MainUI.prefsName, Context.MODE_PRIVATE).getBoolean("ysxy", false));
        assertTrue("ticking agrees, which starts the sign-in",
                ShadowLog.getLogsForTag("MainUI").stream().anyMatch(log -> log.msg.startsWith("login finished")));

        // Resetting drops the earlier dialog, so a null result shows the later start opened none.
        ShadowDialog.reset();
        TestSupport.start(true);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void bracketedTitleOpensTheRulesPage() {
        MainUI ui = TestSupport.start(false).get();
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.content);
        // The agreement text carries two clickable spans, and the second one opens the rules page.
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[1].onClick(content);

        Intent intent = shadowOf(ui).getNextStartedActivity();
        assertEquals(RuleICPActivity.class.getName(), intent.getComponent().getClassName());
        // The page gets privateRule and a url extra, loads that url in its WebView and never
        // allows mixed content.
        assertTrue(intent.getBooleanExtra("privateRule", false));
        RuleICPActivity rules = Robolectric.buildActivity(RuleICPActivity.class, intent).setup().get();
        WebView web = rules.findViewById(net.uuapps.ad.R.id.webview);
        assertEquals(intent.getStringExtra("url"), shadowOf(web).getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
    }

    @Test
    public void agreeingRunsTheSetupThatWaitsForConsent() {
        MainUI ui = TestSupport.start(false).get();
        assertNotNull(MMUApplication.getInstance());
        // Calling onAgree directly initialises the ad SDK and stores the agreement flag.
        ui.settings.onAgree();
        assertTrue(MiMoNewSdk.isInitialized());
        assertTrue(ui.getSharedPreferences(MainUI.prefsName, Context.MODE_PRIVATE).getBoolean("ysxy", false));
    }
}
