/*
 * Runs request lines from a text file through DelegateManager the way Unity would, and prints each
 * return value, listener reply and UnitySendMessage push. The activity and plug-ins are started
 * once. For each line, the reply counter and the recorded pushes are reset, so the output shows
 * only that line's effects.
 */
package com.pridalio.android.gamebase;

import android.content.Intent;

import com.pridalio.android.gamebase.plugin.communicator.DelegateManager;
import com.pridalio.android.gamebase.plugin.communicator.GamebaseListener;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The start: plays Unity's part on a file of requests, one a line, "sync" or "async", a space,
 * then the request JSON. Not a test (no assertions, and surefire leaves it out of `mvn test`):
 * mvn -q test -Dtest=GamebaseExample -Drequests=src/test/resources/example-requests.txt
 */
@RunWith(RobolectricTestRunner.class)
public class GamebaseExample {
    @Test
    public void run() throws Exception {
        UnityHost.start(new Intent());
        AtomicInteger replies = new AtomicInteger();
        // Counts and prints every reply sent through the listener; async lines use the count to
        // report that nothing came back.
        GamebaseListener listener = (jsonData, message) -> {
            replies.incrementAndGet();
            System.out.println("  reply: " + message.toJsonString());
        };

        // Without -Drequests, the example file under src/test/resources is read.
        String file = System.getProperty("requests", "src/test/resources/example-requests.txt");
        for (String line : Files.readAllLines(Paths.get(file))) {
            if (line.isBlank()) {
                continue;
            }
            // The limit of 2 splits at the first space only, so spaces inside the JSON survive; a
            // line with no space leaves no request[1], and the call below throws.
            String[] request = line.trim().split(" ", 2);
            System.out.println(line.trim());
            replies.set(0);
            UnityPlayer.messages.clear();
            if (request[0].equals("sync")) {
                System.out.println("  returned: \"" + DelegateManager.syncRequest(request[1], listener) + "\"");
            } else {
                DelegateManager.asyncRequest(request[1], listener);
                if (replies.get() == 0) {
                    System.out.println("  no reply");
                }
            }
            for (String[] message : UnityPlayer.messages) {
                System.out.println("  UnitySendMessage(" + message[0] + ", " + message[1] + "): " + message[2]);
            }
        }
    }
}
