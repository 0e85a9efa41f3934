package com.android.api.packer;

import static org.junit.Assert.assertEquals;

import com.android.api.json.JsonWriter;
import com.android.api.model.BaseList;
import com.android.api.model.BaseModel;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;
import org.junit.Test;

/** Models are packed into JSON request bodies, alone or as an array. */
public class JsonArrayPackerTest {

    static class Contact implements BaseModel {
        final String name;
        final int age;

        Contact(String name, int age) {
            this.name = name;
            this.age = age;
        }
    }

    static class ContactPacker extends JsonObjectPacker<Contact> {
        ContactPacker(Contact contact) {
            super(contact);
        }

        ContactPacker() {
        }

        @Override
        public void pack(JsonWriter writer, Contact c) throws IOException {
            writer.beginObject().name("name").value(c.name).name("age").value(c.age).endObject();
        }
    }

    @Test
    public void objectPackerWritesTheModelAsJson() throws Exception {
        HttpEntity entity = new ContactPacker(new Contact("张三", 30)).pack();
        assertEquals("{\"name\":\"张三\",\"age\":30}", EntityUtils.toString(entity, "UTF-8"));
    }

    @Test
    public void arrayPackerWritesEachModelThroughTheObjectPacker() throws Exception {
        BaseList<Contact> list = new BaseList<>();
        list.add(new Contact("张三", 30));
        list.add(new Contact("李四", 25));
        HttpEntity entity = new JsonArrayPacker<>(list, new ContactPacker()).pack();
        assertEquals("[{\"name\":\"张三\",\"age\":30},{\"name\":\"李四\",\"age\":25}]",
                EntityUtils.toString(entity, "UTF-8"));
    }
}
