/*
 * Drives the login and registration dialogs and the Profile and Setting screens of MainActivity
 * through AppTestBase's helpers. Each test checks both the views and the SessionManagerLogin
 * session the flow leaves behind. Users are set up first by posting straight to the server, which
 * all tests share, so names such as asha, ravi and meera are kept distinct. Several tests act
 * inside a block synchronized on the server object, then check how the app handles the answer that
 * arrives afterwards.
 */
package info.jalladex.slidingmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import info.jalladex.slidingmenu.utils.SessionManagerLogin;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Login, registration, Profile and Setting, each as a user runs it against the stand-in. */
public class AccountTest extends AppTestBase {

    /**
     * Reads the same preferences the app writes, so the assertions see what the login and
     * registration dialogs saved.
     */
    private final SessionManagerLogin session = new SessionManagerLogin(RuntimeEnvironment.getApplication());

    @Test
    public void loginFromATileSavesTheSessionAndOpensTheTiles() throws Exception {
        // Registers asha before the activity starts, so the right password later succeeds and the
        // wrong one is refused by the server rather than by the form.
        post("android_profile_select.php", "action", "UserRegister", "uname", "asha", "phone", "9000000001",
                "email", "asha@farm.example", "pass", "pw1234", "city", "Pune", "state", "MH", "country", "India",
                "district", "Pune", "taluka", "Haveli");
        start();
        // The dialog flags an empty user name first; the password is checked only once a name is
        // present.
        View login = openLogin();
        click(login, R.id.dialog_b_login);
        assertEquals("Enter UserName", error(login, R.id.dialog_txt_username));
        type(login, R.id.dialog_txt_username, "asha");
        click(login, R.id.dialog_b_login);
        assertEquals("Enter Password", error(login, R.id.dialog_txt_password));

        // A wrong password reaches the server and comes back as the custom toast, with no session
        // saved.
        type(login, R.id.dialog_txt_password, "wrong");
        click(login, R.id.dialog_b_login);
        assertEquals("Invalid user name or password", toastText());
        assertFalse(session.isLogedIn());

        // Reopening through openLogin resets the toasts, so toastText waits for the new answer
        // instead of returning the earlier failure message.
        login = openLogin();
        type(login, R.id.dialog_txt_username, "asha");
        type(login, R.id.dialog_txt_password, "pw1234");
        click(login, R.id.dialog_b_login);
        assertEquals("Login successful", toastText());
        // A successful login stores the name, phone, email and a positive user id from the
        // server's reply.
        assertTrue(session.isLogedIn());
        assertEquals("asha", session.getPreferences(activity, "username"));
        assertEquals("9000000001", session.getPhone(activity, "phone"));
        assertEquals("asha@farm.example", session.getEmail(activity, "email"));
        assertTrue(session.getUserId() > 0);

        // With a session present, the farming land tile opens its screen, checked here by fragment
        // type.
        click(activity.getWindow().getDecorView(), R.id.home_linear_farmingland);
        assertTrue(screen() instanceof FarmingLandDevelop);
    }

    @Test
    public void loginWithoutNetworkShowsTheNotice() {
        // Robolectric's ConnectivityManager shadow reports the mobile network as disconnected, so
        // the login click is expected to end at the notify dialog with no session saved.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        start();
        View login = openLogin();
        type(login, R.id.dialog_txt_username, "asha");
        type(login, R.id.dialog_txt_password, "pw1234");
        click(login, R.id.dialog_b_login);
        assertEquals("No Network Connection", text(dialogWith(R.id.dialog_notify_lbl_message), R.id.dialog_notify_lbl_message));
        assertFalse(session.isLogedIn());
    }

    /**
     * Registration fields in the order the form is expected to flag them; the value arrays in the
     * tests follow the same order.
     */
    private static final int[] REGISTER = {R.id.dialog_regi_txt_uname, R.id.dialog_regi_txt_phone, R.id.dialog_regi_txt_email,
            R.id.dialog_regi_txt_pass, R.id.dialog_regi_txt_city, R.id.dialog_regi_txt_state,
            R.id.dialog_regi_txt_country, R.id.dialog_regi_txt_district, R.id.dialog_regi_txt_taluka};

    @Test
    public void registerChecksTheFieldsInOrderThenSavesTheSession() throws Exception {
        // Pre-registers ravi, so the first complete submit with that name fails on the server's
        // duplicate check.
        register("ravi");
        start();
        // Goes from register to login and back to register, checking that both links switch
        // dialogs before the form is used.
        click(openRegister(), R.id.dialog_lbl_login);
        click(dialogWith(R.id.dialog_txt_username), R.id.dialog_lbl_signup);
        View form = dialogWith(R.id.dialog_regi_txt_uname);
        // Kept so the end of the test can check that a successful registration closes this dialog.
        Dialog register = dialog();
        String[] values = {"ravi", "9000000002", "ravi@", "secret", "Nashik", "MH", "India", "Nashik", "Niphad"};
        // Each pass submits with field i still empty and expects an error on it and none yet on
        // field i + 1, showing the form stops at the first empty field; then field i is filled.
        // For example, at i = 0 only the user name is flagged.
        for (int i = 0; i < REGISTER.length; i++) {
            click(form, R.id.dialog_b_register);
            assertTrue("error on field " + i, error(form, REGISTER[i]) != null);
            if (i + 1 < REGISTER.length) {
                assertNull(error(form, REGISTER[i + 1]));
            }
            // At i == 2 a full email address is typed instead of values[2], and the assertion
            // below reads the message left on that field by the submit just before.
            type(form, REGISTER[i], i == 2 ? "ravi@farm.example" : values[i]);
            if (i == 2) {
                assertEquals("enter a valid email address", error(form, REGISTER[i]));
            }
        }
        // With every field filled, the request reaches the server, which rejects the existing name
        // ravi; the plain toast is polled because it comes from the server's answer.
        click(form, R.id.dialog_b_register);
        waitFor("server's message", () -> "User name already exists".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(session.isLogedIn());

        // Changing only the name to ravi2 lets the same form succeed, save the session and close
        // the dialog.
        type(form, R.id.dialog_regi_txt_uname, "ravi2");
        click(form, R.id.dialog_b_register);
        assertEquals("Registration successful", toastText());
        assertFalse(register.isShowing());
        assertTrue(session.isLogedIn());
        assertEquals("ravi2", session.getPreferences(activity, "username"));
        assertEquals("ravi@farm.example", session.getEmail(activity, "email"));
    }

    @Test
    public void registerAnswerAfterLeavingHomeStillShows() throws Exception {
        // meera is already taken, so the answer is the duplicate-name message.
        register("meera");
        start();
        View form = openRegister();
        // Every field gets meera except email, which needs a full address.
        for (int id : REGISTER) type(form, id, id == R.id.dialog_regi_txt_email ? "meera@farm.example" : "meera");
        synchronized (server) { // the stand-in answers after what is done here
            // The click sends the request; cancelling every shown dialog and opening the Setting
            // screen then removes the form before its answer is handled.
            form.findViewById(R.id.dialog_b_register).performClick();
            ShadowDialog.getShownDialogs().forEach(Dialog::cancel);
            openMenuItem(2);
        }
        // The server's message must still appear as a toast after the form that asked for it is
        // gone.
        waitFor("server's message", () -> "User name already exists".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void profileLoggedOutSendsHome() {
        start();
        // Without a session the Profile item shows an AlertDialog, and its positive button is
        // expected to replace the screen with Home.
        openMenuItem(1);
        AlertDialog notice = (AlertDialog) dialog();
        assertTrue(notice.isShowing());
        notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(screen() instanceof Home);
    }

    @Test
    public void profileIsFilledFromTheServerAndUpdated() {
        String name = loggedIn();
        start();
        openMenuItem(1);
        View form = activity.getWindow().getDecorView();
        // The profile arrives asynchronously, so the test polls until the email field holds the
        // registered address.
        waitFor("profile loaded", () -> text(form, R.id.profile_edit_email).equals(name + "@farm.example"));
        assertEquals(name, text(form, R.id.profile_edit_name));
        // A newly registered user has no education, which the spinner shows as None.
        assertEquals("None", ((Spinner) form.findViewById(R.id.profile_spi_member_education)).getSelectedItem());

        // Changes fields of two kinds; position 3 of the male count spinner holds 3 and position 1
        // of the loan spinner holds Yes, as the reload checks.
        type(form, R.id.profile_edit_village, "Wagholi");
        ((Spinner) form.findViewById(R.id.profile_spi_male_count)).setSelection(3);
        ((Spinner) form.findViewById(R.id.profile_spi_loan_detail)).setSelection(1);
        // Update asks for confirmation in an AlertDialog, and its positive button sends the
        // change.
        click(form, R.id.profile_b_update);
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Profile updated successfully",
                text(dialogWith(R.id.dialog_notify_lbl_message), R.id.dialog_notify_lbl_message));

        // Reopening Profile loads it from the server again, so the checked values show they were
        // stored and not just left in the views.
        openMenuItem(1);
        View again = activity.getWindow().getDecorView();
        waitFor("profile reloaded", () -> text(again, R.id.profile_edit_village).equals("Wagholi"));
        assertEquals("3", ((Spinner) again.findViewById(R.id.profile_spi_male_count)).getSelectedItem());
        assertEquals("Yes", ((Spinner) again.findViewById(R.id.profile_spi_loan_detail)).getSelectedItem());
    }

    @Test
    public void profileOfAUserTheServerLacksKeepsItsFormAfterItsMessage() {
        // A session for user id 99999, named ghost, which was never registered on the server.
        session.setPreferences("status", true, 99999, "ghost");
        start();
        synchronized (server) { // the stand-in answers after what is done here
            // Profile is opened and then left for menu item 0 before its answer comes, so that
            // answer arrives late.
            openMenuItem(1);
            openMenuItem(0);
        }
        // The latest dialog here is the Profile request's progress; waiting until it is hidden
        // lets the late answer finish before the next step.
        Dialog progress = dialog();
        waitFor("late answer", () -> !progress.isShowing());

        View form = activity.getWindow().getDecorView();
        synchronized (server) {
            openMenuItem(1);
            // The village is typed before the server's answer, so the check below shows that the
            // User not found answer leaves typed input in place.
            type(form, R.id.profile_edit_village, "Wagholi");
        }
        waitFor("server's message", () -> "User not found".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("Wagholi", text(form, R.id.profile_edit_village));
        // Updating the unknown user reports the same server message in the notify dialog.
        click(form, R.id.profile_b_update);
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("User not found", text(dialogWith(R.id.dialog_notify_lbl_message), R.id.dialog_notify_lbl_message));
    }

    @Test
    public void profileAndSettingTellTheUserWhenTheServerIsDown() {
        // Only the session is needed; the server is paused inside each failsWhileServerDown step.
        loggedIn();
        start();
        // Covers the profile load, the confirmed update and, from Setting, the password change;
        // each must end in the failure toast with no progress dialog left open.
        failsWhileServerDown(() -> openMenuItem(1));
        failsWhileServerDown(() -> {
            click(activity.getWindow().getDecorView(), R.id.profile_b_update);
            ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        });
        openMenuItem(2);
        click(activity.getWindow().getDecorView(), R.id.setting_b_change_security);
        View change = dialogWith(R.id.dialog_security_txt_oldpass);
        // Both fields are filled so the change passes the form's checks and reaches the paused
        // server.
        type(change, R.id.dialog_security_txt_oldpass, "secret");
        type(change, R.id.dialog_security_txt_newpass, "fresh1");
        failsWhileServerDown(() -> click(change, R.id.dialog_security_b_change));
    }

    @Test
    public void settingLoggedOutShowsTheToast() {
        start();
        openMenuItem(2);
        View screen = activity.getWindow().getDecorView();
        // With no session the status label reads No User Login, and the change button raises only
        // the custom toast, identified by its layout id.
        assertEquals("No User Login", text(screen, R.id.setting_lbl_login_status));
        click(screen, R.id.setting_b_change_security);
        Toast toast = ShadowToast.getLatestToast();
        assertEquals(R.id.custom_toast_layout, toast.getView().getId());
    }

    @Test
    public void settingChangesThePasswordOnlyWithTheRightOldOne() throws Exception {
        String name = loggedIn();
        start();
        openMenuItem(2);
        View screen = activity.getWindow().getDecorView();
        assertEquals(name, text(screen, R.id.setting_lbl_login_status));
        click(screen, R.id.setting_b_change_security);
        View change = dialogWith(R.id.dialog_security_txt_oldpass);
        // The old password is checked first, then the new one, each as a field error before any
        // request.
        click(change, R.id.dialog_security_b_change);
        assertEquals("Enter old Password", error(change, R.id.dialog_security_txt_oldpass));
        // nope passes the form's check but differs from secret, loggedIn's password, so the
        // server's refusal appears in the notify dialog.
        type(change, R.id.dialog_security_txt_oldpass, "nope");
        click(change, R.id.dialog_security_b_change);
        assertEquals("Enter new password", error(change, R.id.dialog_security_txt_newpass));

        type(change, R.id.dialog_security_txt_newpass, "fresh1");
        click(change, R.id.dialog_security_b_change);
        assertEquals("Old password does not match",
                text(dialogWith(R.id.dialog_notify_lbl_message), R.id.dialog_notify_lbl_message));

        // The change dialog is reused after the refusal, so the right old password is retried in
        // the same form.
        type(change, R.id.dialog_security_txt_oldpass, "secret");
        click(change, R.id.dialog_security_b_change);
        assertEquals("Password changed successfully",
                text(dialogWith(R.id.dialog_notify_lbl_message), R.id.dialog_notify_lbl_message));
        // Logging in straight to the server with fresh1 confirms that the new password was stored.
        assertEquals("success", post("android_profile_select.php", "action", "UserLogin", "user_name", name, "pass", "fresh1").getString("status"));
    }

    private View openLogin() {
        // Clears earlier toasts so that notice and toastText see only those raised after this
        // dialog opens.
        ShadowToast.reset();
        click(activity.getWindow().getDecorView(), R.id.home_linear_seller);
        return dialogWith(R.id.dialog_txt_username);
    }

    /**
     * Reaches the registration form through the login dialog's sign-up link.
     */
    private View openRegister() {
        click(openLogin(), R.id.dialog_lbl_signup);
        return dialogWith(R.id.dialog_regi_txt_uname);
    }

    /**
     * Every user registered here shares one phone number and the password secret; only the name
     * and email differ.
     */
    private static void register(String name) throws Exception {
        post("android_profile_select.php", "action", "UserRegister", "uname", name, "phone", "9000000003",
                "email", name + "@farm.example", "pass", "secret", "city", "Nashik", "state", "MH", "country", "India",
                "district", "Nashik", "taluka", "Niphad");
    }

    /**
     * Clicks a sliding menu row through its shadow; in these tests position 1 opens Profile and 2
     * opens Setting, and idle runs the screen change.
     */
    private void openMenuItem(int position) {
        shadowOf((ListView) activity.findViewById(R.id.list_slidermenu)).performItemClick(position);
        idle();
    }

    /**
     * Returns null when the field has no error, so callers can assert its absence with assertNull.
     */
    private static String error(View root, int id) {
        CharSequence error = ((TextView) root.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    /**
     * Waits for a custom toast, whose text notice reads; a plain toast has no toast_text view and
     * is not seen here.
     */
    private String toastText() {
        waitFor("toast", () -> notice() != null);
        return notice();
    }
}
