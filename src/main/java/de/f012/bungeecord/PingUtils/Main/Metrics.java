/*
 * Sends periodic usage reports from the plug-in to a web endpoint. The constructor reads
 * metrics.yml from the plug-in's data folder, or starts an empty configuration if the file is
 * absent. It fills in a random guid and the default report URL where they are missing, writes the
 * file back and keeps both values. start then has the proxy scheduler call postReport at once and
 * every 30 minutes after. A failed report is only logged as a warning, so later runs still happen.
 * postReport form-encodes plug-in, proxy and JVM details and posts them to the stored URL.
 */
package de.f012.bungeecord.PingUtils.Main;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

public class Metrics {
	
	private static final String DEFAULT_URL = "http://localhost:8080/pingutils/report";
	private static final long INTERVAL_MINUTES = 30;
	
	private Plugin plugin;
	private String guid;
	private String url;
	
	public Metrics(Plugin plugin) throws IOException {
		this.plugin = plugin;
		File metricsFile = new File(plugin.getDataFolder(), "metrics.yml");
		ConfigurationProvider provider = ConfigurationProvider.getProvider(YamlConfiguration.class);
		Configuration metricsConfig = metricsFile.exists() ? provider.load(metricsFile) : new Configuration();
		// The guid is generated only when the file lacks one, so an installation keeps reporting
		// under the same id across restarts; a url already in the file wins over the default.
		if(!metricsConfig.contains("guid")) metricsConfig.set("guid", UUID.randomUUID().toString());
		if(!metricsConfig.contains("url")) metricsConfig.set("url", DEFAULT_URL);
		// Saving even when nothing was added creates the file on first run; an IOException from
		// load or save leaves the constructor, so no Metrics object exists then.
		provider.save(metricsConfig, metricsFile);
		guid = metricsConfig.getString("guid");
		url = metricsConfig.getString("url");
	}
	
	public void start() {
		plugin.getProxy().getScheduler().schedule(plugin, new Runnable() {
			@Override
			public void run() {
				try {
					// Catching here keeps an exception from ending the repeating task, so one
					// unreachable endpoint only costs one report.
					postReport();
				} catch (Exception e) {
					plugin.getLogger().warning("Could not send the metrics report to " + url + ": " + e);
				}
			}
		}, 0, INTERVAL_MINUTES, TimeUnit.MINUTES);
	}
	
	private void postReport() throws IOException {
		// Every text value goes through encode so that & or = inside it cannot split the form; the
		// player count is a plain number and needs none.
		String report = "guid=" + encode(guid)
				+ "&plugin=" + encode(plugin.getDescription().getName())
				+ "&pluginVersion=" + encode(plugin.getDescription().getVersion())
				+ "&server=" + encode(plugin.getProxy().getName())
				+ "&serverVersion=" + encode(plugin.getProxy().getVersion())
				+ "&players=" + plugin.getProxy().getOnlineCount()
				+ "&javaVersion=" + encode(System.getProperty("java.version"))
				+ "&osName=" + encode(System.getProperty("os.name"));
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		connection.setDoOutput(true);
		try(OutputStream out = connection.getOutputStream()) {
			out.write(report.getBytes(StandardCharsets.UTF_8));
		}
		// getResponseCode is what actually sends the request and waits for the reply.
		int status = connection.getResponseCode();
		connection.disconnect();
		// Any status below 400, such as 204, counts as delivered; the response body is never read.
		if(status >= HttpURLConnection.HTTP_BAD_REQUEST) throw new IOException("HTTP status " + status);
	}
	
	private static String encode(String value) throws IOException {
		// UTF-8 is always available, so this overload's checked exception, a kind of IOException,
		// is just passed up.
		return URLEncoder.encode(value, "UTF-8");
	}
	
}
