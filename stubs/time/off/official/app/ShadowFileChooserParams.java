package time.off.official.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebChromeClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the WebView engine, which Robolectric lacks: FileChooserParams.parseResult asks
 * the engine for the picked files. Here a picked result gives its data URI, anything else null.
 */
@Implements(WebChromeClient.FileChooserParams.class)
public class ShadowFileChooserParams {

	@Implementation
	protected static Uri[] parseResult(int resultCode, Intent data) {
		return resultCode == Activity.RESULT_OK && data != null && data.getData() != null
				? new Uri[] { data.getData() } : null;
	}
}
