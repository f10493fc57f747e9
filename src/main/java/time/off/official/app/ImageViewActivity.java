/*
 * Shows one asset image, named by the static Image, in a zoomable view, with a share button that
 * appears only when the static AlowShare is true. Callers must set both statics before they start
 * the activity, because onCreate and save read them directly. The static context keeps the newest
 * instance, so opening a new viewer finishes the previous one. ShareImage first calls save to
 * write the asset as a PNG under the Download folder of external storage, then offers the file
 * through an ACTION_SEND chooser.
 */
package time.off.official.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageButton;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.io.File;
import java.io.FileOutputStream;

public class ImageViewActivity extends Activity {
	/**
	 * Holds the most recently created viewer, and onCreate finishes it before taking its place.
	 */
	static Context context = null;
	static String Image;
	static boolean AlowShare = false;
	 SubsamplingScaleImageView image;
	 ImageSource is;
	  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (context != null)
			((Activity) context).finish();

		context = this;
		setContentView(R.layout.activity_imageview);
		SubsamplingScaleImageView v = (SubsamplingScaleImageView) findViewById(R.id.ImageView_image);
		 is = ImageSource.asset(Image);
		 
		
		// The ImageSource is built from the asset path, so Image must name a file under assets.
		v.setImage(is);
	
		

		ImageButton shareBTN = (ImageButton) findViewById(R.id.ImageView_shareBTN);
		// Moves the button to the top of its parent's drawing order.
		shareBTN.bringToFront();

		// Hiding the button only covers the UI; ShareImage checks AlowShare again on its own.
		if (!AlowShare) {
			shareBTN.setVisibility(View.GONE);
		}
	}

	public void ShareImage(View view) {
		if (AlowShare && Image.length() > 0) {
			String file = save();
			// An empty result means save failed, so nothing is sent.
			if (file != "") {
				Uri uri = Uri.fromFile(new File(file));
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_SEND);
				intent.setType("image/png");
				intent.putExtra(Intent.EXTRA_STREAM, uri);
				startActivity(Intent.createChooser(intent,
						Config.GetText(context, R.string.share_image)));
			}
		}
	}

	/**
	 * Builds the path as <external storage>/Download/<package name>_<Image> and creates the
	 * directory if it is missing; for Image "a.png" and package "x.y" the file is
	 * ".../Download/x.y_a.png". Any exception while opening, decoding or writing is logged and
	 * gives "".
	 */
	String save() {
		String file_path = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/Download";
		File dir = new File(file_path);
		if (!dir.exists())
			dir.mkdirs();
		File file = new File(dir, Config.getPackageName() + "_" + Image);

		try (FileOutputStream fOut = new FileOutputStream(file)) {
			 
			Bitmap bitmap=Config.getBitmapFromAsset(context, Image );
				// PNG ignores the quality value of 85.
				bitmap.compress(Bitmap.CompressFormat.PNG, 85, fOut);
			fOut.flush();
			fOut.close();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		// Rebuilt the same way as the File above, so the caller gets the path that was written.
		return file_path + "/" + Config.getPackageName() + "_" + Image;
	}
}
