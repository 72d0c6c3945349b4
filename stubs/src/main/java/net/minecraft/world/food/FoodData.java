// Stand-in for Minecraft's hunger state.
package net.minecraft.world.food;

/**
 * No tick runs here, so exhaustion never drains food or saturation as in Minecraft.
 */
public final class FoodData {
    private int foodLevel = 20;
    private float saturationLevel = 5.0F;
    private float exhaustionLevel;

    public int m_38702_() {
        return foodLevel;
    }

    public void m_38705_(int foodLevel) {
        this.foodLevel = foodLevel;
    }

    public float getSaturationLevel() {
        return saturationLevel;
    }

    public void m_38717_(float saturationLevel) {
        this.saturationLevel = saturationLevel;
    }

    public float getExhaustionLevel() {
        return exhaustionLevel;
    }

    public void m_150378_(float exhaustionLevel) {
        this.exhaustionLevel = exhaustionLevel;
    }

    public boolean needsFood() {
        return foodLevel < 20;
    }

    public void eat(FoodProperties food) {
        foodLevel = Math.min(foodLevel + food.m_38744_(), 20);
        saturationLevel = Math.min(saturationLevel + food.m_38744_() * food.m_38745_() * 2.0F, foodLevel);
    }
}
