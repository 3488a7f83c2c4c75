/*
 * Puts Android dialogs and toasts on the one Context given at construction: two spinner
 * ProgressDialogs, a layout-based progress Dialog, message and warning dialogs, an image notice
 * and a custom toast. Three show methods store what they build in a field, and the matching close
 * method dismisses it and clears that field, so shows and closes must be paired on the same
 * instance. The message, warning and notify dialogs keep no reference and close only through their
 * own controls.
 */
package info.jalladex.slidingmenu.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import info.jalladex.slidingmenu.R;

public class CustomProgressDialog {
	/**
	 * Every dialog and toast is built on this context. The spinner methods show something only
	 * when it is an Activity that is not finishing.
	 */
	private Context _context;
	private ProgressDialog loadingProgress1,loadingProgress2;
	private Dialog dialogView1;
	
	public CustomProgressDialog(Context _act){
		this._context=_act;
	}
	
	/**
	 * Nothing is shown, and loadingProgress1 keeps its old value, if the context is not an
	 * Activity or is finishing. Each successful call builds a new dialog and overwrites the field,
	 * so closeLoadingProgress1 only reaches the latest one.
	 */
	public void showLoadingProgress1(){
		if(_context instanceof Activity){
			if(!((Activity)_context).isFinishing()){
				
				loadingProgress1 = new ProgressDialog(_context);
				loadingProgress1.setMessage("please wait...");
				loadingProgress1.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				// This stops outside taps from closing the dialog. setCancelable is not called, so
				// the dialog keeps Dialog's default and the back key can still cancel it.
				loadingProgress1.setCanceledOnTouchOutside(false);
				loadingProgress1.show();
			}
		}
	}
	
	/**
	 * Does nothing if no spinner is stored. If one is showing, dismiss is skipped only when its
	 * base context is a finishing Activity. The field is cleared in every branch, so a second call
	 * does nothing.
	 */
	public void closeLoadingProgress1(){
		if(loadingProgress1!=null){
			if(loadingProgress1.isShowing()){
				// The cast requires getContext to return a ContextWrapper. getBaseContext then
				// yields the wrapped context, which is checked for a finishing Activity.
				Context _con= ((ContextWrapper)loadingProgress1.getContext()).getBaseContext();
				if(_con instanceof Activity){
					if(!((Activity)_con).isFinishing()){
						loadingProgress1.dismiss();
					}
				}else{
					loadingProgress1.dismiss();
				}
				
			}
			loadingProgress1=null;
		}
	}
	
	/**
	 * Works like showLoadingProgress1, but with the caller's message and its own field, so both
	 * spinners can be open at once and be closed separately.
	 */
	public void showLoadingProgress2(String _message){
		if(_context instanceof Activity){
			if(!((Activity)_context).isFinishing()){
				
				loadingProgress2 = new ProgressDialog(_context);
				loadingProgress2.setMessage(_message);
				loadingProgress2.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				loadingProgress2.setCanceledOnTouchOutside(false);
				loadingProgress2.show();
			}
		}
	}
	
	/**
	 * Mirrors closeLoadingProgress1 for loadingProgress2, clearing the field whether or not
	 * dismiss ran.
	 */
	public void closeLoadingProgress2(){
		if(loadingProgress2!=null){
			if(loadingProgress2.isShowing()){
				Context _con= ((ContextWrapper)loadingProgress2.getContext()).getBaseContext();
				if(_con instanceof Activity){
					if(!((Activity)_con).isFinishing()){
						loadingProgress2.dismiss();
					}
				}else{
					loadingProgress2.dismiss();
				}
			}
			loadingProgress2=null;
		}
	}

	
	/**
	 * Unlike the spinners, this does not check the Activity state. It fills the
	 * dialog_for_custom_message layout and shows it, and either the OK text or an outside touch
	 * closes it. No reference is kept, so callers cannot close it in code.
	 */
	public void showCustomMessage(String _title, String _message){
		AlertDialog.Builder builder = new AlertDialog.Builder(_context);
		LayoutInflater inflater = LayoutInflater.from(_context);
		View view = inflater.inflate(R.layout.dialog_for_custom_message, null);
		builder.setView(view);

		TextView lbl_title = (TextView) view.findViewById(R.id.dialog_custom_message_txt_title);
		TextView lbl_message = (TextView) view.findViewById(R.id.dialog_custom_message_txt_message);
		TextView lbl_ok = (TextView) view.findViewById(R.id.dialog_custom_message_txt_ok);

		final Dialog dialog = builder.create();
		// The animation is set after create, when the dialog has a window, and before show so that
		// it applies to the opening.
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_1;
		dialog.setCanceledOnTouchOutside(true);

		lbl_title.setText(_title);
		lbl_message.setText(_message);

		lbl_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.show();

		
	}
	
	/**
	 * Follows the same steps as showCustomMessage with the warning layout and its ids. It also
	 * clears the window background so only the layout's own drawing shows.
	 */
	public void showWarningMessage(String _title, String _message){
		AlertDialog.Builder builder = new AlertDialog.Builder(_context);
		LayoutInflater inflater = LayoutInflater.from(_context);
		View view = inflater.inflate(R.layout.dialog_for_warning_message, null);
		builder.setView(view);

		TextView lbl_title = (TextView) view.findViewById(R.id.dialog_warning_message_txt_title);
		TextView lbl_message = (TextView) view.findViewById(R.id.dialog_warning_message_txt_message);
		TextView lbl_ok = (TextView) view.findViewById(R.id.dialog_warning_message_txt_ok);

		final Dialog dialog = builder.create();
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_1;
		dialog.setCanceledOnTouchOutside(true);

		lbl_title.setText(_title);
		lbl_message.setText(_message);

		lbl_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.show();

		
	}
	
	/**
	 * setCancelable(false) together with no outside-touch cancel means only the close button
	 * dismisses this dialog.
	 */
	public void showNotifyWithImage(Drawable image,String _message){
		final Dialog dialogView = new Dialog(_context);
		// Android requires window features to be requested before setContentView, so this line
		// must stay first.
		dialogView.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogView.setCancelable(false);
		dialogView.setCanceledOnTouchOutside(false);
		dialogView.setContentView(R.layout.dialog_for_notify);
		dialogView.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		TextView lbl_message = (TextView) dialogView.findViewById(R.id.dialog_notify_lbl_message);
		ImageView img_card = (ImageView) dialogView.findViewById(R.id.dialog_notify_img);
		Button b_close = (Button) dialogView.findViewById(R.id.dialog_notify_b_close);

		dialogView.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_1;
		lbl_message.setText(_message);

		img_card.setImageDrawable(image);
		b_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialogView.dismiss();
			}
		});

		dialogView.show();
		
		
	}
	
	/**
	 * Stores the dialog in dialogView1 for closeCustomProgress. Unlike the spinners, it skips the
	 * finishing-Activity check, and outside taps do not close it.
	 */
	public void showCustomProgress(){
		
		dialogView1 = new Dialog(_context);
		dialogView1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogView1.setCanceledOnTouchOutside(false);
		dialogView1.setContentView(R.layout.dialog_for_progress);
		dialogView1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		dialogView1.show();
		
	}
	
	/**
	 * Uses the same base-context check as the spinner close methods, then always clears
	 * dialogView1.
	 */
	public void closeCustomProgress(){
		if(dialogView1!=null){
			if(dialogView1.isShowing()){
				Context _con= ((ContextWrapper)dialogView1.getContext()).getBaseContext();
				if(_con instanceof Activity){
					if(!((Activity)_con).isFinishing()){
						dialogView1.dismiss();
					}
				}else{
					dialogView1.dismiss();
				}
			}
			dialogView1=null;
		}
	}
	
	/**
	 * _limit chooses the duration: true gives LENGTH_LONG and false gives LENGTH_SHORT. The toast
	 * shows toast_layout with the help_icon image at the bottom, with no offset.
	 */
	public void showToastNotify(String message, boolean _limit) {
		int duration = Toast.LENGTH_SHORT;
		if (_limit) {
			duration = Toast.LENGTH_LONG;
		}

		View customToastroot = LayoutInflater.from(_context).inflate(R.layout.toast_layout, null);
		((ImageView) customToastroot.findViewById(R.id.toast_image)).setImageResource(R.drawable.help_icon);
		((TextView) customToastroot.findViewById(R.id.toast_text)).setText(message);
		// A Toast created with new has no view, so setView must run before show.
		Toast customtoast = new Toast(_context);
		customtoast.setGravity(Gravity.BOTTOM, 0, 0);
		customtoast.setDuration(duration);
		customtoast.setView(customToastroot);
		customtoast.show();
	}
}
