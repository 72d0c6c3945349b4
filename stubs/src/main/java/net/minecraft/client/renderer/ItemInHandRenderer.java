// Stand-in for Minecraft's first-person item renderer (counts hand animations restarted).
package net.minecraft.client.renderer;

import net.minecraft.world.InteractionHand;

public class ItemInHandRenderer {
    private int itemsUsed;

    public void m_109320_(InteractionHand hand) {
        itemsUsed++;
    }

    public int getItemsUsed() {
        return itemsUsed;
    }
}
