/*
 * A small square cut from an entity's sprite that flies off in a direction, slows and fades,
 * expiring after one second. init parses data as entity name, an integer passed to
 * getTextureRegion, and a Direction ordinal, separated by semicolons; the seed drives every random
 * choice, so equal seeds give the same size and motion.
 */
package maven;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.lantalio.helmo.tools.StaticTools;

import java.util.Random;

public final class SpriteParticle extends GameParticle {
  private static final float SQRT2 = (float) Math.sqrt(2);
  private TextureRegion texture;
  private int size;
  private float speedX;
  private float speedY;
  private float deaccelerationX;
  private float deaccelerationY;
  private float elapsed;

  @Override
  public final void init(ParticleType type, float x, float y, int seed, String data) {
    super.init(type, x, y, seed, data);
    String[] parts = data.split(";");
    EntityType entityType = EntityType.fromName(parts[0]);
    this.texture = entityType.getTextureRegion(entityType.getDefaultAnimation(), Direction.DOWN, 0, Integer.parseInt(parts[1]));
    Direction dir = Direction.values()[Integer.parseInt(parts[2])];
    Random random = new Random(seed);
    // Size is 2 or 3 units on each side.
    this.size = random.nextInt(2) + 2;
    // Straight directions get 30 to 49 along the travel axis and a sideways spread; diagonal ones
    // split a 30 to 49 speed over both axes by dividing by the square root of 2, e.g. 40 gives
    // about 28.3 each.
    switch (dir) {
      case UP:
        speedX = randomSpread(random);
        speedY = randomSpeed(random);
        break;
      case LEFT:
        speedX = -randomSpeed(random);
        speedY = randomSpread(random);
        break;
      case DOWN:
        speedX = randomSpread(random);
        speedY = -randomSpeed(random);
        break;
      case RIGHT:
        speedX = randomSpeed(random);
        speedY = randomSpread(random);
        break;
      case UP_LEFT:
        speedX = -randomDiagonalSpeed(random);
        speedY = randomDiagonalSpeed(random);
        break;
      case UP_RIGHT:
        speedX = randomDiagonalSpeed(random);
        speedY = randomDiagonalSpeed(random);
        break;
      case DOWN_LEFT:
        speedX = -randomDiagonalSpeed(random);
        speedY = -randomDiagonalSpeed(random);
        break;
      case DOWN_RIGHT:
        speedX = randomDiagonalSpeed(random);
        speedY = -randomDiagonalSpeed(random);
        break;
    }
    // Deceleration is speed divided by 0.8, so linear slowing brings a speed of 40 to zero at 0.8
    // seconds, when fading begins.
    this.deaccelerationX = speedX / 0.8f;
    this.deaccelerationY = speedY / 0.8f;
  }

  private static float randomSpeed(Random random) {
    return 30 + random.nextInt(20);
  }

  private static float randomDiagonalSpeed(Random random) {
    return (30 + random.nextInt(20)) / SQRT2;
  }

  private float randomSpread(Random random) {
    // The spread is 8 to 15 in either direction plus a smaller diagonal offset of up to about
    // 10.6, so the two can partly cancel.
    int rand = 8 + random.nextInt(8);
    // nextInt(2) * 2 - 1 yields -1 or +1, so the offset goes either way.
    float sign = (random.nextInt(2) * 2 - 1);
    return randomDiagonalSpread(random) + rand * sign;
  }

  private static float randomDiagonalSpread(Random random) {
    int rand = 8 + random.nextInt(8);
    float sign = (random.nextInt(2) * 2 - 1);
    return rand * sign / SQRT2;
  }

  @Override
  public final void renderObject(SpriteBatch spriteBatch) {
    // fade out during the last fifth of the lifetime
    if (elapsed > .8f && elapsed <= 1) {
      spriteBatch.setColor(1, 1, 1, 1 - StaticTools.singleDimentionLerpFraction(.8f, 1, elapsed));
    }
    spriteBatch.draw(texture, x, y, size, size);
    // Resetting the batch colour keeps the fade from tinting what is drawn next.
    spriteBatch.setColor(1, 1, 1, 1);
  }

  @Override
  public final CollisionRect getViewRect() {
    return new CollisionRect(x, y, size, size);
  }

  @Override
  public final void update(float delta) {
    elapsed += delta;
    x += delta * speedX;
    y += delta * speedY;
    speedX -= delta * deaccelerationX;
    speedY -= delta * deaccelerationY;
  }

  @Override
  public final boolean isExpired() {
    return elapsed >= 1;
  }
}
