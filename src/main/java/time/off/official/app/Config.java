package time.off.official.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.view.View;
import android.view.inputmethod.InputMethodSession;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.SDTCOStyle.Layers.Model;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers shared by the screens.
 */
public class Config {
	static final String BOOKMARKS = "bookmarks";
	/**
	 * At most one splash is tracked: Splash replaces it and startSplash clears it.
	 */
	static Dialog splash;

	public static String GetText(Context context, int id) {
		return context.getString(id);
	}

	public static String getPackageName() {
		// The package part of this class's name: time.off.official.app.Config gives
		// time.off.official.app.
		return Config.class.getName().substring(0, Config.class.getName().lastIndexOf('.'));
	}

	/**
	 * The decoded asset, or null when it is missing.
	 */
	public static Bitmap getBitmapFromAsset(Context context, String path) {
		try {
			// decodeStream also gives null for data it cannot decode, so callers see null in both
			// cases.
			return BitmapFactory.decodeStream(context.getAssets().open(path));
		} catch (IOException e) {
			return null;
		}
	}

	public static boolean DirRTL() {
		return Extensions.RTL;
	}

	public static List<Model> getUnHides(List<Model> list) {
		List<Model> unHides = new ArrayList<Model>();
		for (Model M : list)
			if (!M.Hide)
				unHides.add(M);
		return unHides;
	}

	public static void Splash(Context context) {
		splash = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		ImageView image = new ImageView(context);
		image.setImageResource(R.drawable.splash);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		splash.setContentView(image);
		// Not cancelable, so only the dismiss in startSplash removes it.
		splash.setCancelable(false);
		splash.show();
	}

	/**
	 * After a short delay dismisses a shown splash, then calls callback when it is not null.
	 */
	public static void startSplash(Context context,
			final InputMethodSession.EventCallback callback) {
		// Posted to the main looper, so the dismiss and callback run on the UI thread 2000 ms
		// later, whatever thread calls this.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

			@Override
			public void run() {
				if (splash != null && splash.isShowing())
					splash.dismiss();
				// Cleared even when nothing was showing, so a second call finds nothing to
				// dismiss.
				splash = null;
				if (callback != null)
					callback.finishedEvent(0, true);
			}
		}, 2000);
	}

	public static void showToastDefault(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Starts "{data|action|package}" as an intent of that action (data and package where not
	 * empty), any other string as a view of that URI.
	 */
	public static void OpenURL(Context context, String url) {
		Intent intent;
		if (url.startsWith("{") && url.endsWith("}")) {
			// The -1 limit keeps trailing empty parts, so "{tel:1|android.intent.action.DIAL|}"
			// gives data tel:1, action DIAL and no package. With fewer than two bars, part[1] or
			// part[2] is out of bounds.
			String[] part = url.substring(1, url.length() - 1).split("\\|", -1);
			intent = new Intent(part[1]);
			if (part[0].length() > 0)
				intent.setData(Uri.parse(part[0]));
			if (part[2].length() > 0)
				intent.setPackage(part[2]);
		} else
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// Throws ActivityNotFoundException when nothing can handle the intent.
		context.startActivity(intent);
	}

	/**
	 * A dialog with one button per pair; a button closes it and calls its listener.
	 */
	public static void showQuest(String title, String message, Context context,
			List<Pair<String, View.OnClickListener>> Btns) {
		LinearLayout buttons = new LinearLayout(context);
		final AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title)
				.setMessage(message).setView(buttons).create();
		for (final Pair<String, View.OnClickListener> Btn : Btns) {
			Button button = new Button(context);
			button.setText(Btn.first);
			button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Dismissed before the listener runs, so the listener starts with this dialog
					// already closing.
					dialog.dismiss();
					Btn.second.onClick(v);
				}
			});
			buttons.addView(button);
		}
		dialog.show();
	}

	public static boolean CheckExistBookmark(Context context, Model M) {
		// Keyed by row text, while SDTCOActivity stores bookmarks under the screen title, so the
		// two must be the same string.
		return context.getSharedPreferences(BOOKMARKS, 0).getBoolean(M.Text, false);
	}

	/**
	 * Runs a row's event: list, page and gallery open their screen on the row; none and html do
	 * nothing.
	 */
	public static void RunEvent(Context context, Model M) {
		Class<?> screen;
		// Each screen reads its row from a static field, so the field is set before the screen
		// starts.
		switch (M.Type) {
		case list:
			ListActivity.ML = M;
			screen = ListActivity.class;
			break;
		case page:
			PageActivity.M = M;
			screen = PageActivity.class;
			break;
		case gallery:
			GalleryActivity.M = M;
			screen = GalleryActivity.class;
			break;
		// none, html and any later type start nothing.
		default:
			return;
		}
		context.startActivity(new Intent(context, screen));
	}
}
