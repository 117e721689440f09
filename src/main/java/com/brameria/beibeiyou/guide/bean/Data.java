package com.brameria.beibeiyou.guide.bean;

/**
 * Plain holder for one city entry. It has the same fields as Father but no child list.
 */
public class Data {
	public String id;// 城市id
	public String name;// 城市名
	public String enName;// 城市名
	public String parentId;// 国家id
	public String path;// 城市全拼
}
