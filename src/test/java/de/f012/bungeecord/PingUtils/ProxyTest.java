package de.f012.bungeecord.PingUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import net.md_5.bungee.StandInProxy;
import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

// Loads the built plug-in jar in the stand-in proxy from a new plugins folder, as a user's proxy would.
public abstract class ProxyTest {

	static final StandInProxy PROXY = new StandInProxy();
	/**
	 * The path is relative, so the tests must run with the project root as working directory.
	 */
	static final Path EXAMPLE = Paths.get("src/main/resources/de/f012/bungeecord/PingUtils/resources/example_config.yml");

	/**
	 * JUnit creates a new folder before each test and deletes it after, so no plug-in data carries
	 * over between tests.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	final Sender admin = new Sender("*");
	File plugins;
	File dataFolder;
	File configFile;

	@Before
	public void installPlugin() throws IOException {
		plugins = folder.newFolder("plugins");
		// The proxy finds plug-ins by scanning this folder for jars.
		Files.copy(Paths.get(System.getProperty("pingutils.jar")), plugins.toPath().resolve("PingUtils.jar"));
		// Only paths are set here: the plug-in creates these on enable unless start writes the
		// config first.
		dataFolder = new File(plugins, "PingUtils");
		configFile = new File(dataFolder, "config.yml");
	}

	@After
	public void stopProxy() {
		PROXY.stop();
	}

	// Starts the proxy; with pairs of texts, first writes the example config with each first text replaced by the second
	void start(String... replacements) throws IOException {
		if(replacements.length > 0) {
			String text = new String(Files.readAllBytes(EXAMPLE), StandardCharsets.UTF_8);
			// Pairs are applied in order with String.replace, which changes every occurrence; an
			// odd count throws on the missing second text. For example, start("debug: false",
			// "debug: true") writes the example with debug on.
			for(int i = 0; i < replacements.length; i += 2) {
				text = text.replace(replacements[i], replacements[i + 1]);
			}
			// The data folder must exist before the write; the plug-in then starts from this
			// edited file.
			dataFolder.mkdirs();
			Files.write(configFile.toPath(), text.getBytes(StandardCharsets.UTF_8));
		}
		PROXY.start(plugins);
	}

	String run(String commandLine) {
		return run(admin, commandLine);
	}

	String run(Sender sender, String commandLine) {
		// Clearing first makes the result hold only this command's replies.
		sender.messages.clear();
		PROXY.getPluginManager().dispatchCommand(sender, commandLine);
		return String.join("\n", sender.messages);
	}

	Configuration config() throws IOException {
		// The plug-in keeps its settings under PingUtils.settings; the file is read fresh on each
		// call, so this shows what was saved, not what the plug-in holds in memory.
		return ConfigurationProvider.getProvider(YamlConfiguration.class).load(configFile).getSection("PingUtils.settings");
	}

	// A command sender that records what it is sent, colour codes stripped, and holds the given permissions ("*": all)
	static class Sender implements CommandSender {

		final List<String> messages = new ArrayList<>();
		final Collection<String> permissions;

		Sender(String... permissions) {
			this.permissions = Arrays.asList(permissions);
		}

		@Override
		public String getName() {
			return "Tester";
		}

		@Override
		public void sendMessage(String message) {
			// Colour codes are stripped so that tests compare plain text.
			messages.add(ChatColor.stripColor(message));
		}

		@Override
		public void sendMessages(String... messages) {
			for(String message : messages) {
				sendMessage(message);
			}
		}

		@Override
		public void sendMessage(BaseComponent... message) {
			sendMessage(BaseComponent.toLegacyText(message));
		}

		@Override
		public void sendMessage(BaseComponent message) {
			sendMessage(message.toLegacyText());
		}

		@Override
		public Collection<String> getGroups() {
			return Collections.emptyList();
		}

		@Override
		public void addGroups(String... groups) {
		}

		@Override
		public void removeGroups(String... groups) {
		}

		@Override
		public boolean hasPermission(String permission) {
			// "*" grants everything; otherwise the exact node must be listed, with no wildcards
			// for sub-nodes.
			return permissions.contains(permission) || permissions.contains("*");
		}

		@Override
		public void setPermission(String permission, boolean value) {
		}

		@Override
		public Collection<String> getPermissions() {
			return permissions;
		}
	}
}
