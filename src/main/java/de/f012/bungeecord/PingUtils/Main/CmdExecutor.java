/*
 * Implements the /pingutils proxy command that edits the ping settings in plugin.cnf, which the
 * ping listener reads. execute dispatches on the first argument, compared case-insensitively; each
 * subcommand except help checks its own pingutils.<name> permission before parsing anything, then
 * replies with a Messages text prefixed by PLUGIN_TAG. The numeric subcommands share one
 * validation sequence, and the fake online bounds are checked against each other so neither
 * command can set the minimum above the maximum. With no arguments it prints plugin information
 * and version; an unknown subcommand prints the same help lines as help.
 */
package de.f012.bungeecord.PingUtils.Main;

import java.util.List;
import java.util.regex.Pattern;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.plugin.Command;

public class CmdExecutor extends Command {

	private PingUtils plugin;

	public CmdExecutor(PingUtils plugin) {
		// Registers the command name with a base permission; BungeeCord does not call execute for
		// senders lacking pingutils.use, so the per-subcommand checks come on top of it.
		super("pingutils", "pingutils.use");
		this.plugin = plugin;

	}

	@SuppressWarnings("deprecation")
	@Override
	public void execute(CommandSender sender, String[] args) {
		// Zero arguments skip the dispatch entirely and fall through to the information block at
		// the end.
		if (args.length >= 1) {

			// Each branch ends in return, so at most one subcommand runs per call.
			if (args[0].equalsIgnoreCase("setmaxplayers")) {
				if (!sender.hasPermission("pingutils.setmaxplayers")) {
					sender.sendMessage(new ComponentBuilder(
							Messages.PLUGIN_TAG.toString()
									+ Messages.STATUS_NOPERM.toString())
							.create());
					return;
				}
				// Exactly one value is accepted; more or fewer arguments get the syntax line
				// instead.
				if (args.length == 2) {
					// Input made only of letters, like 'ten', gets the invalid-number reply with
					// the text echoed; anything else goes to parseInt, so '5x' or a value past the
					// int range such as 3000000000 gets the invalid-integer reply, while '-3'
					// parses and is passed on.
					if (!Pattern.matches("[a-zA-Z]+", args[1])) {

						// Starts at 0 only to satisfy definite assignment; every path out of the
						// try either sets it or returns.
						int number = 0;
						try {
							number = Integer.parseInt(args[1]);
						} catch (NumberFormatException e) {
							sender.sendMessage(new ComponentBuilder(
									Messages.PLUGIN_TAG.toString()
											+ Messages.STATUS_INVALID_INT
													.toString()).create());
							return;
						}
						// No range check here, so zero or negative values go straight to the
						// config.
						plugin.cnf.setMaxPlayer(number);
						sender.sendMessage(new ComponentBuilder(
								Messages.PLUGIN_TAG.toString()
										+ Messages.STATUS_MAXPLAYERS_SET
												.toString()).create());
					} else {
						sender.sendMessage(new ComponentBuilder(
								Messages.PLUGIN_TAG.toString()
										+ Messages.STATUS_INVALID_NUM
												.toString() + args[1]).create());
						return;
					}
				} else {
					sender.sendMessage(new ComponentBuilder(
							Messages.PLUGIN_TAG.toString()
									+ Messages.SYNTAX_SETMAXPLAYERS.toString())
							.create());
				}
				return;

			} else if (args[0].equalsIgnoreCase("setfakeonlinemax")) {
				if (!sender.hasPermission("pingutils.setfakeonlinemax")) {
					sender.sendMessage(new ComponentBuilder(
							Messages.PLUGIN_TAG.toString()
									+ Messages.STATUS_NOPERM.toString())
							.create());
					return;
				}
				// Same one-value, letters-versus-parseInt validation as setmaxplayers, followed by
				// a bound check against the stored minimum.
				if (args.length == 2) {
					if (!Pattern.matches("[a-zA-Z]+", args[1])) {

						int number = 0;
						try {
							number = Integer.parseInt(args[1]);
						} catch (NumberFormatException e) {
							sender.sendMessage(new ComponentBuilder(
									Messages.PLUGIN_TAG.toString()
											+ Messages.STATUS_INVALID_INT
													.toString()).create());
							return;
						}
						// Rejects a maximum below the current minimum; with a minimum of 10, 5 is
						// refused while 10 is accepted since equal bounds pass.
						if (number < plugin.cnf.getOnlineMinimum()) {
							sender.sendMessage(new ComponentBuilder(
									Messages.PLUGIN_TAG.toString()
											+ Messages.STATUS_INVALID_MAX_VALUE
													.toString()).create());
							return;
						}
						plugin.cnf.setOnlineMaxPlayer(number);
						sender.sendMessage(new ComponentBuilder(
								Messages.PLUGIN_TAG.toString()
										+ Messages.STATUS_MAXONLINE_SET
												.toString()).create());
					} else {
						sender.sendMessage(new ComponentBuilder(
								Messages.PLUGIN_TAG.toString()
										+ Messages.STATUS_INVALID_NUM
												.toString() + args[1]).create());
						return;
					}
				} else {
					sender.sendMessage(new ComponentBuilder(
							Messages.PLUGIN_TAG.toString()
									+ Messages.SYNTAX_SETMAXONLINE.toString())
							.create());
				}
				return;

			} else if (args[0].equalsIgnoreCase("setfakeonlinemin")) {
				if (!sender.hasPermission("pingutils.setfakeonlinemin")) {
					sender.sendMessage(new ComponentBuilder(
							Messages.PLUGIN_TAG.toString()
									+ Messages.STATUS_NOPERM.toString())
							.create());
					return;
				}
				if (args.length == 2) {
					if (!Pattern.matches("[a-zA-Z]+", args[1])) {

						int number = 0;
						try {
							number = Integer.parseInt(args[1]);
						} catch (NumberFormatException e) {
							sender.sendMessage(new ComponentBuilder(
									Messages.PLUGIN_TAG.toString()
											+ Messages.STATUS_INVALID_INT
													.toString()).create());
							return;
						}
						// Mirror of the maximum check: with a maximum of 50, 60 is refused and 50
						// is accepted.
						if (number > plugin.cnf.getOnlineMaximum()) {
							sender.sendMessage(new ComponentBuilder(
									Messages.PLUGIN_TAG.toString()
											+ Messages.STATUS_INVALID_MIN_VALUE
													.toString()).create());
							return;
						}
						plugin.cnf.setOnlineMinPlayer(number);
						sender.sendMessage(new ComponentBuilder(
								Messages.PLUGIN_TAG.toString()
										+ Messages.STATUS_MINONLINE_SET
												.toString()).create());
					} else {
						sender.sendMessage(new ComponentBuilder(
								Messages.PLUGIN_TAG.toString()
										+ Messages.STATUS_INVALID_NUM
												.toString() + args[1]).create());
						return;
					}
				} else {
					sender.sendMessage(new ComponentBuilder(
							Messages.PLUGIN_TAG.toString()
									+ Messages.SYNTAX_SETMINONLINE.toString())
							.create());
				}
				return;
			} else if (args[0].equalsIgnoreCase("addmotd")) {
				if (!sender.hasPermission("pingutils.addmotd")) {
					sender.sendMessage(new ComponentBuilder(
							Messages.PLUGIN_TAG.toString()
									+ Messages.STATUS_NOPERM.toString())
							.create());
					return;
				}
				// Everything after the subcommand becomes one MOTD, so this branch takes any
				// number of words.
				if (args.length >= 2) {
					String motd = "";
					// Rejoins the words with single spaces: the arguments 'addmotd', '&aWelcome',
					// 'home' give '&aWelcome home'.
					for (int i = 1; i < args.length; i++) {
						System.out.println(i);
						if (i != 1) {
							motd += " ";
						}
						motd += args[i];

					}
					plugin.cnf.addMotd(motd);
					sender.sendMessage(new ComponentBuilder(
							Messages.PLUGIN_TAG.toString()
									+ Messages.STATUS_MOTD_ADDED.toString())
							.create());

				} else {
					sender.sendMessage(new ComponentBuilder(
							Messages.PLUGIN_TAG.toString()
									+ Messages.SYNTAX_ADDMOTD.toString())
							.create());
				}
				return;
			} else if (args[0].equalsIgnoreCase("addicon")) {
				if (!sender.hasPermission("pingutils.addicon")) {
					sender.sendMessage(new ComponentBuilder(
							Messages.PLUGIN_TAG.toString()
									+ Messages.STATUS_NOPERM.toString())
							.create());
					return;
				}
				if (args.length == 2) {
					// The path is stored as typed without checking the file; the ping listener
					// checks existence when it picks the icon and logs a missing one at that
					// point.
					plugin.cnf.addServerIcon(args[1]);
					sender.sendMessage(new ComponentBuilder(
							Messages.PLUGIN_TAG.toString()
									+ Messages.STATUS_ICON_ADDED.toString())
							.create());
				} else {
					sender.sendMessage(new ComponentBuilder(
							Messages.PLUGIN_TAG.toString()
									+ Messages.SYNTAX_ADDICON.toString())
							.create());
				}
				return;
			} else if (args[0].equalsIgnoreCase("removemotd")) {
				if (!sender.hasPermission("pingutils.removemotd")) {
					sender.sendMessage(new ComponentBuilder(
							Messages.PLUGIN_TAG.toString()
									+ Messages.STATUS_NOPERM.toString())
							.create());
					return;
				}
				if (args.length == 2) {
					// Same letters-versus-parseInt split as the setters; the number is the
					// zero-based position printed by listmotds.
					if (!Pattern.matches("[a-zA-Z]+", args[1])) {
						int number = 0;
						try {
							number = Integer.parseInt(args[1]);
						} catch (NumberFormatException e) {
							sender.sendMessage(new ComponentBuilder(
									Messages.PLUGIN_TAG.toString()
											+ Messages.STATUS_INVALID_INT
													.toString()).create());
							return;
						}
						// The boolean from removeMotd picks the reply: true gives the removed
						// text, false the invalid-index text.
						if (plugin.cnf.removeMotd(number)) {
							sender.sendMessage(new ComponentBuilder(
									Messages.PLUGIN_TAG.toString()
											+ Messages.STATUS_MOTD_REMOVED
													.toString()).create());
						} else {
							sender.sendMessage(new ComponentBuilder(
									Messages.PLUGIN_TAG.toString()
											+ Messages.STATUS_INVALID_INDEX
													.toString()).create());

						}
					} else {
						sender.sendMessage(new ComponentBuilder(
								Messages.PLUGIN_TAG.toString()
										+ Messages.STATUS_INVALID_NUM
												.toString() + args[1]).create());
					}
				} else {
					sender.sendMessage(new ComponentBuilder(
							Messages.PLUGIN_TAG.toString()
									+ Messages.SYNTAX_REMOVEMOTD.toString())
							.create());
				}
				return;
			} else if (args[0].equalsIgnoreCase("removeicon")) {
				if (!sender.hasPermission("pingutils.removeicon")) {
					sender.sendMessage(new ComponentBuilder(
							Messages.PLUGIN_TAG.toString()
									+ Messages.STATUS_NOPERM.toString())
							.create());
					return;
				}
				if (args.length == 2) {
					// The number is the zero-based position printed by listicons, validated the
					// same way as for MOTDs.
					if (!Pattern.matches("[a-zA-Z]+", args[1])) {
						int number = 0;
						try {
							number = Integer.parseInt(args[1]);
						} catch (NumberFormatException e) {
							sender.sendMessage(new ComponentBuilder(
									Messages.PLUGIN_TAG.toString()
											+ Messages.STATUS_INVALID_INT
													.toString()).create());
							return;
						}
						// As with MOTDs, the return value of removeServerIcon alone decides
						// between the removed and invalid-index replies.
						if (plugin.cnf.removeServerIcon(number)) {
							sender.sendMessage(new ComponentBuilder(
									Messages.PLUGIN_TAG.toString()
											+ Messages.STATUS_ICON_REMOVED.toString())
									.create());
						} else {
							sender.sendMessage(new ComponentBuilder(
									Messages.PLUGIN_TAG.toString()
											+ Messages.STATUS_INVALID_INDEX.toString())
									.create());
						}
					} else {
						sender.sendMessage(new ComponentBuilder(
								Messages.PLUGIN_TAG.toString()
										+ Messages.STATUS_INVALID_NUM
												.toString() + args[1]).create());
					}
				} else {
					sender.sendMessage(new ComponentBuilder(
							Messages.PLUGIN_TAG.toString()
									+ Messages.SYNTAX_REMOVEICON.toString())
							.create());
				}
				return;
			} else if (args[0].equalsIgnoreCase("listmotds")) {
				if (!sender.hasPermission("pingutils.listmotds")) {
					sender.sendMessage(new ComponentBuilder(
							Messages.PLUGIN_TAG.toString()
									+ Messages.STATUS_NOPERM.toString())
							.create());
					return;
				}
				// Takes no further arguments; extra ones get the syntax line.
				if (args.length == 1) {
					List<String> motds = plugin.cnf.getMOTDs();
					// Counts from 0 so the printed indices are the ones removemotd expects; an
					// empty list prints only the closing spacer.
					int i = 0;
					for (String motd : motds) {
						sender.sendMessage(new ComponentBuilder(Messages.EXTRA_SPACER.toString()).create());
						sender.sendMessage(new ComponentBuilder(Messages.LABEL_INDEX.toString() + i).create());
						sender.sendMessage(new ComponentBuilder(Messages.LABEL_MOTD.toString() + motd).create());
						i++;
					}
					sender.sendMessage(new ComponentBuilder(Messages.EXTRA_SPACER.toString()).create());
				} else {
					sender.sendMessage(new ComponentBuilder(Messages.PLUGIN_TAG.toString() + Messages.SYNTAX_LISTMOTDS).create());
				}
				return;
			} else if (args[0].equalsIgnoreCase("listicons")) {
				if (!sender.hasPermission("pingutils.listicons")) {
					sender.sendMessage(new ComponentBuilder(
							Messages.PLUGIN_TAG.toString()
									+ Messages.STATUS_NOPERM.toString())
							.create());
					return;
				}
				if (args.length == 1) {
					List<String> icons = plugin.cnf.getServerIcons();
					// Same zero-based numbering as listmotds, matching the index removeicon
					// expects.
					int i = 0;
					for (String icon : icons) {
						sender.sendMessage(new ComponentBuilder(Messages.EXTRA_SPACER.toString()).create());
						sender.sendMessage(new ComponentBuilder(Messages.LABEL_INDEX.toString() + i).create());
						sender.sendMessage(new ComponentBuilder(Messages.LABEL_PATH.toString() + icon).create());
						i++;
					}
					sender.sendMessage(new ComponentBuilder(Messages.EXTRA_SPACER.toString()).create());
				} else {
					sender.sendMessage(new ComponentBuilder(
							Messages.PLUGIN_TAG.toString()
									+ Messages.SYNTAX_LISTICONS.toString())
							.create());
				}
				return;
			} else if (args[0].equalsIgnoreCase("reload")) {
				if (!sender.hasPermission("pingutils.reload")) {
					sender.sendMessage(new ComponentBuilder(
							Messages.PLUGIN_TAG.toString()
									+ Messages.STATUS_NOPERM.toString())
							.create());
					return;
				}
				// Any extra arguments are ignored, and the success text is sent once the reload
				// call returns.
				plugin.cnf.reload();
				sender.sendMessage(new ComponentBuilder(
						Messages.PLUGIN_TAG.toString()
								+ Messages.STATUS_RELOAD_SUCCESS.toString())
						.create());
				return;
			} else if (args[0].equalsIgnoreCase("help")) {

				// help prints the syntax for the other ten subcommands and needs no permission
				// beyond the base one.
				sender.sendMessage(new ComponentBuilder(
						Messages.HELP_SETMAXPLAYERS.toString()).create());
				sender.sendMessage(new ComponentBuilder(
						Messages.HELP_SETFAKEONLINEMAX.toString()).create());
				sender.sendMessage(new ComponentBuilder(
						Messages.HELP_SETFAKEONLINEMIN.toString()).create());
				sender.sendMessage(new ComponentBuilder(
						Messages.HELP_ADDMOTD.toString()).create());
				sender.sendMessage(new ComponentBuilder(
						Messages.HELP_ADDICON.toString()).create());
				sender.sendMessage(new ComponentBuilder(
						Messages.HELP_REMOVEMOTD.toString()).create());
				sender.sendMessage(new ComponentBuilder(
						Messages.HELP_REMOVEICON.toString()).create());
				sender.sendMessage(new ComponentBuilder(
						Messages.HELP_LISTMOTDS.toString()).create());
				sender.sendMessage(new ComponentBuilder(
						Messages.HELP_LISTICONS.toString()).create());
				sender.sendMessage(new ComponentBuilder(
						Messages.HELP_RELOAD.toString()).create());

				return;
			} else {
				// An unrecognised first argument gets the same ten help lines rather than an error
				// message.
				sender.sendMessage(new ComponentBuilder(
						Messages.HELP_SETMAXPLAYERS.toString()).create());
				sender.sendMessage(new ComponentBuilder(
						Messages.HELP_SETFAKEONLINEMAX.toString()).create());
				sender.sendMessage(new ComponentBuilder(
						Messages.HELP_SETFAKEONLINEMIN.toString()).create());
				sender.sendMessage(new ComponentBuilder(
						Messages.HELP_ADDMOTD.toString()).create());
				sender.sendMessage(new ComponentBuilder(
						Messages.HELP_ADDICON.toString()).create());
				sender.sendMessage(new ComponentBuilder(
						Messages.HELP_REMOVEMOTD.toString()).create());
				sender.sendMessage(new ComponentBuilder(
						Messages.HELP_REMOVEICON.toString()).create());
				sender.sendMessage(new ComponentBuilder(
						Messages.HELP_LISTMOTDS.toString()).create());
				sender.sendMessage(new ComponentBuilder(
						Messages.HELP_LISTICONS.toString()).create());
				sender.sendMessage(new ComponentBuilder(
						Messages.HELP_RELOAD.toString()).create());
				return;

			}
		} else {
			// Shown only when no arguments are given; the version comes from the plugin's
			// description.
			sender.sendMessage(new ComponentBuilder(ChatColor.GOLD
					+ "PingUtils Information:").create());
			sender.sendMessage(new ComponentBuilder(ChatColor.RED + "Author: "
					+ ChatColor.GOLD + "SampleDev").create());
			sender.sendMessage(new ComponentBuilder(ChatColor.RED + "Version: "
					+ ChatColor.GOLD
					+ plugin.getDescription().getVersion())
					.create());
		}
	}

}
