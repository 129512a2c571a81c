/*
 * Reads and writes the plugin's YAML settings, kept in the PingUtils instance's configuration
 * field and file, under keys that begin with PingUtils.settings. The getters read the in-memory
 * configuration. Each setter, add and remove method changes that configuration and then calls
 * save. save writes the file and restarts the fake-online randomizer, so new minimum, maximum and
 * interval values take effect. reload and save both stop the randomizer before the disk operation
 * and start it again afterwards.
 */
package de.f012.bungeecord.PingUtils.Main;

import java.io.IOException;
import java.util.List;

import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

public class ConfigManager {
	
	PingUtils plugin;
	
	public ConfigManager(PingUtils plugin) {
		this.plugin = plugin;
	}
	
	/**
	 * If loading throws IOException, the trace is printed and the randomizer, already cancelled,
	 * is not started again. The previous configuration object stays in place.
	 */
	public void reload() {
		try {
			plugin.killFakeOnlinePlayerRandomizer();
			plugin.configuration = ConfigurationProvider.getProvider(YamlConfiguration.class).load(plugin.configFile);
			plugin.startFakeOnlinePlayerRandomizer();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void save() {
		try {
			plugin.killFakeOnlinePlayerRandomizer();
			ConfigurationProvider.getProvider(YamlConfiguration.class).save(plugin.configuration, plugin.configFile);
			plugin.startFakeOnlinePlayerRandomizer();			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public List<String> getMOTDs() {
		return plugin.getConfig().getStringList("PingUtils.settings.randomMotd.values");
	}
	
	public List<String> getServerIcons() {
		return plugin.getConfig().getStringList("PingUtils.settings.randomServerIcon.values");
	}
	
	public int getMaxPlayers() {
		return plugin.getConfig().getInt("PingUtils.settings.fakeMaxPlayers.maxplayers");
	}
	
	public int getOnlineMinimum() {
		return plugin.getConfig().getInt("PingUtils.settings.fakeOnlinePlayers.minimum");
	}
	
	public int getOnlineMaximum() {
		return plugin.getConfig().getInt("PingUtils.settings.fakeOnlinePlayers.maximum");
	}
	
	public long getOnlineInterval() {
		return plugin.getConfig().getLong("PingUtils.settings.fakeOnlinePlayers.interval");
	}
	
	public void setMaxPlayer(int newMaxPlayers) {
		plugin.getConfig().set("PingUtils.settings.fakeMaxPlayers.maxplayers", newMaxPlayers);
		this.save();
	}
	
	/**
	 * The randomizer captures the maximum and minimum when it starts, so it is the save call that
	 * puts this new bound into use.
	 */
	public void setOnlineMaxPlayer(int newMaxPlayers) {
		plugin.getConfig().set("PingUtils.settings.fakeOnlinePlayers.maximum", newMaxPlayers);
		this.save();
	}
	
	public void setOnlineMinPlayer(int newMinPlayers) {
		plugin.getConfig().set("PingUtils.settings.fakeOnlinePlayers.minimum", newMinPlayers);
		this.save();
	}
	
	/**
	 * The edited list is passed back through set so that the configuration holds the appended
	 * entry when save writes the file.
	 */
	public void addServerIcon(String icon) {
		List<String> serverIcons = getServerIcons();
		serverIcons.add(icon);
		plugin.getConfig().set("PingUtils.settings.randomServerIcon.values", serverIcons);
		this.save();
	}
	
	public void addMotd(String motd) {
		List<String> motds = getMOTDs();
		motds.add(motd);
		plugin.getConfig().set("PingUtils.settings.randomMotd.values", motds);
		this.save();
	}
	
	public boolean removeServerIcon(int index) {
		List<String> serverIcons = getServerIcons();
		// An index past the end returns false without saving. With three icons, index 3 gives 2 <
		// 3 and nothing changes, while index 2 removes the last entry.
		if((serverIcons.size()-1) < index) return false;
		serverIcons.remove(index);
		plugin.getConfig().set("PingUtils.settings.randomServerIcon.values", serverIcons);
		this.save();
		return true;
	}
	
	public boolean removeMotd(int index) {
		List<String> motds = getMOTDs();
		// The bound rule is the same as in removeServerIcon, and a false result leaves both the
		// configuration and the file untouched.
		if((motds.size()-1) < index) return false;
		motds.remove(index);
		plugin.getConfig().set("PingUtils.settings.randomMotd.values", motds);
		this.save();
		return true;
	}
	
	public boolean getDebug() {
		return plugin.getConfig().getBoolean("PingUtils.settings.debug");
	}
	
	public boolean getRandomMotd() {
		return plugin.getConfig().getBoolean("PingUtils.settings.randomMotd.enabled");
	}
	
	public boolean getRandomServerIcons() {
		return plugin.getConfig().getBoolean("PingUtils.settings.randomServerIcon.enabled");
	}
	
	public boolean getFakeMaxPlayers() {
		return plugin.getConfig().getBoolean("PingUtils.settings.fakeMaxPlayers.enabled");
	}
	
	public boolean getFakeOnlinePlayers() {
		return plugin.getConfig().getBoolean("PingUtils.settings.fakeOnlinePlayers.enabled");
	}
	
	public boolean getUseMetrics() {
		return plugin.getConfig().getBoolean("PingUtils.settings.useMetrics");
	}
}
