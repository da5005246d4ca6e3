/*
 * Lists every particle kind with the GameParticle subclass that plays it and, for animated kinds,
 * a sprite sheet, frame size, light flag and draw offset. Map and packet data name kinds by
 * ordinal, which create turns into a new, initialized particle. Animated kinds load their texture
 * and build a one-row animation when the enum initializes.
 */
package maven;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.lantalio.helmo.tools.AssetManager;

public enum ParticleType {
	/**
	 * Ordinals are the received type numbers and ParticleManager filters on them (0 and 18 to 26
	 * are text), so inserting or reordering constants changes what those numbers mean.
	 */
	HEALTH(HitResultText.class), ENTITY_CHUNK(SpriteParticle.class), ICE_AREA(AnimatedParticle.class,"ice",16,32, true), FIRE_AREA(AnimatedParticle.class,"explosion",16,32, true), ENERGY_AREA(AnimatedParticle.class,"energy",16,16, true), DEATH_AREA(AnimatedParticle.class,"death",16,16,true), HOLY_AREA(AnimatedParticle.class,"explosion",16,32,true), EARTH_AREA(AnimatedParticle.class,"bitplant",16,16, false), BEAR_CUT(AnimatedParticle.class,"bear_cut",16,16,false), HOLY_DESTRUCTION(AnimatedParticle.class,"holy_destruction",16,32,true), CUTTER(AnimatedParticle.class,"cutter",16,16,false), HEAL(AnimatedParticle.class,"heal",16,16,false), ENERGY(AnimatedParticle.class,"energy",16,16,true), BIT_PLANT(AnimatedParticle.class,"bitplant",16,16,false), HEAD_SHOT(AnimatedParticle.class,"headshot",16,16,false), PUNCH(AnimatedParticle.class,"punch",16,16,false), DEATH(AnimatedParticle.class,"death",16,16,false), CHALLENGE(AnimatedParticle.class,"challenge",16,16,false),
	SOUNDS(FadingDamageText.class), MANA(BlueGainText.class), EXPERIENCE(WhiteGainText.class), TEXTFIRE(OrangeDamageText.class), TEXTICE(CyanDamageText.class), TEXTEARTH(EarthFloatingText.class), TEXTDEATH(DeathFloatingText.class), TEXTHOLY(YellowDamageText.class), TEXTENERGY(MagentaDamageText.class),
	//attack effects
	DEATH_ATTACK_EFFECT(AnimatedParticle.class, "death_attack_effect", 16,16, false), EARTH_ATTACK_EFFECT(AnimatedParticle.class, "earth_attack_effect", 16,16, false), ENERGY_ATTACK_EFFECT(AnimatedParticle.class, "energy_attack_effect", 16,16, true), FIRE_ATTACK_EFFECT(AnimatedParticle.class, "fire_attack_effect", 16,16, true), ICE_ATTACK_EFFECT(AnimatedParticle.class, "ice_attack_effect", 16,16, true), HOLY_ATTACK_EFFECT(AnimatedParticle.class, "holy_attack_effect", 16,16, true), PHYSICAL_ATTACK_EFFECT(AnimatedParticle.class, "physical_attack_effect", 16,16, true),
	ICE_INVOQUE(AnimatedParticle.class, "iceinvoque", 16,16, false), ICE_SWIRL(AnimatedParticle.class, "iceswirl", 16,21, true), FRIGO_SWIRL(AnimatedParticle.class, "frigo_swirl", 16,16, true), SD_ATTACK_EFFECT(AnimatedParticle.class, "sd_attack_effect", 16,16, true), AVALANCHE(AnimatedParticle.class, "avalanche", 16,16, true), CRITCAL(AnimatedParticle.class, "critcal", 63,36, true, -16, 16),
	MUSICAL_NOTES(AnimatedParticle.class, "musical_notes", 30,30, true), CORK_SINKS(AnimatedParticle.class, "cork_sinks", 16,16, false),
	/**
	 * Offsets of -16 on each axis for 48x48 frames put the frame's middle at +8 from the point,
	 * the same spot as a 16x16 frame with no offset.
	 */
	BLOOD_EXPLOSION(AnimatedParticle.class, "blood_explosion", 48,48, true, -16, -16), NECRO_EXPLOSION(AnimatedParticle.class, "necro_explosion", 48,48, true, -16, -16), GOOP_EXPLOSION(AnimatedParticle.class, "goop_explosion", 48,48, true, -16, -16), MISS(AnimatedParticle.class, "miss", 48,48, true, -16, -0), BOULDER(AnimatedParticle.class, "boulder", 16,32, true),
	DODGE(AnimatedParticle.class, "dodge", 48,48, true, -16, -16), FATAL(AnimatedParticle.class, "fatal", 48,48, true, -16, 25), MOMENT(AnimatedParticle.class, "moment", 48,48, true, -16, -16), TRANCENT(AnimatedParticle.class, "trancent", 48,48, true, -16, -16), AMPLIFICATION(AnimatedParticle.class, "amplification", 48,48, true, -16, -16), DIAMOND_ARROW_EFFECT(AnimatedParticle.class, "diamond_arrow_effect", 16,16, true);
	
	
	private Class<? extends GameParticle> particleClass;
	private Texture texture;
	private int frameWidth,frameHeight;
	private Animation animation;
	private boolean lightEmitting = false;
	/**
	 * Added to the spawn point by GameParticle.init; only the seven-argument constructor sets
	 * them.
	 */
	public int offsetX,offsetY;
	
	/**
	 * Used alone for text and sprite kinds: texture and animation stay null, frame sizes stay 0
	 * and no light is emitted.
	 */
	ParticleType(Class<? extends GameParticle> pc){
		this.particleClass = pc;
	}
	ParticleType(Class<? extends GameParticle> pc,String imageName, int fw, int fh, boolean lightEmitter ) {
		this(pc,imageName,fw,fh,lightEmitter,0,0);
	}
	
	ParticleType(Class<? extends GameParticle> pc,String imageName, int fw, int fh, boolean lightEmitter, int offsetX, int offsetY ) {
		this(pc);
		// Creating a Texture needs libGDX's graphics context, so the enum must first be touched
		// after the application has started.
		texture = new Texture("particles/"+imageName+".png");
		frameWidth = fw;
		frameHeight = fh;
		lightEmitting = lightEmitter;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		// Only the first row of the sheet becomes frames, one per fw-wide column.
		TextureRegion[][] regions = TextureRegion.split(texture, fw, fh);
		regions = AssetManager.fixBleedingSpriteSheet(regions);
		// The whole animation lasts 0.6 seconds whatever the frame count: 6 frames give 0.1
		// seconds each.
		animation = new Animation(0.6f/regions[0].length, regions[0]);
	}

	public final int getFrameWidth(){
		return frameWidth;
	}
	
	public final int getFrameHeight(){
		return frameHeight;
	}
	
	public final boolean emitsLight(){
		return lightEmitting;
	}
	
	private static ParticleType valueAt(int index){
		try{
			// Any index outside the constants, negative or too large, falls back to
			// PHYSICAL_ATTACK_EFFECT instead of failing.
			return values()[index];
		}catch (Exception ex){
			return ParticleType.PHYSICAL_ATTACK_EFFECT;
		}
	}
	
	public static GameParticle create(int particleType, int x, int y, int width, String meta){
		try{
			ParticleType pt = ParticleType.valueAt(particleType);
			Class<? extends GameParticle> tClass = pt.particleClass;
			// Reflection needs a reachable no-argument constructor on the particle class; any
			// failure here or in init is printed and yields null.
			GameParticle particle = tClass.newInstance();
			particle.init(pt,x,y,width, meta);
			return particle;
		}catch (Exception e){
			System.out.println("Could not instantiate particle of type: "+particleType);
		}
		return null;
	}
	
	public final Animation getAnimation() {
		return animation;
	}
}
