/*
 * Turns Models into row views for the side menu and header strip that SDTCOActivity fills through
 * RowAdapter. The layout kept in the field inflates each new row, and a row's click passes its
 * Model to Config.RunEvent, which picks the screen from the row's Type.
 */
package time.off.official.app;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.SDTCOStyle.Layers.Model;

import java.util.List;

/**
 * Rows of Models in the given layout: text, icon, and a tap runs the row's event.
 */
public class RowMenuAddapter extends ArrayAdapter<Model> {
	int layout;

	public RowMenuAddapter(Context context, int layout, List<Model> list) {
		super(context, layout, list);
		this.layout = layout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused, but its text, icon visibility and click listener are all set
		// again below, so nothing of its former Model shows.
		if (convertView == null)
			convertView = LayoutInflater.from(getContext()).inflate(layout, parent, false);
		final Model M = getItem(position);
		((TextView) convertView.findViewById(R.id.Row_txt))
				.setText(M.Type == Model.eventType.html ? Html.fromHtml(M.Text) : M.Text);
		ImageView icon = (ImageView) convertView.findViewById(R.id.Row_img);
		// Parser stores a missing Icon as an empty string, so length 0 hides the image.
		icon.setVisibility(M.Icon.length() > 0 ? View.VISIBLE : View.GONE);
		if (M.Icon.length() > 0)
			icon.setImageBitmap(Config.getBitmapFromAsset(getContext(), M.Icon));
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Config.RunEvent(getContext(), M);
			}
		});
		return convertView;
	}
}
