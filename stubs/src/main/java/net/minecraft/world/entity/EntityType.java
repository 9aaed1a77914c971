// Stand-in for Minecraft's EntityType, with the stand-in's vanilla entities and their base attributes.
package net.minecraft.world.entity;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.monster.cubemob.Slime;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * Each type here carries its mobs' movement speed, follow range and drop; Minecraft keeps base
 * attributes and loot tables apart from EntityType.
 */
public final class EntityType<T extends Entity> {
    public static final EntityType<Mob> ZOMBIE = register("zombie", Mob::new, MobCategory.MONSTER, 0.23, 35, Items.ROTTEN_FLESH);
    public static final EntityType<Mob> SKELETON = register("skeleton", Mob::new, MobCategory.MONSTER, 0.25, 16, null);
    public static final EntityType<Mob> CREEPER = register("creeper", Mob::new, MobCategory.MONSTER, 0.25, 16, null);
    public static final EntityType<Mob> SPIDER = register("spider", Mob::new, MobCategory.MONSTER, 0.3, 16, null);
    public static final EntityType<Slime> SLIME = register("slime", Slime::new, MobCategory.MONSTER, 0.2, 16, null);
    public static final EntityType<Mob> COW = register("cow", Mob::new, MobCategory.CREATURE, 0.2, 16, null);
    public static final EntityType<Mob> BAT = register("bat", Mob::new, MobCategory.AMBIENT, 0.1, 16, null);
    public static final EntityType<Entity> PLAYER = register("player", null, MobCategory.MISC, 0.1, 16, null);
    public static final EntityType<Entity> ITEM = register("item", null, MobCategory.MISC, 0, 0, null);

    private final String name;
    private final Factory<T> factory;
    private final MobCategory category;
    private final double movementSpeed;
    private final double followRange;
    private final Item drop;

    private EntityType(String name, Factory<T> factory, MobCategory category, double movementSpeed, double followRange, Item drop) {
        this.name = name;
        this.factory = factory;
        this.category = category;
        this.movementSpeed = movementSpeed;
        this.followRange = followRange;
        this.drop = drop;
    }

    private static <T extends Entity> EntityType<T> register(String name, Factory<T> factory, MobCategory category,
                                                             double movementSpeed, double followRange, Item drop) {
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, name, new EntityType<>(name, factory, category, movementSpeed, followRange, drop));
    }

    public interface Factory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    /**
     * Player and item have no factory here, so this throws for them; Minecraft returns null for a
     * player and makes item entities.
     */
    public T create(Level level) {
        return factory.create(this, level);
    }

    public MobCategory getCategory() {
        return category;
    }

    public Component getDescription() {
        return Component.translatable("entity.minecraft." + name);
    }

    public double movementSpeed() {
        return movementSpeed;
    }

    public double followRange() {
        return followRange;
    }

    /** The item this mob drops as its own loot, if any. */
    @Nullable
    public Item drop() {
        return drop;
    }
}
