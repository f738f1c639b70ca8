package com.bilibili.warmsnow;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.pub.GSCPubCommon;
import com.standin.sdkserver.Accounts;
import com.standin.sdkserver.ConfigEndpoints;
import com.standin.sdkserver.SdkServer;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The start command (see README, "Start"): runs the program under Robolectric with the stand-in
 * SDK server, and plays Unity's part. It starts the server, points the SDK at it through gsc.host,
 * starts the package's launcher activity as Android's launcher does (Robolectric creates App
 * first) and each activity the program starts after it, then reads Unity's calls on UnityAgent
 * from standard input, one a line: a public method name and, when the method takes arguments, the
 * rest of the line (the whole rest for one argument; a JSON array or words for several). The same
 * input plays the player on the top screen, or on the dialog showing over it, by the names of its
 * views: "type <view> <text>", "tap <view>" (on a web page: its first link) and "back"; a line
 * waits until its view is shown. The main looper's clock keeps pace with the real one. Every
 * message sent to Unity is printed by UnityPlayer, each screen that comes to the top as
 * "[screen] name" and each toast as "[toast] text"; a call's return value is printed as
 * "name -> value". The stand-in server holds the accounts of the system property standin.accounts
 * ("name:password:phone", comma separated), and its config setting of each system property
 * standin.config.&lt;setting&gt;. It ends when standard input ends.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /** How long the program may take to reach the game before calls are read. */
    private static final long START_TIMEOUT_MILLIS = 30000;

    /** How long replies to the last calls are waited for once input has ended (a greeting takes 3 s). */
    private static final long SETTLE_MILLIS = 4000;

    /** How long a player's line waits for its view to be shown. */
    private static final long VIEW_TIMEOUT_MILLIS = 10000;

    private static final String END = new String("end of input");

    /** The activities brought up, the top one first. */
    private final Deque<ActivityController<? extends Activity>> activities = new ArrayDeque<>();

    /** Those below the top that have been stopped. */
    private final Set<ActivityController<? extends Activity>> stopped = new HashSet<>();

    /** When the main looper's clock was last brought up to the real one. */
    private long lastStep = System.currentTimeMillis();

    /** The screen and dialog last printed as on top, and the toasts printed so far. */
    private Object shownTop;
    private Object shownDialog;
    private int shownToasts;

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Start.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        SdkServer server = SdkServer.start();
        System.setProperty(GSCPubCommon.PROPERTY_HOST, server.address());
        System.err.println("stand-in SDK server at " + server.address());
        for (String entry : System.getProperty("standin.accounts", "").split(",")) {
            String[] fields = entry.split(":");
            if (fields.length == 3) {
                Accounts.of(server).addAccount(fields[0], fields[1], "86", fields[2]);
            }
        }
        for (String key : System.getProperties().stringPropertyNames()) {
            if (key.startsWith("standin.config.")) {
                ConfigEndpoints.of(server).setSetting(key.substring(15), System.getProperty(key));
            }
        }
        try {
            Application app = RuntimeEnvironment.getApplication();
            startActivity(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            for (long end = System.currentTimeMillis() + START_TIMEOUT_MILLIS;
                 UnityAgent.getInstance() == null && System.currentTimeMillis() < end; ) {
                step();
                Thread.sleep(10);
            }
            BlockingQueue<String> lines = readInput();
            String waiting = null;
            long waitEnd = 0;
            while (true) {
                step();
                if (waiting != null) {
                    if (play(waiting)) {
                        waiting = null;
                    } else if (System.currentTimeMillis() > waitEnd) {
                        System.err.println("no such view shown: " + waiting);
                        waiting = null;
                    }
                    continue;
                }
                String line = lines.poll(10, TimeUnit.MILLISECONDS);
                if (line == END) {
                    break;
                }
                if (line == null || line.trim().isEmpty()) {
                    continue;
                }
                String command = line.trim().split("\\s+", 2)[0];
                if (command.equals("type") || command.equals("tap") || command.equals("back")) {
                    waiting = line.trim();
                    waitEnd = System.currentTimeMillis() + VIEW_TIMEOUT_MILLIS;
                } else {
                    call(line.trim());
                }
            }
            for (long end = System.currentTimeMillis() + SETTLE_MILLIS; System.currentTimeMillis() < end; ) {
                step();
                Thread.sleep(10);
            }
        } finally {
            server.stop();
        }
    }

    /** Lines of standard input, read on their own thread, then END. */
    private static BlockingQueue<String> readInput() {
        final BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                    for (String line; (line = in.readLine()) != null; ) {
                        lines.add(line);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    lines.add(END);
                }
            }
        }, "stdin");
        reader.setDaemon(true);
        reader.start();
        return lines;
    }

    /**
     * Runs what is due on the main thread, brings up the activities the program started, and
     * takes down those that have finished, resuming the one that comes to the top.
     */
    private void step() {
        long now = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - lastStep));
        lastStep = now;
        Application app = RuntimeEnvironment.getApplication();
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            startActivity(next);
        }
        boolean topFinished = false;
        for (Iterator<ActivityController<? extends Activity>> it = activities.iterator(); it.hasNext(); ) {
            ActivityController<? extends Activity> controller = it.next();
            if (!controller.get().isFinishing()) {
                continue;
            }
            if (controller == activities.peek()) {
                controller.pause();
                topFinished = true;
            }
            if (!stopped.remove(controller)) {
                controller.stop();
            }
            controller.destroy();
            it.remove();
        }
        if (topFinished && !activities.isEmpty()) {
            stopped.remove(activities.peek());
            activities.peek().restart().resume();
        }
        printChanges();
    }

    /** Prints the screen or dialog that came to the top and the toasts shown since the last step. */
    private void printChanges() {
        Activity top = activities.isEmpty() ? null : activities.peek().get();
        if (top != shownTop && top != null) {
            System.out.println("[screen] " + top.getClass().getSimpleName());
        }
        shownTop = top;
        Dialog dialog = shownDialog();
        if (dialog != shownDialog && dialog != null) {
            System.out.println("[dialog] " + dialogName(top, dialog));
        }
        shownDialog = dialog;
        if (shownToasts < ShadowToast.shownToastCount()) {
            shownToasts = ShadowToast.shownToastCount();
            System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** The dialog showing over the top screen, or null. */
    private static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The class name of the dialog fragment that shows the dialog, else of the dialog. */
    private static String dialogName(Activity top, Dialog dialog) {
        if (top != null) {
            for (Fragment fragment : top.getFragmentManager().getFragments()) {
                if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() == dialog) {
                    return fragment.getClass().getSimpleName();
                }
            }
        }
        return dialog.getClass().getSimpleName();
    }

    /**
     * Plays one line of the player's on the dialog showing, else on the top screen; false while
     * the view it names is not shown.
     */
    private boolean play(String line) throws IOException {
        String[] parts = line.split("\\s+", 3);
        Activity top = activities.isEmpty() ? null : activities.peek().get();
        Dialog dialog = shownDialog();
        if (parts[0].equals("back")) {
            if (dialog != null) {
                dialog.onBackPressed();
            } else if (top != null) {
                top.onBackPressed();
            }
            return true;
        }
        View view = null;
        if (parts.length > 1 && top != null) {
            int id = ResourceUtil.getId(top, parts[1]);
            view = dialog != null ? dialog.findViewById(id) : null;
            view = view != null ? view : top.findViewById(id);
        }
        if (view == null || !view.isShown()) {
            return false;
        }
        if (parts[0].equals("type") && view instanceof EditText) {
            ((EditText) view).setText(parts.length > 2 ? parts[2] : "");
        } else if (view instanceof WebView) {
            return StartHarness.followLink((WebView) view);
        } else {
            view.performClick();
        }
        return true;
    }

    private void startActivity(Intent intent) {
        if (intent.getComponent() == null) {
            System.err.println("not handled here: " + intent);
            return;
        }
        Class<? extends Activity> type;
        try {
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.err.println("no such activity: " + intent.getComponent().getClassName());
            return;
        }
        ActivityController<? extends Activity> top = activities.peek();
        if (top != null) {
            top.pause();
            if (!top.get().isFinishing()) {
                top.stop();
                stopped.add(top);
            }
        }
        activities.push(Robolectric.buildActivity(type, intent).setup());
    }

    /** Calls a public method of UnityAgent as Unity would, and prints what it returns. */
    private static void call(String line) {
        String[] parts = line.split("\\s+", 2);
        String name = parts[0];
        String rest = parts.length > 1 ? parts[1] : null;
        UnityAgent agent = UnityAgent.getInstance();
        if (agent == null) {
            System.err.println("the game is not running; " + name + " dropped");
            return;
        }
        Method method = null;
        String[] args = null;
        for (Method candidate : UnityAgent.class.getMethods()) {
            if (!candidate.getName().equals(name) || Modifier.isStatic(candidate.getModifiers())
                    || candidate.getDeclaringClass() != UnityAgent.class) {
                continue;
            }
            String[] candidateArgs = split(rest, candidate.getParameterCount());
            if (candidateArgs != null) {
                method = candidate;
                args = candidateArgs;
            }
        }
        if (method == null) {
            System.err.println("no UnityAgent method " + name + " for: " + line);
            return;
        }
        try {
            Class<?>[] types = method.getParameterTypes();
            Object[] values = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                values[i] = convert(args[i], types[i]);
            }
            Object result = method.invoke(agent, values);
            if (method.getReturnType() != void.class) {
                System.out.println(name + " -> " + result);
            }
        } catch (InvocationTargetException e) {
            System.err.println(name + " failed: " + e.getCause());
        } catch (Exception e) {
            System.err.println(name + ": " + e);
        }
    }

    /** The arguments in rest for a method of count parameters, or null when they do not fit. */
    private static String[] split(String rest, int count) {
        if (rest == null || rest.isEmpty()) {
            return count == 0 ? new String[0] : null;
        }
        if (count == 1) {
            return new String[]{rest};
        }
        String[] args;
        if (rest.startsWith("[")) {
            try {
                JSONArray array = new JSONArray(rest);
                args = new String[array.length()];
                for (int i = 0; i < args.length; i++) {
                    args[i] = array.isNull(i) ? null : array.get(i).toString();
                }
            } catch (Exception e) {
                return null;
            }
        } else {
            args = rest.split("\\s+");
        }
        return args.length == count ? args : null;
    }

    private static Object convert(String value, Class<?> type) {
        if (type == int.class || type == Integer.class) {
            return Integer.parseInt(value);
        }
        if (type == long.class || type == Long.class) {
            return Long.parseLong(value);
        }
        return value;
    }
}
