/*
 * Base for objects placed on a game map. initialize loads state from EntityData and creates the
 * location, animator and footstep player, so it must run before any update, render or move. Each
 * frame, update advances the animator, every behavior and the flash timer. renderObject draws
 * target and path markers, applies a flash or highlight shader, and lets behaviors replace or add
 * to the body before drawing the health bar and name. The teleport and reposition methods take the
 * object off the player state's map, move it, put it back and call onPlaced; applyProperties
 * merges later updates and forwards them to each behavior.
 */
package maven;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.lantalio.helmo.tools.Location;
import com.lantalio.helmo.tools.ShaderManager;
import com.lantalio.helmo.tools.StaticTools;
import com.lantalio.helmo.tools.rendering.RenderableGameWorldObject;

import java.util.ArrayList;

public abstract class GameObject implements RenderableGameWorldObject {
	protected String displayName;
	private String id;
	protected Location location;
	private EntityType entityType;
	protected int style;
	protected Animator animator;
	protected ArrayList<ObjectBehavior> behaviors;
	protected boolean active=false;
	protected FootstepPlayer footsteps;
	protected float health;
	protected float maxHealth;
	/**
	 * Seconds left of a hit flash. applyProperties starts it at 0.2 and update counts it down.
	 * render shows red or green while it is above 0.1 and white for the last 0.1, so a 0.2 flash
	 * shows colour first and white second.
	 */
	protected float flashTimer = 0;
	/**
	 * Picks the red shader over the green one during the coloured half of a flash.
	 */
	private boolean flashRed;
	private float angle=0;
	
	private BitmapFont nameFont;
	private GlyphLayout nameLayout;
	
	public boolean moveDirty=false;
	public boolean alwaysRender=true;
	private long lastUpdate=0;
	public boolean selected=false;
	public boolean blocking=false;
	public int priority=0;
	public boolean visible;
	public int layer=0;
	public boolean dead;
	/**
	 * Stays at -1 until teleport, reposition or teleportCreature stores the truncated tile
	 * coordinates.
	 */
	public int tileX=-1;
	public int tileY=-1;
	
	private ArrayList<Vector2> positions;
	/**
	 * reposition clears this queue, while teleport and moveTo leave it untouched.
	 */
	public ArrayList<PlayerMovePacket> moveQueue;
	public Vector2 position = null;
	public float yOffset=0;
	
	public GameObject(){
		this.behaviors=new ArrayList<ObjectBehavior>();
		this.positions=new ArrayList<Vector2>();
		this.moveQueue=new ArrayList<PlayerMovePacket>();
		position = new Vector2(0,0);
	}
	
	
	
	public void initialize(EntityData data,GameMap map,EntityType entityType)
	{
		id=data.id;
		displayName=data.name;
		this.entityType=entityType;

		style=data.getInt("sty",0);
		angle = data.getFloat("ang",0);
		dead = data.getBoolean("dead", false);
		visible = data.getBoolean("vis", true);
		
		// A missing heal or mHeal key falls back to the entity type's max health, so a new object
		// starts at full health.
		health = data.getFloat("heal", entityType.getMaxHealth());
		maxHealth = data.getFloat("mHeal", entityType.getMaxHealth());
		
		Position p = data.getObject("pos", new Position(), Position.class);
		// dir is an ordinal into Direction.values(). A value outside that range throws
		// ArrayIndexOutOfBoundsException.
		location=new Location(map,new Vector2(p.x,p.y),Direction.values()[data.getInt("dir",0)]);
		animator=new Animator(this,data);
		
		// The player starts with the empty name, which playFootsteps treats as silence, so the
		// first non-empty name switches the sound on.
		footsteps=new FootstepPlayer(this,"");
		nameFont = MainGame.getInstance().getFontManager().getFontNickName();
		// The scale is set on the shared nickname font, so every object that uses it is drawn at 0.55
		// scale.
		nameFont.getData().setScale(0.55f, 0.55f);
		// The layout is built once here from the plain name. drawInterface rebuilds it when it
		// changes the font colour.
		nameLayout = new GlyphLayout(nameFont, displayName);
				
		position = new Vector2(0,0);
		
		
		
		animator.play("default");
	}
	
	/**
	 * Draws the game object.
	 */
	@Override
	public void renderObject(SpriteBatch b)
	{
		// An object that is invisible or hidden is skipped unless it is a ZoneBase or shares the
		// player's display name. When it is hidden and ambient lights are on, it instead adds an
		// ambient light. A LightSource then returns without drawing, while a zone goes on to be
		// drawn.
		if(!isVisible() || isHidden()) {
			if(!isHidden() || !MainGame.getInstance().getPrefs().getAmbientLights()) {
				if(!(this instanceof ZoneBase)) {
					if(!displayName.equals(MainGame.getInstance().getPlayerState().getPlayer().displayName))
						return;
				}
			}else{
				if(this instanceof LightSource) {
					LightSource circle = (LightSource)this;	
					if(circle.isEnabled()) {
						// Adding 8 to the pixel location puts the light at the middle of the
						// 16-pixel tile, for example at (40,56) for an object at (32,48).
						MainGame.getInstance().getAmbientLights().arrayLights.add(new AmbientLight(location.getX()+8, location.getY()+8,  circle.getRadius(), circle.oscillating));
					}
					return;
				}else {
					ZoneBase zone = (ZoneBase)this;
					if(zone.isEnabled()) {
						MainGame.getInstance().getAmbientLights().arrayLights.add(new AmbientLight(location.getX()+8, location.getY()+8,  zone.radius, zone.oscillating));
					}
					// other zones still get drawn after adding their light
				}
			}
		
			
		}
		GameObject target = this.location.getWorld().getPlayer().getTarget();	
		if (this == target) {
			// Target mode 1 with a selectable target draws the Select texture under the object,
			// and any other case draws blank.
			if(this.location.getWorld().getPlayer().getTargetMode()==1&&target.isSelectable()){
				b.draw(MainGame.getInstance().getAssetManager().getTexture("Select"),
						this.location.getX(),
						this.location.getY());
			}else{
				b.draw(MainGame.getInstance().getAssetManager().getTexture("blank"),
						this.location.getX(),
						this.location.getY());
			}
			
		}
		if(this.location.getWorld().getPlayer().path!=null){
			if(this.location.getWorld().getPlayer().path.getLength()>0){
				// Path coordinates are in tiles, so shifting left by 4 multiplies them by 16 to
				// get pixels. For example, tile 3 becomes pixel 48.
				b.draw(MainGame.getInstance().getAssetManager().getTexture("Select"),this.location.getWorld().getPlayer().path.getX(this.location.getWorld().getPlayer().path.getLength()-1) << 4, this.location.getWorld().getPlayer().path.getY(this.location.getWorld().getPlayer().path.getLength()-1) << 4);
			}
		}
		
		// Paired with restore at the end, so the shader chosen below is undone before the name and
		// bar are drawn.
		MainGame.getInstance().getShaderManager().save();
		// The flash takes priority over the target highlight, which applies only when no flash is
		// running.
		if(flashTimer>0 && flashTimer<=0.1f){
			MainGame.getInstance().getShaderManager().applyShader(b, ShaderManager.ShaderType.WHITE);
		}else if(flashTimer>0)
		{
			if(flashRed)
				MainGame.getInstance().getShaderManager().applyShader(b, ShaderManager.ShaderType.RED);
			else
				MainGame.getInstance().getShaderManager().applyShader(b, ShaderManager.ShaderType.GREEN);
		}else if(MainGame.getInstance().getPrefs().getHighLightTarget() && this==target)
		{
			MainGame.getInstance().getShaderManager().applyShader(b, ShaderManager.ShaderType.RED);
		}
		
		// A behavior that returns true from preRender suppresses the animator and drawBody. Every
		// behavior still gets preRender, and later ones receive drawn as true.
		boolean drawn=false;
		
		for(final ObjectBehavior behavior:behaviors)
		{
			if(behavior.preRender(b,drawn))
				drawn=true;
		}		
		if(!drawn){
			animator.render(b);
			drawBody(b);
		}
		for(final ObjectBehavior behavior:behaviors)
		{
			// postRender always receives false, whatever was drawn, and its return value is
			// ignored.
			behavior.postRender(b,false);
		}
		
		
		MainGame.getInstance().getShaderManager().restore(b);
		this.drawInterface(b);
	}
	/**
	 * Draws a walking frame directly.
	 */
	public static void drawWalkFrame(Batch b,String name,Direction direction,float x,float y,float time,float width,float height)
	{
		// The offsets are added after truncating x and y to int. For example, x 10.7 with an
		// offset of 2 draws at 12.
		b.draw(EntityType.fromName(name).getTextureRegion("walk",direction,time,0),(int)x+EntityType.fromName(name).getOffsetX(),(int)y+EntityType.fromName(name).getOffsetY(),width,height);
	}
	/**
	 * Called to render the object's body.
	 */
	protected void drawBody(SpriteBatch b){
	
	}
	
	

	
	/**
	 * Updates the game object.
	 */
	public void update(float delta)
	{
		animator.update(delta);
		for(final ObjectBehavior behavior:behaviors)
		{
			behavior.update(delta);
		}
		if(flashTimer>0)
			flashTimer-=delta;
		// Clamps the timer at zero once a delta overshoots it. For example, 0.05 minus a delta of
		// 0.1 ends at 0, not -0.05.
		if(flashTimer<0)
			flashTimer=0;
	}
	/**
	 * Called while the object is being repositioned.
	 */
	public void onReset() {}
	/**
	 * Gets if this object is selectable.
	 */
	public boolean isSelectable()
	{
		return false;
	}

	/**
	 * Gets if this object is attackable.
	 */
	public boolean isAttackable()
	{
		return false;
	}
	public boolean isVisible()
	{
		return visible;
	}
	/**
	 * Gets if this object is currently dying.
	 */
	public boolean isDying()
	{
		return false;
	}
	/**
	 * Gets if this object is movable.
	 */
	public boolean isMovable()
	{
		return false;
	}
	/**
	 * Gets if this object is currently hidden.
	 */
	public boolean isHidden()
	{
		return false;
	}
	/**
	 * Gets the level to display to the user if this entity is selectable.
	 */
	public int getLevel()
	{
		return 0;
	}
	/**
	 * Gets if this entity is currently moving.
	 */
	public boolean isMoving()
	{
		return false;
	}


	/**
	 * Gets if this entity is currently sleeping.
	 */
	public boolean isSleeping() {
		
		return false;
	}
	
	public final void touchComponents()
	{
		for(ObjectBehavior behavior : behaviors)
		{
		}
	}
	
	public void dispose(){
		footsteps.release();
		for(ObjectBehavior behavior:behaviors)
		{
		}
	}

	public void onPlaced() {
		
	}

	
	/**
	 * Teleports an object directly.
	 */
	public final void teleport(float x,float y,Direction direction) {
		// A null map on the player state skips both the removal here and the re-add below, while
		// the location still changes.
		if(MainGame.getInstance().getPlayerState().getMap()!=null)
			MainGame.getInstance().getPlayerState().getMap().removeEntity(this);
		location.set(x,y,direction);
		// The pixel position is the tile times 16, and the tile fields are truncated. For example,
		// tile 2.5 gives pixel 40 and tileX 2.
		this.location.position=new Vector2(x*16,y*16);
		this.tileX=(int) x;
		this.tileY=(int) y;
		
		// Teleport also clears dead, stops the local player's movement and clears moveDirty.
		// reposition does none of these.
		this.dead=false;
		if(MainGame.getInstance().getPlayerState().getPlayer()!=null)
		{
			MainGame.getInstance().getPlayerState().getPlayer().moving=false;
			
		}		
		if(MainGame.getInstance().getPlayerState().getMap()!=null)
			MainGame.getInstance().getPlayerState().getMap().addEntity(this);
		this.moveDirty = false;
		this.onPlaced();
	}
	public final void reposition(float x,float y,Direction direction) {
		if(MainGame.getInstance().getPlayerState().getMap()!=null)
			MainGame.getInstance().getPlayerState().getMap().removeEntity(this);
		// Queued moves are dropped and onReset runs before the location changes, so subclasses see
		// the old position in onReset.
		this.moveQueue.clear();
		onReset();
		location.set(x,y,direction);
		this.location.position=new Vector2(x*16,y*16);
		this.tileX=(int) x;
		this.tileY=(int) y;
		
	
		if(MainGame.getInstance().getPlayerState().getMap()!=null)
			MainGame.getInstance().getPlayerState().getMap().addEntity(this);
		
		this.onPlaced();
	}
	/**
	 * Moves the object directly.
	 */
	public final void moveTo(float x,float y) {
		// Uses the location's own map rather than the player state's, keeps the current direction,
		// and leaves tileX and tileY unchanged.
		location.getMap().removeEntity(this);
		location.set(x,y,location.getDirection());
		this.location.position=new Vector2(x*16,y*16);
		location.getMap().addEntity(this);
	}	
	/**
	 * Teleports as a creature.
	 */
	public final void teleportCreature(float x,float y,Direction direction) {
		if(MainGame.getInstance().getPlayerState().getMap()!=null)
			MainGame.getInstance().getPlayerState().getMap().removeEntity(this);
		location.set(x,y,direction);
		this.location.position=new Vector2(x*16,y*16);
		// Casts this object to LocalPlayer, so calling this method on any other subclass throws
		// ClassCastException.
		LocalPlayer object=(LocalPlayer)this;
		object.tileX=(int) x;
		object.tileY=(int) y;
		if(MainGame.getInstance().getPlayerState().getMap()!=null)
			MainGame.getInstance().getPlayerState().getMap().addEntity(this);
		object.targetId=-1;
		object.moving=false;
		
		
		this.moveDirty = false;
		this.onPlaced();
	}
	
	/**
	 * Applys the properties from an instruction into an objects data that the object must deal with.
	 * You should call the application-specific code first.
	 */
	public void applyProperties(EntityData data)
	{
		// Each key falls back to the current value, so a missing key leaves its field unchanged.
		// These keys are health, maxHealth and visible, while initialize reads heal, mHeal and
		// vis.
		this.style=data.getInt("sty", style);
		this.health=data.getFloat("health",health);
		this.maxHealth=data.getFloat("maxHealth",maxHealth);
		this.visible=data.getBoolean("visible", visible);
		// A flash request that arrives while a flash is running is ignored, so the timer is never
		// extended past 0.2 seconds.
		if(data.doesPropertyExist("flash") && flashTimer<=0){
			flashRed = data.getBoolean("flash", flashRed);
			flashTimer=0.2f;
		}
	
		for(final ObjectBehavior behavior : behaviors)
		{
			behavior.applyProperties(data);
		}
	}
	public final String getName()
	{
		return displayName;
	}
	public final String getId()
	{
		return id;
	}
	public final int getStyle() {
		return style;
	}
	public int getMaxHealth() {
		// Truncates the stored float, so 99.9 becomes 99.
		return (int) maxHealth;
	}
	public float getHealth() {
		return health;
	}
	public final Direction getDirection() {
		return this.location.direction;
	}	
	public final Location getLocation() {
		return location;
	}
	public final EntityType getEntityType() {
		return entityType;
	}	
	public Outfit getOutfit() {
		return null;
	}

	public String getCharacterKey() {
		return "citizen|false";
	}
	public OutfitSelection getAppearance() {
		return null;
	}
	public Color[] getTints() {
		return null;
	}
	public MountType getMount() {
		return null;
	}
	public final Animator getAnimator() {
		return this.animator;
	}
	public final CollisionRect[] getTileRects()
	{
		return entityType.createCollisionRects(this.location.getTileX(),this.location.getTileY());
	}
	public final CollisionRect[] getRectsAt(Vector2 point)
	{
		return entityType.createCollisionRects(point.x,point.y);
	}
	
	@Override
	public CollisionRect getViewRect()
	{
		return entityType.createCollisionRect(this.location.getX(),this.location.getY());
	}
	@Override
	public float getRenderY()
	{
		return entityType.getDrawOrder(this.location.getY());
	}
	 
	/**
	 * Gets the footstep player component.
	 */
	public final FootstepPlayer getFootsteps()
	{
		return this.footsteps;
	}

	public final float getRenderX() {
		return location.getX() + entityType.getFootstepOffsetX();
	}
	public final float getRenderYPos() {
		// A mount raises the bar and name by 16 pixels.
		return location.getY() + entityType.getFootstepOffsetY()+yOffset+(this.getMount()!=null?16:0);
	}
	public final float getTileXFloat() {
		return location.getTileX();
	}
	public final float getTileYFloat() {
		return location.getTileY();
	}	
	public final int getOffsetX() {
		return entityType.getOffsetX();
	}	
	public final int getOffsetY() {
		return entityType.getOffsetY();
	}
	public final int getMapDepth() {
		return entityType.getDisplaceY();
	}
	/**
	 * Gets the tile position of the object.
	 */
	public final Vector2 getTilePosition()
	{
		return new Vector2(this.location.getTileX(),this.location.getTileY());
	}

	/**
	 * Notifies all behaviors of a message.
	 * @return whether any behavior handled it
	 */
	public final boolean notifyBehaviors(PlayerCharacter character,String message)
	{
		boolean sended=false;
		// Every behavior receives the message even after one has handled it. The result is true if
		// any of them returned true.
		for(final ObjectBehavior behavior : behaviors)
		{
			if(behavior.handleMessage(message))
				sended=true;
		}
		return sended;
	}
	
	/**
	 * Gets the center of the object in pixels.
	 */
	public final Vector2 getCenter()
	{
		CollisionRect rect=entityType.createCollisionRect(this.location.getX(),this.location.getY());
		// Adds half the collision rect's size to the location. For example, (32,48) with a 16 by
		// 32 rect gives (40,64), which getCenterInTiles turns into (2.5,4).
		return new Vector2(this.location.getX()+rect.width/2,this.location.getY()+rect.height/2);
	}
	/**
	 * Gets the center of the object in tiles.
	 */
	public final Vector2 getCenterInTiles()
	{
		Vector2 center=getCenter();
		center.x/=16;
		center.y/=16;
		return center;
	}
	
	@Override
	public boolean equals(Object object)
	{
		if(!(object instanceof GameObject))
			return false;
		GameObject other=(GameObject)object;
		// Equality depends on id alone. A null id on the other object throws NullPointerException.
		return other.id.equals(id);
	}




	public GameObject getCurrentTarget() {
		
		return null;
	}



	public GameObject getTarget() {
		
		return null;
	}

	public GameObject getFollowTarget() {

		return null;
	}



	public boolean isPartyLeader() {
		
		return false;
	}
	public boolean isPartyMember()
	{
		return false;
	}
	public int getPartyId() {
		
		return 0;
	}



	public String getSkull() {
		
		return "";
	}
	public String getLevelText() {

		return "";
	}

	public String getVocation() {

		return "-1";
	}
	public String getTeam() {
		return "0";
	}



	public GuildEmblem getGuildTag() {
	
		return null;
	}



	public ArrayList getFriendNames() {
	
		return null;
	}
	private void drawInterface(SpriteBatch b) 
	{
		SpriteBatch drawBatch = b;	
		if(!MainGame.hideUi){
			if(this.entityType.isShowHealthBar() && this.isVisible())
			{
				float dx = this.getTileXFloat()-this.location.getWorld().getPlayer().getTileXFloat();
				float dy = this.getTileYFloat()-this.location.getWorld().getPlayer().getTileYFloat();
				// The bar is skipped beyond 8 tiles, since it needs a squared distance of at most
				// 64. For example, dx 6 and dy 6 give 72, so no bar is drawn, but the name below
				// is still drawn.
				if(!(((dx*dx)+(dy*dy)) > 64f)){
					float percentage = StaticTools.singleDimentionLerpFraction(0, this.getMaxHealth(), this.health);
					drawBatch.draw(MainGame.getInstance().getAssetManager().getTexture("background-health-bar"), this.getRenderX(), this.getRenderYPos(),17,2);
					// The fill width is 16.1 times the health fraction, so half health fills about
					// 8.05 of the 17-pixel background.
					drawBatch.draw(MainGame.getInstance().getAssetManager().getTexture("health-bar"), this.getRenderX()+0.5f, this.getRenderYPos()+0.2f,16.1f*percentage,1.5f);
				}
				// The percentage is truncated to an int, so 92.9 percent becomes 92 and falls into
				// the band below 92 rather than the top band.
				int percent = (int) (100*StaticTools.singleDimentionLerpFraction(0, this.getMaxHealth(), this.health));
				Color color = nameFont.getColor();
				Color stage;
				if(percent>92){
					if(this.getTeam().equals("1")){
						stage=Color.MAGENTA;
					}else{
						stage=new Color(0,0.7372549f,0,1);
					}
				}else if (percent>60){
					stage = new Color(0.3137255f,0.6313726f,0.3137255f,1);
				}else if(percent>30){
					stage = new Color(0.6313726f,0.6313726f,0,1);
				}else if(percent>8){
					stage = new Color(0.7490196f,0.039215688f,0.039215688f,1);
				}else if(percent>3){
					stage = new Color(0.5686275f,0.05882353f,0.05882353f,1);
					
				}else{
					stage = new Color(0.52156866f,0.047058824f,0.047058824f,1);
				}
				if(color!=stage){
					nameFont.setColor(stage);
					// Selectable objects show their level text in parentheses after the name.
					nameLayout = new GlyphLayout(nameFont,this.isSelectable()?this.displayName+" ("+this.getLevelText()+")":this.displayName);
				}
				// Centres the name over a 16-pixel tile, nudged 2 pixels right and 10 pixels above
				// the bar position.
				nameFont.draw(drawBatch, nameLayout, 2+this.getRenderX()+((16-nameLayout.width)/2), this.getRenderYPos()+10);
			}else if(isSleeping()){
				nameFont.setColor(Color.GREEN);
				nameLayout = new GlyphLayout(nameFont,this.displayName);
				nameFont.draw(drawBatch, nameLayout, 2+this.getRenderX()+((16-nameLayout.width)/2), this.getRenderYPos()+10);
			}
		}
	}


	public final GlyphLayout getNameLayout() {
		return nameLayout;
	}
	public String getDescription() {

		return "";
	}
	public float getSpeed() {
		return 0;
	}
}
