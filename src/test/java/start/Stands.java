/*
 * Starts the servers in a fixed order. It runs the XMPP script where it exists, then launches
 * mosquitto with a temporary config and waits for its port, then starts the backend. The device
 * providers and audio come last. startAll is synchronized, and the static backend field keeps the
 * started server, so a second call never starts another.
 */
package start;

import java.io.File;
import java.io.FileWriter;
import java.net.InetSocketAddress;
import java.net.Socket;

import stubs.device.DeviceAudio;
import stubs.device.DeviceProviders;
import stubs.server.BackendServer;

/**
 * Starts the stand-ins that the app talks to (stubs/, see README) on this machine, for the start command: the XMPP
 * server (prosody), the MQTT broker (mosquitto) and the backend stand-in; the device's own providers (call log,
 * contacts, SMS/MMS, pictures) are registered as Android has them, its microphone and player installed. The app's
 * server settings point at them through the system properties that the start profile of pom.xml sets (officeSuite.server, officeSuite.mqtt.host,
 * im.adapter.host, im.http.host). Servers that are already up are left as they are.
 */
public final class Stands {

    private static BackendServer backend;

    private Stands() {
    }

    public static synchronized void startAll() throws Exception {
        if (new File("stubs/xmpp/start.sh").isFile()) {
            new ProcessBuilder("bash", "stubs/xmpp/start.sh").inheritIO().start().waitFor();
        }
        if (!listening(1883)) {
            File conf = File.createTempFile("mosquitto", ".conf");
            conf.deleteOnExit();
            try (FileWriter w = new FileWriter(conf)) {
                // Loopback only, with anonymous clients allowed, so the app connects with no
                // credentials.
                w.write("listener 1883 127.0.0.1\nallow_anonymous true\n");
            }
            new ProcessBuilder("mosquitto", "-c", conf.getPath()).redirectErrorStream(true)
                    .redirectOutput(new File(conf.getPath() + ".log")).start();
            // Waits at most 50 × 100 ms, about 5 s, for the broker; if it is still not listening,
            // startAll goes on without an error.
            for (int i = 0; i < 50 && !listening(1883); i++) {
                Thread.sleep(100);
            }
        }
        if (backend == null && !listening(Integer.getInteger("backend.port", 0))) {
            backend = BackendServer.start();
            System.out.println("[start] backend stand-in on " + backend.url());
        }
        DeviceProviders.register();
        System.out.println("[start] the device's call log, contacts, SMS/MMS and picture store providers (stubs/device)");
        DeviceAudio.install();
    }

    /**
     * Any failure to connect within 300 ms, refusal or timeout, counts as not listening.
     */
    private static boolean listening(int port) {
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress("127.0.0.1", port), 300);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
