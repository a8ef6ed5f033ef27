// Stand-in for Minecraft's Connection: the link between a player's client and the server. In single player what
// the server sends runs on the client's thread, in order, as the client's next tasks; the remote client of a
// dedicated server is not simulated, so what it would have received is kept in sentToRemote.
package net.minecraft.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Connection {
    private final Minecraft client;
    public ServerPlayer player;
    public final List<Object> sentToRemote = new ArrayList<>();

    /** client is null for a player on a dedicated server. */
    public Connection(Minecraft client) { this.client = client; }

    public Minecraft getClient() { return client; }

    public void send(Object packet, Consumer<Minecraft> onClient) {
        if (client == null) sentToRemote.add(packet);
        else client.execute(() -> onClient.accept(client));
    }

    public void sendSystemMessage(Component message, boolean overlay) { send(message, mc -> mc.gui.receive(message, overlay)); }

    public void respawn(ResourceKey<Level> dimension) { send(dimension, mc -> mc.respawn(dimension)); }

    /** The game's own player packets, once a tick: position, rotation, inventory, effects, fire and abilities. */
    public void syncPlayerState() {
        if (client == null) return;
        ServerPlayer p = player;
        double x = p.getX(), y = p.getY(), z = p.getZ();
        float yRot = p.getYRot(), xRot = p.getXRot();
        boolean onGround = p.onGround(), flying = p.getAbilities().flying, mayfly = p.getAbilities().mayfly;
        int fire = p.getRemainingFireTicks(), selected = p.getInventory().selected;
        List<List<ItemStack>> items = List.of(copy(p.getInventory().items), copy(p.getInventory().armor), copy(p.getInventory().offhand));
        List<MobEffectInstance> effects = p.getActiveEffects().stream().map(MobEffectInstance::new).toList();
        send("player state", mc -> {
            LocalPlayer local = mc.player;
            if (local == null || !local.getUUID().equals(p.getUUID())) return;
            local.setPos(x, y, z);
            local.setYRot(yRot);
            local.setXRot(xRot);
            local.setOnGround(onGround);
            local.getAbilities().flying = flying;
            local.getAbilities().mayfly = mayfly;
            local.setRemainingFireTicks(fire);
            Inventory inv = local.getInventory();
            inv.selected = selected;
            for (int i = 0; i < 3; i++) {
                List<ItemStack> to = List.of(inv.items, inv.armor, inv.offhand).get(i);
                for (int s = 0; s < to.size(); s++) to.set(s, items.get(i).get(s));
            }
            local.removeAllEffects();
            effects.forEach(local::addEffect);
        });
    }

    private static List<ItemStack> copy(List<ItemStack> stacks) { return stacks.stream().map(ItemStack::copy).toList(); }
}
