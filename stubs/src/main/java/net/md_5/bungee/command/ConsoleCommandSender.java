// Stand-in for the BungeeCord proxy's console sender: holds every permission and prints each message to standard output.
package net.md_5.bungee.command;

import java.util.Collection;
import java.util.Collections;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.BaseComponent;

public final class ConsoleCommandSender implements CommandSender {

	private static final ConsoleCommandSender INSTANCE = new ConsoleCommandSender();

	public static ConsoleCommandSender getInstance() {
		return INSTANCE;
	}

	@Override
	public String getName() {
		return "CONSOLE";
	}

	@Override
	public void sendMessage(String message) {
		// Prints to standard output, where BungeeCord's console sender logs the message through
		// the proxy logger.
		System.out.println(ChatColor.stripColor(message));
	}

	@Override
	public void sendMessages(String... messages) {
		for (String message : messages) {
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
		return Collections.emptySet();
	}

	@Override
	public void addGroups(String... groups) {
	}

	@Override
	public void removeGroups(String... groups) {
	}

	@Override
	public boolean hasPermission(String permission) {
		return true;
	}

	@Override
	public void setPermission(String permission, boolean value) {
	}

	@Override
	public Collection<String> getPermissions() {
		return Collections.emptySet();
	}
}
