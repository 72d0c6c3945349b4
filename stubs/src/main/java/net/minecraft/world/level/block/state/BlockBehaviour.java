// Stand-in for Minecraft's block behaviour: block properties and the state base class.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.FluidState;

/**
 * States read their properties straight from their block.
 */
public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    public static final class Properties {
        private float destroyTime = 1.0F;
        private boolean air;
        private boolean replaceable;
        private boolean hasBlockEntity;
        private FluidState fluid = FluidState.EMPTY;

        public static Properties of() {
            return new Properties();
        }

        /**
         * Sets only the destroy time; the game's strength also sets explosion resistance.
         */
        public Properties strength(float destroyTime) {
            this.destroyTime = destroyTime;
            return this;
        }

        /**
         * Also marks the block replaceable, unlike the game's air().
         */
        public Properties air() {
            this.air = true;
            this.replaceable = true;
            return this;
        }
    }

    public abstract static class BlockStateBase {
        private final Block block;

        protected BlockStateBase(Block block) {
            this.block = block;
        }

        public Block m_60734_() {
            return block;
        }

        public boolean m_60713_(Block other) {
            return block == other;
        }

        public boolean m_60795_() {
            return block.properties.air;
        }

        public float m_60800_(BlockGetter level, BlockPos pos) {
            return block.properties.destroyTime;
        }

        public FluidState m_60819_() {
            return block.properties.fluid;
        }

        public boolean m_155947_() {
            return block.properties.hasBlockEntity;
        }

        public boolean m_247087_() {
            return block.properties.replaceable;
        }
    }
}
