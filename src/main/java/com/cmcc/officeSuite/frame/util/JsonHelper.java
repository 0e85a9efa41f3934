/*
 * Converts between JSON and beans with one shared Jackson ObjectMapper. That mapper skips JSON
 * properties the bean lacks, so extra fields don't fail parsing.
 */
package com.cmcc.officeSuite.frame.util;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON 与 bean 互转
 */
public class JsonHelper {
	private static final ObjectMapper mapper = new ObjectMapper().configure(
			DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);

	/** The JSON text as a bean of the class; null when it can't be read. */
	public static <T> T parseJson(String json, Class<T> cls) {
		try {
			return mapper.readValue(json, cls);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** The bean's properties as a JSON object; null when it can't be written. */
	public static JSONObject toJson(Object bean) {
		try {
			// Jackson writes the bean to a string, which is then reparsed as an org.json
			// JSONObject; a bean that doesn't serialize to a JSON object gives null.
			return new JSONObject(mapper.writeValueAsString(bean));
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
