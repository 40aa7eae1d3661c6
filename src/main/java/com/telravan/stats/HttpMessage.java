/*
 * Holds a target URL plus named text parameters and named files, which HttpFileSender sends as
 * multipart parts. Both maps are HashMaps, so the key lists come back in hash order rather than
 * insertion order, as new lists the caller may change.
 */
package com.telravan.stats;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpMessage {

	private final Map<String, String> paramMap = new HashMap<String, String>();
	private final Map<String, File> fileMap = new HashMap<String, File>();
	private final String serverUrl;

	/**
	 * 
	 * @param serverUrl
	 *            服务器地址
	 */
	public HttpMessage(String serverUrl) {
		super();
		this.serverUrl = serverUrl;
	}

	public String getServerUrl() {
		return this.serverUrl;
	}

	public void setParameter(String name, String value) {
		// A null or blank name throws NullPointerException. Reusing a name replaces the earlier
		// value.
		if (name == null || "".equals(name.trim())) {
			throw new NullPointerException("name cannot be null");
		}
		paramMap.put(name, value);
	}

	public String getParameter(String name) {
		return paramMap.get(name);
	}

	public List<String> parameterkeys() {
		return new ArrayList<String>(paramMap.keySet());
	}

	public boolean isParamEmpty() {
		return paramMap.size() == 0;
	}

	public void setFile(String name, File file) {
		if (name == null || "".equals(name.trim())) {
			throw new NullPointerException("name cannot be null");
		}
		fileMap.put(name, file);
	}

	public List<String> filekeys() {
		return new ArrayList<String>(fileMap.keySet());
	}

	public File getFile(String name) {
		return fileMap.get(name);
	}

	public boolean isFileEmpty() {
		return fileMap.size() == 0;
	}

}
