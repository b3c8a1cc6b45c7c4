// Stand-in for the Bukkit API: a command that a plug-in declares. MOTD matches the label as typed,
// so this stand-in carries nothing.
package org.bukkit.command;

public class Command {
}
