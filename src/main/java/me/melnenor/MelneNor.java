/*
 * Runs a team build-contest minigame on a Bukkit server. Admin subcommands walk through a guided
 * setup that stores the build time, lobby position, team cap and one WorldEdit region per team in
 * the plugin config, and join subcommands create one- or two-player teams. Filling the last team
 * slot, or a permitted start command, calls hasiera: it loads the regions, teleports and strips
 * the players, picks a random topic, counts down, and then runs a build timer. voting then shows
 * each plot in turn for right-click scoring, and winner restores inventories and announces points
 * before reset clears the round. All of this state lives in fields of the single plugin instance,
 * which the command handler, scheduler tasks and event handlers share.
 */
package me.melnenor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;
import org.bukkit.util.BlockVector;

import com.sk89q.worldedit.bukkit.WorldEditPlugin;
import com.sk89q.worldedit.bukkit.selections.Selection;

/**
 * Serves as both the plugin entry point and the event listener; onEnable registers the instance
 * with itself, so the handlers below read the same fields as the commands.
 */
public class MelneNor extends JavaPlugin implements Listener {

    /**
     * Array snapshot of teams taken in hasiera. voting indexes it by etxea and winner by team ID
     * minus one. This works because IDs are assigned 1, 2, 3… in join order, which matches the
     * order of the list.
     */
    Team[] teams2;

    //VARIABLES
    Boolean inGame;
    /**
     * Number of teams created so far in this round. Each join increments it and uses the new value
     * as the team's ID.
     */
    int taldeKopurua;
    /**
     * Team cap, set by the players subcommand or read from MaxPlayers. Joining closes at this
     * value, the player join path starts the round when it is reached, and setArena stops counting
     * arenas here.
     */
    int taldeKopuruMaximoa;
    /**
     * Index of the arena being saved during setArena; it runs from 1 up to taldeKopuruMaximoa.
     */
    int arenak;
    /**
     * Build time in minutes, loaded from the Time key; start converts it to ticks.
     */
    int time;
    /**
     * Everyone who receives broadcasts, plot teleports and voting items. allPlayers fills it with
     * team members, and the public subcommand adds spectators.
     */
    ArrayList<Player> Jokalariak = new ArrayList<>();
    /**
     * Players who have already voted on the current plot; it is cleared whenever voting moves on,
     * so each player gets one vote per plot.
     */
    ArrayList<Player> botoa = new ArrayList<>();
    /**
     * Teams in join order; its order must match teams2 for the ID-minus-one lookups.
     */
    ArrayList<Team> teams = new ArrayList<>();
    /**
     * Inventory contents saved per player UUID before a round clears them. winner restores each
     * entry and then removes it.
     */
    private final Map<UUID, ItemStack[]> inv = new HashMap<>();
    private final Map<UUID, ItemStack[]> armor = new HashMap<>();
    /**
     * Lobby location, rebuilt from the Spawn keys by loadSelection; winner sends players here.
     */
    Location SpawnPoint;

    //SCOREBOARD
    ScoreboardManager manager;
    /**
     * Replaced with a fresh board by ScoreBoard at the end of each countdown.
     */
    Scoreboard board;
    /**
     * True from the start of voting until reset; onPlayerInteract does nothing while it is false.
     */
    Boolean voting;
    /**
     * True during guided setup. Each setup step prints the next instruction only while it is set,
     * and the final setArena next clears it.
     */
    Boolean setup = false;

    String reset = "";

    String taldekideak = "";


    /**
     * Topic list read from the Gaiak key when the plugin object is built. The topic subcommand
     * appends to it and writes it back, and hasiera draws from it.
     */
    List<String> gaiak = getConfig().getStringList("Gaiak");

    /**
     * Index into teams2 of the plot being shown. reset sets it to -1, so the first voting tick
     * moves it to 0.
     */
    int etxea;//Unitate horretako eraikina;

    //ON ENABLE
    @Override
    public void onEnable(){
        // Gives the Boolean flags their false values before any command or event can unbox them; a
        // null inGame or voting would throw in those checks.
        reset();//Inicializa todas las variables
        // Writes the defaults bundled with the plugin into the config for any missing keys, so
        // later getInt and getStringList calls find values.
        getConfig().options().copyDefaults(true);
        saveConfig();

        // Without this registration, neither onPlayerInteract nor PlayerCommand would receive
        // events.
        getServer().getPluginManager().registerEvents(this, this);
        manager = Bukkit.getScoreboardManager();
        board = manager.getNewScoreboard();
    }
    //COMMANDS
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
            // Only players may run these commands, because several branches use the sender's
            // location, WorldEdit selection or inventory.
            if (!(sender instanceof Player)) {
                sender.sendMessage(ChatColor.YELLOW + "[BuildBattle]" + ChatColor.GRAY + "Apenas jogadores podem usar este comando");
                return true;
            }
            Player p = (Player) sender;

            //Instalación de plugin (SETUP)
            if (args.length < 1) { // Inicio del comando

                sender.sendMessage(ChatColor.GREEN + "MelneNor");
                sender.sendMessage(ChatColor.BLUE + "MiniGame Batalha de Construçao BETA v1.0");
                sender.sendMessage(ChatColor.BLUE + "Plugin Minigame by: Sample Dev");
                return true;

            } else if (cmd.getName().equalsIgnoreCase("buildbattleadmin") && args[0].equalsIgnoreCase("setup")) { // Inicio del setup del comando
                setup = true;
                sender.sendMessage(ChatColor.YELLOW + "[BuildBattle]" + ChatColor.GRAY +"Você entrou nas configuraçoes do MelneNor:");
                sender.sendMessage(ChatColor.YELLOW + "[BuildBattle]" + ChatColor.GRAY + "Defina o tempo de construção: /bbadmin time [Tempo em minutos]");

            } else if (cmd.getName().equalsIgnoreCase("buildbattleadmin") && args[0].equalsIgnoreCase("time") ) { //  Comando para definir o tempo
                // Stored in minutes under Time; loadSelection reads it back at the start of the
                // round.
                getConfig().set("Time", Integer.parseInt(args[1]));
                saveConfig(); // Configurar tiempo

                // Outside setup only a confirmation is sent. Inside setup the next instruction is
                // added.
                if(!setup){
                    sender.sendMessage(ChatColor.YELLOW + "[BuildBattle]" + ChatColor.GRAY + "Tempo de construção definido para" + args[1] + "minutes");
                    return true;

                } else {
                    sender.sendMessage(ChatColor.YELLOW + "[BuildBattle]" + ChatColor.GRAY + "Tempo de construção definido para" + args[1] + "minutes");
                    sender.sendMessage(ChatColor.YELLOW + "[BuildBattle]" + ChatColor.GRAY + "Defina o lobby do minigame usando /bbadmin lobby");
                }
            } else if (cmd.getName().equalsIgnoreCase("buildbattleadmin") && args[0].equalsIgnoreCase("lobby") ) {  //  Comando para definir o spawn
                Location loc = p.getLocation();
                SaveSpawn(loc); // Configurar lobby

                if(setup){
                    sender.sendMessage(ChatColor.YELLOW + "[BuildBattle]" + ChatColor.GRAY +"Lobby definido: " + loc);
                    sender.sendMessage(ChatColor.YELLOW + "[BuildBattle]" + ChatColor.GRAY +"Defina o máximo de players em jogo: /bbadmin players [Max]");
                    return true;
                } else {
                    sender.sendMessage(ChatColor.YELLOW + "[BuildBattle]" + ChatColor.GRAY +"Lobby definido: " + loc);
                    return true;
                }
            } else if (cmd.getName().equalsIgnoreCase("buildbattleadmin") && args[0].equalsIgnoreCase("players") ) {  //  Comando para definir o máximo de players
                getConfig().set("MaxPlayers", Integer.parseInt(args[1]));
                saveConfig(); // Configurar max jugadores

                // Also kept in the field so setArena can count arenas against the cap without
                // reloading the config.
                taldeKopuruMaximoa = Integer.parseInt(args[1]);

                if(setup){
                    sender.sendMessage(ChatColor.YELLOW + "[BuildBattle]" + ChatColor.GRAY +"Maximo de players definido " + args[1]);
                    sender.sendMessage(ChatColor.YELLOW + "[BuildBattle]" + ChatColor.GRAY +"Defina a arena usando /bbadmin arena");
                    return true;
                } else {
                    sender.sendMessage(ChatColor.YELLOW + "[BuildBattle]" + ChatColor.GRAY +"Maximo de players definido " + args[1]);
                    return true;
                }
            } else if (cmd.getName().equalsIgnoreCase("buildbattleadmin") && args[0].equalsIgnoreCase("arena") ) {  //  Comando para definir arena
                // Outside setup this branch sends nothing and falls through to the shared return
                // at the end.
                if(setup){
                    sender.sendMessage(ChatColor.YELLOW + "[BuildBattle]" + ChatColor.GRAY +"Faça a seleção da primeira arena (Usando WorldEdit) e tipo /bbadmin setArena 1");
                    return true;
                }

            } else if (cmd.getName().equalsIgnoreCase("buildbattleadmin") && args[0].equalsIgnoreCase("setarena")) {

                // Restarts the arena count at one and saves the sender's current WorldEdit
                // selection as Region.1, the region of the team with ID 1.
                if (args[1].equalsIgnoreCase("1")) {
                    sender.sendMessage(ChatColor.YELLOW + "[BuildBattle]" + ChatColor.GRAY + "Arena " + "1" + "/" + taldeKopuruMaximoa + " set");
                    sender.sendMessage(ChatColor.YELLOW + "[BuildBattle]" + ChatColor.GRAY + "Agora, selecione a próxima arena e digite /bbadmin setArena next");
                    arenak = 1;
                    SaveArena(p, arenak);
                    return true;
                } else if (args[1].equalsIgnoreCase("next") && arenak < taldeKopuruMaximoa) {
                    arenak++;
                    SaveArena(p, arenak);
                    if (arenak == taldeKopuruMaximoa) {
                        setup = false;
                        sender.sendMessage(ChatColor.YELLOW + "[BuildBattle]" + ChatColor.GRAY + "o MiniGame MelneNor está pronto para ser jogado");
                        return true;
                    } else {
                        sender.sendMessage(ChatColor.YELLOW + "[BuildBattle]" + ChatColor.GRAY + "Arena " + arenak + "/" + taldeKopuruMaximoa + " set");
                        sender.sendMessage(ChatColor.YELLOW + "[BuildBattle]" + ChatColor.GRAY + "Agora, selecione a próxima arena e digite /bbadmin setArena next");
                        return true;
                    }
                }

            } else if (cmd.getName().equalsIgnoreCase("buildbattleadmin") && args[0].equalsIgnoreCase("topic")) {
                // The whole list is written back to Gaiak, so the new topic survives a restart and
                // hasiera can pick it in the next round.
                String gaia = args[1];
                gaiak.add(gaia);
                getConfig().set("Gaiak", gaiak);
                saveConfig();
                sender.sendMessage(ChatColor.GRAY + "Adicionado novo tema: " + gaia);
                return true;

            } else if (cmd.getName().equalsIgnoreCase("buildbattleadmin") && args[0].equalsIgnoreCase("public")) {
                // Adds the sender as an onlooker with no team, so they get broadcasts, teleports
                // and vote items. During a round the inventory is saved here because allPlayers
                // has already run. Before a round, allPlayers saves it later, and its putIfAbsent
                // keeps an entry made here.
                Jokalariak.add(p);
                if (inGame) {
                    inv.put(p.getUniqueId(), p.getInventory().getContents());
                    armor.put(p.getUniqueId(), p.getInventory().getArmorContents());
                }
                sender.sendMessage(ChatColor.GRAY + "[BuildBattle]" + ChatColor.YELLOW + "Você digitou o público");
                p.setGameMode(GameMode.CREATIVE);
                return true;

//COMMANDS JOGADORES INSCRITOS
            } else if (cmd.getName().equalsIgnoreCase("buildbattle") && args[0].equalsIgnoreCase("join")) {

                // The first join of a round reloads MaxPlayers from the config, because reset
                // zeroes the cap. No teams exist yet, so no spawn points are computed.
                if (taldeKopurua == 0) {
                    loadSelection();
                }
                // Refuses players already listed as onlookers or already on a team.
                for (Player listed : Jokalariak) {
                    if (listed == p) {
                        sender.sendMessage(ChatColor.GREEN + "[BuildBattle]" + ChatColor.RED + "Você já está na lista");
                        return true;
                    }

                }
                for (Team team : teams) {
                    if (team.checkPlayer(p)) {
                        sender.sendMessage(ChatColor.GREEN + "[BuildBattle]" + ChatColor.RED + "Você já está na lista");
                        return true;
                    }
                }
                if (inGame) {

                    sender.sendMessage(ChatColor.GREEN + "[BuildBattle]" + ChatColor.RED + "A partida já começou");
                    return true;

                } else {
                    // The cap counts teams, not players; a two-player team uses one slot.
                    if (taldeKopurua == taldeKopuruMaximoa) {
                        sender.sendMessage(ChatColor.GREEN + "[BuildBattle]" + ChatColor.RED + "Arena cheia");
                    } else {
                        // With only join, a solo team is created. A second argument names a
                        // teammate, who is looked up among online players by name.
                        if (args.length == 1) {
                            // The incremented count becomes the team ID, which ties team N to
                            // Region.N in the config.
                            taldeKopurua++;
                            Team team = new Team(taldeKopurua);
                            teams.add(team);
                            team.addPlayer(p); // crear el equipo y unir el jugador
                            sender.sendMessage(ChatColor.GREEN + "[BuildBattle]" + ChatColor.YELLOW + "A partida vai começar em breve"); // mensaje de informacion
                            sender.sendMessage(ChatColor.GREEN + "[BuildBattle]" + ChatColor.YELLOW + "Número de jogadores: " + taldeKopurua + "/" + taldeKopuruMaximoa); // mensaje de informacion

                        } else {
                            Player p2 = Bukkit.getServer().getPlayer(args[1]); //en esta parte miramos el jugador que ha invitado el primer jugador (owner)
                            if (p2 == null) {
                                sender.sendMessage(ChatColor.GREEN + "[BuildBattle]" + ChatColor.RED + "Jogador não encontrado: " + args[1]);
                                return true;
                            }
                            taldeKopurua++;
                            Team team = new Team(taldeKopurua);
                            teams.add(team);
                            team.addPlayers(p, p2); // crear el equipo y unir los jugadores
                            sender.sendMessage(ChatColor.GREEN + "[BuildBattle]" + ChatColor.YELLOW + "A partida vai começar em breve"); // mensaje de informacion
                            sender.sendMessage(ChatColor.GREEN + "[BuildBattle]" + ChatColor.YELLOW + "Número de jogadores:" + taldeKopurua); // mensaje de informacion
                            p2.sendMessage(ChatColor.GREEN + "[BuildBattle]" + ChatColor.YELLOW + "A partida vai começar em breve");
                            p2.sendMessage(ChatColor.GREEN + "[BuildBattle]" + ChatColor.YELLOW + "Seu companheiro de equipe: " + sender.getName());

                        }
                        // Filling the last slot starts the round at once, with no start command
                        // needed.
                        if (taldeKopurua == taldeKopuruMaximoa) {
                            hasiera();
                        }
                        return true;
                    }

                }


//COMMANDS ADMIN
            } else if (cmd.getName().equalsIgnoreCase("buildbattleadmin") && args[0].equalsIgnoreCase("join")) {

                // Admin version of join: the admin names the member or members instead of joining
                // personally.
                if (taldeKopurua == 0) {
                    loadSelection();
                }

                Player p1 = Bukkit.getServer().getPlayer(args[1]);
                if (p1 == null) {
                    sender.sendMessage(ChatColor.GREEN + "[BuildBattle]" + ChatColor.RED + "Jogador não encontrado: " + args[1]);
                    return true;
                }
// comprobar si el partido ha empezado
                if (inGame) {
                    sender.sendMessage(ChatColor.GREEN + "[BuildBattle]" + ChatColor.RED + "Jokoa dagoeneko hasita dago");
                    return true;

                } else {
                    if (taldeKopurua == taldeKopuruMaximoa) {
                        sender.sendMessage(ChatColor.GREEN + "[BuildBattle]" + ChatColor.RED + "Ezin da jokalari gehiago sartu");
                    } else {
                        // Two arguments make a solo team; a third names the teammate. Reaching the
                        // cap here does not start the round. hasiera runs only from the player
                        // join branch or the start command.
                        if (args.length == 2) {
                            taldeKopurua++;
                            Team team = new Team(taldeKopurua);
                            teams.add(team);
                            team.addPlayer(p1); // crear el equipo y unir el jugador

                            p1.sendMessage(ChatColor.GREEN + "[BuildBattle]" + ChatColor.YELLOW + "Jokoa laster hasiko da"); // mensaje de informacion para el jugador
                            p1.sendMessage(ChatColor.GREEN + "[BuildBattle]" + ChatColor.YELLOW + "Jokalari kopurua: " + taldeKopurua); // mensaje de informacion para el jugador

                            sender.sendMessage(ChatColor.GREEN + "[BuildBattle]" + ChatColor.YELLOW + "Jokalari kopurua: " + taldeKopurua); // mensaje de informacion
                            return true;

                        } else {
                            Player p2 = Bukkit.getServer().getPlayer(args[2]);
                            if (p2 == null) {
                                sender.sendMessage(ChatColor.GREEN + "[BuildBattle]" + ChatColor.RED + "Jogador não encontrado: " + args[2]);
                                return true;
                            }
                            taldeKopurua++;
                            Team team = new Team(taldeKopurua);
                            teams.add(team);
                            team.addPlayers(p1, p2); // crear el equipo y unir los jugadores

                            sender.sendMessage(ChatColor.GREEN + "[BuildBattle]" + ChatColor.YELLOW + "Jokalari kopurua: " + taldeKopurua); // mensaje de informacion
                            p1.sendMessage(ChatColor.GREEN + "[BuildBattle]" + ChatColor.YELLOW + "Jokoa laster hasiko da");
                            p1.sendMessage(ChatColor.GREEN + "[BuildBattle]" + ChatColor.YELLOW + "Zure taldekidea: " + p2.getName());
                            p2.sendMessage(ChatColor.GREEN + "[BuildBattle]" + ChatColor.YELLOW + "Jokoa laster hasiko da");
                            p2.sendMessage(ChatColor.GREEN + "[BuildBattle]" + ChatColor.YELLOW + "Zure taldekidea: " + p1.getName());
                            return true;

                        }

                    }

                }

// - - - - - BUILDBATTLEADMIN COMMANDS - - - - -

            } else if (cmd.getName().equalsIgnoreCase("buildbattleadmin") && args[0].equalsIgnoreCase("reset")) {
                // Cancels every task this plugin scheduled, including the countdown, the build
                // timer and the voting loop, so no pending step runs against the cleared state.
                Bukkit.getServer().getScheduler().cancelTasks(this);
                reset(); // reset de todas las variables
                return true;

            } else if (cmd.getName().equalsIgnoreCase("buildbattle") && args[0].equalsIgnoreCase("start")) {
                // Starts the round immediately with however many teams have joined, for holders of
                // bb.start.
                if (p.hasPermission("bb.start")) {
                    hasiera(); // iniciar el juego instantaneamente
                    return true;
                } else {
                    sender.sendMessage(ChatColor.GREEN + "[BuildBattle]" + ChatColor.RED + "Ez daukazu hori egiteko baimenik");
                }
            }

        // Branches that do not return earlier end here. A false result makes Bukkit send the
        // command's usage text.
        return inGame;
    }


    // inicializar todas las cosas

    public void reset() {
        // Clears per-round state only. The config, the saved inventory maps, the topic list,
        // SpawnPoint and setup keep their values.
        inGame = false;
        taldeKopurua = 0;
        // With the cap at 0, the next round's first join reloads it through loadSelection.
        taldeKopuruMaximoa = 0;
        time = 0;
        voting = false;
        etxea = -1;
        Jokalariak.clear();
        botoa.clear();
        teams.clear();

    }

    public void hasiera(){
        // The snapshot must be taken before voting, which indexes it; later changes to teams do
        // not appear in it.
        teams2 = new Team[teams.size()];
        teams2 = teams.toArray(teams2);

        // Computes each team's spawn from its region and reloads the lobby and time. It must run
        // before allPlayers, which teleports players to those spawns.
        loadSelection(); // cargar toda la seleccion  y las opciones del config.yml
        allPlayers();// añadir todos los players en una tabla para manejar la partida

        Random random = new Random();
        // nextInt(size) returns an index from 0 to size-1, so Gaiak needs at least one topic; an
        // empty list makes nextInt throw.
        String gaia = gaiak.get(random.nextInt(gaiak.size()));

        start(gaia);

    }

    /**
     * Only the world name and coordinates are stored, so loadSelection rebuilds the lobby without
     * yaw or pitch.
     */
    public void SaveSpawn(Location location) {
        //save spawn location
        getConfig().set("Spawn.World", location.getWorld().getName());
        getConfig().set("Spawn.X",location.getX());
        getConfig().set("Spawn.Y", location.getY());
        getConfig().set("Spawn.Z", location.getZ());
        saveConfig();
    }

    /**
     * Reads the sender's current WorldEdit selection and stores its world and both corner points
     * under Region.n. loadSelection later turns them into team n's spawn.
     */
    public void SaveArena(Player p, int n) {
        //save the WorldEdit selection as arena n
        Selection selection = ((WorldEditPlugin) getServer().getPluginManager().getPlugin("WorldEdit")).getSelection(p);
        getConfig().set("Region." + n + ".World", selection.getWorld().getName());
        getConfig().set("Region." + n + ".Min.x", selection.getMinimumPoint().getX());
        getConfig().set("Region." + n + ".Min.y", selection.getMinimumPoint().getY());
        getConfig().set("Region." + n + ".Min.z", selection.getMinimumPoint().getZ());
        getConfig().set("Region." + n + ".Max.x", selection.getMaximumPoint().getX());
        getConfig().set("Region." + n + ".Max.y", selection.getMaximumPoint().getY());
        getConfig().set("Region." + n + ".Max.z", selection.getMaximumPoint().getZ());
        saveConfig();
    }

    public void loadSelection(){
        // Reloads the cap so a value changed through the config takes effect.
        taldeKopuruMaximoa = getConfig().getInt("MaxPlayers");

        // Uses each team's ID as the region number, so teams without a saved region read zero
        // coordinates and a missing world name.
        for(Team team : teams)  {

            String mundu = getConfig().getString("Region." + team.getID() + ".World");

            Double minlocaX = getConfig().getDouble("Region." + team.getID() + ".Min.x");
            Double minlocaY = getConfig().getDouble("Region." + team.getID() + ".Min.y");
            Double minlocaZ = getConfig().getDouble("Region." + team.getID() + ".Min.z");

            Double maxlocaX = getConfig().getDouble("Region." + team.getID() + ".Max.x");
            Double maxlocaY = getConfig().getDouble("Region." + team.getID() + ".Max.y");
            Double maxlocaZ = getConfig().getDouble("Region." + team.getID() + ".Max.z");

            BlockVector regionMin = new BlockVector(minlocaX,minlocaY,minlocaZ);
            BlockVector regionMax = new BlockVector(maxlocaX,maxlocaY,maxlocaZ);
            // The spawn is the centre of the box. For example, min (0,64,0) and max (10,70,20)
            // give (5,67,10) in the region's world.
            team.setSpawnPoint(regionMin.getMidpoint(regionMax).toLocation(Bukkit.getServer().getWorld(mundu)));

        }

        String mundu = getConfig().getString("Spawn.World");
        Double LocaX = getConfig().getDouble("Spawn.X");
        Double LocaY = getConfig().getDouble("Spawn.Y");
        Double LocaZ = getConfig().getDouble("Spawn.Z");
        // Rebuilds the lobby from the values SaveSpawn stored.
        SpawnPoint = new Location(Bukkit.getServer().getWorld(mundu),LocaX,LocaY,LocaZ);


        time = getConfig().getInt("Time");

    }

    /**
     * Lists every team member for the round and sends them to their team's plot. getPlayer2 is
     * null for solo teams, so the second member is handled only when present.
     */
    public void allPlayers(){
        for(Team team : teams) {

            Player jug1 = team.getPlayer();
            Player jug2 = team.getPlayer2();

            Jokalariak.add(jug1);
            jug1.teleport(team.getSpawnPoint());

            if (jug2 != null) {
                Jokalariak.add(jug2);
                jug2.teleport(team.getSpawnPoint());
            }
        }
        // putIfAbsent keeps any inventory saved earlier, for example by the public subcommand.
        // Armor and contents are then cleared so players start building empty-handed.
        for (Player p : Jokalariak) {
            inv.putIfAbsent(p.getUniqueId(), p.getInventory().getContents());
            armor.putIfAbsent(p.getUniqueId(), p.getInventory().getArmorContents());
            p.getInventory().setArmorContents(null);
            p.getInventory().clear();
        }
    }

    public void start(final String gaia){

        // Set before the countdown, so joins are refused and listed players' commands are blocked
        // from this point on.
        inGame = true;

        Broadcast(ChatColor.GREEN + "O jogo vai começar agora:");

        // Runs every 20 ticks, about one second. It shows 10 down to 0, eleven messages in all.
        // The decrement after 0 takes the counter to -1, which cancels the task and starts the
        // build phase.
        final BukkitRunnable task = new BukkitRunnable() {

            int countdown = 10;

            @Override
            public void run() {
                for (Player p : Jokalariak) {
                    // The experience level bar doubles as a countdown display.
                    p.setLevel(countdown);
                    p.sendMessage(ChatColor.GREEN + " " + countdown);
                }
                countdown--;
                if (countdown < 0) {
                    this.cancel();
                    Broadcast(ChatColor.RED + "Boa Sorte!");

                    ScoreBoard(gaia);

                    Broadcast(ChatColor.GREEN + "Você tem " + time + " minutos para construir algo relacionado com o tema" );
                    Broadcast(ChatColor.GREEN + "Tema: " + gaia);
                    // Schedules voting after the build time in ticks. For example, 5 minutes is 5
                    // × 60 × 20 = 6000 ticks.
                    Bukkit.getScheduler().runTaskLater(MelneNor.this, () -> voting(), time * 60 * 20L);

                }
            }

        };

        task.runTaskTimer(this, 0L, 20L);
    }

    public void ScoreBoard(String gaia) {
        // A new board each round, so the previous round's sidebar entries do not carry over.
        board = manager.getNewScoreboard();
        Objective objective = board.registerNewObjective(ChatColor.BOLD + "BuildBattle", "dummy");
        objective.setDisplaySlot(DisplaySlot.SIDEBAR);
        // The topic appears as the only sidebar line, with a fixed score of 0.
        objective.getScore(gaia).setScore(0);
        for (Player p : Jokalariak) {
            p.setScoreboard(board);
        }

    }

    public void ScoreBoard2() {
        // . . . EM CONSTRUÇÃO . . .
    }

    /**
     * Setting voting turns on the interact handler, so right clicks become votes from here until
     * reset.
     */
    public void voting(){
        voting = true;
        for(Team team : teams) {
            team.removeOwners();
        }

        // Fires immediately and then every 600 ticks, about 30 seconds. zenbat counts the plots
        // shown so far. With 3 teams, plots 0, 1 and 2 are shown at 0, 30 and 60 seconds, and the
        // tick at 90 seconds ends the game, so every plot gets a full 30 seconds.
        Bukkit.getScheduler().runTaskTimer(this, new Runnable() {

            int zenbat = 0;

            @Override
            public void run() {
                if(zenbat <= taldeKopurua -1 ){

                    // Clearing the voter list before advancing gives every player a fresh vote for
                    // the new plot.
                    botoa.clear();
                    etxea ++;

                    for(Player player : Jokalariak) {
                        // Onlookers are teleported as well, since they are listed in Jokalariak.
                        player.teleport(teams2[etxea].getSpawnPoint());
                    }

                    // Hands out the vote items again and reapplies the board on every plot.
                    InventoryMenu();

                    ScoreBoard2();

                    if(zenbat == 0){
                        Broadcast(ChatColor.GREEN + "Agora você tem que votar! Você tem 30 segundos para votar cada construçao");
                        Broadcast(ChatColor.YELLOW + "Construçao: " + teams2[etxea].getPlayerString() );
                        zenbat++;

                    } else {
                        Broadcast(ChatColor.YELLOW + "Próxima construçao: " + teams2[etxea].getPlayerString() );
                        zenbat++;
                    }
                } else {
                    // Cancels this repeating task along with any other task the plugin scheduled.
                    Bukkit.getServer().getScheduler().cancelTasks(MelneNor.this);
                    Broadcast(ChatColor.GREEN + "O jogo terminou. Obrigado por jogar ");
                    // winner must run before reset, because reset clears the teams and player
                    // lists that winner reads.
                    winner();
                    reset();
                }
            }
        }, 0L , 600L );

    }
    /**
     * Replaces each listed player's inventory with four named clay items in slots 0 to 3.
     * onPlayerInteract matches these exact colored names, so a label changed here must also change
     * there.
     */
    public void InventoryMenu(){
        for(Player p : Jokalariak) {

            p.setScoreboard(board);

            Inventory inv = p.getInventory();
            inv.clear();
            inv.setItem(0, BotoItem(ChatColor.RED + "Horrivel"));
            inv.setItem(1, BotoItem(ChatColor.RED + "Pessimo"));
            inv.setItem(2, BotoItem(ChatColor.GREEN + "Bom"));
            inv.setItem(3, BotoItem(ChatColor.GREEN + "Legendario"));

        }

    }

    /**
     * Builds one stained clay item whose display name, color code included, is the vote label.
     */
    public ItemStack BotoItem(String izena){
        ItemStack item = new ItemStack(Material.STAINED_CLAY, 1);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(izena);
        item.setItemMeta(meta);
        return item;
    }

    public void winner(){
        // Starting at -1 lets a team with 0 points still win. The strict comparison gives a tie to
        // the earliest team in join order.
        int handiena = -1;
        int taldea = 0;

        for(Team t : teams){
            if(handiena < t.getPoint()){
                handiena = t.getPoint();
                // Stored as ID minus one, so it indexes teams2, whose positions match the IDs 1 to
                // n.
                taldea = t.getID() - 1;
            }

        }


        for(Player p : Jokalariak){
            if (inv.containsKey(p.getUniqueId())) { // uma vez por jogador
                // The vote items are cleared first so the restore replaces them. The entries are
                // then removed, so the next round saves a fresh inventory instead of keeping this
                // one.
                p.getInventory().clear();
                p.getInventory().setArmorContents(null);

                p.getInventory().setContents(inv.get(p.getUniqueId()));
                p.getInventory().setArmorContents(armor.get(p.getUniqueId()));

                inv.remove(p.getUniqueId());
                armor.remove(p.getUniqueId());
            }

            // Every listed player returns to the lobby, whether or not an inventory was saved for
            // them.
            p.teleport(SpawnPoint);
        }

        Broadcast(ChatColor.GREEN + "Winner: " + ChatColor.YELLOW + teams2[taldea].getPlayerString() + " ("+ teams2[taldea].getPoint()+" puntu)");
        Broadcast(ChatColor.GREEN + "Rest: ");

        for(Team t : teams){
            // Skips the winning team, which was already announced, and lists the others with their
            // points.
            if((t.getID()-1) == taldea){

            }else{
                Broadcast(ChatColor.GREEN + t.getPlayerString() + ": " + ChatColor.YELLOW + t.getPoint() + " puntu");
            }
        }
    }
    /**
     * Sends only to listed players, not to everyone on the server.
     */
    public void Broadcast(String s){
        for(Player p : Jokalariak){
            p.sendMessage(s);
        }
    }
    /**
     * LOW priority runs this handler before handlers at normal priority, so they see the event
     * already cancelled.
     */
    @EventHandler (priority = EventPriority.LOW)
    public void onPlayerInteract(PlayerInteractEvent event) {
        // While voting is true, any player's right click is cancelled, so the clay items cannot be
        // placed and blocks cannot be used.
        if (voting) {

            Player p = event.getPlayer();

            if (event.getAction() == Action.RIGHT_CLICK_AIR || event.getAction() == Action.RIGHT_CLICK_BLOCK) {

                event.setCancelled(true);

                // A player already in botoa is stopped here until the next plot clears the list.
                for (Player voter : botoa) {
                    if (voter == p) {
                        p.sendMessage(ChatColor.RED + "Você só pode dar o voto uma vez");
                        return;
                    }
                }

                // Members of the team whose plot is shown cannot score it.
                if (teams2[etxea].checkPlayer(p)) {
                    p.sendMessage(ChatColor.RED + "Você não pode votar na sua construçao");
                } else {

                    if (p.getItemInHand().getType() == Material.STAINED_CLAY) {


                        // Each label passes a value to addPoint: Horrivel 0, Pessimo 1, Bom 2,
                        // Legendario 3. A clay item with any other name records nothing and does
                        // not use up the player's vote.
                        String izena = p.getItemInHand().getItemMeta().getDisplayName();

                        if (izena.equalsIgnoreCase(ChatColor.RED + "Horrivel")) {
                            teams2[etxea].addPoint(0);
                            p.sendMessage(ChatColor.GREEN + "sua seleção: " + izena);
                            botoa.add(p);
                        } else if (izena.equalsIgnoreCase(ChatColor.RED + "Pessimo")) {
                            teams2[etxea].addPoint(1);
                            p.sendMessage(ChatColor.GREEN + "sua seleção: " + izena);
                            botoa.add(p);

                        } else if (izena.equalsIgnoreCase(ChatColor.GREEN + "Bom")) {
                            teams2[etxea].addPoint(2);
                            p.sendMessage(ChatColor.GREEN + "sua seleção:: " + izena);
                            botoa.add(p);

                        } else if (izena.equalsIgnoreCase(ChatColor.GREEN + "Legendario")) {
                            teams2[etxea].addPoint(3);
                            p.sendMessage(ChatColor.GREEN + "sua seleção: " + izena);
                            botoa.add(p);
                        }
                    }
                }
            }
        }
    }
    /**
     * While a round is running, blocks every command typed by a listed player, this plugin's own
     * commands included; players not in Jokalariak are unaffected.
     */
    @EventHandler
    public void PlayerCommand (PlayerCommandPreprocessEvent event) {
        if (inGame) {
            Player p = event.getPlayer();
            for (Player j : Jokalariak) {
                if (p.equals(j))
                    event.setCancelled(true);
            }
            return;
        }
    }
}
