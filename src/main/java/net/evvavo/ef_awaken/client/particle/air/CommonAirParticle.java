/*
 * Base for particles that travel in a straight line from their spawn point to a fixed target over
 * an eight-tick lifetime, then vanish. The constructor derives a constant per-tick step from the
 * distance. tick applies that step with no gravity or drag, because it does not call the
 * superclass tick, and it picks the sprite frame from age.
 */
package net.evvavo.ef_awaken.client.particle.air;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

@OnlyIn(Dist.CLIENT)
public class CommonAirParticle extends TextureSheetParticle {

    private final double targetX;
    private final double targetY;
    private final double targetZ;
    protected final SpriteSet sprites;

    protected CommonAirParticle(ClientLevel pLevel, double startX, double startY, double startZ,
                                double pXSpeed, double pYSpeed, double pZSpeed,
                                double targetX, double targetY, double targetZ,
                                SpriteSet sprites ){
        super(pLevel, startX, startY, startZ, pXSpeed, pYSpeed, pZSpeed);

        this.targetX = targetX;
        this.targetY = targetY;
        this.targetZ = targetZ;

        this.sprites = sprites;
        this.lifetime = 8;
        this.setSpriteFromAge(sprites);

        this.alpha = 0.5f;
        this.quadSize = 0.5f;
        // A random start angle in radians, from 0 up to 2π.
        this.roll = oRoll = (float) (Math.random() * (float) (2 * Math.PI));

        // Example: start X 0 and target X 4 give xd 0.5, so eight moves cover the whole distance;
        // the speeds handed to super are overwritten here.
        this.xd = (targetX - startX) / this.lifetime;
        this.yd = (targetY - startY) / this.lifetime;
        this.zd = (targetZ - startZ) / this.lifetime;
    }

    @Override
    public void tick(){
        this.xo = this.x;
        this.yo = this.y;
        this.zo = this.z;
        // Because of the post-increment, ticks at ages 0 to 7 move the particle, and the tick at
        // age 8 places it on the target and removes it.
        if(this.age++ >= this.lifetime){
            this.setPos(targetX, targetY, targetZ);
            this.remove();
        } else {
            this.move(xd, yd, zd);
            this.setSpriteFromAge(sprites);
        }
    }

    @Override
    public void render(@NotNull VertexConsumer pBuffer, @NotNull Camera pRenderInfo, float pPartialTicks) {
        super.render(pBuffer, pRenderInfo, pPartialTicks);
    }

    @Override
    public int getLightColor(float partialTick) {
        // Packed light with the sky and block fields both at 15, so surrounding darkness does not
        // dim the particle.
        return 0xF000F0;
    }

    @Override
    public @NotNull ParticleRenderType getRenderType() {
        return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
    }

}
