/*
 * Contract for turning an HTTP response entity into a typed result. It has plain and gzip
 * variants, each optionally taking a StatusCallback, and all may fail with I/O, parse or internal
 * errors.
 */
package com.android.api.parser;

import com.android.api.exception.InternalException;
import com.android.api.exception.ParseException;
import com.android.api.network.StatusCallback;

import java.io.IOException;

import org.apache.http.HttpEntity;

/**
 * HttpEntity解析类接口 <br>
 * 
 */
public interface IEntityParser<T> {
    T parse(HttpEntity entity) throws IOException, ParseException, InternalException;

    T parseGzip(HttpEntity entity) throws IOException, ParseException, InternalException;

    T parseGzip(HttpEntity entity, StatusCallback<?> callback) throws IOException, ParseException,
            InternalException;

    T parse(HttpEntity entity, StatusCallback<?> callback) throws IOException, ParseException,
            InternalException;
}
