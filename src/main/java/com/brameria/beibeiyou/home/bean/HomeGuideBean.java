/*
 * A serializable type that declares no fields besides its serial version id.
 */
package com.brameria.beibeiyou.home.bean;

import java.io.Serializable;

public class HomeGuideBean implements Serializable {

	/**
	 * 首页游玩攻略
	 */
	private static final long serialVersionUID = 701263917808362117L;

}
