/*
 * Opens the help screen from the slide menu and checks its expandable list: ten groups, all
 * expanded, with group 2 titled Seller. Tapping a child opens a dialog whose title and message
 * follow the topic. The second tap is read from the same dialog view, so the test expects that
 * view to show the new topic.
 */
package info.jalladex.slidingmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import org.junit.Test;

public class HelpTest extends AppTestBase {

    @Test
    public void showsTenExpandedSectionsAndATappedTopicInTheDialog() {
        start();
        // Menu position 3 is Help, the same order MainActivityTest walks.
        shadowOf((ListView) activity.findViewById(R.id.list_slidermenu)).performItemClick(3);
        idle();
        ExpandableListView list = activity.findViewById(R.id.help_exp_listView);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        assertEquals(10, adapter.getGroupCount());
        for (int group = 0; group < 10; group++) {
            assertTrue(list.isGroupExpanded(group));
        }
        assertEquals("Seller", adapter.getGroup(2));

        tap(list, 2, 0);
        View help = dialogWith(R.id.dialog_lbl_title_help);
        assertEquals("Seller Add Post", text(help, R.id.dialog_lbl_title_help));
        assertTrue(text(help, R.id.dialog_lbl_msg_help).contains("product item to sell"));

        // Group 4, child 1 is the second topic of the fifth section; no new dialog is looked up
        // before its texts are checked.
        tap(list, 4, 1);
        assertEquals("Farming More View", text(help, R.id.dialog_lbl_title_help));
        assertEquals("you can view all details of Farming land.", text(help, R.id.dialog_lbl_msg_help));
    }

    /**
     * Clicks a child the way the list itself would: the packed (group, child) position becomes a
     * flat list position, and the adapter's child view is passed with the child index as the id.
     * idle() then lets the dialog appear.
     */
    private void tap(ExpandableListView list, int group, int child) {
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        list.performItemClick(list.getExpandableListAdapter().getChildView(group, child, false, null, list), flat, child);
        idle();
    }
}
