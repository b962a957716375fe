// The device console: runs the app on the phone stand-in (Device) and reads typed commands, one a
// line, from the file named by -Dconsole.in (start.sh passes its own standard input), else from
// System.in. Between commands the frames keep running. Run by start.sh; its name does not match
// the test run's patterns, so the normal test run skips it.
// Unless -Drg.rootUrl is given, it starts the game's server stand-in on free ports and points the
// app at it through the phone's network (Network; -Drg.rootUrl, -Drg.server).
// -Dconsole.action=<activation link> or -Dconsole.title=<t> -Dconsole.body=<b> give the start intent.
package com.zendelia.ruletgaja.console;

import com.zendelia.ruletgaja.android.messaging.RGFirebaseInstanceIdService;
import com.zendelia.ruletgaja.server.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class DeviceConsole {

    private static final String HELP = "commands: tap <text|name> | tap <x> <y> | type <text> (\\n: Enter) | back | wait <seconds> | screen"
            + " | intents | push <title> | <body> | net off|on | pause | resume"
            + " | start [<activation link> | <title> | <body>] (the app anew) | quit";
    private static final String EOF = "\u0000";

    private final PrintStream out = System.out;
    private Device device;

    @Test
    public void run() throws Exception {
        LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<>();
        String in = System.getProperty("console.in");
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                in == null ? System.in : new FileInputStream(in), StandardCharsets.UTF_8));
        Thread typist = new Thread(() -> {
            try {
                for (String line; (line = reader.readLine()) != null; ) {
                    lines.add(line);
                }
            } catch (IOException e) {
                e.printStackTrace(out);
            }
            lines.add(EOF);
        }, "console input");
        typist.setDaemon(true);
        typist.start();

        if (System.getProperty("rg.rootUrl") == null) {
            GameServer server = GameServer.start(0, 0, 20, 5, 5);
            System.setProperty("rg.rootUrl", Network.route(server.rootUrl()));
            System.setProperty("rg.server", Network.route(server.socketUrl()));
        }
        out.println("server " + System.getProperty("rg.rootUrl") + " " + System.getProperty("rg.server"));
        out.println(HELP);
        device = new Device(out).start(Device.intent(System.getProperty("console.action"),
                System.getProperty("console.title"), System.getProperty("console.body")));
        // As the push service does on an install's first start: it makes the token and tells the app.
        Robolectric.buildService(RGFirebaseInstanceIdService.class).create().get().onTokenRefresh();
        while (true) {
            // A closed app waits for the next command, as the phone waits for its user.
            String line = device.isFinished() ? lines.take() : lines.poll();
            if (line == null) {
                device.frames(1);
            } else if (line.equals(EOF) || !command(line.trim())) {
                break;
            } else if (!device.isFinished()) {
                // A person takes a moment before the next command: screens finish their fades.
                device.waitSeconds(1);
            }
        }
        out.println("console closed");
    }

    /** Runs one command; false on quit. */
    private boolean command(String line) {
        if (line.isEmpty() || line.startsWith("#")) {
            return true;
        }
        out.println("> " + line);
        String[] words = line.split("\\s+", 2);
        String rest = words.length > 1 ? words[1] : "";
        if (device.isFinished() && !words[0].equals("start") && !words[0].equals("quit")) {
            out.println("  the app is closed: start opens it anew");
            return true;
        }
        switch (words[0]) {
            case "tap":
                if (rest.matches("-?[\\d.]+\\s+-?[\\d.]+")) {
                    String[] xy = rest.split("\\s+");
                    device.tap(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
                } else if (!device.tap(rest)) {
                    out.println("  no visible actor \"" + rest + "\"");
                }
                break;
            case "type":
                device.type(rest.replace("\\n", "\n"));
                break;
            case "back":
                device.back();
                break;
            case "wait":
                device.waitSeconds(Double.parseDouble(rest));
                break;
            case "screen":
                out.println(device.describe());
                break;
            case "intents":
                device.intents().forEach(intent -> out.println("  " + intent));
                break;
            case "push":
                String[] message = rest.split("\\|", 2);
                device.push(message[0].trim(), message.length > 1 ? message[1].trim() : "");
                break;
            case "net":
                device.network(rest.equals("on"));
                break;
            case "pause":
                device.pause();
                break;
            case "resume":
                device.resume();
                break;
            case "start":
                String[] extras = rest.split("\\|", 2);
                device.close();
                device = new Device(out).start(extras.length > 1 ? Device.intent(null, extras[0].trim(), extras[1].trim())
                        : Device.intent(rest.isEmpty() ? null : rest, null, null));
                break;
            case "quit":
                return false;
            default:
                out.println("  " + HELP);
        }
        return true;
    }
}
