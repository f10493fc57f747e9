/*
 * Shows the content of the static M as a list through textRowAddapter, with a search string and an
 * only-paragraph flag read from the intent. The static context keeps the newest instance, so a new
 * page finishes the one before it. The bookmark option passed to the parent is true only when M
 * has no bookmark yet.
 */
package time.off.official.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import com.SDTCOStyle.Layers.Model;

public class PageActivity extends SDTCOActivity {
	public static Model M;
	ListView listView;
	static String BUNDLE_COLOR_SEARCH = "search_bundle";
	static String BUNDLE_ONLY_SEARCH = "search_parag_bundle";
	static Context context = null;
	static boolean animRight = false;

	@Override
	public void finish() {

		super.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		SetLayout(R.layout.activity_page);
		if (context != null)
			((Activity) context).finish();

		context = this;
		// True when M has no bookmark yet.
		super.onCreate(savedInstanceState, !Config.CheckExistBookmark(this, M));
		setTitleSDTCO(getTitleSDTCO());

		String strcolor;
		boolean OnlyPara = false;
		// On first creation, both values come from the extras; a missing color extra gives null,
		// and no extras gives "". After recreation, only the color comes back from saved state,
		// and OnlyPara stays false.
		if (savedInstanceState == null) {
			Bundle extras = getIntent().getExtras();
			strcolor = (extras == null ? "" : extras
					.getString(BUNDLE_COLOR_SEARCH));
			if (extras != null && extras.containsKey(BUNDLE_ONLY_SEARCH)) {
				OnlyPara = extras.getBoolean(BUNDLE_ONLY_SEARCH);
			}

		} else {
			strcolor = (String) savedInstanceState
					.getSerializable(BUNDLE_COLOR_SEARCH);

		}
		listView = (ListView) findViewById(R.id.About_mainListView);

		// Replaces the title set a few lines above with M.Text.
		setTitleSDTCO(M.Text);
		textRowAddapter adap = new textRowAddapter(this, M.e.Page, strcolor,
				OnlyPara);
		listView.setAdapter(adap);
	}

}
