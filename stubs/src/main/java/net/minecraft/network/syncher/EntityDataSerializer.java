// Stand-in for Minecraft's synced-data codecs.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
    /**
     * Takes no writer or reader, unlike Minecraft's simple(writer, reader), so nothing is encoded.
     */
    static <T> EntityDataSerializer<T> simple() {
        return new EntityDataSerializer<>() {
        };
    }
}
