/*
 * Holds only a property name, with no specification list attached.
 */
package com.brameria.beibeiyou.overseas.bean;

import java.io.Serializable;

public class SPpropertyList implements Serializable {

	private static final long serialVersionUID = -27530490302223939L;
	public String propertyName; // 属性名称

}
