/*
 * Serializes one model to an XML request body with Android's XmlPull serializer. pack() points a
 * new serializer at a StringWriter, and packData wraps the subclass's pack(XmlSerializer, T)
 * between the document start and end. The resulting text becomes a UTF-8 StringEntity.
 */
package com.android.api.packer;

import android.util.Xml;

import com.android.api.exception.InternalException;
import com.android.api.model.BaseModel;

import java.io.IOException;
import java.io.StringWriter;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HTTP;
import org.xmlpull.v1.XmlSerializer;

/**
 * <Description> XML对象包装类 <br>
 */
public abstract class XmlObjectPacker<T extends BaseModel> extends AbsEntityPacker<T> {
    public XmlObjectPacker(T obj) {
        super(obj);
    }

    public XmlObjectPacker() {
        super();
    }

    protected final void packData(T result, XmlSerializer serializer) throws IOException,
            InternalException {
        // The declaration names UTF-8 with standalone true, so the subclass writes only the
        // elements. endDocument then closes any start tags left open and flushes the output.
        serializer.startDocument(HTTP.UTF_8, true);
        pack(serializer, result);
        serializer.endDocument();
    }

    /**
     * 待实现的xml对象包装类
     * 
     * @throws IOException
     * @throws InternalException
     */
    public abstract void pack(XmlSerializer serializer, T result) throws IOException,
            InternalException;

    /**
     * 重写AbsEntityPacker.pack()
     * 
     * @throws IOException
     * @throws InternalException
     */
    @Override
    public HttpEntity pack() throws IOException, InternalException {
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter w = new StringWriter();
        serializer.setOutput(w);
        packData(obj, serializer);
        // Read only after packData, so endDocument has already flushed all output into the buffer.
        StringEntity se = new StringEntity(w.toString(), HTTP.UTF_8);
        return se;
    }
}
