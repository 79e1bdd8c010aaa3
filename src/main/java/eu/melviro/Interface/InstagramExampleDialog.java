package eu.melviro.Interface;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import eu.melviro.R;

public class InstagramExampleDialog extends Dialog implements View.OnClickListener {
	
	private Bitmap bmp;
	
	/**
	 * Holds the open dialog, so showDialog opens at most one at a time.
	 */
	private static InstagramExampleDialog dialog = null;
	
	public InstagramExampleDialog(Context context, Bitmap bmp) {
		super(context);
		this.bmp = bmp;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.example_instagram_dialog);
		
		View cancel = findViewById(R.id.cancel);
		cancel.setOnClickListener(this);
		cancel.setTag("CANCEL");
		
		ImageView img = (ImageView) findViewById(R.id.img);
		img.setImageBitmap(bmp);
		
		// The open and close animation comes from the MyAnimation_Window style.
		getWindow().getAttributes().windowAnimations = R.style.MyAnimation_Window;
				
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Back and a touch outside close it too: once closed, the screen is held no more.
		dialog = null;
	}

	@Override
	public void onClick(View v) {
		dismiss();
		dialog = null;
	}
	
	public static void showDialog(Context context, Bitmap bmp){
		// A null bitmap, or a dialog still showing, means nothing is shown.
		if((dialog == null || !dialog.isShowing()) && bmp != null){
			dialog = new InstagramExampleDialog(context, bmp);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.show();
		}
			
	}

}
