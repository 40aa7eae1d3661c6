/*
 * Turns an object's public fields into a string of the form name=value&name=value, skipping null
 * values and serialVersionUID.
 */
package com.cn.calralor.utils;

import java.lang.reflect.Field;

public class HttpParamsUtil {
	public static String toJsonParams(Object entity) {
		StringBuilder sb = new StringBuilder();
		if (entity != null) {
			Class<?> clz = entity.getClass();
			for (int i = 0; i < clz.getFields().length; i++) {
				try {
					Field field = clz.getFields()[i];
					Object value = field.get(entity);
					if (value == null) {
						continue;
					}
					// Values are appended with toString and are not URL-encoded.
					if (!field.getName().equals("serialVersionUID")) {
						sb.append(field.getName()).append("=")
								.append(value.toString()).append("&");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Drops the trailing ampersand. A null object, or one with no non-null public fields,
		// gives an empty string.
		if(sb.length() > 0 && sb.toString().endsWith("&")) {
			return sb.substring(0, sb.length() - 1);
		} else {
			return sb.toString();
		}
	}
}
