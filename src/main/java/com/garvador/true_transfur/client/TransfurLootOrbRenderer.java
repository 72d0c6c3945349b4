/*
 * Draws a transfur loot orb as three nested spheres that bob, spin and pulse with the entity's
 * age, visible only to the player whose UUID matches the orb's owner. m_7392_ builds the animation
 * transform, picks white or red, then calls renderSphere three times, largest first. renderSphere
 * walks a latitude/longitude grid and emits one four-vertex quad per cell through vertex(), whose
 * vertices carry colour and position only.
 */
package com.garvador.true_transfur.client;

import com.garvador.true_transfur.loot.TransfurLootOrbEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;

import org.joml.Matrix4f;

public class TransfurLootOrbRenderer extends EntityRenderer<TransfurLootOrbEntity> {
    public TransfurLootOrbRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.f_114477_ = 0.0F;
    }

    @Override
    public void m_7392_(TransfurLootOrbEntity entity, float entityYaw, float partialTick, PoseStack poseStack,
                       MultiBufferSource buffer, int packedLight) {
        poseStack.m_85836_();
        // Adding partialTick keeps the motion continuous between ticks. Pulse, bob and spin share
        // this age but use different rates (0.15, 0.12 and 0.035), so pulse and bob drift in and
        // out of step.
        float age = entity.f_19797_ + partialTick;
        float pulse = 0.50F + 0.50F * Mth.m_14031_(age * 0.15F);
        float bob = Mth.m_14031_(age * 0.12F) * 0.035F;
        float spin = age * 0.035F;

        // Lifts the orb 0.20 above the entity origin, plus the small bob offset.
        poseStack.m_85837_(0.0D, 0.20D + bob, 0.0D);
        // Rotates about two axes, the second at 0.65 of the first rate, so the orb tumbles instead
        // of turning about a single axis.
        poseStack.m_252781_(Axis.f_252436_.m_252961_(spin));
        poseStack.m_252781_(Axis.f_252529_.m_252961_(spin * 0.65F));

        int red;
        int green;
        int blue;
        // White orbs draw pure white; all others draw a strong red (255, 18, 18).
        if (entity.isWhite()) {
            red = 255;
            green = 255;
            blue = 255;
        } else {
            red = 255;
            green = 18;
            blue = 18;
        }

        // Three nested translucent shells, the outer two pulsing in size and opacity
        VertexConsumer consumer = buffer.m_6299_(RenderType.m_110502_());
        Matrix4f matrix = poseStack.m_85850_().m_252922_();
        // At pulse 0 the radii are 0.34, 0.29 and 0.205; at pulse 1 they are 0.375, 0.308 and
        // 0.217, so the shells never cross. Alphas likewise run 24 to 36 and 55 to 75, while the
        // core stays at 235.
        float outerRadius = 0.34F + pulse * 0.035F;
        float middleRadius = 0.29F + pulse * 0.018F;
        float coreRadius = 0.205F + pulse * 0.012F;
        renderSphere(consumer, matrix, outerRadius, red, green, blue, 24 + (int) (pulse * 12.0F));
        renderSphere(consumer, matrix, middleRadius, red, green, blue, 55 + (int) (pulse * 20.0F));
        renderSphere(consumer, matrix, coreRadius, red, green, blue, 235);

        poseStack.m_85849_();
    }

    /**
     * phi runs from 0 to PI, from y = +radius at the top to y = -radius at the bottom. theta runs
     * a full circle. Each call emits 12 x 24 = 288 quads, or 1152 vertices.
     */
    private static void renderSphere(VertexConsumer consumer, Matrix4f matrix,
                                      float radius, int red, int green, int blue, int alpha) {
        int latitudeSegments = 12;
        int longitudeSegments = 24;

        for (int lat = 0; lat < latitudeSegments; ++lat) {
            float v0 = lat / (float) latitudeSegments;
            float v1 = (lat + 1) / (float) latitudeSegments;
            double phi0 = Math.PI * v0;
            double phi1 = Math.PI * v1;
            // At lat 0, sinPhi0 is exactly 0, so the first two corners of every top-row cell
            // coincide at the pole and that quad collapses to a triangle.
            float sinPhi0 = (float) Math.sin(phi0);
            float cosPhi0 = (float) Math.cos(phi0);
            float sinPhi1 = (float) Math.sin(phi1);
            float cosPhi1 = (float) Math.cos(phi1);

            for (int lon = 0; lon < longitudeSegments; ++lon) {
                float u0 = lon / (float) longitudeSegments;
                float u1 = (lon + 1) / (float) longitudeSegments;
                double theta0 = Math.PI * 2.0D * u0;
                double theta1 = Math.PI * 2.0D * u1;
                float sinTheta0 = (float) Math.sin(theta0);
                float cosTheta0 = (float) Math.cos(theta0);
                float sinTheta1 = (float) Math.sin(theta1);
                float cosTheta1 = (float) Math.cos(theta1);

                float x00 = sinPhi0 * cosTheta0 * radius;
                float y00 = cosPhi0 * radius;
                float z00 = sinPhi0 * sinTheta0 * radius;
                float x01 = sinPhi0 * cosTheta1 * radius;
                float y01 = cosPhi0 * radius;
                float z01 = sinPhi0 * sinTheta1 * radius;
                // The "10" corner uses theta1 and the "11" corner uses theta0, so the emit order
                // 00, 01, 10, 11 walks around the cell's edge instead of crossing it.
                float x10 = sinPhi1 * cosTheta1 * radius;
                float y10 = cosPhi1 * radius;
                float z10 = sinPhi1 * sinTheta1 * radius;
                float x11 = sinPhi1 * cosTheta0 * radius;
                float y11 = cosPhi1 * radius;
                float z11 = sinPhi1 * sinTheta0 * radius;

                // One quad per latitude/longitude cell
                vertex(consumer, matrix, x00, y00, z00, red, green, blue, alpha);
                vertex(consumer, matrix, x01, y01, z01, red, green, blue, alpha);
                vertex(consumer, matrix, x10, y10, z10, red, green, blue, alpha);
                vertex(consumer, matrix, x11, y11, z11, red, green, blue, alpha);
            }
        }
    }

    /**
     * Passes the position through the given matrix, then the RGBA colour ints, and ends the chain
     * with m_5752_. No texture coordinates, normal or light value are supplied.
     */
    private static void vertex(VertexConsumer consumer, Matrix4f matrix, float x, float y, float z,
                               int red, int green, int blue, int alpha) {
        consumer.m_252986_(matrix, x, y, z).m_6122_(red, green, blue, alpha).m_5752_();
    }

    // Only the owner of the orb sees it
    @Override
    public boolean m_5523_(TransfurLootOrbEntity entity, Frustum frustum, double x, double y, double z) {
        // With no local player nothing is drawn. An orb whose getOwnerUUID() returns null also
        // never matches, because equals(null) is false.
        Player localPlayer = Minecraft.m_91087_().f_91074_;
        if (localPlayer == null)
            return false;
        if (!localPlayer.m_20148_().equals(entity.getOwnerUUID()))
            return false;
        return super.m_5523_(entity, frustum, x, y, z);
    }

    @Override
    public ResourceLocation m_5478_(TransfurLootOrbEntity entity) {
        // The orb's vertices carry no texture coordinates; this returns the atlas constant
        // TextureAtlas.f_118259_.
        return TextureAtlas.f_118259_;
    }
}
