/*
 * Carries the smsCode that GetSmsParser reads from the top level of the reply.
 */
package com.brameria.beibeiyou.login.bean;

import java.io.Serializable;

public class SmsBean implements Serializable {
	private static final long serialVersionUID = 7030898336058936995L;
	public String smsCode;
}
