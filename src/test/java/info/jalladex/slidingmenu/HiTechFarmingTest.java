/*
 * Drives the hi-tech farming screen against the server. Each test opens the tile from Home, adds
 * equipment through the add-post dialog (optionally with a picked image), refreshes and finds its
 * row by name. It then checks the row, the detail and full-image dialogs, enquiries, server-down
 * handling or form validation. The helpers chain as openForm, then addPostForm, then submit, and
 * addPost wraps them, asserts the success notice and refreshes. Names are made unique so a row can
 * be found even when the list holds other posts.
 */
package info.jalladex.slidingmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import info.jalladex.slidingmenu.model.Hi_TechData;
import info.jalladex.slidingmenu.utils.Const;
import info.jalladex.slidingmenu.utils.SessionManagerLogin;

import java.io.File;
import java.util.Map;

import org.junit.Test;

public class HiTechFarmingTest extends AppTestBase {

    /**
     * The required fields in the order the form checks them. submit fills them from a parallel
     * values array, and the validation test walks the same order with matching error texts.
     */
    private static final int[] FIELDS = {R.id.dialog_hi_tech_addpost_txt_name, R.id.dialog_hi_tech_addpost_txt_city,
            R.id.dialog_hi_tech_addpost_txt_address, R.id.dialog_hi_tech_addpost_txt_phone, R.id.dialog_hi_tech_addpost_txt_amount};
    /**
     * This counter is static so it keeps rising across the separate instances JUnit 4 creates for
     * each test; together with System.nanoTime it keeps names unique.
     */
    private static int posts;
    /**
     * Set by openForm from openTile's result. It is later checked as the sender in the enquiry
     * reply and as the prefix of the stored e-mail.
     */
    private String user;

    @Test
    public void equipmentAddedWithoutAnImageShowsInTheRefreshedListAndBackGoesHome() {
        String name = addPost(null);
        View row = row(name);
        assertEquals(name, text(row, R.id.hi_tech_lbl_name));
        assertEquals("City:Pune", text(row, R.id.hi_tech_lbl_city));
        click(screen().getView(), R.id.hi_tech_b_back);
        assertTrue(screen() instanceof Home);
    }

    @Test
    public void equipmentAddedWithAnImageOpensItInTheFullImageDialog() throws Exception {
        // The full-image dialog must later show a bitmap 17 pixels wide, the number handed to
        // pngFile, so the test can tell the uploaded picture from a placeholder.
        String name = addPost(pngFile(17));
        click(row(name), R.id.hi_tech_img_pic);
        View shown = dialogWith(R.id.farmingland_img_photo1);
        ImageView image = shown.findViewById(R.id.farmingland_img_photo1);
        waitFor("full image", () -> image.getDrawable() instanceof BitmapDrawable);
        assertEquals(17, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        // This is a second post from the same screen with no image, so it must not reuse the
        // earlier pick; the image stored for it, looked up by name, must be empty.
        String next = addPost(addPostForm(), null);
        assertEquals("", storedImage("hi_tech_list_new.php", "GetHiTechList", "name", next));
    }

    @Test
    public void moreShowsTheTappedEquipmentInTheDetailDialog() {
        String name = addPost(null);
        click(row(name), R.id.hi_tech_b_more);
        View more = dialogWith(R.id.dialog_hi_tech_lbl_name);
        assertEquals(name, text(more, R.id.dialog_hi_tech_lbl_name));
        assertEquals("Farm lane", text(more, R.id.dialog_hi_tech_lbl_address));
        assertEquals("Solar powered", text(more, R.id.dialog_hi_tech_lbl_description));
        assertEquals("12000", text(more, R.id.dialog_hi_tech_lbl_amount));
    }

    @Test
    public void anEnquiryReachesTheServerWithTheItemAndTheSender() {
        String name = addPost(null);
        click(row(name), R.id.hitech_b_enquiry);
        View enquiry = dialogWith(R.id.dialog_enquiry_txt_query);
        assertEquals(Const.ENQUIRY_US, text(enquiry, R.id.dialog_enquiry_lbl_title));
        assertEquals(name, text(enquiry, R.id.dialog_enquiry_lbl_item));
        click(enquiry, R.id.dialog_enquiry_b_send);
        // An empty query is stopped in the dialog with an error on the field. getError returns a
        // CharSequence, hence String.valueOf.
        assertEquals("please enter your query", String.valueOf(((TextView) enquiry.findViewById(R.id.dialog_enquiry_txt_query)).getError()));
        type(enquiry, R.id.dialog_enquiry_txt_query, "Price for two?");
        click(enquiry, R.id.dialog_enquiry_b_send);
        View answer = dialogWith(R.id.dialog_custom_message_txt_message);
        assertEquals(Const.ENQUIRY_US, text(answer, R.id.dialog_custom_message_txt_title));
        assertEquals("Enquiry about " + name + " received from " + user, text(answer, R.id.dialog_custom_message_txt_message));
        // The server keeps every enquiry it receives, and other ones may be present, so this one
        // is picked out by item_name.
        Map<String, String> sent = server.enquiries().stream().filter(e -> name.equals(e.get("item_name"))).findFirst().get();
        assertEquals(user + "@farm.example", sent.get("email"));
        // The phone sent must be the one held by the login session.
        assertEquals(new SessionManagerLogin(activity).getPhone(activity, "phone"), sent.get("phone"));
        assertEquals("Price for two?", sent.get("query"));
    }

    @Test
    public void listMoreEnquiryAndAddTellTheUserWhenTheServerIsDown() {
        View row = row(addPost(null));
        // failsWhileServerDown runs each action with the server down. Refresh, more, the enquiry
        // send and the add-post submit are covered in turn.
        failsWhileServerDown(() -> click(screen().getView(), R.id.hi_tech_b_refresh));
        failsWhileServerDown(() -> click(row, R.id.hi_tech_b_more));
        // Only the send runs with the server down; the dialog is opened and filled first.
        click(row, R.id.hitech_b_enquiry);
        View enquiry = dialogWith(R.id.dialog_enquiry_txt_query);
        type(enquiry, R.id.dialog_enquiry_txt_query, "Price?");
        failsWhileServerDown(() -> click(enquiry, R.id.dialog_enquiry_b_send));
        // The form is opened beforehand, so only the submission itself meets the down server.
        View form = addPostForm();
        failsWhileServerDown(() -> submit(form, null));
    }

    @Test
    public void submitMarksTheFirstEmptyRequiredField() {
        View form = openForm();
        // The error texts follow FIELDS order. Each round submits, expects the error on the next
        // field that is still empty, then fills it so the next round moves on: round 0 marks the
        // name, round 1 the city, and so on.
        String[] errors = {"equipment name", "city", "address", "phone", "amount"};
        for (int i = 0; i < FIELDS.length; i++) {
            click(form, R.id.dialog_hi_tech_addpost_b_submit);
            assertEquals("please enter " + errors[i], String.valueOf(((TextView) form.findViewById(FIELDS[i])).getError()));
            type(form, FIELDS[i], "x");
        }
    }

    private View openForm() {
        // openTile returns the user name it signed in with, and it is kept for the enquiry checks.
        user = openTile(R.id.home_linear_hitech);
        assertTrue(screen() instanceof Hi_TechFarming);
        // Polls because the list gets its adapter only after the screen has opened.
        waitFor("list", () -> ((ListView) activity.findViewById(R.id.listview_hi_tech)).getAdapter() != null);
        return addPostForm();
    }

    private View addPostForm() {
        click(screen().getView(), R.id.hi_tech_b_addpost);
        return dialogWith(R.id.dialog_hi_tech_addpost_txt_name);
    }

    /** Adds equipment through the screen's form, then refreshes; returns its unique name. */
    private String addPost(File image) {
        return addPost(openForm(), image);
    }

    /**
     * The form may be one the caller already opened. The success notice must appear before the
     * refresh, and the refresh loads the new post so row() can find it.
     */
    private String addPost(View form, File image) {
        String name = submit(form, image);
        View done = dialogWith(R.id.dialog_notify_lbl_message);
        assertEquals("Equipment added successfully", text(done, R.id.dialog_notify_lbl_message));
        click(screen().getView(), R.id.hi_tech_b_refresh);
        return name;
    }

    private String submit(View form, File image) {
        // The pre-increment makes the first name "Drip kit 1-" followed by the nano time.
        String name = "Drip kit " + (++posts) + "-" + System.nanoTime();
        String[] values = {name, "Pune", "Farm lane", "9000000002", "12000"};
        for (int i = 0; i < FIELDS.length; i++) type(form, FIELDS[i], values[i]);
        // The description is not one of the checked fields, so it is typed apart from FIELDS; the
        // detail dialog later expects "Solar powered".
        type(form, R.id.dialog_hi_tech_addpost_txt_description, "Solar powered");
        // With no image the upload button is never touched, so the post is sent without a picked
        // file.
        if (image != null) {
            click(form, R.id.dialog_hi_tech_addpost_b_upload_image);
            pickImage(image);
        }
        click(form, R.id.dialog_hi_tech_addpost_b_submit);
        return name;
    }

    private View row(String name) {
        // Finds the list row whose Hi_TechData name equals the given name.
        return row(R.id.listview_hi_tech, item -> ((Hi_TechData) item).getName(), name);
    }
}
