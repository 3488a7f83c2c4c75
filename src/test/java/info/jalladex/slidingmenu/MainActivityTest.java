/*
 * Checks the main activity's start state and its slide menu. Home comes first, with the four-entry
 * menu hidden and an animation recorded on each home tile, and the options menu offers settings.
 * Each menu entry, chosen after the home button opens the menu, swaps in its screen, hides the
 * menu and sets the title.
 */
package info.jalladex.slidingmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

public class MainActivityTest extends AppTestBase {

    @Test
    public void startShowsTheMenuAndHomeWithFourAnimatedTiles() {
        start();
        assertTrue(screen() instanceof Home);
        ListView menu = activity.findViewById(R.id.list_slidermenu);
        assertEquals(4, menu.getAdapter().getCount());
        assertEquals(View.GONE, menu.getVisibility());
        for (int tile : new int[] {R.id.home_linear_buyer, R.id.home_linear_seller, R.id.home_linear_hitech, R.id.home_linear_farmingland}) {
            // A tile counts as animated when Robolectric's shadow has recorded at least one
            // animation on its view.
            assertFalse(shadowOf((View) activity.findViewById(tile)).getAnimations().isEmpty());
        }
        // A PopupMenu supplies a real Menu for onCreateOptionsMenu to fill without an action bar.
        Menu options = new PopupMenu(activity, null).getMenu();
        assertTrue(activity.onCreateOptionsMenu(options));
        assertNotNull(options.findItem(R.id.action_settings));
    }

    @Test
    public void eachMenuItemReplacesTheScreenAndClosesTheMenu() {
        start();
        ListView menu = activity.findViewById(R.id.list_slidermenu);
        Class<?>[] screens = {Home.class, Profile.class, Setting.class, Help.class};
        // Walking from Help back to Home means each step leaves a different screen than the one
        // before, so every swap can be seen. The home item has to reopen the menu first.
        for (int position : new int[] {3, 2, 1, 0}) {
            activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
            assertEquals(View.VISIBLE, menu.getVisibility());
            shadowOf(menu).performItemClick(position);
            idle();
            assertEquals(screens[position], screen().getClass());
            assertEquals(View.GONE, menu.getVisibility());
            // The title must equal the adapter's own item at that position.
            assertEquals(menu.getAdapter().getItem(position), activity.getTitle());
        }
    }
}
