// Stand-in for a game server: it loads one plug-in, from its jar or classes folder, as a game
// server does, and takes commands, joins, quits and pings typed on standard input.
package stubs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.server.ServerListPingEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class ConsoleServer implements Server {
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Set<String> ops = new HashSet<>();
    private final CommandSender console = new Console();
    private final PrintStream out;
    private final PluginDescriptionFile description;
    private final JavaPlugin plugin;

    // The plug-in gets plugins/<name>/ under the root as its data folder.
    public ConsoleServer(File pluginFile, File root, PrintStream out) throws Exception {
        this.out = out;
        URLClassLoader loader = new URLClassLoader(new URL[] {pluginFile.toURI().toURL()},
                ConsoleServer.class.getClassLoader());
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            this.description = new PluginDescriptionFile(in);
        }
        this.plugin = (JavaPlugin) loader.loadClass(this.description.getMain()).getConstructor().newInstance();
        this.plugin.init(this, this.description, new File(root, "plugins/" + this.description.getName()));
        this.plugin.onEnable();
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%n");
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
        ConsoleServer server = new ConsoleServer(new File(args[0]), new File("."), out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.equals("stop"); line = in.readLine()) {
            if (!line.isBlank()) {
                server.handle(line);
            }
        }
        server.plugin.onDisable();
    }

    public void handle(String line) throws ReflectiveOperationException {
        String[] words = line.split(" ");
        int colon = line.indexOf(": ");
        if (colon > 0 && !line.substring(0, colon).contains(" ")) {
            Player player = this.online(line.substring(0, colon));
            if (player != null) {
                this.dispatch(player, line.substring(colon + 2));
            }
        } else if (words.length == 2 && words[0].equals("join")) {
            Player player = new OnlinePlayer(words[1]);
            this.players.put(words[1], player);
            PlayerJoinEvent event = new PlayerJoinEvent(player, words[1] + " joined");
            this.pluginManager.callEvent(event);
            this.announce(event.getJoinMessage());
        } else if (words.length == 2 && words[0].equals("quit")) {
            Player player = this.online(words[1]);
            if (player != null) {
                PlayerQuitEvent event = new PlayerQuitEvent(player, words[1] + " left");
                this.pluginManager.callEvent(event);
                this.players.remove(words[1]);
                this.announce(event.getQuitMessage());
            }
        } else if (words.length == 2 && words[0].equals("op")) {
            this.ops.add(words[1]);
        } else if (line.equals("ping")) {
            ServerListPingEvent event = new ServerListPingEvent("A game server");
            this.pluginManager.callEvent(event);
            this.out.println("Ping: " + event.getMotd());
        } else {
            this.dispatch(this.console, line);
        }
    }

    // A command that plugin.yml declares goes to the plug-in with the label as typed.
    private void dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        if (this.description.getCommands().keySet().stream().noneMatch(words[0]::equalsIgnoreCase)) {
            sender.sendMessage("Unknown command: " + words[0]);
        } else {
            this.plugin.onCommand(sender, new Command(), words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }

    private Player online(String name) {
        if (!this.players.containsKey(name)) {
            this.out.println(name + " is not online");
        }
        return this.players.get(name);
    }

    private void announce(String message) {
        if (message != null) {
            this.broadcastMessage(message);
        }
    }

    @Override
    public PluginManager getPluginManager() {
        return this.pluginManager;
    }

    @Override
    public void broadcastMessage(String message) {
        for (Player player : this.players.values()) {
            player.sendMessage(message);
        }
        this.console.sendMessage(message);
    }

    private class Console implements CommandSender {
        @Override
        public void sendMessage(String message) {
            ConsoleServer.this.out.println(message);
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }
    }

    // Players start with no permission; op gives one every permission.
    private class OnlinePlayer implements Player {
        private final String name;

        OnlinePlayer(String name) {
            this.name = name;
        }

        @Override
        public String getName() {
            return this.name;
        }

        @Override
        public void sendMessage(String message) {
            ConsoleServer.this.out.println("[" + this.name + "] " + message);
        }

        @Override
        public boolean hasPermission(String permission) {
            return ConsoleServer.this.ops.contains(this.name);
        }
    }
}
