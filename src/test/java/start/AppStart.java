/*
 * Runs the app screen by screen and prints what each screen shows. start() keeps a stack of
 * activity controllers and loops: it opens or brings back a screen (singleTask), lets the loopers,
 * background threads and services run (settle, services), prints and saves the top view (show),
 * then has act take the next configured step and follows whatever activity the app starts. Intents
 * meant for other apps go to answer, and a finished screen hands its result down the stack. The
 * static fields carry state between these calls: act consumes steps and sets tapped and outside
 * for start to read, and bind and services share the services map.
 */
package start;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.SystemClock;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.text.method.PasswordTransformationMethod;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import stubs.device.DeviceApps;
import stubs.device.DeviceAudio;

/**
 * The start command (mvn -Pstart test, see README): runs the app in Robolectric as Android would. Robolectric
 * creates the manifest's Application; this starts the manifest's launcher activity and follows each activity that
 * the app starts, printing what each screen shows and saving a PNG of it under target/screens/. Where a screen waits
 * for the user, it does what a user would (see act). The stand-ins the app needs are started first and the app's
 * server settings point at them (Stands.java).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "zh-rCN-w360dp-h640dp-xhdpi", shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class,
        RealViewAnimator.class, RealBinding.class, RealSmsManager.class, RealMediaStore.class, DeviceAudio.class})
public class AppStart {

    // Read from the start.max system property, default 12. It caps n, which also grows by one for
    // each extra shot of a closed dialog, so the run ends after that many numbered shots even if
    // the app keeps opening screens.
    private static final int MAX_SCREENS = Integer.getInteger("start.max", 12);

    /** The steps still to take (start.click), in order. */
    private static final List<String> steps = new ArrayList<>();

    /** The dialog that the last tap opened, if any. */
    private static Dialog tapped;

    /** The toasts shown so far. */
    private static int toasts;

    /** The services running (started as Android would, see services), by class name. */
    private static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    // Compared by object identity, so each posted Notification object is printed and saved once;
    // its size after an add numbers the PNG, so the first new notification becomes
    // notification-1.png.
    private static final Set<Notification> notified = Collections.newSetFromMap(new IdentityHashMap<>());
    // Shared by all services and incremented before each startCommand, so the first start request
    // gets id 1, the next 2, and so on, each start having its own id.
    private static int startId;
    /** The binders that the services' onBind gave, by the intent asked (see bind). */
    private static final Map<Intent.FilterComparison, IBinder> binders = new HashMap<>();

    /** The intent that another app starts (a ">" step), and the screen it opened. */
    private static Intent outside;
    // Set when the activity built from outside opens. The back path does not hand its result to
    // the screen under it, and closed() prints that result and clears this field.
    private static Activity fromOutside;

    // Each pass of the loop opens the pending intent (new, or a singleTask screen brought back),
    // sweeps away screens that finished underneath, shoots the top view, then looks for the next
    // started activity. If there is none, it has act take a step. Intents without a component, and
    // finished screens with one below them, are handled in the inner loop until a real screen is
    // next or nothing is.
    @Test
    public void start() throws Exception {
        // This comes before any activity is built, because setup() runs the launcher activity's
        // onCreate at once and the app may reach its servers from there.
        Stands.startAll();
        // a window gets the size it asks and is kept inside the screen, as Android's window manager does (by
        // default Robolectric gives each the screen's size and places it at its x, y, even beyond the screen)
        System.setProperty("robolectric.windowManager.useRequestedSize", "true");
        // the device's storage card is mounted, as on a phone
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the phone's mobile data network, named as Android names it (Robolectric's has no type name)
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE,
                0, true, NetworkInfo.State.CONNECTED);
        // This is set before the network is made active, so app code reading the active network's
        // type name sees it from the first screen on.
        ReflectionHelpers.setField(mobile, "mTypeName", "MOBILE");
        Shadows.shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(mobile);
        // services() reads the same property with the same default, so notification PNGs land in
        // the same folder as the screen shots.
        File dir = new File(System.getProperty("start.screens", "target/screens"));
        // Steps are split on commas and kept as written, spaces included; only the check for a
        // leading ">" trims them.
        steps.addAll(Arrays.asList(System.getProperty("start.click", "立即体验,登录").split(",")));
        dir.mkdirs();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // Null when the manifest has no MAIN/LAUNCHER activity that resolves; otherwise the intent
        // names its component, which the loop below needs for Class.forName.
        Intent next = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        if (next == null) {
            System.out.println("[start] the manifest names no launcher activity that is in the build yet");
            return;
        }
        // The screen currently on top; it stays null until the first one opens, and it keeps the
        // loop alive while it is set.
        Activity activity = null;
        // the screens open, bottom to top, and those of them that another covers (stopped), as Android keeps them
        List<ActivityController<? extends Activity>> opened = new ArrayList<>();
        Set<Activity> stopped = Collections.newSetFromMap(new IdentityHashMap<>());
        // The loop runs while there is an intent to open or a screen to show. The inner while only
        // leaves next null or naming a component, so every intent that reaches the top of the loop
        // can be turned into a class.
        for (int n = 1; (next != null || activity != null) && n <= MAX_SCREENS; n++) {
            if (next != null) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                // The top of the stack before this intent is handled; it is paused now and stopped
                // later, once it is known whether the new screen covers it.
                ActivityController<? extends Activity> under = opened.isEmpty() ? null : opened.get(opened.size() - 1);
                ActivityController<? extends Activity> controller = singleTask(next, opened);
                try {
                    if (under != null) {
                        under.pause(); // Android pauses the screen under the one that opens, then stops it
                    }
                    if (controller != null) {
                        // a singleTask screen of the manifest that is open: Android brings it back, finishing those
                        // above it, and hands it the intent (onNewIntent)
                        for (ActivityController<? extends Activity> above : opened.subList(opened.indexOf(controller) + 1, opened.size())) {
                            // finish() only marks these screens as finishing; the sweep below then
                            // closes them, because none of them is the screen shown.
                            above.get().finish();
                        }
                        // A stopped screen is restarted first, so that it passes through onRestart
                        // and onStart before onNewIntent and onResume, in Android's order.
                        if (stopped.remove(controller.get())) {
                            controller.restart();
                        }
                        controller.newIntent(next).resume();
                    } else {
                        // setup() takes the new screen through create, start, postCreate, resume
                        // and visible in a single call, and it is then pushed on the stack.
                        controller = Robolectric.buildActivity(type, next).setup();
                        opened.add(controller);
                    }
                } catch (RuntimeException e) {
                    // The stack is printed down to the first Robolectric frame, which shows the
                    // app's own frames, and the run then ends without failing the test.
                    System.out.println("[screen " + n + "] " + type.getName() + " failed to open: " + e);
                    for (StackTraceElement at : e.getStackTrace()) {
                        System.out.println("    at " + at);
                        if (at.getClassName().startsWith("org.robolectric")) {
                            break;
                        }
                    }
                    return;
                }
                activity = controller.get();
                // under is stopped only if it is not the screen just brought back, the new screen
                // is not floating, and under is not already in stopped (add returns false for a
                // repeat).
                if (under != null && under != controller && !activity.getWindow().isFloating() && stopped.add(under.get())) {
                    under.stop(); // a floating one (a dialog's theme) leaves it seen: only paused
                }
                // Compared by identity with the intent that a ">" step made, so only the screen
                // opened for that step is marked as started by another app.
                if (next == outside) {
                    fromOutside = activity;
                    outside = null;
                }
                settle();
            }
            // Iterates a copy, because closing a screen removes it from opened during the loop.
            for (ActivityController<? extends Activity> done : new ArrayList<>(opened)) {
                if (done.get() != activity && done.get().isFinishing()) {
                    // a screen that finished under the one shown: stopped and destroyed
                    opened.remove(done);
                    stopped.remove(done.get());
                    closed(done);
                }
            }
            // This runs only for a dialog that the last tap opened, that belongs to this screen
            // and that is closed, and only when nothing else is on top of the screen. The shot
            // takes n, and n++ moves the screen's own shot to the next number.
            if (tapped != null && !tapped.isShowing() && owner(tapped) == activity
                    && top(activity) == activity.getWindow().getDecorView()) {
                // the dialog that the tap opened closed while the user waited on the screen: as he saw it last
                show(n++, activity, tapped.getWindow().getDecorView(), dir);
            }
            // Cleared after every pass, so a closed dialog is shot only on the pass right after
            // the tap that opened it.
            tapped = null;
            show(n, activity, top(activity), dir);
            // This takes the intent out of the shadow's queue, so each started activity is seen
            // once.
            next = Shadows.shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                // act returns false when no remaining step matches anything shown, and the run
                // ends on this screen.
                if (!act(top(activity))) {
                    return;
                }
                settle();
                // A ">" step's intent is handled before any activity the app started; the app's
                // own intent stays queued and is picked up on a later pass.
                next = outside != null ? outside : Shadows.shadowOf(activity).getNextStartedActivity();
            }
            // The loop goes on while next is an implicit intent (no component) for another app, or
            // while nothing is started, the shown screen is finishing and there is a screen below
            // it. && binds tighter than ||, so these are the two cases.
            while (next != null && next.getComponent() == null || next == null && activity.isFinishing() && opened.size() > 1) {
                if (next != null) {
                    // The top controller is the shown screen that covers for the other app; n + 1
                    // labels the line printed for that app.
                    answer(n + 1, next, activity, opened.get(opened.size() - 1));
                } else {
                    // back to the screen under it (restarted if it was stopped), with the result it set if that
                    // screen asked for one, then the one that finished is stopped and destroyed; one that finishes
                    // as it gets the result goes back too
                    ActivityController<? extends Activity> gone = opened.remove(opened.size() - 1);
                    // Order as on Android: the leaving screen pauses, the one below restarts if
                    // stopped, gets its result and resumes, and only then is the leaving one
                    // stopped and destroyed.
                    gone.pause();
                    ActivityController<? extends Activity> back = opened.get(opened.size() - 1);
                    if (stopped.remove(back.get())) {
                        back.restart();
                    }
                    try {
                        // A screen opened by a ">" step returns its result to the other app, which
                        // closed() prints, and not to the screen under it.
                        if (activity != fromOutside) {
                            // The intent that opened the finishing screen is used to find the
                            // request that the screen below made.
                            Shadows.shadowOf(back.get()).receiveResult(activity.getIntent(),
                                    Shadows.shadowOf(activity).getResultCode(), Shadows.shadowOf(activity).getResultIntent());
                        }
                    } catch (RuntimeException notForResult) {
                        // opened with startActivity: nothing to hand back
                    }
                    back.resume();
                    closed(gone);
                    // The screen below becomes the shown one; if it is finishing too, the while
                    // condition takes it back as well.
                    activity = back.get();
                }
                settle();
                // Anything the screen below started while it took its result or resumed is picked
                // up here, and the loop goes on with it.
                next = Shadows.shadowOf(activity).getNextStartedActivity();
            }
        }
    }

    /**
     * Android's part for an intent that another app answers: the device's camera, gallery or crop app (DeviceApps)
     * covers the screen that asked (paused and stopped), does its part and gives the screen its result (RESULT_OK) as
     * it comes back; any other (the dialler, the SMS app) is shown, and the user comes back.
     */
    private static void answer(int n, Intent asked, Activity activity, ActivityController<? extends Activity> shown)
            throws Exception {
        // A null answer means no app in DeviceApps takes this intent; the intent is only printed,
        // and the screen stays as it was.
        DeviceApps.Answer answer = DeviceApps.answer(RuntimeEnvironment.getApplication(), asked);
        if (answer == null) {
            System.out.println("[screen " + n + "] handed to the system: " + asked.toUri(0));
            return;
        }
        System.out.println("[screen " + n + "] the device's " + answer.app + " answers RESULT_OK: " + answer.told);
        // The shown screen goes through being covered and coming back. The result is delivered
        // after restart and before resume, as Android calls onActivityResult before onResume.
        shown.pause().stop().restart();
        Shadows.shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, answer.data);
        shown.resume();
    }

    /** The open screen that the intent brings back, if it names one of the manifest's singleTask activities. */
    private static ActivityController<? extends Activity> singleTask(Intent intent, List<ActivityController<? extends Activity>> opened) {
        // The intent is resolved against the manifest, so only activities declared there with
        // launchMode singleTask are brought back.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        if (info != null && info.activityInfo.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
            for (ActivityController<? extends Activity> open : opened) {
                // Matched on class name. A screen already finishing is never reused, so a new
                // instance is built in its place.
                if (open.get().getClass().getName().equals(intent.getComponent().getClassName()) && !open.get().isFinishing()) {
                    return open;
                }
            }
        }
        return null;
    }

    /**
     * Stops and destroys a screen that finished, as Android does; for one that another app started (a ">" step),
     * prints the result it set, as that app gets it.
     */
    private static void closed(ActivityController<? extends Activity> done) {
        // close() takes the controller through whatever lifecycle steps are left, up to destroy,
        // before its result is read.
        done.close();
        if (done.get() == fromOutside) {
            Intent data = Shadows.shadowOf(fromOutside).getResultIntent();
            Bundle extras = data == null ? null : data.getExtras();
            int code = Shadows.shadowOf(fromOutside).getResultCode();
            // For example, code -1 prints RESULT_OK, 0 prints RESULT_CANCELED, and 5 prints 5. The
            // extras follow as key=value pairs joined by commas.
            System.out.println("    [result] " + (code == Activity.RESULT_OK ? "RESULT_OK" : code == Activity.RESULT_CANCELED
                    ? "RESULT_CANCELED" : String.valueOf(code))
                    + (extras == null ? "" : " " + extras.keySet().stream().map(k -> k + "=" + extras.get(k))
                    .collect(Collectors.joining(", "))));
            // Cleared so that the next ">" step can set it again.
            fromOutside = null;
        }
    }

    /** Lets the main looper and background work run for a while, as a user would wait on a screen. */
    private static void settle() throws InterruptedException {
        // 30 rounds of 100 ms advance the paused main looper's clock by 3 s. The matching real
        // sleep gives the app's background threads the same wall time to answer.
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        // Without a time, this runs whatever has become due by now, including work posted during
        // the last sleep.
        ShadowLooper.idleMainLooper();
        // Called after every wait, so services that the app asked to start during it are started
        // before the next screen is shown.
        services();
    }

    /**
     * Android's part for a bound service (RealBinding): the service running, created if need be, and the binder that
     * its onBind gave for an intent like this one (asked once, as Android asks).
     */
    static IBinder bind(ComponentName name, Intent request) {
        // Keyed by class name, in the same map that services() uses, so a service created for a
        // binding also takes later start requests without being created again.
        ServiceController<? extends Service> service = services.get(name.getClassName());
        if (service == null) {
            try {
                // Built with the binding intent as its intent. It is only created here (onCreate),
                // not started, as happens with a bind.
                service = Robolectric.buildService(Class.forName(name.getClassName()).asSubclass(Service.class), request);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            services.put(name.getClassName(), service);
            System.out.println("    [service] " + name.getClassName() + " created for a binding");
            service.create();
        }
        Service running = service.get();
        // FilterComparison compares action, data, type, component and categories but not extras,
        // so intents that differ only in extras share one binder, and onBind runs once for each
        // distinct one.
        return binders.computeIfAbsent(new Intent.FilterComparison(request), asked -> running.onBind(request));
    }

    /**
     * Android's part for services (Robolectric only records the requests): starts each service that the app asked to
     * start, or hands the request to the one running, and destroys one that stopped itself. Then prints each
     * notification posted since, and saves a PNG of it.
     */
    private static void services() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // Drains the shadow's queue of start requests until it yields null.
        for (Intent request; (request = Shadows.shadowOf(app).getNextStartedService()) != null; ) {
            ResolveInfo info = app.getPackageManager().resolveService(request, 0);
            // An unresolved intent falls back to its toString. Class.forName then fails, and that
            // request is reported as failed to start.
            String name = info != null ? info.serviceInfo.name : request.toString();
            try {
                ServiceController<? extends Service> service = services.get(name);
                if (service == null) {
                    service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), request).create();
                    services.put(name, service);
                    System.out.println("    [service] " + name + " started");
                }
                // Each request reaches onStartCommand with flags 0 and the next id, whether the
                // service was created just now or was already running.
                service.withIntent(request).startCommand(0, ++startId);
                // Only a stopSelf call during this start destroys the service and removes it, so
                // the next request creates it anew.
                if (Shadows.shadowOf(service.get()).isStoppedBySelf()) {
                    services.remove(name).destroy();
                    System.out.println("    [service] " + name + " stopped");
                }
            } catch (Exception | LinkageError e) {
                System.out.println("    [service] " + name + " failed to start: " + e);
            }
        }
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : Shadows.shadowOf(nm).getAllNotifications()) {
            // add is true only the first time this object is seen, so earlier notifications are
            // skipped on every later call.
            if (notified.add(n)) {
                System.out.println("    [notification] " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + ": "
                        + n.extras.getCharSequence(Notification.EXTRA_TEXT));
                // The notification's builder is rebuilt and its content RemoteViews is inflated
                // into a real view, which is measured below at exactly 720 by 200.
                View view = Notification.Builder.recoverBuilder(app, n).createContentView().apply(app, null);
                view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
                view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                // Math.max keeps the height at 1 or more, because createBitmap rejects a zero
                // size; the width is always 720 from the exact measure.
                Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), Math.max(1, view.getMeasuredHeight()),
                        Bitmap.Config.ARGB_8888);
                // A new ARGB bitmap is fully transparent, so it is filled white first and the PNG
                // shows the view on a plain background.
                bitmap.eraseColor(0xffffffff);
                view.draw(new Canvas(bitmap));
                File png = new File(System.getProperty("start.screens", "target/screens"),
                        "notification-" + notified.size() + ".png");
                try (FileOutputStream out = new FileOutputStream(png)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                } catch (java.io.IOException e) {
                    System.out.println("    " + png + ": " + e);
                }
                System.out.println("    (" + png.getPath() + ")");
            }
        }
    }

    /**
     * What a user does on a screen that waits for him: on a login form, fills in the seeded account (start.mobile,
     * start.password); then takes the first of the remaining steps (start.click) that the screen offers, dropping it
     * and those before it: a text to tap (in a list row, the row is clicked), or "=TEXT" to type into the first
     * empty text field, "+TEXT" to tick the check box in the row that shows TEXT, "~TEXT" to press TEXT long (to hold
     * it about two seconds where it takes touches), "@NAME" to tap the picture that shows the drawable NAME. Answers
     * whether it tapped something.
     */
    private static boolean act(View root) throws InterruptedException {
        // Only views actually shown are collected, depth first in tree order, so for a step the
        // view earliest in the tree wins.
        List<View> views = new ArrayList<>();
        all(root, views);
        // the login form (a LoginActivity) asks one password (a screen that sets a new one asks it twice)
        int passwords = 0;
        boolean loginScreen = false;
        for (View v : views) {
            // This counts password fields and notes whether any EditText belongs to a context
            // class whose simple name ends in LoginActivity; both facts are needed for a login
            // form.
            passwords += v instanceof EditText && ((EditText) v).getTransformationMethod() instanceof PasswordTransformationMethod ? 1 : 0;
            loginScreen |= v instanceof EditText && v.getContext().getClass().getSimpleName().endsWith("LoginActivity");
        }
        boolean login = passwords == 1 && loginScreen;
        for (View v : views) {
            if (login && v instanceof EditText) {
                EditText edit = (EditText) v;
                boolean password = edit.getTransformationMethod() instanceof PasswordTransformationMethod;
                // Each field gets the property for its kind, or empty text if the property is
                // unset. This happens every time act runs on the form, recursive calls included.
                edit.setText(System.getProperty(password ? "start.password" : "start.mobile", ""));
            }
        }
        // A ">" step is taken only when it is the first remaining step, and it is removed whether
        // or not the screen offers anything.
        if (!steps.isEmpty() && steps.get(0).trim().startsWith(">")) {
            // ">NAME KEY=VALUE ...": another app starts the activity NAME with these extras (a VALUE "@PICTURE" is
            // the app's drawable PICTURE as a bitmap), for the result it sets
            String[] words = steps.remove(0).trim().substring(1).trim().split("\\s+");
            Context app = RuntimeEnvironment.getApplication();
            // A word with a dot is taken as a full class name; otherwise the manifest is searched
            // for an activity with that simple name.
            outside = new Intent().setClassName(app, words[0].contains(".") ? words[0] : activityNamed(words[0]));
            for (int k = 1; k < words.length; k++) {
                // The key ends at the first '=' and the value is everything after it, so a value
                // may itself contain '='.
                String key = words[k].substring(0, words[k].indexOf('=')), value = words[k].substring(key.length() + 1);
                if (value.startsWith("@")) {
                    Drawable picture = app.getResources().getDrawable(app.getResources().getIdentifier(value.substring(1),
                            "drawable", app.getPackageName()), null);
                    // The drawable is drawn into a 96 by 96 bitmap, and the bitmap is put as the
                    // extra.
                    Bitmap bitmap = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
                    picture.setBounds(0, 0, 96, 96);
                    picture.draw(new Canvas(bitmap));
                    outside.putExtra(key, bitmap);
                } else {
                    outside.putExtra(key, value);
                }
            }
            System.out.println("    [another app starts] " + String.join(" ", words));
            // Returns true without touching the screen; start() then settles and opens the outside
            // intent ahead of anything the app started.
            return true;
        }
        // Steps are tried in order against every shown view. The first step that some view offers
        // is taken, and any earlier steps this screen did not offer are dropped with it.
        for (int i = 0; i < steps.size(); i++) {
            String step = steps.get(i);
            for (View v : views) {
                if (step.startsWith("=") && v instanceof EditText && ((EditText) v).length() == 0) {
                    System.out.println("    [type] " + step.substring(1));
                    ((EditText) v).setText(step.substring(1));
                    // Typing is not the end of a step: the steps up to here are dropped and act
                    // runs again on the same root, so "=abc" followed by a text tap types and then
                    // taps in one call.
                    steps.subList(0, i + 1).clear();
                    return act(root);
                }
                if (step.startsWith("~") && (v instanceof TextView
                        && step.substring(1).equals(((TextView) v).getText().toString().trim())
                        || v instanceof ImageView && step.substring(1).equals(String.valueOf(v.getContentDescription())))) {
                    // "~TEXT": presses TEXT (or the view it stands in, or a picture button by its word) long; one
                    // that takes touches is held
                    View target = v;
                    // A view that takes raw touches gets a real down, a 2000 ms hold and an up,
                    // since performLongClick would go past its touch handling.
                    if (touchable(v) != null) {
                        System.out.println("    [hold] " + step.substring(1));
                        steps.subList(0, i + 1).clear();
                        press(v, 2000);
                        return true;
                    }
                    // The walk goes up to the first long-clickable view, stopping at a list row (a
                    // child of an AbsListView) or at the top of the tree.
                    while (!target.isLongClickable() && !(target.getParent() instanceof AbsListView)
                            && target.getParent() instanceof View) {
                        target = (View) target.getParent();
                    }
                    System.out.println("    [long press] " + step.substring(1));
                    steps.subList(0, i + 1).clear();
                    if (!target.isLongClickable() && target.getParent() instanceof AbsListView) {
                        // a list row: the list presses the row long, as under a finger (its item long click)
                        AbsListView list = (AbsListView) target.getParent();
                        int position = list.getPositionForView(target);
                        // performLongPress is a non-public AbsListView method, reached by
                        // reflection with the row, its position and its item id, so the list's
                        // item long-click listener runs.
                        ReflectionHelpers.callInstanceMethod(list, "performLongPress", ClassParameter.from(View.class, target),
                                ClassParameter.from(int.class, position),
                                ClassParameter.from(long.class, list.getItemIdAtPosition(position)));
                    } else {
                        target.performLongClick();
                    }
                    return true;
                }
                // The lock view is recognised by the suffix of its class's simple name, so any
                // class ending in LockPatternView matches.
                if (step.startsWith("#") && v.getClass().getSimpleName().endsWith("LockPatternView")) {
                    // "#DIGITS": draws a pattern through the lock view's cells, numbered 1 to 9 row by row
                    System.out.println("    [pattern] " + step.substring(1));
                    steps.subList(0, i + 1).clear();
                    draw(v, step.substring(1));
                    return true;
                }
                // The step must be % followed by digits only, and the list must show at least one
                // child. N counts from 1 among all items, and the child is found relative to the
                // first visible position: %3 with the first visible at 0 gives position 2 and
                // child 2.
                if (step.matches("%\\d+") && v instanceof AbsListView && ((AbsListView) v).getChildCount() > 0) {
                    // "%N": taps the N-th item of the list or grid shown (a picture of the album, which shows no text)
                    AbsListView list = (AbsListView) v;
                    int position = Integer.parseInt(step.substring(1)) - 1;
                    System.out.println("    [tap] item " + step.substring(1));
                    steps.subList(0, i + 1).clear();
                    list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
                            list.getItemIdAtPosition(position));
                    return true;
                }
                // The picture matches only when its drawable comes from the drawable resource of
                // that name (see shows).
                if (step.startsWith("@") && v instanceof ImageView && shows((ImageView) v, step.substring(1))) {
                    // "@NAME": taps the picture that shows the drawable NAME
                    System.out.println("    [tap] " + step);
                    steps.subList(0, i + 1).clear();
                    tap(v);
                    return true;
                }
                // The walk goes outward from the label, ancestor by ancestor, and scans each
                // ancestor's shown views for a CompoundButton. The first box found in the nearest
                // enclosing group is the one ticked.
                if (step.startsWith("+") && v instanceof TextView && !(v instanceof EditText)
                        && step.substring(1).equals(((TextView) v).getText().toString().trim())) {
                    // "+TEXT": ticks the check box in the row that shows TEXT
                    for (View row = v; row.getParent() instanceof ViewGroup; row = (View) row.getParent()) {
                        List<View> inRow = new ArrayList<>();
                        all(row, inRow);
                        for (View box : inRow) {
                            if (box instanceof CompoundButton) {
                                System.out.println("    [tick] " + step.substring(1));
                                steps.subList(0, i + 1).clear();
                                box.performClick();
                                return true;
                            }
                        }
                    }
                }
                // A plain step matches a view whose trimmed text equals it, or a clickable picture
                // whose content description equals it.
                if ((v instanceof TextView && step.equals(((TextView) v).getText().toString().trim())
                        || v instanceof ImageView && v.isClickable() && step.equals(String.valueOf(v.getContentDescription())))) {
                    System.out.println("    [tap] " + step);
                    steps.subList(0, i + 1).clear();
                    // The newest dialog before the tap is kept, so that afterwards a different
                    // showing dialog shows that this tap opened it.
                    Dialog before = ShadowDialog.getLatestDialog();
                    for (View w : views) {
                        // a button that shows the same text as a label (a title) is the one to tap
                        if (!v.isClickable() && w.isClickable() && w.isEnabled() && w instanceof TextView
                                && step.equals(((TextView) w).getText().toString().trim())) {
                            v = w;
                            break;
                        }
                    }
                    tap(v);
                    Dialog after = ShadowDialog.getLatestDialog();
                    // tapped stays null unless a new dialog is showing, so start() shoots a closed
                    // dialog only when this tap opened it.
                    tapped = after != before && after != null && after.isShowing() ? after : null;
                    return true;
                }
            }
        }
        // No remaining step matched anything shown; start() ends the run.
        return false;
    }

    /** The class of the manifest's activity of this simple name. */
    private static String activityNamed(String name) {
        try {
            Context app = RuntimeEnvironment.getApplication();
            for (ActivityInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_ACTIVITIES).activities) {
                // The first manifest activity, in manifest order, whose name ends in "." plus the
                // simple name wins. If none does, the simple name is returned as it is.
                if (info.name.endsWith("." + name)) {
                    return info.name;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return name;
    }

    /** Draws a pattern on the lock view as a finger does: down on the first cell, through the others, up on the last. */
    private static void draw(View lock, String cells) {
        // A cell is the padded-in width divided by 3. For a 300 px view with no padding, cells are
        // 100 px, and cell "5" (index 4) is column 1, row 1, centred at (150, 150).
        float w = (lock.getWidth() - lock.getPaddingLeft() - lock.getPaddingRight()) / 3f;
        float h = (lock.getHeight() - lock.getPaddingTop() - lock.getPaddingBottom()) / 3f;
        long down = SystemClock.uptimeMillis();
        // The loop runs one step past the last digit, so the last cell gets a MOVE and then an UP
        // at the same point. Event times are 100 ms apart, starting from down.
        for (int k = 0; k <= cells.length(); k++) {
            // A digit outside 1 to 9 gives an index outside 0 to 8, and the point lands off the
            // grid.
            int cell = cells.charAt(Math.min(k, cells.length() - 1)) - '1';
            float x = lock.getPaddingLeft() + w * (cell % 3 + 0.5f), y = lock.getPaddingTop() + h * (cell / 3 + 0.5f);
            int action = k == 0 ? MotionEvent.ACTION_DOWN : k < cells.length() ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
            MotionEvent event = MotionEvent.obtain(down, down + 100 * k, action, x, y, 0);
            lock.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /**
     * The view that takes the touches of a finger on v, before one that clicks or a list row: v or a parent with an
     * OnTouchListener, or of the app's own class that handles onTouchEvent; null if none.
     */
    private static View touchable(View v) {
        // Each pass either returns or moves to the parent, and a null result ends the walk at a
        // clickable view, the top of the tree or a list row.
        for (View t = v; ; t = (View) t.getParent()) {
            // View keeps its listeners in the private field mListenerInfo, which is null until
            // some listener is set, so it is read by reflection.
            Object listeners = ReflectionHelpers.getField(t, "mListenerInfo");
            String handler;
            try {
                // getMethod finds the public onTouchEvent that the class ends up with. A declaring
                // class outside android.* means the app's class handles touches itself.
                handler = t.getClass().getMethod("onTouchEvent", MotionEvent.class).getDeclaringClass().getName();
            } catch (NoSuchMethodException e) {
                throw new IllegalStateException(e);
            }
            if (listeners != null && ReflectionHelpers.getField(listeners, "mOnTouchListener") != null
                    || !handler.startsWith("android.")) {
                return t;
            }
            // A clickable view, the top of the tree or a direct child of an AdapterView ends the
            // search with null, so the caller clicks instead of pressing.
            if (t.isClickable() || !(t.getParent() instanceof View) || t.getParent() instanceof AdapterView) {
                return null;
            }
        }
    }

    /**
     * Presses v as a finger does, the view that takes its touches getting them: down on its middle and, after holding
     * it so long (the device's clock and the main looper moving meanwhile), up.
     */
    private static void press(View v, long hold) throws InterruptedException {
        View view = touchable(v);
        int[] at = new int[2], in = new int[2];
        v.getLocationInWindow(at);
        view.getLocationInWindow(in);
        // The point is v's middle in the coordinates of the view that gets the events: v at (50,
        // 400), that view at (0, 300), and v 100 by 40 give (100, 120).
        float x = at[0] - in[0] + v.getWidth() / 2f, y = at[1] - in[1] + v.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // The hold runs only before UP, in 100 ms rounds: hold 2000 gives 20 rounds, and hold
            // 0 none, which releases at once, as a tap does.
            for (long held = 0; action == MotionEvent.ACTION_UP && held < hold; held += 100) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                Thread.sleep(100);
            }
            // Both events share the same down time; the UP carries the clock after the hold, so
            // the view sees how long the finger stayed.
            MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** Whether the image shows the app's drawable of this name. */
    private static boolean shows(ImageView image, String name) {
        // getIdentifier gives 0 when there is no such drawable, and the method then answers false.
        int id = image.getResources().getIdentifier(name, "drawable", image.getContext().getPackageName());
        Drawable.ConstantState shown = image.getDrawable() == null ? null : image.getDrawable().getConstantState();
        // The test is identity: true only when the image's drawable has the same constant state as
        // the drawable loaded for id.
        return id != 0 && shown != null && shown == image.getResources().getDrawable(id, null).getConstantState();
    }

    /**
     * Clicks the view (or the clickable view it stands in), or the list row it stands in, as a finger on it would; one
     * that takes touches is pressed and released, and a disabled one takes the finger and does nothing.
     */
    private static void tap(View v) throws InterruptedException {
        // Raw touch handling comes first, as a finger's events would reach it before any click.
        if (touchable(v) != null) {
            press(v, 0);
            return;
        }
        if (v instanceof ImageView && v.isClickable()) {
            click(v);   // a picture button, in a list row too
            return;
        }
        // Going up from v, the first clickable ancestor (other than the root) is clicked. The walk
        // stops at a direct child of an AdapterView, and that row is clicked as an item.
        for (View row = v; row.getParent() instanceof View; row = (View) row.getParent()) {
            if (row.isClickable() && row != v.getRootView()) {
                click(row); // a button in a list row takes the finger before the row does
                return;
            }
            if (row.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) row.getParent();
                int position = list.getPositionForView(row);
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        // When no row was found, the nearest clickable ancestor is clicked, or v itself if there
        // is none; click() skips disabled views either way.
        View target = v;
        while (!target.isClickable() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        click(target.isClickable() ? target : v);
    }

    // A disabled view takes nothing, as under a finger, so the tap still counts as taken but
    // changes nothing.
    private static void click(View view) {
        if (view.isEnabled()) {
            view.performClick();
        }
    }

    // Collects depth first, in pre-order, only views that are shown (visible, with every ancestor
    // visible and attached). A hidden view's whole subtree is skipped.
    private static void all(View view, List<View> out) {
        if (!view.isShown()) {
            return;
        }
        out.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                all(group.getChildAt(i), out);
            }
        }
    }

    /** What the user sees on top: the popup window or dialog that the screen shows, or else the screen. */
    private static View top(Activity activity) {
        // The latest popup counts only while it is showing and attached under this activity's
        // window token, so a popup of another screen is ignored.
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing() && popup.getContentView().getApplicationWindowToken()
                == activity.getWindow().getDecorView().getApplicationWindowToken()) {
            return popup.getContentView().getRootView();
        }
        Dialog dialog = null;
        // Every dialog ever shown is scanned, and the last one in that list that is still showing
        // and made for this activity wins.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            // the last one shown that is still up (a progress dialog that closed may have come over it)
            dialog = shown.isShowing() && owner(shown) == activity ? shown : dialog;
        }
        return dialog != null ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
    }

    /** The activity that the dialog was made for. */
    private static Activity owner(Dialog dialog) {
        Context context = dialog.getContext();
        // Dialogs usually wrap the activity in a theme wrapper, so base contexts are unwrapped
        // until an Activity or a non-wrapper turns up; the latter yields null.
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /** Prints what the root (the screen, or a dialog or popup on it) shows and saves a PNG of it. */
    private static void show(int n, Activity activity, View root, File dir) throws Exception {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        // Any root other than the screen's decor view, whether a dialog or a popup, is treated as
        // a dialog here.
        boolean dialog = root != activity.getWindow().getDecorView();
        System.out.println("[screen " + n + "] " + activity.getClass().getName()
                + (!dialog ? "" : root.isAttachedToWindow() ? " (dialog)" : " (dialog, closed since)"));
        for (String text : texts) {
            System.out.println("    " + text);
        }
        // Only the newest toast's text is printed, even when several were shown since the last
        // screen; the count keeps the same toast from being printed twice.
        if (ShadowToast.shownToastCount() > toasts) {
            // what the app said (a toast) since the last screen, the last of it
            toasts = ShadowToast.shownToastCount();
            System.out.println("    [toast] " + ShadowToast.getTextOfLatestToast());
        }
        // A root with no size yet gets 720 by 1280 for its measure and its bitmap.
        int w = root.getWidth() > 0 ? root.getWidth() : 720;
        int h = root.getHeight() > 0 ? root.getHeight() : 1280;
        // A closed dialog's decor view is detached and is no longer laid out by a window, so it is
        // measured and laid out by hand to show its latest content.
        if (!root.isAttachedToWindow()) {
            // a closed dialog: lay out what changed in it since
            root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, w, h);
        }
        // mAttachInfo is non-null only while the view is attached, so a closed dialog is drawn
        // without setting the time.
        Object attached = ReflectionHelpers.getField(root, "mAttachInfo");
        if (attached != null) {
            // the frame's time, which Android's drawing sets and a view's animation is drawn at (Robolectric leaves
            // it 0): a finished fill-after animation (a tab's underline) shows its view where it left it
            ReflectionHelpers.setField(attached, "mDrawingTime", SystemClock.uptimeMillis());
        }
        View screen = activity.getWindow().getDecorView();
        // Only an attached dialog or popup is drawn over the screen, at the screen's size. A
        // closed one is drawn alone at its own size.
        boolean placed = dialog && root.isAttachedToWindow();
        Bitmap bitmap = Bitmap.createBitmap(placed ? screen.getWidth() : w, placed ? screen.getHeight() : h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (placed) {
            // a dialog or popup window is drawn where Android placed it, over the screen (dimmed if it dims it)
            int[] at = new int[2];
            root.getLocationOnScreen(at);
            screen.draw(canvas);
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) root.getLayoutParams();
            // The dim follows the window's dimAmount: 0.6 gives an alpha of Math.round(153.0) =
            // 153 over the drawn screen.
            if ((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb(Math.round(params.dimAmount * 255), 0, 0, 0));
            }
            // Translating to the root's place on screen makes its own drawing land where Android
            // put the window.
            canvas.translate(at[0], at[1]);
        }
        root.draw(canvas);
        // Named by the two-digit number and the activity: n 3 on a LoginActivity gives
        // 03-LoginActivity.png, so shots sort in the order they were taken.
        File png = new File(dir, String.format("%02d-%s.png", n, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("    (" + png.getPath() + ")");
    }

    // Unlike all(), this checks each view's own visibility, so an INVISIBLE or GONE view and
    // everything under it is left out of the printed texts.
    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // a password field shows dots
            CharSequence text = textView.getTransformationMethod() instanceof PasswordTransformationMethod
                    ? textView.getTransformationMethod().getTransformation(textView.getText(), textView) : textView.getText();
            // Texts that are empty or only whitespace are skipped; the rest are printed trimmed.
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ImageView && view.isClickable() && view.getContentDescription() != null) {
            // the word that the button's picture shows
            texts.add("[" + view.getContentDescription() + "]");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
