/*
 * Runs PushService against a real MQTT broker on 127.0.0.1. Class setup reuses a broker already
 * listening on Common.MQTT_BROKER_PORT_NUM, or else launches mosquitto with a temporary config;
 * teardown stops only a broker it launched. The test sets the host property and stores the user's
 * mobile. It starts the service from the intent that actionStart queues and publishes to that
 * mobile's topic with a separate Paho client. It checks the broadcasts and the notification, then
 * stops the service with the intent that actionStop queues. The looper is PAUSED, so main-thread
 * work runs only where the test idles it.
 */
package com.cmcc.officeSuite.service.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.cmcc.officeSuite.frame.common.Common;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;

import java.io.File;
import java.io.FileWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Push: PushService connects to the MQTT broker (Debian's mosquitto on 127.0.0.1, started here unless one already
 * listens) as the logged-in user; a message published to that user's topic reaches PushMessageReceiver, the message
 * screens (RECEIVER_M1_BC) and a notification.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PushServiceTest {

    private static Process broker;

    @BeforeClass
    public static void startBroker() throws Exception {
        // An existing listener is used as it is, and broker stays null, so stopBroker leaves it
        // running.
        if (listening()) {
            return;
        }
        File conf = File.createTempFile("mosquitto", ".conf");
        conf.deleteOnExit();
        try (FileWriter w = new FileWriter(conf)) {
            w.write("listener " + Common.MQTT_BROKER_PORT_NUM + " 127.0.0.1\nallow_anonymous true\n");
        }
        // Output goes to a log file next to the config. The loop waits up to 50 × 100 ms = 5 s for
        // the port to open; if it never opens, the test fails later rather than here.
        broker = new ProcessBuilder("/usr/sbin/mosquitto", "-c", conf.getPath()).redirectErrorStream(true)
                .redirectOutput(new File(conf.getPath() + ".log")).start();
        for (int i = 0; i < 50 && !listening(); i++) {
            Thread.sleep(100);
        }
    }

    @AfterClass
    public static void stopBroker() {
        if (broker != null) {
            broker.destroy();
        }
    }

    /**
     * A TCP connect with a 500 ms timeout. Any exception, refused or timed out, counts as not
     * listening.
     */
    private static boolean listening() {
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress("127.0.0.1", Common.MQTT_BROKER_PORT_NUM), 500);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Test
    public void messagePublishedForTheUserReachesReceiverAndNotification() throws Exception {
        // Set before the service is started, so it connects to the local broker.
        System.setProperty(PushService.MQTT_HOST_PROPERTY, "127.0.0.1");
        Application app = RuntimeEnvironment.getApplication();
        SPUtil.putString(Constants.SP_LOGIN_EMPLOYEEMOBILE, "13800000001");
        assertTrue("PushMessageReceiver is registered for push messages",
                shadowOf(app).hasReceiverForIntent(new Intent(PushMessageReceiver.ACTION_MESSAGE)));

        // actionStart only queues a start intent. The service is then built from that intent and
        // given onStartCommand by hand, with flags 0 and start id 1.
        PushService.actionStart(app);
        Intent start = shadowOf(app).getNextStartedService();
        ServiceController<PushService> service = Robolectric.buildService(PushService.class, start).create()
                .startCommand(0, 1);

        MqttClient publisher = new MqttClient("tcp://127.0.0.1:" + Common.MQTT_BROKER_PORT_NUM, "push-test",
                new MemoryPersistence());
        publisher.connect();
        Intent received = null;
        boolean badge = false;
        // The service subscribes and takes messages on its own threads: publish until it has subscribed and a message
        // has gone all the way (the message screens are told last).
        for (int i = 0; i < 50 && !badge; i++) {
            // QoS 1 and not retained, so a message published before the service subscribes isn't
            // kept for it. That is why every round publishes again.
            publisher.publish("13800000001", "新公告：明天开会".getBytes("UTF-8"), 1, false);
            Thread.sleep(200);
            // In PAUSED mode, work posted to the main thread runs only when the main looper is
            // idled here.
            ShadowLooper.idleMainLooper();
            List<Intent> sent = shadowOf(app).getBroadcastIntents();
            synchronized (sent) { // a later message may be broadcast meanwhile
                // The last ACTION_MESSAGE broadcast wins, so received holds the newest one. badge
                // turns true once any RECEIVER_M1_BC broadcast appears, which ends the loop after
                // at most 50 × 200 ms = 10 s.
                for (Intent b : sent) {
                    if (PushMessageReceiver.ACTION_MESSAGE.equals(b.getAction())) {
                        received = b;
                    }
                    badge |= PushService.RECEIVER_M1_BC.equals(b.getAction());
                }
            }
        }
        publisher.disconnect();
        publisher.close();

        assertNotNull("the published message reaches the app", received);
        assertEquals("新公告：明天开会", received.getStringExtra("message"));
        assertTrue("the message screens are told", badge);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Only the first notification is read, and its text must equal the published message.
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("新公告：明天开会", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        PushService.actionStop(app);
        // actionStop also only queues an intent. It is delivered as start id 2, and then the
        // service is destroyed.
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        service.destroy();
    }
}
