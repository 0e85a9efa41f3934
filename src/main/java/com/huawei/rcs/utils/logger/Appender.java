/*
 * Subclasses choose the output; printTrace receives the class name, a numeric level and the trace
 * text.
 */
package com.huawei.rcs.utils.logger;

/**
 * Where the Logger writes its traces.
 */
public abstract class Appender {
    public abstract void printTrace(String classname, int level, String trace);
}
