/*
 * Rewrites the response to proxy list pings according to flags read from plugin.cnf on every ping,
 * so changed settings apply to the next ping without re-registering the listener. onProxyPing
 * applies up to four independent changes in a fixed order: a favicon picked at random from
 * configured file paths, a random MOTD with '&' colour codes translated, a configured max player
 * count, and an online count raised by a static value on PingUtils. The helpers share one Random
 * instance and write debug lines to the proxy logger only while the debug flag is on.
 */
package de.f012.bungeecord.PingUtils.Listener;

import de.f012.bungeecord.PingUtils.Main.PingUtils;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.Favicon;
import net.md_5.bungee.api.event.ProxyPingEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;

public class ProxyPingListener implements Listener {

	private PingUtils plugin;
	/**
	 * One generator reused across pings for both the icon pick and the MOTD pick.
	 */
	private Random random;
	
	public ProxyPingListener(PingUtils plugin) {
		this.plugin = plugin;
		this.random = new Random();
	}
	
	@EventHandler
	public void onProxyPing(ProxyPingEvent event) {
			if (plugin.cnf.getDebug()) {
				plugin.getProxy().getLogger().info("[PingUtils-DEBUG]ServerListPingEvent fired.");
				plugin.getProxy().getLogger().info("[PingUtils-DEBUG]IP: " + event.getConnection().getAddress());
			}
			if (plugin.cnf.getRandomServerIcons()) {
				if (plugin.cnf.getDebug()) {
					plugin.getProxy().getLogger().info("[PingUtils-DEBUG]Random Server-Icons enabled.");
				}
				// A null result (no icons, missing file or unreadable image) leaves whatever
				// favicon the response already carries.
				Favicon fav = this.getRandomServerImage();
				if (fav != null) {
					event.getResponse().setFavicon(fav);
				}
			}
			if (plugin.cnf.getRandomMotd()) {
				if (plugin.cnf.getDebug()) {
					plugin.getProxy().getLogger().info("[PingUtils-DEBUG]Random MOTD enabled.");
				}
				event.getResponse().setDescription(this.getRandomMotd());
			}
			if (plugin.cnf.getFakeMaxPlayers()) {
				if (plugin.cnf.getDebug()) {
					plugin.getProxy().getLogger().info("[PingUtils-DEBUG]FakeMaxPlayers enabled.");
				}
				event.getResponse().getPlayers().setMax(getFakeMaxPlayers());
			}
			if (plugin.cnf.getFakeOnlinePlayers()) {
				// Adds to the count already in the response rather than replacing it: 12 connected
				// players plus a fake value of 5 reports 15.
				int onlinePlayers = event.getResponse().getPlayers().getOnline();
				event.getResponse().getPlayers().setOnline(onlinePlayers+getFakeOnlinePlayers());
			}
	}
	
	/**
	 * Falls back to a fixed text when the MOTD list is empty; with one entry it skips the
	 * generator, otherwise it picks an index in 0..size-1, e.g. 0, 1 or 2 for three entries.
	 */
	private String getRandomMotd() {
		List<String> motds = plugin.cnf.getMOTDs();
		int length = motds.size();
		final int randomInt;
	    if (length == 0)
	    {
	      return "A Minecraft Server";
	    }
	    if (length > 1)
	    { 
	    	
	      randomInt = random.nextInt(length);
	     
	    } else {
	    	
	    	 randomInt = 0;
	    }
	    if (plugin.cnf.getDebug()) {
			plugin.getProxy().getLogger().info("[PingUtils-DEBUG]Using the following MOTD: " + motds.get(randomInt));
		}
	   

		// Turns '&' codes into section-sign colour codes, so '&aHi' is shown in green.
		return ChatColor.translateAlternateColorCodes('&', motds.get(randomInt));
	}
	
	private int getFakeMaxPlayers() {
		int fakeMaxPlayers = plugin.cnf.getMaxPlayers();
		if (plugin.cnf.getDebug()) {
			plugin.getProxy().getLogger().info("[PingUtils-DEBUG] Fake Max Players: " + plugin.cnf.getMaxPlayers());
		}
		return fakeMaxPlayers;
	}
	/**
	 * Returns null for an empty list, a path that does not exist, or a file that ImageIO cannot
	 * read or Favicon.create rejects; only the missing-file case logs a severe message through the
	 * plugin logger.
	 */
	@SuppressWarnings("unused")
	private Favicon getRandomServerImage() {
	    final List<String> icons = plugin.cnf.getServerIcons();
	    final int length = icons.size();
	    int randomInt = 0;
	    if (length == 0)
	    {
	      if (plugin.cnf.getDebug()) {
	    	  plugin.getProxy().getLogger().info("[PingUtils-DEBUG]Length = 0");
	      }
	      return null;
	    }

	    if (length > 1)
	    {
	      randomInt = this.random.nextInt(length);
	      if (plugin.cnf.getDebug())
	      	plugin.getProxy().getLogger().info("[PingUtils-DEBUG]RandomInt: " + randomInt);
	    }
	    // The configured path is resolved as given, so a relative one depends on the proxy's
	    // working directory.
	    final File file = new File(icons.get(randomInt));
	    if (file.exists())
	    {
	      if (plugin.cnf.getDebug()) {
	    	  plugin.getProxy().getLogger().info("[PingUtils-DEBUG]Using the Following icon file:");
	    	  plugin.getProxy().getLogger().info("[PingUtils-DEBUG]" + file.getAbsolutePath());
	      }
	      try {
			// Catching IllegalArgumentException alongside IOException makes an image the favicon
			// conversion refuses end in null instead of escaping the ping handler.
			BufferedImage image = ImageIO.read(file);
			return Favicon.create(image);
		} catch (IOException | IllegalArgumentException e) {
			e.printStackTrace();
		}
		return null;
			
	    }
	    
	    if (plugin.cnf.getDebug()) {
	    	plugin.getProxy().getLogger().info("[PingUtils-DEBUG]Icon unavalible.");
	    }
	    plugin.getLogger().severe("The following Icon File could not be found: " + file.getAbsolutePath());
	    return null;

		
		
	  }

	private int getFakeOnlinePlayers() {
		return PingUtils.fakeOnlinePlayers;
		
	}
	
}
