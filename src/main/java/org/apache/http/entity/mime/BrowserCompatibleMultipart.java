/*
 * Multipart form writer whose part headers stay close to what browsers send. For each part it
 * writes only the Content-Disposition field, and adds Content-Type only when the body has a file
 * name, both encoded in the form's charset. The body parts are the list passed to the constructor.
 */
package org.apache.http.entity.mime;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.List;

class BrowserCompatibleMultipart extends AbstractMultipartForm {

    private final List<FormBodyPart> bodyParts;

    public BrowserCompatibleMultipart(final String subType, final Charset charset,
            final String boundary, final List<FormBodyPart> bodyParts) {
        super(charset, boundary);
        this.bodyParts = bodyParts;
    }

    @Override
    protected void formatMultipartHeader(final FormBodyPart part, final OutputStream out) throws IOException {
        Header header = part.getHeader();
        writeField(header.getField(MIME.CONTENT_DISPOSITION), this.charset, out);
        
        if (part.getBody().getFilename() != null) {
        	writeField(header.getField(MIME.CONTENT_TYPE), this.charset, out);
        }
    	
    }

    @Override
    public List<FormBodyPart> getBodyParts() {
        return this.bodyParts;
    }

}
