/*
 * Sends one HttpMessage as a multipart/form-data POST and returns the HTTP status code. post opens
 * a connection to the message URL and sets the POST headers. It then writes the text parameter
 * parts, the file parts and the closing boundary, in that order, and reads the response code.
 * Every text piece is encoded with the charset given to the constructor, and the connection is
 * disconnected whether or not sending succeeds.
 */
package com.telravan.stats;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.List;

/**
 * http 文件发送
 * 
 * 
 */
public class HttpFileSender {

	/**
	 * Fixed once when the class loads and shared by all instances. For example, a time of 12345
	 * gives "----12345", and PART_END "------12345" opens each part.
	 */
	public static final String BOUNDARY = "----" + System.currentTimeMillis();

	public static final String PART_END = "--" + BOUNDARY;

	public static final String BODY_END = "--\r\n";
	public static final String FILE_END = "\r\n";
	private Charset charset;

	public HttpFileSender(String charset) {
		super();
		// An unknown or unsupported name makes Charset.forName throw, so construction fails.
		this.charset = Charset.forName(charset);
	}

	public int post(HttpMessage msg) throws Exception {
		HttpURLConnection httpUrlConnection = createConnection(msg);
		try {
		// Runs before doSendData calls getOutputStream, because the request method and output flag
		// cannot change once the connection is open.
		headerConfig(httpUrlConnection);
		doSendData(httpUrlConnection, msg);
		StringBuilder sb = new StringBuilder();
		// Called after the body stream is closed; it waits for the server's reply.
		int responseCode = httpUrlConnection.getResponseCode();
		
		return responseCode;
		} finally {
			httpUrlConnection.disconnect();
		}
	}

	private void doSendData(HttpURLConnection conn, HttpMessage msg)
			throws IOException {
		OutputStream out = conn.getOutputStream();
		try {
		if (!msg.isParamEmpty()) {
			sendParameters(out, msg);
		}
		if (!msg.isFileEmpty()) {
			sendFile(out, msg);
		}
		sendBodyEnd(out);
		} finally {
			out.close();
		}
	}

	private void sendBodyEnd(OutputStream out)
			throws UnsupportedEncodingException, IOException {
		// Writes "--" + BOUNDARY + "--\r\n" to end the body; this is written even when the message
		// has no parameters and no files.
		write(out, PART_END + "--\r\n");
	}

	private void sendFile(OutputStream out, HttpMessage msg)
			throws UnsupportedEncodingException, IOException {
		List<String> filekeys = msg.filekeys();
		for (String key : filekeys) {
			File file = msg.getFile(key);
			StringBuilder contentBody = new StringBuilder();
			// Part header for each file: the name is the map key, the filename is the file's own
			// name, the type is octet-stream, and a blank line ends the headers.
			contentBody.append(PART_END).append("\r\n")
					.append("Content-Disposition:form-data; ").append(
							"name=\"" + key + "\"; ")
					.append("filename=\"" + file.getName() + "\"").append(
							"\r\n").append("Content-Type:application/octet-stream").append(
							"\r\n").append("\r\n");
			write(out, contentBody.toString());

			DataInputStream dis = new DataInputStream(new FileInputStream(file));
			try {
			// The buffer is sized to the file length plus 2. A length beyond int range makes
			// parseInt throw NumberFormatException.
			int bufferSize = Integer.parseInt("" + file.length()) + 2;
			byte[] bufferOut = new byte[bufferSize];
			// Reads repeat until end of file, and only the count each returns is sent.
			int bytes;
			while ((bytes = dis.read(bufferOut)) != -1) {
				write(out, bufferOut, 0, bytes);
			}
			} finally {
				dis.close();
			}
			// The CRLF after the file bytes separates them from the next delimiter.
			write(out, "\r\n");// 结束
		}
	}

	private void sendParameters(OutputStream out, HttpMessage msg)
			throws UnsupportedEncodingException, IOException {
		StringBuilder contentBody = new StringBuilder();
		List<String> keys = msg.parameterkeys();
		for (String key : keys) {

			// Each parameter part is the delimiter, a disposition line with the name, a blank
			// line, the value and a CRLF. All parts go into one string that is written once.
			contentBody.append(PART_END).append("\r\n")
					.append(
							"Content-Disposition: form-data; name=\"" + key
									+ "\"").append("\r\n").append("\r\n").append(
							msg.getParameter(key)).append("\r\n");
		}
		write(out, contentBody.toString());
	}

	private void write(OutputStream out, byte[] bufferOut, int i, int bytes) throws IOException {
		out.write(bufferOut,i,bytes);
	}

	private void write(OutputStream out, String content) throws IOException {
		out.write(content.getBytes(this.charset));
		// Every text piece is also printed to standard output; file bytes are not.
		System.out.print(content);
	}

	private void headerConfig(HttpURLConnection httpUrlConnection)
			throws ProtocolException {
		httpUrlConnection.setDoOutput(true);// post请求
		httpUrlConnection.setDoInput(true);// 输入
		httpUrlConnection.setUseCaches(false);// post请求不能缓存
		httpUrlConnection.setRequestMethod("POST");// 设置请求方法post
		httpUrlConnection.setRequestProperty("Connection", "Keep-Alive");// 开启post连接
		httpUrlConnection.setRequestProperty("Charset", this.charset.name());
		httpUrlConnection.setRequestProperty("Content-Type",
				"multipart/form-data; boundary=" + BOUNDARY);// 数据发送格式为上传文件
	}

	private HttpURLConnection createConnection(HttpMessage msg)
			throws MalformedURLException, IOException {
		URL url = new URL(msg.getServerUrl());
		HttpURLConnection httpUrlConnection = (HttpURLConnection) url
				.openConnection();
		return httpUrlConnection;
	}

}
