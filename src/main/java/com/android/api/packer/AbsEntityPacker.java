/*
 * Base for objects that turn one held value into an HTTP request body. The value comes from the
 * constructor, or stays null with the no-argument one, and each subclass builds the entity in
 * pack().
 */
package com.android.api.packer;

import com.android.api.exception.InternalException;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.json.JSONException;

/**
 * <Description> 包装类 <br>
 * 
 */
public abstract class AbsEntityPacker<T> {
    /**
     * 准备包装上传的实体类，请在子类覆盖
     */
    protected T obj;

    public AbsEntityPacker(T obj) {
        this.obj = obj;
    }

    public AbsEntityPacker() {
    }

    /**
     * 实体类包装方法，请在子类覆盖
     * 
     * @throws IOException
     * @throws InternalException
     */
    public abstract HttpEntity pack() throws IOException, InternalException, JSONException;
}
