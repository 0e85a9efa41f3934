package org.jivesoftware.smack.debugger;

import java.io.Reader;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.jivesoftware.smack.AbstractConnectionListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.util.ObservableReader;
import org.jivesoftware.smack.util.ObservableWriter;

/**
 * Stand-in for the ConsoleDebugger of the modified Smack 4.0 that the IM SDK (com.selrilin.sdk) was built
 * against (that build can't be had; the rest of Smack 4.0.7 serves). Written from its callers: Smack's
 * connection makes it (system property smack.debuggerClass) when the SDK turns debugging on, and reads and
 * writes the stream through it; the project's ConsoleDebuggerReadListener, ConsoleDebuggerWriteListener and
 * ConsoleDebuggerPacketListener print what goes by to stdout, with this debugger's connection and clock
 * format; printInterpreted turns on the parsed packets too.
 */
public class ConsoleDebugger implements SmackDebugger {

	public static boolean printInterpreted = false;

	final XMPPConnection connection;
	final SimpleDateFormat dateFormatter = new SimpleDateFormat("HH:mm:ss.SSS");

	private final ConsoleDebuggerReadListener readListener = new ConsoleDebuggerReadListener(this);
	private final ConsoleDebuggerWriteListener writeListener = new ConsoleDebuggerWriteListener(this);
	private final PacketListener packetListener = new ConsoleDebuggerPacketListener(this);
	private ObservableReader reader;
	private ObservableWriter writer;

	public ConsoleDebugger(XMPPConnection connection, Writer writer, Reader reader) {
		this.connection = connection;
		newConnectionReader(reader);
		newConnectionWriter(writer);
	}

	public Reader newConnectionReader(Reader newReader) {
		if (reader != null) {
			reader.removeReaderListener(readListener);
		}
		reader = new ObservableReader(newReader);
		reader.addReaderListener(readListener);
		return reader;
	}

	public Writer newConnectionWriter(Writer newWriter) {
		if (writer != null) {
			writer.removeWriterListener(writeListener);
		}
		writer = new ObservableWriter(newWriter);
		writer.addWriterListener(writeListener);
		return writer;
	}

	public Reader getReader() {
		return reader;
	}

	public Writer getWriter() {
		return writer;
	}

	public PacketListener getReaderListener() {
		return packetListener;
	}

	public PacketListener getWriterListener() {
		return null;
	}

	/** Tells who logged in, and from then on how the connection closes or comes back. */
	public void userHasLogged(String user) {
		print("logged in as " + user);
		connection.addConnectionListener(new AbstractConnectionListener() {
			@Override
			public void connectionClosed() {
				print("closed");
			}

			@Override
			public void connectionClosedOnError(Exception e) {
				print("closed on error: " + e);
			}

			@Override
			public void reconnectingIn(int seconds) {
				print("reconnecting in " + seconds + " s");
			}

			@Override
			public void reconnectionSuccessful() {
				print("reconnected");
			}

			@Override
			public void reconnectionFailed(Exception e) {
				print("reconnection failed: " + e);
			}
		});
	}

	private void print(String event) {
		System.out.println(dateFormatter.format(new Date()) + " (" + connection.hashCode() + ") " + event);
	}
}
