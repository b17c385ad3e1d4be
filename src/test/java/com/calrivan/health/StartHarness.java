package com.calrivan.health;

import backend.BackendServer;
import android.view.View;
import java.io.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.*;

/**
 * The README's start command: the phone and its user. Starts the backend stand-in (state in target/backend-data),
 * points the address settings at it, launches the manifest's launcher activity and follows the activities it
 * starts. Takes commands one a line from the file -Dcommands=FILE or else standard input:
 * tap ID|TEXT (#N: the N-th clickable image without id or text), hold ID|TEXT (a long press), pull ID|TEXT DY (a
 * pull down by DY pixels, up if negative), relaunch (the app's process ends and the launcher starts it again, its
 * files and preferences kept), type ID TEXT, enter ID (the keyboard's action key), seek ID VALUE, pick FILENAME (the photo of that name in
 * the gallery is what the user picks when the app next asks the system for a picture), paid (test code pays the
 * newest unpaid membership order, as Alipay's notification would), back, wait MS, shot [NAME], quit.
 * After each, half a second passes and it prints the screen, dialogs, popups, a new toast, the address a web page
 * was asked to load, the visible texts in screen order and the ids of the views to act on. Screenshots go to target/screens/.
 * Not part of the test run (the name matches no surefire include).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {Device.RealSleep.class, Device.RealTabHost.class, Device.RealTabSpec.class})
public class StartHarness {
    private static final String USAGE = "commands: tap ID|TEXT, hold ID|TEXT, pull ID|TEXT DY, relaunch, type ID TEXT, enter ID, seek ID VALUE, drag ID FROM% TO%, pick FILENAME, paid, back, wait MS, shot [NAME], quit";
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() throws IOException {
        server = AppTest.startBackend(new File(Device.buildDir(), "backend-data"));
    }

    @AfterClass
    public static void stopBackend() {
        if (server != null) server.stop();
    }

    @Test
    public void run() throws Throwable {
        PrintStream out = new PrintStream(System.out, true, "UTF-8");
        out.println("backend: " + server.baseUrl() + " (state in " + new File(Device.buildDir(), "backend-data") + ")");
        String file = System.getProperty("commands", "");
        if (file.isEmpty() && System.getProperty("surefire.real.class.path") != null)
            throw new IllegalStateException("standard input reaches the harness only with -DforkCount=0 (see the README); else give -Dcommands=FILE");
        Device device = new Device(server);
        try (BufferedReader in = new BufferedReader(new InputStreamReader(file.isEmpty() ? System.in : new FileInputStream(file), "UTF-8"))) {
            device.startLauncher();
            out.println(device.report());
            for (String line; device.top() != null && (line = in.readLine()) != null; ) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                out.println("> " + line);
                if (line.equals("quit")) return;
                String[] a = line.split("\\s+", 3);
                try {
                    if (a[0].equals("shot")) {
                        out.println("shot: " + device.shot(a.length > 1 ? a[1] : device.top().getClass().getSimpleName()));
                        continue;
                    }
                    if (a[0].equals("back")) device.back();
                    else if (a[0].equals("wait") && a.length > 1 && a[1].matches("\\d+")) {
                        // the app's own code reads the wall clock (System.currentTimeMillis, e.g. SceneUtil's 3 s scene lock), which Robolectric leaves real
                        Thread.sleep(Long.parseLong(a[1]));
                        device.waitMs(Long.parseLong(a[1]));
                    }
                    else if (a[0].equals("tap") && a.length > 1) device.tap(a.length > 2 ? a[1] + " " + a[2] : a[1]);
                    else if (a[0].equals("hold") && a.length > 1) device.longPress(a.length > 2 ? a[1] + " " + a[2] : a[1]);
                    else if (a[0].equals("pull") && a.length > 2 && a[2].matches("-?\\d+")) device.pull(device.get(a[1]), Integer.parseInt(a[2]));
                    else if (a[0].equals("relaunch")) {
                        device.kill();
                        AppTest.freshProcess(); // as AppTest.restartProcess does
                        device.startLauncher();
                    } else if (a[0].equals("type") && a.length > 1) device.type(a[1], a.length > 2 ? a[2] : "");
                    else if (a[0].equals("enter") && a.length > 1) device.enter(a[1]);
                    else if (a[0].equals("seek") && a.length > 2 && a[2].matches("-?\\d+")) device.seek(a[1], Integer.parseInt(a[2]));
                    else if (a[0].equals("drag") && a.length > 2 && a[2].matches("\\d+%?\\s+\\d+%?")) {
                        View v = device.get(a[1]);
                        String[] to = a[2].replace("%", "").split("\\s+");
                        device.drag(v, v.getWidth() * Integer.parseInt(to[0]) / 100f, v.getWidth() * Integer.parseInt(to[1]) / 100f);
                    } else if (a[0].equals("paid")) {
                        out.println("paid: order " + payLastOrder());
                        continue;
                    } else if (a[0].equals("pick") && a.length > 1) {
                        device.picks.add(device.photo(a.length > 2 ? a[1] + " " + a[2] : a[1]));
                        out.println("picked next: " + device.picks.peekLast());
                        continue;
                    } else throw new AssertionError(USAGE);
                } catch (AssertionError e) {
                    out.println("error: " + e.getMessage());
                    continue;
                } catch (Throwable t) {
                    out.println("crash: " + t);
                    throw t;
                }
                out.println(device.report());
            }
        }
    }

    /**
     * Test code standing in for the payment notification that Alipay's server would send (the Alipay stand-in in
     * the app always answers unpaid): marks the newest unpaid order in the backend stand-in's state as paid.
     */
    private static String payLastOrder() throws IOException {
        File state = new File(Device.buildDir(), "backend-data/state.json");
        String id = null;
        for (com.google.gson.JsonElement o : com.google.gson.JsonParser.parseString(new String(java.nio.file.Files.readAllBytes(state.toPath()),
                java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("orders"))
            if (!o.getAsJsonObject().get("paid").getAsBoolean()) id = o.getAsJsonObject().get("orderId").getAsString();
        if (id == null) throw new AssertionError("no unpaid order");
        server.orderPaid(id);
        return id;
    }
}
