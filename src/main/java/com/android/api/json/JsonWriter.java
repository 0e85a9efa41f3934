/*
 * Keeps the Writer given to Gson's JsonWriter, because the base class has no getter for it; with a
 * StringWriter, calling toString on it gives the text written so far.
 */
package com.android.api.json;

import java.io.Writer;

/**
 * Gson's streaming JSON writer that also hands back the Writer it writes to, so a packer can
 * read the text it built.
 */
public class JsonWriter extends com.google.gson.stream.JsonWriter {

	private final Writer out;

	public JsonWriter(Writer out) {
		super(out);
		this.out = out;
	}

	public Writer getWriter() {
		return out;
	}
}
