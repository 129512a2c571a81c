package de.f012.bungeecord.PingUtils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;

import net.md_5.bungee.api.plugin.Plugin;

import org.junit.Test;

public class CommandIT extends ProxyTest {

	@Test
	public void enablesAndWritesTheExampleConfig() throws Exception {
		start();
		// dispatchCommand gives true only when a registered command matched, so this also shows
		// that enabling registered the command.
		assertTrue(PROXY.getPluginManager().dispatchCommand(admin, "pingutils"));
		// The written config must match the bundled example byte for byte.
		assertArrayEquals(Files.readAllBytes(EXAMPLE), Files.readAllBytes(configFile.toPath()));
	}

	@Test
	public void fakeOnlineLimitsKeepMinimumBelowMaximum() throws Exception {
		start();
		// With the example range 0 to 10, 11 is above the maximum and -1 below the minimum, so
		// both are refused and the saved limits stay 0 and 10.
		assertEquals("[PingUtils]The value has to be smaller than the maximum!", run("pingutils setfakeonlinemin 11"));
		assertEquals("[PingUtils]The value has to be bigger than the minimum!", run("pingutils setfakeonlinemax -1"));
		assertEquals(0, config().getInt("fakeOnlinePlayers.minimum"));
		assertEquals(10, config().getInt("fakeOnlinePlayers.maximum"));

		// 5 fits under the current maximum 10, and 20 is above the new minimum 5, so both are
		// accepted.
		assertEquals("[PingUtils]New Minimum set!", run("pingutils setfakeonlinemin 5"));
		assertEquals("[PingUtils]New Maximum set!", run("pingutils setfakeonlinemax 20"));
		assertEquals(5, config().getInt("fakeOnlinePlayers.minimum"));
		assertEquals(20, config().getInt("fakeOnlinePlayers.maximum"));
	}

	@Test
	public void motdsAreAddedListedAndRemoved() throws Exception {
		start();
		run("pingutils addmotd &bHello big world");
		assertEquals(Arrays.asList("&aWelcome to &ethe server&a!", "&6Have fun &cplaying&6!", "&bHello big world"), config().getStringList("randomMotd.values"));
		// listmotds numbers entries from 0, so the third MOTD, the one just added, shows as index
		// 2.
		assertTrue(run("pingutils listmotds").contains("Index: 2\nMOTD: &bHello big world"));

		assertEquals("[PingUtils]MOTD successfully removed!", run("pingutils removemotd 0"));
		// After index 0 is removed only two MOTDs remain, so index 2 is now out of range and
		// leaves the list as it was.
		assertEquals("[PingUtils]Invalid index.", run("pingutils removemotd 2"));
		assertEquals(Arrays.asList("&6Have fun &cplaying&6!", "&bHello big world"), config().getStringList("randomMotd.values"));
	}

	@Test
	public void iconsAreAddedListedAndRemoved() throws Exception {
		start();
		run("pingutils addicon first.png");
		assertEquals("[PingUtils]New Icon successfully added!", run("pingutils addicon second.png"));
		// Icons are numbered from 0 too, so the second one added is index 1.
		assertTrue(run("pingutils listicons").contains("Index: 1\nPath: second.png"));

		assertEquals("[PingUtils]Icon successfully removed!", run("pingutils removeicon 0"));
		// With one icon left, index 1 no longer exists.
		assertEquals("[PingUtils]Invalid index.", run("pingutils removeicon 1"));
		assertEquals(Arrays.asList("second.png"), config().getStringList("randomServerIcon.values"));
	}

	@Test
	public void numbersAreChecked() throws Exception {
		start();
		assertEquals("[PingUtils]It needs to be a numeric value. You typed: abc", run("pingutils setmaxplayers abc"));
		// 3000000000 is numeric but above the int maximum of 2147483647, so the range message
		// appears; its stated bounds are not compared.
		assertTrue(run("pingutils setmaxplayers 3000000000").startsWith("[PingUtils]Error! The value needs to be between"));
		// A second argument gives the syntax message; none of the three attempts changes the saved
		// 100.
		assertEquals("[PingUtils]Syntax: /pingutils setmaxplayers <maxplayers>", run("pingutils setmaxplayers 1 2"));
		assertEquals(100, config().getInt("fakeMaxPlayers.maxplayers"));
	}

	@Test
	public void permissionsAreRequired() throws Exception {
		start();
		// Holding only pingutils.use is refused outright; holding only pingutils.setmaxplayers
		// must not get the change through either.
		assertEquals("[PingUtils]No permission!", run(new Sender("pingutils.use"), "pingutils setmaxplayers 500"));
		assertFalse(run(new Sender("pingutils.setmaxplayers"), "pingutils setmaxplayers 500").contains("New fake limit set!"));
		assertEquals(100, config().getInt("fakeMaxPlayers.maxplayers"));
	}

	@Test
	public void infoShowsAuthorAndVersionAndHelpListsTheCommands() throws Exception {
		start();
		// The expected version is read from the pingutils.version system property that the test
		// JVM is given.
		assertEquals("PingUtils Information:\nAuthor: SampleDev\nVersion: " + System.getProperty("pingutils.version"), run("pingutils"));
		String help = run("pingutils help");
		assertTrue(help.startsWith("/pingutils setmaxplayers <maxplayers> - ") && help.endsWith("/pingutils reload - Reloads the config"));
		// An unknown sub-command answers with the same help text.
		assertEquals(help, run("pingutils unknown"));
	}

	@Test
	public void disableSaysGoodbyeAndStopsTheReroll() throws Exception {
		start();
		Plugin plugin = PROXY.getPluginManager().getPlugin("PingUtils");
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// The goodbye line goes to standard output, so System.out is swapped for a buffer while
		// the proxy stops, and finally restores it even if stop throws.
		System.setOut(new PrintStream(printed, true));
		try {
			PROXY.stop();
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString().contains("[PingUtils]Goodbye! PingUtils disabled."));
		assertEquals(0, PROXY.getScheduler().cancel(plugin));
	}
}
