/*
 * Runs the app's start from the welcome screen. The welcome screen must start Home, register a
 * session with the stub server whose encryption key matches the app's, and cache the nation list
 * in a file. Home must then show its home tab. With the stub server stopped, the welcome screen
 * must show the server error toast instead.
 */
package com.brameria.beibeiyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.brameria.beibeiyou.application.SoftApplication;
import com.brameria.beibeiyou.home.activity.HomeActivity;
import com.brameria.beibeiyou.splash.WelcomeActivity;
import com.brameria.beibeiyou.util.FileUtils;

import org.junit.Test;

import stubserver.StubServer;

/** A1: the start, from WelcomeActivity to HomeActivity. */
public class StartTest extends AppTestCase {

	@Test
	public void startGetsSessionCachesPlacesAndOpensHome() {
		WelcomeActivity welcome = launch(WelcomeActivity.class, new Intent());
		// The checks below run after Home was started but before it is launched, so the session
		// and the cached list must come from the welcome screen alone.
		Intent next = nextStarted(welcome);
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		String sid = SoftApplication.softApplication.getSessionId();
		StubServer.Session s = server.sessions.get(sid);
		assertNotNull("the server knows the session", s);
		assertEquals(SoftApplication.softApplication.getEncryptKey(), s.encryptKey);
		assertNotNull(FileUtils.readerNationList("nationlist"));
		HomeActivity home = launch(HomeActivity.class, next);
		assertTrue(home.findViewById(R.id.rb_home).isShown());
	}

	@Test
	public void serverDownShowsServerError() {
		StubServer.stop();
		launch(WelcomeActivity.class, new Intent());
		// The toast follows the failed request, so it is waited for rather than read at once.
		waitFor("a toast", () -> lastToast() != null);
		assertEquals(SoftApplication.softApplication.getString(R.string.server_error), lastToast());
	}
}
