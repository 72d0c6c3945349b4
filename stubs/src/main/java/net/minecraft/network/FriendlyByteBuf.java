// Stand-in for Minecraft's packet buffer (net.minecraft.network.FriendlyByteBuf): a plain growable byte buffer.
package net.minecraft.network;

import java.util.Arrays;

/**
 * Unlike Minecraft's FriendlyByteBuf, which extends and wraps a Netty ByteBuf, this stub keeps its
 * own growing byte array and offers only the few read and write methods shown.
 */
public class FriendlyByteBuf {
    private byte[] data = new byte[64];
    private int readerIndex;
    private int writerIndex;

    public FriendlyByteBuf() {
    }

    /** Number of bytes written but not yet read. */
    public int readableBytes() {
        return writerIndex - readerIndex;
    }

    private void put(int b) {
        if (writerIndex == data.length) {
            data = Arrays.copyOf(data, data.length * 2);
        }
        data[writerIndex++] = (byte) b;
    }

    private int take() {
        if (readerIndex >= writerIndex) {
            throw new IndexOutOfBoundsException(
                    "readerIndex " + readerIndex + " reached writerIndex " + writerIndex);
        }
        return data[readerIndex++] & 0xFF;
    }

    private void need(int n) {
        if (readableBytes() < n) {
            throw new IndexOutOfBoundsException(
                    "need " + n + " bytes but only " + readableBytes() + " are readable");
        }
    }

    public FriendlyByteBuf writeBoolean(boolean value) {
        put(value ? 1 : 0);
        return this;
    }

    public boolean readBoolean() {
        return take() != 0;
    }

    public FriendlyByteBuf writeInt(int value) {
        put(value >>> 24);
        put(value >>> 16);
        put(value >>> 8);
        put(value);
        return this;
    }

    public int readInt() {
        need(4);
        return (take() << 24) | (take() << 16) | (take() << 8) | take();
    }

    public FriendlyByteBuf writeLong(long value) {
        writeInt((int) (value >>> 32));
        writeInt((int) value);
        return this;
    }

    public long readLong() {
        need(8);
        long high = readInt();
        long low = readInt() & 0xFFFFFFFFL;
        return (high << 32) | low;
    }

    public FriendlyByteBuf writeFloat(float value) {
        return writeInt(Float.floatToRawIntBits(value));
    }

    public float readFloat() {
        return Float.intBitsToFloat(readInt());
    }

    public FriendlyByteBuf writeDouble(double value) {
        return writeLong(Double.doubleToRawLongBits(value));
    }

    public double readDouble() {
        return Double.longBitsToDouble(readLong());
    }

    /** writeVarInt: 7 bits per byte, low bits first, high bit set on every byte but the last. */
    public FriendlyByteBuf m_130130_(int value) {
        while ((value & ~0x7F) != 0) {
            put((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        put(value);
        return this;
    }

    /** readVarInt */
    public int m_130242_() {
        int result = 0;
        int shift = 0;
        int b;
        do {
            if (shift >= 35) {
                throw new RuntimeException("VarInt too big");
            }
            b = take();
            result |= (b & 0x7F) << shift;
            shift += 7;
        } while ((b & 0x80) != 0);
        return result;
    }
}
