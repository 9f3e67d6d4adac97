// Stands for utilcode's bus Gradle plugin (no Gradle here), the part it puts into the app: at start,
// registers with BusUtils each @BusUtils.Bus method the build found (BusScan writes the lists).
package com.blankj.utilcode.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashSet;

public final class BusPlugin {

    // one line per bus: tag, class, method, param type ("" = none), param name, sticky, thread mode, priority
    static final String LIST = "META-INF/utilcode-bus.txt";

    private static boolean registered;

    /** Once per process, as the plugin's registration runs once in BusUtils' constructor. */
    public static synchronized void init() {
        if (registered) return;
        registered = true;
        try {
            // a set: Robolectric's class loader names each folder's list twice
            for (URL list : new LinkedHashSet<>(Collections.list(BusPlugin.class.getClassLoader().getResources(LIST)))) {
                try (BufferedReader in = new BufferedReader(new InputStreamReader(list.openStream(), StandardCharsets.UTF_8))) {
                    for (String line; (line = in.readLine()) != null; ) {
                        String[] f = line.split("\t", -1);
                        BusUtils.registerBus4Test(f[0], f[1], f[2], f[3], f[4], Boolean.parseBoolean(f[5]), f[6], Integer.parseInt(f[7]));
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
