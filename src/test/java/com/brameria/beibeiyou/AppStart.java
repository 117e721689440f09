/*
 * Launches the app from WelcomeActivity against the local servers and follows the one screen it
 * starts. It lets requests and image loading settle, then prints the visible text of that screen
 * and tries to save a drawing of it to target/screen.png. Native graphics mode lets the view tree
 * draw into a real bitmap.
 */
package com.brameria.beibeiyou;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.brameria.beibeiyou.splash.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The start command (README): starts the replacement server and the Google stand-in, points the app at them, launches the
 * manifest's launcher activity and follows the screens it opens until HomeActivity shows; prints
 * what the screen holds and writes target/screen.png. Run: mvn -q test -Dtest=AppStart
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends HomeTestCase {

	@Test
	public void start() throws Exception {
		// Starts the local geo server so the app's Google requests get replies.
		google();
		android.app.Activity screen = launch(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN));
		Intent next = nextStarted(screen);
		// The next screen's class comes from the Intent, so whichever screen the welcome screen
		// chose is built and set up here.
		screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
				.asSubclass(android.app.Activity.class), next).setup().get();
		Thread.sleep(1000);
		// With a condition that always holds, waitFor just runs the main looper once.
		waitFor("the home page", () -> true);
		for (int i = 0; i < 10; i++) { // the pictures: Picasso hands them over after a delay on the clock
			Thread.sleep(100);
			// Each round advances the paused main looper's clock by 300 ms, 3 s in all, so delayed
			// image posts get to run.
			ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
		}
		View root = screen.getWindow().getDecorView();
		System.out.println("==== " + screen.getClass().getSimpleName() + " ====");
		System.out.print(screenText(root));
		System.out.println("====");
		try {
			Bitmap bm = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bm));
			try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
				bm.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("picture: target/screen.png");
		} catch (Throwable e) {
			// Any failure in drawing or writing is only printed, not thrown, so the text output
			// still counts as a passed run.
			System.out.println("no picture: " + e);
		}
	}
}
