/*
 * Shows who is logged in and lets that user change their password. onCreateView writes the session
 * user name into a status label and wires the change button. With no user the button shows a
 * custom toast; otherwise it builds a non-cancelable dialog with old and new password fields. The
 * dialog's change button checks the network and that both fields are filled, then calls
 * changeSecurity, which posts to the profile URL. The dialog is kept in a field so a success reply
 * can close it, while any other reply leaves it open for another try.
 */
package info.jalladex.slidingmenu;

import android.app.AlertDialog;
import android.app.Fragment;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import info.jalladex.slidingmenu.utils.AppController;
import info.jalladex.slidingmenu.utils.Const;
import info.jalladex.slidingmenu.utils.CustomProgressDialog;
import info.jalladex.slidingmenu.utils.MobileInternetConnectionDetector;
import info.jalladex.slidingmenu.utils.SessionManagerLogin;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Setting extends Fragment {

    MobileInternetConnectionDetector connection;

    private CustomProgressDialog progressDialog;
    /**
     * Kept as a field so the click listener can look up the toast layout root inside it.
     */
    private View rootView;
    private Button b_change_security;
    private TextView lbl_login_status;
    private SessionManagerLogin sessionManagerLogin;

    //dialog layout Componenets
    View dialogView1;
    LayoutInflater inflat1;
    AlertDialog.Builder builder1;
    /**
     * Shared with changeSecurity's response listener, which dismisses it on success.
     */
    AlertDialog dialog1;

    /**
     * Set at view creation and checked again on each change click, so a connection that comes back
     * later is noticed.
     */
    Boolean isConnectionExist=false;

    //variable for userdata from session
    private int user_id=0;
    /**
     * An empty string means no user is logged in; it picks the label text and the button's
     * behaviour.
     */
    private String username="";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

       rootView = inflater.inflate(R.layout.fragment_setting, container, false);

        sessionManagerLogin=new SessionManagerLogin(getActivity());

        progressDialog = new CustomProgressDialog(getActivity());

        user_id=sessionManagerLogin.getUserId();

        username=sessionManagerLogin.getPreferences(getActivity(),"username");

        connection = new MobileInternetConnectionDetector(getActivity().getApplicationContext());

        // The value read here is replaced before every password change attempt.
        isConnectionExist=connection.checkMobileInternetConn();
        lbl_login_status =(TextView)rootView.findViewById(R.id.setting_lbl_login_status);

        // The label shows either the user name or a placeholder, depending on the session.
        if (username.length()==0) {
            lbl_login_status.setText("No User Login");
        }else {
            lbl_login_status.setText(username);
        }
        b_change_security=(Button)rootView.findViewById(R.id.setting_b_change_security);
        b_change_security.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a user there is no dialog, only a toast built from a custom layout.
                if (username.length()==0){
                    LayoutInflater inflater = getActivity().getLayoutInflater();
                    View layout = inflater.inflate(R.layout.custom_toast_for_setting,
                           (ViewGroup) rootView.findViewById(R.id.custom_toast_layout));
// Creating the Toast object
                    Toast toast = new Toast(getActivity().getApplicationContext());
                    toast.setDuration(Toast.LENGTH_SHORT);
                    // Placed at the top of the screen, offset 180 pixels down.
                    toast.setGravity(Gravity.TOP, 0, 180);
                    toast.setView(layout);
                    toast.show();
                }else {
                    builder1=new AlertDialog.Builder(getActivity());
                    inflat1=Setting.this.getActivity().getLayoutInflater();
                    // A null root is passed because the dialog, not a parent view, hosts this
                    // layout.
                    dialogView1=inflat1.inflate(R.layout.alert_dialog_for_changesecurity,null);
                    builder1.setCancelable(false);  // if set false then not dissmiss by touch out side
                    builder1.setView(Setting.this.dialogView1);

                    final EditText txt_oldpass=(EditText)dialogView1.findViewById(R.id.dialog_security_txt_oldpass);
                    final EditText txt_newpass=(EditText)dialogView1.findViewById(R.id.dialog_security_txt_newpass);
                    Button b_change=(Button)dialogView1.findViewById(R.id.dialog_security_b_change);
                    Button b_cancel=(Button)dialogView1.findViewById(R.id.dialog_security_b_cancel);
                    // The dialog has to be created before its window can be reached to set the
                    // animation.
                    dialog1=builder1.create();
                    // Open and close animations come from the DialogAnimation style.
                    dialog1.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

                    b_change.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Checked fresh on every click instead of relying on the value from
                            // onCreateView.
                            isConnectionExist=connection.checkMobileInternetConn();
                            if (!isConnectionExist){
                                Drawable drawable = getActivity().getResources().getDrawable(R.drawable.network_icon);
                                progressDialog.showNotifyWithImage(drawable,"No Network Connection");
                            } else if (txt_oldpass.length()==0){
                                txt_oldpass.setError("Enter old Password");
                            }else if(txt_newpass.length()==0){
                                txt_newpass.setError("Enter new password");
                            }else {
                                String userid=String.valueOf(user_id);
                                // Order matters: user id, user name, old password, new password,
                                // matching the indexes read in getParams.
                                changeSecurity(userid,username,txt_oldpass.getText().toString(),txt_newpass.getText().toString());
                            }
                        }
                    });
                    b_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only Cancel and the success reply close the dialog, because it
                            // cannot be cancelled by touch.
                            dialog1.cancel();
                        }
                    });

                    dialog1.show();
                }
            }
        });
        return rootView;
    }
    /**
     * Expects four varargs values in the order given at the call.
     */
    private void changeSecurity(final String... params) {

        progressDialog.showCustomProgress();

        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, Const.APP_USER_PROFILE_URL,
                new com.android.volley.Response.Listener<String>() {

                    public void onResponse(String response) {
                        // Closed before the detach check, so it never stays visible.
                        progressDialog.closeCustomProgress();
                        if (getActivity() == null) return; // Setting was left before the answer came
                        try {

                            JSONObject jobj = new JSONObject(response);

                            String status = jobj.getString("status");
                            String msg = jobj.getString("message");


                            if (status.equals("success")) {

                                Drawable drawable = Setting.this.getActivity().getResources().getDrawable(R.drawable.checked);
                                progressDialog.showNotifyWithImage(drawable, msg);
                                // Only a success reply closes the password dialog.
                                dialog1.dismiss();

                            } else {
                                // On any other status the dialog stays open, so the user can
                                // correct the passwords and try again.
                                Drawable drawable = Setting.this.getActivity().getResources().getDrawable(R.drawable.list_icon);
                                progressDialog.showNotifyWithImage(drawable, msg);
                            }
                        } catch (Exception e) {

                            // Any exception here, including a missing key, ends in the generic
                            // failed-request notice.
                            Log.e("log_tag", "Error Parsing Data " + e.toString());
                            progressDialog.showToastNotify(Const.REQUEST_FAILED, true);
                        }

                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.closeCustomProgress();
                        Log.i("My login error", "" + error.getMessage());
                        // The dialog stays open after a network failure, so the user can retry.
                        progressDialog.showToastNotify(Const.REQUEST_FAILED, true);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // params: user id, user name, old password, new password
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                // The action selects the password-change operation on the shared profile URL.
                headers.put("action", "ChangeSecurity");
                headers.put("user_id", params[0]);
                headers.put("old_pass", params[2]);
                headers.put("new_pass", params[3]);

                return headers;

            }
        };

        // Asynchronous; the dialog stays on screen while the request runs.
        AppController.getInstance().addToRequestQueue(stringRequest);

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed without any action; other items go to the superclass.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
