/*
 * Serializable payload of the init response, carrying the session id and the domestic/overseas
 * flag isAborad.
 */
package com.brameria.beibeiyou.splash;

import java.io.Serializable;

public class InitAppBean implements Serializable{

	private static final long serialVersionUID = -215999972316732510L;

	public String sessionId;

	public String isAborad;

	@Override
	public String toString() {
		return "InitAppBean [sessionId=" + sessionId + "]";
	}

}
