/*
 * Carries a currency together with the nation id and place id for a requested place, all as
 * strings.
 */
package com.brameria.beibeiyou.home.bean;

import java.io.Serializable;

public class GenPlaceBean implements Serializable {

	/**
	 * 请求到新地点
	 */
	private static final long serialVersionUID = 4175444740883511772L;

	public String currency;

	public String nationId;

	public String placeId;

}
