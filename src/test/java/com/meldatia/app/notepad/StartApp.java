/*
 * Launches MainActivity under Robolectric with native graphics rendering, draws its whole window
 * into target/main-screen.png and prints the text of every item in the notes grid.
 */
package com.meldatia.app.notepad;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's start in its host: Robolectric launches MainActivity as Android would, then the main
 * screen is drawn to target/main-screen.png and the slot list printed.
 * Run it with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		// setup() drives the activity through create, start and resume until it is visible, so its
		// views are laid out and have real sizes.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Runs the tasks still queued on the main looper, so work posted during startup is done
		// before the screen is drawn.
		ShadowLooper.idleMainLooper();
		View screen = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size; ARGB_8888 keeps full colour with alpha.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		GridView slots = activity.findViewById(R.id.listNotes);
		Adapter adapter = slots.getAdapter();
		// Each item view is built fresh (null convertView) and cast to TextView, so a different
		// item view type would throw here.
		for (int i = 0; i < adapter.getCount(); i++)
			System.out.println(((TextView) adapter.getView(i, null, slots)).getText());
		System.out.println("Main screen drawn to target/main-screen.png");
	}

}
