/*
 * Plugin entry point. On enable it loads or creates config.yml, builds ConfigManager, registers
 * the ping listener and the command, may start metrics, and may start the fake-online randomizer.
 * The randomizer is a repeating scheduler task that writes a random count into the static
 * fakeOnlinePlayers field. ConfigManager stops it and restarts it through the kill and start
 * methods each time it reloads or saves.
 */
package de.f012.bungeecord.PingUtils.Main;

import com.google.common.io.ByteStreams;

import de.f012.bungeecord.PingUtils.Listener.ProxyPingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.api.plugin.PluginManager;
import net.md_5.bungee.api.scheduler.ScheduledTask;
import net.md_5.bungee.command.ConsoleCommandSender;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

public class PingUtils extends Plugin {
	
	ConsoleCommandSender ccs;
	Configuration configuration;
	Random rand = new Random();
	ScheduledTask sched;
	
	public File configFile;
	
	public ConfigManager cnf;
	
	/**
	 * Public and static so it can be read without the plugin instance. It stays 0 until the task
	 * runs for the first time.
	 */
	public static int fakeOnlinePlayers = 0;
	
	@Override
	public void onEnable() {
		ccs = ConsoleCommandSender.getInstance();
		ccs.sendMessage(Messages.PLUGIN_ENABLE.toString());
		init();
	}
	
	@Override
	public void onDisable() {
		ccs.sendMessage(Messages.PLUGIN_DISABLE.toString());
		killFakeOnlinePlayerRandomizer();
	}
	
	/**
	 * The configuration must be loaded before ConfigManager reads it. cnf is assigned before the
	 * listener and the command executor are registered, so both can reach it through this plugin.
	 */
	private void init() {
		initConfig();
		cnf = new ConfigManager(this);
		registerEvents();
		registerCommands();
		if(cnf.getUseMetrics()) {
			// An IOException from metrics is ignored, and the plugin keeps starting without
			// metrics.
			try {
				Metrics metrics = new Metrics(this);
				metrics.start();
			} catch (IOException e) {
				
			}
		}
		if(cnf.getFakeOnlinePlayers()) startFakeOnlinePlayerRandomizer();
	}
	
	public Configuration getConfig() {
		return configuration;
	}
	
	private void initConfig() {
		if(!getDataFolder().exists()) {
			getDataFolder().mkdir();
		}
		
		configFile = new File(getDataFolder(), "config.yml");
		
		try {
			if(!configFile.exists()) {
				configFile.createNewFile();
				// First start: copy the bundled example config into the data folder
				try(InputStream in = PingUtils.class.getResourceAsStream("/de/f012/bungeecord/PingUtils/resources/example_config.yml"); OutputStream out = new FileOutputStream(configFile)) {
					ByteStreams.copy(in, out);
				}
			}
			configuration = ConfigurationProvider.getProvider(YamlConfiguration.class).load(configFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private void registerEvents() {
		PluginManager plm = this.getProxy().getPluginManager();
		plm.registerListener(this, new ProxyPingListener(this));
	}
	
	private void registerCommands() {
		PluginManager plm = this.getProxy().getPluginManager();
		plm.registerCommand(this, new CmdExecutor(this));
	}
	
    private ScheduledTask fakeOnlinePlayersRandomizer(final int max, final int min) {
    	System.out.println(min + " - " + max);
    	// The first run comes after one second, then one every interval seconds from the
    	// configuration. max and min stay fixed for the life of the task.
    	return this.getProxy().getScheduler().schedule(this, new Runnable() {
			@Override
			public void run() {
				// Picks uniformly in min..max inclusive: with min 10 and max 20, nextInt(11) gives
				// 0..10, and adding 10 gives 10..20. If max is below min, the bound is zero or
				// negative and Random.nextInt throws IllegalArgumentException.
				fakeOnlinePlayers = rand.nextInt((max - min) + 1) + min;
			}

    	}, 1, cnf.getOnlineInterval(), TimeUnit.SECONDS);
    }

	public void startFakeOnlinePlayerRandomizer() {
		sched = fakeOnlinePlayersRandomizer(cnf.getOnlineMaximum(), cnf.getOnlineMinimum());
	}
	
	public void killFakeOnlinePlayerRandomizer() {
		// sched stays null until the first start, so a kill call before then skips the cancel.
		if(sched == null) return;
		sched.cancel();
	}
	
}
