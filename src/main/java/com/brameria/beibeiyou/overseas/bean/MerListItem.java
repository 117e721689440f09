/*
 * Pairs a Bitmap with a product name; the no-argument constructor leaves both fields null.
 */
package com.brameria.beibeiyou.overseas.bean;

import android.graphics.Bitmap;

public class MerListItem {

	public MerListItem(){}
	
	public MerListItem(Bitmap bitmap, String merName){
		this.bitmap = bitmap;
		this.merName = merName;
	}

	public Bitmap bitmap;
	public String merName;
}
