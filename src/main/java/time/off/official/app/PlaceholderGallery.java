/*
 * Fragment for one gallery page. It shows a Parag's asset image in a zoomable view with its text
 * and optional style, and shares the image when CanShare is set. The caller builds a page with
 * newInstance, which fills this object and its arguments. onCreateView reads the layout and Parag
 * back from the arguments, so both survive recreation. The static context is shared by every page
 * and is overwritten by the last newInstance or onCreateView call. ShareImage passes P.Image to
 * save, which writes it as a PNG under the Download folder of external storage and returns the
 * path, or "" on failure.
 */
package time.off.official.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.SDTCOStyle.Layers.Parag;
import com.SDTCOStyle.Layers.StyleParag;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.io.File;
import java.io.FileOutputStream;

/**
 * One gallery page for a single Parag; the Parag and layout are kept in the arguments too.
 */
public class PlaceholderGallery extends Fragment {
	private static final String ARG_SECTION_NUMBER = "section_number";
	private static final String ARG_LAYOUT = "layout";
	private static final String ARG_PARAG = "parag";
	/**
	 * Static, so every page reads the host set by whichever page ran last.
	 */
	private static Context context;
	private Parag P;
	int index = -1;
	int LayOut = 0;

	/**
	 * Not static: it fills in this instance and returns it. P and LayOut also go in the arguments,
	 * so a fragment that the system recreates gets them back.
	 */
	public
	PlaceholderGallery newInstance(Context c,
			 int sectionNumber, int nLayOut, Parag p) {

		// Nothing in this method checks c, so a null here stays in context until onCreateView sets
		// the host activity.
		context = c;

		LayOut = nLayOut;

		Bundle bundle = new Bundle();

		bundle.putInt(ARG_SECTION_NUMBER, sectionNumber);
		bundle.putInt(ARG_LAYOUT, nLayOut);
		bundle.putSerializable(ARG_PARAG, p);
		P = p;
		index = sectionNumber;

		setArguments(bundle);
		return this;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// getArguments is non-null only if newInstance ran first, and that call is required before
		// the fragment is shown.
		LayOut = getArguments().getInt(ARG_LAYOUT);
		P = (Parag) getArguments().getSerializable(ARG_PARAG);
		context = getActivity();
		View rootView = inflater.inflate(LayOut, container, false);
		TextView txt = ((TextView) rootView.findViewById(R.id.Row_txt));
		SubsamplingScaleImageView v = ((SubsamplingScaleImageView) rootView
				.findViewById(R.id.Row_img));
		v.setImage(ImageSource.asset(P.Image));

		ImageButton shareBTN = (ImageButton) rootView
				.findViewById(R.id.ImageView_shareBTN);

		// Both the visibility and the click listener depend on CanShare, so a hidden button never
		// has a listener.
		shareBTN.setVisibility(P.CanShare ? View.VISIBLE : View.GONE);

		if (P.CanShare) {
			shareBTN.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ShareImage(P);

				}
			});
		}

		txt.setText(P.Text);

		// An empty StylePath leaves the layout's own text style.
		if (P.StylePath.length() > 0) {
			StyleParag.setStyleTextView(context, rootView, P.StylePath);
		}

		v.setVisibility(View.VISIBLE);

		if (!StyleParag.isEvent(P.StylePath))
			v.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {

							if (StyleParag.AllStyles.contains(P.StylePath)) {

							}
						}
					});

		return rootView;
	}

	/**
	 * Same rules as the viewer: the file is PNG and is sent as image/png.
	 */
	public void ShareImage(Parag P) {
		// Same checks as the viewer's, except the flag and image name come from the Parag.
		if (P.CanShare && P.Image.length() > 0) {
			String file = save(P.Image);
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
	 * Builds the path as <external storage>/Download/<package name>_<Image>; for "b.png" and
	 * package "x.y" that gives ".../Download/x.y_b.png". Any exception gives "", and ShareImage
	 * then sends nothing.
	 */
	String save(String Image) {
		String file_path = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/Download";
		File dir = new File(file_path);
		if (!dir.exists())
			dir.mkdirs();
		File file = new File(dir, Config.getPackageName() + "_" + Image);

		try (FileOutputStream fOut = new FileOutputStream(file)) {
			 
			Bitmap bitmap=Config.getBitmapFromAsset(context, Image );
				bitmap.compress(Bitmap.CompressFormat.PNG, 85, fOut);
			fOut.flush();
			fOut.close();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		return file_path + "/" + Config.getPackageName() + "_" + Image;
	}

}
