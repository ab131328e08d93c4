// Stand-in for the Paper server's plugin manager: loads plugins from plugin.yml and hands events to listeners.
package org.bukkit.plugin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class PluginManager {
    private record Registration(JavaPlugin plugin, Listener listener) {}

    private final List<Registration> listeners = new ArrayList<>();

    /** Creates the main class that plugin.yml on the classpath names, with its data folder in serverFolder/plugins. */
    public JavaPlugin loadPlugin(File serverFolder) throws IOException, ReflectiveOperationException {
        Map<String, Object> description;
        try (InputStream in = getClass().getResourceAsStream("/plugin.yml")) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(name, new File(serverFolder, "plugins/" + name));
        return plugin;
    }

    public void enablePlugin(JavaPlugin plugin) { plugin.onEnable(); }

    /** Calls onDisable, then cancels the plugin's tasks and drops its listeners. */
    public void disablePlugin(JavaPlugin plugin) {
        plugin.onDisable();
        Bukkit.getScheduler().cancelTasks(plugin);
        listeners.removeIf(r -> r.plugin() == plugin);
    }

    public void registerEvents(Listener listener, JavaPlugin plugin) { listeners.add(new Registration(plugin, listener)); }

    /** Calls each handler that takes the event; an ignoreCancelled handler is skipped once it is cancelled. */
    public void callEvent(Event event) {
        for (Registration r : List.copyOf(listeners)) {
            // No priorities; methods run in getMethods order, which Java leaves unspecified.
            for (Method m : r.listener().getClass().getMethods()) {
                EventHandler handler = m.getAnnotation(EventHandler.class);
                if (handler == null || m.getParameterCount() != 1 || !m.getParameterTypes()[0].isInstance(event)) continue;
                if (handler.ignoreCancelled() && event.isCancelled()) continue;
                try {
                    m.invoke(r.listener(), event);
                } catch (IllegalAccessException | InvocationTargetException ex) {
                    // Bukkit logs a handler's exception and goes on; here the whole call fails.
                    throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName() + " to " + r.plugin().getName(), ex);
                }
            }
        }
    }
}
