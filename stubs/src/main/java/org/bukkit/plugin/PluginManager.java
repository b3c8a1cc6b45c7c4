// Stand-in for the Bukkit API: keeps the listeners' @EventHandler methods and calls each with the
// events that its parameter takes.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private final List<Listener> listeners = new ArrayList<>();
    private final List<Method> handlers = new ArrayList<>();

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                this.listeners.add(listener);
                this.handlers.add(method);
            }
        }
    }

    public void callEvent(Object event) throws ReflectiveOperationException {
        for (int i = 0; i < this.handlers.size(); i++) {
            if (this.handlers.get(i).getParameterTypes()[0].isInstance(event)) {
                this.handlers.get(i).invoke(this.listeners.get(i), event);
            }
        }
    }
}
