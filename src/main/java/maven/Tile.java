/*
 * Describes one tile type of 16 by 16 pixels with texture name, scale, blocking, collision table,
 * flip, layer and group, and gives subclasses the flipped draw position and signed size; unlike
 * MapObject it has no size or offset of its own.
 */
package maven;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public abstract class Tile {
   private String name;
   private String textureName;
   private float scale;
   private boolean blocking;
   private boolean roof;
   private boolean[][] collisionTable;
   private boolean flipX;
   private boolean flipY;
   protected int layer;
   private String group;

   public Tile(String name, String textureName, float scale, boolean blocking, boolean[][] collisionTable, boolean flipX, boolean flipY, int layer, String group, boolean roof) {
      this.name = name;
      this.textureName = textureName;
      this.scale = scale;
      this.blocking = blocking;
      this.collisionTable = collisionTable;
      this.flipX = flipX;
      this.flipY = flipY;
      this.layer = layer;
      this.group = group;
      this.roof = roof;
   }

   public abstract void render(SpriteBatch batch, float x, float y);

   public abstract void renderScaled(Batch batch, float x, float y, float width, float height);

   public final String getName() {
      return this.name;
   }

   // a tile is 16 pixels; a flipped tile is drawn from its opposite edge
   protected final float screenX(float x) {
      return x + (this.flipX ? 16 : 0);
   }

   protected final float screenY(float y) {
      return y + (this.flipY ? 16 : 0);
   }

   protected final float pixelWidth() {
      // Gives 16 or, when flipped, -16 (-1 << 4), pairing with screenX so a flipped tile spans the
      // same 16 pixels backwards.
      return (this.flipX ? -1 : 1) << 4;
   }

   protected final float pixelHeight() {
      return (this.flipY ? -1 : 1) << 4;
   }

   public final String getGroup() {
      return this.group;
   }

   @Override
   public boolean equals(Object other) {
      if (other == null) {
         return false;
      } else if (this.getClass() != other.getClass()) {
         return false;
      } else {
         String otherText = other.toString();
         return this.toString().equals(otherText);
      }
   }

   @Override
   public int hashCode() {
      // Equality and hash both use toString, class name plus '#' plus name, so tiles of one class
      // with the same name count as one key in a HashMap.
      return this.toString().hashCode();
   }

   @Override
   public String toString() {
      return (new StringBuilder(this.getClass().getName())).append("#").append(this.name).toString();
   }
}
