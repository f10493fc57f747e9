package time.off.official.app;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import com.SDTCOStyle.Layers.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the rows of the static model ML, which must be set before this starts.
 */
public class ListActivity extends SDTCOActivity {
	public static Model ML;
	/**
	 * Each instance is listed from its creation until it is destroyed.
	 */
	static List<Context> context = new ArrayList<Context>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, which inflates it.
		SetLayout(R.layout.activity_list);
		super.onCreate(savedInstanceState, true);
		context.add(this);
		setTitleSDTCO(ML.Text);
		ListView listView = (ListView) findViewById(R.id.listView1);
		RowAdapter rowAddAdapter = new RowAdapter(this,
				Config.getUnHides(ML.e.ListRow), "");
		listView.setAdapter(rowAddAdapter);

	}

	@Override
	protected void onDestroy() {
		context.remove(this);
		super.onDestroy();
	}
}
