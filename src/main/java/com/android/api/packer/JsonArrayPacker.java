/*
 * Serializes a BaseList of models as one JSON array body. pack() makes a JsonWriter over a
 * StringWriter, and packJSONArray opens the array, hands each element to the supplied
 * JsonObjectPacker and closes it. The buffered text then becomes a UTF-8 StringEntity.
 */
package com.android.api.packer;

import com.android.api.exception.InternalException;
import com.android.api.json.JsonWriter;
import com.android.api.model.BaseList;
import com.android.api.model.BaseModel;

import java.io.IOException;
import java.io.StringWriter;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;

/**
 * <Description> Json数组包装类 <br>
 * 
 */
public class JsonArrayPacker<K extends BaseModel> extends AbsEntityPacker<BaseList<K>> {
    /**
     * JsonArray中的每个对象，交给JsonObjectPacker来处理
     */
    private JsonObjectPacker<K> objectPacker;
    private JsonWriter writer;

    public JsonArrayPacker(BaseList<K> result, JsonObjectPacker<K> objectPacker) {
        super(result);
        this.objectPacker = objectPacker;
    }

    /**
     * Writes through the writer argument rather than the field, so the array can also be nested
     * inside a larger document. An empty list yields [] and a null list throws when the loop
     * starts.
     */
    public void packJSONArray(JsonWriter writer, BaseList<K> results) throws JSONException,
            IOException, InternalException {
        if (this.writer != null) {
            this.writer = writer;
        }
        writer.beginArray();
        for (K result : results) {
            this.objectPacker.packData(result, writer);
        }
        writer.endArray();
    }

    @Override
    public HttpEntity pack() throws IOException, InternalException, JSONException {
        StringWriter w = new StringWriter();
        writer = new JsonWriter(w);
        packJSONArray(writer, obj);
        StringEntity se = null;
        // An entity is made only when the writer's underlying sink is a StringWriter; in any other
        // case null is returned.
        if (writer != null && writer.getWriter() instanceof StringWriter) {
            StringWriter output = (StringWriter) writer.getWriter();
            se = new StringEntity(output.toString(), HTTP.UTF_8);
        }
        return se;
    }
}
