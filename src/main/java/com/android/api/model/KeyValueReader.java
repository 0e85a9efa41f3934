/*
 * Splits character input such as "a=1&b=2" into alternating names and values, cutting at each '&'
 * or '='. Calls must go hasNext, nextName, nextValue in turn, because hasNext reads the name into
 * the buffer that nextName returns.
 */
package com.android.api.model;

import java.io.IOException;
import java.io.Reader;

public final class KeyValueReader {
	private StringBuilder buffer;
	private boolean hasValue;
	private String name;
	private Reader in = null;

	public KeyValueReader(Reader reader) {
		if (reader == null)
			throw new NullPointerException("in == null");

		this.in = reader;
	}

	public boolean hasNext() throws IOException {

		initBuffer();
		return fillBuffer();
	}

	public String nextName() throws IOException {
		this.name = buffer.toString();
		initBuffer();
		return this.name;
	}

	public String nextValue() throws IOException {
		initBuffer();
		fillBuffer();
		return buffer.toString();
	}

	private void initBuffer() {
		buffer = new StringBuilder();
	}

	private boolean fillBuffer() throws IOException {
		hasValue = false;
		int ch;
		while (true) {
			ch = in.read();
			if (ch == -1) {
				hasValue = false; // means reach the end of buffer
				break;
			}

			if (ch == (int) '&' || ch == (int) '=') {
				hasValue = true;
				break;
			}

			buffer.append((char) ch);
		}

		// This is false when input ended before any delimiter, so the final token "b" in "a=1&b"
		// is read but hasNext reports no further pair.
		return hasValue;
	}
}
