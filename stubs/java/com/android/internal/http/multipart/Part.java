/*
 * Stand-in for com.android.internal.http.multipart.Part (Android's hidden multipart classes, not in
 * android-all 15). A small working replacement: a named part of a multipart/form-data body.
 * MultipartRequest builds its body with sendParts(out, parts, boundary).
 */
package com.android.internal.http.multipart;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public abstract class Part {

	private static final byte[] CRLF = "\r\n".getBytes(StandardCharsets.US_ASCII);
	private static final byte[] DASHES = "--".getBytes(StandardCharsets.US_ASCII);

	private final String name;

	protected Part(String name) {
		this.name = name;
	}

	/** Extra text after name="..." in Content-Disposition (a file part adds its filename). */
	protected String getDispositionExtra() {
		return "";
	}

	protected abstract String getContentType();

	protected abstract void sendData(OutputStream out) throws IOException;

	/** Writes the part: boundary line, headers, blank line, data, line end. */
	public void send(OutputStream out, byte[] partBoundary) throws IOException {
		out.write(DASHES);
		out.write(partBoundary);
		out.write(CRLF);
		// Leaves out the charset on Content-Type and the Content-Transfer-Encoding header that the
		// framework's parts write.
		String headers = "Content-Disposition: form-data; name=\"" + name + "\"" + getDispositionExtra() + "\r\n"
				+ "Content-Type: " + getContentType() + "\r\n\r\n";
		out.write(headers.getBytes(StandardCharsets.UTF_8));
		sendData(out);
		out.write(CRLF);
	}

	/** Writes all parts and the closing boundary: the whole multipart/form-data body. */
	public static void sendParts(OutputStream out, Part[] parts, byte[] partBoundary) throws IOException {
		for (Part part : parts) {
			part.send(out, partBoundary);
		}
		out.write(DASHES);
		out.write(partBoundary);
		out.write(DASHES);
		out.write(CRLF);
		out.flush();
	}
}
