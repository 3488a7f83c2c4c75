/*
 * Drives the Buyer screen: posts are added with its add-post dialog, found again in the refreshed
 * list by a unique city, then opened in the photo and detail dialogs. Each add goes through
 * submit, which fills the form in FIELDS order, optionally answers the image chooser and submits;
 * addPost then waits for the success notice and refreshes. The form's checks, and the failure
 * toast while the server is paused, are tested along the same paths.
 */
package info.jalladex.slidingmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import info.jalladex.slidingmenu.model.BuyerData;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class BuyerTest extends AppTestBase {

    /**
     * Text fields the submit is expected to check after the two spinners, paired by index with
     * NAMES, the word used in each error message.
     */
    private static final int[] FIELDS = {R.id.dialog_seller_addpost_txt_address, R.id.dialog_seller_addpost_txt_state,
            R.id.dialog_seller_addpost_txt_district, R.id.dialog_seller_addpost_txt_city,
            R.id.dialog_seller_addpost_txt_phone, R.id.dialog_seller_addpost_txt_amount};
    private static final String[] NAMES = {"address", "state", "district", "city", "phone", "amount"};
    /**
     * Counts posts made in this run; together with nanoTime it keeps each city unique on the
     * server that all tests share.
     */
    private static int posts;

    @Test
    public void aPostAddedWithoutAnImageShowsInTheRefreshedListAndBackGoesHome() {
        // A post with no image is listed with its city and Tomato, the item at spinner position 1.
        String city = addPost(null);
        View row = row(city);
        assertEquals("City:" + city, text(row, R.id.buyer_lbl_city));
        assertEquals("Tomato", text(row, R.id.buyer_lbl_item));
        click(screen().getView(), R.id.buyer_b_back);
        assertTrue(screen() instanceof Home);
    }

    @Test
    public void aPostAddedWithAnImageOpensItInTheFullImageDialog() throws Exception {
        String city = addPost(pngFile(13));
        // Tapping the photo opens the full image dialog; a width of 13 shows it holds the uploaded
        // file, and the progress bar is hidden once it has loaded.
        click(row(city), R.id.buyer_img_photo);
        View shown = dialogWith(R.id.farmingland_img_photo1);
        ImageView image = shown.findViewById(R.id.farmingland_img_photo1);
        waitFor("full image", () -> image.getDrawable() instanceof BitmapDrawable);
        assertEquals(13, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        assertEquals(View.INVISIBLE, shown.findViewById(R.id.buyer_progressbar_load).getVisibility());
        // A second post from a new form with no image picked is stored with an empty img1, so the
        // earlier pick does not carry over.
        String next = addPost(addPostForm(), null);
        assertEquals("", storedImage("buyer_list_new.php", "GetBuyerList", "city", next));
    }

    @Test
    public void moreShowsTheTappedPostInTheDetailDialog() {
        String city = addPost(null);
        // The detail dialog shows the values submit typed: name Ramesh, the city, item Tomato and
        // amount 250.
        click(row(city), R.id.buyer_b_more);
        View more = dialogWith(R.id.dialog_seller_lbl_name);
        assertEquals("Ramesh", text(more, R.id.dialog_seller_lbl_name));
        assertEquals(city, text(more, R.id.dialog_seller_lbl_city));
        assertEquals("Tomato", text(more, R.id.dialog_seller_lbl_item_name));
        assertEquals("250", text(more, R.id.dialog_seller_lbl_amount));
    }

    @Test
    public void listMoreAndAddTellTheUserWhenTheServerIsDown() {
        View row = row(addPost(null));
        // Refresh, More and submit each run with the server paused and must end in the failure
        // toast.
        failsWhileServerDown(() -> click(screen().getView(), R.id.buyer_b_refresh));
        failsWhileServerDown(() -> click(row, R.id.buyer_b_more));
        View form = addPostForm();
        failsWhileServerDown(() -> submit(form, null));
    }

    @Test
    public void submitChecksTheFieldsInOrderAndStopsAtTheFirstEmptyOne() {
        View form = openForm();
        // The name is checked by a field error, the two spinners by plain toasts, then each of
        // FIELDS in order; typing x satisfies each text check.
        click(form, R.id.dialog_seller_addpost_b_submit);
        assertEquals("please enter name", error(form, R.id.dialog_seller_addpost_txt_name));
        type(form, R.id.dialog_seller_addpost_txt_name, "Ramesh");
        click(form, R.id.dialog_seller_addpost_b_submit);
        assertEquals("Please Select Item", ShadowToast.getTextOfLatestToast());
        select(form, R.id.dialog_seller_addpost_spi_item);
        click(form, R.id.dialog_seller_addpost_b_submit);
        assertEquals("Select Sub Item", ShadowToast.getTextOfLatestToast());
        select(form, R.id.dialog_seller_addpost_spi_subitem);
        for (int i = 0; i < FIELDS.length; i++) {
            click(form, R.id.dialog_seller_addpost_b_submit);
            assertEquals("please enter " + NAMES[i], error(form, FIELDS[i]));
            type(form, FIELDS[i], "x");
        }
    }

    private View openForm() {
        openTile(R.id.home_linear_buyer);
        assertTrue(screen() instanceof Buyer);
        // Waits for the first list load, so the add-post form opens on a screen whose list has
        // arrived.
        waitFor("list", () -> ((ListView) activity.findViewById(R.id.listview_buyer)).getAdapter() != null);
        return addPostForm();
    }

    private View addPostForm() {
        click(screen().getView(), R.id.buyer_b_addpost);
        return dialogWith(R.id.dialog_seller_addpost_txt_name);
    }

    /** Adds a post through the screen's form, then refreshes; returns its unique city. */
    private String addPost(File image) {
        return addPost(openForm(), image);
    }

    private String addPost(View form, File image) {
        String city = submit(form, image);
        // Waits for the success notice before refreshing, so the new post is on the server when
        // the list reloads.
        View done = dialogWith(R.id.dialog_notify_lbl_message);
        assertEquals("Post added successfully", text(done, R.id.dialog_notify_lbl_message));
        click(screen().getView(), R.id.buyer_b_refresh);
        return city;
    }

    private String submit(View form, File image) {
        // For example, the third post of a run gives Nashik3- followed by the nano time.
        String city = "Nashik" + (++posts) + "-" + System.nanoTime();
        String[] values = {"Main road", "MH", "Nashik", city, "9000000001", "250"};
        type(form, R.id.dialog_seller_addpost_txt_name, "Ramesh");
        select(form, R.id.dialog_seller_addpost_spi_item);
        select(form, R.id.dialog_seller_addpost_spi_subitem);
        for (int i = 0; i < FIELDS.length; i++) type(form, FIELDS[i], values[i]);
        if (image != null) {
            // Starts the image chooser, which pickImage answers with the file.
            click(form, R.id.dialog_seller_addpost_b_upload_image);
            pickImage(image);
        }
        click(form, R.id.dialog_seller_addpost_b_submit);
        return city;
    }

    private void select(View form, int spinner) {
        ((Spinner) form.findViewById(spinner)).setSelection(1);
        idle();
    }

    private String error(View form, int id) {
        // String.valueOf turns a missing error into the text null, so errors are compared by value
        // without a null reference.
        return String.valueOf(((TextView) form.findViewById(id)).getError());
    }

    private View row(String city) {
        // getCity is compared with the City: prefix, matching how the list row labels it.
        return row(R.id.listview_buyer, item -> ((BuyerData) item).getCity(), "City:" + city);
    }
}
