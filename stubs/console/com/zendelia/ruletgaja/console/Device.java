// Stand-in for the phone around the app, under Robolectric: it starts AndroidLauncher at a
// landscape phone size on the GPU stand-in, draws the frames, taps, types and presses back, keeps
// the activity stack (the app's own activities are started, intents for other apps are handed on),
// plays the push service, the network and the lifecycle. It creates nothing of the game's own.
// Used by DeviceConsole and by tests, which need
// @Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android").
package com.zendelia.ruletgaja.console;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.UIUtils;
import com.google.firebase.messaging.RemoteMessage;
import com.zendelia.ruletgaja.android.AndroidLauncher;
import com.zendelia.ruletgaja.android.messaging.RGFirebaseMessagingService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.PrintStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.khronos.opengles.GL10;

import static org.robolectric.Shadows.shadowOf;

public class Device {

    /** A landscape phone: 1280x720 pixels (640x360 dp at xhdpi). */
    public static final String QUALIFIERS = "w640dp-h360dp-land-xhdpi";
    private static final int FRAME_MS = 16;

    private final PrintStream out;
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final List<String> intents = new ArrayList<>();
    private final Object gl = GlStandIn.create();
    private AndroidGraphics graphics;
    private int width;
    private int height;
    private NetworkInfo network;
    private String shownScreen;
    private boolean finished;

    /** @param out where the phone's events (activities, intents, screens) are told */
    public Device(PrintStream out) {
        this.out = out;
    }

    /** The launcher's intent: an activation link opened as a phone opens it, or a notification's title and body. */
    public static Intent intent(String link, String title, String body) {
        Intent intent = link != null ? new Intent(Intent.ACTION_VIEW, Uri.parse(link)) : new Intent(Intent.ACTION_MAIN);
        if (title != null && body != null) {
            intent.putExtra("title", title).putExtra("body", body);
        }
        return intent;
    }

    /** Starts AndroidLauncher with the intent and draws its first frames. */
    public Device start(Intent intent) {
        RuntimeEnvironment.setQualifiers(QUALIFIERS);
        // libGDX tells Android by the JVM's name, which Robolectric does not change; its text
        // fields then take the keyboard's Enter as "next field", as on a phone.
        UIUtils.isAndroid = true;
        intent.setClass(app(), AndroidLauncher.class);
        ActivityController<AndroidLauncher> launcher = Robolectric.buildActivity(AndroidLauncher.class, intent).setup();
        stack.push(launcher);
        graphics = (AndroidGraphics) launcher.get().getGraphics();
        graphics.setGL20((GL20) gl);
        DisplayMetrics metrics = launcher.get().getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        height = metrics.heightPixels;
        // Calls the game's create() and resize().
        graphics.onSurfaceChanged((GL10) gl, width, height);
        frames(2);
        return this;
    }

    /** Draws n frames, about 60 a second, running the main looper and playing the phone's part between them. */
    public void frames(int n) {
        for (int i = 0; i < n && !finished; i++) {
            long start = System.nanoTime();
            graphics.onDrawFrame((GL10) gl);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MS));
            phone();
            long left = FRAME_MS - (System.nanoTime() - start) / 1_000_000;
            if (left > 0) {
                try {
                    Thread.sleep(left);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    public void waitSeconds(double seconds) {
        frames((int) Math.ceil(seconds * 1000 / FRAME_MS));
    }

    /**
     * Taps the topmost visible actor whose name or text is what (exact, else contained), scrolled
     * into view first as a person would; false if there is none.
     */
    public boolean tap(String what) {
        Actor actor = find(what);
        if (actor == null) {
            return false;
        }
        for (Group parent = actor.getParent(); parent != null; parent = parent.getParent()) {
            if (parent instanceof ScrollPane) {
                ScrollPane pane = (ScrollPane) parent;
                Vector2 at = actor.localToActorCoordinates(pane.getActor(), new Vector2());
                pane.scrollTo(at.x, at.y, actor.getWidth(), actor.getHeight());
                pane.updateVisualScroll();
                frames(1);
            }
        }
        Vector2 centre = stage().stageToScreenCoordinates(
                actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
        tap(centre.x, centre.y);
        return true;
    }

    /** Taps at x, y in screen pixels from the top left corner, as Android counts them. */
    public void tap(float x, float y) {
        tap(x, y, x, y);
    }

    /** Presses at x, y and lifts the finger at upX, upY: off the control, for one who changes their mind. */
    public void tap(float x, float y, float upX, float upY) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        frames(2);
        touch(MotionEvent.ACTION_UP, upX, upY);
        frames(2);
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        if (stack.size() > 1) {
            front().dispatchTouchEvent(event);
        } else {
            graphics.getView().dispatchTouchEvent(event);
        }
        event.recycle();
    }

    /** Types text into the focused field, as the on-screen keyboard does ('\n' is its Enter key). */
    public void type(String text) {
        front().dispatchKeyEvent(new KeyEvent(SystemClock.uptimeMillis(), text, KeyCharacterMap.VIRTUAL_KEYBOARD, 0));
        frames(2);
    }

    /** Presses and releases BACK on the activity in front. */
    public void back() {
        Activity front = stack.peek().get();
        long down = SystemClock.uptimeMillis();
        front.dispatchKeyEvent(new KeyEvent(down, down, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
        frames(1);
        front.dispatchKeyEvent(new KeyEvent(down, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
        frames(2);
    }

    /** Delivers a push message to the app's messaging service, as the push service does. */
    public void push(String title, String body) {
        Robolectric.buildService(RGFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage("console", title, body));
        for (Notification n : shadowOf(app().getSystemService(NotificationManager.class)).getAllNotifications()) {
            out.println("  notification [" + n.getChannelId() + "] " + n.extras.get(Notification.EXTRA_TITLE)
                    + ": " + n.extras.get(Notification.EXTRA_TEXT));
        }
        frames(2);
    }

    /**
     * Connects or cuts the phone's network, as the app's ConnectivityManager reports it; cutting
     * drops the connections open through Network's relays.
     */
    public void network(boolean on) {
        ConnectivityManager manager = stack.getLast().get().getSystemService(ConnectivityManager.class);
        if (network == null) {
            network = manager.getActiveNetworkInfo();
        }
        shadowOf(manager).setActiveNetworkInfo(on ? network : null);
        if (!on) {
            Network.cut();
        }
    }

    /** Sends the activity in front to the background (home button). */
    public void pause() {
        ActivityController<? extends Activity> front = stack.peek();
        lifecycle(() -> front.pause().stop());
        frames(2);
    }

    /** Brings the activity in front back. */
    public void resume() {
        ActivityController<? extends Activity> front = stack.peek();
        lifecycle(() -> front.restart().resume());
        surface();
        frames(2);
    }

    /** Closes the app as the phone does when it is swiped away: its activities finish, the front one first. */
    public void close() {
        while (!stack.isEmpty()) {
            ActivityController<? extends Activity> activity = stack.pop();
            activity.get().finish();
            lifecycle(() -> activity.pause().stop().destroy());
        }
        finished = true;
    }

    public boolean isFinished() {
        return finished;
    }

    /** The activities in the order the app started them, and the intents it handed to other apps. */
    public List<String> intents() {
        return intents;
    }

    public Activity front() {
        return stack.peek().get();
    }

    public Screen screen() {
        return ((Game) ((AndroidLauncher) stack.getLast().get()).getApplicationListener()).getScreen();
    }

    /** The current Screen's Stage, found in its fields; null while another activity is in front. */
    public Stage stage() {
        Screen screen = stack.size() > 1 ? null : screen();
        for (Class<?> c = screen == null ? Object.class : screen.getClass(); c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Stage.class.isAssignableFrom(field.getType())) {
                    try {
                        field.setAccessible(true);
                        if (field.get(screen) != null) {
                            return (Stage) field.get(screen);
                        }
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        return null;
    }

    /** The visible actors of the current Stage in drawing order (a button's own parts left out). */
    public List<Actor> actors() {
        List<Actor> actors = new ArrayList<>();
        if (stage() != null) {
            collect(stage().getRoot(), actors);
        }
        return actors;
    }

    private static void collect(Group group, List<Actor> actors) {
        for (Actor actor : group.getChildren()) {
            if (actor.isVisible()) {
                actors.add(actor);
                if (actor instanceof Group && !(actor instanceof Button)) {
                    collect((Group) actor, actors);
                }
            }
        }
    }

    public Actor find(String what) {
        Actor found = null;
        for (Actor actor : actors()) {
            if (what.equalsIgnoreCase(actor.getName()) || what.equalsIgnoreCase(text(actor))) {
                found = actor;
            }
        }
        for (Actor actor : actors()) {
            String text = text(actor);
            if (found == null && text != null && text.toLowerCase(Locale.ROOT).contains(what.toLowerCase(Locale.ROOT))) {
                found = actor;
            }
        }
        return found;
    }

    public static String text(Actor actor) {
        if (actor instanceof Label) {
            return ((Label) actor).getText().toString();
        }
        if (actor instanceof TextButton) {
            return ((TextButton) actor).getText().toString();
        }
        if (actor instanceof TextField) {
            return ((TextField) actor).getText();
        }
        if (actor instanceof SelectBox) {
            return String.valueOf(((SelectBox<?>) actor).getSelected());
        }
        return null;
    }

    /** The current screen, each visible actor with its text and bounds (screen pixels from the top left), and the open popups. */
    public String describe() {
        StringBuilder b = new StringBuilder();
        Screen screen = screen();
        b.append("screen ").append(screen == null ? "none" : screen.getClass().getSimpleName())
                .append(' ').append(width).append('x').append(height);
        if (stack.size() > 1) {
            b.append(", in front: ").append(front().getClass().getSimpleName());
        }
        b.append('\n');
        StringBuilder popups = new StringBuilder();
        Stage stage = stage();
        for (Actor actor : actors()) {
            String name = actor.getClass().getName();
            b.append("  ".repeat(depth(actor))).append(name.substring(name.lastIndexOf('.') + 1));
            if (actor.getName() != null) {
                b.append(" name=").append(actor.getName());
            }
            if (text(actor) != null) {
                b.append(" \"").append(text(actor)).append('"');
            }
            Vector2 topLeft = stage.stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(0, actor.getHeight())));
            Vector2 bottomRight = stage.stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth(), 0)));
            b.append(String.format(Locale.ROOT, " [%.0f,%.0f %.0fx%.0f]%n", topLeft.x, topLeft.y,
                    bottomRight.x - topLeft.x, bottomRight.y - topLeft.y));
            if (name.contains(".popup.")) {
                popups.append(' ').append(actor.getClass().getSimpleName()).append(popupType(actor));
            }
        }
        return b.append("popups:").append(popups.length() == 0 ? " none" : popups).toString();
    }

    private static int depth(Actor actor) {
        int depth = 0;
        for (Group parent = actor.getParent(); parent != null && parent.getParent() != null; parent = parent.getParent()) {
            depth++;
        }
        return depth + 1;
    }

    private static String popupType(Actor popup) {
        try {
            Field type = popup.getClass().getDeclaredField("type");
            type.setAccessible(true);
            return "(" + type.get(popup) + ")";
        } catch (ReflectiveOperationException e) {
            return "";
        }
    }

    /** A resumed launcher gets its surface back, as on a phone: the game's resize() rebuilds its screen. */
    private void surface() {
        if (stack.size() == 1) {
            graphics.onSurfaceChanged((GL10) gl, width, height);
        }
    }

    /** After each frame: the activities and intents the app started, finished activities, orientation and screen changes. */
    private void phone() {
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedActivity()) != null) {
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                // The phone's permission dialog: the person allows.
                String[] permissions = intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
                shadowOf(app()).grantPermissions(permissions);
                intents.add("permission asked " + Arrays.toString(permissions) + ": allowed");
                out.println("  " + intents.get(intents.size() - 1));
                continue;
            }
            ComponentName component = intent.getComponent();
            boolean own = component != null && component.getPackageName().equals(app().getPackageName());
            intents.add(describe(intent));
            out.println((own ? "  started " : "  handed on ") + describe(intent));
            if (own) {
                ActivityController<? extends Activity> below = stack.peek();
                lifecycle(below::pause);
                try {
                    stack.push(Robolectric.buildActivity(Class.forName(component.getClassName()).asSubclass(Activity.class), intent).setup());
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        while (!finished && stack.peek().get().isFinishing()) {
            ActivityController<? extends Activity> done = stack.pop();
            lifecycle(() -> done.pause().stop().destroy());
            out.println("  finished " + done.get().getClass().getSimpleName());
            finished = stack.isEmpty();
            if (!finished) {
                lifecycle(stack.peek()::resume);
                surface();
            }
        }
        if (finished || stack.size() > 1) {
            return;
        }
        // Turns the phone when the launcher asks for the other orientation.
        int requested = stack.peek().get().getRequestedOrientation();
        boolean portrait = requested == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        if ((portrait || requested == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) && portrait != height > width) {
            int w = width;
            width = height;
            height = w;
            RuntimeEnvironment.setQualifiers(portrait ? "+port" : "+land");
            graphics.onSurfaceChanged((GL10) gl, width, height);
            out.println("  turned to " + width + "x" + height);
        }
        Screen screen = screen();
        String shown = screen == null ? null : screen.getClass().getSimpleName();
        if (shown != null && !shown.equals(shownScreen)) {
            out.println("  screen " + shown);
        }
        shownScreen = shown;
    }

    /**
     * Runs an activity lifecycle step. AndroidApplication.onPause waits until the GL thread has
     * paused the game (and, when finishing, disposed it); a phone's GL thread does that in its next
     * frame, so meanwhile a second thread draws the frames that do.
     */
    private void lifecycle(Runnable step) {
        AtomicBoolean done = new AtomicBoolean();
        Thread glThread = new Thread(() -> {
            while (!done.get()) {
                if (flag("pause") || flag("destroy")) {
                    graphics.onDrawFrame((GL10) gl);
                }
                Thread.yield();
            }
        }, "GL stand-in");
        glThread.start();
        try {
            step.run();
        } finally {
            done.set(true);
            try {
                glThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private boolean flag(String name) {
        try {
            Field field = AndroidGraphics.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.getBoolean(graphics);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** An intent as the phone reads it: action, data, component, extras, and a chooser's or selector's intent. */
    public static String describe(Intent intent) {
        StringBuilder b = new StringBuilder(intent.getAction() == null ? "-" : intent.getAction());
        if (intent.getData() != null) {
            b.append(' ').append(intent.getData());
        }
        if (intent.getCategories() != null) {
            b.append(' ').append(intent.getCategories());
        }
        if (intent.getComponent() != null) {
            b.append(' ').append(intent.getComponent().getClassName());
        }
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                b.append(' ').append(key).append('=').append(value instanceof Intent ? "(" + describe((Intent) value) + ")" : value);
            }
        }
        if (intent.getSelector() != null) {
            b.append(" selector=(").append(describe(intent.getSelector())).append(')');
        }
        return b.toString();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
