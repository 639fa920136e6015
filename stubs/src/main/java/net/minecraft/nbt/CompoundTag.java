// Stand-in for Minecraft 1.21.1's CompoundTag: named tags; missing or mistyped keys read as zero/empty, as in the game.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public Tag put(String key, Tag tag) { return tags.put(key, tag); }

    public void putInt(String key, int v) { put(key, new Value((byte) TAG_INT, v)); }

    public void putLong(String key, long v) { put(key, LongTag.valueOf(v)); }

    public void putString(String key, String v) { put(key, new Value((byte) TAG_STRING, v)); }

    public void putBoolean(String key, boolean v) { put(key, new Value((byte) TAG_BYTE, v ? 1 : 0)); }

    public void putLongArray(String key, long[] v) { put(key, new Value((byte) TAG_LONG_ARRAY, v)); }

    public boolean contains(String key) { return tags.containsKey(key); }

    public boolean contains(String key, int type) {
        Tag t = tags.get(key);
        // The game treats type 99 as any numeric tag, but here it matches nothing, because only
        // exact ids match.
        return t != null && t.getId() == type;
    }

    public boolean isEmpty() { return tags.isEmpty(); }

    private Object value(String key, int type) {
        return tags.get(key) instanceof Value v && v.getId() == type ? v.value() : null;
    }

    /**
     * Only an int tag is read in this stub, whereas the game's getInt also reads and converts
     * other numeric tags.
     */
    public int getInt(String key) { return value(key, TAG_INT) instanceof Integer i ? i : 0; }

    public long getLong(String key) { return tags.get(key) instanceof LongTag l ? l.getAsLong() : 0L; }

    public String getString(String key) { return value(key, TAG_STRING) instanceof String s ? s : ""; }

    public boolean getBoolean(String key) { return value(key, TAG_BYTE) instanceof Integer i && i != 0; }

    public long[] getLongArray(String key) { return value(key, TAG_LONG_ARRAY) instanceof long[] a ? a : new long[0]; }

    public int[] getIntArray(String key) { return value(key, TAG_INT_ARRAY) instanceof int[] a ? a : new int[0]; }

    public CompoundTag getCompound(String key) { return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }

    public ListTag getList(String key, int elementType) {
        if (tags.get(key) instanceof ListTag l && (l.size() == 0 || l.get(0).getId() == elementType)) return l;
        return new ListTag();
    }

    @Override
    public byte getId() { return TAG_COMPOUND; }
}
