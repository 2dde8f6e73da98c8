/*
 * Writes the started activity's whole screen to a PNG so the layout can be looked at; nothing is
 * asserted, so the run passes whenever the start and the write succeed.
 */
package com.seltelor.patterndraw;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host, Robolectric, as Android would: from the manifest, DrawApplication,
 * then MainActivity through its whole start. Draws the window into target/screen.png. Not a test:
 * run it with mvn test -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class Start {
	@Test
	public void start() throws Exception {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		shadowOf(activity.getMainLooper()).idle();
		View window = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's size, set by the @Config qualifiers: 411 by 731 dp at
		// xhdpi's 2 pixels per dp.
		Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(screen));
		// The path is relative to the working directory, and the target folder must already exist.
		File file = new File("target/screen.png");
		screen.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(file));
		System.out.println("screen drawn into " + file.getAbsolutePath());
	}
}
