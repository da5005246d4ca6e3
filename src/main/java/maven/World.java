/*
 * Keeps the client's view of the current map and its entities, driven by server packets that reach
 * handlePacket once the constructor registers the World with the data manager, and dispose
 * unregisters it. A full loadMap stores snapshot data and starts a negative fade timer; update
 * counts it up past zero, calls switchMap to build entities from the stored chunks, then runs a
 * positive timer to fade back in. A local-player map-change packet can set pendingMapChange, which
 * holds back snapshots and moves until that switch. Entities live in an id-keyed HashMap mirrored
 * into GameMap through addEntity and removeEntity, and removal packets are only queued until
 * flushRemovals runs.
 */
package maven;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.lantalio.helmo.tools.FlagsManager;
import com.lantalio.helmo.tools.StaticTools;
import com.lantalio.helmo.tools.mechanic.pathfinding.PathFinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class World implements PacketHandler {
   private float lerpFactor;
   private HashMap<String, GameMap> mapCache;
   /**
    * Keyed by entity id; getEntities hands out copies of its values, and addEntity and
    * removeEntity keep GameMap in step.
    */
   private HashMap<String, GameObject> entities;
   private GameMap map;
   private MapInfo mapInfo;
   private TileLayer[] layers;
   /**
    * Layers and chunks from the last full loadMap, held only until switchMap builds the entities
    * and then set back to null.
    */
   private EntityList[] chunks;
   /**
    * Non-null from a local-player map-change packet until the switch after a fade-out; while set,
    * isReady is false and snapshots, interpolation and move packets are ignored.
    */
   private MapChangePacket pendingMapChange;
   private LocalPlayer player;
   private Color fadeColor;
   /**
    * Sign gives the phase: below zero the screen fades out as it counts up to zero, above zero it
    * fades in as it counts down, zero means no fade.
    */
   private float fadeTimer;
   private int ambientLight;
   private int areaLight;
   private GameScreen game;
   /**
    * Starts true, so the first loadMap always does a full reload with an almost instant fade-out;
    * update clears it when a fade-in ends.
    */
   public boolean fastFade;
   public boolean active;
   public PathFinder pathFinder;
   private FlagsManager flags;
   private float cooldown = 0.0F;
   private ArrayList<GameObject> pendingRemovals;
   private boolean autoRequest = false;

   public World(GameScreen game) {
      this.game = game;
      this.entities = new HashMap<>();
      this.mapCache = new HashMap<>();
      this.mapInfo = null;
      this.lerpFactor = 0.0F;
      this.fadeTimer = 0.0F;
      this.fastFade = true;
      this.active = true;
      this.fadeColor = fadeColorFor(1);
      this.flags = new FlagsManager();
      this.pendingRemovals = new ArrayList<>();
      // Registering here lets packets reach handlePacket before any map is loaded, which is why
      // several cases check map for null.
      MainGame.getInstance().getDataManager().addPacketHandler(this);
   }

   public final void update(float delta) {
      if (this.map != null) {
         this.map.update(delta);
      }

      if (this.map != null && this.player != null) {
         // Iterates over a copy from getEntities, so updates that add or remove entities do not
         // disturb the loop; only entities within one chunk of the player are updated.
         Iterator<GameObject> iterator = this.getEntities().iterator();

         while(iterator.hasNext()) {
            GameObject entity;
            if (this.isNearPlayer(entity = iterator.next())) {
               entity.update(delta);
            }
         }
      }

      // a negative timer fades out; once it passes zero the map is switched and the fade-in starts
      if (this.fadeTimer < 0.0F) {
         this.fadeTimer += delta;
         if (this.fadeTimer > 0.0F) {
            System.out.println("World.java Testeringo");
            this.switchMap();
            // Fade-in lasts 0.6 s, or 1.8 s after a fast fade; renderFade divides its slope by 3
            // in the fast case, so alpha starts at 1.6666666 x 0.6 or 1.6666666 / 3 x 1.8, about
            // 1.0 either way.
            this.fadeTimer = 0.6F * (this.fastFade ? 3.0F : 1.0F);
            // Clearing the pending change makes isReady true again and lets snapshots and move
            // packets through.
            if (this.pendingMapChange != null) {
               this.pendingMapChange = null;
            }
         }
      }

      if (this.fadeTimer > 0.0F) {
         this.fadeTimer -= delta;
         // The timer is snapped to zero so the next frame draws no overlay; the chat then gets a
         // tag with the new map's name.
         if (this.fadeTimer <= 0.0F) {
            this.fadeTimer = 0.0F;
            this.fastFade = false;
            this.active = false;
            if (this.game != null) {
               this.game.getChat().addOrReplace(new MapTagMessage(this.map.getName(), this.game.getChat()));
            }
         }
      }

      // The cooldown counts down and is clamped at zero, closing handleTap's double-tap window.
      if (this.cooldown >= 0.0F) {
         this.cooldown -= delta;
         if (this.cooldown < 0.0F) {
            this.cooldown = 0.0F;
         }
      }

   }

   public final void render(SpriteBatch batch) {
      if (this.map != null) {
         this.map.render(batch);
      }

   }

   public final void dispose() {

      GameObject entity;
      // The loop's update clause disposes the entity just fetched, so every entity is disposed
      // once before the flags and the packet handler are released.
      for(Iterator<GameObject> iterator = this.entities.values().iterator(); iterator.hasNext(); entity.dispose()) {
         entity = iterator.next();
      }

      this.flags.dispose();
      MainGame.getInstance().getDataManager().removePacketHandler(this);
   }

   public final boolean isReady() {
      return this.pendingMapChange == null;
   }

   public final void renderFade(SpriteBatch batch) {
      if (this.fadeTimer < 0.0F) {
         // Fade-out alpha rises from 0 at -0.6 to 1 at zero; with fastFade the timer starts at
         // -0.0001, so the overlay is almost opaque from the first frame.
         this.fadeColor.a = 1.0F - 1.6666666F / (this.fastFade ? 3 : 1) * Math.abs(this.fadeTimer);
      }

      if (this.fadeTimer > 0.0F) {
         this.fadeColor.a = 1.6666666F / (this.fastFade ? 3 : 1) * Math.abs(this.fadeTimer);
      }

      // The full-screen blank texture is tinted with fadeColor; colour alpha and batch tint are
      // reset afterwards so later drawing is not faded.
      if (this.fadeTimer != 0.0F) {
         batch.setColor(this.fadeColor);
         batch.draw(MainGame.getInstance().getAssetManager().getTexture("blank"), 0.0F, 0.0F, (float)Gdx.graphics.getWidth(), (float)Gdx.graphics.getHeight());
      }

      this.fadeColor.a = 1.0F;
      batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
   }

   public final void interpolate(long time, MapSnapshot from, MapSnapshot to, float alpha) {
      this.lerpFactor = StaticTools.singleDimensionLerp(from.time, to.time, alpha);
      if (this.pendingMapChange != null) {
      }
      else {
         HashMap<String, EntityData> fromEntities = new HashMap<>();
         HashMap<String, EntityData> toEntities = new HashMap<>();

         for (EntityList chunk : from.chunks) {
            if (chunk != null) {
               for (EntityData data : chunk.entities) {
                  fromEntities.put(data.id, data);
               }
            }
         }

         for (EntityList chunk : to.chunks) {
            if (chunk != null) {
               for (EntityData data : chunk.entities) {
                  toEntities.put(data.id, data);
               }
            }
         }

         Iterator<GameObject> iterator = this.getEntities().iterator();

         while(iterator.hasNext()) {
            iterator.next();
         }

      }
   }

   public final void applySnapshot(MapSnapshot snapshot) {
      // Snapshots are ignored with no map or during a pending change; only entities already known
      // are updated, and unknown ids are skipped.
      if (this.map != null && this.pendingMapChange == null) {
         this.map.applyMapInfo(snapshot.info);

         for (EntityList chunk : snapshot.chunks) {
            if (chunk != null) {
               for (EntityData data : chunk.entities) {
                  GameObject entity;
                  if ((entity = this.entities.get(data.id)) != null) {
                     entity.applyProperties(data);
                     entity.blocking = true;
                  }
               }
            }
         }

      }
   }

   public final void loadMap(MapSnapshot snapshot) {
      // A full reload, taken on the first call (fastFade starts true) or when the snapshot asks,
      // builds a new GameMap at once but attaches entities only in switchMap after the fade-out;
      // otherwise only the current map's chunks are reloaded, without a fade.
      boolean reload = this.fastFade || snapshot.fullReload;
      if (reload) {
         this.active = true;

         // The map info's fade-color picks the overlay: 0 is white, 1, also the default, is black.
         this.fadeColor = fadeColorFor(snapshot.info.getInt("fade-color", 1));
         this.mapInfo = snapshot.info;
         this.layers = snapshot.layers;
         this.chunks = snapshot.chunks;
         this.ambientLight = snapshot.ambientLight;
         this.areaLight = snapshot.areaLight;
         this.map = new GameMap(this.mapInfo, this.layers, this);
         if (this.fastFade) {
            // A tiny negative value lets the very next update cross zero and switch at once.
            this.fadeTimer = -1.0E-4F;
         } else {
            this.fadeTimer = -0.6F;
         }
      } else {
         this.map.reloadChunks(snapshot.layers, snapshot.chunks);
      }

   }

   private synchronized void switchMap() {
      // With fastFade the current entities stay in the HashMap, so addChunkEntities below skips
      // their ids, and they are then re-attached to the new map; otherwise all are disposed and
      // cleared first.
      Array<GameObject> keptEntities = null;
      if (this.fastFade) {
         keptEntities = this.getEntities();
      }

      this.pathFinder = this.map.pathFinder;
      // A negative ambient light leaves the current lighting as it is.
      if (this.ambientLight >= 0) {
         MainGame.getInstance().getAmbientLights().setValues(this.ambientLight, this.areaLight);
      }

      if (keptEntities == null) {
         GameObject entity;
         for(Iterator<GameObject> iterator = this.entities.values().iterator(); iterator.hasNext(); entity.dispose()) {
            entity = iterator.next();
         }

         this.entities.clear();
      }

      for (EntityList chunk : this.chunks) {
         if (chunk != null) {
            this.addChunkEntities(chunk);
         }
      }

      if (keptEntities != null) {
         Iterator<GameObject> iterator = keptEntities.iterator();

         while(iterator.hasNext()) {
            GameObject entity;
            (entity = iterator.next()).getLocation().map = this.map;
            this.addEntity(entity);
         }
      }

      if (this.player != null) {
         this.player.moveDirty = false;
      }

      // The stored snapshot data is released once used; the next full loadMap sets it again before
      // the next switch.
      this.mapInfo = null;
      this.layers = null;
      this.chunks = null;
   }

   public final void unloadChunk(Chunk chunk) {
      if (chunk != null) {
         Iterator<GameObject> iterator = this.getEntities().iterator();

         while(iterator.hasNext()) {
            GameObject entity;
            // Entities within one chunk of the player survive the unload even if they stand in
            // that chunk.
            if (!this.isNearPlayer(entity = iterator.next()) && entity.getLocation().getChunkX() == chunk.getX() && entity.getLocation().getChunkY() == chunk.getY()) {
               entity.selected = true;
               entity.dispose();
               this.entities.remove(entity.getId());
               if (this.map != null) {
                  this.map.removeEntity(entity);
               }
            }
         }

      }
   }

   public final void addChunkEntities(EntityList chunk) {
      // Only unknown ids create entities; a known id is ignored unless it is the local player,
      // whose position is then taken from the pos property, or a fresh Position if absent.
      for (EntityData data : chunk.entities) {
         GameObject existing;
         if ((existing = this.getEntity(data.id)) == null) {
            GameObject entity;
            // The local player is recognised by matching name, not id, and gets a LocalPlayer, a
            // mode update and a fast camera focus.
            if (data.name.equals(MainGame.getInstance().getPlayerInfo().getName())) {
               this.player = new LocalPlayer();
               this.player.initialize(data, this.map, EntityType.PLAYER);
               this.game.sendModes();
               MainGame.getInstance().getWorldCamera().focusOnEntityFast(this.player);
               entity = this.player;
            } else {
               entity = EntityType.create(data, this.map);
            }

            // dead entities are only kept when they are the local player
            if (!entity.dead || entity == this.player) {
               entity.touchComponents();
               this.addEntity(entity);
            }
         } else if (existing == this.player) {
            Position pos = data.getObject("pos", new Position(), Position.class);
            this.player.getLocation().pos.x = pos.x;
            this.player.getLocation().pos.y = pos.y;
         }
      }

      if (this.game != null) {
         this.game.cleanup();
      }

   }

   public final LocalPlayer getPlayer() {
      return this.player;
   }

   public final PlayerCharacter getAliveEntity(String id) {
      GameObject entity;
      if ((entity = this.entities.get(id)) == null) {
         return null;
      } else {
         // Known entities that are not selectable give null; the cast requires each selectable
         // entity here to be a PlayerCharacter.
         return !entity.isSelectable() ? null : (PlayerCharacter)entity;
      }
   }

   public final GameMap getMap() {
      return this.map;
   }

   private GameObject getEntity(String id) {
      return this.entities.get(id);
   }

   public final FlagsManager getFlags() {
      return this.flags;
   }

   public final synchronized Array<GameObject> getEntities() {
      Array<GameObject> result;
      (result = new Array<>()).addAll(new Array<>(this.entities.values().toArray(new GameObject[0])));
      return result;
   }

   private synchronized void addEntity(GameObject entity) {
      this.entities.put(entity.getId(), entity);
      if (this.map != null) {
         this.map.addEntity(entity);
      }

   }

   private synchronized void removeEntity(GameObject entity) {
      entity.selected = true;
      this.entities.remove(entity.getId());
      if (this.map != null) {
         this.map.removeEntity(entity);
      }

   }

   public final synchronized void flushRemovals() {
      // Each queued entity is disposed, removed from both collections and dropped as the player's
      // target, and views near it are refreshed; the queue is then emptied. Being synchronized,
      // this cannot interleave with queueRemoval.
      Iterator<GameObject> iterator = this.pendingRemovals.iterator();

      while(iterator.hasNext()) {
         GameObject entity;
         (entity = iterator.next()).dispose();
         this.removeEntity(entity);
         if (this.player != null && entity == this.player.getTarget()) {
            this.player.clearTarget();
         }

         if (this.game != null) {
            this.game.getTargetManager().refreshIfNear(entity);
         }

         if (MainGame.battleUnitWindow != null) {
            MainGame.battleUnitWindow.refreshIfNear(entity);
         }
      }

      this.clearRemovals();
   }

   private synchronized void queueRemoval(GameObject entity) {
      this.pendingRemovals.add(entity);
   }

   private synchronized void clearRemovals() {
      this.pendingRemovals.clear();
   }

   @Override
   public final boolean handlePacket(Packet packet) {
      // Packets are dispatched on packetType; true means handled, and false is returned for
      // unknown types and for a map change naming an unknown entity.
      if (packet.packetType == 4) {
         EntityJoinPacket joinPacket = (EntityJoinPacket)packet;
         GameObject entity;
         // A join for a known id reuses the existing entity but still refreshes the target manager
         // and battle window.
         if ((entity = this.getEntity(joinPacket.snapshot.id)) == null) {
            (entity = EntityType.create(joinPacket.snapshot, this.map)).touchComponents();
            this.addEntity(entity);
         }

         if (this.game != null) {
            this.game.getTargetManager().refreshIfNear(entity);
         }

         MainGame.getInstance();
         if (MainGame.battleUnitWindow != null) {
            MainGame.getInstance();
            MainGame.battleUnitWindow.refreshIfNear(entity);
         }

         return true;
      }

      if (packet.packetType == 5) {
         GameObject entity;
         if ((entity = this.getEntity(((EntityRemovePacket)packet).id)) == null) {
            return true;
         }

         // Removal is deferred: the entity is marked and queued, and flushRemovals disposes it
         // later; unknown ids are ignored.
         entity.selected = true;
         this.queueRemoval(entity);
         return true;
      }

      if (packet.packetType == 10) {
         MapChangePacket mapChange = (MapChangePacket)packet;
         GameObject entity;
         if ((entity = this.getEntity(mapChange.username)) == null) {
            return false;
         }

         if (entity == this.player) {
            this.game.clearTarget();
            // A new map not caused by death only records the packet and marks the world active;
            // otherwise the player is moved in place, with teleport on death and teleportCreature
            // otherwise, and lights change if the packet carries a non-negative value.
            if (mapChange.newMap && !mapChange.death) {
               this.active = true;
               this.pendingMapChange = mapChange;
            } else {
               if (mapChange.death) {
                  this.player.teleport(mapChange.x, mapChange.y, Direction.values()[mapChange.direction]);
               } else {
                  this.player.teleportCreature(mapChange.x, mapChange.y, Direction.values()[mapChange.direction]);
               }

               if (mapChange.ambientLight >= 0) {
                  MainGame.getInstance().getAmbientLights().setValues(mapChange.ambientLight, mapChange.areaLight);
               }
            }

            entity.moveDirty = false;
            entity.alwaysRender = false;
         } else {
            entity.moveQueue.clear();
            entity.onReset();
            // For other entities a new map revives them; otherwise a plain move repositions them,
            // a death of a live entity marks it dead and deletes it from the player state's map,
            // and a death of an already dead one teleports it.
            if (mapChange.newMap) {
               entity.dead = false;
            } else if (entity != null) {
               if (!mapChange.death) {
                  entity.reposition(mapChange.x, mapChange.y, Direction.values()[mapChange.direction]);
               } else if (mapChange.death && !entity.dead) {
                  entity.dead = true;
                  if (MainGame.getInstance().getPlayerState().map != null) {
                     MainGame.getInstance().getPlayerState().map.deleteEntity(entity);
                  }
               } else {
                  entity.teleport(mapChange.x, mapChange.y, Direction.values()[mapChange.direction]);
               }
            }
         }

         if (this.game != null) {
            this.game.cleanup();
         }

         return true;
      }

      if (packet.packetType == 22) {
         if (this.pendingMapChange != null) {
            return true;
         }

         PlayerMovePacket movePacket = (PlayerMovePacket)packet;
         GameObject entity;
         if ((entity = this.getEntity(movePacket.username)) == null && this.player != null) {
            // an unknown entity moving close to the player is requested from the server
            if (GameMap.chebyshevDistance(this.player.tileX, this.player.tileY, movePacket.x, movePacket.y) <= 30 && this.autoRequest) {
               MainGame.getInstance().getDataManager().send(new EntityJoinPacket(movePacket.username));
            }

            return true;
         }

         if (this.game != null) {
            this.game.getTargetManager().refreshIfNear(entity);
         }

         MainGame.getInstance();
         if (MainGame.battleUnitWindow != null) {
            MainGame.getInstance();
            MainGame.battleUnitWindow.refreshIfNear(entity);
         }

         if (entity != this.player) {
            entity.moveQueue.add(movePacket);
         }

         return true;
      }

      if (packet.packetType == 24) {
         ItemModPacket modPacket = (ItemModPacket)packet;
         GameObject entity;
         // A tagged known entity becomes the player's target, anything else clears it; this
         // requires a local player.
         if ((entity = this.getEntity(modPacket.id)) != null && modPacket.tag) {
            this.player.setTarget(entity);
         } else {
            this.player.setTarget(null);
         }

         return true;
      }

      if (packet.packetType == 26) {
         WorldDataPacket dataPacket = (WorldDataPacket)packet;
         if (this.map != null) {
            this.map.addMapLine(dataPacket.data);
         }

         return true;
      }

      if (packet.packetType == 36) {
         MapSoundPacket soundPacket = (MapSoundPacket)packet;
         if (this.map != null) {
            MapSound sound = soundPacket.data;
            // Sounds play only if the bank has them, with volume from distance falloff and pan
            // from horizontal offset.
            if (sound != null) {
               if (MainGame.getInstance().getSoundBank().hasSound(sound.path)) {
                  float volume = PlayerProximity.getFalloff(sound.x, sound.y);
                  float pan = PlayerProximity.getHorizontalOffset(sound.x);
                  MainGame.getInstance().getSoundBank().playSound(sound.path, volume, 1.0F, pan);
               }
            }
         }

         return true;
      }

      if (packet.packetType == 27) {
         EntityUpdatePacket updatePacket = (EntityUpdatePacket)packet;
         GameObject entity;
         if ((entity = this.getEntity(updatePacket.snapshot.id)) == null) {
            return true;
         }

         entity.applyProperties(updatePacket.snapshot);
         if (this.game != null) {
            this.game.getTargetManager().refreshIfNear(entity);
         }

         MainGame.getInstance();
         if (MainGame.battleUnitWindow != null) {
            MainGame.getInstance();
            MainGame.battleUnitWindow.refreshIfNear(entity);
         }

         return true;
      }

      if (packet.packetType == 29) {
         ParticleListPacket particlePacket = (ParticleListPacket)packet;
         if (this.map != null) {
            this.map.addSkillParticles(particlePacket.particles);
         }

         return true;
      }

      if (packet.packetType == 31) {
         MoveTargetPacket moveTarget = (MoveTargetPacket)packet;
         GameObject entity;
         if ((entity = this.getEntity(moveTarget.id)) == null) {
            return true;
         }

         if (entity == this.player) {
            this.game.clearTarget();
            entity.moveTo(moveTarget.tx, moveTarget.ty);
         } else {
            entity.moveTo(moveTarget.tx, moveTarget.ty);
         }

         return true;
      }

      return false;
   }

   private static Color fadeColorFor(int type) {
      // 0 gives white and 1 black; any other value also gives black.
      switch(type) {
      case 0:
         return new Color(Color.WHITE);
      case 1:
         return new Color(Color.BLACK);
      default:
         return Color.BLACK;
      }
   }

   public final void handleClick(Vector2 tile, Vector2 target) {
      if (this.player != null) {
         if (this.map != null) {
            GameObject entity;
            // The move-target packet is sent only when an object is found at the clicked tile.
            if ((entity = this.map.findObjectAt((int)tile.x, (int)tile.y, 0.0F, 0.0F, this.player)) != null) {
               MainGame.getInstance().getDataManager().send(new MoveTargetPacket(tile, target));
            }

         }
      }
   }

   public final void handleTap(int x, int y, float offsetX, float offsetY) {
      GameObject target = null;
      if (this.player != null && this.map != null) {
         if (!this.game.getHud().getUseType().equals("")) {
            this.game.getHud().useAtPosition(x, y);
         } else {
            // a second tap within the cooldown shows the description of a moving entity
            if (this.cooldown <= 0.0F) {
               // The first tap opens a 0.21 s window that update counts down; a tap 0.1 s later
               // finds 0.11 left and takes the second-tap path.
               this.cooldown = 0.21F;
            } else {
               this.cooldown = 0.0F;
               if ((target = this.map.findObjectAt(x, y, offsetX, offsetY, null)) != null && target.isMoving()) {
                  this.game.getChat().addOrReplace(new ScreenNotice(target.getDescription(), this.game.getChat()));
                  return;
               }
            }

            // If no moving object was described, the object at the point is targeted through an
            // ItemModPacket, or else, with click-to-move on, a path finder and no direction input,
            // the player walks there with a null target.
            if (target == null) {
               target = this.map.findObjectAt(x, y, offsetX, offsetY, this.player);
            }

            if (target != null) {
               MainGame.getInstance().getDataManager().send(new ItemModPacket(target.getId(), true, this.player.getTargetMode()));
            } else if (MainGame.getInstance().getPrefs().getClickMapMov() && this.pathFinder != null && !this.player.hasDirectionInput()) {
               this.player.walkTo(this.pathFinder, x, y, target);
               this.player.alwaysRender = false;
            }

         }
      }
   }

   public final void moveTo(int x, int y, GameObject target) {
      // Requires a local player and passes the current path finder, which stays null until the
      // first switchMap.
      this.player.walkTo(this.pathFinder, x, y, target);
   }

   public final void setAutoRequest(boolean autoRequest) {
      this.autoRequest = autoRequest;
   }

   private boolean isNearPlayer(GameObject entity) {
      // Near means within one chunk on both axes, a 3 by 3 block: chunks (4,7) and (5,6) are near,
      // (4,7) and (6,6) are not.
      int chunkDistanceX = Math.abs(entity.getLocation().getChunkX() - this.player.getLocation().getChunkX());
      int chunkDistanceY = Math.abs(entity.getLocation().getChunkY() - this.player.getLocation().getChunkY());
      return chunkDistanceX <= 1 && chunkDistanceY <= 1;
   }
}
