/*
 * Shows and edits the household and farm profile of the logged-in user. onCreateView binds the
 * form and reads the user id and name from the login session. It then does one of three things:
 * reports that there is no network, asks the user to log in and swaps to Home, or calls
 * getUserProfile. That request posts the user id and, on a success reply, fills the text fields
 * and selects the matching spinner entries. The update button, after a Yes in a confirmation
 * dialog, passes every field to updateUserProfile, which posts them to the same URL under another
 * action name and shows the server's message.
 */
package info.jalladex.slidingmenu;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so the update button can be routed to onClick, which tells views
 * apart by reference.
 */
public class Profile extends Fragment implements View.OnClickListener {

    SessionManagerLogin sessionManagerLogin;
    CustomProgressDialog progressDialog;
    MobileInternetConnectionDetector connection;

    //variable for userdata from session
    private int user_id=0;
    /**
     * An empty string means no user name is stored in the session; onCreateView and the profile
     * response handler both branch on its length.
     */
    private String username="";
    /**
     * Taken once in onCreateView; onClick reuses this stored value and does not check the
     * connection again.
     */
    Boolean isConnectionExist=false;

    /**
     * The order of these fields does not matter, but the order in which their texts are passed to
     * updateUserProfile does.
     */
    EditText edit_name, edit_address,edit_contact,edit_email,edit_gat_no,edit_village_name,edit_area,edit_garden_land,edit_presant_product,edit_year_income,edit_farming_problem,edit_plane_scheme,edit_expect_from_agro;
    Button b_update;
    /**
     * Filled from the layout's adapters; the response handler selects an entry by looking up the
     * server's value among the adapter items.
     */
    Spinner spi_male_count,spi_female_count,spi_male_above_18,spi_male_below_18,spi_female_above_18,spi_female_below_18,spi_loan_detail,spi_member_education;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_profile, container, false);

        progressDialog = new CustomProgressDialog(getActivity());

        sessionManagerLogin=new SessionManagerLogin(getActivity());

        // Stays 0 unless the session returns another id; it is later sent as text, e.g. 42 becomes
        // "42".
        user_id=sessionManagerLogin.getUserId();

        username=sessionManagerLogin.getPreferences(getActivity(),"username");

        connection = new MobileInternetConnectionDetector(getActivity().getApplicationContext());

        // The result is stored in isConnectionExist and decides the branch further down.
        isConnectionExist=connection.checkMobileInternetConn();

        // The name field is shown locked, but its text is still read and sent as the first update
        // parameter.
        edit_name=(EditText)rootView.findViewById(R.id.profile_edit_name);
        edit_name.setEnabled(false); //this field for Information Purpose Only so Set False

        edit_address=(EditText)rootView.findViewById(R.id.profile_edit_address);
        edit_contact=(EditText)rootView.findViewById(R.id.profile_edit_contact);
        edit_email=(EditText)rootView.findViewById(R.id.profile_edit_email);

        spi_male_count=(Spinner)rootView.findViewById(R.id.profile_spi_male_count);
        spi_female_count=(Spinner)rootView.findViewById(R.id.profile_spi_female_count);
        spi_male_above_18=(Spinner)rootView.findViewById(R.id.profile_spi_male_above_18);
        spi_male_below_18=(Spinner)rootView.findViewById(R.id.profile_spi_male_below_18);
        spi_female_above_18=(Spinner)rootView.findViewById(R.id.profile_spi_female_above_18);
        spi_female_below_18=(Spinner)rootView.findViewById(R.id.profile_spi_female_below_18);
        spi_member_education=(Spinner)rootView.findViewById(R.id.profile_spi_member_education);


        edit_gat_no=(EditText)rootView.findViewById(R.id.profile_edit_gat_no);
        edit_village_name=(EditText)rootView.findViewById(R.id.profile_edit_village);
        edit_area=(EditText)rootView.findViewById(R.id.profile_edit_area);
        edit_garden_land=(EditText)rootView.findViewById(R.id.profile_edit_garden_land);
        edit_presant_product=(EditText)rootView.findViewById(R.id.profile_edit_presant_product);
        edit_year_income=(EditText)rootView.findViewById(R.id.profile_edit_year_income);
        spi_loan_detail=(Spinner)rootView.findViewById(R.id.profile_spi_loan_detail);

        edit_farming_problem=(EditText)rootView.findViewById(R.id.profile_edit_farming_problem);
        edit_plane_scheme=(EditText)rootView.findViewById(R.id.profile_edit_plane_sheme);
        edit_expect_from_agro=(EditText)rootView.findViewById(R.id.profile_edit_expect_from_agro);



        // This button gets its listener after the branch below, so it responds even when no
        // profile was loaded.
        b_update=(Button)rootView.findViewById(R.id.profile_b_update);

        // Exactly one branch runs: no network, then no user name, then the profile request.
        if (!isConnectionExist){
            Drawable drawable = getActivity().getResources().getDrawable(R.drawable.network_icon);
            progressDialog.showNotifyWithImage(drawable,"No Network Connection");
        }else if(username.length()==0){  //check whether user logged in or not
            final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();

            // requestWindowFeature has to come before show(), because window features cannot be
            // changed once the dialog is displayed.
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                alertDialog.setTitle("Notification!");
                // With outside touches ignored, OK is the only way out of this dialog besides
                // Back.
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.setMessage("Login Not Presant. Please Login First");
                alertDialog.setIcon(R.drawable.user);
                // OK replaces whatever sits in frame_container with Home and adds the change to
                // the back stack, so Back returns to this screen.
                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Home fragment_home=new Home();
                        FragmentManager fragm=Profile.this.getFragmentManager();
                        FragmentTransaction transaction=fragm.beginTransaction();
                        // The four animators are, in order, enter, exit, pop-enter and pop-exit.
                        transaction.setCustomAnimations(R.animator.fragment_slide_left_enter, R.animator.fragment_slide_left_exit, R.animator.fragment_slide_right_enter, R.animator.fragment_slide_right_exit);
                        transaction.replace(R.id.frame_container, fragment_home);
                        transaction.addToBackStack("tag").commit();
                    }
                });
                alertDialog.show();
            }else { //get user profile
                // The user id goes in as params[0] and is read back in the request's getParams.
                getUserProfile(String.valueOf(user_id));

        }


        b_update.setOnClickListener(this);
        return rootView;
    }
    /**
     * Expects exactly one varargs value, the user id as text, which getParams reads from
     * params[0].
     */
    private void getUserProfile(final String... params) {

        // Every path below closes this progress dialog, in both the response listener and the
        // error listener.
        progressDialog.showCustomProgress();

        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, Const.APP_USER_PROFILE_URL,
                new com.android.volley.Response.Listener<String>() {

                    // These fields live in the anonymous listener, which is created once per call,
                    // so every request starts with all values null.
                    String name=null,address=null,phoneno=null,email=null,male=null,female=null,male_above_18=null,male_below_18=null,female_above_18=null,female_below_18=null,member_education=null,gat_no=null,village=null,area=null,garden_land=null,presant_product=null,year_income=null,loan_detail=null,farming_problem=null,plan_scheme=null,expect_from_agro=null;
                    public void onResponse(String response) {
                        // The progress dialog is closed before the detach check, so it does not
                        // stay up when the fragment is gone.
                        progressDialog.closeCustomProgress();
                        if (getActivity() == null) return; // Profile was left before the answer came
                        try {

                            // A reply that is not a JSON object throws JSONException and ends in
                            // the catch block below.
                            JSONObject jobj = new JSONObject(response);

                            // getString throws JSONException for a missing key, so a reply without
                            // "status" or "message" is handled as a failed request.
                            String status = jobj.getString("status");
                            String msg = jobj.getString("message");


                            if (status.equals("success")) {

                                // The "data" value is read as text and parsed again into an array
                                // of profile records.
                                JSONArray jsonArray = new JSONArray(jobj.getString("data"));

                                // Each record overwrites the fields, so with several records the
                                // last one wins. An empty array leaves every field null.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject iterator = jsonArray.getJSONObject(i);

                                    name =iterator.getString("name");
                                    address =iterator.getString("address");
                                    phoneno =iterator.getString("phno");
                                    email =iterator.getString("email");

                                    male =iterator.getString("male");
                                    female =iterator.getString("female");
                                    // The server keys "male1" and "male2" map to above and below
                                    // 18; the female keys follow the same pattern.
                                    male_above_18 =iterator.getString("male1");
                                    male_below_18 =iterator.getString("male2");
                                    female_above_18 =iterator.getString("female1");
                                    female_below_18 =iterator.getString("female2");
                                    member_education =iterator.getString("education");

                                    gat_no =iterator.getString("gat_no");
                                    village =iterator.getString("village");
                                    area =iterator.getString("area");
                                    garden_land =iterator.getString("land_farm");
                                    presant_product =iterator.getString("present_prod");
                                    year_income =iterator.getString("income");
                                    loan_detail =iterator.getString("loan_taken");

                                    farming_problem =iterator.getString("prblm");
                                    plan_scheme =iterator.getString("scheme");
                                    expect_from_agro =iterator.getString("expect");

                                }

                            } else {
                                // Returning here skips the form update, so fields keep whatever
                                // they already showed.
                                Toast.makeText(getActivity().getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                                return; // the form keeps its values
                            }

                            // Fills the form only while a user name is held; otherwise it shows a
                            // failure notice instead.
                            if (username.length()!=0){

                                edit_name.setText(name);
                                edit_address.setText(address);
                                edit_contact.setText(phoneno);
                                edit_email.setText(email);

                                // The cast requires the spinner's adapter to be an ArrayAdapter;
                                // any other type throws ClassCastException, which the
                                // JSONException catch does not handle.
                                ArrayAdapter male_count_adapter = (ArrayAdapter) spi_male_count.getAdapter(); //cast to an ArrayAdapter

                                // getPosition finds the adapter item equal to the server value.
                                // For example, if the items are "0","1","2" and the value is "2",
                                // it returns 2, and a value with no match gives -1.
                                int spinnerPosition1 = male_count_adapter.getPosition(male);

                                //set the default according to value
                                spi_male_count.setSelection(spinnerPosition1);

                                // Same lookup as above, with the female count value.
                                ArrayAdapter female_count_adapter = (ArrayAdapter) spi_female_count.getAdapter(); //cast to an ArrayAdapter

                                int spinnerPosition2 = female_count_adapter.getPosition(female);

                                //set the default according to value
                                spi_female_count.setSelection(spinnerPosition2);

                                // Same lookup with the server's "male1" value.
                                ArrayAdapter male_above_18_adapter = (ArrayAdapter) spi_male_above_18.getAdapter(); //cast to an ArrayAdapter

                                int spinnerPosition3 = male_above_18_adapter.getPosition(male_above_18);

                                //set the default according to value
                                spi_male_above_18.setSelection(spinnerPosition3);

                                // Same lookup with the server's "male2" value.
                                ArrayAdapter male_below_18_adapter = (ArrayAdapter) spi_male_below_18.getAdapter(); //cast to an ArrayAdapter

                                int spinnerPosition4 = male_below_18_adapter.getPosition(male_below_18);

                                //set the default according to value
                                spi_male_below_18.setSelection(spinnerPosition4);

                                // Same lookup with the server's "female1" value.
                                ArrayAdapter female_above_18_adapter = (ArrayAdapter) spi_female_above_18.getAdapter(); //cast to an ArrayAdapter

                                int spinnerPosition5 = female_above_18_adapter.getPosition(female_above_18);

                                //set the default according to value
                                spi_female_above_18.setSelection(spinnerPosition5);

                                // Same lookup with the server's "female2" value.
                                ArrayAdapter female_below_18_adapter = (ArrayAdapter) spi_female_below_18.getAdapter(); //cast to an ArrayAdapter

                                int spinnerPosition6 = female_below_18_adapter.getPosition(female_below_18);

                                //set the default according to value
                                spi_female_below_18.setSelection(spinnerPosition6);

                                // Same lookup with the server's "education" value.
                                ArrayAdapter member_education_adapter = (ArrayAdapter) spi_member_education.getAdapter(); //cast to an ArrayAdapter

                                int spinnerPosition7 = member_education_adapter.getPosition(member_education);

                                //set the default according to value
                                spi_member_education.setSelection(spinnerPosition7);

                                // A null value here means the record had no matching entry; this
                                // applies to all text fields filled from the reply.
                                edit_gat_no.setText(gat_no);
                                edit_village_name.setText(village);
                                edit_area.setText(area);
                                edit_garden_land.setText(garden_land);
                                edit_presant_product.setText(presant_product);
                                edit_year_income.setText(year_income);

                                // Same lookup with the server's "loan_taken" value.
                                ArrayAdapter loan_detail_adapter = (ArrayAdapter) spi_loan_detail.getAdapter(); //cast to an ArrayAdapter

                                int spinnerPosition8 = loan_detail_adapter.getPosition(loan_detail);

                                //set the default according to value
                                spi_loan_detail.setSelection(spinnerPosition8);

                                // The last three text fields take the "prblm", "scheme" and
                                // "expect" values.
                                edit_farming_problem.setText(farming_problem);
                                edit_plane_scheme.setText(plan_scheme);
                                edit_expect_from_agro.setText(expect_from_agro);

                            }else {
                                Drawable drawable = getActivity().getResources().getDrawable(R.drawable.network_icon);
                                progressDialog.showNotifyWithImage(drawable,"Fail to Setup User Profile");
                            }
                        } catch (JSONException e) {

                            // Catches only JSONException, so a parse error or a missing key is
                            // logged and shown as the generic failed-request notice.
                            Log.e("JSon Error:", e.toString());
                            progressDialog.showToastNotify(Const.REQUEST_FAILED, true);
                        }

                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network failures and non-success HTTP replies arrive here instead of
                        // onResponse.
                        progressDialog.closeCustomProgress();
                        Log.i("My login error", "" + error.getMessage());
                        progressDialog.showToastNotify(Const.REQUEST_FAILED, true);
                    }
                }) {
            // Volley calls this for the POST body and sends each entry as a form field. The
            // "action" entry selects the server operation.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("action", "GetUserProfile");
                // The user id passed by onCreateView.
                headers.put("user_id", params[0]);
                return headers;

            }
        };

        // Queues the request and returns at once; the listeners above run later with the result.
        AppController.getInstance().addToRequestQueue(stringRequest);

    }
    @Override
    public void onClick(View v) {

        // Compares by reference to b_update, the only view given this listener.
        if (v==b_update){

              // Uses the connection state from onCreateView, not a fresh check.
              if (!isConnectionExist) {
                Drawable drawable = getActivity().getResources().getDrawable(R.drawable.network_icon);
                progressDialog.showNotifyWithImage(drawable, "No Network Connection");
            }else {
                  AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                  builder.setIcon(android.R.drawable.ic_dialog_alert);
                  // Not cancelable, so only Yes or No closes the confirmation.
                  builder.setCancelable(false);
                  builder.setTitle("Updation Warning");
                  builder.setMessage("Are you sure you want to update Profile");
                  builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                      @Override
                      public void onClick(DialogInterface dialog, int which) {

                          String userid = String.valueOf(user_id);

                          // Argument i lands in params[i] in updateUserProfile, so this order must
                          // match its getParams: name at 0 through expectations at 20, user id at
                          // 21. Each spinner must have a selected item, or getSelectedItem()
                          // returns null and toString() throws.
                          updateUserProfile(edit_name.getText().toString(), edit_address.getText().toString(), edit_contact.getText().toString(), edit_email.getText().toString(),spi_male_count.getSelectedItem().toString(),spi_female_count.getSelectedItem().toString(),spi_male_above_18.getSelectedItem().toString(),spi_male_below_18.getSelectedItem().toString(),spi_female_above_18.getSelectedItem().toString(),spi_female_below_18.getSelectedItem().toString(),spi_member_education.getSelectedItem().toString(),edit_gat_no.getText().toString(),edit_village_name.getText().toString(),edit_area.getText().toString(),edit_garden_land.getText().toString(),edit_presant_product.getText().toString(),edit_year_income.getText().toString(),spi_loan_detail.getSelectedItem().toString(),edit_farming_problem.getText().toString(),edit_plane_scheme.getText().toString(),edit_expect_from_agro.getText().toString(),userid);
                      }
                  });
                  builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                      @Override
                      public void onClick(DialogInterface dialog, int which) {
                          dialog.dismiss();
                      }
                  });

                  builder.show();
              }

        }
    }

    /**
     * Expects 22 varargs values in the order built by onClick, and sends them as form fields under
     * the "UpdateUserProfile" action.
     */
    private void updateUserProfile(final String... params) {

        // Closed again in both the response listener and the error listener.
        progressDialog.showCustomProgress();

        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, Const.APP_USER_PROFILE_URL,
                new com.android.volley.Response.Listener<String>() {

                    public void onResponse(String response) {
                        progressDialog.closeCustomProgress();
                        // Skips all UI work once the fragment is detached, since getActivity()
                        // then returns null.
                        if (getActivity() == null) return;
                        try {

                            JSONObject jobj = new JSONObject(response);

                            String status = jobj.getString("status");
                            String msg = jobj.getString("message");


                            // In both branches the server's message is shown; only the icon
                            // differs, a check mark for success and the list icon otherwise.
                            if (status.equals("success")) {

                                Drawable drawable = getActivity().getResources().getDrawable(R.drawable.checked);
                                progressDialog.showNotifyWithImage(drawable, msg);

                            } else {
                                Drawable drawable = getActivity().getResources().getDrawable(R.drawable.list_icon);
                                progressDialog.showNotifyWithImage(drawable, msg);
                            }
                        } catch (Exception e) {

                            Log.e("log_tag", "Error Parsing Data " + e.toString());
                            progressDialog.showToastNotify(Const.REQUEST_FAILED, true);
                        }

                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or HTTP failures show the same generic notice as a parse error.
                        progressDialog.closeCustomProgress();
                        Log.i("My login error", "" + error.getMessage());
                        progressDialog.showToastNotify(Const.REQUEST_FAILED, true);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Each key reads a fixed index, so adding a field means changing both this mapping
                // and the argument list in onClick.
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("action", "UpdateUserProfile");
                headers.put("uname", params[0]);
                headers.put("address", params[1]);
                headers.put("phone", params[2]);
                headers.put("email", params[3]);
                headers.put("male_count", params[4]);
                headers.put("female_count", params[5]);
                headers.put("male_above_18", params[6]);
                headers.put("male_below_18", params[7]);
                headers.put("female_above_18", params[8]);
                headers.put("female_below_18", params[9]);
                headers.put("member_education", params[10]);
                headers.put("gat_no", params[11]);
                headers.put("village", params[12]);
                headers.put("area", params[13]);
                headers.put("garden_land", params[14]);
                headers.put("presant_product", params[15]);
                headers.put("year_income", params[16]);
                headers.put("loan_detail", params[17]);
                headers.put("farming_problem", params[18]);
                headers.put("plan_scheme", params[19]);
                headers.put("expect_from_agro", params[20]);
                // The user id, passed last by onClick.
                headers.put("user_id", params[21]);
                return headers;

            }
        };

        // Asynchronous; the form stays as it is until the reply arrives.
        AppController.getInstance().addToRequestQueue(stringRequest);

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The settings item is consumed here without doing anything; all other items go to the
        // superclass.
        if (id == R.id.action_settings)
        {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
