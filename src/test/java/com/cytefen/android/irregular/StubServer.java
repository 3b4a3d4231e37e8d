package com.cytefen.android.irregular;

import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts stubs/server.py once for the whole test run, on the port that json_base_domain names, and
 * waits for the replies that Volley delivers on the main looper.
 */
class StubServer {

    private static Process mProcess;

    static synchronized void start() throws Exception {
        if (mProcess != null) {
            return;
        }
        int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.json_base_domain)).getPort();
        mProcess = new ProcessBuilder("python3", "stubs/server.py", String.valueOf(port)).inheritIO().start();
        Runtime.getRuntime().addShutdownHook(new Thread(mProcess::destroy));
        for (int i = 0; i < 100; i++) {
            try (Socket socket = new Socket("localhost", port)) {
                return;
            } catch (IOException e) {
                Thread.sleep(100);
            }
        }
        throw new IllegalStateException("stubs/server.py did not start");
    }

    static String get(String path) throws IOException {
        String url = RuntimeEnvironment.getApplication().getString(R.string.json_base_domain) + path;
        try (InputStream in = new URL(url).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
    }
}
