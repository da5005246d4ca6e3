/*
 * Keeps a tile map split into 128-by-128-tile chunks, loaded from per-chunk JSON files into a
 * TreeMap of rows keyed by chunk Y, each holding chunks keyed by chunk X. Two 640-by-640 per-tile
 * grids, one for static and one for movable objects, are filled by addEntity and emptied by
 * removeEntity or deleteEntity. Collision, blocking, picking and neighbourhood queries all read
 * those grids together with the chunk collision data. render draws the visible tiles in two
 * passes, then projectiles and particles, and finally roof objects held back in delayedTiles.
 * reloadChunks drops chunks outside a square around the player's chunk and loads new ones.
 */
package maven;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.lantalio.helmo.tools.mechanic.pathfinding.AStarPathFinder;
import com.lantalio.helmo.tools.mechanic.pathfinding.PathFinder;
import com.lantalio.helmo.tools.rendering.RenderableGameWorldObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.TreeMap;

public final class GameMap {

    private String name;
    private String displayName;
    private String music;
    private PlayerProximity proximity;
    private ParticleManager particleManager;
    private ProjectileManager projectileManager;
    /**
     * Outer key is the chunk row (chunk Y); each ChunkRow maps chunk X to its Chunk, so a lookup
     * needs both steps, as in getChunk.
     */
    private TreeMap<Integer, ChunkRow> chunkRows;
    /**
     * Indexed [tileX][tileY] by world tile coordinates, so a coordinate must lie in 0..639 for the
     * array. Cells stay null until addEntity first uses them, and each list keeps insertion order,
     * with the latest addition last.
     */
    private LinkedList<GameObject>[][] movableGrid, staticGrid;
    private HashMap<String, Tile> tileTypes;
    private Array<RenderableGameWorldObject> renderQueue, overlayQueue;
    /**
     * Reassigned for every visible tile in render's second pass; it only carries the map object
     * looked up for the tile being drawn.
     */
    private MapObject currentObject = null;
    public PathFinder pathFinder;
    /**
     * Cleared at the start of each render, filled with far-away roof objects during the second
     * pass and drawn after everything else.
     */
    private ArrayList<DelayedTile> delayedTiles;
    private World world;

    public GameMap(MapInfo mapInfo, TileLayer[] tileLayers, World world) {
        this.name = mapInfo.name;
        this.world = world;
        // The display name falls back to the internal name, and the music to "main-theme", when
        // MapInfo has no such key.
        this.displayName = mapInfo.getString("display-name", name);
        this.music = mapInfo.getString("music", "main-theme");
        this.proximity = new PlayerProximity(this);
        this.particleManager = new ParticleManager();
        this.projectileManager = new ProjectileManager();

        // Load chunks
        this.loadChunks(tileLayers);

        // Initialize pathfinder
        pathFinder = new AStarPathFinder(this, 120, false);

        // Create position grids
        this.movableGrid = new LinkedList[640][640];
        // Every cell of both grids starts null and gets its list on first use in addEntity.
        this.staticGrid = new LinkedList[640][640];

        // Create empty draw queues
        renderQueue = new Array<RenderableGameWorldObject>();
        overlayQueue = new Array<RenderableGameWorldObject>();
        delayedTiles = new ArrayList<DelayedTile>();
    }

    /**
     * Looks only at chunk tile collision; objects in the grids are not considered here, unlike
     * collidesAt and isBlockedFor.
     */
    public final boolean isBlocked(int x, int y) {
        if (isTileBlocked(x, y) == true) {
            return true;
        }
        ;
        return false;
    }

    /**
     * Returns true on a blocked tile or on an overlap between r and a tile rect of an object in
     * r's cell, other than ignore. Soft rects and rects whose owner handles the contact through
     * notifyBehaviors are passed over. A player that touches a dying object gets alwaysRender set.
     */
    public final boolean collidesAt(CollisionRect r, int x, int y, GameObject ignore) {
        // If the area is blocked by a tile, return true!
        if (isTileBlocked(x, y) == true) {
            return true;
        }
        // Collect the objects on the rect's tile
        boolean mover = ignore instanceof PlayerCharacter;
        // The grids read here are those of the world's current map, and the cell comes from r's
        // position truncated to whole tiles.
        GameMap map = world.getMap();
        int cellX = (int) r.getX();
        int cellY = (int) r.getY();
        LinkedList<GameObject> objs = new LinkedList<GameObject>();
        if (map.staticGrid[cellX][cellY] != null) {
            objs.addAll(map.staticGrid[cellX][cellY]);
        }
        if (map.movableGrid[cellX][cellY] != null) {
            objs.addAll(map.movableGrid[cellX][cellY]);
        }
        // Set when a passed-over rect belongs to a dying object; it matters only when the mover is
        // a player.
        boolean touchedDying = false;
        for (GameObject check : objs) {
            // Check each object
            if (check == ignore) continue;
            // When check is selectable and the mover is a player, the branch below is skipped, and
            // only the plain overlap test at the end decides.
            for (CollisionRect rr : check.getTileRects()) {
                // Is this a playerHitbox?
                if (check.isSelectable() && mover) {
                } else {
                    // For a hard rect r against a selectable object, a collision counts only when
                    // ignore's notifyBehaviors returns false for it and the two rects overlap.
                    if (check.isSelectable() && r.hard) {
                        // We care about collisions with players
                        if (!ignore.notifyBehaviors((PlayerCharacter) check, r.name) && rr.collidesWith(r)) {
                            return true;
                        }
                    }
                    // A soft rect never blocks. A hard rect owned by an object whose
                    // notifyBehaviors returns true for a player mover is also skipped. Both cases
                    // only record whether the object is dying.
                    if (!rr.hard) {
                        // We only care about bots with hitboxes
                        if (check.isDying()) {
                            touchedDying = true;
                        }
                        continue;
                    } else {
                        // React to an object which wants to hit us
                        if (mover && check.notifyBehaviors((PlayerCharacter) ignore, rr.name)) {
                            // We only care about bots with hitboxes
                            if (check.isDying()) {
                                touchedDying = true;
                            }
                            continue;
                        }
                    }
                }
                // Reached for hard rects not handled above and for every player-versus-selectable
                // pair.
                if (rr.collidesWith(r)) {
                    return true;
                }
            }
        }
        // Applied once after the whole scan, so several dying objects set the flag only once.
        if ((mover) && touchedDying) ignore.alwaysRender = true;
        return false;
    }

    /**
     * Converts a world tile to a chunk and a tile inside it, then reads that chunk's collision
     * table, which is indexed [row][column].
     */
    private boolean isTileBlocked(int x, int y) {
        int chunkX = (int) (Math.floor((float) x / 128f));
        int chunkY = (int) (Math.floor((float) y / 128f));
        int tileX = x % 128;
        // Gives the floored remainder for negative coordinates. For example, x = -1 yields 128 - 0
        // - 1 = 127, and x = -128 yields 128 - 127 - 1 = 0, both inside chunk -1.
        if (x < 0) tileX = 128 - Math.abs(x + 1) % 128 - 1;
        int tileY = y % 128;
        if (y < 0) tileY = 128 - Math.abs(y + 1) % 128 - 1;
        Chunk ch = getChunk(chunkX, chunkY);
        if (ch != null) {
            return ch.getCollision()[tileY][tileX];
        }
        // A tile in a chunk that is not loaded counts as blocked.
        return true;
    }

    public final String getName() {
        return name;
    }

    /**
     * Advances particle and projectile state; render separately drops those that have left the
     * view.
     */
    public final void update(float delta) {
        particleManager.update(delta);
        projectileManager.update(delta);
    }

    /**
     * Draws nothing unless a player exists and stands on a map with this map's name. Otherwise it
     * makes two passes over the same tile window, from the highest y down. The first pass draws
     * tile layers and some moving static objects. The second draws map objects and stacked grid
     * objects. Projectiles and particles follow, and deferred roofs come last so they cover
     * everything.
     */
    public final void render(SpriteBatch batch) {
        if (world.getPlayer() != null) {
            if (world.getPlayer().getLocation().getMap().name.equals(name) == false) {
                return;
            }
        } else {
            return;
        }
        // Figure out the current player position and map borders
        Vector2 playerPos = world.getPlayer().getLocation().pos;
        CollisionRect mapView = MainGame.getInstance().getWorldCamera().getViewRect();
        // Rows come from the view height and columns from the view width, each converted from
        // 16-pixel tiles plus a 5-tile margin. For example, a view 480 pixels high gives 480 / 16
        // + 5 = 35.
        int viewRows = (int) (mapView.height / 16f) + 5;
        int viewCols = (int) (mapView.width / 16f) + 5;
        // The window extends past the view by half a view plus one tile on each side.
        int halfCols = viewCols / 2 + 1;
        int halfRows = viewRows / 2 + 1;
        int viewX = MainGame.getInstance().getWorldCamera().getTileX();
        int viewY = MainGame.getInstance().getWorldCamera().getTileY();
        // Render background tiles
        tileTypes = MainGame.getInstance().getObjectRegistry().getTileTypes();
        Tile last = null;
        delayedTiles.clear();
        // With viewRows = 35, halfRows = 18: y runs from viewY + 18 down to viewY - 34, which is
        // 53 rows. Likewise x covers viewCols + halfCols columns, ending just before viewX +
        // viewCols.
        for (int y = viewY + halfRows; y > viewY + halfRows - viewRows - halfRows; y--) {
            for (int x = viewX - halfCols; x < viewX - halfCols + viewCols + halfCols; x++) {
                // Figure out the tile coords
                int chunkXx = (int) (Math.floor((float) x / 128f));
                int chunkYx = (int) (Math.floor((float) y / 128f));
                int tileX = x;
                int tileY = y;
                // The local tile index is the world tile minus chunk index times 128 (<< 7); the
                // floored chunk index keeps it within 0..127 for negative tiles too.
                ChunkRow row = chunkRows.get(chunkYx);
                if (row != null) {
                    Chunk ch = row.getChunks().get(chunkXx);
                    if (ch != null) {
                        // Draw all tiles
                        for (String ii : ch.getTiles()[tileY - (chunkYx << 7)][tileX - (chunkXx << 7)]) {
                            // Each cell holds a stack of tile names, one per layer, drawn in array
                            // order; null entries are skipped.
                            if (ii != null) {
                                // last caches the previous Tile, so the registry lookup repeats
                                // only when the name changes between layers or neighbouring tiles.
                                if (last != null) {
                                    if (ii.equals(last.getName()) == false) {
                                        last = tileTypes.get(ii);
                                    }
                                } else {
                                    last = tileTypes.get(ii);
                                }
                                if (last != null) {
                                    // Tiles are 16 pixels, so << 4 turns tile coordinates into
                                    // pixel coordinates.
                                    last.render(batch, x << 4, y << 4);
                                }
                            }
                        }
                        // Draw other objects according to layer
                        if (staticGrid[x][y] != null) {
                            // A copy is iterated, so drawing code that changes the grid list
                            // cannot disturb the loop.
                            LinkedList<GameObject> clone = (LinkedList<GameObject>) staticGrid[x][y]
                                    .clone();
                            if (clone != null && clone.size() > 0) {
                                int amt = 0;
                                for (GameObject i : clone) {
                                    // Only moving objects with yOffset 0 are drawn in this pass,
                                    // under the map objects. At most the first 8 entries are
                                    // examined.
                                    if (i.isMoving() && i.yOffset == 0) {
                                        i.renderObject(batch);
                                    }
                                    amt++;
                                    if (amt == 8) {
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Second pass over the same window. It comes after every tile is drawn, so objects overlap
        // the tiles of neighbouring cells.
        for (int y = viewY + halfRows; y > viewY + halfRows - viewRows - halfRows; y--) {
            for (int x = viewX - halfCols; x < viewX - halfCols + viewCols + halfCols; x++) {
                // Figure out the tile coords
                int chunkXx = (int) (Math.floor((float) x / 128f));
                int chunkYx = (int) (Math.floor((float) y / 128f));
                int tileX = x;
                int tileY = y;
                ChunkRow row = chunkRows.get(chunkYx);
                if (row != null) {
                    Chunk ch = row.getChunks().get(chunkXx);
                    if (ch != null) {
                        // Draw map objects
                        currentObject = MainGame.getInstance().getObjectRegistry()
                                .getObjectType(ch.getObjects()[tileY - (chunkYx << 7)][tileX - (chunkXx << 7)]);
                        // Only objects whose pixel bounds touch the view are drawn or deferred.
                        if (currentObject != null && mapView.overlapsOrTouches(currentObject
                                .getBounds(x << 4, y << 4))) {
                            if (currentObject.roof) {
                                // Add this object to a list of
                                // ROOF objects to be drawn at the end
                                int pd = chebyshevDistance((int) playerPos.x, (int) playerPos.y,
                                        x, y);
                                // The object's half size plus 2 is the reveal radius; the half
                                // width is used when the player is offset more horizontally. For
                                // example, height 6 gives max 5, so a player 3 tiles away keeps
                                // the roof hidden.
                                int ad = Math.abs((int) playerPos.x - x);
                                int cd = Math.abs((int) playerPos.y - y);
                                int max = (currentObject.height / 2) + 2;
                                if (ad > cd) {
                                    // Wide object
                                    max = (currentObject.width / 2) + 2;
                                }
                                // A roof beyond the radius is deferred and drawn last; within it
                                // the roof is not drawn at all this frame.
                                if (pd > max) {
                                    DelayedTile t = new DelayedTile(x, y, currentObject);
                                    delayedTiles.add(t);
                                }
                            } else {
                                // Draw me
                                currentObject.render(batch, x << 4, y << 4);
                            }
                        }
                        // Draw other objects according to layer
                        float currentY = 0f;
                        // Draw static
                        if (staticGrid[x][y] != null) {
                            // Static objects stack: each gets the total map depth of those before
                            // it as yOffset. With depths 2, 2, 2 the offsets become 0, 2 and 4.
                            LinkedList<GameObject> clone = (LinkedList<GameObject>) staticGrid[x][y]
                                    .clone();
                            if (clone != null && clone.size() > 0) {
                                int amt = 0;
                                for (GameObject i : clone) {
                                    // A moving object with yOffset 0 was already drawn in the
                                    // first pass, so only the others are drawn here. The drawing
                                    // uses the yOffset from the previous frame, since it is
                                    // reassigned after rendering.
                                    if (i.isMoving() == false || i.yOffset > 0) {
                                        i.renderObject(batch);
                                    }
                                    i.yOffset = currentY;
                                    currentY += i.getMapDepth();
                                    amt++;
                                    if (amt == 4) {
                                        break;
                                    }
                                }
                            }
                        }
                        // Draw movable
                        if (movableGrid[x][y] != null) {
                            // Movable objects all share the stacked height of up to 4 static
                            // objects below them; at most 4 entries are examined.
                            LinkedList<GameObject> clone = (LinkedList<GameObject>) (movableGrid[x][y]
                                    .clone());
                            if (clone != null && clone.size() > 0) {
                                int amt = 0;
                                for (GameObject i : clone) {
                                    // Dead objects are taken out of the grid here instead of
                                    // drawn. Iterating the copy lets that removal happen mid-loop.
                                    if (i.dead == false) {
                                        i.yOffset = currentY;
                                        i.renderObject(batch);
                                    } else {
                                        world.getMap().deleteEntity(i);
                                    }
                                    amt++;
                                    if (amt == 4) {
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Draw projectiles
        for (AbstractProjectile ap : projectileManager.copyProjectiles()) {
            // Projectiles and particles outside the view are removed from their managers, not just
            // skipped.
            if (mapView.overlapsOrTouches(ap.getViewRect()) == false) {
                projectileManager.remove(ap);
            } else {
                ap.renderObject(batch);
            }
        }
        // Draw particles
        for (GameParticle gp : particleManager.getParticles()) {
            if (mapView.overlapsOrTouches(gp.getViewRect()) == false) {
                particleManager.remove(gp);
            } else {
                gp.renderObject(batch);
            }
        }
        // Deferred roofs are drawn last so they cover every object, projectile and particle.
        for (DelayedTile i : delayedTiles) {
            i.mapObject.render(batch, i.x << 4, i.y << 4);
        }
    }

    /**
     * A null line is ignored; otherwise the manager spawns it as a projectile.
     */
    public final void addMapLine(MapLine line) {
        if (line != null) {
            projectileManager.spawn(line);
        }
    }

    public final void addSkillParticles(LinkedList<MapObjectData> particles) {
        if (particles != null) particleManager.addSkillParticles(particles);
    }

    /**
     * Keeps the current display name when MapInfo has none. Only sounds found in the sound bank
     * are played. Each sound gets a falloff and a horizontal offset computed from its map
     * position.
     */
    public final void applyMapInfo(MapInfo mapInfo) {
        // Update map name display
        displayName = mapInfo.getString("display-name", displayName);
        // Play map sounds
        for (MapSound od : mapInfo.sounds) {
            if (MainGame.getInstance().getSoundBank().hasSound(od.path)) {
                float x = PlayerProximity.getFalloff(od.x, od.y);
                float y = PlayerProximity.getHorizontalOffset(od.x);
                MainGame.getInstance().getSoundBank().playSound(od.path, x, 1f, y);
            }
        }
        // Add map particle effects
        particleManager.addParticleEffects(mapInfo);
    }

    /**
     * Adds any non-null entity lists to the world and unloads every chunk outside the square
     * around the player's chunk. It then loads the chunks in chunkList that are not yet present.
     */
    public final void reloadChunks(TileLayer[] chunkList, EntityList[] entityLists) {
        // Loop through the entity lists we want to add
        for (int i = 0; i < entityLists.length; i++) {
            EntityList list = entityLists[i];
            if (list != null) {
                world.addChunkEntities(list);
            }
        }
        // Figure out which chunks need to be unloaded
        ArrayList<Chunk> unloadList = new ArrayList<Chunk>();
        int currentX = world.getPlayer().getLocation().getChunkX();
        int currentY = world.getPlayer().getLocation().getChunkY();
        for (Iterator<ChunkRow> iter = chunkRows.values().iterator(); iter.hasNext(); ) {
            ChunkRow row = iter.next();
            for (Chunk chunk : row.getChunks().values()) {
                boolean unload = true;
                // The kept square spans offsets -NUM_OF_CHUNKS_WIDE/2 to +NUM_OF_CHUNKS_WIDE/2 on
                // both axes; for example, a width of 3 keeps the 3-by-3 block around the player.
                int sX = -1 * (WorldConstants.NUM_OF_CHUNKS_WIDE / 2);
                for (int y = sX; y <= (WorldConstants.NUM_OF_CHUNKS_WIDE / 2); y++) {
                    sX = -1 * (WorldConstants.NUM_OF_CHUNKS_WIDE / 2);
                    for (int x = sX; x <= (WorldConstants.NUM_OF_CHUNKS_WIDE / 2); x++) {
                        if (chunk.getX() == x + currentX && chunk.getY() == y + currentY) {
                            unload = false;
                            break;
                        }
                    }
                }
                if (unload) {
                    unloadList.add(chunk);
                }
            }
        }
        // Remove each of the chunks in our unload list
        for (Chunk chunk : unloadList) {
            world.unloadChunk(chunk);
        }
        // Import each of the new chunks
        for (int i = 0; i < chunkList.length; i++) {
            TileLayer chunk = chunkList[i];
            if (chunk != null) {
                // Get the row, create if null
                int x = chunk.x;
                int y = chunk.y;
                ChunkRow row = chunkRows.get(y);
                if (row == null) {
                    row = new ChunkRow(y);
                    chunkRows.put(y, row);
                }
                // Create the chunk if needed
                Chunk ch = row.getChunks().get(x);
                // An already loaded chunk is kept as is, so repeated or overlapping lists load
                // each file once.
                if (ch == null) {
                    String data = Gdx.files.internal(
                            "maps/" + this.name + "/chunks/" + y + "/" + x + "/" + "data.json")
                            .readString();
                    ch = new Chunk(data, null);
                    row.getChunks().put(x, ch);
                }
            }
        }
    }

    /**
     * Returns null when either the row or the chunk within it is not loaded.
     */
    private Chunk getChunk(int x, int y) {
        ChunkRow row = chunkRows.get(y);
        if (row == null) return null;
        return row.getChunks().get(x);
    }

    public final String getDisplayName() {
        return displayName;
    }

    public final World getWorld() {
        return world;
    }

    /**
     * Holds the tile position and roof object deferred by render until the end of the frame.
     */
    public final class DelayedTile {

        public int x, y;
        public MapObject mapObject;

        public DelayedTile(int x, int y, MapObject mapObject) {
            this.x = x;
            this.y = y;
            this.mapObject = mapObject;
        }
    }

    /**
     * Takes chunk coordinates (x, y) and local tile coordinates (tx, ty). It returns the registry
     * tile for the first layer only, or null when the chunk is not loaded.
     */
    private Tile tileAt(int x, int y, int tx, int ty) {
        ChunkRow row = chunkRows.get(y);
        if (row != null) {
            Chunk ch = row.getChunks().get(x);
            if (ch != null) {
                return MainGame.getInstance().getObjectRegistry()
                        .getTileType(ch.getTiles()[ty][tx][0]);
            }
        }
        return null;
    }

    /**
     * Uses the same floored chunk and tile split as isTileBlocked; for example, x = 130 gives
     * chunk 1, tile 2.
     */
    public final Tile getTile(int x, int y) {
        int chunkX = (int) (Math.floor((float) x / 128f));
        int chunkY = (int) (Math.floor((float) y / 128f));
        int tileX = x % 128;
        if (x < 0) tileX = 128 - Math.abs(x + 1) % 128 - 1;
        int tileY = y % 128;
        if (y < 0) tileY = 128 - Math.abs(y + 1) % 128 - 1;
        ;
        return tileAt(chunkX, chunkY, tileX, tileY);
    }

    /**
     * Returns the topmost object at a tile for picking. It looks at movable objects first, then
     * static ones, then objects within reach of neighbouring tiles. except and transparent
     * obstacles are stepped past once.
     */
    public final GameObject findObjectAt(int x, int y, float wx, float wy, GameObject except) {
        if (isInBounds(x, y) == false) {
            return null;
        }
        LinkedList<GameObject> clone = movableGrid[x][y];
        if (clone == null || (clone != null && clone.size() == 0)) {
            clone = staticGrid[x][y];
        }
        if (clone == null || (clone.size() == 0)) {
            clone = collectNearby(x, y);
        }
        if (clone != null && clone.size() > 0) {
            LinkedList<GameObject> copy = new LinkedList<GameObject>();
            copy.addAll(clone);
            // Get the next one back (the next clickable object)
            GameObject skip = copy.pollLast();
            // Checks only the last entry and the one before it. For example, with [A, B] where B
            // is a TransparentObstacle, A is returned; with a single such entry, null.
            if (skip == except || (skip instanceof TransparentObstacle)) {
                if (copy.isEmpty() == false) {
                    skip = copy.getLast();
                } else {
                    skip = null;
                }
            }
            // Catches except when it was the second-to-last entry.
            if (skip == except) {
                skip = null;
            }
            return skip;
        }
        return null;
    }

    /**
     * Scans only movable objects; static ones never count as attackable here.
     */
    public final boolean hasAttackableAt(int x, int y) {
        if (isInBounds(x, y) == false) {
            return false;
        }
        LinkedList<GameObject> clone = movableGrid[x][y];
        if (clone != null && clone.size() > 0) {
            for (int i = clone.size(); i > 0; i--) {
                GameObject o = clone.get(i - 1);
                if (o.isAttackable()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns -1 for no obstruction or out-of-bounds tiles, and 0 when a visible StatefulObject is
     * among the movables. Without such a movable, it also returns 0 for a static VisibilityZone or
     * a visible Openable.
     */
    public final int getBlockLevel(int x, int y) {
        if (isInBounds(x, y) == false) {
            return -1;
        }
        LinkedList<GameObject> clone = movableGrid[x][y];
        int foundType = -1;
        if (clone != null && clone.size() > 0) {
            for (int i = clone.size(); i > 0; i--) {
                GameObject o = clone.get(i - 1);
                if ((o instanceof StatefulObject) && o.visible) {
                    foundType = 0;
                    break;
                }
            }
        }
        if (foundType < 0) {
            // Get the static objects
            clone = staticGrid[x][y];
            if (clone != null && clone.size() > 0) {
                for (int i = clone.size(); i > 0; i--) {
                    GameObject o = clone.get(i - 1);
                    if ((o instanceof VisibilityZone) || ((o instanceof Openable) && (o.visible))) {
                        return 0;
                    }
                }
            }
        }
        return foundType;
    }

    /**
     * Files obj under the tile of its current location, in the movable or static grid by
     * isMovable, appending it to that cell's list.
     */
    public final void addEntity(GameObject obj) {
        int x = obj.getLocation().getTileX();
        int y = obj.getLocation().getTileY();
        if (obj.isMovable()) {
            if (movableGrid[x][y] == null) {
                LinkedList<GameObject> n = new LinkedList<GameObject>();
                n.addLast(obj);
                movableGrid[x][y] = n;
            } else {
                movableGrid[x][y].addLast(obj);
            }
        } else {
            if (staticGrid[x][y] == null) {
                LinkedList<GameObject> n = new LinkedList<GameObject>();
                n.addLast(obj);
                staticGrid[x][y] = n;
            } else {
                staticGrid[x][y].addLast(obj);
            }
        }
        // position records the cell used here, so removeEntity and deleteEntity find the object
        // even after its location has moved on.
        obj.position.set(x, y);
    }

    /**
     * Removes obj from the cell recorded at add time; a message is printed when that cell's list
     * exists but does not contain obj.
     */
    public final void removeEntity(GameObject obj) {
        int x = (int) obj.position.x;
        int y = (int) obj.position.y;
        if (obj.isMovable()) {
            if (movableGrid[x][y] != null && !movableGrid[x][y].remove(obj)) {
                System.out.println("unRegisterPosition NOT Worked");
            }
        } else {
            if (staticGrid[x][y] != null && !staticGrid[x][y].remove(obj)) {
                System.out.println("unRegisterPosition NOT Worked");
            }
        }
    }

    /**
     * Same lookup and removal as removeEntity, with its own message; render uses it for dead
     * objects.
     */
    public final void deleteEntity(GameObject obj) {
        int x = (int) obj.position.x;
        int y = (int) obj.position.y;
        if (obj.isMovable()) {
            if (movableGrid[x][y] != null && !movableGrid[x][y].remove(obj)) {
                System.out.println("deletePosition NOT Worked");
            }
        } else {
            if (staticGrid[x][y] != null && !staticGrid[x][y].remove(obj)) {
                System.out.println("deletePosition NOT Worked");
            }
        }
    }

    /**
     * Used for creature movement: tiles and hard objects block, but the creature's own target or
     * follow target never does.
     */
    public final boolean isBlockedFor(MovingCreature who, int x, int y) {
        // If the area is blocked by a tile, return true!
        if (isTileBlocked(x, y) == true) {
            return true;
        }
        // Check movable objects
        LinkedList<GameObject> clone = movableGrid[x][y];
        if (clone != null) {
            for (GameObject obj : clone) {
                CollisionRect re[] = obj.getRectsAt(new Vector2(x, y));
                if (re != null && re.length > 0) {
                    // Only the first rect at the tile decides whether an object is hard.
                    if (re[0].hard) {
                        if (who.getTarget() != null && who.getTarget() == obj) {
                            // This is our target, attack it
                        } else if (who.getFollowTarget() != null && who.getFollowTarget() == obj) {
                            // This is our follow destination
                        } else {
                            return true;
                        }
                    }
                }
            }
        }
        // Check static objects
        clone = staticGrid[x][y];
        if (clone != null) {
            for (GameObject obj : clone) {
                // Visibility zones and openables block creatures regardless of their rects.
                if ((obj instanceof VisibilityZone) || (obj instanceof Openable)) {
                    return true;
                } else {
                    CollisionRect re[] = obj.getRectsAt(new Vector2(x, y));
                    if (re != null && re.length > 0) {
                        if (re[0].hard) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Accepts 1..639 on both axes; row and column 0 count as outside.
     */
    private boolean isInBounds(int x, int y) {
        if (x > 0 && y > 0) {
            if (x < 640 && y < 640) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds chunkRows from scratch and must run before any lookup; null entries are skipped, and
     * a chunk named twice is read once.
     */
    private void loadChunks(TileLayer[] chunkList) {
        chunkRows = new TreeMap<Integer, ChunkRow>();
        for (TileLayer chunk : chunkList) {
            if (chunk != null) {
                // Get the row, create if null
                ChunkRow row = chunkRows.get(chunk.y);
                if (row == null) {
                    row = new ChunkRow(chunk.y);
                    chunkRows.put(chunk.y, row);
                }
                // Create the chunk if needed
                Chunk ch = row.getChunks().get(chunk.x);
                if (ch == null) {
                    String data = Gdx.files
                            .internal(
                                    "maps/" + this.name + "/chunks/" + chunk.y + "/" + chunk.x
                                            + "/" + "data.json").readString();
                    ch = new Chunk(data, null);
                    row.getChunks().put(chunk.x, ch);
                }
            }
        }
    }

    /**
     * For example, (2, 3) and (7, 5) differ by 5 and 2, giving 5.
     */
    public static int chebyshevDistance(int alx, int aly, int blx, int bly) {
        int ax = Math.abs(alx - blx);
        int ay = Math.abs(aly - bly);
        if (ax > ay) return ax;
        else return ay;
    }

    /**
     * Gathers selectable movable objects in the 17-by-17 tile square centred on who's tile,
     * excluding who. Cells out of bounds are skipped, and any exception in a cell moves on to the
     * next.
     */
    public final Array<GameObject> findSelectableNear(GameObject who, int d) {
        Array<GameObject> ret = new Array<GameObject>();
        int x = who.tileX;
        int y = who.tileY;
        for (int xo = -8; xo < 9; xo++) {
            for (int yo = -8; yo < 9; yo++) {
                try {
                    if (isInBounds(x + xo, y + yo) == false) {
                        continue;
                    }
                    LinkedList<GameObject> clone = movableGrid[x + xo][y + yo];
                    if (clone != null && clone.size() > 0) {
                        for (int i = clone.size(); i > 0; i--) {
                            GameObject o = clone.get(i - 1);
                            if (o != null && o.isSelectable() && o != who) {
                                ret.add(o);
                            }
                        }
                    }
                } catch (Exception ex) {
                }
            }
        }
        return ret;
    }

    /**
     * Same 17-by-17 scan for attackable movables. who is not excluded, so an attackable caller
     * appears in its own result.
     */
    public final Array<GameObject> findAttackableNear(GameObject who, int d) {
        Array<GameObject> ret = new Array<GameObject>();
        int x = who.tileX;
        int y = who.tileY;
        for (int xo = -8; xo < 9; xo++) {
            for (int yo = -8; yo < 9; yo++) {
                try {
                    if (isInBounds(x + xo, y + yo) == false) {
                        continue;
                    }
                    LinkedList<GameObject> clone = movableGrid[x + xo][y + yo];
                    if (clone != null && clone.size() > 0) {
                        for (int i = clone.size(); i > 0; i--) {
                            GameObject o = clone.get(i - 1);
                            if (o != null && o.isAttackable()) {
                                ret.add(o);
                            }
                        }
                    }
                } catch (Exception ex) {
                }
            }
        }
        return ret;
    }

    /**
     * Candidates are the movables in the tile's own cell, or, if that cell is empty, those of the
     * 3-by-3 block around it. Each candidate is kept when one of its rects meets a 16-pixel circle
     * at the tile's pixel position. An index outside the grid throws, and the catch returns
     * whatever ret holds at that point.
     */
    private LinkedList<GameObject> collectNearby(int x, int y) {
        LinkedList<GameObject> clone = new LinkedList<GameObject>();
        LinkedList<GameObject> ret = new LinkedList<GameObject>();
        try {
            // Get all around
            if (movableGrid[x][y] != null && !movableGrid[x][y].isEmpty()) {
                clone = movableGrid[x][y];
            } else {
                for (int yy = -1; yy <= 1; yy++) {
                    for (int xx = -1; xx <= 1; xx++) {
                        int ax = xx + x;
                        int ay = yy + y;
                        if (movableGrid[ax][ay] != null) {
                            clone.addAll(movableGrid[ax][ay]);
                        }
                    }
                }
            }
            // Now figure out which ones are really around
            for (GameObject gg : clone) {
                CollisionRect[] rects = gg.getTileRects();
                // Check each rectangle of the image
                for (CollisionRect cc : rects) {
                    boolean test = false;
                    // Distances are in pixels between the tile and the rect's centre; rect offsets
                    // are in tiles, hence the * 16.
                    float dx = Math.abs((x << 4) - (cc.xWithOffset() * 16f));
                    float dy = Math.abs((y << 4) - (cc.yWithOffset() * 16f));
                    // Test if circle collides with any rectangle
                    if (dx > cc.width / 2f + 16f) {
                    } else if (dy > cc.height / 2f + 16f) {
                    } else if (dx <= (cc.width / 2f)) {
                        test = true;
                    } else if (dy <= (cc.height / 2f)) {
                        test = true;
                    } else {
                        // Near a corner the circle hits only within radius 16. For example, a
                        // 16-by-16 rect with dx = dy = 20 gives 12² + 12² = 288, above 256, so
                        // there is no hit.
                        double cornerDistance_sq =
                                Math.pow(dx - cc.width / 2f, 2) + Math.pow(dy - cc.height / 2f, 2);
                        if (cornerDistance_sq <= Math.pow(16f, 2)) {
                            test = true;
                        }
                    }
                    // The object is added once for each rect that passes, so it can appear several
                    // times.
                    if (test) {
                        ret.add(gg);
                    }
                }
            }
        } catch (Exception ex) {
        }
        return ret;
    }
}
