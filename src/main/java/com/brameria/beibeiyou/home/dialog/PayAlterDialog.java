/*
 * Shows a payment tip dialog with the app's dialog style. Tapping the close icon reports to an
 * optional listener and then dismisses the dialog.
 */
package com.brameria.beibeiyou.home.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.brameria.beibeiyou.R;

/**
 * 支付提示 Dialog
 * 
 */

public class PayAlterDialog extends Dialog {

	private DialogListener dialogListener;
	private String message;

	public PayAlterDialog(Context context) {
		super(context, R.style.style_dialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_pay_tip);
		// The click handler can only be attached after setContentView, because findViewById
		// searches the inflated layout.
		findViewById(R.id.im_close_tip).setOnClickListener(listener);
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setDialogListener(DialogListener dialogListener) {
		this.dialogListener = dialogListener;
	}

	public interface DialogListener {
		void onClick(boolean isCloseTip);
	}


	/**
	 * Passes true to the listener when the clicked view is the close icon. The dialog is dismissed
	 * whether or not a listener is set.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (dialogListener != null) {
				dialogListener.onClick(v.getId() == R.id.im_close_tip);
			}
			dismiss();
		}
	};
}
