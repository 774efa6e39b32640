/*
 * Launches Home, re-reads its visible text until a settle leaves it unchanged, and advances the
 * main looper's clock past the splash time. It then prints the text and draws the window's decor
 * view into a PNG under target.
 */
package com.belravel.nhl.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import com.belravel.nhl.mobile.features.home.HomeActivity;

/**
 * Starts the app as its launcher does, on the feed stand-in's sample data, prints the text Home
 * shows and writes a screenshot of it to target/home.png. Run from the README
 * (mvn -B test -Dtest=StartApp); the normal test run leaves it out.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

	@Test
	public void start() throws Exception {
		HomeActivity home = launchHome();
		// The loads end when the screen stops changing.
		String text = null;
		// text starts as null, so the first comparison always fails; each pass reads the text and
		// then settles, and the loop ends once a settle leaves the text as it was.
		while (!textOf(home).equals(text)) {
			text = textOf(home);
			settle();
		}
		// The splash screen stays for its time on the clock.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		System.out.println("Home shows:\n" + text);

		View screen = home.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out width and height; NATIVE graphics mode is
		// what lets draw put real pixels into it.
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		File png = new File("target/home.png");
		// mkdirs creates target when a run starts without it; its boolean result is ignored.
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + png.getAbsolutePath());
	}
}
