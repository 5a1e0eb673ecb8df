/*
 * Starts an AdwallServer on port 18765 with the data AdwallServer.readData returns, launches
 * GameActivity as the launcher would, and clicks the first Button in its view tree. It then builds
 * the activity that click asked for from the recorded intent, prints that screen's texts and
 * writes its drawing as a PNG. The server is stopped in finally, whatever fails in between.
 */
package com.telrelix.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import adwallserver.AdwallServer;

/**
 * Runs the example game under Robolectric with the ad wall server stand-in, presses its first Buy
 * button, prints the text of the screen that the SDK opens and saves a picture of it as
 * target/example-screen.png. A run, not a test: it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ExampleRun {

	@Test
	public void run() throws Exception {
		AdwallServer server = new AdwallServer(18765, AdwallServer.readData());
		try {
			Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
			GameActivity game = Robolectric.buildActivity(GameActivity.class, launch).setup().get();
			// PaymentLogic.init requests the ad wall config on its own thread; the sleep gives
			// that request time, and idling the main looper then runs whatever was posted to it
			// meanwhile.
			Thread.sleep(1000);
			shadowOf(Looper.getMainLooper()).idle();
			// In GameActivity's layout the balance line comes first and the Buy buttons follow, so
			// the first Button met depth first is the one for charge point 0; its click only calls
			// PaymentLogic.pay, which starts an activity.
			firstButton(game.getWindow().getDecorView()).performClick();

			// Robolectric records started activities instead of launching them, so the intent is
			// rebuilt into an activity of whatever class it names.
			Intent intent = shadowOf(game).getNextStartedActivity();
			Activity screen = Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
			View root = screen.getWindow().getDecorView();
			System.out.println("The SDK opened " + screen.getClass().getSimpleName() + ":");
			printTexts(root);
			// The bitmap takes the decor view's laid-out size; real drawing relies on the native
			// graphics mode set on the class, and the dark gray fill shows wherever the screen
			// draws nothing.
			Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(picture);
			canvas.drawColor(Color.DKGRAY);
			root.draw(canvas);
			// FileOutputStream does not create the target directory, so it must already exist; the
			// file is overwritten on each run.
			FileOutputStream outStream = new FileOutputStream("target/example-screen.png");
			picture.compress(Bitmap.CompressFormat.PNG, 100, outStream);
			outStream.close();
			System.out.println("Picture: target/example-screen.png");
		} finally {
			server.stop();
		}
	}

	/**
	 * Searches depth first, children in index order; returns null when the tree holds no Button.
	 */
	private static Button firstButton(View view) {
		if (view instanceof Button) {
			return (Button) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Button button = firstButton(((ViewGroup) view).getChildAt(i));
				if (button != null) {
					return button;
				}
			}
		}
		return null;
	}

	/**
	 * Same depth-first order; Buttons are TextViews, so their labels print too, and empty texts
	 * are skipped.
	 */
	private static void printTexts(View view) {
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
