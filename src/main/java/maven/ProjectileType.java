/*
 * Lists every projectile kind with its sprite sheet, frame size, angle offset and light flag, and
 * builds projectiles by ordinal. create picks the constant at the given index, instantiates its
 * class through the no-argument constructor and calls setup, which scales the tile coordinates by
 * 16 and adds the angle offset.
 */
package maven;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.lantalio.helmo.tools.AssetManager;

public enum ProjectileType {
	
	/**
	 * The ordinal is the number create receives, so inserting or reordering constants changes
	 * which projectile a given index spawns.
	 */
	ICE_BALL(BasicProjectile.class,"ice_ball",32,32,270,true),
	FIRE_BALL(BasicProjectile.class,"fire_ball",32,32,270,true),
	ENERGY_BALL(BasicProjectile.class,"energy_ball",32,32,270,true),
	EARTH_BALL(BasicProjectile.class,"earth_ball",32,32,270,true),
	DEATH_BALL(BasicProjectile.class,"death_ball",32,32,270,true),
	HOLY_BALL(BasicProjectile.class,"holy_ball",32,32,270,true),
	ETHEREAL_SPEAR(BasicProjectile.class,"ethereal_spear",16,16,180,true),
	BASIC_ARROW(BasicProjectile.class,"basic_arrow",16,16,45,false),
	DRAGON_SCALE_ARROW(BasicProjectile.class,"dragon_scale_arrow",16,16,45,false),
	ENERGIZED_ARROW(BasicProjectile.class,"energized_arrow",16,16,45,true),
	FROZEN_ARROW(BasicProjectile.class,"frozen_arrow",16,16,45,true),
	POISON_ARROW(BasicProjectile.class,"poison_arrow",16,16,45,true),
	BASIC_BOLT(BasicProjectile.class,"basic_bolt",16,16,45,false),
	DRAGON_SCALE_BOLT(BasicProjectile.class,"dragon_scale_bolt",16,16,45,false),
	ENERGIZED_BOLT(BasicProjectile.class,"energized_bolt",16,16,45,true),
	FROZEN_BOLT(BasicProjectile.class,"frozen_bolt",16,16,45,true),
	POISON_BOLT(BasicProjectile.class,"poison_bolt",16,16,45,true),
	CRYSTALLINE_PRIME_BOLT(BasicProjectile.class,"crystalline_prime_bolt",16,16,45,false),
	BURST_ARROW(BasicProjectile.class,"burst_arrow",16,16,45,false),
	STRONG_ETHEREAL_SPEAR(BasicProjectile.class,"strong_ethereal_spear",32,32,180,true),
	SD_SKULL(BasicProjectile.class,"sd_skull",16,16,180,true),
	SPECTRAL_BOLT(BasicProjectile.class,"spectral_bolt",16,16,45,true),
	INFERNAL_BOLT(BasicProjectile.class,"infernal_bolt",16,16,45,true),
	BASIC_SPEAR(BasicProjectile.class,"basic_spear",16,16,45,false),
	ROYAL_SPEAR(BasicProjectile.class,"royal_spear",16,16,45,false),
	ENCHANTED_SPEAR(BasicProjectile.class,"enchanted_spear",16,16,45,true),
	BASIC_STAR(BasicProjectile.class,"basic_star",16,16,45,false),
	VIPER_STAR(BasicProjectile.class,"viper_star",16,16,45,false),
	ASSASSIN_STAR(BasicProjectile.class,"assassin_star",16,16,45,false),
	STONE(BasicProjectile.class,"stone",16,16,270,false),
	DIAMOND_ARROW(BasicProjectile.class,"diamond_arrow",16,16,45,false);
	
	private Class<? extends AbstractProjectile> projectileClz;
	private Texture img;
	private int width;
	private int height;
	private Animation anim;
	/**
	 * Degrees added in setup to the angle from atan2 of origin minus target.
	 */
	public int angle;
	
	/**
	 * Read by isEmittingLight; ProjectileManager adds an ambient light on each update of such a
	 * projectile.
	 */
	private boolean emitsLight = false;
	
	private ProjectileType(Class<? extends AbstractProjectile> clz){
		this.projectileClz = clz;
	}
	
	private ProjectileType(Class<? extends AbstractProjectile> clz, String name, int width, int height, int angle,
            boolean lightSpawner) {
		this(clz);
		// The texture is loaded when the enum class is first initialized, which in libGDX needs a
		// current OpenGL context.
		this.img = new Texture("projectiles/"+name+".png");
		this.width = width;
		this.height = height;
		this.angle = angle;
		this.emitsLight = lightSpawner;
		// Only the first row of frames is used; 3/5 divided by its frame count makes the row play
		// in 0.6 seconds, so four frames last 0.15 seconds each.
		TextureRegion[][] region = TextureRegion.split(img, width, height);
		region = AssetManager.fixBleedingSpriteSheet(region);
		this.anim = new Animation((float)3/5/region[0].length,region[0]);
	}
	
	public final int getFrameWidth(){
		return width;
	}
	
	public final int getFrameHeight(){
		return this.height;
	}
	
	public final boolean isEmittingLight(){
		return this.emitsLight;
	}
	
	public final static AbstractProjectile create(int type, int sx, int sy, int ex, int ey){
		try{
			// An index outside the constants, or a class that cannot be instantiated, throws; the
			// catch prints the type and stack trace and the method returns null.
			ProjectileType typ = ProjectileType.values().clone()[type];
			AbstractProjectile proj = typ.projectileClz.newInstance();
			proj.setup(typ, sx, sy, ex, ey);
			return proj;
		}
		catch(Exception e){
			System.out.println("Could not instantiate particle of type: "+type);
			e.printStackTrace();
		}
		return null;
	}
	
	public final Animation getAnimation(){
		return this.anim;
	}
}
