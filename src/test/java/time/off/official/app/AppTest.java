/*
 * Runs the app under Robolectric: most tests begin with Start.launch, which resets the static row
 * lists and splash flag and lets the data load, then act by clicks and check shadows of started
 * intents, dialogs, toasts and the WebView. Screens receive their row through static fields such
 * as GalleryActivity.M and ListActivity.ML, so tests read those fields after a tap.
 */
package time.off.official.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.SDTCOStyle.Layers.Parser;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Each feature of the app, from the home screen as a user reaches it. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

	@After
	public void settings() {
		// RTL and Header are static and outlive a test, so a test that turns them off would
		// otherwise change the layouts of later ones.
		Extensions.RTL = true;
		Extensions.Header = true;
	}

	/** Taps the view, then starts the screen it asked for, which must be of that class. */
	static <T extends Activity> T tap(Activity from, View view, Class<T> screen) {
		// The click must start the activity synchronously, as the next started intent is read
		// right after; setup() then takes the new screen through create, start and resume with
		// that intent.
		view.performClick();
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static View row(Activity activity, int list, int i) {
		ListView listView = (ListView) activity.findViewById(list);
		// A fresh row from the adapter, not attached to the list, so its click listener can be
		// fired without any layout pass.
		return listView.getAdapter().getView(i, null, listView);
	}

	/** The PNG file that a share chooser was started with. */
	static String shared(Activity activity) {
		// Expects a chooser titled with the share_image string, wrapping a send intent whose
		// stream URI points at a file that decodes as a bitmap.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(activity.getString(R.string.share_image), chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		String file = ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath();
		assertTrue(BitmapFactory.decodeFile(file) != null);
		return file;
	}

	/** The views of a gallery's two pages. */
	static View[] pages(GalleryActivity gallery) {
		// Finds pages by the tag FragmentPagerAdapter gives each one, "android:switcher:" with the
		// pager id and position; both fragments must already be attached, so callers idle the
		// looper first.
		View[] pages = new View[2];
		for (int i = 0; i < 2; i++)
			pages[i] = gallery.getSupportFragmentManager()
					.findFragmentByTag("android:switcher:" + R.id.pager + ":" + i).getView();
		return pages;
	}

	@Test
	public void startFillsRowsMenuHeaderThenLoadsUrlAfterSplash() {
		MainActivity home = Start.launch();
		assertEquals(" [فهرست مطالب] [درباره ما] [گالری] [سایت ما]", Start.texts(home.findViewById(R.id.listView1)));
		assertEquals(" [درباره ما] [گالری]", Start.texts(home.findViewById(R.id.menuListView)));
		assertEquals(" [خانه] [فهرست]", Start.texts(home.findViewById(R.id.menu)));
		// launch idles three seconds, past the 2000 ms delay of Config.startSplash, so the splash
		// is expected to be dismissed and the home URL loaded.
		assertFalse(ShadowDialog.getShownDialogs().get(0).isShowing());
		assertEquals(Extensions.URL, shadowOf(home.webView).getLastLoadedUrl());
	}

	@Test
	public void offlineDialogOpensWifiSettingsAndRetries() {
		ConnectivityManager manager = (ConnectivityManager) org.robolectric.RuntimeEnvironment
				.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = manager.getActiveNetworkInfo();
		// With no active network an alert is expected whose view holds two buttons, built as
		// Config.showQuest does; a click dismisses it before running the button's action.
		shadowOf(manager).setActiveNetworkInfo(null);
		MainActivity home = Start.launch();
		ViewGroup buttons = (ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		buttons.getChildAt(0).performClick();
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		Intent wifi = shadowOf(home).getNextStartedActivity();
		assertEquals("android.settings.WIFI_SETTINGS", wifi.getAction());
		assertEquals("com.android.settings", wifi.getPackage());
		// The network comes back before the second button, so that retry is expected to load the
		// URL.
		shadowOf(manager).setActiveNetworkInfo(online);
		buttons.getChildAt(1).performClick();
		assertEquals(Extensions.URL, shadowOf(home.webView).getLastLoadedUrl());
	}

	@Test
	public void pageEventsHandOffLinksCancelSslToastErrorsAndStop() {
		MainActivity home = Start.launch();
		WebViewClient client = shadowOf(home.webView).getWebViewClient();
		// A tel: link is expected to be handed to the system as an ACTION_VIEW intent, the form
		// Config.OpenURL builds for a string without braces.
		client.onPageStarted(home.webView, "tel:123", null);
		Intent call = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW + " tel:123", call.getAction() + " " + call.getData());
		final boolean[] cancelled = { false };
		// The handler only records that cancel was called; the error itself is passed as null.
		client.onReceivedSslError(home.webView, new SslErrorHandler() {
			@Override
			public void cancel() {
				cancelled[0] = true;
			}
		}, null);
		assertTrue(cancelled[0]);
		client.onPageFinished(home.webView, Extensions.URL);
		assertFalse(home.progressDialog.isShowing());
		// ERROR_HOST_LOOKUP is -2, which appears in the expected toast.
		client.onReceivedError(home.webView, WebViewClient.ERROR_HOST_LOOKUP, "no host", Extensions.URL);
		assertEquals("Err -2: no host", ShadowToast.getTextOfLatestToast());
		home.progressDialog.show();
		home.progressDialog.cancel();
		// Dialog.cancel posts its cancel listener to the main looper, so the stop toast appears
		// only after idling.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(home.getString(R.string.stop), ShadowToast.getTextOfLatestToast());
	}

	@Test
	@org.robolectric.annotation.Config(shadows = ShadowFileChooserParams.class)
	public void fileChooserResultReachesPage() {
		MainActivity home = Start.launch();
		final Uri[][] picked = { null };
		final Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
		// Stores what the page would receive, to be checked once the activity result arrives.
		ValueCallback<Uri[]> page = value -> picked[0] = value;
		assertTrue(home.chroumClient.onShowFileChooser(home.webView, page, new WebChromeClient.FileChooserParams() {
			public int getMode() { return MODE_OPEN; }
			public String[] getAcceptTypes() { return null; }
			public boolean isCaptureEnabled() { return false; }
			public CharSequence getTitle() { return null; }
			public String getFilenameHint() { return null; }
			public Intent createIntent() { return pick; }
		}));
		Intent asked = shadowOf(home).getNextStartedActivityForResult().intent;
		Uri file = Uri.parse("content://files/1");
		// Feeding RESULT_OK with a content URI back for the chooser intent should deliver that URI
		// as the callback's first element.
		shadowOf(home).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(file));
		assertEquals(file, picked[0][0]);
	}

	@Test
	public void downloadIsQueuedInDownloadFolder() {
		MainActivity home = Start.launch();
		// With an empty Content-Disposition the name comes from the URL's last path segment.
		shadowOf(home.webView).getDownloadListener().onDownloadStart(
				"http://localhost:8080/files/book.pdf", "", "", "application/pdf", 10);
		DownloadManager manager = (DownloadManager) home.getSystemService(Context.DOWNLOAD_SERVICE);
		File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		assertEquals(Uri.fromFile(new File(folder, "book.pdf")),
				shadowOf(shadowOf(manager).getRequest(0)).getDestination());
	}

	@Test
	public void backGoesBackThenToastsThenExits() {
		MainActivity home = Start.launch();
		shadowOf(home.webView).setCanGoBack(true);
		// With history, back is expected to go back in the WebView instead of leaving.
		home.onBackPressed();
		assertEquals(1, shadowOf(home.webView).getGoBackInvocations());
		shadowOf(home.webView).setCanGoBack(false);
		// The first back without history only warns; the second finishes and is expected to empty
		// the static row list.
		home.onBackPressed();
		assertEquals(Extensions.ExitToast, ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		home.onBackPressed();
		assertTrue(home.isFinishing() && MainActivity.listModel.isEmpty());
	}

	@Test
	public void menuButtonShowsMenuWhoseRowOpens() {
		MainActivity home = Start.launch();
		View menu = home.findViewById(R.id.menuListView);
		home.findViewById(R.id.menuBTN).performClick();
		assertEquals(View.VISIBLE, menu.getVisibility());
		// Idling lets the now visible menu lay out its rows so that getChildAt(1) exists.
		shadowOf(Looper.getMainLooper()).idle();
		tap(home, ((ViewGroup) menu).getChildAt(1), GalleryActivity.class);
		assertEquals("گالری", GalleryActivity.M.Text);
	}

	@Test
	public void headerReversedWhenLeftToRightHiddenWhenOffAndTapOpens() {
		Extensions.RTL = false;
		Extensions.Header = false;
		MainActivity home = Start.launch();
		// Left to right is expected to reverse the header's order, and Header off hides the strip
		// while its rows still open on tap.
		assertEquals(" [فهرست] [خانه]", Start.texts(home.findViewById(R.id.menu)));
		assertEquals(View.GONE, home.findViewById(R.id.menu).getVisibility());
		tap(home, ((ViewGroup) home.findViewById(R.id.menu)).getChildAt(0), ListActivity.class);
		assertEquals("فهرست", ListActivity.ML.Text);
	}

	@Test
	public void listRowOpensUnhiddenChildrenThatOpenInTurn() {
		MainActivity home = Start.launch();
		ListActivity list = tap(home, row(home, R.id.listView1, 0), ListActivity.class);
		assertEquals("فهرست مطالب", list.getTitleSDTCO());
		assertEquals(" [بخش نخست]", Start.texts(list.findViewById(R.id.listView1)));
		assertEquals("بخش نخست", tap(list, row(list, R.id.listView1, 0), PageActivity.class).getTitleSDTCO());
		int open = ListActivity.context.size();
		// Building and destroying one more ListActivity must leave the static ListActivity.context
		// with the same size as before.
		Robolectric.buildActivity(ListActivity.class).setup().destroy();
		assertEquals(open, ListActivity.context.size());
	}

	@Test
	public void pageShowsStyledParagraphsAndColoursSearch() {
		MainActivity home = Start.launch();
		PageActivity page = tap(home, row(home, R.id.listView1, 1), PageActivity.class);
		assertEquals(2, ((ListView) page.findViewById(R.id.About_mainListView)).getCount());
		TextView styled = (TextView) row(page, R.id.About_mainListView, 0).findViewById(R.id.Row_txt);
		// This colour is expected from the first paragraph's style asset, applied through
		// StyleParag.
		assertEquals(0xFFC62828, styled.getCurrentTextColor());
		// The extras ask for that word to be searched and for only matching paragraphs to be kept,
		// which is expected to leave one.
		page = Robolectric.buildActivity(PageActivity.class, new Intent(home, PageActivity.class)
				.putExtra("search_bundle", "تصویر").putExtra("search_parag_bundle", true)).setup().get();
		assertEquals(1, ((ListView) page.findViewById(R.id.About_mainListView)).getCount());
		Spanned text = (Spanned) ((TextView) row(page, R.id.About_mainListView, 0)
				.findViewById(R.id.Row_txt)).getText();
		ForegroundColorSpan[] found = text.getSpans(0, text.length(), ForegroundColorSpan.class);
		// Two spans mean two matches of the word in that paragraph, since textRowAddapter adds one
		// blue span per match and no other spans.
		assertEquals(2, found.length);
		assertEquals("تصویر", text.subSequence(text.getSpanStart(found[1]), text.getSpanEnd(found[1])) + "");
	}

	@Test
	public void bookmarkHidesAndStaysHiddenForThatPage() {
		MainActivity home = Start.launch();
		PageActivity page = tap(home, row(home, R.id.listView1, 1), PageActivity.class);
		assertEquals(View.VISIBLE, page.findViewById(R.id.bookmarkBTN).getVisibility());
		page.findViewById(R.id.bookmarkBTN).performClick();
		assertEquals(View.GONE, page.findViewById(R.id.bookmarkBTN).getVisibility());
		// The same row opened again gives a page whose button is hidden from the start, since that
		// title is already bookmarked.
		page = tap(home, row(home, R.id.listView1, 1), PageActivity.class);
		assertEquals(View.GONE, page.findViewById(R.id.bookmarkBTN).getVisibility());
	}

	@Test
	public void paragraphImageOpensViewerThatSharesIt() {
		MainActivity home = Start.launch();
		PageActivity page = tap(home, row(home, R.id.listView1, 1), PageActivity.class);
		ImageViewActivity viewer = tap(page, row(page, R.id.About_mainListView, 1)
				.findViewById(R.id.Row_img), ImageViewActivity.class);
		assertEquals("photo.png", ImageViewActivity.Image);
		viewer.findViewById(R.id.ImageView_shareBTN).performClick();
		// The shared copy is expected in the Download folder, named by package and image.
		assertTrue(shared(viewer).endsWith("/Download/time.off.official.app_photo.png"));
	}

	@Test
	public void galleryPagesShowTextImageStyleAndShareOnlyShareable() {
		MainActivity home = Start.launch();
		GalleryActivity gallery = tap(home, row(home, R.id.listView1, 2), GalleryActivity.class);
		// Idling lets the pager attach its first two fragments before pages() looks them up.
		shadowOf(Looper.getMainLooper()).idle();
		View[] pages = pages(gallery);
		assertEquals("تصویر دوم", ((TextView) pages[1].findViewById(R.id.Row_txt)).getText() + "");
		assertEquals(0xFFC62828, ((TextView) pages[0].findViewById(R.id.Row_txt)).getCurrentTextColor());
		assertTrue(((SubsamplingScaleImageView) pages[1].findViewById(R.id.Row_img)).hasImage());
		assertTrue(pages[1].findViewById(R.id.Row_img).hasOnClickListeners());
		// Only the first page is shareable: its share button works and its image takes no tap, the
		// reverse of the second page.
		assertFalse(pages[0].findViewById(R.id.Row_img).hasOnClickListeners());
		assertEquals(View.GONE, pages[1].findViewById(R.id.ImageView_shareBTN).getVisibility());
		pages[0].findViewById(R.id.ImageView_shareBTN).performClick();
		assertTrue(shared(gallery).endsWith("_photo.png"));
		// M is static and keeps the earlier tap's row, so a bare start and a recreate should
		// rebuild the same pages.
		gallery = Robolectric.buildActivity(GalleryActivity.class).setup().recreate().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("تصویر دوم", ((TextView) pages(gallery)[1].findViewById(R.id.Row_txt)).getText() + "");
	}

	@Test
	public void fixedMenuScreenShowsItsFourRows() {
		// Built directly, without launch, and expected to list four identical rows.
		JA_SDTCOActivity screen = Robolectric.buildActivity(JA_SDTCOActivity.class).setup().get();
		assertEquals(" [salam] [salam] [salam] [salam]", Start.texts(screen.findViewById(R.id.menuListView)));
	}

	@Test
	public void removeImageSpanObjectsKeepsTextOnly() {
		// Both the image tag and the surrounding spaces are expected to go.
		assertEquals("ab", Start.launch().removeImageSpanObjects(" a<img src=\"photo.png\">b ") + "");
	}

	@Test(expected = JSONException.class)
	public void parserRefusesRowWithoutText() throws Exception {
		// The row has no Text, so getRow's getString throws JSONException; the asset only gives
		// the Parser its context.
		new Parser(Start.launch(), "menu/menu.json").getRow(0, new JSONArray("[{\"Type\": \"page\"}]"));
	}
}
