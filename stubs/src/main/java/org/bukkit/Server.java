// Stand-in for the Bukkit API (stubs/), not the real server.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Stand-in for the Bukkit server, not the real one: the world "world", plug-ins loaded from their plugin.yml
 * (WorldEdit's stand-in first), a tick scheduler, and players driven by console lines (see README.md).
 */
public class Server {
    private final File folder;
    private final World world = new World("world");
    private final Map<String, Player> players = new HashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final StringBuilder log = new StringBuilder();
    private PrintStream out;
    private final CommandSender console = new CommandSender() {
        public String getName() {
            return "CONSOLE";
        }

        public void sendMessage(String message) {
            print("[CONSOLE] " + message.replaceAll("\u00a7.", ""));
        }
    };

    public Server(File folder) throws Exception {
        this.folder = folder;
        // Each new Server replaces the static one, whereas Bukkit refuses to set its singleton
        // twice.
        Bukkit.server = this;
        pluginManager.load(Server.class.getClassLoader(), Server.class.getResource("/WorldEdit/plugin.yml"));
    }

    /** Loads the plug-in of a jar, or of a folder of classes, from its plugin.yml. */
    public void load(File jar) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, Server.class.getClassLoader());
        pluginManager.load(loader, loader.findResource("plugin.yml"));
    }

    public File getWorldContainer() {
        return folder;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public World getWorld(String name) {
        return world.getName().equals(name) ? world : null;
    }

    /**
     * Exact, case-sensitive lookup among players named by console lines; Bukkit's getPlayer also
     * matches by name prefix, ignoring case.
     */
    public Player getPlayer(String name) {
        return players.get(name);
    }

    public void print(String line) {
        log.append(line).append('\n');
        if (out != null) {
            out.println(line);
        }
    }

    /** Carries out one console line and gives back what it printed. */
    public String line(String line) throws Exception {
        int start = log.length();
        String[] w = line.trim().split(" +");
        if (w[0].equals("wait")) {
            scheduler.run(Long.parseLong(w[1]));
        } else if (w[0].equals("console")) {
            command(console, line.trim().substring(7).trim());
        } else if (w[0].equals("op")) {
            player(w[1]).op = true;
        } else {
            Player p = player(w[0]);
            if (w[1].startsWith("/")) {
                command(p, line.trim().substring(w[0].length()).trim());
            } else if (w[1].equals("goto")) {
                p.location = new Location(world, Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]));
            } else if (w[1].equals("give")) {
                p.getInventory().addItem(new ItemStack(Material.valueOf(w[2]), w.length > 3 ? Integer.parseInt(w[3]) : 1));
            } else if (w[1].equals("use")) {
                p.getInventory().heldItemSlot = Integer.parseInt(w[2]);
                pluginManager.callEvent(new PlayerInteractEvent(p, Action.RIGHT_CLICK_AIR));
            } else if (w[1].equals("status")) {
                print(p.toString());
            } else {
                print("Unknown line: " + line);
            }
        }
        return log.substring(start);
    }

    private Player player(String name) {
        if (!players.containsKey(name)) {
            players.put(name, new Player(name, new Location(world, 0, 64, 0)));
        }
        return players.get(name);
    }

    private void command(CommandSender p, String line) throws Exception {
        if (p instanceof Player) {
            PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent((Player) p);
            pluginManager.callEvent(event);
            if (event.isCancelled()) {
                return;
            }
        }
        String[] w = line.substring(1).split(" +");
        Command command = pluginManager.commands.get(w[0].toLowerCase());
        if (command == null) {
            p.sendMessage("Unknown command.");
        } else {
            // onCommand is called with no check of a permission from plugin.yml, and its false
            // result is ignored; Bukkit tests the permission first and sends the usage message on
            // false.
            command.plugin.onCommand(p, command, w[0], Arrays.copyOfRange(w, 1, w.length));
        }
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."));
        server.out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
        for (String jar : args) {
            server.load(new File(jar));
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            try {
                if (!line.trim().isEmpty()) {
                    server.line(line);
                }
            } catch (Exception e) {
                server.print("! " + (e instanceof InvocationTargetException ? e.getCause() : e));
            }
        }
    }
}
