// Stand-in for the Alipay demo's PayResult: parses "resultStatus={..};memo={..};result={..}".
package com.alipay.sdk.pay.demo;

public class PayResult {

	private String resultStatus;
	private String result;

	public PayResult(String raw) {
		if (raw == null) {
			return;
		}
		// Only resultStatus and result are kept here; the Alipay demo class also keeps memo
		// (getMemo).
		for (String part : raw.split(";")) {
			if (part.startsWith("resultStatus=")) {
				resultStatus = value(part);
			} else if (part.startsWith("result=")) {
				result = value(part);
			}
		}
	}

	private static String value(String part) {
		return part.substring(part.indexOf("={") + 2, part.lastIndexOf("}"));
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
