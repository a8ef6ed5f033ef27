// Stand-in for Minecraft's text Style.
package net.minecraft.network.chat;

public record Style(boolean bold, boolean underlined) {
    public static final Style EMPTY = new Style(false, false);

    /**
     * A null argument throws here; the game's Style takes null as unset.
     */
    public Style withBold(Boolean value) { return new Style(value, underlined); }
    public Style withUnderlined(Boolean value) { return new Style(bold, value); }
}
