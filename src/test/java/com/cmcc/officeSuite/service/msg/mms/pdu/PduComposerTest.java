/*
 * Builds a send request with a subject, one recipient and two parts: a seven-byte image that is
 * read from a temp file through its URI, and inline UTF-8 text. PduComposer turns the request into
 * bytes, and PduParser from com.google.android.mms.pdu reads them back. The request, body and
 * parts come from this package, while the parser and the type it returns come from the platform
 * package. The round trip therefore checks the composer's wire format against a different reader.
 */
package com.cmcc.officeSuite.service.msg.mms.pdu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.google.android.mms.pdu.PduParser;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * An MMS built as MsgNewSendActivity.sendSingleMMS builds it (subject, one recipient, per picture an image part and
 * a text part) composes into an M-Send.req that a WAP parser reads back whole: recipient, subject, parts in order.
 */
@RunWith(RobolectricTestRunner.class)
public class PduComposerTest {

    @Test
    public void sendRequestComposesAndParsesBack() throws Exception {
        // The image part holds only a URI, so its bytes must be on disk before make() runs. The
        // seven bytes written here are the length that part 0 must have after parsing.
        File jpg = File.createTempFile("mms", ".jpg");
        FileOutputStream out = new FileOutputStream(jpg);
        out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        out.close();

        SendReq req = new SendReq();
        // extract returns an array, and only its first element is used, both for the subject and
        // for the recipient.
        EncodedStringValue[] subject = EncodedStringValue.extract("周报");
        req.setSubject(subject[0]);
        req.addTo(EncodedStringValue.extract("13800000002")[0]);
        PduBody body = new PduBody();
        PduPart part = new PduPart();
        part.setCharset(106);
        part.setName("2024-01-01 10:00:00jpg".getBytes());
        part.setContentType("image/jpg".getBytes());
        part.setDataUri(Uri.parse("file://" + jpg.getAbsolutePath()));
        PduPart text = new PduPart();
        text.setCharset(106);
        text.setName("附件".getBytes());
        text.setContentType("text/plain".getBytes());
        text.setData("见附件".getBytes("UTF-8"));
        // Parts are added image first and text second. The parsed body must keep that order,
        // because the checks below read the image at index 0 and the text at index 1.
        body.addPart(part);
        body.addPart(text);
        req.setBody(body);

        byte[] pdu = new PduComposer(RuntimeEnvironment.getApplication(), req).make();
        assertNotNull(pdu);
        assertEquals(0x8C, pdu[0] & 0xFF);   // X-Mms-Message-Type
        assertEquals(0x80, pdu[1] & 0xFF);   // m-send-req

        // The result is cast to the platform SendReq. If the bytes parsed as any other message
        // type, the cast fails with ClassCastException.
        com.google.android.mms.pdu.SendReq back = (com.google.android.mms.pdu.SendReq) new PduParser(pdu, true).parse();
        // ISO-8859-1 maps each byte to one char, so the search runs over the raw bytes. There the
        // number carries its /TYPE=PLMN suffix, yet the parsed To field below reads back as the
        // bare number.
        assertTrue(new String(pdu, "ISO-8859-1").contains("13800000002/TYPE=PLMN"));
        assertEquals("13800000002", back.getTo()[0].getString());
        assertEquals("周报", back.getSubject().getString());
        assertEquals(2, back.getBody().getPartsNum());
        assertEquals("image/jpg", new String(back.getBody().getPart(0).getContentType()));
        assertEquals(7, back.getBody().getPart(0).getData().length);
        assertEquals("见附件", new String(back.getBody().getPart(1).getData(), "UTF-8"));
        jpg.delete();
    }
}
