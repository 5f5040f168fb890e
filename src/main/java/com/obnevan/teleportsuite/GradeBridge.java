package com.obnevan.teleportsuite;

import java.lang.reflect.Method;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

/**
 * Optional dependency on the GradePlugin. Everything is plugin-agnostic at the
 * compile step (the GradePlugin API is fetched through plain reflection), so
 * TeleportSuite keeps working normally when GradePlugin isn't installed.
 */
public final class GradeBridge {

    private GradeBridge() {}

    /**
     * Returns the lowercased name of the player's group as defined in GradePlugin,
     * or {@code null} when GradePlugin isn't installed / enabled / doesn't know
     * the player.
     */
    public static String getGradeName(Player player) {
        try {
            // The plugin is looked up on every call, so installing, enabling or disabling
            // GradePlugin takes effect without restarting TeleportSuite.
            Plugin gradePlugin = Bukkit.getPluginManager().getPlugin("GradePlugin");
            if (gradePlugin == null || !gradePlugin.isEnabled()) {
                return null;
            }
            // Any reflection failure, such as a missing method or a changed signature, lands in
            // the catch and is treated like GradePlugin being absent.
            Method getPlayerGroup = gradePlugin.getClass()
                    .getMethod("getPlayerGroup", Player.class);
            Object group = getPlayerGroup.invoke(gradePlugin, player);
            if (group == null) return null;
            Method getName = group.getClass().getMethod("getName");
            Object name = getName.invoke(group);
            // Lowercased so it matches the keys under grade-max-homes and grade-teleport-delay in
            // config.yml.
            return name == null ? null : name.toString().toLowerCase();
        } catch (Exception e) {
            return null;
        }
    }
}
