// Stand-in for Minecraft's entity renderer base.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
    protected float f_114477_ = 0.5F;

    protected EntityRenderer(EntityRendererProvider.Context context) {
    }

    /**
     * Only asks the frustum about the bounding box; Minecraft also checks render distance and
     * leash holders.
     */
    public boolean m_5523_(T entity, Frustum frustum, double x, double y, double z) {
        return frustum.isVisible(entity.m_20191_());
    }

    public void m_7392_(T entity, float yaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
    }

    public abstract ResourceLocation m_5478_(T entity);
}
