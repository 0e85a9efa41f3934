/*
 * Converts JSON text to beans with a new Gson on each call; the list form parses the array first
 * and maps each element on its own.
 */
package com.cmcc.officeSuite.frame.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson 转换工具类
 */
public class GsonTools {
	public static <T> T changeGsonToBean(String json, Class<T> cls) {
		return new Gson().fromJson(json, cls);
	}

	/** The JSON array as a list of beans of the class. */
	public static <T> List<T> changeGsonToList(String json, Class<T> cls) {
		Gson gson = new Gson();
		List<T> list = new ArrayList<T>();
		// getAsJsonArray throws when the top-level JSON value is not an array.
		for (JsonElement element : new JsonParser().parse(json).getAsJsonArray()) {
			list.add(gson.fromJson(element, cls));
		}
		return list;
	}
}
