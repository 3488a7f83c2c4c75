/*
 * Shows the home screen as four animated tiles, each of which either opens a feature fragment or,
 * when no user name is known, a login dialog. The login and registration dialogs can switch to
 * each other. Each dialog checks its fields and connectivity, then posts a form to one shared URL
 * through the app-wide Volley queue. A successful reply writes the user's details to the session
 * store and to the username field. Because the tiles test that field, later taps go straight to
 * the feature instead of the dialog. The progress indicator and both dialogs are fields shared by
 * the click handlers and the asynchronous response callbacks.
 */
package info.jalladex.slidingmenu;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import info.jalladex.slidingmenu.utils.AppController;
import info.jalladex.slidingmenu.utils.Const;
import info.jalladex.slidingmenu.utils.CustomProgressDialog;
import info.jalladex.slidingmenu.utils.MobileInternetConnectionDetector;
import info.jalladex.slidingmenu.utils.SessionManagerLogin;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Tile taps come back through onClick below, which sends each one to its own method. The animation
 * callbacks at the end of the class are empty bodies that satisfy the interface.
 */
public class Home extends Fragment implements View.OnClickListener ,Animation.AnimationListener {
    private Locale mLocale;
    /**
     * These are the four tappable tiles, looked up in onCreateView; their ids are also the cases
     * that onClick switches on.
     */
    private LinearLayout linear_buyer,linear_seller,linear_hitech_farming,linear_farming_land;
    View rootView;
    Animation animation1,animation2;

    MobileInternetConnectionDetector connection;
    /**
     * This is a boxed flag that is overwritten on every submit. It is only ever compared right
     * after being set, so a stale value from view creation is never used on its own.
     */
    Boolean isConnectionExist = false;
    CustomProgressDialog progressDialog;

    /**
     * Index 2 belongs to the login dialog and index 3 to the registration dialog. They are fields
     * so the anonymous listeners can dismiss or cancel them. They are rebuilt each time their
     * dialog is opened.
     */
    AlertDialog dialog2, dialog3;
    AlertDialog.Builder builder2, builder3;
    LayoutInflater inflater2, inflater3;
    View dialogView2, dialogView3;

    private SessionManagerLogin sessionManagerLogin;
    /**
     * An empty string means nobody is logged in, and every tile method tests its length. It is
     * filled from preferences in onCreateView and overwritten by a successful login or
     * registration reply.
     */
    private String username = "";
    /**
     * This stays 0 until a success reply supplies the server's id, which is then handed to the
     * session store.
     */
    private int user_id = 0;
    private String user_phone = "",user_email = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

       // attachToRoot is false because the fragment framework attaches the returned view to the
       // container itself.
       rootView = inflater.inflate(R.layout.fragment_home, container, false);
        progressDialog = new CustomProgressDialog(getActivity());
        sessionManagerLogin = new SessionManagerLogin(getActivity());
        // The value returned here must not be null, because each tile method calls length() on it.
        // An empty result sends every tile to the login dialog.
        username = sessionManagerLogin.getPreferences(getActivity(),"username");
        animation1 = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_rotate);
        animation2 = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_zoom_out_1);

        connection = new MobileInternetConnectionDetector(getActivity().getApplicationContext());
        // Connectivity is sampled when the view is created, and again by each dialog on submit.
        isConnectionExist = connection.checkMobileInternetConn();

        linear_buyer = (LinearLayout) rootView.findViewById(R.id.home_linear_buyer);
        linear_seller = (LinearLayout) rootView.findViewById(R.id.home_linear_seller);
        linear_hitech_farming = (LinearLayout)rootView.findViewById(R.id.home_linear_hitech);
        linear_farming_land = (LinearLayout)rootView.findViewById(R.id.home_linear_farmingland);

        // All four tiles share one Animation instance, so they start and play the zoom in step.
        linear_buyer.startAnimation(animation2);
        linear_seller.startAnimation(animation2);
        linear_hitech_farming.startAnimation(animation2);
        linear_farming_land.startAnimation(animation2);

        linear_buyer.setOnClickListener(this);
        linear_seller.setOnClickListener(this);
        linear_hitech_farming.setOnClickListener(this);
        linear_farming_land.setOnClickListener(this);

        return rootView;
   }

    public void onClick(View v) {
        // Only the four tile ids are handled; a click from any other view falls through the switch
        // and does nothing.
        switch(v.getId()) {
            case R.id.home_linear_buyer:
                    callBuyer();
                break;
            case R.id.home_linear_seller:
                    callSeller();
                break;
            case R.id.home_linear_hitech:
                    callHi_tech();
            break;
            case R.id.home_linear_farmingland:
                    callFarmingLand();
            break;
        }
    }

    /**
     * If logged in, it swaps frame_container to a Buyer fragment. The first pair of animators runs
     * on the way in and the second pair on Back. addToBackStack makes Back return to this Home
     * screen instead of leaving the activity.
     */
    private void callBuyer() {
        if (username.length() == 0)
        {
        dialog_login();
        }
        else {
            Buyer fragment2 = new Buyer();
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            // Custom animations only apply to operations added after this call, so it must come
            // before replace.
            ft.setCustomAnimations(R.animator.fragment_slide_left_enter, R.animator.fragment_slide_left_exit,
                    R.animator.fragment_slide_right_enter, R.animator.fragment_slide_right_exit);
            ft.replace(R.id.frame_container, fragment2).addToBackStack("tag").commit();
        }
    }

    /**
     * Same gate and transaction as callBuyer, but with a Seller fragment.
     */
    private void callSeller() {
        if (username.length() == 0)
        {
         dialog_login();
        }
        else {
            Seller fragment2 = new Seller();
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.setCustomAnimations(R.animator.fragment_slide_left_enter, R.animator.fragment_slide_left_exit,
                    R.animator.fragment_slide_right_enter, R.animator.fragment_slide_right_exit);
            ft.replace(R.id.frame_container, fragment2).addToBackStack("tag").commit();
        }
    }

    /**
     * Same gate as the other tiles; before switching to Hi_TechFarming it briefly shows the stored
     * user name in a toast.
     */
    private void callHi_tech() {
        if (username.length() == 0)
        {
           dialog_login();
        }
        else {
            // The toast uses the application context, so it does not depend on the activity
            // staying alive while it shows.
            Toast.makeText(getActivity().getApplicationContext(), username, Toast.LENGTH_SHORT).show();
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.setCustomAnimations(R.animator.fragment_slide_left_enter, R.animator.fragment_slide_left_exit,
                    R.animator.fragment_slide_right_enter, R.animator.fragment_slide_right_exit);
            ft.replace(R.id.frame_container, new Hi_TechFarming());
            ft.addToBackStack("tag");
            ft.commit();
        }
    }

    /**
     * Same gate and transaction as the others, opening FarmingLandDevelop; the back stack entry
     * lets Back return here.
     */
    private void callFarmingLand() {
        if (username.length() == 0)
        {
            dialog_login();
        }
        else{
            FarmingLandDevelop f3 = new FarmingLandDevelop();
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.setCustomAnimations(R.animator.fragment_slide_left_enter, R.animator.fragment_slide_left_exit,
                    R.animator.fragment_slide_right_enter, R.animator.fragment_slide_right_exit);
            ft.replace(R.id.frame_container, f3);
            ft.addToBackStack("tag");
            ft.commit();
        }
    }

    /**
     * This builds a new login dialog on every call rather than reusing dialog2. Because it is
     * cancelable, Back or a tap outside closes it without any request.
     */
    private void dialog_login() {
        builder2 = new AlertDialog.Builder(getActivity());
        inflater2 = getActivity().getLayoutInflater();
        // The root is null because the AlertDialog supplies the parent when setView is applied.
        dialogView2 = inflater2.inflate(R.layout.alert_dialog_login, null);

        builder2.setCancelable(true);
        builder2.setView(dialogView2);

        final EditText txt_username = (EditText) dialogView2.findViewById(R.id.dialog_txt_username);
        final EditText txt_password = (EditText) dialogView2.findViewById(R.id.dialog_txt_password);
        final Button button = (Button) dialogView2.findViewById(R.id.dialog_b_login);
        final TextView text = (TextView) dialogView2.findViewById(R.id.dialog_lbl_signup);
        dialog2 = builder2.create();
        // The window exists only after create(), so the animation style is set between create()
        // and show().
        dialog2.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are checked in order and only the first empty one gets an error. For
                // example, with both empty, only the user name shows "Enter UserName".
                if (txt_username.getText().length() == 0)
                {
                    txt_username.setError("Enter UserName");
                }
                else if (txt_password.getText().length() == 0)
                {
                    txt_password.setError("Enter Password");
                }
                else {
                    // Connectivity is read again at submit time. When offline, the dialog stays
                    // open with its text so the user can retry.
                    isConnectionExist = connection.checkMobileInternetConn();
                    if (!isConnectionExist) {
                        Drawable myDraw = getActivity().getResources().getDrawable(R.drawable.network_icon);
                        progressDialog.showNotifyWithImage(myDraw, "No Network Connection");
                    } else {
                        // The dialog closes before the request is sent. The typed values are still
                        // read from its EditTexts, which keep their text after dismissal.
                        dialog2.dismiss();
                        userLogin(txt_username.getText().toString(),txt_password.getText().toString());
                    }
                }
            }
        });

        // The sign-up link replaces the login dialog with the registration dialog; cancel() closes
        // this one before the new one is built.
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog2.cancel();
                register();
            }
        });
        dialog2.show();
    }

    //-----------------------------------------User Registration----------------------------------------------------------
    public void register() {

        builder3 = new AlertDialog.Builder(getActivity());
        inflater3 = getActivity().getLayoutInflater();
        dialogView3 = inflater3.inflate(R.layout.alert_dialog_register, null);
        builder3.setCancelable(true);
        builder3.setView(dialogView3);

        final EditText txt_uname = (EditText) dialogView3.findViewById(R.id.dialog_regi_txt_uname);
        final EditText txt_phone = (EditText) dialogView3.findViewById(R.id.dialog_regi_txt_phone);
        final EditText txt_email = (EditText) dialogView3.findViewById(R.id.dialog_regi_txt_email);
        final EditText txt_pass = (EditText) dialogView3.findViewById(R.id.dialog_regi_txt_pass);
        final EditText txt_city = (EditText) dialogView3.findViewById(R.id.dialog_regi_txt_city);
        final EditText txt_state = (EditText) dialogView3.findViewById(R.id.dialog_regi_txt_state);
        final EditText txt_country = (EditText) dialogView3.findViewById(R.id.dialog_regi_txt_country);
        final EditText txt_district = (EditText) dialogView3.findViewById(R.id.dialog_regi_txt_district);
        final EditText txt_taluka = (EditText) dialogView3.findViewById(R.id.dialog_regi_txt_taluka);

        final Button button = (Button) dialogView3.findViewById(R.id.dialog_b_register);
        final TextView text = (TextView) dialogView3.findViewById(R.id.dialog_lbl_login);

        dialog3 = builder3.create();
        dialog3.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The email is copied to a String because the Patterns matcher needs a
                // CharSequence snapshot, and isEmpty() covers the blank case first.
                String email = txt_email.getText().toString();

                 // EditText.length() is the length of its current text, so these checks count
                 // characters without converting to a String.
                 if (txt_uname.length() < 3) {
                    txt_uname.setError("at least 3 characters");
                    txt_uname.requestFocus();
                } else if (txt_phone.length() == 0 || txt_phone.length()> 10) {
                    txt_phone.setError("enter right phone");
                    txt_phone.requestFocus();
                }
                else if (email.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    txt_email.setError("enter a valid email address");
                    txt_email.requestFocus();
                }
                else if (txt_pass.length() < 4 || txt_pass.length() > 10) {
                    txt_pass.setError("between 4 and 10 alphanumeric characters");
                    txt_pass.requestFocus();
                } else if (txt_city.length() == 0) {
                    txt_city.setError("enter city");
                    txt_city.requestFocus();
                } else if (txt_state.length() == 0) {
                    txt_state.setError("enter state");
                    txt_state.requestFocus();
                } else if (txt_country.length() == 0) {
                    txt_country.setError("enter country");
                    txt_country.requestFocus();
                } else if (txt_district.length() == 0) {
                    txt_district.setError("enter district");
                    txt_district.requestFocus();
                } else if (txt_taluka.length() == 0) {
                    txt_taluka.setError("enter taluka");
                    txt_taluka.requestFocus();
                } else{
                    isConnectionExist = connection.checkMobileInternetConn();
                    if (!isConnectionExist) {
                        Drawable myDraw = getActivity().getResources().getDrawable(R.drawable.network_icon);
                        progressDialog.showNotifyWithImage(myDraw, "No Network Connection");
                    } else {
                        // Unlike login, the registration dialog stays open while the request runs.
                        // It is dismissed only on a success reply, so a rejected form keeps its
                        // entries.
                        userRegister(txt_uname.getText().toString(),txt_phone.getText().toString(),txt_email.getText().toString(),
                                txt_pass.getText().toString(),txt_city.getText().toString(),txt_state.getText().toString(),
                                txt_country.getText().toString(),txt_district.getText().toString(),txt_taluka.getText().toString());
                    }
                }
            }
        });

        // The login link closes registration and opens a fresh login dialog, so the user can move
        // back and forth between the two.
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog3.cancel();
                dialog_login();
            }
        });
        dialog3.show();
    }

    //----------------------------------------Login web------------------------------------------------------------------------
    private void userLogin(final String...val)
    {
        progressDialog.showCustomProgress();
        // Login and registration post to the same URL and are told apart only by the "action" form
        // field.
        String url = Const.APP_USER_PROFILE_URL;
        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @SuppressWarnings("deprecation")
                    @Override
                    public void onResponse(String response) {
                        progressDialog.closeCustomProgress();
                        try {
                            // The body must be a JSON object with "status" and "message". If
                            // either is missing, or the body is not JSON, it throws into the
                            // catch.
                            JSONObject jsonObj = new JSONObject(response);

                            // Only the exact string "success" counts as a login; any other status
                            // shows the server's message and leaves the fields unchanged.
                            String status = jsonObj.getString("status");
                            String mssg = jsonObj.getString("message");
                            //======================success===true===========================fetch=====================
                            if (status.equals("success"))
                            {
                                // The "data" value is read back as a string and parsed again, so
                                // this works whether the server sends a nested object or a
                                // JSON-encoded string. A missing "id", "name", "ph" or "email"
                                // throws and lands in the catch below, where it is logged and reported.
                                JSONObject data = new JSONObject(jsonObj.getString("data"));
                                // This prints the returned name to standard output, which on
                                // Android ends up in the log.
                                System.out.println("Response:"+data.getString("name"));
                                // Setting username here means the next tile tap passes the length
                                // check without a new dialog, provided the server's name is not
                                // empty.
                                user_id = data.getInt("id");
                                username = data.getString("name");
                                user_phone = data.getString("ph");
                                user_email = data.getString("email");
                                //=============insert data in phone===========================================================
                                sessionManagerLogin.setPreferences("status",true,user_id,username);
                                // The phone and email go to the session store after the id and
                                // name have been saved on the line above.
                                sessionManagerLogin.setOtherInfo("status",user_phone,user_email);
                                progressDialog.showToastNotify(mssg, false);
                            }
                            //======================success===false==========================================================
                            else{
                                // On a rejected login the dialog is already gone, so the user has
                                // to tap a tile again to retry.
                                progressDialog.showToastNotify(mssg, false);
                            }
                        } catch (Exception e) {
                            // The login dialog was already dismissed, so a reply that can't be
                            // read is reported through the toast as well.
                            Log.e("log_tag", "Error Parsing Data " + e.toString());
                            progressDialog.showToastNotify(Const.REQUEST_FAILED, true);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network or server error closes the progress indicator and tells the user.
                progressDialog.closeCustomProgress();
                // This logs the Volley message; the empty-string prefix turns a null message into
                // the text "null" instead of throwing.
                Log.i("My login error", "" + volleyError.getMessage());
                progressDialog.showToastNotify(Const.REQUEST_FAILED, true);
            }
        }) {
            //--------------- This is for Sending data to server-------------------------------
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls getParams when it builds the POST body, and sends these entries as
                // form-encoded fields.
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json; charset=utf-8");
                params.put("action","UserLogin");
                // The key names must match what the server reads for the "UserLogin" action.
                params.put("user_name", val[0]);
                params.put("pass",val[1]);
                return params;
            }
        };
        // The request goes onto the shared queue, and Volley delivers both listeners on the main
        // thread, so they can touch views directly.
        AppController.getInstance().addToRequestQueue(request);
    }
    //----------------------------------------Registration web------------------------------------------------------------------------
    private void userRegister(final String...val)
    {
        progressDialog.showCustomProgress();
        String url = Const.APP_USER_PROFILE_URL;
        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @SuppressWarnings("deprecation")
                    @Override
                    public void onResponse(String response) {
                        // The progress indicator is closed before parsing, so it goes away even if
                        // the reply cannot be read.
                        progressDialog.closeCustomProgress();
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            // There are three outcomes: "success" stores the user, "0" shows the
                            // server message, and any other status shows the raw response body.
                            String status = jsonObj.getString("status");
                            String mssg = jsonObj.getString("message");
                            //==========================success=fetch=========================================
                            if (status.equals("success"))
                            {
                                // "data" is read as a string and parsed again, the same as in
                                // login; a missing key throws into the catch below.
                                JSONObject data = new JSONObject(jsonObj.getString("data"));
                                user_id = data.getInt("id");
                                username = data.getString("name");
                                user_phone = data.getString("ph");
                                user_email = data.getString("email");
                                //=============insert data in phone===========================================================
                                sessionManagerLogin.setPreferences("status",true,user_id,username);
                                sessionManagerLogin.setOtherInfo("status",user_phone,user_email);
                                // This closes the registration dialog only after the session has
                                // been saved, so any other outcome leaves the form open for
                                // editing.
                                dialog3.dismiss();
                                progressDialog.showToastNotify(mssg, false);
                            }
                            //======================success===false==========================================================
                            // The application's context, since Home may be gone by the time the
                            // answer comes.
                            else if(status.equals("0"))
                            {
                                Toast.makeText(AppController.getInstance(),mssg,Toast.LENGTH_LONG).show();
                            }
                            else{
                                // An unexpected status shows the whole response text, which
                                // exposes whatever the server returned.
                                Toast.makeText(AppController.getInstance(),response.toString(),Toast.LENGTH_LONG).show();
                            }
                           } catch (Exception e) {
                            Log.e("log_tag", "Error Parsing Data " + e.toString());
                            // A parse failure leaves the registration dialog open, so the user can
                            // submit again once the toast is gone.
                            progressDialog.showToastNotify(Const.REQUEST_FAILED, true);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                progressDialog.closeCustomProgress();
                Log.i("My login error", "" + volleyError.getMessage());
                // A transport or HTTP error is handled the same way as in login; the registration
                // dialog also remains open.
                progressDialog.showToastNotify(Const.REQUEST_FAILED, true);
            }
        }) {
            //--------------- This is for Sending data to server-------------------------------
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json; charset=utf-8");
                // The "action" value picks the registration handler on the shared URL.
                params.put("action","UserRegister");
                // val indices 0 to 8 follow the argument order of userRegister; swapping any pair
                // would send a field under the wrong key.
                params.put("uname", val[0]);
                params.put("phone",val[1]);
                params.put("email",val[2]);
                params.put("pass",val[3]);
                params.put("city",val[4]);
                params.put("state",val[5]);
                params.put("country",val[6]);
                params.put("district",val[7]);
                params.put("taluka",val[8]);
                return params;
            }
        };
        // This uses the same app-wide queue as login, so both requests share its threads and
        // delivery to the main thread.
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * The three AnimationListener methods are empty, so nothing happens when an animation starts,
     * ends or repeats.
     */
    @Override
    public void onAnimationStart(Animation animation) {

    }
    public void onAnimationEnd(Animation animation) {

    }

    public void onAnimationRepeat(Animation animation) {

    }


}
