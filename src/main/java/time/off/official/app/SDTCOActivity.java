/*
 * Builds the frame each subclass screen shares, in one pass through create: base onCreate, the
 * sdtco frame, the content area, the title, the button wiring, then the menu and header. listMenu
 * and listHeader are static, so all screens read the same rows, and a screen shows whatever they
 * hold when it is created.
 */
package time.off.official.app;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.SDTCOStyle.Layers.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens: its own title bar (menu button, title, bookmark button), the header
 * strip, the content from SetLayout or convertView, and the hidden side menu.
 */
public class SDTCOActivity extends FragmentActivity {
	public static List<Model> listMenu = new ArrayList<Model>();
	public static List<Model> listHeader = new ArrayList<Model>();
	public static MediaPlayer mediaPlayer;
	ListView menuListView;
	/**
	 * Zero means no content layout was recorded.
	 */
	private int layout = 0;

	/**
	 * Records the content layout; call it before super.onCreate.
	 */
	protected void SetLayout(int layout) {
		this.layout = layout;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		create(savedInstanceState, false, null);
	}

	/**
	 * Subclasses call these overloads instead of super.onCreate(Bundle) to show the bookmark
	 * button or pass a ready view; each ends in create, so FragmentActivity.onCreate runs once.
	 */
	protected void onCreate(Bundle savedInstanceState, boolean showBookmark) {
		create(savedInstanceState, showBookmark, null);
	}

	protected void onCreate(Bundle savedInstanceState, boolean showBookmark,
			View convertView) {
		create(savedInstanceState, showBookmark, convertView);
	}

	private void create(Bundle savedInstanceState, boolean showBookmark, View convertView) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sdtco);
		ViewGroup content = (ViewGroup) findViewById(R.id.content);
		// A passed view takes precedence over the recorded layout; with neither, the content area
		// stays empty.
		if (convertView != null)
			content.addView(convertView);
		else if (layout != 0)
			getLayoutInflater().inflate(layout, content);
		// The activity's own title is only a default; subclasses set their row's text after
		// super.onCreate.
		setTitleSDTCO(getTitle().toString());

		menuListView = (ListView) findViewById(R.id.menuListView);
		findViewById(R.id.menuBTN).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				menuListView.setVisibility(menuListView.getVisibility() == View.VISIBLE
						? View.GONE : View.VISIBLE);
			}
		});
		View bookmark = findViewById(R.id.bookmarkBTN);
		bookmark.setVisibility(showBookmark ? View.VISIBLE : View.GONE);
		bookmark.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The key is the title text, the same key Config.CheckExistBookmark reads as a
				// row's Text, so a bookmark matches a row only when the page title equals that
				// Text.
				getSharedPreferences(Config.BOOKMARKS, 0).edit()
						.putBoolean(getTitleSDTCO(), true).apply();
				v.setVisibility(View.GONE);
			}
		});
		// SetMenu needs menuListView, assigned above.
		SetMenu();
		SetHeader();
	}

	public void setTitleSDTCO(String title) {
		((TextView) findViewById(R.id.textView)).setText(title);
	}

	public String getTitleSDTCO() {
		return ((TextView) findViewById(R.id.textView)).getText().toString();
	}

	public void SetMenu() {
		menuListView.setAdapter(new RowAdapter(this, listMenu, ""));
	}

	/**
	 * Refills the header strip with one row view per listHeader item.
	 */
	public void SetHeader() {
		LinearLayout menu = (LinearLayout) findViewById(R.id.menu);
		menu.removeAllViews();
		RowAdapter adapter = new RowAdapter(this, listHeader, "");
		// Each view gets width 0 and weight 1, so the rows split the strip evenly, e.g. two rows
		// take half each.
		for (int i = 0; i < adapter.getCount(); i++)
			menu.addView(adapter.getView(i, null, menu), new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1));
	}
}
