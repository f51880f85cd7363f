// Stand-in for Minecraft 1.20.1's FoodData (SRG names); only what NextLVL calls. No hunger here: always full.
package net.minecraft.world.food;

public class FoodData {
    private int foodLevel = 20;

    public int m_38702_() { return foodLevel; }
}
