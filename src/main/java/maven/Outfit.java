/*
 * Enumerates character outfits. Each constant loads its JSON config when the enum is first used
 * and keeps offsets, collision rectangles, sounds and one animation per config entry. Textures are
 * not loaded at that point: loadImages or loadAllImages must run before frames are requested, and
 * unloadImages disposes them again. getById finds constants through a static map keyed by their
 * ids.
 */
package maven;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Json;
import com.lantalio.helmo.tools.AssetManager;

import java.util.HashMap;

public enum Outfit {
    CITIZEN("citizen", "outfits/"),
    ARCHER("archer", "outfits/"),
    ARCHER2("archer2", "outfits/"),
    DRUID("druid", "outfits/"),
    SORCERER("sorcerer", "outfits/"),
    GHOST_SKELETON("ghost_skeleton", "outfits/"),
    WOLF_HUNTER("wolf_hunter", "outfits/"),
    SOUL_HUNTER("soul_hunter", "outfits/"),
    SOUL_WARRIOR("soul_warrior", "outfits/"),
    DRAGON_RAGE("dragon_rage", "outfits/"),
    WARRIOR("warrior", "outfits/"),
    PATREON("patreon", "outfits/"),
    SOUL_DEVOURER("soul_devourer", "outfits/"),
    GLACIER_ELF("glacier_elf", "outfits/"),
    GLACIER_ELF_SPEAR("glacier_elf_spear", "outfits/"),
    EXECUTOR("executor", "outfits/"),
    SANTA_CLAUS("santa_claus", "outfits/"),
    WARRIOR2("warrior2", "outfits/"),
    WIZARD("wizard", "outfits/"),
    ASSASSIN("assassin", "outfits/"),
    RAIDER("raider", "outfits/"),
    BARBARIAN_GIRL("barbarian_girl", "outfits/"),
    WIZARD_GIRL("wizard_girl", "outfits/"),
    CITIZEN_FULL("citizen_full", "outfits/"),
    SLAYER("slayer", "outfits/"),
    PATREON_PRIME("patreon_prime", "outfits/"),
    RADAGUST("radagust", "outfits/"),
    PLATINUM("platinum", "outfits/"),
    FREDDY("freddy", "outfits/"),
    JASON("jason", "outfits/");

    private String id;
    /**
     * Keyed by the animation id from the config.
     */
    private HashMap<String, EntityAnimation> animations;

    private int numberOfStyles;
    private String footstepSound;
    private int footstepOffsetX;
    private int footstepOffsetY;
    private int offsetX;
    private int offsetY;

    /**
     * Added to an entity's y by getDrawOrderY to give its sorting position.
     */
    private float drawOrderOffsetY;
    private int imgWidth;
    private int imgHeight;
    /**
     * Id of the first animation in the config, or null if the config lists none.
     */
    private String defaultAnimationId;
    /**
     * Folder prefix shared by the JSON path and the texture paths.
     */
    private String pathData;
    /**
     * Maps sound ids to file paths; empty when the config lists no sounds.
     */
    private HashMap<String, String> sounds;

    /**
     * Rectangles in the outfit's local coordinates; getCollisionRects copies them, so these are
     * never moved.
     */
    private CollisionRect[] collRects;


    private static HashMap<String, Outfit> outfitTypeMap;
    static{
        outfitTypeMap = new HashMap<String, Outfit>();
        for (Outfit outfit : values()) {
            outfitTypeMap.put(outfit.getId(), outfit);
        }
    }

    /**
     * Runs once per constant during class initialisation; CITIZEN, for example, reads
     * "shared/outfits/citizen.json". A missing or unreadable file fails enum initialisation as a
     * whole.
     */
    Outfit(String id, String pathData) {
        this.id = id;
        this.pathData = pathData;
        Json json = new Json();
        EntityConfig entityConfig = json.fromJson(EntityConfig.class, Gdx.files.internal("shared/"+pathData+id+".json").readString());

        numberOfStyles = entityConfig.numberOfStyles;
        footstepSound = entityConfig.footstepSound;
        footstepOffsetX = entityConfig.footstepOffsetX;
        footstepOffsetY = entityConfig.footstepOffsetY;
        offsetX = entityConfig.offsetX;
        offsetY = entityConfig.offsetY;

        drawOrderOffsetY = entityConfig.drawOrderOffsetY;
        imgWidth = entityConfig.imgWidth;
        imgHeight = entityConfig.imgHeight;
        // The config must list collisionRects, even as an empty array, since its length is read
        // here.
        collRects = new CollisionRect[entityConfig.collisionRects.length];
        for (int i = 0; i < collRects.length; i++) {
            collRects[i] = new CollisionRect(entityConfig.collisionRects[i]);
        }

        animations = new HashMap<String, EntityAnimation>();
        // the first animation listed becomes the default one
        boolean isDefaultAnimationId = true;
        // Follows the order of the config array, so reordering the JSON changes which animation is
        // the default.
        for(AnimationSettings data : entityConfig.animations){
            animations.put(data.id, new EntityAnimation(data));
            if(isDefaultAnimationId){
                defaultAnimationId = data.id;
                isDefaultAnimationId = false;
            }
        }

        sounds = new HashMap<String, String>();
        // sounds is optional in the config, unlike animations and collisionRects.
        if(entityConfig.sounds != null){
            for(FileEntry sound : entityConfig.sounds){
                sounds.put(sound.id, sound.path);
            }
        }
    }

    public final String getId() {
        return id;
    }

    public final CollisionRect getViewRect(float x, float y){
        CollisionRect viewRect = new CollisionRect(x, y, 0,0, imgWidth, imgHeight);
        return viewRect.move(x, y);
    }
    /**
     * Returns fresh copies moved by (x, y), so callers may change them without affecting the
     * stored rectangles.
     */
    public final CollisionRect[] getCollisionRects(float x, float y){
        CollisionRect[] newCollRects = new CollisionRect[this.collRects.length];
        for (int i = 0; i < newCollRects.length; i++) {
            CollisionRect newRect = new CollisionRect(this.collRects[i]);
            newRect.move(x, y);
            newCollRects[i] = newRect;
        }
        return newCollRects;
    }
    public final int getNumberOfStyles(){
        return numberOfStyles;
    }
    public final float getDrawOrderY(float y){
        return y+drawOrderOffsetY;
    }

    public final float getDrawOrderOffsetY() {
        return drawOrderOffsetY;
    }

    /**
     * Throws if the outfit's images have not been loaded, because the animation table is built
     * only by loadImages.
     */
    public final TextureRegion getAnimationFrame(String animationId, Direction direction, float stateTime, int style){
        return animations.get(animationId).getAnimationFrame(direction, stateTime, style);
    }
    public final EntityAnimation getEntityAnimation(String animationId){
        return animations.get(animationId);
    }
    public final String getDefaultAnimationId() {
        return defaultAnimationId;
    }

    /**
     * Safe to call repeatedly: each animation skips loading once its loaded flag is set.
     */
    public final void loadImages(){
        for (HashMap.Entry<String, EntityAnimation> entry : animations.entrySet()) {
            entry.getValue().loadImages(id, numberOfStyles, imgWidth, imgHeight);
        }
    }
    public final void unloadImages(){
        for (HashMap.Entry<String, EntityAnimation> entry : animations.entrySet()) {
            entry.getValue().unloadImages();
        }
    }
    public final boolean hasAnimation(String animationId){
        return animations.containsKey(animationId);
    }
    public final boolean hasSound(String id){
        return sounds.containsKey(id);
    }
    public final String getSound(String id){
        return sounds.get(id);
    }
    /**
     * An empty string means no footstep sound; footstepSound must not be null here.
     */
    public final boolean hasFootstepSound(){
        if(!footstepSound.equals("")){

            return true;
        }
        return false;
    }
    public final String getFootstepSound(){
        return footstepSound;
    }
    public final int getFootstepOffsetX() {
        return footstepOffsetX;
    }
    public final int getFootstepOffsetY() {
        return footstepOffsetY;
    }


    public final int getOffsetX() {
        return offsetX;
    }
    public final int getOffsetY() {
        return offsetY;
    }

    /**
     * Returns null for an unknown id.
     */
    public static Outfit getById(String id) {
        return outfitTypeMap.get(id);
    }

    /**
     * Loads textures for every outfit at once, generating all style variants of each.
     */
    public static void loadAllImages(){
        for (Outfit outfitType : Outfit.values()) {
            outfitType.loadImages();
        }
    }
    public static void unloadAllImages(){
        for (Outfit outfitType : Outfit.values()) {
            outfitType.unloadImages();
        }
    }

    /**
     * Inner, non-static class, so it reads the owning outfit's pathData when building texture
     * paths.
     */
    public class EntityAnimation {

        //style, direction
        Animation[][] animations;
        AnimationSettings entityAnimationData;
        /**
         * One generated texture per style; a slot stays null where the style generator returned
         * null.
         */
        Texture[] srcTextures;
        boolean loaded;


        public EntityAnimation(AnimationSettings data){
            this.entityAnimationData = data;
            loaded = false;
        }

        public void loadImages(String outfitId, int numberOfStyles, int imgWidth, int imgHeight){
            if(loaded){
                return;
            }
            // The flag is set before loading, so a repeated call returns early.
            loaded = true;
            // An empty fileName falls back to the animation id. For CITIZEN with id "walk", this
            // reads "entities/outfits/citizen/walk_0.png" and "walk_0_map.png".
            String fileName = (this.entityAnimationData.fileName.equals("")) ? this.entityAnimationData.id : this.entityAnimationData.fileName;
            Texture srcTexture = new Texture("entities/"+pathData+outfitId+"/"+fileName+"_0.png");
            Texture srcTextureMap = new Texture("entities/"+pathData+outfitId+"/"+fileName+"_0_map.png");
            // The style count comes from the returned array, not from the numberOfStyles argument.
            Texture[] styledTextures = TextureGenerator.genStylesTextures(srcTexture, srcTextureMap);
            animations = new Animation[styledTextures.length][this.entityAnimationData.numberOfDirections];
            srcTextures = new Texture[styledTextures.length];
            for (int i = 0; i < styledTextures.length; i++) {
                if(styledTextures[i] != null){
                    srcTextures[i] = styledTextures[i];
                    // Cuts each style texture into imgWidth by imgHeight cells, where row j holds
                    // the frames for direction j. The sheet therefore needs at least
                    // numberOfDirections rows.
                    TextureRegion tmpSpriteSheet[][] = AssetManager.fixBleedingSpriteSheet(TextureRegion.split(srcTextures[i], imgWidth, imgHeight));
                    for (int j = 0; j < this.entityAnimationData.numberOfDirections; j++) {
                        // The total runtime is spread evenly over the row: with 0.8 and 8 frames,
                        // each frame lasts 0.1.
                        animations[i][j] = new Animation<TextureRegion>(this.entityAnimationData.totalRuntime / tmpSpriteSheet[j].length, tmpSpriteSheet[j]);
                    }
                }
            }
            return;
        }

        /**
         * Disposes the style textures but keeps the Animation objects; a later loadImages rebuilds
         * everything.
         */
        public void unloadImages(){
            if(!loaded){
                return;
            }
            loaded = false;
            for (Texture t : srcTextures) {
                t.dispose();
            }
        }


        public TextureRegion getAnimationFrame(Direction direction, float stateTime, int style){
            // A runtime of zero or less pins the animation to its first frame.
            if(this.entityAnimationData.totalRuntime <= 0){
                stateTime = 0;
            }
            // map the direction onto one the animation actually has
            int localDir = 0;
            // Directions whose ordinal exceeds the animation's count are folded onto available
            // ones. With four directions, ordinals 4 and 5 map to 0, and ordinals 6 and 7 map to
            // 2. With one direction, every ordinal maps to 0. Any other count falls back to 0.
            if(direction.ordinal() >= this.entityAnimationData.numberOfDirections){
                switch (this.entityAnimationData.numberOfDirections){
                    case 1: {localDir = 0;}
                        break;

                    case 4: {
                        localDir = direction.ordinal()%4;
                        if(direction.ordinal() == 5){
                            localDir--;
                        }
                        if(direction.ordinal() == 7){
                            localDir--;
                        }
                    }
                    break;
                }
            }else{
                localDir = direction.ordinal();
            }
            // The looping flag decides whether stateTime wraps around or holds on the last frame;
            // style must index a loaded style.
            return (TextureRegion) animations[style][localDir].getKeyFrame(stateTime, this.entityAnimationData.looping);
        }

        public float getTotalRuntime() {
            return entityAnimationData.totalRuntime;
        }

        public AnimationSettings getData() {
            return entityAnimationData;
        }

        /**
         * Overrides the computed duration for every style and direction; only valid after
         * loadImages.
         */
        public void setFrameDuration(float duration) {
            for (int i = 0; i < srcTextures.length; i++) {
                for (int j = 0; j < entityAnimationData.numberOfDirections; j++) {
                    animations[i][j].setFrameDuration(duration);
                }
            }
        }
    }

}
