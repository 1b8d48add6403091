/*
 * Stand-in for com.android.internal.http.multipart.FilePart (Android's hidden multipart classes,
 * not in android-all 15): a file field of a multipart/form-data body, sent with its file name.
 */
package com.android.internal.http.multipart;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;

public class FilePart extends Part {

	private final File file;

	public FilePart(String name, File file) throws FileNotFoundException {
		super(name);
		if (file == null || !file.isFile() || !file.canRead()) {
			throw new FileNotFoundException("File is not readable: " + file);
		}
		this.file = file;
	}

	@Override
	protected String getDispositionExtra() {
		return "; filename=\"" + file.getName() + "\"";
	}

	@Override
	protected String getContentType() {
		// Guesses the type from the file name; the framework's FilePart sends
		// application/octet-stream unless given a type.
		String type = URLConnection.guessContentTypeFromName(file.getName());
		return type == null ? "application/octet-stream" : type;
	}

	@Override
	protected void sendData(OutputStream out) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
		} finally {
			in.close();
		}
	}
}
