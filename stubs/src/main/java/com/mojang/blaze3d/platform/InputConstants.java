// Stand-in for Mojang's InputConstants: GLFW key codes.
package com.mojang.blaze3d.platform;

/**
 * Only a few key codes, with GLFW's values.
 */
public final class InputConstants {
    private InputConstants() {}

    public static final int KEY_G = 71;
    public static final int KEY_J = 74;
    public static final int KEY_K = 75;
    public static final int KEY_ESCAPE = 256;
    public static final int KEY_BACKSPACE = 259;
    public static final int PRESS = 1;
    public static final int RELEASE = 0;

    public enum Type { KEYSYM, SCANCODE, MOUSE }
}
