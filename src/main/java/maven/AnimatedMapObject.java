/*
 * Builds a looping animated map object from a tile definition: the constructor cuts equally sized
 * frames out of one texture and flips them, and render picks the frame for the shared game clock
 * and draws it through MapObject's position, size and rotation helpers.
 */
package maven;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public final class AnimatedMapObject extends MapObject {
   private Animation animation;

   public AnimatedMapObject(TextureRegion texture, TileDefinition definition) {
      super(definition.id, definition.name, definition.width, definition.height, definition.collisionTable, definition.flipX, definition.flipY, definition.rotation, definition.offsetX, definition.offsetY, definition.roof);
      TextureRegion[] frames = new TextureRegion[definition.animationFrames];

      // frames lie side by side in the texture, each one object wide
      for(int i = 0; i < frames.length; ++i) {
         // Pixel offsets are tile counts times 16; for x = 2, width = 1 and frame i = 3 the region
         // starts at 32 + 48 = 80.
         frames[i] = new TextureRegion(texture, (definition.x << 4) + (i * definition.width << 4), definition.y << 4, definition.width << 4, definition.height << 4);
         frames[i].flip(definition.flipX, definition.flipY);
      }

      this.animation = new Animation<>(definition.animationTime, frames);
   }

   @Override
   public final void render(SpriteBatch batch, float x, float y) {
      batch.draw((TextureRegion)this.animation.getKeyFrame(MainGame.totalTime, true), this.screenX(x), this.screenY(y), this.halfPixelWidth(), this.halfPixelHeight(), this.pixelWidth(), this.pixelHeight(), 1.0F, 1.0F, 90 * this.rotation);
   }
}
