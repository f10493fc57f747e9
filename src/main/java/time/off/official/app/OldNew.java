/*
 * Gives the WebView a download listener that passes each download to the system DownloadManager
 * rather than fetching it in the app; the context captured here is only used to look up that
 * service.
 */
package time.off.official.app;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;

public class OldNew {

	/**
	 * Queues each download of the WebView in DownloadManager, into the public Download folder.
	 */
	public static DownloadListener downloadListinear(final Context context) {
		return new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype, long contentLength) {
				DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
				request.setMimeType(mimetype);
				// The file name is guessed from the URL, Content-Disposition and MIME type, e.g.
				// book.pdf for a URL ending in /files/book.pdf with no disposition.
				request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
						URLUtil.guessFileName(url, contentDisposition, mimetype));
				((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE))
						.enqueue(request);
			}
		};
	}
}
