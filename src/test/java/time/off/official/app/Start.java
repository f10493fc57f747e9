package time.off.official.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The start: `mvn -B test -Dtest=Start` launches the home screen as the launcher would, prints
 * what it shows and saves a picture of it as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	/** Starts MainActivity on a fresh process' state and lets the data load and the splash end. */
	static MainActivity launch() {
		// Statics survive between tests in one process, so they are cleared to match a fresh
		// start; showedSplash false makes the splash show again.
		MainActivity.listModel.clear();
		MainActivity.listMenu.clear();
		MainActivity.listHeader.clear();
		MainActivity.showedSplash = false;
		// AsyncTasks run inline, so the data has loaded by the time setup returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		// Three seconds covers the 2000 ms delay in startSplash, so the splash is gone and the
		// callback has run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		return activity;
	}

	/** The texts of a ListView's or a strip's rows. */
	static String texts(View view) {
		String text = "";
		// A ListView's rows come from its adapter, so rows off screen count too; any other group
		// gives its child views.
		ListAdapter adapter = view instanceof ListView ? ((ListView) view).getAdapter() : null;
		int count = adapter != null ? adapter.getCount() : ((ViewGroup) view).getChildCount();
		for (int i = 0; i < count; i++)
			text += " [" + ((TextView) (adapter != null ? adapter.getView(i, null, (ViewGroup) view)
					: ((ViewGroup) view).getChildAt(i)).findViewById(R.id.Row_txt)).getText() + "]";
		return text;
	}

	@Test
	public void run() throws Exception {
		MainActivity activity = launch();
		System.out.println("title: " + activity.getTitleSDTCO());
		System.out.println("rows:" + texts(activity.findViewById(R.id.listView1)));
		System.out.println("menu:" + texts(activity.findViewById(R.id.menuListView)));
		System.out.println("header:" + texts(activity.findViewById(R.id.menu)));
		System.out.println("url: " + shadowOf((WebView) activity.findViewById(R.id.Web_WebView)).getLastLoadedUrl());
		View screen = activity.getWindow().getDecorView();
		// The window must be laid out: createBitmap throws for a width or height of 0.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		// The target folder must exist before the stream opens; PNG is lossless, so the quality
		// value of 100 has no effect.
		picture.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/start.png"));
	}
}
