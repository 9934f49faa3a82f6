/*
 * Stand-in for the in-house stability SDK (not served): plugin host. a(Application) gives a
 * builder that collects plugins; a(Config) creates the shared host; b() marks it initialised;
 * a(StartType) starts every plugin with that start type.
 */
package com.bytedance.platform.godzilla;

import android.app.Application;

import com.bytedance.platform.godzilla.plugin.Plugin;
import com.bytedance.platform.godzilla.plugin.StartType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class a_2 {
    private static volatile a_2 instance;

    private final Config config;
    private volatile boolean initialized;

    private a_2(Config config) {
        this.config = config;
    }

    public static Builder a(Application application) {
        return new Builder(application);
    }

    public static synchronized a_2 a(Config config) {
        instance = new a_2(config);
        return instance;
    }

    /**
     * The host created by a(Config); an empty host before that.
     */
    public static synchronized a_2 a() {
        if (instance == null) {
            instance = new a_2(new Config(null, Collections.<Plugin>emptyList()));
        }
        return instance;
    }

    public void b() {
        initialized = true;
    }

    public void a(StartType type) {
        for (Plugin plugin : config.plugins) {
            plugin.start(type);
        }
    }

    public static final class Builder {
        private final Application application;
        private final List<Plugin> plugins = new ArrayList<>();

        Builder(Application application) {
            this.application = application;
        }

        public Builder a(Plugin plugin) {
            if (plugin != null) {
                plugins.add(plugin);
            }
            return this;
        }

        public Config a() {
            return new Config(application, plugins);
        }
    }

    public static final class Config {
        final Application application;
        final List<Plugin> plugins;

        Config(Application application, List<Plugin> plugins) {
            this.application = application;
            this.plugins = Collections.unmodifiableList(new ArrayList<>(plugins));
        }
    }
}
