// Stand-in for the UnionPay plugin's pay screen: there is no UnionPay here, so it answers at once
// with pay_result "cancel" unless a test set the next answer (e.g. "success") with setNextPayResult.
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {

	private static String nextPayResult;

	public static void setNextPayResult(String result) {
		nextPayResult = result;
	}

	/**
	 * Finishes at once; UnionPay's pay screen waits for the user.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent data = new Intent();
		data.putExtra("pay_result", nextPayResult == null ? "cancel" : nextPayResult);
		nextPayResult = null;
		setResult(RESULT_OK, data);
		finish();
	}
}
