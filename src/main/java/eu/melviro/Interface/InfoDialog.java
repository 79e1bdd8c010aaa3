/*
 * Shows a modal message with an icon, title, optional message, notice and subtext, plus an OK
 * button and an optional cancel button. InfoDialogBuilder collects the values, and build() copies
 * them into the dialog's fields. onCreate, which runs when the dialog is first shown, inflates the
 * layout and applies those fields to the views, hiding any view whose text is null. Touches on the
 * two buttons recolor their rounded backgrounds. Clicks dismiss the dialog and then report to the
 * InfoDialogListener, which build() also registers as the dismiss listener, so it hears onDismiss
 * as well as the button callback.
 */
package eu.melviro.Interface;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import eu.melviro.R;
import eu.melviro.smart.SmartImageView;

public class InfoDialog extends Dialog implements View.OnTouchListener, View.OnClickListener{
	
	private	SmartImageView  viewIcon;
	private TextView viewTitle, viewMessage, viewNotice,
	viewOk, viewCancel, viewSubText;
	
	private int icon = 0;
	private String iconUrl,title,
	message, notice,ok, cancel, subtext;
	
	/**
	 * Receives the button callbacks; when it is null, a click only dismisses the dialog.
	 */
	private InfoDialogListener listener;
	
	/**
	 * Extending OnDismissListener lets the single object passed to the builder also observe
	 * dismissals, including back presses and touches outside the dialog.
	 */
	public static interface InfoDialogListener extends DialogInterface.OnDismissListener{
		public void onOkClick();
		public void onCancelClick();
	}
	
	 public static class InfoDialogBuilder{
		 
		 private String iconUrl,title,
		 message, notice,ok, cancel, subText;
			
		 private int icon;
		
		 private Context context;
		
		 private InfoDialogListener listener;
		 
		 public InfoDialogBuilder(Context context){
			 this.context = context;
		 }
		 public InfoDialogBuilder setOk(String ok){
			 this.ok = ok;
			 return this;
		 }
		 public InfoDialogBuilder setListener(InfoDialogListener listener){
			 this.listener = listener;
			 return this;
		 }
		 public InfoDialogBuilder setCancel(String cancel){
			 this.cancel = cancel;
			 return this;
		 }
		 public InfoDialogBuilder setNotice(String notice){
			 this.notice = notice;
			 return this;
		 }
		 public InfoDialogBuilder setTitle(String title){
			 this.title = title;
			 return this;
		 }
		 public InfoDialogBuilder setMessage(String message){
			 this.message = message;
			 return this;
		 }
		 public InfoDialogBuilder setSubText(String subText){
			 this.subText = subText;
			 return this;
		 }
		 public InfoDialogBuilder setIconUrl(String iconUrl){
			 this.iconUrl = iconUrl;
			 return this;
		 }
		 public InfoDialogBuilder setIcon(int icon){
			 this.icon = icon;
			 return this;
		 }
		 
		 /**
		  * Copies the builder's values into the dialog's fields, the listener also as its dismiss
		  * listener. No view exists yet; the views are
		  * filled when the dialog is first shown.
		  */
		 public InfoDialog build(){
			 InfoDialog dialog = new InfoDialog(context);
			 dialog.icon = icon;
			 dialog.iconUrl= iconUrl;
			 dialog.title = title;
			 dialog.message = message;
			 dialog.ok = ok;
			 dialog.cancel = cancel;
			 dialog.notice = notice;
			 dialog.listener = listener;
			 dialog.setOnDismissListener(listener);
			 dialog.subtext = subText;
			 return dialog;
		 }
		
	}

	private InfoDialog(Context context) {
		super(context);
		
		
	}
	/**
	 * Returns a dialog with every field unset, so onCreate shows the R.drawable.icon image and the
	 * default title string, hides the message, notice, cancel and subtext views, and clicks only
	 * dismiss.
	 */
	public static InfoDialog build(Context context){
		return new InfoDialog(context);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.info_dialog);
				
		viewTitle 	=  (TextView)  findViewById(R.id.title);
		viewMessage =  (TextView)  findViewById(R.id.message);	
		viewNotice =  (TextView)  findViewById(R.id.notice);
		viewIcon   =  (SmartImageView) findViewById(R.id.icon);
		
		viewOk =  (TextView) findViewById(R.id.ok);
		viewCancel =  (TextView) findViewById(R.id.cancel);
		viewSubText =  (TextView) findViewById(R.id.subText);
		
		// A resource id wins over the URL. With icon 0 and a URL set, the URL is loaded; any
		// non-zero icon uses that resource; with neither, R.drawable.icon is shown.
		if(icon == 0 && iconUrl != null){
			viewIcon.setImageUrl(iconUrl);
			
			
		}else if(icon != 0){
			
			viewIcon.setImageResource(icon);
			
		}else {
			viewIcon.setImageResource(R.drawable.icon);
		}
		
		if(title != null)
			viewTitle.setText(title);
		else viewTitle.setText(R.string.dialog_title);
		
		if(message == null)
			viewMessage.setVisibility(View.GONE);
		else viewMessage.setText(message);
		
		if(notice == null)
			viewNotice.setVisibility(View.GONE);
		else viewNotice.setText(notice);
		
		
		// When ok is null the layout's own label is kept and the button stays visible, unlike
		// cancel, which is hidden when null.
		if(ok!= null){
			viewOk.setText(ok);
		}
		
		if( cancel != null){
			viewCancel.setText(cancel);
		}else viewCancel.setVisibility(View.GONE);
		
		if( subtext != null){
			viewSubText.setText(subtext);
		}else viewSubText.setVisibility(View.GONE);

		
		
		// Both listeners are needed because onTouch only recolors and returns false, which lets
		// the click still reach onClick.
		viewOk.setOnTouchListener(this);
		viewCancel.setOnTouchListener(this);
		
		viewOk.setOnClickListener(this);
		viewCancel.setOnClickListener(this);
		
		
		Log.d("ENGINE","MSG = "+message+" TITLE = "+title);
		
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		// The casts below require both buttons to have a GradientDrawable background in the
		// layout. ACTION_MOVE keeps the pressed color, while UP, CANCEL or any other action
		// restores the resting color.
		switch(v.getId()){
		
		case R.id.ok:
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// highlight while pressed
				{
					GradientDrawable gdr = ((GradientDrawable)v.getBackground());
					gdr.setColor(Color.parseColor("#14ff56")
		            );
				
				}break;
			case MotionEvent.ACTION_MOVE:
				break;

			default:
				{
				   // restore the normal color
					GradientDrawable gdr = ((GradientDrawable)v.getBackground());
					gdr.setColor(Color.parseColor("#00992b")
		            );
				}
	             
				break;
			 }
			break;
		case R.id.cancel:
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// highlight while pressed
				{
					GradientDrawable gdr = ((GradientDrawable)v.getBackground());
					gdr.setColor(Color.parseColor("#ff6956")
		            );
				
				}break;
			case MotionEvent.ACTION_MOVE:
				break;

			default:
				{
				   // restore the normal color
					GradientDrawable gdr = ((GradientDrawable)v.getBackground());
					gdr.setColor(Color.parseColor("#ff2205")
		            );
				}
	          
				  break;
			 }
			break;
		
		}
		
		return false;
	}
	
	@Override
	public void show() {
		// The transparent window background lets the layout's own shape show instead of the
		// default dialog frame; it is applied on every show, before super.show().
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		super.show();
	}

	@Override
	public void onClick(View v) {
		// The dialog is dismissed before the listener is notified, so the callback runs while the
		// dialog is already closing.
		this.dismiss();
		if(listener != null)
			switch(v.getId()){
		
		case R.id.ok:
			listener.onOkClick();
		break;
		case R.id.cancel:
			listener.onCancelClick();
		break;
		
		}
	}
	
}
