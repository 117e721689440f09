/*
 * Serializable holder of login status, session id and user fields; isopen starts at -1000, so an
 * unassigned value differs from 0.
 */
package com.brameria.beibeiyou.login.bean;

import java.io.Serializable;

public class UserInfo implements Serializable {

	private static final long serialVersionUID = 7186526560446769302L;

    public boolean loginStatus;
    public String sessionId;
    public String user_name;
    public String user_id;
    public String phone;
    public String SelectCity;//切换的城市名称

	public int isopen = -1000;

    public String head_url;
}
