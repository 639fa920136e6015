// Stand-in for Minecraft 1.21.1's ListTag.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;

public class ListTag implements Tag {
    private final List<Tag> list = new ArrayList<>();

    /**
     * This stub accepts mixed element types, which the game's list refuses by throwing.
     */
    public boolean add(Tag tag) { return list.add(tag); }

    public int size() { return list.size(); }

    public Tag get(int index) { return list.get(index); }

    public CompoundTag getCompound(int index) {
        return list.get(index) instanceof CompoundTag c ? c : new CompoundTag();
    }

    @Override
    public byte getId() { return TAG_LIST; }
}
