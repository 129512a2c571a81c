// Stand-in for the BungeeCord proxy, which no registry serves: it loads the plug-ins of a folder with the API's own
// PluginManager, runs their tasks, takes console commands and answers a server-list ping. Nothing else of the proxy is here.
package net.md_5.bungee;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Logger;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.Favicon;
import net.md_5.bungee.api.ProxyConfig;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.ReconnectHandler;
import net.md_5.bungee.api.ServerPing;
import net.md_5.bungee.api.Title;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.config.ConfigurationAdapter;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.PendingConnection;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.ProxyPingEvent;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.api.plugin.PluginManager;
import net.md_5.bungee.command.ConsoleCommandSender;
import net.md_5.bungee.protocol.ProtocolConstants;

public class StandInProxy extends ProxyServer {

	public static final int MAX_PLAYERS = 20;
	public static final String DESCRIPTION = "A BungeeCord stand-in";

	private final Logger logger = Logger.getLogger("BungeeCord");
	private final ProxyConfig config = empty(ProxyConfig.class, null, null);
	private File pluginsFolder;
	private PluginManager pluginManager;
	private StandInScheduler scheduler;

	public StandInProxy() {
		ProxyServer.setInstance(this);
	}

	public static void main(String[] args) throws IOException {
		StandInProxy proxy = new StandInProxy();
		proxy.start(new File("plugins"));
		BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = console.readLine()) != null && !line.equals("end")) {
			if (line.equals("ping")) {
				ServerPing ping = proxy.ping();
				System.out.println(ChatColor.stripColor(ping.getDescriptionComponent().toLegacyText()));
				System.out.println(ping.getPlayers().getOnline() + "/" + ping.getPlayers().getMax() + " players, "
						+ (ping.getFaviconObject() == null ? "no icon" : "icon set"));
			} else if (!line.isEmpty() && !proxy.pluginManager.dispatchCommand(ConsoleCommandSender.getInstance(), line)) {
				System.out.println("Unknown command: " + line);
			}
		}
		proxy.stop();
	}

	// Loads and enables the plug-ins of the folder, with a new plug-in manager and scheduler
	public void start(File folder) {
		pluginsFolder = folder;
		pluginManager = new PluginManager(this);
		scheduler = new StandInScheduler();
		pluginManager.detectPlugins(folder);
		pluginManager.loadPlugins();
		pluginManager.enablePlugins();
	}

	// Answers a server-list ping from a client at this machine, as the proxy does
	public ServerPing ping() {
		ServerPing response = new ServerPing(new ServerPing.Protocol(getName() + " " + getGameVersion(), getProtocolVersion()),
				new ServerPing.Players(MAX_PLAYERS, getOnlineCount(), null), new TextComponent(DESCRIPTION), (Favicon) null);
		PendingConnection connection = empty(PendingConnection.class, "getAddress", new InetSocketAddress(InetAddress.getLoopbackAddress(), 50000));
		return pluginManager.callEvent(new ProxyPingEvent(connection, response, (result, error) -> { })).getResponse();
	}

	// An object of the interface whose methods give empty answers, but the one named, which gives the answer
	private static <T> T empty(Class<T> type, String name, Object answer) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (object, method, args) ->
				method.getName().equals(name) ? answer
						: method.getReturnType() == void.class ? null : Array.get(Array.newInstance(method.getReturnType(), 1), 0)));
	}

	@Override
	public void stop() {
		// Only runs each plug-in's onDisable and then stops the scheduler threads; BungeeCord's
		// stop also cancels each plug-in's tasks, so here any task left running stays counted by
		// cancel(plugin).
		for (Plugin plugin : pluginManager.getPlugins()) {
			plugin.onDisable();
		}
		scheduler.shutdown();
	}

	@Override
	public void stop(String reason) {
		stop();
	}

	@Override
	public String getName() {
		return "BungeeCord";
	}

	@Override
	public String getVersion() {
		return "stand-in";
	}

	@Override
	public String getGameVersion() {
		return ProtocolConstants.SUPPORTED_VERSIONS.get(ProtocolConstants.SUPPORTED_VERSIONS.size() - 1);
	}

	@Override
	public int getProtocolVersion() {
		return ProtocolConstants.SUPPORTED_VERSION_IDS.get(ProtocolConstants.SUPPORTED_VERSION_IDS.size() - 1);
	}

	@Override
	public String getTranslation(String name, Object... args) {
		// Gives back the key unchanged, where BungeeCord looks the key up in its message bundle
		// and formats it with the arguments.
		return name;
	}

	@Override
	public Logger getLogger() {
		return logger;
	}

	@Override
	public PluginManager getPluginManager() {
		return pluginManager;
	}

	@Override
	public File getPluginsFolder() {
		return pluginsFolder;
	}

	@Override
	public StandInScheduler getScheduler() {
		return scheduler;
	}

	@Override
	public ProxyConfig getConfig() {
		return config;
	}

	@Override
	public CommandSender getConsole() {
		return ConsoleCommandSender.getInstance();
	}

	@Override
	public int getOnlineCount() {
		// Always 0, where BungeeCord counts the connected players.
		return 0;
	}

	@Override
	public Collection<ProxiedPlayer> getPlayers() {
		return Collections.emptyList();
	}

	@Override
	public ProxiedPlayer getPlayer(String name) {
		return null;
	}

	@Override
	public ProxiedPlayer getPlayer(UUID uuid) {
		return null;
	}

	@Override
	public Collection<ProxiedPlayer> matchPlayer(String partialName) {
		return Collections.emptyList();
	}

	@Override
	public Map<String, ServerInfo> getServers() {
		return Collections.emptyMap();
	}

	@Override
	public ServerInfo getServerInfo(String name) {
		return null;
	}

	@Override
	public ServerInfo constructServerInfo(String name, InetSocketAddress address, String motd, boolean restricted) {
		return null;
	}

	@Override
	public ServerInfo constructServerInfo(String name, SocketAddress address, String motd, boolean restricted) {
		return null;
	}

	@Override
	public ConfigurationAdapter getConfigurationAdapter() {
		return null;
	}

	@Override
	public void setConfigurationAdapter(ConfigurationAdapter adapter) {
	}

	@Override
	public ReconnectHandler getReconnectHandler() {
		return null;
	}

	@Override
	public void setReconnectHandler(ReconnectHandler handler) {
	}

	@Override
	public void registerChannel(String channel) {
	}

	@Override
	public void unregisterChannel(String channel) {
	}

	@Override
	public Collection<String> getChannels() {
		return Collections.emptyList();
	}

	@Override
	public void broadcast(String message) {
	}

	@Override
	public void broadcast(BaseComponent... message) {
	}

	@Override
	public void broadcast(BaseComponent message) {
	}

	@Override
	public Collection<String> getDisabledCommands() {
		return Collections.emptyList();
	}

	@Override
	public Title createTitle() {
		return null;
	}

	@Override
	public Unsafe unsafe() {
		return null;
	}
}
