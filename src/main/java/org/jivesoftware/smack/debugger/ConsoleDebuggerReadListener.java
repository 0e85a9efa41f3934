/*
 * Prints every string passed to read to standard output, with no flag check, prefixed by the
 * debugger's formatted current time, an RCV tag and the connection's hash code.
 */
package org.jivesoftware.smack.debugger;

import java.util.Date;

import org.jivesoftware.smack.util.ReaderListener;

class  ConsoleDebuggerReadListener implements ReaderListener{
    final ConsoleDebugger debugger;

    ConsoleDebuggerReadListener(ConsoleDebugger debugger) {
        this.debugger = debugger;
    }

    public void read(String msg) {
        System.out.println(debugger.dateFormatter.format(new Date()) + " RCV  ("
                + debugger.connection.hashCode() + "): " + msg);
    }
}
