/*
 * Tests the settings screen: the about row and the update check. Update info comes from a
 * temporary JSON file whose URL is passed through the pgyer.update.url system property. A newer
 * versionCode is expected to bring a dialog offering the download, and an equal one a toast saying
 * the app is the newest.
 */
package com.example.administrator.baile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;

import com.example.administrator.baile.activity.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Each test gets a fresh settings screen, reached through the launcher.
     */
    private final SettingActivity settings = Launch.open(new Toy(), R.id.setting_btn, SettingActivity.class);

    /** Taps the update row with this version code on offer, and waits for the answer. */
    private void checkUpdate(int versionCode) throws Exception {
        File info = File.createTempFile("update", ".json");
        // Only versionCode varies between the tests. The installed version is expected to be 1, so
        // 2 counts as newer and 1 as the newest.
        Files.writeString(info.toPath(), "{\"versionCode\": " + versionCode
                + ", \"releaseNote\": \"Faster\", \"downloadURL\": \"http://127.0.0.1/baile.apk\"}");
        System.setProperty("pgyer.update.url", info.toURI().toString());
        settings.findViewById(R.id.upgrade_version_layout).performClick();
        // Polls up to 100 times, 50 ms apart, for about 5 s in all, waiting for the dialog or the
        // toast. Each poll idles the looper so the check's result can reach the UI.
        for (int i = 0; i < 100 && ShadowAlertDialog.getLatestDialog() == null && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            Launch.idle();
        }
    }

    @Test
    public void aboutRowOpensTheAboutPageAndTheArrowCloses() {
        settings.findViewById(R.id.about_app_layout).performClick();
        assertEquals("1.0", Launch.text(Launch.next(settings, AboutAppActivity.class), R.id.version_tv));
        // The arrow clicked here is the one on the settings screen itself, which is expected to
        // finish.
        Launch.clickArrow(settings);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void newerVersionOffersItsDownload() throws Exception {
        checkUpdate(2);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Faster", shadowOf(dialog).getMessage().toString());
        // The positive button is expected to enqueue a DownloadManager request for the file's
        // downloadURL.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Launch.idle();
        DownloadManager downloads = settings.getSystemService(DownloadManager.class);
        assertEquals("http://127.0.0.1/baile.apk", shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
    }

    @Test
    public void installedVersionIsTheNewest() throws Exception {
        checkUpdate(1);
        assertEquals(settings.getString(R.string.more_update_newest), ShadowToast.getTextOfLatestToast());
    }
}
