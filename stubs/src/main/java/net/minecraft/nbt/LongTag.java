// Stand-in for Minecraft 1.21.1's LongTag.
package net.minecraft.nbt;

public record LongTag(long getAsLong) implements Tag {
    public static LongTag valueOf(long value) {
        return new LongTag(value);
    }

    @Override
    public byte getId() { return TAG_LONG; }
}
