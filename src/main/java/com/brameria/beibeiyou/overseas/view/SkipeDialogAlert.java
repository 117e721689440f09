/*
 * Dialog that shows a message and a close image. The message can be set before or after the dialog
 * is created, and a click on the close image reports to an optional listener and then dismisses.
 */
package com.brameria.beibeiyou.overseas.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.beibeiyou.R;

public class SkipeDialogAlert extends Dialog {

	private String message = "秒杀已开始";
	private TextView tv_skipe_msg;
	private ImageView im_close_tip;
	private DialogListener dialogListener;

	public SkipeDialogAlert(Context context) {
		super(context, R.style.dialog_black);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dlg_skipe);

		tv_skipe_msg=(TextView) findViewById(R.id.tv_skipe_msg);
		im_close_tip=(ImageView) findViewById(R.id.im_close_tip);
		im_close_tip.setOnClickListener(listener);
		tv_skipe_msg.setText(message);
	}



	public void setMessage(String message) {
		this.message = message;
		// Before onCreate the text view does not exist yet, so only the field is stored and
		// onCreate applies it.
		if(tv_skipe_msg != null){
			tv_skipe_msg.setText(message);
		}
	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			if (dialogListener != null) {
				// This listener is attached only to im_close_tip, so the flag passed is true; the
				// dialog dismisses even when no listener is set.
				dialogListener.onClick(view.getId() == R.id.im_close_tip);
			}
			dismiss();
		}
	};
	
	public interface DialogListener {
		public void onClick(boolean cancel);
	}

	public void setDialogListener(DialogListener dialogListener) {
		this.dialogListener = dialogListener;
	}

}
