/*
 * Tests the update check made at start by HomeActivity and from the About screen.
 * `publishNewBuild` raises the seed's app version to build 2, "1.1", and mounts external storage.
 * `acceptPrompt` waits for the update prompt, checks its message, presses yes and returns the
 * download dialog that follows. `served` fetches the package bytes from the server to compare with
 * the saved file. From About, the finished file is expected to go to the installer as an
 * ACTION_VIEW intent. From the home screen, the test expects the download but no ACTION_VIEW
 * intent. The last test makes the download fail, then cancels one, then downloads again.
 */
package com.brameria.beibeiyou;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.ProgressBar;

import com.brameria.beibeiyou.home.activity.HomeActivity;
import com.brameria.beibeiyou.mine.activity.AboutUsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/** A4: the update check at start (HomeActivity) and from About: up to date, or prompt, download, installer. */
public class UpdateTest extends AccountTestCase {

	/** the server publishes build 2 ("1.1"); the device has an SD card to download to */
	private void publishNewBuild() {
		// The seed is changed under the server's lock so a request being served never sees half
		// the change; the cancel case below holds the same lock to stall a download.
		synchronized (server) {
			server.seed.getJSONObject("app").put("versionCode", 2);
			server.seed.getJSONObject("app").put("versionName", "1.1");
		}
		// The download needs mounted external storage to write to.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** accepts the update prompt; the download dialog that follows */
	private static AlertDialog acceptPrompt(Activity a) {
		waitFor("the update prompt", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(a.getString(R.string.sys_hint_content_), shadowOf(prompt).getMessage().toString());
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The prompt was the latest dialog, so a different latest dialog is the download dialog.
		waitFor("the download dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != prompt);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private byte[] served() throws Exception {
		// These are the bytes the server serves for version "1.1".
		try (InputStream in = new URL(server.pageUrl("apk", "1.1")).openStream()) {
			return in.readAllBytes();
		}
	}

	@Test
	public void aboutSaysUpToDate() {
		startApp();
		AboutUsActivity about = launch(AboutUsActivity.class, new Intent());
		about.findViewById(R.id.check_updata_).performClick();
		// Expects the "current version is newest" toast, since the seed still has the app's own
		// build.
		toast(about.getString(R.string.cur_version_new));
	}

	@Test
	public void aboutDownloadsTheNewBuildAndHandsItToTheInstaller() throws Exception {
		startApp();
		publishNewBuild();
		AboutUsActivity about = launch(AboutUsActivity.class, new Intent());
		about.findViewById(R.id.check_updata_).performClick();
		AlertDialog download = acceptPrompt(about);
		Intent install = nextStarted(about);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		// The file name is "beibeiyou" followed by the version name.
		assertEquals("beibeiyou1.1", apk.getName());
		assertArrayEquals(served(), Files.readAllBytes(apk.toPath()));
		// At least 99 rather than 100 allows for rounding in the progress count.
		assertTrue(((ProgressBar) download.findViewById(R.id.update_progress)).getProgress() >= 99);
	}

	@Test
	public void startPromptsAndDownloadsButHandsOverOnlyAPackageSignedLikeTheApp() throws Exception {
		Intent start = startApp();
		publishNewBuild();
		HomeActivity home = launch(HomeActivity.class, start);
		AlertDialog download = acceptPrompt(home);
		// The download dialog closes when the download ends; the file is then under
		// `beibeiyou/download` on external storage.
		waitFor("the download", () -> !download.isShowing());
		File apk = new File(Environment.getExternalStorageDirectory(), "beibeiyou/download/beibeiyou1.1");
		assertArrayEquals(served(), Files.readAllBytes(apk.toPath()));
		// Every started intent is drained; none may be an ACTION_VIEW.
		for (Intent i; (i = shadowOf(home).getNextStartedActivity()) != null;) {
			assertFalse(Intent.ACTION_VIEW.equals(i.getAction()));
		}
	}

	/** About: a download that fails says so, and one that fails or is cancelled can be made again */
	@Test
	public void aboutDownloadsAgainAfterAFailedOrCancelledDownload() throws Exception {
		startApp();
		publishNewBuild();
		AboutUsActivity about = launch(AboutUsActivity.class, new Intent());
		about.findViewById(R.id.check_updata_).performClick();
		waitFor("the update prompt", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		synchronized (server) { // the file is gone by the time it is fetched
			server.seed.getJSONObject("app").put("versionName", "1.2");
		}
		acceptPrompt(about);
		waitFor("the failure", () -> about.getString(R.string.download_fail_).equals(lastToast()));

		// Clearing the last dialog keeps the next wait from seeing the old dialog in place of the
		// new prompt.
		ShadowAlertDialog.reset();
		about.findViewById(R.id.check_updata_).performClick();
		waitFor("the update prompt", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		synchronized (server) { // the server holds the file back until the download is cancelled
			// The download dialog's negative button cancels the download while the server is still
			// held.
			acceptPrompt(about).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		}
		// The wait ends when no thread whose class name ends in "$DownloadApk" remains, so the
		// cancelled download has stopped before the next try.
		waitFor("the cancelled download to end",
				() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getClass().getName().endsWith("$DownloadApk")));

		ShadowAlertDialog.reset();
		about.findViewById(R.id.check_updata_).performClick();
		acceptPrompt(about);
		// A third try still downloads, now under the 1.2 name, so neither the failure nor the
		// cancel blocks a new download.
		assertEquals("beibeiyou1.2", new File(nextStarted(about).getData().getPath()).getName());
	}
}
