package com.huawei.rcs.utils.logger;

import com.huawei.sci.SciLog;

import java.io.Serializable;

/**
 * Logger class
 *
 */
public class Logger implements Serializable {
	/**
	 * Predefined debug level
	 */
	public static final int DEBUG_LEVEL = 0;
	
	/**
	 * Predefined info level
	 */
	public static final int INFO_LEVEL = 1;
	
	/**
	 * Predefined warn level
	 */
	public static final int WARN_LEVEL = 2;
	
	/**
	 * Predefined error level
	 */
	public static final int ERROR_LEVEL = 3;
	
	/**
	 * Predefined fatal level
	 */
	public static final int FATAL_LEVEL = 4;
	
	/**
	 * Logging activation flag : Activation ON
	 */
	public final static boolean TRACE_ON = true;

	/**
	 * Logging activation flag : Activation OFF
	 */
	public final static boolean TRACE_OFF = false;

	/**
	 * Logging activation
	 */
	public final static boolean activationFlag = true;
	
	/**
	 * Serial version UID
	 */
	private static final long serialVersionUID = -4770055528784359239L;

	/**
	 * Trace level (default is debug)
	 */
	public static final int traceLevel = DEBUG_LEVEL;

	/**
	 * Tracer appenders
	 */
	private static Appender[] appenders = null;

	/**
	 * Class name
	 */
	private String classname;

	/**
	 * Constructor
	 *
	 * @param classname
	 *            Class name
	 */
	private Logger(String classname) {
		// Keeps only the simple name, so "a.b.Foo" is stored as "Foo"; a name without a dot is
		// kept whole. A null name throws NullPointerException.
		int index = classname.lastIndexOf('.');
		if (index != -1) {
			this.classname = classname.substring(index + 1);
		} else {
			this.classname = classname;
		}
	}

	/**
	 * Is debug trace activated
	 *
	 * @return Debug trace activation flag
	 */
	public boolean isActivated() {
		return activationFlag;
	}

	/**
	 * Debug trace
	 *
	 * @param trace 
	 *            Trace
	 */
	public void debug(String trace) {
		// Each trace is logged twice: once here under the short class name, then again through
		// every appender with the "[RCS]" prefix.
		SciLog.d(classname, trace);
		printTrace(trace, DEBUG_LEVEL);
	}

	/**
	 * Info trace
	 *
	 * @param trace 
	 *            Trace
	 */
	public void info(String trace) {
		SciLog.d(classname, trace);
		printTrace(trace, INFO_LEVEL);
	}

    /**
     * Warn trace
     *
     * @param trace
     *            Trace
     */
    public void warn(String trace) {
        // Warnings go to SciLog at debug priority, the same as debug and info traces.
        SciLog.d(classname, trace);
        printTrace(trace, WARN_LEVEL);
    }

	/**
	 * Error trace
	 *
	 * @param trace 
	 *            Trace
	 */
	public void error(String trace) {
		SciLog.e(classname, trace);
		printTrace(trace, ERROR_LEVEL);
	}
	
	/**
	 * Error trace and output error message
	 *
	 * @param trace 
	 *           Trace
	 * @param throwable
	 *            the Throwable instance
	 */
	public void error(String trace, Throwable throwable) {
		// The appenders get only the trace text; the throwable message is added only to the SciLog
		// line below.
		printTrace(trace, ERROR_LEVEL);
		// Throws NullPointerException if throwable is null.
		SciLog.e(classname, trace + ", error message:" + throwable.getMessage());
	}

    /**
     * Unlike the other single-argument methods, this writes nothing to SciLog directly, so the
     * trace appears only if appenders are set.
     */
    public void fatal(String trace) {
        printTrace(trace, FATAL_LEVEL);        
    }

	/**
	 * Fatal trace and output error message
	 *
	 * @param trace
	 *            Trace
	 * @param throwable
	 *            the Throwable instance
	 */
	public void fatal(String trace, Throwable throwable) {
		printTrace(trace, FATAL_LEVEL);
	    SciLog.e(classname, trace + ", error message:" + throwable.getMessage());
	}

	/**
	 * Print a trace
	 *
	 * @param trace
	 *            Trace
	 * @param level 
	 *            A level trace
	 */
	private void printTrace(String trace, int level) {
		// Until setAppenders supplies an array, traces reach only the direct SciLog call in each
		// public method.
		if (appenders == null) {
			return;
		}

		// Since traceLevel is DEBUG_LEVEL (0), every level from 0 to 4 passes this check and
		// reaches all appenders.
		if (level >= traceLevel) {
			for (int i = 0; i < appenders.length; i++) {
				appenders[i].printTrace(classname, level, trace);
			}
		}
	}
	
	/**
	 * Set appenders application
	 *
	 * @param appenders 
	 *            Array of appenders
	 */
	public static void setAppenders(Appender[] appenders) {
		// Replaces the shared array for every logger at once; passing null turns appender output
		// off.
		Logger.appenders = appenders;
	}
	
	/**
	 * Returns an instance of a logger
	 *
	 * @param classname
	 *            Class name
	 * @return Instance
	 */
	public synchronized static Logger getLogger(String classname) {
		// A new instance is returned on each call; loggers for the same class are not shared.
		return new Logger(classname);
	}

	/**
	 * Returns the appenders
	 *
	 * @return Array of appenders
	 */
	public synchronized static Appender[] getAppenders(){
		return Logger.appenders;
	}
}
