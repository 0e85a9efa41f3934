/*
 * Multipart form writer that emits every header field of each part, in order, through the base
 * class's default writeField without choosing a charset here. The body parts are the list passed
 * to the constructor.
 */
package org.apache.http.entity.mime;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.List;

class DefaultEncodingMultipart extends AbstractMultipartForm {

    private final List<FormBodyPart> bodyParts;

    public DefaultEncodingMultipart(final String subType, final Charset charset,
            final String boundary, final List<FormBodyPart> bodyParts) {
        super(charset, boundary);
        this.bodyParts = bodyParts;
    }

    @Override
    protected void formatMultipartHeader(final FormBodyPart part, final OutputStream out) throws IOException {
        Header header = part.getHeader();
        for (MinimalField field: header) {
            writeField(field, out);
        }
    }

    @Override
    public List<FormBodyPart> getBodyParts() {
        return this.bodyParts;
    }

}
