/*
 * Shows a list of seller posts fetched from one server URL, opens a detail popup or an image popup
 * for a row, and lets the user add a new post with an optional photo. Every request is a Volley
 * form POST to Const.APP_SELLER_LIST_URL, and an "action" value picks the operation:
 * GetSellerList, GetSellerSingle or AddPostSeller. The photo upload is the exception: a background
 * task streams a multipart body to that same URL with "action" sent as a header. Adding a post
 * with a photo runs in two steps: the form values are copied into fields, the upload runs, and
 * only a 200 reply leads to addPost. The network flag is read once when the view is created, and
 * later checks reuse it.
 */
package info.jalladex.slidingmenu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import info.jalladex.slidingmenu.adapter.ListAdapterForSeller;
import info.jalladex.slidingmenu.model.SellerData;
import info.jalladex.slidingmenu.utils.AppController;
import info.jalladex.slidingmenu.utils.Const;
import info.jalladex.slidingmenu.utils.CustomProgressDialog;
import info.jalladex.slidingmenu.utils.FilePath;
import info.jalladex.slidingmenu.utils.MobileInternetConnectionDetector;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment listens to its three header buttons and to the adapter's row image and row button
 * callbacks, and those callbacks start the image popup and the detail request.
 */
public class Seller extends Fragment implements View.OnClickListener,Animation.AnimationListener,ListAdapterForSeller.customButtonListener,ListAdapterForSeller.customImageListener{

	/**
	 * Checked once in onCreateView, and the result is stored in isConnectionExist.
	 */
	MobileInternetConnectionDetector connection;
	private static final String TAG = Seller.class.getSimpleName();
	/**
	 * Request code passed to startActivityForResult in showFileChooser and matched in
	 * onActivityResult, so other results are ignored.
	 */
	private static final int PICK_FILE_REQUEST = 1;
	/**
	 * Replaced as a whole on each list response, either with the parsed rows or with an empty list
	 * when the status is not "success".
	 */
	private List<SellerData> arrayList;
	private ListAdapterForSeller customAdapter;
	AlertDialog dialog1,dialog2,dialog3;
	/**
	 * A snapshot taken in onCreateView and never refreshed, so the submit check in the add-post
	 * dialog sees the state from when the view was created.
	 */
	Boolean isConnectionExist=false;
	/**
	 * Form values copied from the add-post dialog at submit time. The upload task reads them later
	 * in onPostExecute, so they must be set before the task starts.
	 */
	String name=null,other=null,address=null,state=null,district=null,city=null;
	String pincode=null,phone=null,kg=null,litre=null,garden=null,amount=null;
	private Button b_refresh,b_back,b_addpost;
	Button b_upload_image;
	ImageView img_photo;
	TextView lbl_imgview_msg;
	AlertDialog.Builder builder1,builder2,builder3;
	View dialogView1,dialogView2,dialogView3;
	LayoutInflater inflater1,inflater2,inflater3;
	CustomProgressDialog progressDialog;
	ZoomControls zoom_control;
	private Spinner spi_item,spi_subitem;
	private ListView list_view;
	/**
	 * Reset to null each time the add-post dialog opens and set by onActivityResult after a pick.
	 * At submit, null sends the post without a photo, and any other value starts the upload task.
	 */
	private String selectedFilePath=null;
	/**
	 * Shown by the submit handler and dismissed by addPost's response or error callbacks, or by
	 * the upload task when the upload fails.
	 */
	ProgressDialog progess_loading;
	ProgressBar progressbar_image1;
	public Seller() {
		// Required empty public constructor
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Inflated with attachToRoot false because the fragment manager adds the returned view to
		// the container itself.
		View view=inflater.inflate(R.layout.fragment_seller, container,false);
		progressDialog = new CustomProgressDialog(getActivity());
		connection = new MobileInternetConnectionDetector(getActivity().getApplicationContext());
		isConnectionExist=connection.checkMobileInternetConn();
		AnimationSet set = new AnimationSet(true);
		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(500);
		set.addAnimation(animation);
		animation = new TranslateAnimation(
		    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
		    Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f
		);
		animation.setDuration(100);
		set.addAnimation(animation);
		LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);

		list_view=(ListView)view.findViewById(R.id.listview_seller);
		// Without a connection only the notice is shown and no list request is made, so the list
		// stays without an adapter until Refresh is pressed.
		if(isConnectionExist==false)
		{
			Drawable dr = getActivity().getResources().getDrawable(R.drawable.network_icon);
	        progressDialog.showNotifyWithImage(dr,"No Network Connection");	
		}else{
			sellerList();
		}
		b_back=(Button)view.findViewById(R.id.seller_b_back);
		b_refresh=(Button)view.findViewById(R.id.seller_b_refresh);
		b_addpost=(Button)view.findViewById(R.id.seller_b_addpost);
		b_back.setOnClickListener(this);
		b_refresh.setOnClickListener(this);
		b_addpost.setOnClickListener(this);
		
		// The root view must be focusable in touch mode and hold focus to receive key events,
		// otherwise the back-key listener below never fires.
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		view.setOnKeyListener(new View.OnKeyListener() {
		    @Override
		    public boolean onKey(View v, int keyCode, KeyEvent event) {

		        // Back pops this fragment off the activity's back stack, and returning true
		        // consumes the key so the activity does not handle it again.
		        if( keyCode == KeyEvent.KEYCODE_BACK ) {
		        	getActivity().getFragmentManager().popBackStackImmediate();
		            return true;
		        }
		        return false;
		    }
		});

		return view;
	}
	
	/**
	 * Builds a new add-post dialog on every call and wires its spinners, photo button, Submit and
	 * Cancel. Clearing selectedFilePath first stops a photo picked for an earlier post from being
	 * uploaded with this one.
	 */
	private void callAddPost(){
		selectedFilePath=null;
		builder2=new AlertDialog.Builder(getActivity());
		inflater2 = getActivity().getLayoutInflater();
	    dialogView2 = inflater2.inflate(R.layout.alert_dialog_seller_addpost,null);
	    // Not cancelable, so back and outside taps do not close it and the Cancel button is the
	    // way out.
	    builder2.setCancelable(false);
	    builder2.setView(dialogView2);
	    
	    final EditText txt_name=(EditText)dialogView2.findViewById(R.id.dialog_seller_addpost_txt_name);
	    spi_item=(Spinner)dialogView2.findViewById(R.id.dialog_seller_addpost_spi_item);	
	    spi_subitem=(Spinner)dialogView2.findViewById(R.id.dialog_seller_addpost_spi_subitem);
	    final EditText txt_other=(EditText)dialogView2.findViewById(R.id.dialog_seller_addpost_txt_other);
	    // Kept in a field because onActivityResult writes the chosen file path into this button's
	    // text.
	    b_upload_image=(Button)dialogView2.findViewById(R.id.dialog_seller_addpost_b_upload_image);
	    final EditText txt_address=(EditText)dialogView2.findViewById(R.id.dialog_seller_addpost_txt_address);
	    final EditText txt_state=(EditText)dialogView2.findViewById(R.id.dialog_seller_addpost_txt_state);
	    final EditText txt_district=(EditText)dialogView2.findViewById(R.id.dialog_seller_addpost_txt_district);
	    final EditText txt_city=(EditText)dialogView2.findViewById(R.id.dialog_seller_addpost_txt_city);
	    final EditText txt_pincode=(EditText)dialogView2.findViewById(R.id.dialog_seller_addpost_txt_pincode);
	    final EditText txt_phone=(EditText)dialogView2.findViewById(R.id.dialog_seller_addpost_txt_phone);
	    final EditText txt_kg=(EditText)dialogView2.findViewById(R.id.dialog_seller_addpost_txt_kg);
	    final EditText txt_litre=(EditText)dialogView2.findViewById(R.id.dialog_seller_addpost_txt_litre);
	    final EditText txt_garden=(EditText)dialogView2.findViewById(R.id.dialog_seller_addpost_txt_garden);
	    final EditText txt_amount=(EditText)dialogView2.findViewById(R.id.dialog_seller_addpost_txt_amount);
	    Button b_submit=(Button)dialogView2.findViewById(R.id.dialog_seller_addpost_b_submit);
	    Button b_cancel=(Button)dialogView2.findViewById(R.id.dialog_seller_addpost_b_cancel);
	    dialog2=builder2.create();
	    // The window animation style is set on the created dialog before show so it applies to the
	    // opening transition.
	    dialog2.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
	   
        b_upload_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showFileChooser();	
			}
		});
        
      //for spinner adapter	
        Context contextItem = getActivity().getApplicationContext();
    	// The main item list comes from a resource array, and its position 0 acts as the "nothing
    	// chosen" entry that the submit check rejects.
    	String[] getItem= contextItem.getResources().getStringArray(R.array.item);
   	    ArrayAdapter<String> adapter = new ArrayAdapter<String>(contextItem, R.layout.spinner_item_color,getItem);
   	    spi_item.setAdapter(adapter);
   	      
         // Positions 1 to 6 each load their own sub-item array into the second spinner; for
         // example, position 2 loads item_fruits. Other positions leave the sub-spinner's adapter
         // as it was, so it has none until a real item is chosen.
         spi_item.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        	
   			@Override
   			public void onItemSelected(AdapterView<?> parent, View arg1, final int position, long id) {
   			        if(position==1) {
   				    ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity().getApplicationContext(), R.array.item_vegetables,R.layout.spinner_item_color);
   				    spi_subitem.setAdapter(adapter);
   		  	    		}
   			     	if(position==2){
   				    	   ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity().getApplicationContext(), R.array.item_fruits,R.layout.spinner_item_color);
   					       spi_subitem.setAdapter(adapter);
   	   	    		   }
   			     	if(position==3){
   				    	    ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity().getApplicationContext(), R.array.item_pulses,R.layout.spinner_item_color);
   				   		    spi_subitem.setAdapter(adapter);
   	   	    		}
   			     	if(position==4){
   				    	   ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity().getApplicationContext(), R.array.item_milk,R.layout.spinner_item_color);
   				   		   spi_subitem.setAdapter(adapter);
   	   	    		}
   			     	if(position==5){
   				    	   ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity().getApplicationContext(), R.array.item_animal,R.layout.spinner_item_color);
   				   		   spi_subitem.setAdapter(adapter);
   	   	    		}
   			     	if(position==6){
   				    	   ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity().getApplicationContext(),R.array.item_equipment,R.layout.spinner_item_color);
   				   		   spi_subitem.setAdapter(adapter);
   	   	    		}
   			 	
   			}

   			@Override
   			public void onNothingSelected(AdapterView<?> arg0) {
   			}
   		});
	    
	    b_submit.setOnClickListener(new View.OnClickListener() {
				@SuppressLint("NewApi")
				@Override
				public void onClick(View v) {
					// Checks run top to bottom and stop at the first failure. Name, item,
					// sub-item, address, state, district, city, phone and amount are required,
					// while other, pincode, kg, litre and garden may be empty.
					if(txt_name.length() == 0){
						txt_name.setError("please enter name");	
						txt_name.requestFocus();
					}else if(spi_item.getSelectedItemPosition()<1){
						Toast.makeText(getActivity().getApplicationContext(),"Please Select Item",Toast.LENGTH_LONG).show();
					}else if(spi_subitem.getSelectedItemPosition()<1){
					   Toast.makeText(getActivity().getApplicationContext(),"Select Sub Item",Toast.LENGTH_LONG).show();
					}else if(txt_address.length()==0){
						txt_address.setError("please enter address");	
						txt_address.requestFocus();
					}else if(txt_state.length()==0){
						txt_state.setError("please enter state");	
						txt_state.requestFocus();
					}else if(txt_district.length()==0){
						txt_district.setError("please enter district");
						txt_district.requestFocus();
					}else if(txt_city.length()==0){
						txt_city.setError("please enter city");
						txt_city.requestFocus();
					}else if(txt_phone.length()==0){
						txt_phone.setError("please enter phone");
						txt_phone.requestFocus();
					}else if(txt_amount.length()==0){
						txt_amount.setError("please enter amount");
						txt_amount.requestFocus();
					}else if(isConnectionExist==false){
						Drawable dr = getActivity().getResources().getDrawable(R.drawable.network_icon);
				        progressDialog.showNotifyWithImage(dr,"No Network Connection");	
					}else{
						
						// Copied into fields rather than locals because the upload task's
						// onPostExecute reads them after the background work.
						name=txt_name.getText().toString();
						other=txt_other.getText().toString();
						address=txt_address.getText().toString();
						state=txt_state.getText().toString();
						district=txt_district.getText().toString();
						city=txt_city.getText().toString();
						pincode=txt_pincode.getText().toString();
						phone=txt_phone.getText().toString();
						kg=txt_kg.getText().toString();
						litre=txt_litre.getText().toString();
						garden=txt_garden.getText().toString();
						amount=txt_amount.getText().toString();
						
						// With no image the post is sent at once with an empty file_path. With an
						// image the upload runs first, and addPost is called only if the server
						// answers 200.
						if(selectedFilePath==null){
							progess_loading=ProgressDialog.show(getActivity(),"Please wait...","Request in Process...", true);
							// The fifth argument is file_path, and an empty string there marks a
							// post with no photo.
							addPost(name,spi_item.getSelectedItem().toString(),spi_subitem.getSelectedItem().toString(),other,"",address,state,district,city,pincode,phone,kg,litre,garden,amount);
							
						}else{
							progess_loading=ProgressDialog.show(getActivity(),"Please wait...","Request in Process...", true);
							progess_loading.setIndeterminate(false);
							progess_loading.setCancelable(false);
							progess_loading.show();
							// Started with no arguments. The task builds its File from
							// selectedFilePath as it is constructed, so this runs only on the
							// branch where that path is not null.
							new ExecuteTaskSubmitImage().execute();
						}
					}
				}
			});
	    
	    b_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog2.cancel();
			}
		});
	    
	    dialog2.show();
	}

	/**
	 * Asks any app that handles ACTION_GET_CONTENT for an image, wrapped in a chooser. Because the
	 * fragment's own startActivityForResult is used, the result comes back to this fragment's
	 * onActivityResult.
	 */
	private void showFileChooser(){
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(Intent.createChooser(intent, "Choose File to Upload.."), PICK_FILE_REQUEST);
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	    super.onActivityResult(requestCode, resultCode, data);
	  // A cancelled pick, or a result for another request code, leaves selectedFilePath and the
	  // button text unchanged.
	  if(resultCode == Activity.RESULT_OK){
		 if(requestCode == PICK_FILE_REQUEST)
	           {
	               if(data == null)
	               {
	                   return;
	               }
	               Uri selectedFileUri = data.getData();
	               // FilePath.getPath turns the returned Uri into a file path. A null or empty
	               // result shows a toast and keeps the old button text.
	               selectedFilePath = FilePath.getPath(getActivity(), selectedFileUri);
	               if(selectedFilePath != null && !selectedFilePath.equals("")){  
	            	   b_upload_image.setText(selectedFilePath);
	               }
	               else{
	            	   Toast.makeText(getActivity().getApplicationContext(), "Cannot upload file to server",   Toast.LENGTH_SHORT).show(); 
	               }
	           }
	    }
	 }
	
	/**
	 * Loads the post list. The response listener rebuilds the adapter and registers this fragment
	 * for both row callbacks on every load, so Refresh replaces the whole list.
	 */
	private void sellerList(){
		progressDialog.showCustomProgress();	
		StringRequest str = new StringRequest(Request.Method.POST,Const.APP_SELLER_LIST_URL, new Response.Listener<String>() {
	        @Override
	        public void onResponse(String response) {
	        	progressDialog.closeCustomProgress();
	        	// The progress dialog is closed before this check so it never stays on screen when
	        	// the fragment has been detached while the request was running.
	        	if (getActivity() == null) return;
         try{JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.getString("status");
     	    String message = jsonObject.getString("message");
     	   if (status.equals("success")) {
     	     	 // The "data" value is read as text and parsed again as a JSON array in
     	     	 // convertSellerListData.
     	     	 String dataArray = jsonObject.getString("data");
     	     	arrayList = convertSellerListData(dataArray);
     	   }else{
     	    	arrayList = new ArrayList<SellerData>();
     	    	Drawable dr = getActivity().getResources().getDrawable(R.drawable.list_icon);
     	        progressDialog.showNotifyWithImage(dr,message);	
     	    }		
		// Also reached on a non-success status, so the list is shown empty alongside the server
		// message.
		customAdapter = new ListAdapterForSeller(getActivity(), arrayList);
		customAdapter.setCustomImageListner(Seller.this);
		customAdapter.setCustomButtonListner(Seller.this);
	    list_view.setAdapter(customAdapter);
	    }catch (Exception e) {
			Log.e("log_tag", "Error Parsing Data "+e.toString());
			progressDialog.showToastNotify(Const.REQUEST_FAILED, true);
		}
		}}, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.closeCustomProgress();
                Log.i("My login error",""+error.getMessage());
                progressDialog.showToastNotify(Const.REQUEST_FAILED, true);
            }
        }) {
            @Override
            protected Map<String,String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // Because getParams builds the form body, this Content-Type entry travels as an
                // ordinary form field and not as a request header.
                params.put("Content-Type","application/json; charset=utf-8");
                params.put("action", "GetSellerList");
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(str);
	}
	
	/**
	 * Each array element must carry item_name, city, img1 and id, or a JSONException stops the
	 * whole conversion. For example, {"item_name":"Rice","city":"Pune","img1":"a.jpg","id":7}
	 * becomes item "Rice", city "City:Pune", image "a.jpg" and id 7. An empty array gives an empty
	 * list.
	 */
	private  List<SellerData> convertSellerListData(String response) throws JSONException{
		 List<SellerData> listData=new ArrayList<SellerData>();
		 JSONArray jsonArray = new JSONArray(response);
	        for (int iter = 0; iter < jsonArray.length(); iter++ ) {
	        	JSONObject jsonChildNode = jsonArray.getJSONObject(iter);	            
	        	SellerData obj=new SellerData();
	        	String itemName = jsonChildNode.getString("item_name");
	            String cityName="City:"+ jsonChildNode.getString("city");
	            String img_1 = jsonChildNode.getString("img1");
	            int id= jsonChildNode.getInt("id");
	        	obj.setitem(itemName);
	        	obj.setcity(cityName);
	        	obj.setImageUrl(img_1);
	        	obj.setidno(id);
	        	listData.add(obj);  	
	        }
		return listData;	
	}
	
	/**
	 * Tells the buttons apart by object identity against the fields set in onCreateView.
	 */
	@Override
	public void onClick(View v) {
		if (v==b_back) {
			getActivity().getFragmentManager().popBackStackImmediate();
		}
		
		if(v==b_refresh){
			sellerList();
		}
		
		if(v==b_addpost){
			callAddPost();
		}	
	}
	
	/**
	 * Required by Animation.AnimationListener and left empty; the two methods that follow are
	 * likewise empty.
	 */
	@Override
	public void onAnimationEnd(Animation arg0) {
	}
	@Override
	public void onAnimationRepeat(Animation arg0) {
	}
	@Override
	public void onAnimationStart(Animation arg0) {
	}
	/**
	 * The settings item is marked handled but does nothing; every other item goes to the default
	 * handling.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Uploads the chosen image as multipart form data and reports the HTTP status code as a
	 * string. An empty string means an exception happened before a code was read.
	 */
	class ExecuteTaskSubmitImage extends AsyncTask<String, Void, String> {
    	
    	HttpURLConnection connection;
    	DataOutputStream dos = null;
    	String lineEnd = "\r\n";
    	String twoHyphens = "--";
    	/**
    	 * Boundary text that separates the multipart sections; it must match the value in the
    	 * Content-Type header set in PostData.
    	 */
    	String boundary =  "*****";
    	int bytesRead, bytesAvailable, bufferSize;
    	byte[] buffer;
    	/**
    	 * Caps each read and write chunk at 1 MB (1024 * 1024 bytes).
    	 */
    	int maxBufferSize = 1024*1024; 
    	/**
    	 * Field initializers run when the task is constructed on the UI thread, so
    	 * selectedFilePath must not be null at that moment.
    	 */
    	File selectedFile = new File(selectedFilePath);
    	String[] parts = selectedFilePath.split("/");
    	/**
    	 * The last path segment; for example, "/sdcard/DCIM/my pic.jpg" gives "my pic.jpg".
    	 */
    	final String fileName = parts[parts.length-1];
    	
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
		}
		@Override
		protected String doInBackground(String... params) {
			// No parameters are passed by execute, and PostData does not use the array.
			return  PostData(params);
		}
		@Override
		protected void onPostExecute(String result) {
			
			// an empty result means the upload failed before a response code was read
			if(!result.isEmpty() && Integer.parseInt(result)==200)
            {
				String[] parts = selectedFilePath.split("/");
		    	// Spaces are removed from the file name sent as file_path; for example,
		    	// "/sdcard/DCIM/my pic.jpg" becomes "mypic.jpg".
		    	String fileName = parts[parts.length-1].replaceAll(" ","");	
				addPost(name,spi_item.getSelectedItem().toString(),spi_subitem.getSelectedItem().toString(),other,fileName,address,state,district,city,pincode,phone,kg,litre,garden,amount);
            }else{
            	// Dismissed before the detach check so the spinner always closes on a failed
            	// upload.
            	progess_loading.dismiss();
            	if (getActivity() == null) return;
            	AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
            	// A window feature must be requested before the dialog is shown, so this call
            	// comes before show.
            	alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            	alertDialog.setTitle("Notify!");
            	alertDialog.setCanceledOnTouchOutside(false);
            	alertDialog.setMessage("Some Error while Uploading Image");
            	alertDialog.setIcon(R.drawable.fail);
            	alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            		public void onClick(DialogInterface dialog, int which) {
            			dialog.dismiss();
            		}
            	});
            	alertDialog.show();
            }	
		}
		
		/**
		 * Writes one multipart part: the opening boundary line, a Content-Disposition header for
		 * field "uploaded_file", a blank line, the raw file bytes, a CRLF and the closing
		 * boundary. The action is sent as an HTTP header, not as a form field.
		 */
		public String PostData(String[] valure) {
	    	String result = "";
	    	try {
	    		// The multipart filename is the full path with spaces removed, such as
	    		// "/sdcard/DCIM/mypic.jpg".
	    		String fileName = selectedFilePath.replaceAll(" ","");	
	    		FileInputStream fileInputStream = new FileInputStream(selectedFile);
	    	    URL url = new URL(Const.APP_SELLER_LIST_URL);
	            connection = (HttpURLConnection) url.openConnection();  
	            connection.setRequestMethod("POST");
	            connection.setDoInput(true);                         
	            connection.setDoOutput(true);
	            connection.setUseCaches(false);	     			           
	            connection.setRequestProperty("Connection", "Keep-Alive");    
	            connection.setRequestProperty("ENCTYPE", "multipart/form-data");    
	            connection.setRequestProperty("Content-Type", "multipart/form-data;boundary="+boundary);  
	            connection.setRequestProperty("action","UploadSellerImage");
	            dos = new DataOutputStream(connection.getOutputStream());   
	            dos.writeBytes(twoHyphens + boundary + lineEnd );    
	            dos.writeBytes("Content-Disposition: form-data; name=\"uploaded_file\";filename=\"" + fileName + "\"" + lineEnd);    
	            dos.writeBytes(lineEnd);  
	            // The chunk size follows what available() reports. For a 2.5 MB file the chunks
	            // are 1 MB, 1 MB and 0.5 MB; then available() returns 0, the read length is 0,
	            // read returns 0 and the loop ends.
	            bytesAvailable = fileInputStream.available();         
	            bufferSize = Math.min(bytesAvailable, maxBufferSize);      
	            // Allocated once at the first chunk size, which is the largest, since later sizes
	            // come from a shrinking available() count.
	            buffer = new byte[bufferSize];     
	            // read file and write it into form...    
	            bytesRead = fileInputStream.read(buffer, 0, bufferSize);        
	            while (bytesRead > 0){
	            	dos.write(buffer, 0, bufferSize);             
	                bytesAvailable = fileInputStream.available();      
	                bufferSize = Math.min(bytesAvailable, maxBufferSize);             
	                bytesRead = fileInputStream.read(buffer, 0, bufferSize);               
	            }
	            dos.writeBytes(lineEnd);          
	            dos.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);
	        // Response code from the server
	         int serverResponseCode = connection.getResponseCode();
	         result=String.valueOf(serverResponseCode);
	         dos.close(); 
	         fileInputStream.close();
	         connection.disconnect();
	         }catch (Exception e) {
				  Log.e("log_tag", "Error Parsing Data for New:"+e.toString());
		     }
		return result;	
		}			
	}

	/**
	 * Sends a new post. The varargs order is fixed by the indexes below, and index 4 (file_path)
	 * is empty when no image was uploaded.
	 */
	private void addPost(final String... valure) {
		
		// Expects progess_loading to have been shown by the submit handler, because both callbacks
		// dismiss it.
		progressDialog.showCustomProgress();	
		StringRequest str = new StringRequest(Request.Method.POST,Const.APP_SELLER_LIST_URL, new Response.Listener<String>() {
	        @Override
	        public void onResponse(String response) {
	        	progressDialog.closeCustomProgress();
	        	// Dismissed before the detach check so the "Please wait" dialog closes even when
	        	// the fragment is gone.
	        	progess_loading.dismiss();
	        	if (getActivity() == null) return;
         try{JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.getString("status");
     	    String message = jsonObject.getString("message");
     	    // This request treats status "1" as success, unlike the list requests, which compare
     	    // against "success".
     	    if (status.equals("1")) {
     	    	Drawable dr = getActivity().getResources().getDrawable(R.drawable.list_icon);
    	        progressDialog.showNotifyWithImage(dr,message);
     	    }else{
     	    	   // Any other status shows the raw response body as a toast.
     	    	   Toast.makeText(getActivity().getApplicationContext(),response.toString(),Toast.LENGTH_LONG).show();
     	    }
	    }catch (Exception e) {
			Log.e("log_tag", "Error Parsing Data "+e.toString());
			progressDialog.showToastNotify(Const.REQUEST_FAILED, true);
		}
		}}, new Response.ErrorListener() {
	            @Override
	            public void onErrorResponse(VolleyError error) {
	                progess_loading.dismiss();
	                progressDialog.closeCustomProgress();
	                Log.i("My login error",""+error.getMessage());
	                progressDialog.showToastNotify(Const.REQUEST_FAILED, true);
	            }
	        }) {
	            @Override
	            protected Map<String,String> getParams() throws AuthFailureError {
	                // Reads indexes 0 to 14, so callers must pass all fifteen values; fewer would
	                // throw ArrayIndexOutOfBoundsException when Volley builds the body.
	                Map<String, String> params = new HashMap<String, String>();
	                params.put("Content-Type","application/json; charset=utf-8");
	                params.put("action", "AddPostSeller");
	                params.put("name",valure[0]);
	                params.put("item",valure[1]);
	                params.put("sub_item",valure[2]);
	                params.put("other",valure[3]);
	                params.put("file_path",valure[4]);
	                params.put("address",valure[5]);
	                params.put("state",valure[6]);
	                params.put("district",valure[7]);
	                params.put("city",valure[8]);
	                params.put("pincode",valure[9]);
	                params.put("phone",valure[10]);
	                params.put("kg",valure[11]);
	                params.put("litre",valure[12]);
	                params.put("garden",valure[13]);
	                params.put("amount",valure[14]);
	                return params;
	            }
	        };
	        AppController.getInstance().addToRequestQueue(str);
	}

	/**
	 * Opens a popup for a row's image. The row's relative path is appended to
	 * Const.PRODUCT_IMAGE_URL, and the bitmap is downloaded in the background after the dialog is
	 * shown.
	 */
	@Override
	public void onImageClickListner(int position, String url) {
	
		String imageUrl=Const.PRODUCT_IMAGE_URL+url;
		builder3 =new AlertDialog.Builder(getActivity());
		inflater3 = getActivity().getLayoutInflater();
		dialogView3 = inflater3.inflate(R.layout.alert_dialog_image_view, null);
		builder3.setCancelable(true);
		builder3.setView(dialogView3);
		// The image view, progress bar and message label are stored in fields that
		// DownloadImageTask2.onPostExecute reads, and each new popup overwrites them.
		img_photo=(ImageView)dialogView3.findViewById(R.id.farmingland_img_photo1);
		progressbar_image1=(ProgressBar)dialogView3.findViewById(R.id.buyer_progressbar_load);
		lbl_imgview_msg=(TextView)dialogView3.findViewById(R.id.dialog_viewimg_msg);
		zoom_control=(ZoomControls)dialogView3.findViewById(R.id.dialog_viewimg_zoom);
		dialog3=builder3.create();
		dialog3.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		dialog3.show();
		
		img_photo.setOnClickListener(new View.OnClickListener() {
			  @Override
			  public void onClick(View v) {
				  // Tapping the image closes the popup.
				  dialog3.dismiss();
			  }
			});
		
		zoom_control.setOnZoomInClickListener(new View.OnClickListener() {
	         public void onClick(View v){
	             // Each tap adds 1.0 to both scales, so the image goes from 1x to 2x to 3x.
	             float x = img_photo.getScaleX();
	             float y = img_photo.getScaleY();
	             img_photo.setScaleX(x + 1.0f);
	             img_photo.setScaleY(y + 1.0f);
	         }
	     });
		
		zoom_control.setOnZoomOutClickListener(new View.OnClickListener() {
            public void onClick(View v){
                float x = img_photo.getScaleX();
                float y = img_photo.getScaleY();
                // Each tap subtracts 1.0 from both scales, down to the image's own size.
                if (x > 1.0f) {
                    img_photo.setScaleX(x - 1.0f);
                    img_photo.setScaleY(y - 1.0f);
                }
            }
        });
		
		DownloadImageTask2 task=new DownloadImageTask2(img_photo);
		 task.execute(imageUrl);
		
	}
	
	
	
	/**
	 * Fetches one bitmap from a URL off the UI thread and shows it when done. Any exception while
	 * opening or decoding yields null, which shows the no_image drawable instead.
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
		@Override
	    protected Bitmap doInBackground(String... urls) {
	    	 String urldisplay = urls[0];
	         Bitmap bitmap = null;
			try {
				
				InputStream in = new java.net.URL(urldisplay).openStream();
				// decodeStream returns null for data it cannot decode, which leads to the same
				// no_image fallback.
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
			} catch (Exception e) {
				Log.e("Error", e.getMessage());
				e.printStackTrace();
			}
			 return bitmap;
	    }
		  @Override
	    protected void onPostExecute(Bitmap result) {
	    	// In both branches the progress bar and message are hidden and the image is made
	    	// visible. Only the bitmap case writes through bmImage; the fallback writes through
	    	// the img_photo field.
	    	if(result==null){
	    		
	    		img_photo.setImageResource(R.drawable.no_image);
	    		
	    		progressbar_image1.setVisibility(View.INVISIBLE);
			    lbl_imgview_msg.setVisibility(View.INVISIBLE);
			    img_photo.setVisibility(View.VISIBLE);
	    	}else{
	    		progressbar_image1.setVisibility(View.INVISIBLE);
			    lbl_imgview_msg.setVisibility(View.INVISIBLE);
			    img_photo.setVisibility(View.VISIBLE);
	    	bmImage.setImageBitmap(result);
	    	}
	    }
	}
	
	@Override
	public void onButtonClickListner(final int position, String item) {
		sellerListMore(item);
	}
	
	/**
	 * Requests one post with action GetSellerSingle and shows its fields in a dialog. A
	 * non-success status shows the server message instead.
	 */
	private void sellerListMore(final String idno){
		progressDialog.showCustomProgress();	
		StringRequest str = new StringRequest(Request.Method.POST,Const.APP_SELLER_LIST_URL, new Response.Listener<String>() {
	        @Override
	        public void onResponse(String response) {
	        	progressDialog.closeCustomProgress();
	        	if (getActivity() == null) return;
         try{JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.getString("status");
     	    String message = jsonObject.getString("message");
     	   if (status.equals("success")) {
     		String dataString = jsonObject.getString("data");
	   		 JSONArray dataArray= new JSONArray(dataString);
	   		 String name=null,item_name=null,address=null,state=null,district=null,city=null;
		   	 String pincode=null,phone=null,kg=null,litre=null,garden=null,amount=null;
		   	 // Each element overwrites the same locals, so with several elements the dialog shows
		   	 // the last one, and with an empty array every value stays null.
		   	 for (int iter = 0; iter < dataArray.length(); iter++ ) {
		   		JSONObject jsonChildNode = dataArray.getJSONObject(iter);
		   		name= jsonChildNode.getString("name");
		   		item_name= jsonChildNode.getString("item_name");
		   		// Server keys differ from the label names: addr, dist, pin, phno and till_date
		   		// fill the address, district, pincode, phone and amount labels.
		   		address= jsonChildNode.getString("addr");
			    state= jsonChildNode.getString("state");
			    district= jsonChildNode.getString("dist");
			    city= jsonChildNode.getString("city");
			    pincode= jsonChildNode.getString("pin");
		   		phone= jsonChildNode.getString("phno");
			    kg= jsonChildNode.getString("kg");
			    litre= jsonChildNode.getString("litre");
			    garden= jsonChildNode.getString("garden");
			    amount= jsonChildNode.getString("till_date");
		   }
				AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
				View dialogView = getActivity().getLayoutInflater().inflate(R.layout.alert_dialog_for_seller_more, null);
				// Not cancelable, so back does not close it and the close label is the way out.
				builder.setCancelable(false);
				builder.setView(dialogView); 
				final TextView dialog_lbl_close=(TextView)dialogView.findViewById(R.id.dialog_seller_lbl_close);
				final TextView dialog_lbl_name=(TextView)dialogView.findViewById(R.id.dialog_seller_lbl_name);
				final TextView dialog_lbl_item_name=(TextView)dialogView.findViewById(R.id.dialog_seller_lbl_item_name);
				final TextView dialog_lbl_address=(TextView)dialogView.findViewById(R.id.dialog_seller_lbl_address);
				final TextView dialog_lbl_state=(TextView)dialogView.findViewById(R.id.dialog_seller_lbl_state);
				final TextView dialog_lbl_dist=(TextView)dialogView.findViewById(R.id.dialog_seller_lbl_district);
				final TextView dialog_lbl_city=(TextView)dialogView.findViewById(R.id.dialog_seller_lbl_city);
				final TextView dialog_lbl_pin=(TextView)dialogView.findViewById(R.id.dialog_seller_lbl_pin);
				final TextView dialog_lbl_phone=(TextView)dialogView.findViewById(R.id.dialog_seller_lbl_phone);
				final TextView dialog_lbl_kg=(TextView)dialogView.findViewById(R.id.dialog_seller_lbl_kg);
				final TextView dialog_lbl_litre=(TextView)dialogView.findViewById(R.id.dialog_seller_lbl_litre);
				final TextView dialog_lbl_garden=(TextView)dialogView.findViewById(R.id.dialog_seller_lbl_garden);
				final TextView dialog_lbl_amount=(TextView)dialogView.findViewById(R.id.dialog_seller_lbl_amount);
				
				dialog_lbl_name.setText(name);
				dialog_lbl_item_name.setText(item_name);
				dialog_lbl_address.setText(address);
				dialog_lbl_state.setText(state);
				dialog_lbl_dist.setText(district);
				dialog_lbl_city.setText(city);
				dialog_lbl_pin.setText(pincode);
				dialog_lbl_phone.setText(phone);
				dialog_lbl_kg.setText(kg);
				dialog_lbl_litre.setText(litre);
				dialog_lbl_garden.setText(garden);
				dialog_lbl_amount.setText(amount);
	    
				final AlertDialog dialog = builder.create();
				dialog_lbl_close.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
							dialog.cancel();
					}});
				dialog.show();
				
     	    }else{
     	    	    Drawable dr = getActivity().getResources().getDrawable(R.drawable.list_icon);
    	    	    progressDialog.showNotifyWithImage(dr,message);
     	    }
	    }catch (Exception e) {
			Log.e("log_tag", "Error Parsing Data "+e.toString());
			progressDialog.showToastNotify(Const.REQUEST_FAILED, true);
		}
		}}, new Response.ErrorListener() {
	            @Override
	            public void onErrorResponse(VolleyError error) {
	                progressDialog.closeCustomProgress();
	                Log.i("My login error",""+error.getMessage());
	                progressDialog.showToastNotify(Const.REQUEST_FAILED, true);
	            }
	        })
	{
            @Override
            protected Map<String,String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type","application/json; charset=utf-8");
                params.put("action", "GetSellerSingle");
                // The id string that came from the adapter's button callback is sent here as
                // "idno".
                params.put("idno",idno);
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(str);
	
	}

	
}
