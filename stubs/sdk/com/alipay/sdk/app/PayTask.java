// Stand-in for the Alipay SDK's PayTask: there is no Alipay here, so pay() answers
// "user cancelled" (6001) unless a test set the next status (e.g. "9000") with setNextResultStatus;
// the order info of the last call is kept in lastOrderInfo.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	public static String lastOrderInfo;
	private static String nextResultStatus;

	public static void setNextResultStatus(String status) {
		nextResultStatus = status;
	}

	public PayTask(Activity activity) {
	}

	/**
	 * Returns at once, showing nothing; Alipay's pay blocks until the payment ends.
	 */
	public String pay(String orderInfo, boolean showLoading) {
		lastOrderInfo = orderInfo;
		String status = nextResultStatus == null ? "6001" : nextResultStatus;
		nextResultStatus = null;
		boolean paid = "9000".equals(status);
		return "resultStatus={" + status + "};memo={" + (paid ? "" : "用户取消") + "};result={"
				+ (paid ? orderInfo + "&success=\"true\"" : "") + "}";
	}
}
