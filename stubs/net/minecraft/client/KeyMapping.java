// Stand-in for Minecraft 1.20.1's KeyMapping (SRG names); only what NextLVL calls, plus the registered list.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.ArrayList;
import java.util.List;

public class KeyMapping {
    /** Every registered mapping (vanilla and RegisterKeyMappingsEvent). */
    public static final List<KeyMapping> ALL = new ArrayList<>();
    private final InputConstants.Type type;
    private final int key;
    int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int key, String category) {
        this.type = type;
        this.key = key;
    }

    public boolean m_90832_(int keyCode, int scanCode) {
        return type == InputConstants.Type.SCANCODE ? scanCode == key : type == InputConstants.Type.KEYSYM && keyCode == key;
    }

    public boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public String m_90865_() { return InputConstants.name(type, key); }
}
