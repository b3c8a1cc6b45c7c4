/*
 * A Bukkit plugin that keeps a message of the day in its config as three string lists (motd.head,
 * motd.body, motd.foot) plus one server-list string (motd.ping). The same lists are sent to a
 * joining player, to a sender who asks for them, or to everyone on a broadcast, always in head,
 * body, foot order. Every editing command follows the same steps: read a list with getStringList,
 * change it, write it back with set, then call saveConfig. No state is kept outside the config, so
 * each read sees the latest edit. Permission checks apply only to Player senders, so console
 * commands always pass.
 */
package rzc.MOTD;

import java.util.List;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.server.ServerListPingEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class MOTD extends JavaPlugin implements Listener {

    /**
     * Uses the shared logger named Minecraft rather than the plugin's own getLogger. Both
     * lifecycle methods build their message from the plugin description's name and version.
     */
    public final Logger logger = Logger.getLogger("Minecraft");

    @Override
    public void onDisable() {
        PluginDescriptionFile pdfFile = this.getDescription();
        this.logger.info(pdfFile.getName() + " version " + pdfFile.getVersion() +
                " is now disabled");
    }

    @Override
    public void onEnable() {

        PluginDescriptionFile pdfFile = this.getDescription();
        this.logger.info(pdfFile.getName() + " version " + pdfFile.getVersion() +
                " is now enabled");

        // Creates the plugin's data folder when it is absent, so the saveConfig call below has a
        // directory to write config.yml into. It does nothing if the folder already exists.
        getDataFolder().mkdirs();

        // With copyDefaults on, any default values attached to the config, such as those from a
        // bundled config.yml, fill in keys missing from the file. This happens when the config is
        // saved.
        getConfig().options().copyDefaults(true);

        // Registering this object as a Listener is what makes the three @EventHandler methods
        // below receive join, quit and ping events.
        getServer().getPluginManager().registerEvents(this, this);

        // Saving after copyDefaults writes the merged defaults to disk. On a first run this
        // creates config.yml, which later edits then update.
        saveConfig();
    }

    /**
     * Dispatches on commandLabel, the alias as typed, compared without case. Every path returns
     * true, so Bukkit never prints the command's usage text. A Player who lacks the permission
     * gets no message at all. Errors about bad arguments are sent back to the sender before any
     * list is changed.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
        if (commandLabel.equalsIgnoreCase("motd")) {

            // Only Player senders are tested, so the console and other non-player senders may run
            // this without rzc.motd.view.
            if ((sender instanceof Player) && !sender.hasPermission("rzc.motd.view")) {
                return true;
            }

            // getStringList gives an empty list for a missing key, so a missing section simply
            // sends nothing.
            List<String> head = this.getConfig().getStringList("motd.head");
            List<String> body = this.getConfig().getStringList("motd.body");
            List<String> foot = this.getConfig().getStringList("motd.foot");

            for (String s : head) {
                sender.sendMessage(s);
            }
            for (String s : body) {
                sender.sendMessage(s);
            }
            for (String s : foot) {
                sender.sendMessage(s);
            }
        } else {
            // Each following branch handles one alias, and each has its own permission node. All
            // head commands share rzc.motd.head and all foot commands share rzc.motd.foot, while
            // the body commands each have a separate node.
            if (commandLabel.equalsIgnoreCase("motd_al")) {

                if ((sender instanceof Player) && !sender.hasPermission("rzc.motd.add")) {
                    return true;
                }

                // At least one word of message text is required. With no words, the sender is
                // prompted and nothing is saved.
                if (args.length > 0) {

                    List<String> body = this.getConfig().getStringList("motd.body");
                    // Body lines start with the § colour code c followed by three spaces. Head,
                    // foot and ping text get the code without the spaces. Because the text begins
                    // with §, trim later keeps these inner spaces.
                    StringBuilder str = new StringBuilder("§c   ");

                    // Each word is followed by one space, and trim removes the last one. For
                    // example, args [Hello, &aworld] give "§c   Hello &aworld ", which becomes "§c
                    // Hello §aworld" after replace and trim.
                    for (int i = 0; i < args.length; i++) {
                        str.append(args[i] + " ");
                    }
                    // Index 0 makes the new text the first body line, not the last. Every & is
                    // turned into §, so users can type colour codes, but a literal & cannot be
                    // stored this way.
                    body.add(0, str.toString().replace("&", "§").trim());
                    // The list from getStringList is written back with set, and the config is then
                    // saved. Both steps are needed for the edit to show up in later reads and to
                    // last past a restart.
                    this.getConfig().set("motd.body", body);
                    this.saveConfig();
                    // The reply rebuilds the same converted string so the sender sees exactly the
                    // text that was stored.
                    sender.sendMessage("§fLine: " + str.toString().replace("&", "§").trim() + "§f added to MOTD.");

                } else {
                    sender.sendMessage("Please specify a [message]!");
                    return true;
                }
            } else if (commandLabel.equalsIgnoreCase("motd_il")) {

                if ((sender instanceof Player) && !sender.hasPermission("rzc.motd.insert")) {
                    return true;
                }

                // Two or more args are needed: args[0] is the line number and the rest form the
                // message.
                if (args.length > 1) {

                    List<String> body = this.getConfig().getStringList("motd.body");
                    int position = 0;
                    StringBuilder str = new StringBuilder("§c   ");

                    // The message starts at args[1], because args[0] holds the position.
                    for (int i = 1; i < args.length; i++) {
                        str.append(args[i] + " ");
                    }
                    try {
                        // Text that is not a number, such as "two", ends the command here, before
                        // the list is changed.
                        position = Integer.parseInt(args[0]);
                    } catch (NumberFormatException nfe) {
                        sender.sendMessage("Input must represent a [line number]!");
                        return true;
                    }
                    if (position < 1) {
                        sender.sendMessage("Input must be a positive number!");
                        return true;
                    } else if (position > body.size()) {
                        position = body.size();
                    } else {
                        --position;
                    }
                    body.add(position, str.toString().replace("&", "§").trim());
                    this.getConfig().set("motd.body", body);
                    this.saveConfig();
                    sender.sendMessage("§fLine: " + str.toString().replace("&", "§").trim() + "§f added to MOTD.");
                } else {
                    sender.sendMessage("Please specify a [line number] and [message]!");
                    return true;
                }
            } else if (commandLabel.equalsIgnoreCase("motd_rl")) {
                if ((sender instanceof Player) && !sender.hasPermission("rzc.motd.remove")) {
                    return true;
                }

                // Exactly one argument is accepted. Extra words are refused, not ignored.
                if (args.length == 1) {
                    List<String> body = this.getConfig().getStringList("motd.body");
                    int position = 0;
                    try {
                        position = Integer.parseInt(args[0]);
                    } catch (NumberFormatException nfe) {
                        sender.sendMessage("Input must represent a [line number]!");
                        return true;
                    }
                    // Unlike insertion, removal does not clamp: a number past the end is reported
                    // and nothing is saved. With 3 lines, 3 removes index 2, the last line.
                    if (position < 1) {
                        sender.sendMessage("Input must be a positive number!");
                        return true;
                    } else if (position > body.size()) {
                        sender.sendMessage("There is no line " + args[0].trim() + " in the MOTD!");
                        return true;
                    } else {
                        --position;
                    }
                    // The line is read before it is removed, so the reply can show what was
                    // deleted.
                    String line = body.get(position);
                    body.remove(position);
                    this.getConfig().set("motd.body", body);
                    this.saveConfig();
                    // Lines added through these commands already had & converted. The replace here
                    // matters only for lines written into the config by hand.
                    sender.sendMessage("§fLine: " + line.replace("&", "§").trim() + "§f removed from MOTD.");
                } else {
                    sender.sendMessage("Please specify a single [line number]!");
                    return true;
                }
            } else if (commandLabel.equalsIgnoreCase("motd_br")) {

                if ((sender instanceof Player) && !sender.hasPermission("rzc.motd.broadcast")) {
                    return true;
                }

                // Same head, body, foot sequence as the motd branch, but sent with
                // broadcastMessage to every online player instead of only the sender.
                List<String> head = this.getConfig().getStringList("motd.head");
                List<String> body = this.getConfig().getStringList("motd.body");
                List<String> foot = this.getConfig().getStringList("motd.foot");

                for (String s : head) {
                    this.getServer().broadcastMessage(s);
                }
                for (String s : body) {
                    this.getServer().broadcastMessage(s);
                }
                for (String s : foot) {
                    this.getServer().broadcastMessage(s);
                }
            } else if (commandLabel.equalsIgnoreCase("motd_si")) {

                if ((sender instanceof Player) && !sender.hasPermission("rzc.motd.setping")) {
                    return true;
                }

                if (args.length > 0) {
                    // The ping text replaces motd.ping as a whole rather than being added to a
                    // list. onServerPing reads it on the next ping, so no reload is needed.
                    StringBuilder str = new StringBuilder("§c");
                    for (int i = 0; i < args.length; i++) {
                        str.append(args[i] + " ");
                    }
                    this.getConfig().set("motd.ping", str.toString().replace("&", "§").trim());
                    this.saveConfig();
                    sender.sendMessage("§fSet: " + str.toString().replace("&", "§").trim() + "§f as Ping Response.");

                } else {
                    sender.sendMessage("Please specify a [message]!");
                    return true;
                }
            } // MOTD Head
            else if (commandLabel.equalsIgnoreCase("motd_ah")) {

                // The head commands mirror the body ones: add at the top, insert at a 1-based
                // position with clamping, and remove with a range check.
                if ((sender instanceof Player) && !sender.hasPermission("rzc.motd.head")) {
                    return true;
                }

                if (args.length > 0) {

                    List<String> head = this.getConfig().getStringList("motd.head");
                    // No three-space indent here, unlike body lines.
                    StringBuilder str = new StringBuilder("§c");

                    for (int i = 0; i < args.length; i++) {
                        str.append(args[i] + " ");
                    }
                    // The new head line goes first, above any existing head lines.
                    head.add(0, str.toString().replace("&", "§").trim());
                    this.getConfig().set("motd.head", head);
                    this.saveConfig();
                    sender.sendMessage("§fLine: " + str.toString().replace("&", "§").trim() + "§f added to MOTD.");

                } else {
                    sender.sendMessage("Please specify a [message]!");
                    return true;
                }
            } else if (commandLabel.equalsIgnoreCase("motd_ih")) {

                if ((sender instanceof Player) && !sender.hasPermission("rzc.motd.head")) {
                    return true;
                }

                if (args.length > 1) {

                    List<String> head = this.getConfig().getStringList("motd.head");
                    int position = 0;
                    StringBuilder str = new StringBuilder("§c");

                    for (int i = 1; i < args.length; i++) {
                        str.append(args[i] + " ");
                    }
                    try {
                        position = Integer.parseInt(args[0]);
                    } catch (NumberFormatException nfe) {
                        sender.sendMessage("Input must represent a [line number]!");
                        return true;
                    }
                    if (position < 1) {
                        sender.sendMessage("Input must be a positive number!");
                        return true;
                    } else if (position > head.size()) {
                        position = head.size();
                    } else {
                        --position;
                    }
                    head.add(position, str.toString().replace("&", "§").trim());
                    this.getConfig().set("motd.head", head);
                    this.saveConfig();
                    sender.sendMessage("§fLine: " + str.toString().replace("&", "§").trim() + "§f added to MOTD.");
                } else {
                    sender.sendMessage("Please specify a [line number] and [message]!");
                    return true;
                }
            } else if (commandLabel.equalsIgnoreCase("motd_rh")) {
                if ((sender instanceof Player) && !sender.hasPermission("rzc.motd.head")) {
                    return true;
                }

                if (args.length == 1) {
                    List<String> head = this.getConfig().getStringList("motd.head");
                    int position = 0;
                    try {
                        position = Integer.parseInt(args[0]);
                    } catch (NumberFormatException nfe) {
                        sender.sendMessage("Input must represent a [line number]!");
                        return true;
                    }
                    // A head line number past the end is refused. The error text says MOTD just as
                    // the body version does.
                    if (position < 1) {
                        sender.sendMessage("Input must be a positive number!");
                        return true;
                    } else if (position > head.size()) {
                        sender.sendMessage("There is no line " + args[0].trim() + " in the MOTD!");
                        return true;
                    } else {
                        --position;
                    }
                    String line = head.get(position);
                    head.remove(position);
                    this.getConfig().set("motd.head", head);
                    this.saveConfig();
                    sender.sendMessage("§fLine: " + line.replace("&", "§").trim() + "§f removed from MOTD.");
                } else {
                    sender.sendMessage("Please specify a single [line number]!");
                    return true;
                }
            } // MOTD Foot
            else if (commandLabel.equalsIgnoreCase("motd_af")) {

                // The foot commands follow the same pattern, with permission rzc.motd.foot and
                // text prefixed by the colour code only.
                if ((sender instanceof Player) && !sender.hasPermission("rzc.motd.foot")) {
                    return true;
                }

                if (args.length > 0) {

                    List<String> foot = this.getConfig().getStringList("motd.foot");
                    StringBuilder str = new StringBuilder("§c");

                    for (int i = 0; i < args.length; i++) {
                        str.append(args[i] + " ");
                    }
                    // Adds at index 0, so the newest foot line is shown right after the body.
                    foot.add(0, str.toString().replace("&", "§").trim());
                    this.getConfig().set("motd.foot", foot);
                    this.saveConfig();
                    sender.sendMessage("§fLine: " + str.toString().replace("&", "§").trim() + "§f added to MOTD.");

                } else {
                    sender.sendMessage("Please specify a [message]!");
                    return true;
                }
            } else if (commandLabel.equalsIgnoreCase("motd_if")) {

                if ((sender instanceof Player) && !sender.hasPermission("rzc.motd.foot")) {
                    return true;
                }

                if (args.length > 1) {

                    List<String> foot = this.getConfig().getStringList("motd.foot");
                    int position = 0;
                    StringBuilder str = new StringBuilder("§c");

                    for (int i = 1; i < args.length; i++) {
                        str.append(args[i] + " ");
                    }
                    try {
                        position = Integer.parseInt(args[0]);
                    } catch (NumberFormatException nfe) {
                        sender.sendMessage("Input must represent a [line number]!");
                        return true;
                    }
                    // Same 1-based mapping and clamp as the other insert branches. With an empty
                    // foot list, any positive position gives index 0.
                    if (position < 1) {
                        sender.sendMessage("Input must be a positive number!");
                        return true;
                    } else if (position > foot.size()) {
                        position = foot.size();
                    } else {
                        --position;
                    }
                    foot.add(position, str.toString().replace("&", "§").trim());
                    this.getConfig().set("motd.foot", foot);
                    this.saveConfig();
                    sender.sendMessage("§fLine: " + str.toString().replace("&", "§").trim() + "§f added to MOTD.");
                } else {
                    sender.sendMessage("Please specify a [line number] and [message]!");
                    return true;
                }
            } else if (commandLabel.equalsIgnoreCase("motd_rf")) {
                if ((sender instanceof Player) && !sender.hasPermission("rzc.motd.foot")) {
                    return true;
                }

                if (args.length == 1) {
                    List<String> foot = this.getConfig().getStringList("motd.foot");
                    int position = 0;
                    try {
                        position = Integer.parseInt(args[0]);
                    } catch (NumberFormatException nfe) {
                        sender.sendMessage("Input must represent a [line number]!");
                        return true;
                    }
                    // Values from 1 to foot.size() map to index position-1. Anything outside that
                    // range is reported, and nothing is saved.
                    if (position < 1) {
                        sender.sendMessage("Input must be a positive number!");
                        return true;
                    } else if (position > foot.size()) {
                        sender.sendMessage("There is no line " + args[0].trim() + " in the MOTD!");
                        return true;
                    } else {
                        --position;
                    }
                    String line = foot.get(position);
                    foot.remove(position);
                    this.getConfig().set("motd.foot", foot);
                    this.saveConfig();
                    sender.sendMessage("§fLine: " + line.replace("&", "§").trim() + "§f removed from MOTD.");
                } else {
                    sender.sendMessage("Please specify a single [line number]!");
                    return true;
                }
            }
        }
        // Also reached by labels that match no branch, which then do nothing and still report
        // success.
        return true;
    }

    /**
     * Reads the config on every join, so edits made by the commands reach the next player to join
     * without a reload. The joining player's own join notice goes to everyone, while the MOTD
     * lines go only to that player.
     */
    @EventHandler
    public void playerJoin(PlayerJoinEvent event) {
        // Setting the join message to null stops the server's default notice, so it does not
        // appear alongside the yellow broadcast.
        event.setJoinMessage(null);

        // broadcastMessage reaches all online players, the one joining included, before that
        // player's MOTD lines are sent.
        this.getServer().broadcastMessage(ChatColor.YELLOW + event.getPlayer().getName() + " joined the game.");

        List<String> head = this.getConfig().getStringList("motd.head");
        List<String> body = this.getConfig().getStringList("motd.body");
        List<String> foot = this.getConfig().getStringList("motd.foot");

        for (String s : head) {
            event.getPlayer().sendMessage(s);
        }
        for (String s : body) {
            event.getPlayer().sendMessage(s);
        }
        for (String s : foot) {
            event.getPlayer().sendMessage(s);
        }
    }

    @EventHandler
    public void playerLeave(PlayerQuitEvent event) {
        // Clearing the default quit message and broadcasting a yellow one keeps leave notices in
        // the same format as the join notices above.
        event.setQuitMessage(null);

        this.getServer().broadcastMessage(ChatColor.YELLOW + event.getPlayer().getName() + " left the game.");
    }
// Set up a trigger whenever someone pings the server

    @EventHandler
    public void onServerPing(ServerListPingEvent e) {
        // Read on each server list ping, so a value set by motd_si appears at the next ping with
        // no restart.
        String ping = this.getConfig().getString("motd.ping");
        e.setMotd(ping);//set the new MOTD
    }
}
