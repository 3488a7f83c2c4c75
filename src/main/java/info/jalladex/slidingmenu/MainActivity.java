/*
 * Runs the app's single screen: a list of menu titles and a container for the chosen screen.
 * onCreate fills the list from a string array, sends row clicks to displayView and turns on the
 * action bar's home button. displayView swaps in the fragment for a position, checks that row,
 * sets the title and hides the menu. The home button toggles the menu based on its current
 * visibility, and slideMenu animates each open or close.
 */
package info.jalladex.slidingmenu;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The one activity: a sliding menu at the left, opened and closed by the action bar's home button,
 * and frame_container, which holds the screen chosen in the menu. Home shows at start.
 */
public class MainActivity extends Activity {

	private ListView mMenuList;
	private String[] navMenuTitles;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// A title's position in this array is the index displayView switches on, so the array
		// order must match the cases there.
		navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
		mMenuList = (ListView) findViewById(R.id.list_slidermenu);
		mMenuList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_activated_1, navMenuTitles));
		mMenuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				displayView(position);
			}
		});

		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);

		// Home is shown only on a fresh start; after recreation with saved state, the fragment
		// manager brings back the screen that was showing.
		if (savedInstanceState == null) {
			displayView(0);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// Toggles the menu: a hidden or invisible menu opens and a visible one closes.
			slideMenu(mMenuList.getVisibility() != View.VISIBLE);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Replaces frame_container with the screen at this menu position and slides the menu out.
	 */
	private void displayView(int position) {
		Fragment fragment;
		// Position 0, and any position other than 1, 2 or 3, falls to Home.
		switch (position) {
		case 1:
			fragment = new Profile();
			break;
		case 2:
			fragment = new Setting();
			break;
		case 3:
			fragment = new Help();
			break;
		default:
			fragment = new Home();
			break;
		}
		getFragmentManager().beginTransaction()
				.setCustomAnimations(R.animator.fragment_slide_left_enter, R.animator.fragment_slide_left_exit,
						R.animator.fragment_slide_right_enter, R.animator.fragment_slide_right_exit)
				.replace(R.id.frame_container, fragment).commit();
		mMenuList.setItemChecked(position, true);
		// The position must be a valid index into navMenuTitles, which holds for clicks on this
		// list's own rows.
		setTitle(navMenuTitles[position]);
		slideMenu(false);
	}

	private void slideMenu(boolean open) {
		// Offsets are fractions of the list's own width. Opening moves it from -1 (one full width
		// to the left) to 0, and closing moves it from 0 to -1; the vertical offset stays 0.
		Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, open ? -1f : 0f,
				Animation.RELATIVE_TO_SELF, open ? 0f : -1f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
		slide.setDuration(250);
		mMenuList.startAnimation(slide);
		mMenuList.setVisibility(open ? View.VISIBLE : View.GONE);
	}
}
