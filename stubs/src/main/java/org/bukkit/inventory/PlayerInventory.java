// Stand-in for the Bukkit API (stubs/), not the real server.
package org.bukkit.inventory;

import org.bukkit.Material;

public class PlayerInventory extends Inventory {
    private ItemStack[] armor = new ItemStack[4];
    /**
     * Unchecked here; Bukkit limits the held slot to 0-8.
     */
    public int heldItemSlot;

    public ItemStack[] getArmorContents() {
        return armor.clone();
    }

    public void setArmorContents(ItemStack[] items) {
        armor = items == null ? new ItemStack[4] : items.clone();
    }

    public ItemStack getItemInHand() {
        ItemStack item = contents[heldItemSlot];
        return item == null ? new ItemStack(Material.AIR, 0) : item;
    }
}
