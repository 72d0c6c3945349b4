// Stand-in for Minecraft's first-person item renderer (draws nothing here).
package net.minecraft.client.renderer;

import net.minecraft.world.InteractionHand;

public class ItemInHandRenderer {
    /**
     * Does nothing in this stub; Minecraft's renderer restarts that hand's equip animation.
     */
    public void m_109320_(InteractionHand hand) {
    }
}
