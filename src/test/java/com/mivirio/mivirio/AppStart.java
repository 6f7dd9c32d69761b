package com.mivirio.mivirio;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the app in Robolectric with the host's part (back end, contacts, line number,
 * proximity sensor, primoService), opens the LAUNCHER activity, prints the texts on screen and
 * writes target/screen.png. Run it with: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart {

	@Test
	public void start() throws Exception {
		Host host = new Host();
		// One number without a plus shows how the app handles both forms.
		host.contacts.add("Alice Adams", "+15550102001", null);
		host.contacts.add("Bob Brown", "5550102002", null);
		host.contacts.add("Carol Chen", "+15550102003", null);
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.mivirio.mivirio");
		// Started through the LAUNCHER intent so the manifest's entry activity is the one shown.
		Activity activity = host.launch(SignupNew1Activity.class, launcher);
		// Delivers the pushes the app asked for while starting, before the screen is captured.
		host.deliverPushes();
		show(activity, "target/screen.png");
		host.close();
	}

	static void show(Activity activity, String png) throws Exception {
		// let the next frames lay out and draw what changed
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		View root = activity.getWindow().getDecorView();
		System.out.println("== " + activity.getClass().getSimpleName() + " (" + activity.getTitle() + ")");
		System.out.print(Host.texts(root));
		// The decor view must already be laid out: a width or height of zero makes createBitmap
		// throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality value 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== window written to " + png);
	}
}
