/*
 * Lists hi-tech equipment posts in a ListView, shows a post's details or its image in dialogs,
 * adds new posts and sends enquiries about a listed item. List, detail, upload and add-post
 * requests go to Const.APP_HITECH_LIST_URL with different action values; enquiries go to
 * Const.APP_USER_ENQUIRY_URL. Submitting a post with a picked image runs ExecuteTaskSubmitImage
 * first, which calls addPost with the file name only after HTTP 200; without an image, submit
 * calls addPost directly. Form values are kept in fields for that hand-off, and connectivity is
 * read once in onCreateView.
 */
package info.jalladex.slidingmenu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import info.jalladex.slidingmenu.adapter.ListAdapterForHi_Tech;
import info.jalladex.slidingmenu.model.Hi_TechData;
import info.jalladex.slidingmenu.utils.AppController;
import info.jalladex.slidingmenu.utils.Const;
import info.jalladex.slidingmenu.utils.CustomProgressDialog;
import info.jalladex.slidingmenu.utils.FilePath;
import info.jalladex.slidingmenu.utils.MobileInternetConnectionDetector;
import info.jalladex.slidingmenu.utils.SessionManagerLogin;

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
 * Hi-Tech Farming screen in Seller's structure: it lists equipment posts, shows one in a detail
 * dialog and its full image, adds a post with an optional image, and sends an enquiry about an
 * item with the sender's details from the session.
 */
public class Hi_TechFarming extends Fragment implements View.OnClickListener,ListAdapterForHi_Tech.customButtonListener,ListAdapterForHi_Tech.customImageListener,ListAdapterForHi_Tech.customButton2Listener{

	/**
	 * Created in onCreateView; its single check result is cached in isConnectionExist.
	 */
	MobileInternetConnectionDetector connection;
	/**
	 * Request code shared by showFileChooser and onActivityResult so only the image pick is
	 * handled.
	 */
	private static final int PICK_FILE_REQUEST = 1;
	/**
	 * Holds rows from the latest list response; rebuilt, not appended, on every load.
	 */
	private List<Hi_TechData> arrayList;
	private ListAdapterForHi_Tech customAdapter;
	/**
	 * dialog1 is the enquiry form, dialog2 the add-post form and dialog3 the image viewer.
	 */
	AlertDialog dialog1,dialog2,dialog3;
	/**
	 * Cached once at creation; submit and the enquiry send button both read it instead of checking
	 * again.
	 */
	Boolean isConnectionExist=false;
	/**
	 * Set on submit and read later by the upload task's onPostExecute when it calls addPost.
	 */
	String name=null,city=null,address=null,phone=null,amount=null,description=null;
	private Button b_refresh,b_back,b_addpost;
	Button b_upload_image;
	ImageView img_photo;
	TextView lbl_imgview_msg;
	AlertDialog.Builder builder1,builder2,builder3;
	View dialogView2,dialogView3;
	LayoutInflater inflater1,inflater2,inflater3;
	CustomProgressDialog progressDialog;
	ZoomControls zoom_control;
	private ListView list_view;
	/**
	 * Null until an image is picked; cleared each time the add-post form opens and read by the
	 * upload task to open the file and name it.
	 */
	private String selectedFilePath=null;
	/**
	 * Opened on submit; closed by addPost's listeners, or by the upload task when the upload does
	 * not return 200.
	 */
	ProgressDialog progess_loading;
	ProgressBar progressbar_image1;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_hi_tech, container,false);
		progressDialog = new CustomProgressDialog(getActivity());
		connection = new MobileInternetConnectionDetector(getActivity().getApplicationContext());
		// Checked once; nothing else in this fragment assigns the flag, so later connectivity
		// changes are not noticed.
		isConnectionExist=connection.checkMobileInternetConn();

		list_view=(ListView)view.findViewById(R.id.listview_hi_tech);
		// With no connection only the notice appears and the list is not requested; Refresh still
		// calls hiTechList.
		if(isConnectionExist==false)
		{
			Drawable dr = getActivity().getResources().getDrawable(R.drawable.network_icon);
	        progressDialog.showNotifyWithImage(dr,"No Network Connection");	
		}else{
			hiTechList();
		}
		b_back=(Button)view.findViewById(R.id.hi_tech_b_back);
		b_refresh=(Button)view.findViewById(R.id.hi_tech_b_refresh);
		b_addpost=(Button)view.findViewById(R.id.hi_tech_b_addpost);
		b_back.setOnClickListener(this);
		b_refresh.setOnClickListener(this);
		b_addpost.setOnClickListener(this);
		
		// Focus on the root view lets the key listener receive the back key.
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		view.setOnKeyListener(new View.OnKeyListener() {
		    @Override
		    public boolean onKey(View v, int keyCode, KeyEvent event) {

		        // Back pops this fragment off the back stack immediately and consumes the key.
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
	 * Builds the equipment add-post form; description and the image are optional, while name,
	 * city, address, phone and amount are required.
	 */
	private void callAddPost(){
		// Reset so an image chosen for a previous form is not sent with this one.
		selectedFilePath=null;
		builder2=new AlertDialog.Builder(getActivity());
		inflater2 = getActivity().getLayoutInflater();
	    dialogView2 = inflater2.inflate(R.layout.alert_dialog_hi_tech_addpost,null);
	    // Back presses and outside touches do not close the form; only Cancel does, and submit
	    // leaves it open.
	    builder2.setCancelable(false);
	    builder2.setView(dialogView2);
	    
	    final EditText txt_name=(EditText)dialogView2.findViewById(R.id.dialog_hi_tech_addpost_txt_name);
	    final EditText txt_city=(EditText)dialogView2.findViewById(R.id.dialog_hi_tech_addpost_txt_city);
	    final EditText txt_address=(EditText)dialogView2.findViewById(R.id.dialog_hi_tech_addpost_txt_address);
	    final EditText txt_phone=(EditText)dialogView2.findViewById(R.id.dialog_hi_tech_addpost_txt_phone);
	    final EditText txt_amount=(EditText)dialogView2.findViewById(R.id.dialog_hi_tech_addpost_txt_amount);
	    final EditText txt_description=(EditText)dialogView2.findViewById(R.id.dialog_hi_tech_addpost_txt_description);
	    b_upload_image=(Button)dialogView2.findViewById(R.id.dialog_hi_tech_addpost_b_upload_image);
	    Button b_submit=(Button)dialogView2.findViewById(R.id.dialog_hi_tech_addpost_b_submit);
	    Button b_cancel=(Button)dialogView2.findViewById(R.id.dialog_hi_tech_addpost_b_cancel);
	    dialog2=builder2.create();
	    dialog2.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
	   
        b_upload_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showFileChooser();	
			}
		});
	    
	    // Validates in field order and stops at the first empty required field, giving it an
	    // inline error and focus.
	    b_submit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(txt_name.length() == 0){
						txt_name.setError("please enter equipment name");	
						txt_name.requestFocus();
					}else if(txt_city.length()==0){
						txt_city.setError("please enter city");
						txt_city.requestFocus();
					}else if(txt_address.length()==0){
						txt_address.setError("please enter address");	
						txt_address.requestFocus();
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
						// Values go into fields so the upload path can still reach them after the
						// task finishes.
						name=txt_name.getText().toString();
						city=txt_city.getText().toString();
						address=txt_address.getText().toString();
						phone=txt_phone.getText().toString();
						amount=txt_amount.getText().toString();
						description=txt_description.getText().toString();
						
						progess_loading=ProgressDialog.show(getActivity(),"Please wait...","Request in Process...", true);
						// A picked image is uploaded first; addPost then runs from the task with
						// the trimmed file name.
						if(selectedFilePath==null){
							// Seven values in the order addPost.getParams reads them, with an
							// empty file_path last.
							addPost(name,city,address,phone,amount,description,"");
						}else{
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
	 * Any image type; the result returns through onActivityResult.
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
	  // Only RESULT_OK with PICK_FILE_REQUEST is handled; other results leave the form unchanged.
	  if(resultCode == Activity.RESULT_OK){
		 if(requestCode == PICK_FILE_REQUEST)
	           {
	               if(data == null)
	               {
	                   return;
	               }
	               Uri selectedFileUri = data.getData();
	               // FilePath.getPath turns the content Uri into a path; a usable path is then
	               // echoed on the upload button.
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
	 * Loads all equipment posts with action GetHiTechList and rebuilds the adapter.
	 */
	private void hiTechList(){
		progressDialog.showCustomProgress();	
		StringRequest str = new StringRequest(Request.Method.POST,Const.APP_HITECH_LIST_URL, new Response.Listener<String>() {
	        @Override
	        public void onResponse(String response) {
	        	// Spinner closed first, then the detach check skips UI work if the fragment has
	        	// left its activity.
	        	progressDialog.closeCustomProgress();
	        	if (getActivity() == null) return;
         try{JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.getString("status");
     	    String message = jsonObject.getString("message");
     	   // Any status other than "success" shows the server message over an empty list.
     	   if (status.equals("success")) {
     	     	 String dataArray = jsonObject.getString("data");
     	     	arrayList = convertHiTechListData(dataArray);
     	   }else{
     	    	arrayList = new ArrayList<Hi_TechData>();
     	    	Drawable dr = getActivity().getResources().getDrawable(R.drawable.list_icon);
     	        progressDialog.showNotifyWithImage(dr,message);	
     	    }		
		// A fresh adapter is set even in the empty case, clearing old rows; three click callbacks
		// route back here: image, details and enquiry.
		customAdapter = new ListAdapterForHi_Tech(getActivity(), arrayList);
		customAdapter.setCustomImageListner(Hi_TechFarming.this);
		customAdapter.setCustomButtonListner(Hi_TechFarming.this);
		customAdapter.setCustomButton2Listner(Hi_TechFarming.this);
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
                // Volley sends these as form fields in the POST body, so Content-Type here is just
                // another field.
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type","application/json; charset=utf-8");
                params.put("action", "GetHiTechList");
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(str);
	}
	
	/**
	 * Converts the data array into rows; a missing name, city, img1 or id key throws JSONException
	 * to the caller's catch.
	 */
	private  List<Hi_TechData> convertHiTechListData(String response) throws JSONException{
		 List<Hi_TechData> listData=new ArrayList<Hi_TechData>();
		 JSONArray jsonArray = new JSONArray(response);
	        for (int iter = 0; iter < jsonArray.length(); iter++ ) {
	        	JSONObject jsonChildNode = jsonArray.getJSONObject(iter);	            
	        	Hi_TechData obj=new Hi_TechData();
	        	String itemName = jsonChildNode.getString("name");
	            // Stored with its label, so "Madurai" becomes "City:Madurai".
	            String cityName="City:"+ jsonChildNode.getString("city");
	            String img_1 = jsonChildNode.getString("img1");
	            int id= jsonChildNode.getInt("id");
	        	obj.setName(itemName);
	        	obj.setCity(cityName);
	        	obj.setImageUrl(img_1);
	        	obj.setIdno(id);
	        	listData.add(obj);  	
	        }
		return listData;	
	}
	
	@Override
	public void onClick(View v) {
		// Each branch compares identity with one of the three toolbar buttons.
		if (v==b_back) {
			getActivity().getFragmentManager().popBackStackImmediate();
		}
		
		if(v==b_refresh){
			hiTechList();
		}
		
		if(v==b_addpost){
			callAddPost();
		}	
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// Settings is consumed with no action.
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Background multipart upload of the picked image, followed on the UI thread by addPost or an
	 * error dialog.
	 */
	class ExecuteTaskSubmitImage extends AsyncTask<String, Void, String> {
    	
    	HttpURLConnection connection;
    	DataOutputStream dos = null;
    	String lineEnd = "\r\n";
    	String twoHyphens = "--";
    	/**
    	 * Used in the Content-Type header and in the body's opening and closing boundary lines.
    	 */
    	String boundary =  "*****";
    	int bytesRead;
    	byte[] buffer;
    	/**
    	 * Read buffer of 1,048,576 bytes.
    	 */
    	int maxBufferSize = 1024*1024; 
    	/**
    	 * Evaluated when the task is created, from the path picked at that time.
    	 */
    	File selectedFile = new File(selectedFilePath);
    	
		@Override
		protected String doInBackground(String... params) {
			return  PostData(params);
		}
		@Override
		protected void onPostExecute(String result) {
			
			// "" means PostData threw before getting a status; any code other than 200, e.g. 413,
			// shows the error dialog.
			if(!result.isEmpty() && Integer.parseInt(result)==200)
            {
				// The posted name is the last segment with spaces removed:
				// "/sdcard/Pictures/tractor one.png" becomes "tractorone.png".
				String[] parts = selectedFilePath.split("/");
		    	String fileName = parts[parts.length-1].replaceAll(" ","");	
				addPost(name,city,address,phone,amount,description,fileName);
            }else{
            	// Dismissed first so the blocking dialog closes even if the fragment is already
            	// detached.
            	progess_loading.dismiss();
            	if (getActivity() == null) return;
            	AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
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
		 * Streams the file to the list URL and returns the status code as text, or "" on any
		 * exception.
		 */
		public String PostData(String[] valure) {
	    	String result = "";
	    	try {
	    		// Spaces are removed from the whole path, which becomes the multipart filename.
	    		String fileName = selectedFilePath.replaceAll(" ","");	
	    		FileInputStream fileInputStream = new FileInputStream(selectedFile);
	    	    URL url = new URL(Const.APP_HITECH_LIST_URL);
	            connection = (HttpURLConnection) url.openConnection();  
	            connection.setRequestMethod("POST");
	            connection.setDoInput(true);                         
	            connection.setDoOutput(true);
	            connection.setUseCaches(false);	     			           
	            connection.setRequestProperty("Connection", "Keep-Alive");    
	            connection.setRequestProperty("ENCTYPE", "multipart/form-data");    
	            connection.setRequestProperty("Content-Type", "multipart/form-data;boundary="+boundary);  
	            // The action travels as a header on this request, while the Volley requests send
	            // it as a form field.
	            connection.setRequestProperty("action","UploadHiTechImage");
	            dos = new DataOutputStream(connection.getOutputStream());   
	            // Opening boundary, part headers for the field uploaded_file, a blank line, then
	            // the file bytes.
	            dos.writeBytes(twoHyphens + boundary + lineEnd );    
	            dos.writeBytes("Content-Disposition: form-data; name=\"uploaded_file\";filename=\"" + fileName + "\"" + lineEnd);    
	            dos.writeBytes(lineEnd);  
	            buffer = new byte[maxBufferSize];
	            // Copies in chunks of up to 1,048,576 bytes until read reports end of file with
	            // -1.
	            while ((bytesRead = fileInputStream.read(buffer)) > 0){
	            	dos.write(buffer, 0, bytesRead);
	            }
	            dos.writeBytes(lineEnd);          
	            dos.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);
	         // Blocks until the server answers; the code becomes the result string.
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
	 * Posts with action AddPostHiTech; takes exactly seven values, from submit or from the upload
	 * task.
	 */
	private void addPost(final String... valure) {
		
		progressDialog.showCustomProgress();	
		StringRequest str = new StringRequest(Request.Method.POST,Const.APP_HITECH_LIST_URL, new Response.Listener<String>() {
	        @Override
	        public void onResponse(String response) {
	        	progressDialog.closeCustomProgress();
	        	// Closes the submit dialog as well as the spinner, on both the direct and the
	        	// upload path.
	        	progess_loading.dismiss();
	        	if (getActivity() == null) return;
         try{JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.getString("status");
     	    String message = jsonObject.getString("message");
     	    // Success is status "1" here; otherwise the full response text is toasted.
     	    if (status.equals("1")) {
     	    	Drawable dr = getActivity().getResources().getDrawable(R.drawable.list_icon);
    	        progressDialog.showNotifyWithImage(dr,message);
     	    }else{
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
	                Map<String, String> params = new HashMap<String, String>();
	                params.put("Content-Type","application/json; charset=utf-8");
	                params.put("action", "AddPostHiTech");
	                // Index to key: 0 name, 1 city, 2 address, 3 phone, 4 amount, 5 description, 6
	                // file_path.
	                params.put("name",valure[0]);
	                params.put("city",valure[1]);
	                params.put("address",valure[2]);
	                params.put("phone",valure[3]);
	                params.put("amount",valure[4]);
	                params.put("description",valure[5]);
	                params.put("file_path",valure[6]);
	                return params;
	            }
	        };
	        AppController.getInstance().addToRequestQueue(str);
	}

	@Override
	public void onImageClickListner(int position, String url) {
	
		// The image URL is PRODUCT_IMAGE_URL plus the name the adapter passed.
		String imageUrl=Const.PRODUCT_IMAGE_URL+url;
		builder3 =new AlertDialog.Builder(getActivity());
		inflater3 = getActivity().getLayoutInflater();
		dialogView3 = inflater3.inflate(R.layout.alert_dialog_image_view, null);
		builder3.setCancelable(true);
		builder3.setView(dialogView3);
		img_photo=(ImageView)dialogView3.findViewById(R.id.farmingland_img_photo1);
		progressbar_image1=(ProgressBar)dialogView3.findViewById(R.id.buyer_progressbar_load);
		lbl_imgview_msg=(TextView)dialogView3.findViewById(R.id.dialog_viewimg_msg);
		zoom_control=(ZoomControls)dialogView3.findViewById(R.id.dialog_viewimg_zoom);
		dialog3=builder3.create();
		dialog3.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		// Shown in its loading state; the download task switches it when the bitmap arrives or
		// fails.
		dialog3.show();
		
		img_photo.setOnClickListener(new View.OnClickListener() {
			  @Override
			  public void onClick(View v) {
				  dialog3.dismiss();
			  }
			});
		
		zoom_control.setOnZoomInClickListener(new View.OnClickListener() {
	         public void onClick(View v){
	             // Each zoom-in tap raises both scales by 1, so 1 becomes 2, then 3.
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
                // Zoom-out lowers both scales by 1 only while X is above 1; since scales move in
                // whole steps from 1, the image does not shrink below normal size.
                if (x > 1.0f) {
                    img_photo.setScaleX(x - 1.0f);
                    img_photo.setScaleY(y - 1.0f);
                }
            }
        });
		
		// The download runs off the UI thread so the dialog stays responsive.
		DownloadImageTask2 task=new DownloadImageTask2(img_photo);
		 task.execute(imageUrl);
		
	}
	
	
	
	/**
	 * Fetches the full image in the background and returns null on failure.
	 */
	private class DownloadImageTask2 extends AsyncTask<String, Void, Bitmap> {
	    ImageView bmImage;

	    public DownloadImageTask2(ImageView bmImage) {
	        this.bmImage = bmImage;
	    }
	    
		@Override
	    protected Bitmap doInBackground(String... urls) {
	    	 String urldisplay = urls[0];
	         Bitmap bitmap = null;
			try {
				
				InputStream in = new java.net.URL(urldisplay).openStream();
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
	    	// On null the no_image drawable stands in for the picture.
	    	if(result==null){
	    		img_photo.setImageResource(R.drawable.no_image);
	    	}else{
	    		bmImage.setImageBitmap(result);
	    	}
	    	// Hides the loading indicators and reveals the image in both cases.
	    	progressbar_image1.setVisibility(View.INVISIBLE);
	    	lbl_imgview_msg.setVisibility(View.INVISIBLE);
	    	img_photo.setVisibility(View.VISIBLE);
	    }
	}
	
	@Override
	public void onButtonClickListner(final int position, String item) {
		// item carries the row id sent as idno; position is not used.
		hiTechListMore(item);
	}
	
	/**
	 * Requests one equipment post with action GetHiTechSingle and shows its fields in a closable
	 * dialog.
	 */
	private void hiTechListMore(final String idno){
		progressDialog.showCustomProgress();	
		StringRequest str = new StringRequest(Request.Method.POST,Const.APP_HITECH_LIST_URL, new Response.Listener<String>() {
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
	   		 // These locals shadow the form fields of the same names, so a pending upload's values
	   		 // stay intact.
	   		 String name=null,city=null,address=null,phone=null,amount=null,description=null;
		   	 // Each row overwrites the locals; the last row wins, and an empty array leaves them
		   	 // all null.
		   	 for (int iter = 0; iter < dataArray.length(); iter++ ) {
		   		JSONObject jsonChildNode = dataArray.getJSONObject(iter);
		   		name= jsonChildNode.getString("name");
			    city= jsonChildNode.getString("city");
		   		address= jsonChildNode.getString("address");
		   		phone= jsonChildNode.getString("phno");
			    amount= jsonChildNode.getString("amount");
			    description= jsonChildNode.getString("description");
		   }
				AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
				View dialogView = getActivity().getLayoutInflater().inflate(R.layout.alert_dialog_for_hi_tech_more, null);
				builder.setCancelable(false);
				builder.setView(dialogView); 
				// The dialog is not cancelable, so this label is how it closes.
				final TextView dialog_lbl_close=(TextView)dialogView.findViewById(R.id.dialog_hi_tech_lbl_close);
				((TextView)dialogView.findViewById(R.id.dialog_hi_tech_lbl_name)).setText(name);
				((TextView)dialogView.findViewById(R.id.dialog_hi_tech_lbl_city)).setText(city);
				((TextView)dialogView.findViewById(R.id.dialog_hi_tech_lbl_address)).setText(address);
				((TextView)dialogView.findViewById(R.id.dialog_hi_tech_lbl_phone)).setText(phone);
				((TextView)dialogView.findViewById(R.id.dialog_hi_tech_lbl_amount)).setText(amount);
				((TextView)dialogView.findViewById(R.id.dialog_hi_tech_lbl_description)).setText(description);
	    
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
                params.put("action", "GetHiTechSingle");
                params.put("idno",idno);
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(str);
	
	}

	
	/**
	 * The adapter's enquiry button passes the item's name; the query goes out with the sender's
	 * name, phone and e-mail from the session.
	 */
	@Override
	public void onButton2ClickListner(int position, final String item_name) {
		// Builds the enquiry form for one item; send requires a non-empty query and the cached
		// connection flag.
		builder1=new AlertDialog.Builder(getActivity());
		inflater1 = getActivity().getLayoutInflater();
		View dialogView1 = inflater1.inflate(R.layout.alert_dialog_enquiry, null);
		builder1.setCancelable(false);
		builder1.setView(dialogView1);
		((TextView)dialogView1.findViewById(R.id.dialog_enquiry_lbl_title)).setText(Const.ENQUIRY_US);
		((TextView)dialogView1.findViewById(R.id.dialog_enquiry_lbl_item)).setText(item_name);
		final EditText txt_query=(EditText)dialogView1.findViewById(R.id.dialog_enquiry_txt_query);
		Button b_send=(Button)dialogView1.findViewById(R.id.dialog_enquiry_b_send);
		Button b_cancel=(Button)dialogView1.findViewById(R.id.dialog_enquiry_b_cancel);
		dialog1=builder1.create();
		dialog1.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		b_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty query gets an inline error and focus, and nothing is sent.
				if(txt_query.length()==0){
					txt_query.setError("please enter your query");
					txt_query.requestFocus();
				}else if(isConnectionExist==false){
					Drawable dr = getActivity().getResources().getDrawable(R.drawable.network_icon);
			        progressDialog.showNotifyWithImage(dr,"No Network Connection");	
				}else{
					// The sender's name, phone and e-mail are read from the login session under
					// the keys username, phone and email.
					SessionManagerLogin session=new SessionManagerLogin(getActivity());
					// The form closes before the request is queued; the spinner then shows
					// progress.
					dialog1.dismiss();
					sendEnquiry(item_name,session.getPreferences(getActivity(),"username"),session.getPhone(getActivity(),"phone"),session.getEmail(getActivity(),"email"),txt_query.getText().toString());
				}
			}
		});
		b_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog1.cancel();
			}
		});
		dialog1.show();
	}

	/**
	 * Posts action SendEnquiry with five values in the order item_name, name, phone, email, query.
	 */
	private void sendEnquiry(final String... valure){
		progressDialog.showCustomProgress();	
		StringRequest str = new StringRequest(Request.Method.POST,Const.APP_USER_ENQUIRY_URL, new Response.Listener<String>() {
	        @Override
	        public void onResponse(String response) {
	        	progressDialog.closeCustomProgress();
         try{JSONObject jsonObject = new JSONObject(response);
            // The server message is shown under the enquiry title whatever the status; a body
            // without message falls to the catch.
            progressDialog.showCustomMessage(Const.ENQUIRY_US, jsonObject.getString("message"));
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
	                // Form fields in the POST body, keyed in the order onButton2ClickListner
	                // passes them.
	                Map<String, String> params = new HashMap<String, String>();
	                params.put("Content-Type","application/json; charset=utf-8");
	                params.put("action", "SendEnquiry");
	                params.put("item_name",valure[0]);
	                params.put("name",valure[1]);
	                params.put("phone",valure[2]);
	                params.put("email",valure[3]);
	                params.put("query",valure[4]);
	                return params;
	            }
	        };
	        AppController.getInstance().addToRequestQueue(str);
	}
}
