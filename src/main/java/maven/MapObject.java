/*
 * Holds a placed map object's size, collision table, flip, rotation and offset in tile units and
 * turns them into the pixel values that subclasses' render methods and getBounds use; identity
 * rests on class and id alone.
 */
package maven;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public abstract class MapObject {
   private String id;
   private String name;
   protected int width;
   protected int height;
   private boolean[][] collisionTable;
   private boolean flipX;
   private boolean flipY;
   public boolean roof;
   protected int rotation;
   private int offsetX;
   private int offsetY;

   public MapObject(String id, String name, int width, int height, boolean[][] collisionTable, boolean flipX, boolean flipY, int rotation, int offsetX, int offsetY, boolean roof) {
      this.id = id;
      this.name = name;
      this.width = width;
      this.height = height;
      this.collisionTable = collisionTable;
      this.flipX = flipX;
      this.flipY = flipY;
      this.rotation = rotation;
      this.offsetX = offsetX;
      this.offsetY = offsetY;
      this.roof = roof;
   }

   public abstract void render(SpriteBatch batch, float x, float y);

   // sizes and offsets are in tiles of 16 pixels; a flipped object is drawn from its opposite edge
   protected final float screenX(float x) {
      return x + (this.flipX ? this.width << 4 : 0) + (this.offsetX << 4);
   }

   protected final float screenY(float y) {
      return y + (this.flipY ? this.height << 4 : 0) + (this.offsetY << 4);
   }

   protected final float pixelWidth() {
      // Flipping makes the size negative, so a flipped draw runs back from the far edge that
      // screenX adds: width 2 gives -32, drawn from x + 32.
      return (this.flipX ? -1 : 1) * this.width << 4;
   }

   protected final float pixelHeight() {
      return (this.flipY ? -1 : 1) * this.height << 4;
   }

   protected final float halfPixelWidth() {
      // Half sizes serve as the rotation origin at the object's centre; width times 16 is always
      // even, so the integer division loses nothing, e.g. 3 tiles gives 24.
      return ((this.flipX ? -1 : 1) * this.width << 4) / 2;
   }

   protected final float halfPixelHeight() {
      return ((this.flipY ? -1 : 1) * this.height << 4) / 2;
   }

   public final CollisionRect getBounds(float x, float y) {
      // The rectangle uses the same corner and signed sizes as drawing, so a flipped object's
      // bounds carry a negative width or height.
      return new CollisionRect(this.screenX(x), this.screenY(y), 0.0F, 0.0F, this.pixelWidth(), this.pixelHeight());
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
      // Equality and hash both come from toString, class name plus '#' plus id, so objects of one
      // class with the same id are equal whatever their other fields.
      return this.toString().hashCode();
   }

   @Override
   public String toString() {
      return (new StringBuilder(this.getClass().getName())).append("#").append(this.id).toString();
   }
}
