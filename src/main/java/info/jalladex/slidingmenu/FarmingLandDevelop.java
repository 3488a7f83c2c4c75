/*
 * Lists farm-land posts fetched from a server, and lets the user open one post's details or submit
 * a new post. Every server call is a Volley POST StringRequest to the same URL constant. The
 * "action" form field tells the calls apart, and each request is queued through the AppController
 * singleton. Each call shows the shared progress dialog before queuing and closes it first thing
 * in both the success and error callbacks. Responses are JSON objects with "status" and "message";
 * the list and detail actions also carry a "data" field holding a JSON array. onCreateView checks
 * the network once and loads the list; the three buttons route through onClick, and row taps from
 * ListAdapterForFarmingLand arrive through the two adapter listener methods.
 */
package info.jalladex.slidingmenu;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import info.jalladex.slidingmenu.adapter.ListAdapterForFarmingLand;
import info.jalladex.slidingmenu.model.FarmingLandData;
import info.jalladex.slidingmenu.utils.AppController;
import info.jalladex.slidingmenu.utils.Const;
import info.jalladex.slidingmenu.utils.CustomProgressDialog;
import info.jalladex.slidingmenu.utils.MobileInternetConnectionDetector;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for its own back, refresh and add buttons and for the per-row button and
 * image callbacks that the list adapter raises.
 */
public class FarmingLandDevelop extends Fragment implements Animation.AnimationListener,
		ListAdapterForFarmingLand.customButtonListener,ListAdapterForFarmingLand.customImageListener,View.OnClickListener {

	MobileInternetConnectionDetector connection;

	/**
	 * Set once in onCreateView; the submit handler in callAddPost reads this same value, so the
	 * network is not checked again after the view is created.
	 */
	Boolean isConnectionExist = false;
	/**
	 * Replaced as a whole on every list response rather than appended to, so each refresh builds a
	 * new adapter from a fresh list.
	 */
	private List<FarmingLandData> arrayList;
	private ListAdapterForFarmingLand customAdapter;
	private ListView list_view;
	/**
	 * The dialog2 group belongs to callAddPost and is reassigned every time that dialog is opened.
	 */
	AlertDialog dialog3, dialog2;
	AlertDialog.Builder builder3, builder2;
	LayoutInflater inflater3, inflater2;
	View dialogView3, dialogView2;
	/**
	 * One instance shared by every request, so it must be closed in both callbacks or the spinner
	 * stays on screen.
	 */
	CustomProgressDialog progressDialog;
	
	Button b_addpost,b_back,b_refresh;
	
	/**
	 * Toggled by downloadImageTask and DownloadImageTask2: the spinner and message label are
	 * visible while loading, and the photo is visible once a bitmap or the placeholder is set.
	 */
	ImageView img_photo;
	TextView lbl_imgview_msg;
	ProgressBar progressbar_image1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// attachToRoot is false because the Fragment framework attaches the returned view to the
		// container itself.
		View farmingLandView = inflater.inflate(
				R.layout.fragment_farming_land_develop, container, false);

		progressDialog = new CustomProgressDialog(getActivity());

		connection = new MobileInternetConnectionDetector(getActivity()
				.getApplicationContext());

		// Connectivity is sampled only here; the later refresh button does not consult it.
		isConnectionExist = connection.checkMobileInternetConn();

		// With true the parts share one interpolator: a 500 ms fade-in and a 100 ms slide from one
		// own-height above down to its place. The controller's 0.5 delay staggers each child by
		// half the animation's duration.
		AnimationSet set = new AnimationSet(true);

		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(500);
		set.addAnimation(animation);

		animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				-1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(100);
		set.addAnimation(animation);

		LayoutAnimationController controller = new LayoutAnimationController(
				set, 0.5f);

		list_view = (ListView) farmingLandView
				.findViewById(R.id.farmigland_listview);

		// When offline, no list request is sent and list_view keeps no adapter until the user taps
		// refresh.
		if (!isConnectionExist) {
			Drawable drawable = getActivity().getResources().getDrawable(
					R.drawable.network_icon);
			progressDialog.showNotifyWithImage(drawable,
					"No Network Connection");
		} else {

			farmingLandList();

		}
		
		
		b_back = (Button)farmingLandView.findViewById(R.id.farmingland_b_back);
		b_refresh = (Button)farmingLandView.findViewById(R.id.farmingland_b_refresh);
		b_addpost = (Button)farmingLandView.findViewById(R.id.farmingland_b_addpost);
		
		// All three buttons share this fragment's onClick, which tells them apart by reference.
		b_back.setOnClickListener(this);
		b_refresh.setOnClickListener(this);
		b_addpost.setOnClickListener(this);
		
		return farmingLandView;
	}
	
	/**
	 * Builds a fresh add-post dialog on every call. Its submit button validates the required
	 * fields in a fixed order, stopping at the first failure, then passes fifteen strings by
	 * position to addPost.
	 */
	private void callAddPost(){
		
		// texts of the ticked checkboxes, sent as "water_form"
		final ArrayList<String> selectedItems=new ArrayList<String>();
		
		builder2 = new AlertDialog.Builder(getActivity());

		inflater2 = getActivity().getLayoutInflater();

		dialogView2 = inflater2.inflate(R.layout.alert_dialog_farmingland_addpost, null);

		// Back and outside taps do not close it. Only Cancel dismisses it; a successful submit
		// leaves it open.
		builder2.setCancelable(false);

		builder2.setView(dialogView2);

		final Spinner spi_farming_for=(Spinner)dialogView2.findViewById(R.id.dialog_addpost_farmingland_spi_farmingfor);
		final EditText txt_ghatno=(EditText)dialogView2.findViewById(R.id.dialog_addpost_farmingland_txt_ghatno);
		final EditText txt_village=(EditText)dialogView2.findViewById(R.id.dialog_addpost_farmingland_txt_village);
		final EditText txt_state=(EditText)dialogView2.findViewById(R.id.dialog_addpost_farmingland_txt_state);
		final EditText txt_district=(EditText)dialogView2.findViewById(R.id.dialog_addpost_farmingland_txt_district);
		final EditText txt_city=(EditText)dialogView2.findViewById(R.id.dialog_addpost_farmingland_txt_city);
		final EditText txt_pincode=(EditText)dialogView2.findViewById(R.id.dialog_addpost_farmingland_txt_pincode);
		final EditText txt_type_of_farming=(EditText)dialogView2.findViewById(R.id.dialog_addpost_farmingland_txt_type_of_farming);
		final EditText txt_area=(EditText)dialogView2.findViewById(R.id.dialog_addpost_farmingland_txt_area);

		final CheckBox cbo_river=(CheckBox)dialogView2.findViewById(R.id.dialog_addpost_farmingland_cbo_river);
		
		Context context=getActivity().getApplicationContext();
		// Validation in the submit handler rejects position 0, so the first entry of this array
		// works as a prompt and cannot be submitted.
		String[] spi_data=context.getResources().getStringArray(R.array.str_farmingland_for);
		ArrayAdapter<String> adapter=new ArrayAdapter<String>(context,R.layout.spinner_item_color,spi_data);
		spi_farming_for.setAdapter(adapter);
		
		// Each checkbox adds its label when ticked and removes one equal entry when unticked. The
		// list therefore keeps the ticking order, and ticking then unticking leaves it as before.
		cbo_river.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					selectedItems.add(cbo_river.getText().toString());
				}else{
					selectedItems.remove(cbo_river.getText().toString());
				}
			}
		});
		
		final CheckBox cbo_wall=(CheckBox)dialogView2.findViewById(R.id.dialog_addpost_farmingland_cbo_wall);
		
		cbo_wall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					selectedItems.add(cbo_wall.getText().toString());
				}else{
					selectedItems.remove(cbo_wall.getText().toString());
				}
			}
		});
		
		final CheckBox cbo_cannel=(CheckBox)dialogView2.findViewById(R.id.dialog_addpost_farmingland_cbo_cannel);
		
		cbo_cannel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				if(isChecked){
					selectedItems.add(cbo_cannel.getText().toString());
				}else{
					selectedItems.remove(cbo_cannel.getText().toString());
				}
			}
		});
		
		final CheckBox cbo_bore=(CheckBox)dialogView2.findViewById(R.id.dialog_addpost_farmingland_cbo_bore);
		
		
		cbo_bore.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				if(isChecked){
					selectedItems.add(cbo_bore.getText().toString());
				}else{
					selectedItems.remove(cbo_bore.getText().toString());
				}
			}
		});
		
		final CheckBox cbo_road=(CheckBox)dialogView2.findViewById(R.id.dialog_addpost_farmingland_cbo_road);
		
		cbo_road.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				if(isChecked){
					selectedItems.add(cbo_road.getText().toString());
				}else{
					selectedItems.remove(cbo_road.getText().toString());
				}
			}
		});
		
		final EditText txt_facility=(EditText)dialogView2.findViewById(R.id.dialog_addpost_farmingland_txt_facility);
		final EditText txt_name=(EditText)dialogView2.findViewById(R.id.dialog_addpost_farmingland_txt_name);
		final EditText txt_address=(EditText)dialogView2.findViewById(R.id.dialog_addpost_farmingland_txt_address);
		final EditText txt_contact=(EditText)dialogView2.findViewById(R.id.dialog_addpost_farmingland_txt_contact);
		final EditText txt_amount=(EditText)dialogView2.findViewById(R.id.dialog_addpost_farmingland_txt_amount);
		
		Button b_submit=(Button)dialogView2.findViewById(R.id.dialog_addpost_farmingland_b_submit);
		Button b_cancel=(Button)dialogView2.findViewById(R.id.dialog_addpost_farmingland_b_cancel);
		
		dialog2 = builder2.create();

		dialog2.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		
		b_submit.setOnClickListener(new View.OnClickListener() {
			
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {

				// getSelectedItemPosition returns -1 when nothing is selected, which also fails
				// this check.
				if ((spi_farming_for.getSelectedItemPosition() < 1)) {
					Toast.makeText(getActivity().getApplicationContext(),
							"Please Select Farming For", Toast.LENGTH_SHORT)
							.show();
				} else if (txt_village.length() == 0) {

					// setError shows an inline error on the field and requestFocus moves the
					// cursor there; only the first empty required field is flagged per tap.
					txt_village.setError("please enter village");
					txt_village.requestFocus();

				} else if (txt_city.length() == 0) {

					txt_city.setError("please enter City");
					txt_city.requestFocus();

				} else if (txt_pincode.length() == 0) {

					txt_pincode.setError("please enter Pincode");
					txt_pincode.requestFocus();

				} else if (txt_type_of_farming.length() == 0) {

					txt_type_of_farming.setError("please enter Type of Farming");
					txt_type_of_farming.requestFocus();

				} else if (txt_area.length() == 0) {

					txt_area.setError("please enter Area");
					txt_area.requestFocus();

				} else if (txt_name.length() == 0) {

					txt_name.setError("please enter Name");
					txt_name.requestFocus();

				} else if (txt_address.length() == 0) {

					txt_address.setError("please enter address");
					txt_address.requestFocus();

				} else if (txt_contact.length() == 0) {

					txt_contact.setError("please enter Contact No");
					txt_contact.requestFocus();

				} else if (txt_amount.length() == 0) {

					txt_amount.setError("please enter Amount");
					txt_amount.requestFocus();

				} else {

					// Uses the connectivity value sampled in onCreateView, not a new check.
					if (!isConnectionExist) {
						Drawable drawable = getActivity().getResources()
								.getDrawable(R.drawable.network_icon);
						progressDialog.showNotifyWithImage(drawable,
								"No Network Connection");
					} else {
						
						// Ghat number, state, district and facility are never validated, so they
						// can be sent as empty strings.
						String ghatno=txt_ghatno.getText().toString();
						String village=txt_village.getText().toString();
						String state=txt_state.getText().toString();
						String district=txt_district.getText().toString();
						String city=txt_city.getText().toString();
						String pincode=txt_pincode.getText().toString();
						String type_of_farming=txt_type_of_farming.getText().toString();
						String area=txt_area.getText().toString();
						String facility=txt_facility.getText().toString();
						String name=txt_name.getText().toString();
						String address=txt_address.getText().toString();
						String contact=txt_contact.getText().toString();
						String amount=txt_amount.getText().toString();
						
						// The argument order must match the indices read in addPost's getParams, 0
						// for farmingfor through 14 for amount. String.valueOf on the list yields
						// its bracketed form, for example "[A, B]" after ticking A then B, or "[]"
						// when nothing is ticked.
						addPost(spi_farming_for.getSelectedItem().toString(), ghatno, village, state, district, city, pincode, type_of_farming, area, String.valueOf(selectedItems), facility, name, address, contact, amount);
					}
				}
			}
		});
		
		b_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cancelling discards the dialog and its selections; the next open inflates new
				// views and a new list.
				dialog2.cancel();
			}
		});
		
		dialog2.show();
		
	}
	
	/**
	 * Requests the GetFarmLandList action. On "success" the rows come from the data array; on any
	 * other status an empty list is used and the server's message is shown. Both paths install a
	 * new adapter, so a non-success refresh clears rows that were on screen.
	 */
	private void farmingLandList() {

		progressDialog.showCustomProgress();

		String url = Const.APP_FARMINGLAND_LIST_URL;

		StringRequest strReq = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						// Closing comes before the detach check, so the spinner is dismissed for
						// every response.
						progressDialog.closeCustomProgress();
						// getActivity is null once the fragment is detached; returning here keeps
						// the code below from needing a context it no longer has.
						if (getActivity() == null) return;
						String status, message;
						// A malformed body or a missing "status", "message" or "data" key throws
						// into the catch below. The catch logs the error, shows the failure toast,
						// and leaves the current adapter untouched.
						try {
							JSONObject jObj = new JSONObject(response);

							status = jObj.getString("status");
							message = jObj.getString("message");

							// This action signals success with the word "success", while addPost
							// compares against "1".
							if (status.equals("success")) {

								// getString returns the array's JSON text, which
								// convertFarmingListData parses again.
								String data = jObj.getString("data");

								arrayList = convertFarmingListData(data);

							} else {

								arrayList = new ArrayList<FarmingLandData>();

								Drawable drawable = getActivity()
										.getResources().getDrawable(
												R.drawable.list_icon);
								progressDialog.showNotifyWithImage(drawable,
										message);

							}

							customAdapter = new ListAdapterForFarmingLand(
									getActivity(), arrayList);

							// Both listeners point back at this fragment, so row image taps reach
							// onImageClickListner and row button taps reach onButtonClickListner.
							customAdapter
									.setCustomImageListner(FarmingLandDevelop.this);
							
							customAdapter
									.setCustomButtonListner(FarmingLandDevelop.this);

							list_view.setAdapter(customAdapter);

						} catch (Exception e) {
							Log.e("log_tag", "Error Parsing Data "
									+ e.toString());
							progressDialog.showToastNotify(Const.REQUEST_FAILED, true);
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						progressDialog.closeCustomProgress();
						Log.i("My login error", "" + error.getMessage());
						progressDialog.showToastNotify(Const.REQUEST_FAILED, true);
					}

				}) {
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();

				// getParams feeds the form-encoded body, so this entry is sent as a body field
				// named "Content-Type", not as an HTTP header.
				params.put("Content-Type", "application/json; charset=utf-8");
				params.put("action", "GetFarmLandList");

				return params;
			}

		};

		// Adding request to request queue
		AppController.getInstance().addToRequestQueue(strReq);

	}

	/**
	 * Maps each array element to a FarmingLandData with display-ready labels. For example,
	 * {"Village":"A","District":"B","id":7} becomes "Village:A", "District:B" and idno 7. A
	 * missing key or non-numeric id throws JSONException, and the caller then shows the failure
	 * toast with no partial list.
	 */
	private List<FarmingLandData> convertFarmingListData(String str_data)
			throws JSONException {

		String village, district;
		int idno;

		List<FarmingLandData> listData = new ArrayList<FarmingLandData>();

		JSONArray jsonArray = new JSONArray(str_data);

		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);

			FarmingLandData farmingData = new FarmingLandData();

			village = "Village:" + jsonObject.getString("Village");
			district = "District:" + jsonObject.getString("District");

			idno = jsonObject.getInt("id");

			farmingData.setvillage(village);
			farmingData.setdistrict(district);
			farmingData.setidno(idno);

			listData.add(farmingData);
		}

		return listData;

	}

	@Override
	public void onClick(View v) {
		
		// The three checks are independent ifs, and a view can equal at most one of the buttons.
		// popBackStackImmediate pops synchronously, and its boolean result is ignored.
		if(v==b_back){
			getActivity().getFragmentManager().popBackStackImmediate();
		}
		
		// Sends the request whether or not the network was present at creation.
		if(v==b_refresh){
			farmingLandList();
		}
		
		if(v==b_addpost){
			callAddPost();
		}
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {

	}

	/**
	 * Shows a fixed notice layout whose only control is the close button. SOFT_INPUT_STATE_VISIBLE
	 * asks for the keyboard when the window gains focus.
	 */
	@Override
	public void onImageClickListner(int position, String idno) {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		View dialogView = getActivity().getLayoutInflater().inflate(R.layout.alert_dialog_notify1, null);

		builder.setCancelable(false);

		builder.setView(dialogView);

		Button b_close = (Button) dialogView
				.findViewById(R.id.dialog_notify_b_close);

		final Dialog dialog = builder.create();

		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

		b_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});

		// The window animation is set after create() so that the dialog's window exists, and
		// before show() so that the animation applies to the opening.
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_1;

		dialog.show();

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// Returning true marks the settings item as handled without any action; other items go to
		// the superclass.
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	

	/**
	 * doInBackground opens the URL and decodes it on a worker thread. onPostExecute then runs on
	 * the UI thread, where it can hide the spinner and label and set the bitmap.
	 */
	private class DownloadImageTask2 extends AsyncTask<String, Void, Bitmap> {
		ImageView bmImage;

		public DownloadImageTask2(ImageView bmImage) {
			this.bmImage = bmImage;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected Bitmap doInBackground(String... urls) {

			// Only the first URL passed to execute is used.
			String urldisplay = urls[0];
			Bitmap bitmap = null;
			// Any exception while opening or decoding leaves bitmap null, and setImageBitmap(null)
			// then clears the image view.
			try {
				InputStream in = new URL(urldisplay).openStream();
				bitmap = BitmapFactory.decodeStream(in);
				in.close();

			} catch (Exception e) {
				Log.e("Error", e.getMessage());
				e.printStackTrace();
			}
			return bitmap;
		}

		protected void onPostExecute(Bitmap result) {
			progressbar_image1.setVisibility(View.INVISIBLE);
			lbl_imgview_msg.setVisibility(View.INVISIBLE);
			img_photo.setVisibility(View.VISIBLE);
			bmImage.setImageBitmap(result);

		}
	}

	/**
	 * Requests GetFarmLandSingle with values[0] as idno, reads the "image" field, and either shows
	 * the placeholder or starts DownloadImageTask2 for that URL.
	 */
	private void downloadImageTask(final String... values) {

		progressDialog.showCustomProgress();

		// The photo is hidden and the loading indicators are shown before the request, and every
		// outcome below reverses this except a failure.
		img_photo.setVisibility(View.INVISIBLE);
		progressbar_image1.setVisibility(View.VISIBLE);
		lbl_imgview_msg.setVisibility(View.VISIBLE);

		String url = Const.APP_FARMINGLAND_LIST_URL;

		StringRequest strReq = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						progressDialog.closeCustomProgress();
						if (getActivity() == null) return;
						String status, message;
						try {
							JSONObject jObj = new JSONObject(response);

							status = jObj.getString("status");
							message = jObj.getString("message");

							if (status.equals("success")) {

								String data = jObj.getString("data");

								String img_url=null;

								JSONArray jsonArray = new JSONArray(data);

								// Each pass overwrites img_url, so only the last element's image
								// is used. An empty array leaves it null, and the length check
								// then throws into the catch.
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonObject = jsonArray
											.getJSONObject(i);

									img_url = jsonObject.getString("image");

								}

								// a short value is taken as "no image"
								if (img_url.length() < 50) {
									img_photo.setImageResource(R.drawable.no_image);
									progressbar_image1.setVisibility(View.INVISIBLE);
									lbl_imgview_msg.setVisibility(View.INVISIBLE);
									img_photo.setVisibility(View.VISIBLE);
								} else {
									new DownloadImageTask2(img_photo)
											.execute(img_url);
								}

							} else {

								Toast.makeText(
										getActivity().getApplicationContext(),
										response.toString(), Toast.LENGTH_LONG)
										.show();

							}
						} catch (Exception e) {
							Log.e("log_tag", "Error Parsing Data "
									+ e.toString());
							progressDialog.showToastNotify(Const.REQUEST_FAILED, true);
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						progressDialog.closeCustomProgress();
						Log.i("My login error", "" + error.getMessage());
						progressDialog.showToastNotify(Const.REQUEST_FAILED, true);
					}

				}) {
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();

				params.put("Content-Type", "application/json; charset=utf-8");
				params.put("action", "GetFarmLandSingle");
				params.put("idno", values[0]);

				return params;
			}

		};

		// Adding request to request queue
		AppController.getInstance().addToRequestQueue(strReq);

	}

	/**
	 * Row position is not used; only the row's id is sent for the detail lookup.
	 */
	@Override
	public void onButtonClickListner(int position, String idno) {
		
		farmLandListMore(idno);
	}
	
	/**
	 * Requests GetFarmLandSingle for one id and shows its fields in a read-only dialog. On a
	 * non-success status it shows the server's message instead.
	 */
	private void farmLandListMore(final String idno) {

		progressDialog.showCustomProgress();

		String url = Const.APP_FARMINGLAND_LIST_URL;

		StringRequest strReq = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						progressDialog.closeCustomProgress();
						if (getActivity() == null) return;
						String status, message;
						try {
							JSONObject jObj = new JSONObject(response);

							status = jObj.getString("status");
							message = jObj.getString("message");

							if (status.equals("success")) {
								
								String data = jObj.getString("data");
								
								// Starting at null keeps them definitely assigned after the loop.
								// An empty array leaves them null, and TextView shows null text as
								// empty.
								String ghatNo = null, village = null, state=null,
										district= null, city=null, pin = null, type = null, area = null,
										waterUplift = null, facility = null, name= null, address = null,
										phone = null, amount = null;

								JSONArray jsonArray = new JSONArray(data);

								// Later elements overwrite earlier ones, so with several elements
								// the dialog shows the last one.
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonObject = jsonArray
											.getJSONObject(i);

									 ghatNo = jsonObject
												.getString("Ghat_No");
									 village = jsonObject
												.getString("Village");
									 state = jsonObject
												.getString("State");
									 district = jsonObject
												.getString("District");
									 city = jsonObject
												.getString("City");
									 pin = jsonObject
												.getString("Pin");
									 type = jsonObject
												.getString("Type");
									 area = jsonObject
												.getString("Area");
									 waterUplift = jsonObject
												.getString("Water_Uplifetment_Form");
									 facility = jsonObject
												.getString("Facility");
									 name = jsonObject
												.getString("Name");
									 address = jsonObject
												.getString("Address");
									 phone = jsonObject
												.getString("Ph");
									 amount = jsonObject
												.getString("Amount");
									
								}
								
								AlertDialog.Builder builder= new AlertDialog.Builder(getActivity());
								LayoutInflater inflater=getActivity().getLayoutInflater();
								
								View dialogView=inflater.inflate(R.layout.alert_dialog_farmingland_more_, null);
								
								// Back and outside taps are ignored; only the close label
								// dismisses this dialog.
								builder.setCancelable(false);
								builder.setView(dialogView);
								
								TextView lbl_close=(TextView)dialogView.findViewById(R.id.dialog_farmingland_lbl_close);
								
								TextView lbl_ghatno=(TextView)dialogView.findViewById(R.id.dialog_farmingland_lbl_ghatno);
								TextView lbl_village=(TextView)dialogView.findViewById(R.id.dialog_farmingland_lbl_village);
								TextView lbl_state=(TextView)dialogView.findViewById(R.id.dialog_farmingland_lbl_state);
								TextView lbl_district=(TextView)dialogView.findViewById(R.id.dialog_farmingland_lbl_district);
								TextView lbl_city=(TextView)dialogView.findViewById(R.id.dialog_farmingland_lbl_city);
								TextView lbl_pin=(TextView)dialogView.findViewById(R.id.dialog_farmingland_lbl_pin);
								TextView lbl_type=(TextView)dialogView.findViewById(R.id.dialog_farmingland_lbl_type);
								TextView lbl_area=(TextView)dialogView.findViewById(R.id.dialog_farmingland_lbl_area);
								TextView lbl_water_upli=(TextView)dialogView.findViewById(R.id.dialog_farmingland_lbl_water_upli);
								TextView lbl_facility=(TextView)dialogView.findViewById(R.id.dialog_farmingland_lbl_facility);
								TextView lbl_name=(TextView)dialogView.findViewById(R.id.dialog_farmingland_lbl_name);
								TextView lbl_address=(TextView)dialogView.findViewById(R.id.dialog_farmingland_lbl_address);
								TextView lbl_phone=(TextView)dialogView.findViewById(R.id.dialog_farmingland_lbl_phone);
								TextView lbl_amount=(TextView)dialogView.findViewById(R.id.dialog_farmingland_lbl_amount);
								
								lbl_ghatno.setText(ghatNo);
								lbl_village.setText(village);
								lbl_state.setText(state);
								lbl_district.setText(district);
								lbl_city.setText(city);
								lbl_pin.setText(pin);
								lbl_type.setText(type);
								lbl_area.setText(area);
								lbl_water_upli.setText(waterUplift);
								lbl_facility.setText(facility);
								lbl_name.setText(name);
								lbl_address.setText(address);
								lbl_phone.setText(phone);
								lbl_amount.setText(amount);
								
								final AlertDialog dialog=builder.create();
								
								// The listener captures the created dialog, so it must be set
								// after create() and before show().
								lbl_close.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										dialog.cancel();
									}
								});
								
								dialog.show();
								
							} else {

								Drawable drawable = getActivity()
										.getResources().getDrawable(
												R.drawable.list_icon);
								progressDialog.showNotifyWithImage(drawable,
										message);

							}
						} catch (Exception e) {
							Log.e("log_tag", "Error Parsing Data "
									+ e.toString());
							progressDialog.showToastNotify(Const.REQUEST_FAILED, true);
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						progressDialog.closeCustomProgress();
						Log.i("My login error", "" + error.getMessage());
						progressDialog.showToastNotify(Const.REQUEST_FAILED, true);
					}

				}) {
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();

				params.put("Content-Type", "application/json; charset=utf-8");
				params.put("action", "GetFarmLandSingle");
				params.put("idno", idno);

				return params;
			}

		};

		// Adding request to request queue
		AppController.getInstance().addToRequestQueue(strReq);

	}
	
	/**
	 * Sends a new post as the AddPostFarmLand action, with fields taken by position from values.
	 * On status "1" the server's message is shown; any other status shows the raw response text.
	 * The list is not reloaded here, so the new post appears only after a refresh.
	 */
	private void addPost(final String... values) {

		progressDialog.showCustomProgress();

		String url = Const.APP_FARMINGLAND_LIST_URL;

		StringRequest strReq = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						progressDialog.closeCustomProgress();
						if (getActivity() == null) return;
						String status, message;
						try {
							JSONObject jObj = new JSONObject(response);

							status = jObj.getString("status");
							message = jObj.getString("message");

							// This action signals success with "1", unlike the "success" used by
							// the list and detail actions.
							if (status.equals("1")) {
								Drawable drawable = getActivity()
										.getResources().getDrawable(
												R.drawable.list_icon);
								progressDialog.showNotifyWithImage(drawable,
										message);
							} else {

								Toast.makeText(
										getActivity().getApplicationContext(),
										response.toString(), Toast.LENGTH_LONG)
										.show();

							}
						} catch (Exception e) {
							Log.e("log_tag", "Error Parsing Data "
									+ e.toString());
							progressDialog.showToastNotify(Const.REQUEST_FAILED, true);
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						progressDialog.closeCustomProgress();
						Log.i("My login error", "" + error.getMessage());
						progressDialog.showToastNotify(Const.REQUEST_FAILED, true);
					}

				}) {
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();

				params.put("Content-Type", "application/json; charset=utf-8");
				params.put("action", "AddPostFarmLand");
				// Indices 0 to 14 follow the argument order of the addPost call in callAddPost;
				// reordering either side sends values under the wrong field names.
				params.put("farmingfor", values[0]);
				params.put("ghatno", values[1]);
				params.put("village", values[2]);
				params.put("state", values[3]);
				params.put("district", values[4]);
				params.put("city", values[5]);
				params.put("pincode", values[6]);
				params.put("type_of_farming", values[7]);
				params.put("area", values[8]);
				params.put("water_form", values[9]);
				params.put("facility", values[10]);
				params.put("name", values[11]);
				params.put("address", values[12]);
				params.put("contact", values[13]);
				params.put("amount", values[14]);

				return params;
			}

		};

		// Adding request to request queue
		AppController.getInstance().addToRequestQueue(strReq);

	}
	
}
