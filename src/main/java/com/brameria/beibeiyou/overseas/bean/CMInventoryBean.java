/*
 * Carries a product's stock count as a String, bound from the inventory reply's top-level balance
 * key.
 */
package com.brameria.beibeiyou.overseas.bean;

import java.io.Serializable;

public class CMInventoryBean implements Serializable {

	private static final long serialVersionUID = 2052013828777992906L;

	public String balance; // 商品库存

}
