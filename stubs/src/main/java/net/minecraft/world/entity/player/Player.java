// Stand-in for the host (Minecraft): a player, with an inventory and the menu it has open (null for none).
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory(this);
    public AbstractContainerMenu f_36096_;

    protected Player(Level level, GameProfile profile) {
        super(level, profile.getId());
        this.gameProfile = profile;
    }

    public GameProfile m_36316_() { return gameProfile; }
    public Inventory m_150109_() { return inventory; }
    public Component m_7755_() { return Component.m_237113_(gameProfile.getName()); }

    public ItemStack m_21120_(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.m_36056_() : inventory.offhand;
    }

    /**
     * Sets the open menu to null in this stub; the game's Player points it back at its own
     * inventory menu instead.
     */
    public void m_6915_() { f_36096_ = null; }
}
