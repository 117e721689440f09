/*
 * Wraps a single svcUrl string behind a getter and a setter.
 */
package com.brameria.beibeiyou.home.bean;

public class MerDetailUrlBean {
	private String svcUrl;

	public String getSvcUrl() {
		return svcUrl;
	}

	public void setSvcUrl(String svcUrl) {
		this.svcUrl = svcUrl;
	}

}
