// Stand-in for Blaze3D's InputConstants; only what NextLVL calls: input types and key names.
package com.mojang.blaze3d.platform;

import org.lwjgl.glfw.GLFW;

public final class InputConstants {
    public enum Type { KEYSYM, SCANCODE, MOUSE }

    /** The saved name of a key, e.g. {@code key.keyboard.k} or {@code key.mouse.left}. */
    public static String name(Type type, int code) {
        if (type == Type.MOUSE) return "key.mouse." + switch (code) { case 0 -> "left"; case 1 -> "right"; case 2 -> "middle"; default -> String.valueOf(code + 1); };
        if (code >= GLFW.GLFW_KEY_0 && code <= GLFW.GLFW_KEY_9 || code >= GLFW.GLFW_KEY_A && code <= GLFW.GLFW_KEY_Z)
            return "key.keyboard." + Character.toLowerCase((char) code);
        return "key.keyboard." + switch (code) {
            case GLFW.GLFW_KEY_SPACE -> "space";
            case GLFW.GLFW_KEY_ESCAPE -> "escape";
            case GLFW.GLFW_KEY_ENTER -> "enter";
            case GLFW.GLFW_KEY_TAB -> "tab";
            case GLFW.GLFW_KEY_LEFT_SHIFT -> "left.shift";
            case GLFW.GLFW_KEY_LEFT_CONTROL -> "left.control";
            default -> "unknown";
        };
    }
}
