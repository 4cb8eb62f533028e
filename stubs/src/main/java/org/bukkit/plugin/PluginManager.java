// Stand-in for the Bukkit API (stubs/), not the real server.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private final Map<String, JavaPlugin> plugins = new HashMap<>();
    private final List<Listener> listeners = new ArrayList<>();
    /** Each command by its name and by each of its aliases. */
    public final Map<String, Command> commands = new HashMap<>();
    /** Each permission's default: true, false or op. */
    public final Map<String, String> permissions = new HashMap<>();

    /** Constructs the main class that plugin.yml names, takes its commands and permissions, and enables it. */
    @SuppressWarnings("unchecked")
    public void load(ClassLoader loader, URL yml) throws Exception {
        JavaPlugin.loading = yml;
        Map<String, Object> d = FileConfiguration.read(null, yml.toString());
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) d.get("main")).newInstance();
        plugins.put(plugin.getName(), plugin);
        Map<String, Map<String, Object>> cmds = (Map<String, Map<String, Object>>) d.get("commands");
        for (String name : cmds == null ? Collections.<String>emptySet() : cmds.keySet()) {
            Command command = new Command(name, plugin);
            commands.put(name.toLowerCase(), command);
            Object aliases = cmds.get(name) == null ? null : cmds.get(name).get("aliases");
            for (Object alias : aliases instanceof List ? (List<Object>) aliases : Collections.emptyList()) {
                commands.put(alias.toString().toLowerCase(), command);
            }
        }
        Map<String, Map<String, Object>> perms = (Map<String, Map<String, Object>>) d.get("permissions");
        for (String name : perms == null ? Collections.<String>emptySet() : perms.keySet()) {
            permissions.put(name, String.valueOf(perms.get(name).get("default")));
        }
        plugin.onEnable();
    }

    public JavaPlugin getPlugin(String name) {
        return plugins.get(name);
    }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        // The plugin argument is ignored, so handlers are not tied to the plug-in that registered
        // them.
        listeners.add(listener);
    }

    /** Calls each @EventHandler method that takes this event, in priority order. */
    public void callEvent(PlayerEvent event) throws Exception {
        List<Object[]> handlers = new ArrayList<>();
        for (Listener listener : listeners) {
            // getMethods gives only public methods, so a non-public handler is never called;
            // Bukkit also registers declared private ones.
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                    handlers.add(new Object[] {listener, method});
                }
            }
        }
        handlers.sort(Comparator.comparing(h -> ((Method) h[1]).getAnnotation(EventHandler.class).priority()));
        // A handler's exception stops the later handlers and reaches the caller, where Bukkit logs
        // it and goes on.
        for (Object[] h : handlers) {
            ((Method) h[1]).invoke(h[0], event);
        }
    }
}
