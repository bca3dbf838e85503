// Stand-in for the bundled SDK's thread pool: one background thread for its network tasks.
package com.startapp.networkTest.threads;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class e {

    private static final e INSTANCE = new e();

    private final ExecutorService executor = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "network-test");
        thread.setDaemon(true);
        return thread;
    });

    public static e a() {
        return INSTANCE;
    }

    public ExecutorService b() {
        return executor;
    }
}
