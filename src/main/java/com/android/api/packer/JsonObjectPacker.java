/*
 * Serializes a single model into a UTF-8 JSON request body and leaves the field-by-field writing
 * to the subclass's pack(JsonWriter, T). pack() creates a writer over a StringWriter, routes the
 * held object through packData, and wraps the resulting text in a StringEntity.
 */
package com.android.api.packer;

import com.android.api.exception.InternalException;
import com.android.api.json.JsonWriter;
import com.android.api.model.BaseModel;

import java.io.IOException;
import java.io.StringWriter;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;

/**
 * <Description> Json实体类包装类 <br>
 * 
 */
public abstract class JsonObjectPacker<T extends BaseModel> extends AbsEntityPacker<T> {
    private JsonWriter writer;

    public JsonObjectPacker(T obj) {
        super(obj);
    }

    public JsonObjectPacker() {
        super();
    }

    /**
     * Final, so JsonArrayPacker, which calls this for each element on its own writer, always
     * reaches the subclass hook. It writes no brackets of its own, so any object structure comes
     * from the subclass.
     */
    protected final void packData(T result, JsonWriter writer) throws IOException,
            InternalException, JSONException {
        pack(writer, result);
    }

    /**
     * 子类实现，用于包装客户端自定义字段
     * 
     * @throws InternalException
     */
    public abstract void pack(JsonWriter writer, T result) throws JSONException, IOException,
            InternalException;

    @Override
    public HttpEntity pack() throws IOException, InternalException, JSONException {
        StringWriter w = new StringWriter();
        writer = new JsonWriter(w);
        packData(obj, writer);
        StringEntity se = null;
        // Returns null instead of an entity when the writer's sink is not a StringWriter.
        if (writer.getWriter() instanceof StringWriter) {
            StringWriter output = (StringWriter) writer.getWriter();
            se = new StringEntity(output.toString(), HTTP.UTF_8);
        }
        return se;
    }
}
