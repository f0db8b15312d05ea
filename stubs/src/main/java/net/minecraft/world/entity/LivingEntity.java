// Stand-in for the host (Minecraft): an entity with a body and a head that turn.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    public float f_20883_;
    public float f_20884_;
    public float f_20885_;
    public float f_20886_;

    protected LivingEntity(Level level, UUID uuid) { super(level, uuid); }
}
