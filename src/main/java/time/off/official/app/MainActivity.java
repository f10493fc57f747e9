/*
 * Start screen that loads three JSON assets (rows, menu, title) into static lists, shows them, and
 * then opens Extensions.URL in a WebView. On the first create, LoadTask parses the assets in the
 * background; onPostExecute binds the lists and starts the splash, and the splash callback calls
 * init, which checks connectivity and sets up the WebView. Because the lists are static, a later
 * onCreate finds them filled and binds them directly. The back key steps back through web history
 * first, and finish only ends the activity after two consecutive back presses, clearing the
 * caches. File uploads from the page pass through chroumClient to onActivityResult and back to the
 * page.
 */
package time.off.official.app;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodSession;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import com.SDTCOStyle.Layers.Model;
import com.SDTCOStyle.Layers.Parser;
import com.SDTCOStyle.textView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class MainActivity extends SDTCOActivity {

	/**
	 * LoadTask reassigns this three times; once it finishes, it holds the title parser.
	 */
	public static Parser parser;
	/**
	 * The newest instance; toasts, dialogs and isOnline use it instead of this.
	 */
	public static Context context = null;
	/**
	 * A non-empty list means the assets were already parsed, so onCreate skips LoadTask.
	 */
	public static List<Model> listModel = new ArrayList<Model>();
	/**
	 * Makes Config.Splash run once, until finish resets it.
	 */
	public static boolean showedSplash = false;
	/**
	 * Counts back presses that found no web history; onResume resets it, and so does a successful
	 * webView.goBack.
	 */
	public static int CountBack = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		SetLayout(R.layout.activity_main);

		super.onCreate(savedInstanceState, true);

		context = this;
		if (!Extensions.ShowHeader()) {
			findViewById(R.id.menu).setVisibility(View.GONE);
		}

		if (!showedSplash) {
			showedSplash = true;
			Config.Splash(context);
		}

		setTitle(getTitleSDTCO());
		// The cached path passes no callback to startSplash, unlike LoadTask, which passes one
		// that calls init.
		if (MainActivity.listModel.size() == 0) {
			new LoadTask().execute();
		} else {
			RowAdapter rowAddAdapter = new RowAdapter(this, listModel, "");
			ListView listView = (ListView) findViewById(R.id.listView1);
			listView.setAdapter(rowAddAdapter);
			SetMenu();
			SetHeader();
			Config.startSplash(this, null);
		}
	}

	@Override
	public void onBackPressed() {
		// webView stays null until init has run, so back presses before then go straight to the
		// counter.
		if (webView != null && webView.canGoBack()) {

			webView.goBack();
			CountBack = 0;
		} else {
			// First press: CountBack becomes 1, the exit toast shows, and the finish() reached
			// through super.onBackPressed returns without finishing. Second press: CountBack
			// becomes 2, and finish goes through.
			CountBack++;
			if (CountBack < 2)
				Config.showToastDefault(context, Extensions.ExitToast);
			super.onBackPressed();
		}

	}

	/**
	 * When offline, shows the retry dialog, whose retry button calls init again. Otherwise it
	 * shows the progress dialog, configures the WebView and starts loading; onPageFinished or
	 * onReceivedError later dismisses the dialog.
	 */
	void init() {

		if (!isOnline()) {
			checkOnline();
		} else {

			// The dialog's content is swapped for the progress layout. It can be cancelled with
			// back but not by touching outside, and cancelling stops the load.
			progressDialog = ProgressDialog.show(this, "Waiting", "Waiting",
					false, true);
			View view = LayoutInflater.from(this).inflate(R.layout.progress,
					null);
			textView txtp = (textView) view.findViewById(R.id.progress_txt);
			txtp.setText(Extensions.WaitingText);
			progressDialog.setContentView(view);

			progressDialog.setOnCancelListener(cancel);
			progressDialog.setCanceledOnTouchOutside(false);

			webView = (WebView) findViewById(R.id.Web_WebView);
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
			webView.getSettings().setJavaScriptEnabled(true);

			// Zoom turns on overview mode and a wide viewport. Below KitKat it also forces the
			// SINGLE_COLUMN layout; on later versions it only checks again the two flags set just
			// above.
			if (Extensions.Zoom()) {

				webView.getSettings().setLoadWithOverviewMode(true);
				webView.getSettings().setUseWideViewPort(true);

				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
					if (!webView.getSettings().getLayoutAlgorithm()
							.equals(WebSettings.LayoutAlgorithm.SINGLE_COLUMN))
						webView.getSettings().setLayoutAlgorithm(
								WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
				} else {
					if (!webView.getSettings().getLoadWithOverviewMode())
						webView.getSettings().setLoadWithOverviewMode(true);

					if (!webView.getSettings().getUseWideViewPort())
						webView.getSettings().setUseWideViewPort(true);
				}
			}
			webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
			webView.setScrollbarFadingEnabled(false);

			webView.setWebViewClient(client);
			webView.setWebChromeClient(chroumClient);
			webView.loadUrl(Extensions.URL);
			webView.setDownloadListener(OldNew.downloadListinear(this));

		}
	}

	/**
	 * Builds a two-button dialog: the first hands Config.OpenURL a string in Config's own format
	 * for the Wi-Fi settings, and the second calls init again.
	 */
	private void checkOnline() {

		if (!isOnline()) {
			List<Pair<String, View.OnClickListener>> Btns = new ArrayList<Pair<String, View.OnClickListener>>();

			Btns.add(new Pair<String, View.OnClickListener>("WiFi", new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Config.OpenURL(context,
							"{|android.settings.WIFI_SETTINGS|com.android.settings}");
				}
			}));
			Btns.add(new Pair<String, View.OnClickListener>("تلاش مجدد", new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					init();

				}
			}));

			Config.showQuest(
					"دسترسی به شبکه",
					"دسترسی به شبکه فعال نیست\nتنظیمات شبکه بررسی شود.",
					context, Btns);

		}

	}

	/**
	 * Returns false when there is no active network, and true while one is connected or
	 * connecting.
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		return netInfo != null && netInfo.isConnectedOrConnecting();
	}

	ProgressDialog progressDialog;

	/**
	 * Two upload paths: onShowFileChooser (Lollipop and later) stores uploadMessage and uses
	 * REQUEST_SELECT_FILE; the openFileChooser overloads, which older WebViews call by name, store
	 * mUploadMessage and use FILECHOOSER_RESULTCODE.
	 */
	WebChromeClient chroumClient = new WebChromeClient() {

		protected void openFileChooser(ValueCallback<Uri> uploadMsg,
				String acceptType) {
			mUploadMessage = uploadMsg;
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("*/*");
			MainActivity.this.startActivityForResult(
					Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
		}

		@SuppressLint("NewApi")
		@Override
		public boolean onShowFileChooser(WebView mWebView,
				android.webkit.ValueCallback<android.net.Uri[]> filePathCallback,
				WebChromeClient.FileChooserParams fileChooserParams) {

			// A pending callback is answered with null first, so the page's earlier request ends
			// before a new one starts.
			if (uploadMessage != null) {
				uploadMessage.onReceiveValue(null);
				uploadMessage = null;
			}

			uploadMessage = filePathCallback;

			Intent intent = fileChooserParams.createIntent();
			try {
				MainActivity.this.startActivityForResult(intent,
						REQUEST_SELECT_FILE);
				return true;
			} catch (ActivityNotFoundException e) {
				// Cleared so onActivityResult will not answer this request; returning false tells
				// the WebView no chooser opened.
				uploadMessage = null;
				Config.showToastDefault(context, "Cannot Open File Chooser");
				return false;
			}
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg,
				String acceptType, String capture) {

			mUploadMessage = uploadMsg;
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("*/*");
			MainActivity.this.startActivityForResult(
					Intent.createChooser(intent, "File Browser"), FILECHOOSER_RESULTCODE);
		}

		protected void openFileChooser(ValueCallback<Uri> uploadMsg) {

			mUploadMessage = uploadMsg;
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("*/*");
			MainActivity.this.startActivityForResult(
					Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);

		}

	};
	WebViewClient client = new WebViewClient() {

		@Override
		public void onPageFinished(WebView view, String url)

		{
			progressDialog.dismiss();
			super.onPageFinished(view, url);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// Any SSL error cancels the load instead of going on with it.
			handler.cancel();

		}

		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Any URL containing "http", https included, loads here with the progress dialog.
			// Others, such as "tel:123", go to Config.OpenURL.
			if (url.contains("http")) {
				progressDialog.show();
				super.onPageStarted(view, url, favicon);
			} else {
				Config.OpenURL(context, url);
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {

			try {
				view.stopLoading();
			} catch (Exception e) {
			}
			progressDialog.dismiss();

			// Unsupported-scheme errors stay quiet, since onPageStarted has already handed such
			// URLs to Config.OpenURL.
			if (errorCode != WebViewClient.ERROR_UNSUPPORTED_SCHEME)
				Config.showToastDefault(context, "Err " + errorCode + ": "
						+ description);
			view.clearView();
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

	};

	/**
	 * Runs when the progress dialog is cancelled, which the back key does, since outside touches
	 * are turned off.
	 */
	DialogInterface.OnCancelListener cancel = new DialogInterface.OnCancelListener() {

		public void onCancel(DialogInterface dialog) {
			webView.stopLoading();
			Config.showToastDefault(context,
					context.getResources().getString(R.string.stop));
		}
	};
	private ValueCallback<Uri> mUploadMessage;
	/**
	 * The request codes 1 and 100 tell onActivityResult which upload path the result belongs to.
	 */
	private final static int FILECHOOSER_RESULTCODE = 1;
	public ValueCallback<Uri[]> uploadMessage;
	public static final int REQUEST_SELECT_FILE = 100;

	@SuppressLint("NewApi")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {

		// On Lollipop and later, only REQUEST_SELECT_FILE is handled and other codes are ignored.
		// Earlier versions handle FILECHOOSER_RESULTCODE and show a toast for any other code.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			if (requestCode == REQUEST_SELECT_FILE) {
				if (uploadMessage == null)
					return;
				// parseResult gives null on cancel. Either way the callback is cleared so the next
				// chooser can start.
				uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams
						.parseResult(resultCode, intent));
				uploadMessage = null;
			}
		} else if (requestCode == FILECHOOSER_RESULTCODE) {
			if (null == mUploadMessage)
				return;
			// A cancel or a missing intent sends null, so the page's upload still ends.
			Uri result = intent == null || resultCode != RESULT_OK ? null
					: intent.getData();
			mUploadMessage.onReceiveValue(result);
			mUploadMessage = null;
		} else
			Config.showToastDefault(context, "Failed to Upload File");

	}

	WebView webView;
	private class LoadTask extends AsyncTask<String, Void, Object> {
		// Filled in the background and handed to the static lists in onPostExecute, so the UI
		// thread never reads a list that is being filled, and a second run replaces, not doubles.
		List<Model> rows = new ArrayList<Model>(), menu = new ArrayList<Model>(),
				header = new ArrayList<Model>();

		@Override
		protected Object doInBackground(String... arg0) {

			// Each asset gets its own Parser, and the loops below read the current one.
			MainActivity.parser = new Parser(MainActivity.this,
					"datas/data.json");

			int i;
			// A row that throws is logged and skipped, so rows can come out shorter than
			// getCountRows.
			for (i = 0; i < parser.getCountRows(); i++)
				try {
					rows.add(parser.getRow(i, null));

				} catch (JSONException e) {
					e.printStackTrace();
				}

			parser = new Parser(MainActivity.this, "menu/menu.json");
			for (i = 0; i < parser.getCountRows(); i++)
				try {
					menu.add(parser.getRow(i, null));

				} catch (JSONException e) {

					e.printStackTrace();
				}

			parser = new Parser(MainActivity.this, "title/title.json");
			// RTL reads the titles forward and LTR reads them backward; with 3 titles, RTL gives
			// 0,1,2 and LTR gives 2,1,0. A failed title is replaced by an empty html Model, so the
			// header keeps every position.
			for (i = Config.DirRTL() ? 0 : parser.getCountRows() - 1; Config
					.DirRTL() ? i < parser.getCountRows() : i >= 0; i += Config
					.DirRTL() ? 1 : -1)
				try {
					header.add(parser.getRow(i, null));

				} catch (JSONException e) {
					header.add(new Model("", false, "", Model.eventType.html,
							null));
				}

			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			// Swaps in the finished lists, replacing the static caches and inherited lists.
			listModel = rows;
			listMenu = menu;
			listHeader = header;
			((ListView) findViewById(R.id.listView1)).setAdapter(new RowAdapter(
					MainActivity.this, listModel, ""));
			SetMenu();
			SetHeader();
			// Only finishedEvent is used, as the signal that the splash is done; init then loads
			// the web page.
			Config.startSplash(MainActivity.this, new InputMethodSession.EventCallback() {

				@Override
				public void finishedEvent(int seq, boolean handled) {
					init();

				}
			});

		}

	}
	/**
	 * Parses inStr as HTML and deletes the text under each ImageSpan, which is where img tags
	 * land. For example, "a<img src='x'>b" becomes "ab". Span positions are read again for each
	 * span, so earlier deletions do not shift later ones.
	 */
	public  Spanned removeImageSpanObjects( String inStr)   
	{          
		SpannableStringBuilder spannedStr = (SpannableStringBuilder)Html.fromHtml(inStr.trim());
		Object[] spannedObjects = spannedStr.getSpans(0, spannedStr.length(), Object.class);      
		
	    for(int i=0; i<spannedObjects.length; i++) 
	    {          
	        Object currObj = spannedObjects[i];          
	      
	        if (currObj instanceof ImageSpan) 
	        {              
	            ImageSpan currImageSpan = (ImageSpan) currObj;              
	            spannedStr.replace(spannedStr.getSpanStart(currImageSpan),                       spannedStr.getSpanEnd(currImageSpan),                       "");          }      
	    }         
	
	return spannedStr;  
	}

	/**
	 * A return to this screen starts the two-press exit count over.
	 */
	@Override
	protected void onResume() {
		CountBack = 0;
		super.onResume();
	}

	/**
	 * Any call made while CountBack is below 2 leaves the activity open. At 2 or more it clears
	 * the three static lists, stops the inherited mediaPlayer if playing, and resets showedSplash,
	 * so the next launch parses the assets again and shows the splash.
	 */
	@Override
	public void finish() {

		if (CountBack >= 2) {
			MainActivity.listModel.clear();
			MainActivity.listMenu.clear();
			MainActivity.listHeader.clear();

			if (mediaPlayer != null && mediaPlayer.isPlaying())
				mediaPlayer.stop();
			showedSplash = false;
			super.finish();
		}
	}

}
