/*
 * Takes its row from the static M, which Config.RunEvent sets just before starting this screen.
 * SetLayout must precede super.onCreate so the base class inflates activity_gallery into its
 * content area; the title and pager lookups only work once that call has built the frame.
 */
package time.off.official.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.SDTCOStyle.Layers.Model;

/**
 * Shows the static gallery model M, one PlaceholderGallery page per paragraph.
 */
public class GalleryActivity extends SDTCOActivity {
	public static Model M;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		SetLayout(R.layout.activity_gallery);
		super.onCreate(savedInstanceState);
		setTitleSDTCO(M.Text);
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

			@Override
			public Fragment getItem(int i) {
				return new PlaceholderGallery().newInstance(GalleryActivity.this, i,
						R.layout.gallery_page, M.e.Page.get(i));
			}

			@Override
			public int getCount() {
				return M.e.Page.size();
			}
		});
	}
}
