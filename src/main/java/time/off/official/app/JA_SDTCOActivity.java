/*
 * Subclass of SDTCOActivity whose three onCreate overloads each forward to the matching parent
 * overload and then call the empty init. SetMenu fills the shared static listMenu2 with four
 * identical Model entries on first use, then binds it to the inherited menuListView through
 * RowMenuAddapter.
 */
package time.off.official.app;

import android.os.Bundle;
import android.view.View;

import com.SDTCOStyle.Layers.Model;

import java.util.ArrayList;
import java.util.List;

public class JA_SDTCOActivity extends SDTCOActivity {

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		init();
	}
	 
	protected void onCreate(Bundle savedInstanceState, boolean showBookMark) {

		super.onCreate(savedInstanceState, showBookMark);
		init();
	}

	protected void onCreate(Bundle savedInstanceState, boolean showBookMark,
			View convertView) {
		super.onCreate(savedInstanceState, showBookMark, convertView);
		init();
	}

	private void init() {
	
	}

	  /**
	   * Static, so every instance shares it and it outlives each activity.
	   */
	  static public  List<Model> listMenu2=new ArrayList<Model>();

	public void SetMenu() {
		
		// The list is filled only when empty, so repeated SetMenu calls never add another four
		// rows.
		if(listMenu2.size()==0){
			
		
			listMenu2.add(new Model("salam", false,"", Model.eventType.none, null));
			listMenu2.add(new Model("salam", false,"", Model.eventType.none, null));
			listMenu2.add(new Model("salam", false,"", Model.eventType.none, null));
			listMenu2.add(new Model("salam", false,"", Model.eventType.none, null));
		}
		
		// The row layout follows the text direction from Config.DirRTL.
		RowMenuAddapter adapter = new RowMenuAddapter(this,
						(Config.DirRTL() ? R.layout.menu_row
						: R.layout.menu_row_ltr),listMenu2);

			menuListView.setAdapter(adapter);
		

		 

	}
 

}
