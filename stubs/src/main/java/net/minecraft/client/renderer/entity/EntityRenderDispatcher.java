// Stand-in for Minecraft's EntityRenderDispatcher: draws nothing, but keeps which entities a frame drew and which
// with fire. A player goes through NeoForge's RenderPlayerEvent.Pre first.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.client.event.RenderPlayerEvent;
import net.neoforged.neoforge.common.NeoForge;

public class EntityRenderDispatcher {
    public final List<Entity> rendered = new ArrayList<>();
    public final List<Entity> renderedOnFire = new ArrayList<>();

    public <E extends Entity> void render(E entity, double x, double y, double z, float yaw, float partialTick,
                                          PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
        if (!(entity instanceof Player player
                && NeoForge.EVENT_BUS.post(new RenderPlayerEvent.Pre(player, partialTick, poseStack, buffers, packedLight)).isCanceled())) {
            rendered.add(entity);
        }
        // The flames are the dispatcher's, drawn whether or not the entity's own renderer drew anything.
        if (entity.displayFireAnimation()) renderedOnFire.add(entity);
    }
}
