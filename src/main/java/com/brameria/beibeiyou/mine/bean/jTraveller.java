/*
 * The traveller of a travel order, with Chinese and English name and address, phone number and
 * hotelNo.
 */
package com.brameria.beibeiyou.mine.bean;

import java.io.Serializable;

/**
 * 出行人
 */
public class jTraveller implements Serializable {

	private static final long serialVersionUID = -5928469121791244952L;

	public String name;
	public String enName;
	public String phoneNo;
	public String address;
	public String addressEn;
	public String hotelNo;
}
