package org.bukkit;

/** Stand-in for the server API's ChatColor: only the translation of &-style colour codes. */
public final class ChatColor {

    private ChatColor() {}

    /** Turns altColorChar followed by a colour or format code into the section sign and that code. */
    public static String translateAlternateColorCodes(char altColorChar, String text) {
        return text.replaceAll(java.util.regex.Pattern.quote(String.valueOf(altColorChar)) + "([0-9a-fk-orA-FK-OR])",
                "\u00a7$1");
    }
}
