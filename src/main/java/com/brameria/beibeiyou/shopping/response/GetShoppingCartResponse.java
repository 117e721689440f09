/*
 * Response body for a shopping-cart request, holding the cart in a bean that starts as an empty,
 * non-null instance.
 */
package com.brameria.beibeiyou.shopping.response;

import com.brameria.beibeiyou.framework.bean.BaseResponse;
import com.brameria.beibeiyou.shopping.bean.ShoppingCartBean;

public class GetShoppingCartResponse extends BaseResponse{
	private static final long serialVersionUID = -3841607024307328869L;
	public ShoppingCartBean  shoppingcart=new ShoppingCartBean();
}
