/*
 * Drives the plug-in end to end: before each test a new Server is built on a JUnit temporary
 * folder, and the compiled plug-in is loaded from target/classes. run feeds console lines in order
 * and returns all they printed. has asserts that each expected fragment is in that text, and
 * config reads the plug-in's saved config.yml. Only 'wait' lines run the scheduler, so rounds
 * advance by the tick counts given.
 */
package me.melnenor;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicBoolean;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Drives the plug-in, loaded from its plugin.yml into the stand-in server, with console lines. */
class MelneNorTest {
    /**
     * Full admin setup: round time 1, lobby at (5, 64, 5), two players, then two arena selections;
     * the second is marked with pos1 at the larger corner, yet region '2' is saved with Min
     * 200,60,0 and Max 220,70,20.
     */
    static final String[] SETUP = {"op admin", "admin /bbadmin setup", "admin /bbadmin time 1", "admin goto 5 64 5",
        "admin /bbadmin lobby", "admin /bbadmin players 2", "admin /bbadmin arena",
        "admin goto 100 60 0", "admin //pos1", "admin goto 120 70 20", "admin //pos2", "admin /bbadmin setArena 1",
        "admin goto 220 70 20", "admin //pos1", "admin goto 200 60 0", "admin //pos2", "admin /bbadmin setArena next"};

    /**
     * JUnit gives each test its own empty folder, so no test reads another's config.yml.
     */
    @TempDir
    File dir;
    Server server;

    @BeforeEach
    void load() throws Exception {
        server = new Server(dir);
        // target/classes must already hold the compiled plug-in and its plugin.yml; the
        // constructor has loaded WorldEdit first.
        server.load(new File("target/classes"));
    }

    String run(String... lines) throws Exception {
        StringBuilder out = new StringBuilder();
        for (String line : lines) {
            out.append(server.line(line));
        }
        return out.toString();
    }

    String config() throws Exception {
        // Files.readAllBytes throws NoSuchFileException if the plug-in has not saved the file yet.
        return new String(Files.readAllBytes(new File(dir, "plugins/MelneNor/config.yml").toPath()), StandardCharsets.UTF_8);
    }

    /** A task of another plug-in, due in 1000 ticks. */
    AtomicBoolean worldEditTask() {
        AtomicBoolean ran = new AtomicBoolean();
        // Owned by the WorldEdit plug-in, not the one under test; the flag turns true only when
        // 'wait' lines bring the scheduler to it.
        server.getScheduler().runTaskLater(server.getPluginManager().getPlugin("WorldEdit"), () -> ran.set(true), 1000);
        return ran;
    }

    static void has(String out, String... parts) {
        for (String part : parts) {
            assertTrue(out.contains(part), part + " not in:\n" + out);
        }
    }

    @Test
    void loadWritesDefaultsAndBbGivesInfo() throws Exception {
        // Loading alone writes the defaults: two players and a topic list holding Castelo.
        has(config(), "MaxPlayers: 2", "- Castelo");
        has(run("alice /bb"), "[alice] MelneNor", "BETA v1.0", "by: Sample Dev");
        has(run("admin /bbadmin", "console /bbadmin time 5"), "[admin] MelneNor", "[CONSOLE] [BuildBattle]Apenas jogadores podem usar");
    }

    @Test
    void setupWalksThroughEachStepAndSaves() throws Exception {
        has(run("admin /bbadmin setup"), "/bbadmin time");
        has(run("admin /bbadmin time 3"), "definido para3minutes", "/bbadmin lobby");
        // The lobby is where admin stands when the command runs, so the goto must come first.
        has(run("admin goto 5 64 7", "admin /bbadmin lobby"), "Lobby definido: Location{world=world,x=5.0,y=64.0,z=7.0}", "/bbadmin players");
        has(run("admin /bbadmin players 4"), "Maximo de players definido 4", "/bbadmin arena");
        has(run("admin /bbadmin arena"), "/bbadmin setArena 1");
        has(config(), "Time: 3", "World: world", "X: 5.0", "Z: 7.0", "MaxPlayers: 4");
    }

    @Test
    void setArenaSavesEachSelectionUntilReady() throws Exception {
        has(run(SETUP), "Arena 1/2 set", "pronto para ser jogado");
        // Whitespace is collapsed so the nested YAML regions can be matched on one line.
        has(config().replaceAll("\\s+", " "), "'1': World: world Min: x: 100.0 y: 60.0 z: 0.0 Max: x: 120.0 y: 70.0 z: 20.0",
            "'2': World: world Min: x: 200.0 y: 60.0 z: 0.0 Max: x: 220.0 y: 70.0 z: 20.0");
        has(run("admin /bbadmin players 3"), "Maximo de players definido 3");
    }

    @Test
    void topicIsAdded() throws Exception {
        has(run("admin /bbadmin topic Foguete"), "Adicionado novo tema: Foguete");
        has(config(), "- Castelo", "- Foguete");
    }

    @Test
    void publicWatchesTheRound() throws Exception {
        has(run("dave /bbadmin public"), "Você digitou o público", "* dave is now in CREATIVE mode");
        has(run("alice /bb join", "bob /bb join"), "[dave] O jogo vai começar agora");
    }

    @Test
    void joinUntilFullStartsTheCountdown() throws Exception {
        has(run("alice /bb join"), "Número de jogadores: 1/2");
        // The status line makes bob2 exist on the server, which bob's join needs; a name never
        // seen, like ghost below, is not found.
        String out = run("bob2 status", "bob /bb join bob2");
        has(out, "[bob2] [BuildBattle]Seu companheiro de equipe: bob", "[alice] O jogo vai começar agora:");
        // Filling the arena starts the countdown, but no ' 10' may appear before time passes.
        assertFalse(out.contains(" 10"));
        has(run("wait 20"), "[alice]  10", "[bob2]  10");
    }

    @Test
    void joinIsRefusedWhenInOrStartedOrFull() throws Exception {
        // The refused join adds nobody, since the next join still shows 1/2.
        has(run("alice /bb join ghost", "alice /bb join"), "[alice] [BuildBattle]Jogador não encontrado: ghost", "Número de jogadores: 1/2");
        String out = run("alice /bb join");
        has(out, "Você já está na lista");
        assertFalse(out.contains("jogadores"));
        // admin adds bob as a team of one; with alice that fills both places, so carol is refused.
        has(run("bob status", "admin /bbadmin join bob", "carol /bb join"), "[carol] [BuildBattle]Arena cheia");
        run("admin /bbadmin reset", "alice /bb join", "bob /bb join");
        has(run("carol /bb join"), "A partida já começou");
    }

    @Test
    void adminJoinMakesTeamsOfOneAndTwo() throws Exception {
        String out = run("alice status", "bob status", "admin /bbadmin join ghost", "admin /bbadmin join bob ghost");
        has(out, "[admin] [BuildBattle]Jogador não encontrado: ghost");
        // Neither join with ghost adds anyone, so no player count ('kopurua') is printed.
        assertFalse(out.contains("kopurua"));
        has(run("carol status", "admin /bbadmin join alice"), "[alice] [BuildBattle]Jokalari kopurua: 1", "[admin] [BuildBattle]Jokalari kopurua: 1");
        has(run("admin /bbadmin join bob carol"), "[bob] [BuildBattle]Zure taldekidea: carol", "[carol] [BuildBattle]Zure taldekidea: bob",
            "[admin] [BuildBattle]Jokalari kopurua: 2");
        has(run("carol /bb join", "alice /bb join"), "[carol] [BuildBattle]Você já está na lista", "[alice] [BuildBattle]Você já está na lista");
    }

    @Test
    void startNeedsPermission() throws Exception {
        run("alice /bb join");
        has(run("bob /bb start"), "Ez daukazu hori egiteko baimenik");
        has(run("op bob", "bob /bb start"), "[alice] O jogo vai começar agora");
    }

    @Test
    void playersInTheRoundCannotUseCommands() throws Exception {
        run("alice /bb join", "bob /bb join");
        // While the round runs, the two players' commands print nothing; carol, outside it, still
        // gets the info.
        assertTrue(run("alice /bb", "alice /bbadmin topic X").isEmpty());
        has(run("carol /bb"), "[carol] MelneNor");
    }

    @Test
    void resetEndsTheRoundAndEmptiesTheTeams() throws Exception {
        AtomicBoolean ran = worldEditTask();
        run("alice /bb join", "bob /bb join", "wait 100", "admin /bbadmin reset");
        // 2000 more ticks print nothing, so no round step outlives the reset, yet the other
        // plug-in's task still ran.
        assertTrue(run("wait 2000").isEmpty());
        assertTrue(ran.get());
        has(run("alice /bb join"), "Número de jogadores: 1/2");
    }

    @Test
    void eachTeamStartsInItsOwnArena() throws Exception {
        run(SETUP);
        run("carol status", "alice /bb join", "bob /bb join carol");
        // Each team lands at its arena's centre: arena 1 spans x 100..120, y 60..70, z 0..20,
        // giving (110, 65, 10); arena 2 gives x 210.
        has(run("alice status", "carol status"), "alice at Location{world=world,x=110.0,y=65.0,z=10.0}",
            "carol at Location{world=world,x=210.0,y=65.0,z=10.0}");
    }

    @Test
    void roundsRunToTheWinner() throws Exception {
        run(SETUP);
        run("admin /bbadmin topic Foguete", "bob give STONE 5", "dave give STONE 3", "dave /bbadmin public", "dave /bbadmin public",
            "carol status", "alice /bb join", "bob /bb join carol");
        // 220 ticks in, building has begun: public dave sees the topic, 1 minute is left and alice
        // has a sidebar.
        has(run("wait 220", "erin give STONE 2", "erin /bbadmin public", "alice status"), "[dave] Tema: ", "Você tem 1 minutos", "alice sidebar: BuildBattle {");
        String out = run("wait 1200", "dave status");
        // 1200 ticks later building is over: the world is saved, and dave, sent to alice's arena,
        // holds four vote blocks in slots 0 to 3.
        has(out, "* world world saved", "* dave teleported to Location{world=world,x=110.0", "Construçao: alice",
            "dave inventory: 0=STAINED_CLAY x1 \"Horrivel\" 1=STAINED_CLAY x1 \"Pessimo\" 2=STAINED_CLAY x1 \"Bom\" 3=STAINED_CLAY x1 \"Legendario\"");
        has(run("dave use 3", "dave use 2", "alice use 1", "bob use 2"), "[dave] sua seleção: Legendario",
            "[dave] Você só pode dar o voto uma vez", "[alice] Você não pode votar na sua construçao", "[bob] sua seleção:: Bom");
        has(run("wait 600", "carol use 0", "dave use 1", "alice use 3"), "* alice teleported to Location{world=world,x=210.0",
            "Próxima construçao: bob eta carol", "[carol] Você não pode votar");
        AtomicBoolean ran = worldEditTask();
        // The totals match the slot numbers voted: alice got 3 from dave and 2 from bob, making 5;
        // bob and carol got 1 from dave and 3 from alice, making 4. Then bob and alice are back in
        // the lobby, and bob, dave and erin have their stone again.
        has(run("wait 600", "bob status", "dave status", "erin status", "alice status"), "[carol] Winner: alice (5 puntu)", "bob eta carol: 4 puntu",
            "bob at Location{world=world,x=5.0,y=64.0,z=5.0}", "bob inventory: 0=STONE x5", "dave inventory: 0=STONE x3", "erin inventory: 0=STONE x2",
            "alice at Location{world=world,x=5.0");
        run("alice /bb join", "bob /bb join");
        // A second round with the same players also reaches a winner within 3000 ticks, by which
        // time the WorldEdit task has run.
        has(run("wait 3000"), "Winner: ");
        assertTrue(ran.get());
    }
}
