/*
 * Caches lists as Java-serialized ArrayList objects in files of the application's private files
 * directory, one file per name. Writers copy the list into an ArrayList and serialize it, logging
 * any failure. Readers return null when the file is missing or cannot be read, and cast the stored
 * object unchecked to the caller's element type. Every path goes through one helper that resolves
 * the name against the static application instance.
 */
package com.brameria.beibeiyou.util;

import com.brameria.beibeiyou.application.SoftApplication;
import com.brameria.beibeiyou.home.bean.MerchantTypeBean;
import com.brameria.beibeiyou.home.bean.NationBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 列表缓存：以序列化形式存放在应用的 files 目录
 */
public class FileUtils {

	/** 把列表写入名为 name 的缓存文件 */
	public static void writeFile(List<?> list, String name) {
		try {
			// The ArrayList copy makes the stored object serializable whatever List type the
			// caller passed; its elements must be serializable as well, or the write fails and is
			// only logged.
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(name)));
			out.writeObject(new ArrayList<Object>(list));
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void writeMerTypeFile(List<MerchantTypeBean.MerchantTypeList> list, String name) {
		writeFile(list, name);
	}

	/** 没有缓存时返回 null */
	public static List<NationBean.NationList> readerNationList(String name) {
		return read(name);
	}

	/** 没有缓存时返回 null */
	public static List<String> readerMerInfo(String name) {
		return read(name);
	}

	@SuppressWarnings("unchecked")
	private static <T> List<T> read(String name) {
		File f = file(name);
		if (!f.exists()) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(f));
			// The cast is unchecked: a file written with other element types is returned as it is,
			// and a wrong element type only shows when the caller uses an element.
			List<T> list = (List<T>) in.readObject();
			in.close();
			return list;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static File file(String name) {
		// Needs SoftApplication.softApplication to be set before any read or write.
		return new File(SoftApplication.softApplication.getFilesDir(), name);
	}
}
