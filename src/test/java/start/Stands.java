package start;

import java.io.File;

/**
 * Starts the stand-ins that the app talks to (stubs/, see README) on this machine and points the app's server
 * settings at them, for the start command and the tests that need them.
 */
public final class Stands {

    private Stands() {
    }

    /** Runs each stand-in's start script in stubs/ (servers that are already up are left as they are). */
    public static void startAll() throws Exception {
        for (String script : new String[] {"stubs/xmpp/start.sh"}) {
            if (new File(script).isFile()) {
                Process p = new ProcessBuilder("bash", script).inheritIO().start();
                p.waitFor();
            }
        }
    }
}
