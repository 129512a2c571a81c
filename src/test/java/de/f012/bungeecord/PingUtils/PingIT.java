package de.f012.bungeecord.PingUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import javax.imageio.ImageIO;

import net.md_5.bungee.api.ChatColor;

import org.junit.Test;

public class PingIT extends ProxyTest {

	@Test
	public void motdIsOneOfTheListColouredOrTheDefault() throws Exception {
		start();
		String welcome = ChatColor.translateAlternateColorCodes('&', "&aWelcome to &ethe server&a!");
		String haveFun = ChatColor.translateAlternateColorCodes('&', "&6Have fun &cplaying&6!");
		boolean[] seen = new boolean[2];
		// If each ping picks either MOTD with even odds, missing one in 30 pings has a chance of
		// about 2 in a billion (2 × 0.5^30).
		for(int i = 0; i < 30; i++) {
			String legacy = PROXY.ping().getDescriptionComponent().toLegacyText();
			assertTrue(legacy, legacy.contains(welcome) || legacy.contains(haveFun));
			// A line without the welcome text must hold the other MOTD, so index 1 marks that one.
			seen[legacy.contains(welcome) ? 0 : 1] = true;
		}
		assertTrue(seen[0] && seen[1]);

		run("pingutils removemotd 0");
		run("pingutils removemotd 0");
		assertEquals("A Minecraft Server", PROXY.ping().getDescriptionComponent().toPlainText());
	}

	@Test
	public void iconIsSetFromAnExistingImageOnly() throws Exception {
		File icon = folder.newFile("icon.png");
		// The proxy's Favicon accepts only 64 by 64 images, which is why the 32 by 32 one further
		// down gives no icon.
		ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB), "png", icon);
		start();
		// The example config lists no icons, so no favicon is set.
		assertNull(PROXY.ping().getFaviconObject());

		run("pingutils addicon " + icon.getAbsolutePath());
		assertNotNull(PROXY.ping().getFaviconObject());

		run("pingutils removeicon 0");
		// A path to a file that does not exist gives no favicon either.
		run("pingutils addicon " + new File(folder.getRoot(), "none.png").getAbsolutePath());
		assertNull(PROXY.ping().getFaviconObject());

		File small = folder.newFile("small.png");
		ImageIO.write(new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB), "png", small);
		run("pingutils removeicon 0");
		run("pingutils addicon " + small.getAbsolutePath());
		assertNull(PROXY.ping().getFaviconObject());
		// The refused icon leaves the rest of the response alone, still showing the example's 100
		// max players.
		assertEquals(100, PROXY.ping().getPlayers().getMax());
	}

	@Test
	public void fakePlayerLimitIsShownAndSaved() throws Exception {
		start();
		run("pingutils setmaxplayers 500");
		assertEquals(500, PROXY.ping().getPlayers().getMax());
		assertEquals(500, config().getInt("fakeMaxPlayers.maxplayers"));
	}

	@Test
	public void fakeOnlineCountIsAddedAfterTheReroll() throws Exception {
		start();
		// Setting the maximum first keeps the minimum no higher than the maximum at every step;
		// with both at 7 the random count can only be 7.
		run("pingutils setfakeonlinemax 7");
		run("pingutils setfakeonlinemin 7");
		int online = 0;
		for(int i = 0; i < 50 && online != PROXY.getOnlineCount() + 7; i++) {
			Thread.sleep(100);
			online = PROXY.ping().getPlayers().getOnline();
		}
		assertEquals(PROXY.getOnlineCount() + 7, online);
	}

	@Test
	public void reloadUsesTheChangedConfig() throws Exception {
		start();
		String text = new String(Files.readAllBytes(configFile.toPath()), StandardCharsets.UTF_8);
		// The file is edited while the plug-in runs; the ping keeps showing 100 until reload reads
		// the file again.
		Files.write(configFile.toPath(), text.replace("maxplayers: 100", "maxplayers: 321").getBytes(StandardCharsets.UTF_8));
		assertEquals(100, PROXY.ping().getPlayers().getMax());
		assertTrue(run("pingutils reload").contains("Reload successful!"));
		assertEquals(321, PROXY.ping().getPlayers().getMax());
	}

	@Test
	public void debugLogsThePingWithTheClientAddress() throws Exception {
		final List<String> logged = new CopyOnWriteArrayList<>();
		Handler handler = new Handler() {
			@Override
			public void publish(LogRecord record) {
				logged.add(record.getMessage());
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		};
		start("debug: false", "debug: true");
		// The handler is attached only after start and removed in finally, so this list collects
		// just the one ping and nothing from later tests.
		PROXY.getLogger().addHandler(handler);
		try {
			PROXY.ping();
		} finally {
			PROXY.getLogger().removeHandler(handler);
		}
		assertTrue(logged.contains("[PingUtils-DEBUG]ServerListPingEvent fired."));
		assertTrue(logged.stream().anyMatch(line -> line.startsWith("[PingUtils-DEBUG]IP: ") && line.contains("127.0.0.1")));
	}
}
