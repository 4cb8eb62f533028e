// Stand-in for the Bukkit API (stubs/), not the real server.
package org.bukkit.inventory;

import java.util.Arrays;

public class Inventory {
    protected final ItemStack[] contents = new ItemStack[36];

    public ItemStack[] getContents() {
        return contents.clone();
    }

    public void setContents(ItemStack[] items) {
        clear();
        System.arraycopy(items, 0, contents, 0, items.length);
    }

    public void setItem(int slot, ItemStack item) {
        contents[slot] = item;
    }

    public void addItem(ItemStack item) {
        // No stacking, unlike Bukkit; a full inventory gives index -1 and throws.
        setItem(Arrays.asList(contents).indexOf(null), item);
    }

    public void clear() {
        Arrays.fill(contents, null);
    }
}
