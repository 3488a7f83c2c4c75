/*
 * Tests the seller board against the server. Some posts are made straight over HTTP with add() and
 * then found in the opened list. Others go through the add-post dialog, which fills its spinners
 * and text fields in FORM order, optionally picks a photo, and is checked by posted(). Rows are
 * matched by a city with a nanosecond suffix, so each test finds only its own post. Further tests
 * cover the detail dialog, the zoomable full-image dialog, the order of form checks, a failed
 * upload and server-down handling.
 */
package info.jalladex.slidingmenu;

import static info.jalladex.slidingmenu.R.id.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ZoomControls;

import info.jalladex.slidingmenu.model.SellerData;

import java.io.File;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SellerTest extends AppTestBase {

    /** What the add-post form checks, in its order. */
    static final int[] FORM = {dialog_seller_addpost_txt_name, dialog_seller_addpost_spi_item,
            dialog_seller_addpost_spi_subitem, dialog_seller_addpost_txt_address, dialog_seller_addpost_txt_state,
            dialog_seller_addpost_txt_district, dialog_seller_addpost_txt_city, dialog_seller_addpost_txt_phone,
            dialog_seller_addpost_txt_amount};

    @Test
    public void listsPostsRefreshesAndGoesBack() throws Exception {
        // Posted before the tile opens, so the first load already holds it.
        String city = add();
        openTile(home_linear_seller);
        View row = row(city);
        assertEquals("Mango", text(row, seller_lbl_item));
        assertEquals("City:" + city, text(row, seller_lbl_city));
        // This second post is made while the screen is open, and row(later) finds it only if the
        // refresh reloaded the list.
        String later = add();
        click(screen().getView(), seller_b_refresh);
        row(later);
        click(screen().getView(), seller_b_back);
        assertTrue(screen() instanceof Home);
    }

    @Test
    public void moreShowsThePostInTheDetailDialog() throws Exception {
        String city = add();
        openTile(home_linear_seller);
        click(row(city), seller_b_more);
        View more = dialogWith(dialog_seller_lbl_close);
        assertEquals("Mango", text(more, dialog_seller_lbl_item_name));
        assertEquals(city, text(more, dialog_seller_lbl_city));
        assertEquals("1200", text(more, dialog_seller_lbl_amount));
        click(more, dialog_seller_lbl_close);
        assertFalse(dialog().isShowing());
    }

    @Test
    public void imageTapShowsTheFullImageWithZoomOrNoImage() throws Exception {
        String city = add();
        openTile(home_linear_seller);
        ImageView image = fullImage(row(city));
        // add() sends an empty file_path, so the full-image dialog is expected to fall back to the
        // no_image resource.
        assertEquals(R.drawable.no_image, shadowOf(image.getDrawable()).getCreatedFromResId());
        // ZoomControls lays out zoom-out as child 0 and zoom-in as child 1. The test expects one
        // zoom-in to scale the image to 2 and one zoom-out to bring it back to 1.
        ZoomControls zoom = dialog().findViewById(dialog_viewimg_zoom);
        zoom.getChildAt(1).performClick();
        assertEquals(2f, image.getScaleX(), 0f);
        zoom.getChildAt(0).performClick();
        assertEquals(1f, image.getScaleY(), 0f);
    }

    @Test
    public void addsAPostWithoutAnImage() throws Exception {
        posted(submit(null));
    }

    @Test
    public void addsAPostWithAPickedImageThatShowsInTheListAndFull() throws Exception {
        // The picked file is 30 pixels wide. The row's drawable is expected to be 100 wide, while
        // the full image keeps the file's 30.
        View row = posted(submit(pngFile(30)));
        ImageView image = row.findViewById(seller_img_photo);
        waitFor("row image", () -> width(image) == 100);
        assertEquals(30, width(fullImage(row)));
        // A second post from the same screen with no photo must not reuse the earlier pick, so the
        // image the server stored for it must be empty.
        String next = submit(newForm(), null);
        posted(next);
        assertEquals("", storedImage("seller_list_new.php", "GetSellerList", "city", next));
    }

    @Test
    public void addPostChecksTheFormInOrder() {
        View form = form();
        for (int id : FORM) {
            click(form, dialog_seller_addpost_b_submit);
            // Text fields report a missing value with setError. The two spinners show a toast
            // instead, for the item (FORM[1]) first and then the sub item.
            if (form.findViewById(id) instanceof TextView) {
                assertNotNull(((TextView) form.findViewById(id)).getError());
            } else {
                assertEquals(id == FORM[1] ? "Please Select Item" : "Select Sub Item", ShadowToast.getTextOfLatestToast());
            }
            // Filling the entry makes the next submit stop at the following one in FORM.
            enter(form, id, "x");
        }
    }

    @Test
    public void aFailedUploadShowsTheError() {
        // Uploading a path that does not exist must fail. The app is expected to show an
        // AlertDialog with this message and leave no progress dialog showing.
        submit(new File("/no/such/photo.png"));
        waitFor("upload error", () -> dialog() instanceof AlertDialog
                && "Some Error while Uploading Image".equals(String.valueOf(shadowOf((AlertDialog) dialog()).getMessage())));
        assertFalse(loading());
    }

    @Test
    public void listMoreAndAddTellTheUserWhenTheServerIsDown() throws Exception {
        String city = add();
        openTile(home_linear_seller);
        View row = row(city);
        failsWhileServerDown(() -> click(screen().getView(), seller_b_refresh));
        failsWhileServerDown(() -> click(row, seller_b_more));
        View form = newForm();
        failsWhileServerDown(() -> submit(form, null));
        // No progress dialog may still be showing after the failures.
        assertFalse(loading());
    }

    /** Posts a seller of Mango in a new city straight to the server; returns the city. */
    private static String add() throws Exception {
        // The nano time makes the city unique, so row() finds exactly this post.
        String city = "Salem" + System.nanoTime();
        // Sends every field of the AddPostSeller action, the unused ones as empty strings. Because
        // file_path is empty, the full image later shows no_image.
        post("seller_list_new.php", "action", "AddPostSeller", "name", "Ravi", "item", "Fruits", "sub_item", "Mango",
                "other", "", "file_path", "", "address", "Farm Road", "state", "MH", "district", "Pune", "city", city,
                "pincode", "", "phone", "98765", "kg", "", "litre", "", "garden", "", "amount", "1200");
        return city;
    }

    private View row(String city) {
        // SellerData's city value is compared in the same "City:"-prefixed form the row label
        // shows.
        return row(listview_seller, item -> ((SellerData) item).getcity(), "City:" + city);
    }

    private ImageView fullImage(View row) {
        // Tapping the row's photo opens the zoom dialog. Its progress bar turning INVISIBLE marks
        // the end of loading, whether a picture or no_image ends up shown.
        click(row, seller_img_photo);
        ImageView image = dialogWith(dialog_viewimg_zoom).findViewById(farmingland_img_photo1);
        View bar = dialog().findViewById(buyer_progressbar_load);
        waitFor("full image", () -> bar.getVisibility() == View.INVISIBLE);
        return image;
    }

    /** Fills position 2 of each spinner (Fruits, then Banana) or the text. */
    private void enter(View form, int id, String text) {
        // Position 2 is chosen in each spinner. idle() lets pending selection callbacks run before
        // the next field, since the sub item Banana is expected only after Fruits is chosen.
        if (form.findViewById(id) instanceof Spinner) {
            ((Spinner) form.findViewById(id)).setSelection(2);
            idle();
        } else {
            type(form, id, text);
        }
    }

    private View form() {
        openTile(home_linear_seller);
        return newForm();
    }

    private View newForm() {
        click(screen().getView(), seller_b_addpost);
        return dialogWith(dialog_seller_addpost_b_submit);
    }

    /** Fills what the form requires with a new city, picks the photo if any and submits. */
    private String submit(File photo) {
        return submit(form(), photo);
    }

    private String submit(View form, File photo) {
        // Every text field in FORM gets the same city string, name and phone included, so the post
        // passes the checks and can be found by city.
        String city = "Erode" + System.nanoTime();
        for (int id : FORM) enter(form, id, city);
        if (photo != null) {
            click(form, dialog_seller_addpost_b_upload_image);
            pickImage(photo);
            // After the pick, the upload button is expected to show the picked file's path.
            assertEquals(photo.getPath(), text(form, dialog_seller_addpost_b_upload_image));
        }
        click(form, dialog_seller_addpost_b_submit);
        return city;
    }

    /** The server's message in the notify dialog, no loading left, and the post in the list. */
    private View posted(String city) {
        // The notify dialog is closed before the refresh, and the row's item must be Banana, the
        // sub item taken at spinner position 2.
        View notify = dialogWith(dialog_notify_lbl_message);
        assertEquals("Post added successfully", text(notify, dialog_notify_lbl_message));
        assertFalse(loading());
        click(notify, dialog_notify_b_close);
        click(screen().getView(), seller_b_refresh);
        View row = row(city);
        assertEquals("Banana", text(row, seller_lbl_item));
        return row;
    }

    private static int width(ImageView image) {
        // Gives 0 while no bitmap is set, so waitFor can poll until the expected width appears.
        return image.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() : 0;
    }

    private static boolean loading() {
        // True while any shown ProgressDialog is still showing.
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing());
    }
}
