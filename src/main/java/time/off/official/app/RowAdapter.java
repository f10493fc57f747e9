package time.off.official.app;

import android.content.Context;

import com.SDTCOStyle.Layers.Model;

import java.util.List;

/**
 * RowMenuAddapter's rows in the layout of the text direction.
 */
public class RowAdapter extends RowMenuAddapter {

	/**
	 * The row layout is chosen once, at construction, from Config.DirRTL: menu_row for right to
	 * left, menu_row_ltr otherwise.
	 */
	public RowAdapter(Context context, List<Model> list, String str) {
		super(context, Config.DirRTL() ? R.layout.menu_row : R.layout.menu_row_ltr, list);
	}
}
