/*
 * Feeds a page list its paragraphs: the constructor copies the chosen ones into the adapter's own
 * list, and getView builds each row with highlighted matches, the paragraph's style asset and its
 * image. An image tap hands the path and share flag to ImageViewActivity through static fields
 * right before starting it.
 */
package time.off.official.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.SDTCOStyle.Layers.Parag;
import com.SDTCOStyle.Layers.StyleParag;

import java.util.ArrayList;
import java.util.List;

/**
 * Paragraph rows: every match of strcolor is coloured; with OnlyPara only matching paragraphs
 * stay. A tapped image opens ImageViewActivity.
 */
public class textRowAddapter extends ArrayAdapter<Parag> {
	String strcolor;

	public textRowAddapter(Context context, List<Parag> list, String strcolor,
			boolean OnlyPara) {
		super(context, R.layout.parag_row, new ArrayList<Parag>());
		// Null becomes empty so the calls below can use it; an empty string is contained in every
		// text, so OnlyPara then keeps all paragraphs.
		this.strcolor = strcolor == null ? "" : strcolor;
		for (Parag P : list)
			if (!OnlyPara || P.Text.contains(this.strcolor))
				add(P);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row each time: a reused one would keep the style of another paragraph.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.parag_row, parent, false);
		final Parag P = getItem(position);
		SpannableString text = new SpannableString(P.Text);
		// Each search resumes after the previous match, so matches never overlap: "aa" in "aaaa"
		// colours 0 to 2 and 2 to 4, not 1 to 3. An empty strcolor starts at -1 and colours
		// nothing.
		for (int i = strcolor.length() == 0 ? -1 : P.Text.indexOf(strcolor); i >= 0; i = P.Text
				.indexOf(strcolor, i + strcolor.length()))
			text.setSpan(new ForegroundColorSpan(Color.BLUE), i, i + strcolor.length(), 0);
		((TextView) view.findViewById(R.id.Row_txt)).setText(text);
		// The style comes after the text, so its colour replaces the default while the blue spans
		// keep the matches blue.
		if (P.StylePath.length() > 0)
			StyleParag.setStyleTextView(getContext(), view, P.StylePath);
		ImageView img = (ImageView) view.findViewById(R.id.Row_img);
		img.setVisibility(P.Image.length() > 0 ? View.VISIBLE : View.GONE);
		if (P.Image.length() > 0) {
			img.setImageBitmap(Config.getBitmapFromAsset(getContext(), P.Image));
			img.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ImageViewActivity.Image = P.Image;
					ImageViewActivity.AlowShare = P.CanShare;
					getContext().startActivity(new Intent(getContext(), ImageViewActivity.class));
				}
			});
		}
		return view;
	}
}
