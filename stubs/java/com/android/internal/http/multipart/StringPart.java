/*
 * Stand-in for com.android.internal.http.multipart.StringPart (Android's hidden multipart classes,
 * not in android-all 15): a text field of a multipart/form-data body. Without a charset the value
 * is written as US-ASCII (the app passes "UTF-8" where the value may hold Chinese).
 */
package com.android.internal.http.multipart;

import java.io.IOException;
import java.io.OutputStream;

public class StringPart extends Part {

	private static final String DEFAULT_CHARSET = "US-ASCII";

	private final String value;
	private final String charset;

	public StringPart(String name, String value, String charset) {
		super(name);
		this.value = value;
		this.charset = charset == null ? DEFAULT_CHARSET : charset;
	}

	public StringPart(String name, String value) {
		this(name, value, null);
	}

	@Override
	protected String getContentType() {
		return "text/plain; charset=" + charset;
	}

	@Override
	protected void sendData(OutputStream out) throws IOException {
		out.write(value.getBytes(charset));
	}
}
