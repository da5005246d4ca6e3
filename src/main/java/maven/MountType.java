/*
 * Enum whose constants each describe one mount kind, built at class initialisation from a JSON
 * file read through libGDX into an EntityConfig. Each constant copies image size, offsets, draw
 * order, collision rects and sounds from that config, and wraps each listed animation in an
 * AnimationSet keyed by animation id. The first animation listed becomes the default. Textures are
 * not created during construction; loadImages or loadAllImages must run before any frame is
 * requested, and unloadImages or unloadAllImages dispose those textures again. A static map built
 * after the constants lets callers look a constant up by its id string.
 */
package maven;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Json;
import com.lantalio.helmo.tools.AssetManager;

import java.util.HashMap;
import java.util.Map;

public enum MountType
{
    WOLF("wolf", "mounts/"),
    WOLF_GRAY("wolf_gray", "mounts/"),
    BEAR("bear", "mounts/"),
    MUTADET_RAT("mutated_rat", "mounts/"),
    ARMORED_HOON("armored_hoon", "mounts/"),
    WINTER_WOLF("winter_wolf", "mounts/"),
    REINDEER("reindeer", "mounts/"),
    CRYSTAL_TURTLE("crystal_turtle", "mounts/"),
    PANTHER("panther", "mounts/"),
    GREEN_WIDOW("green_widow", "mounts/"),
    TAMED_BOOK("tamed_book", "mounts/"),
    DESERT_SCORPION("desert_scorpion", "mounts/"),
    STEAM_SCOOTER("steam_scooter", "mounts/"),
    ANCIENT_SCARAB("ancient_scarab", "mounts/"),
    SCARAB("scarab", "mounts/"),
    WOLF_BLACK("wolf_black", "mounts/"),
    ICE_MUTADET_RAT("ice_mutated_rat", "mounts/"),
    IMPERATOR_SCORPION("imperator_scorpion", "mounts/"),
    BLACK_WIDOW("black_widow", "mounts/"),
    UNDEAD_HORSE("undead_horse", "mounts/"),
    HANDSONA("handsona", "mounts/"),
    SNOW_BEAR("snow_bear", "mounts/"),
    STONE_REFINE("stone_refine", "mounts/"),
    RACING_BIRD("racing_bird", "mounts/"),
    DONKEY("donkey", "mounts/");
    

    /**
     * Inner (non-static) class, so it can read the enclosing constant's pathData and
     * numberOfStyles; animations is indexed [style][direction] and the loaded flag makes repeated
     * load or unload calls no-ops.
     */
    public class AnimationSet
    {
        Animation[][] animations;
        AnimationSettings entityAnimationData;
        Texture[] srcTextures;
        boolean loaded;

        public AnimationSet(AnimationSettings settings)
        {
            this.entityAnimationData = settings;
            this.loaded = false;
        }

        /**
         * Each style i comes from its own sprite sheet whose rows are directions, so the sheet
         * needs at least numberOfDirections rows of imgWidth x imgHeight tiles; loaded is set
         * before any file is read, so a failure partway still leaves the set marked as loaded.
         */
        public void loadImages(String entityTypeFolder, int numberOfStyles, int imgWidth, int imgHeight)
        {
            if(this.loaded)
                return;
            this.loaded = true;

            this.animations = new Animation[numberOfStyles][this.entityAnimationData.numberOfDirections];
            this.srcTextures = new Texture[numberOfStyles];

            for(int i=0; i<numberOfStyles; i++)
            {
                // An empty fileName falls back to the animation's id for the file name.
                String animName  = this.entityAnimationData.fileName.equals("") ? this.entityAnimationData.id : this.entityAnimationData.fileName;

                // For the WOLF constant and style 0 the path is "entities/mounts/wolf/" + animName
                // + "_0.png".
                this.srcTextures[i] = new Texture("entities/" + MountType.this.pathData + entityTypeFolder + "/" + animName + "_" + i + ".png");
                TextureRegion[][] frames = AssetManager.fixBleedingSpriteSheet( TextureRegion.split(this.srcTextures[i], imgWidth, imgHeight) );

                for(int dir=0; dir<this.entityAnimationData.numberOfDirections; dir++)
                    this.animations[i][dir] = new Animation<TextureRegion>(this.entityAnimationData.totalRuntime / frames[dir].length, frames[dir]);
            }
        }

        /**
         * Disposes the source textures and clears the flag, so a later loadImages builds
         * everything again.
         */
        public void unloadImages()
        {
            if(!this.loaded)
                return;
            this.loaded = false;
            for(Texture texture : this.srcTextures)
                texture.dispose();
        }

        public TextureRegion getAnimationFrame(Direction direction, float elapsedTime, int style)
        {
            // A non-positive runtime pins time at 0, so the first key frame is always shown.
            if(this.entityAnimationData.totalRuntime<=0.0f)
                elapsedTime = 0.0f;

            int dir = 0;
            // map directions the animation doesn't have onto the ones it has
            if( direction.ordinal() >= this.entityAnimationData.numberOfDirections )
            {
                switch(this.entityAnimationData.numberOfDirections)
                {
                    case 1:
                        dir = 0;
                        break;
                    case 4:
                        dir = direction.ordinal() % 4;
                        if(direction.ordinal() == 5) dir -= 1;
                        if(direction.ordinal() == 7) dir -= 1;
                        break;
                }

            } else
                dir = direction.ordinal();

            // The looping flag from the settings decides whether getKeyFrame wraps time around or
            // holds the last frame; style must be below the loaded style count.
            return (TextureRegion) this.animations[style][dir].getKeyFrame(elapsedTime, this.entityAnimationData.looping);
        }

        public float getTotalRuntime()
        {
            return this.entityAnimationData.totalRuntime;
        }

        public AnimationSettings getData()
        {
            return this.entityAnimationData;
        }

        /**
         * Applies one duration to every style and direction, which needs the animations array that
         * loadImages creates.
         */
        public void setFrameDuration(float duration)
        {
            // Adjust the speed at which animation plays.
            for(int s=0; s<MountType.this.numberOfStyles; s++)
                for(int i=0; i<this.entityAnimationData.numberOfDirections; i++)
                    this.animations[s][i].setFrameDuration(duration);
        }
    }

    private String id;
    private HashMap<String, AnimationSet> animations;
    private int numberOfStyles;
    private String footstepSound;
    private int footstepOffsetX;
    private int footstepOffsetY;
    private int offsetX, offsetY;
    private float drawOrderOffsetY;
    public int drawOrder;
    private int imgWidth, imgHeight;
    private String defaultAnimationId;
    private String pathData;
    private boolean idleAnim = false;

    private HashMap<String, String> sounds;
    private CollisionRect[] collRects; // pure collision rects without viewRect!
    /**
     * Filled once in the static block; a repeated id would overwrite the earlier constant.
     */
    private static HashMap<String, MountType> mountTypeMap;

    /**
     * Enum constants are constructed before this block runs, so values() already holds every mount
     * here.
     */
    static
    {
        mountTypeMap = new HashMap<String, MountType>();
        for(MountType mountType : MountType.values())
            mountTypeMap.put(mountType.getId(), mountType);
    }

    /**
     * Runs while the enum class initialises, so the libGDX file system must be ready before
     * MountType is first used, and a missing or unparsable JSON file makes class initialisation
     * fail.
     */
    MountType(String id,String pathData )
    {
        this.id = id;
        this.pathData = pathData;
        Json json = new Json();
        EntityConfig config = json.fromJson(EntityConfig.class, Gdx.files.internal("shared/" + this.pathData + id + ".json").readString());
        this.numberOfStyles = config.numberOfStyles;
        this.footstepSound = config.footstepSound;
        this.footstepOffsetX = config.footstepOffsetX;
        this.footstepOffsetY = config.footstepOffsetY;
        this.offsetX = config.offsetX;
        this.offsetY = config.offsetY;
        this.drawOrderOffsetY = config.drawOrderOffsetY;
        this.imgWidth = config.imgWidth;
        this.imgHeight = config.imgHeight;
        this.drawOrder = config.drawOrder;
        this.idleAnim = config.idleAnim;
        // Each config rect is passed to a new CollisionRect, so the constant keeps its own
        // instances.
        this.collRects = new CollisionRect[config.collisionRects.length];
        for(int i=0; i<this.collRects.length; i++)
            this.collRects[i] = new CollisionRect(config.collisionRects[i]);

        this.animations = new HashMap<String, AnimationSet>();
        // Config order decides the default; an empty animation list leaves defaultAnimationId
        // null.
        boolean isFirstAnimation = true;
        for(AnimationSettings animationSettings : config.animations)
        {
            this.animations.put(animationSettings.id, new AnimationSet(animationSettings));
            if(isFirstAnimation)
            {
                this.defaultAnimationId = animationSettings.id;
                isFirstAnimation = false;
            }
        }
        this.sounds = new HashMap<String, String>();
        // The sounds list is optional; when it is absent the map stays empty and hasSound returns
        // false.
        if(config.sounds != null)
        {
            for(FileEntry fileEntry : config.sounds)
                this.sounds.put(fileEntry.id, fileEntry.path);
        }
    }

    public final String getId()
    {
        return this.id;
    }


    public final CollisionRect getViewRect(float x, float y)
    {
        CollisionRect viewRect = new CollisionRect(x, y, 0f, 0f, this.imgWidth, this.imgHeight);
        return viewRect.move(x, y);
    }

    /**
     * Builds a new CollisionRect from each stored one and moves it by (x, y); the stored array is
     * never handed out.
     */
    public final CollisionRect[] getCollisionRects(float x, float y)
    {
        CollisionRect[] collRects = new CollisionRect[this.collRects.length];
        for(int i=0; i<collRects.length; i++)
        {
            collRects[i] = new CollisionRect(this.collRects[i]);
            collRects[i].move(x, y);
        }
        return collRects;
    }


    public final int getNumberOfStyles()
    {
        return this.numberOfStyles;
    }

    /**
     * Draw order sorts on y plus a fixed offset, e.g. y 100 with offset 12.5 gives 112.5.
     */
    public final float getDrawOrderY(float y)
    {
        return y + this.drawOrderOffsetY;
    }

    public final float getDrawOrderOffsetY()
    {
        return this.drawOrderOffsetY;
    }


    public final TextureRegion getAnimationFrame(String animationId, Direction direction, float elapsedTime, int style)
    {
        // HashMap.get returns null for an unknown id, so an unknown id ends in a
        // NullPointerException here; hasAnimation can check first.
        return this.animations.get(animationId).getAnimationFrame(direction, elapsedTime, style);
    }

    public final MountType.AnimationSet getEntityAnimation(String animationId)
    {
        return this.animations.get(animationId);
    }

    public final String getDefaultAnimationId()
    {
        return this.defaultAnimationId;
    }


    /**
     * The mount id doubles as the sprite folder name, and the constant's image size cuts every
     * sheet.
     */
    public final void loadImages()
    {
        for(Map.Entry<String, AnimationSet> entry : this.animations.entrySet())
            entry.getValue().loadImages(this.id, this.numberOfStyles, this.imgWidth, this.imgHeight);
    }

    public final void unloadImages()
    {
        for(Map.Entry<String, AnimationSet> entry : this.animations.entrySet())
            entry.getValue().unloadImages();
    }


    public final boolean hasAnimation(String id)
    {
        return this.animations.containsKey(id);
    }

    public final boolean hasSound(String id)
    {
        return this.sounds.containsKey(id);
    }

    public final String getSound(String id)
    {
        return this.sounds.get(id);
    }

    public final boolean hasFootstepSound()
    {
        // An empty footstepSound string counts as having no footstep sound.
        return this.footstepSound.equals("") ? false : true;
    }

    public final String getFootstepSound()
    {
        return this.footstepSound;
    }

    public final int getFootstepOffsetX()
    {
        return this.footstepOffsetX;
    }

    public final int getFootstepOffsetY()
    {
        return footstepOffsetY;
    }

    public final int getOffsetX()
    {
        return offsetX;
    }

    public final int getOffsetY()
    {
        return offsetY;
    }

    public final boolean getIdleAnim()
    {
        return idleAnim;
    }


    public static MountType getById(String id)
    {
        // Returns null when no constant has that id.
        return mountTypeMap.get(id);
    }

    /**
     * Creates textures for every constant, so it needs the libGDX graphics context.
     */
    public static void loadAllImages()
    {
        for(MountType mountType : values())
            mountType.loadImages();
    }

    public static void unloadAllImages()
    {
        for(MountType mountType : values())
            mountType.unloadImages();
    }
}
