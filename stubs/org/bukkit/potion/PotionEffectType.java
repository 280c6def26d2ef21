// Stand-in for Bukkit's PotionEffectType.
package org.bukkit.potion;

public final class PotionEffectType {
    /**
     * Only SPEED exists here.
     */
    public static final PotionEffectType SPEED = new PotionEffectType();

    private PotionEffectType() {
    }
}
