/*
 * Tests the farming land screen: posts are put on the server directly by add, or through the
 * add-post dialog, then found in the list by a unique village and opened in the detail and notify
 * dialogs. enter fills one FORM entry, choosing spinner position 1 or typing text, so the form's
 * order and validation can be walked in a loop. The failure toast while the server is paused is
 * checked for refresh, More and submit.
 */
package info.jalladex.slidingmenu;

import static info.jalladex.slidingmenu.R.id.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import info.jalladex.slidingmenu.model.FarmingLandData;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FarmingLandTest extends AppTestBase {

    /** What the add-post form checks, in its order. */
    static final int[] FORM = {dialog_addpost_farmingland_spi_farmingfor, dialog_addpost_farmingland_txt_village,
            dialog_addpost_farmingland_txt_city, dialog_addpost_farmingland_txt_pincode,
            dialog_addpost_farmingland_txt_type_of_farming, dialog_addpost_farmingland_txt_area,
            dialog_addpost_farmingland_txt_name, dialog_addpost_farmingland_txt_address,
            dialog_addpost_farmingland_txt_contact, dialog_addpost_farmingland_txt_amount};

    @Test
    public void listsPostsRefreshesAndGoesBack() throws Exception {
        // Posted before the tile opens, so the first list load already holds it.
        String village = add();
        openTile(home_linear_farmingland);
        View row = row(village);
        assertEquals("Village:" + village, text(row, farmingland_lbl_village));
        assertEquals("District:Satara", text(row, farmingland_lbl_district));
        // Posted after the list has loaded, so it appears only once refresh reloads the list.
        String later = add();
        click(screen().getView(), farmingland_b_refresh);
        row(later);
        click(screen().getView(), farmingland_b_back);
        assertTrue(screen() instanceof Home);
    }

    @Test
    public void moreShowsThePostInTheDetailDialog() throws Exception {
        String village = add();
        openTile(home_linear_farmingland);
        click(row(village), farmingland_b_more);
        View more = dialogWith(dialog_farmingland_lbl_close);
        assertEquals(village, text(more, dialog_farmingland_lbl_village));
        // water_form was posted as [Bore Well], and the dialog shows it unchanged together with
        // the amount 50000.
        assertEquals("[Bore Well]", text(more, dialog_farmingland_lbl_water_upli));
        assertEquals("50000", text(more, dialog_farmingland_lbl_amount));
        click(more, dialog_farmingland_lbl_close);
        assertFalse(dialog().isShowing());
    }

    @Test
    public void imageTapShowsTheNotifyDialogClosedByItsButton() throws Exception {
        String village = add();
        openTile(home_linear_farmingland);
        // Tapping the first photo opens a notify dialog that has only a close button.
        click(row(village), farmingland_img_photo1);
        View notify = dialogWith(dialog_notify_b_close);
        assertNull(notify.findViewById(dialog_notify_lbl_message)); // alert_dialog_notify1, not the message one
        click(notify, dialog_notify_b_close);
        assertFalse(dialog().isShowing());
    }

    @Test
    public void addsAPostWithTheTickedBoxes() throws Exception {
        View form = form();
        // The nano time makes the village unique; the same text goes into every text field of the
        // form.
        String village = "Wai" + System.nanoTime();
        for (int id : FORM) enter(form, id, village);
        // Wall is clicked twice, ticking and then unticking it, so only River and Road remain and
        // the detail dialog shows [River, Road].
        for (int box : new int[] {dialog_addpost_farmingland_cbo_river, dialog_addpost_farmingland_cbo_wall,
                dialog_addpost_farmingland_cbo_road, dialog_addpost_farmingland_cbo_wall}) {
            click(form, box);
        }
        click(form, dialog_addpost_farmingland_b_submit);
        View notify = dialogWith(dialog_notify_lbl_message);
        assertEquals("Farming land post added successfully", text(notify, dialog_notify_lbl_message));
        click(notify, dialog_notify_b_close);
        // After the notice is closed, refresh loads the new post so its row can be found.
        click(screen().getView(), farmingland_b_refresh);
        click(row(village), farmingland_b_more);
        assertEquals("[River, Road]", text(dialogWith(dialog_farmingland_lbl_close), dialog_farmingland_lbl_water_upli));
    }

    @Test
    public void listMoreAndAddTellTheUserWhenTheServerIsDown() throws Exception {
        String village = add();
        openTile(home_linear_farmingland);
        View row = row(village);
        failsWhileServerDown(() -> click(screen().getView(), farmingland_b_refresh));
        failsWhileServerDown(() -> click(row, farmingland_b_more));
        // The form is filled while the server is up; only the submit runs with the server paused.
        click(screen().getView(), farmingland_b_addpost);
        View form = dialogWith(dialog_addpost_farmingland_b_submit);
        for (int id : FORM) enter(form, id, village);
        failsWhileServerDown(() -> click(form, dialog_addpost_farmingland_b_submit));
    }

    @Test
    public void addPostChecksTheFormInOrder() {
        View form = form();
        // Each submit should stop at the next unfilled entry: a toast for the farming-for spinner
        // and a field error for each text field, after which that entry is filled with 1.
        for (int id : FORM) {
            click(form, dialog_addpost_farmingland_b_submit);
            if (id == FORM[0]) {
                assertEquals("Please Select Farming For", ShadowToast.getTextOfLatestToast());
            } else {
                assertNotNull(((TextView) form.findViewById(id)).getError());
            }
            enter(form, id, "1");
        }
    }

    /** Posts a farming land in a new village straight to the server; returns the village. */
    private static String add() throws Exception {
        // Posts with an empty facility and water_form [Bore Well], the values the detail test
        // checks.
        String village = "Wai" + System.nanoTime();
        post("farmingland_list_new.php", "action", "AddPostFarmLand", "farmingfor", "Sell", "ghatno", "12",
                "village", village, "state", "MH", "district", "Satara", "city", "Wai", "pincode", "412803",
                "type_of_farming", "Grapes", "area", "2 acre", "water_form", "[Bore Well]", "facility", "",
                "name", "Sita", "address", "Main Road", "contact", "98765", "amount", "50000");
        return village;
    }

    private View form() {
        openTile(home_linear_farmingland);
        click(screen().getView(), farmingland_b_addpost);
        return dialogWith(dialog_addpost_farmingland_b_submit);
    }

    private void enter(View form, int id, String text) {
        // FORM[0] is the only spinner in FORM; position 1 is a choice the submit accepts, and idle
        // runs its selection callbacks.
        if (id == FORM[0]) {
            ((Spinner) form.findViewById(id)).setSelection(1);
            idle();
        } else {
            type(form, id, text);
        }
    }

    private View row(String village) {
        // getvillage is compared with the Village: prefix, matching how the list row labels it.
        return row(farmigland_listview, item -> ((FarmingLandData) item).getvillage(), "Village:" + village);
    }
}
