/*
 * Used as a launcher: after Robolectric runs MainActivity and advances its looper, the window's
 * views are drawn onto a bitmap-backed canvas and compressed.
 */
package net.brimerix.motsmeles;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * The start: launches MainActivity as the device would and writes what its window shows to
 * target/screen.png. Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Three seconds of looper time let posted work run before the capture.
		shadowOf(getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
		View window = activity.getWindow().getDecorView();
		// Native graphics mode lets drawing produce real pixels, and the bitmap takes the decor
		// view's laid-out size.
		Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(),
				Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(screen));
		// The target folder must already exist, or the stream cannot be opened.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("MainActivity is showing; its screen is in target/screen.png");
	}
}
