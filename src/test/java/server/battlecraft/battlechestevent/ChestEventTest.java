/*
 * End-to-end tests that drive the plug-in through Host command lines and then check the printed
 * text, the world's blocks and config.yml. Before each test the plugins folder is wiped and
 * System.out is captured, so every test starts from a fresh config. Each run call clears the
 * capture first, so it returns only what its own lines printed. Time moves only through tick
 * lines, at twenty ticks a second, so 1200 ticks make one minute of countdown.
 */
package server.battlecraft.battlechestevent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;

import org.bukkit.Bukkit;
import org.bukkit.Host;
import org.bukkit.Location;
import org.bukkit.Material;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import server.battlecraft.battlechestevent.util.CoordsCon;

/**
 * Runs the plug-in in the stand-in host, as the README's start does: Steve, an op at 10 64 20 with
 * 3 diamonds, has recorded the chest alpha there.
 */
public class ChestEventTest {

	private static final Path CONFIG = Paths.get("plugins/BattleChestEvent/config.yml");
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final PrintStream stdout = System.out;
	private Host host;

	@Before
	public void enable() throws Exception {
		File folder = new File("plugins");
		if (folder.exists()) {
			// Deletes the deepest paths first, since File.delete cannot remove a folder that still
			// has entries; the enable that follows then finds no earlier config.
			Files.walk(folder.toPath()).sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
		}
		System.setOut(new PrintStream(out, true));
		host = new Host();
		host.enable();
		run("join Steve 10 64 20", "op Steve", "give Steve DIAMOND 3", "Steve: chestevent set alpha");
	}

	@After
	public void disable() throws Exception {
		// Stops anything a test left running, including beta, which some tests add; the reply for
		// a name that has no event is discarded.
		run("chestevent stop alpha", "chestevent stop beta");
		host.disable();
		System.setOut(stdout);
	}

	private String run(String... lines) throws Exception {
		out.reset();
		for (String line : lines) {
			host.run(line);
		}
		return out.toString();
	}

	/**
	 * Returns what the old plug-in printed while disabling plus what the new one printed while
	 * enabling; the new instance reads config.yml again, which shows what was saved.
	 */
	private String restart() throws Exception {
		out.reset();
		host.disable();
		host = new Host();
		host.enable();
		return out.toString();
	}

	private String config() throws Exception {
		return new String(Files.readAllBytes(CONFIG), StandardCharsets.UTF_8);
	}

	private Material alphaBlock() {
		return Bukkit.getWorld("world").getBlockAt(10, 64, 20).getType();
	}

	@Test
	public void enablingMakesTheFoldersAndConfig() throws Exception {
		assertTrue(new File("plugins/BattleChestEvent/errors").isDirectory());
		assertTrue(config().contains("debugging: false"));
		// With no arguments the executor answers false, so Command prints its usage to the
		// console.
		assertTrue(run("chestevent").contains("[CONSOLE] /chestevent set <name>"));
	}

	@Test
	public void setRecordsPlaceAndItems() throws Exception {
		assertTrue(config().contains("alpha:\n    loc: world,10,64,20\n    inv:\n    - DIAMOND:3"));
	}

	@Test
	public void setRefusesEmptyInventoryAndTakenNameOrPlace() throws Exception {
		// Bob's 10.7 and 20.2 fall in alpha's block 10,64,20; he is refused first for his empty
		// inventory, then for the taken place, and from 40,64,40 for the taken name.
		run("join Bob 10.7 64 20.2", "op Bob");
		assertTrue(run("Bob: chestevent set beta").contains("You need to have something in your inventory!"));
		run("give Bob APPLE 1");
		assertTrue(run("Bob: chestevent set beta").contains("There is already a chest like that!"));
		run("tp Bob 40 64 40");
		assertTrue(run("Bob: chestevent set alpha").contains("There is already a chest like that!"));
		assertFalse(config().contains("beta"));
	}

	@Test
	public void listShowsItemsAndMarksRunning() throws Exception {
		assertTrue(run("chestevent list").contains("[CONSOLE] alpha: world,10,64,20. Items: Diamond: 3, "));
		assertTrue(run("Steve: chestevent open alpha 1", "chestevent list").contains("[CURRENTLY RUNNING] alpha"));
		// With the chests section gone from the file, a restart leaves no chests, so the list
		// comes from config.yml at enable.
		Files.write(CONFIG, "debugging: false\n".getBytes(StandardCharsets.UTF_8));
		restart();
		assertTrue(run("chestevent list").contains("There are no registered chests."));
	}

	@Test
	public void openCountsDownMinutesThenPlacesTheLoot() throws Exception {
		// 2400 ticks is two minutes: the notice says 2 minutes, then 1 minute after 1200 ticks,
		// and the block stays AIR until one more tick.
		String countdown = run("Steve: chestevent open alpha 2", "tick 2400");
		assertTrue(countdown.contains("opening at Alpha (world,10,64,20) in 2 minutes."));
		assertTrue(countdown.contains("in 1 minute."));
		assertEquals(Material.AIR, alphaBlock());
		assertTrue(run("tick 1").contains("A chest event has started at Alpha (world,10,64,20)."));
		assertTrue(run("take Steve 10 64 20").contains("took 3 DIAMOND"));
	}

	@Test
	public void lootFallsBackWhenTooFewPlayersAreNear() throws Exception {
		// Four players at x 900 are far from the chest while Steve stands on it; the loot is then
		// 2 DIAMOND_BLOCK and 5 IRON_BLOCK, not the recorded diamonds.
		run("join A 900 64 0", "join B 900 64 0", "join C 900 64 0", "join D 900 64 0");
		String taken = run("Steve: chestevent open alpha 1", "chestevent start alpha", "take Steve 10 64 20");
		assertTrue(taken.contains("took 2 DIAMOND_BLOCK") && taken.contains("took 5 IRON_BLOCK"));
	}

	@Test
	public void openIsRefusedFromTheConsoleAndWhenOpenOrRunning() throws Exception {
		// From the console the answer is the player-count message, though Steve's same command
		// just after is accepted.
		assertTrue(run("chestevent open alpha 1").contains("Not enough players are online."));
		String again = run("Steve: chestevent open alpha 1", "Steve: chestevent open alpha 1");
		assertTrue(again.contains("There is already a chest event running for that chest."));
		assertTrue(run("chestevent start alpha", "Steve: chestevent open alpha 1").contains("already a chest event"));
	}

	@Test
	public void startStartsAnOpenedEventAtOnce() throws Exception {
		assertTrue(run("Steve: chestevent open alpha 5", "chestevent start alpha").contains("Chest event it starting"));
		assertEquals(Material.CHEST, alphaBlock());
	}

	@Test
	public void stopEndsARunningEventAndCancelsAnOpenedOne() throws Exception {
		String stopped = run("Steve: chestevent open alpha 1", "chestevent start alpha", "chestevent stop alpha");
		assertTrue(stopped.contains("The chest event has ended!"));
		assertEquals(Material.AIR, alphaBlock());
		// 1300 ticks is past the 1200 at which a one-minute countdown would have started the
		// event.
		String closed = run("Steve: chestevent open alpha 1", "chestevent close alpha", "tick 1300");
		assertTrue(closed.contains("Chest event at alpha has been cancelled!"));
		assertFalse(closed.contains("has started"));
	}

	@Test
	public void stoppedEventsTimerEndsWithIt() throws Exception {
		// Thirty ticks give any leftover task of the stopped event a chance to run; then, 60 ticks
		// into a new run, the chest must still stand and no forcestop.txt may exist.
		String stopped = run("Steve: chestevent open alpha 1", "chestevent start alpha", "chestevent stop alpha", "tick 30");
		assertFalse(stopped.contains("Creating error file"));
		run("Steve: chestevent open alpha 1", "chestevent start alpha", "tick 60");
		assertEquals(Material.CHEST, alphaBlock());
		assertFalse(new File("plugins/BattleChestEvent/errors/forcestop.txt").exists());
	}

	@Test
	public void commandsOnWhatIsNotThereAnswer() throws Exception {
		// start needs an opened event and stop a running one; alter with an unknown field lists
		// the two it accepts.
		assertTrue(run("chestevent start alpha").contains("That chest can't be started"));
		assertTrue(run("chestevent stop alpha").contains("That chest event is not running."));
		assertTrue(run("chestevent delete ghost").contains("There is no chest with that name."));
		assertTrue(run("Steve: chestevent alter ghost location").contains("That chest doesn't exist."));
		assertTrue(run("Steve: chestevent alter alpha colour").contains("Location or Inventory."));
	}

	@Test
	public void alterReplacesLocationOrInventoryAndKeepsTheOther() throws Exception {
		// alter location takes Steve's current place and alter inventory his current items, which
		// still include the three diamonds; each keeps the other key as it was.
		run("tp Steve 40 64 40", "Steve: chestevent alter alpha location");
		assertTrue(config().contains("loc: world,40,64,40\n    inv:\n    - DIAMOND:3\n"));
		run("give Steve APPLE 5", "tp Steve 0 64 0", "Steve: chestevent alter alpha inventory");
		assertTrue(config().contains("loc: world,40,64,40\n    inv:\n    - DIAMOND:3\n    - APPLE:5\n"));
	}

	@Test
	public void deleteStopsTheEventAndLastsAfterARestart() throws Exception {
		// Deleting a running chest also ends its event; after the restart the list is empty, so
		// the removal was saved.
		String deleted = run("Steve: chestevent open alpha 1", "chestevent start alpha", "chestevent delete alpha");
		assertTrue(deleted.contains("Chest deleted.") && deleted.contains("The chest event has ended!"));
		assertEquals(Material.AIR, alphaBlock());
		restart();
		assertTrue(run("chestevent list").contains("There are no registered chests."));
	}

	@Test
	public void rightClickTellsNearbyPlayersOnceAndLeftClickIsCancelled() throws Exception {
		// Steve stands on the chest, Alex is 50 blocks off and Eve 190, so only Steve and Alex are
		// told; Alex's second right click tells no one.
		run("join Alex 60 64 20", "join Eve 200 64 20", "Steve: chestevent open alpha 1", "chestevent start alpha");
		String told = run("click Alex right 10 64 20");
		assertTrue(told.contains("[Steve] [ChestEvent] Alex has opened the chest!"));
		assertTrue(told.contains("[Alex] [ChestEvent] Alex has opened the chest!"));
		assertFalse(told.contains("[Eve]"));
		assertFalse(run("click Alex right 10 64 20").contains("opened the chest"));
		assertTrue(run("click Alex left 10 64 20").contains("(the click was cancelled)"));
	}

	@Test
	public void emptyingTheChestEndsTheEvent() throws Exception {
		String ended = run("Steve: chestevent open alpha 1", "chestevent start alpha", "take Steve 10 64 20", "tick 30");
		assertTrue(ended.contains("Someone has taken all the items from the chest!"));
		assertEquals(Material.AIR, alphaBlock());
	}

	@Test
	public void disablingEndsRunningEvents() throws Exception {
		run("Steve: chestevent open alpha 1", "chestevent start alpha");
		assertTrue(restart().contains("The chest event has ended!"));
		assertEquals(Material.AIR, alphaBlock());
	}

	@Test
	public void debuggingPrintsDebugLines() throws Exception {
		Files.write(CONFIG, config().replace("debugging: false", "debugging: true").getBytes(StandardCharsets.UTF_8));
		assertTrue(restart().contains("[BattlePunishments] Debugging is enabled"));
	}

	@Test
	public void eachEventKeepsItsOwnCountdown() throws Exception {
		// Beta is set at 50,64,50 with the same items. 1201 ticks start alpha only and 1200 more
		// start beta; in the second round, closing alpha leaves beta's countdown running.
		run("tp Steve 50 64 50", "Steve: chestevent set beta", "Steve: chestevent open alpha 1", "Steve: chestevent open beta 2");
		assertTrue(run("tick 1201").contains("started at Alpha"));
		assertTrue(run("tick 1200").contains("started at Beta"));
		run("chestevent stop alpha", "chestevent stop beta", "Steve: chestevent open alpha 1", "Steve: chestevent open beta 2");
		assertTrue(run("chestevent close alpha", "tick 2401").contains("started at Beta"));
	}

	@Test
	public void dispatchChecksPermissionPlaceAndArguments() throws Exception {
		run("join Alex 0 64 0");
		assertTrue(run("Alex: chestevent list").contains("You don't have permission to use this command."));
		assertTrue(run("chestevent set beta").contains("This command must be used in game."));
		// "soon" is not an integer, "fly" matches no subcommand and "list alpha" has one word too
		// many, so each gives the usage.
		assertTrue(run("Steve: chestevent open alpha soon").contains("/chestevent set <name>"));
		assertTrue(run("chestevent fly").contains("/chestevent set <name>"));
		assertTrue(run("chestevent list alpha").contains("/chestevent set <name>"));
	}

	@Test
	public void coordsConRoundsToTheBlockAndBack() {
		// Floor, not truncation: -3.5 gives -4 and 10.7 gives 10, and the string survives a round
		// trip.
		String s = CoordsCon.getLocString(new Location(Bukkit.getWorld("world"), 10.7, 64.2, -3.5));
		assertEquals("world,10,64,-4", s);
		assertEquals(s, CoordsCon.getLocString(CoordsCon.getLocation(s)));
	}
}
