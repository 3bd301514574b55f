/*
 * Tests the helpline and settings screens, reached from the home screen. Each helpline entry opens
 * a dialog whose header and message are checked. Its call button must start a dial intent for that
 * entry's number and close the dialog, while cancel closes it with nothing started. The settings
 * test checks the share chooser, the store page used for rating, the privacy page loaded from
 * assets, the licence dialog and the back arrow.
 */
package com.meltevel.indian.railway.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The railway helpline and the settings, from the home screen. */
public class HelplineAndSettingsTest extends AppTest {

    /**
     * Takes the newest dialog after the tap, so no other dialog may open in between; it fails if
     * that dialog is not showing or its header differs.
     */
    private static Dialog openHelpline(Activity helpline, int entryId, String title) {
        helpline.findViewById(entryId).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(title, text(dialog.getWindow().getDecorView(), R.id.dialog_helpline_txt_header));
        return dialog;
    }

    private static void assertDials(Activity helpline, int entryId, String title, String number) {
        Dialog dialog = openHelpline(helpline, entryId, title);
        // Only the end of the message is checked, so the wording before the number can change
        // without breaking the test.
        assertTrue(text(dialog.getWindow().getDecorView(), R.id.dialog_helpline_txt_message).endsWith(number));
        dialog.findViewById(R.id.dialog_helpline_btn_call).performClick();

        // getNextStartedActivity also removes the intent from the queue, so each dial check sees
        // only its own call.
        Intent dial = shadowOf(helpline).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + number, dial.getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void eachHelplineDialsItsOwnNumber() {
        Activity helpline = tap(startApp(), R.id.home_btn_railway_helpline);
        assertEquals("Railway Helpline", title(helpline));
        assertDials(helpline, R.id.helpline_enquiry_button_layout, "Railway Enquiry Helpline", "139");
        assertDials(helpline, R.id.helpline_customer_button_layout, "Customer Helpline", "138");
        assertDials(helpline, R.id.helpline_security_button_layout, "Security Helpline", "182");

        Dialog dialog = openHelpline(helpline, R.id.helpline_customer_button_layout, "Customer Helpline");
        dialog.findViewById(R.id.dialog_helpline_btn_cancel).performClick();
        assertFalse(dialog.isShowing());
        // Every dial intent was already taken from the queue above, so a non-null result here
        // would mean cancel started a call.
        assertEquals(null, shadowOf(helpline).getNextStartedActivity());
    }

    @Test
    public void settingsShareRatePrivacyAndLicences() throws Exception {
        Activity settings = tap(startApp(), R.id.home_btn_settings);
        String storePage = "https://play.google.com/store/apps/details?id=com.meltevel.indian.railway.offline";

        settings.findViewById(R.id.setting_rel_share_app).performClick();
        // ShareApp wraps its intent in a chooser, so the test unwraps EXTRA_INTENT before checking
        // it.
        Intent share = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(storePage));

        settings.findViewById(R.id.setting_rel_rate_app).performClick();
        Intent rate = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(storePage, rate.getDataString());

        Activity privacy = tap(settings, R.id.setting_rel_privacy);
        String page = shadowOf((WebView) privacy.findViewById(R.id.webView)).getLastLoadedUrl();
        // The page must load from the packaged asset, and the next line checks that the asset
        // itself is not empty.
        assertEquals("file:///android_asset/Privacy_Policy/privacy_policy.html", page);
        assertTrue(privacy.getAssets().open("Privacy_Policy/privacy_policy.html").available() > 0);

        settings.findViewById(R.id.setting_rel_license).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // This is the screen's own back arrow, not the system back key.
        settings.findViewById(R.id.iv_back).performClick();
        assertTrue(settings.isFinishing());
    }
}
