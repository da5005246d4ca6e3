/*
 * Holds tile and map object types by name, filled by load from MapLoader; before load both lookups
 * return null.
 */
package maven;

import java.util.HashMap;

public final class ObjectRegistry {
   private HashMap<String, Tile> tileTypes = new HashMap<>();
   private HashMap<String, MapObject> objectTypes = new HashMap<>();

   public final void load() {
      new MapLoader();
      this.tileTypes = MapLoader.loadTiles();
      this.objectTypes = MapLoader.loadObjects();
   }

   public final Tile getTileType(String name) {
      return this.tileTypes.get(name);
   }

   public final MapObject getObjectType(String name) {
      return this.objectTypes.get(name);
   }

   /**
    * Returns the live map, not a copy; a later load swaps in a new one.
    */
   public final HashMap<String, Tile> getTileTypes() {
      return this.tileTypes;
   }
}
