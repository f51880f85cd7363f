// Stand-in for Minecraft 1.20.1's Options (SRG names); only what NextLVL calls, plus the inventory key.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import org.lwjgl.glfw.GLFW;

public class Options {
    public boolean f_92062_;
    public final KeyMapping f_92089_ = new KeyMapping("key.jump", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_SPACE, "key.categories.movement");
    public final KeyMapping keyInventory = new KeyMapping("key.inventory", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_E, "key.categories.inventory");
    private final OptionInstance<Integer> guiScale = new OptionInstance<>(0);

    Options() {
        KeyMapping.ALL.add(f_92089_);
        KeyMapping.ALL.add(keyInventory);
    }

    public OptionInstance<Integer> m_231928_() { return guiScale; }
}
