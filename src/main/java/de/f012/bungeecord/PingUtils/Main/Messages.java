/*
 * Defines each chat and console text of the plugin as an enum constant whose toString returns a
 * string with the ChatColor codes already concatenated in. Some constants reuse PLUGIN_TAG as a
 * prefix. Others end in a colour code or a label, so that a value appended after them picks up
 * that colour. The help and syntax texts spell out the /pingutils subcommand names.
 */
package de.f012.bungeecord.PingUtils.Main;

import net.md_5.bungee.api.ChatColor;

public enum Messages {
		PLUGIN_TAG(ChatColor.GREEN + "[" + ChatColor.YELLOW + "PingUtils" + ChatColor.GREEN + "]"),
		/**
		 * PLUGIN_TAG can be read here because enum constants are built in declaration order, and
		 * moving this constant above it would be an illegal forward reference. The tag and the
		 * text join with no space between them.
		 */
		PLUGIN_ENABLE(PLUGIN_TAG.toString() + ChatColor.GREEN + "Ready when you are. Sir!"),
		PLUGIN_DISABLE(PLUGIN_TAG.toString() + ChatColor.GREEN + "Goodbye! PingUtils disabled."),
		STATUS_NOPERM(ChatColor.DARK_RED + "No permission!"),
		/**
		 * Both bounds come from Integer when the enum is initialised, and the text shows the
		 * largest int before the smallest.
		 */
		STATUS_INVALID_INT(ChatColor.RED + "Error! The value needs to be between " + ChatColor.YELLOW + Integer.MAX_VALUE + ChatColor.RED + " and " + ChatColor.YELLOW + Integer.MIN_VALUE),
		/**
		 * Ends with a YELLOW code and no text, so whatever is concatenated after it, such as the
		 * typed input, shows in yellow.
		 */
		STATUS_INVALID_NUM(ChatColor.RED + "It needs to be a numeric value. You typed: " + ChatColor.YELLOW),
		STATUS_INVALID_INDEX(ChatColor.RED + "Invalid index."),
		STATUS_INVALID_MAX_VALUE(ChatColor.RED + "The value has to be bigger than the minimum!"),
		STATUS_INVALID_MIN_VALUE(ChatColor.RED + "The value has to be smaller than the maximum!"),
		STATUS_MAXPLAYERS_SET(ChatColor.GREEN + "New fake limit set!"),
		STATUS_MAXONLINE_SET(ChatColor.GREEN + "New Maximum set!"),
		STATUS_MINONLINE_SET(ChatColor.GREEN + "New Minimum set!"),
		STATUS_MOTD_ADDED(ChatColor.GREEN + "New MOTD successfully added!"),
		STATUS_ICON_ADDED(ChatColor.GREEN + "New Icon successfully added!"),
		STATUS_MOTD_REMOVED(ChatColor.GREEN + "MOTD successfully removed!"),
		STATUS_ICON_REMOVED(ChatColor.GREEN + "Icon successfully removed!"),
		STATUS_RELOAD_SUCCESS(ChatColor.GREEN + "Reload successful!"),
		SYNTAX_SETMAXPLAYERS(ChatColor.AQUA + "Syntax: " + ChatColor.YELLOW + "/pingutils setmaxplayers <maxplayers>"),
		SYNTAX_SETMAXONLINE(ChatColor.AQUA + "Syntax: " + ChatColor.YELLOW + "/pingutils setfakeonlinemax <maxonline>"),
		SYNTAX_SETMINONLINE(ChatColor.AQUA + "Syntax: " + ChatColor.YELLOW + "/pingutils setfakeonlinemin <minonline>"),
		SYNTAX_ADDMOTD(ChatColor.AQUA + "Syntax: " + ChatColor.YELLOW + "/pingutils addmotd <MOTD>"),
		SYNTAX_ADDICON(ChatColor.AQUA + "Syntax: " + ChatColor.YELLOW + "/pingutils addicon <Path to Icon>"),
		SYNTAX_REMOVEMOTD(ChatColor.AQUA + "Syntax: " + ChatColor.YELLOW + "/pingutils removemotd <Index>"),
		SYNTAX_REMOVEICON(ChatColor.AQUA + "Syntax: " + ChatColor.YELLOW + "/pingutils removeicon <Index>"),
		SYNTAX_LISTMOTDS(ChatColor.AQUA + "Syntax: " + ChatColor.YELLOW + "/pingutils listmotds"),
		SYNTAX_LISTICONS(ChatColor.AQUA + "Syntax: " + ChatColor.YELLOW + "/pingutils listicons"),
		EXTRA_SPACER(ChatColor.RED + "-------------------------"),
		/**
		 * Each LABEL_ constant ends in a space and carries its own colour: aqua for the index,
		 * yellow for MOTD and path. A value appended directly keeps that colour.
		 */
		LABEL_INDEX(ChatColor.AQUA + "Index: "),
		LABEL_MOTD(ChatColor.YELLOW + "MOTD: "),
		LABEL_PATH(ChatColor.YELLOW + "Path: "),
		HELP_SETMAXPLAYERS(ChatColor.YELLOW + "/pingutils setmaxplayers <maxplayers> - " + ChatColor.GREEN + "Sets the fake value for the playerlimit"),
		HELP_SETFAKEONLINEMAX(ChatColor.YELLOW + "/pingutils setfakeonlinemax <maxonline> - " + ChatColor.GREEN + "Sets the maximum value for the random fake player online count"),
		HELP_SETFAKEONLINEMIN(ChatColor.YELLOW + "/pingutils setfakeonlinemin <minonline> - " + ChatColor.GREEN + "Sets the minimum value for the random fake player online count"),
		HELP_ADDMOTD(ChatColor.YELLOW + "/pingutils addmotd <MOTD> - " + ChatColor.GREEN + "Adds a MOTD"),
		HELP_ADDICON(ChatColor.YELLOW + "/pingutils addicon <Path to icon> - " + ChatColor.GREEN + "Adds an icon"),
		/**
		 * Sends users to listmotds for the index. ConfigManager.removeMotd treats that index as a
		 * zero-based position in the MOTD list.
		 */
		HELP_REMOVEMOTD(ChatColor.YELLOW + "/pingutils removemotd <Index> - " + ChatColor.GREEN + "Removes a MOTD. Index is the index you see on \"listmotds\""),
		HELP_REMOVEICON(ChatColor.YELLOW + "/pingutils removeicon <Index> - " + ChatColor.GREEN + "Removes an icon. Index is the index you see on \"listicons\""),
		HELP_LISTMOTDS(ChatColor.YELLOW + "/pingutils listmotds - " + ChatColor.GREEN + "Lists all MOTDs"),
		HELP_LISTICONS(ChatColor.YELLOW + "/pingutils listicons - " + ChatColor.GREEN + "Lists all icons"),
		HELP_RELOAD(ChatColor.YELLOW + "/pingutils reload - " + ChatColor.GREEN + "Reloads the config");
		
		/**
		 * Holds the finished, colour-coded text, which the constructor sets once.
		 */
		private String msg;
		
		Messages(String msg) {
			this.msg = msg;
		}
		
		/**
		 * Returns the stored text instead of the constant's name, which is why sending code calls
		 * toString, as in PingUtils.onEnable.
		 */
		public String toString() {
			return msg;
		}
		
}
