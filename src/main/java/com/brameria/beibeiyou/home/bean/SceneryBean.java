/*
 * Holds a list of scenic spots together with a total size. Each spot has an id, a name, an enName,
 * an image URL, coordinates and a distance, all as strings, so any distance ordering needs parsing
 * first.
 */
package com.brameria.beibeiyou.home.bean;

import java.io.Serializable;
import java.util.List;

public class SceneryBean implements Serializable {

	/**
	 * 景点
	 */
	private static final long serialVersionUID = -8384408287979701443L;

	public List<SceneryList> sceneryList;
	public String totalSize;

	public static class SceneryList implements Serializable {
		private static final long serialVersionUID = 3041953604428582846L;

		public String distance;
		public String enName;
		public String id;
		public String imgUrl;
		public String latitude;
		public String longitude;
		public String name;
	}

}
