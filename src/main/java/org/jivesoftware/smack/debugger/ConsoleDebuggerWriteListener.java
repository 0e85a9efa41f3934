/*
 * Prints every string passed to write to standard output, with no flag check, prefixed by the
 * debugger's formatted current time, a SENT tag and the connection's hash code.
 */
package org.jivesoftware.smack.debugger;

import java.util.Date;

import org.jivesoftware.smack.util.WriterListener;

class  ConsoleDebuggerWriteListener implements WriterListener{

    final ConsoleDebugger debugger;

    ConsoleDebuggerWriteListener(ConsoleDebugger debugger) {
        this.debugger = debugger;
    }

    public void write(String msg) {
        System.out.println(debugger.dateFormatter.format(new Date()) + " SENT ("
                + debugger.connection.hashCode() + "): " + msg);
    }
}
