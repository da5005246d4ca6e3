/*
 * Holds an entity's place on a GameMap: tile coordinates in pos, the previous tile in prevPos, a
 * pixel position and a facing Direction. It moves through set, which records the prior tile, or
 * through setX and addX and their Y versions, which change only pos.
 */
package com.lantalio.helmo.tools;

import com.badlogic.gdx.math.Vector2;

import maven.Direction;
import maven.GameMap;
import maven.World;

public class Location {

    public Vector2 pos;

    public Vector2 prevPos;

    public Vector2 position;

    public GameMap map;

    public Direction direction;

    public Location(GameMap map, Vector2 pos) {
        this.map = map;
        // Keeps the caller's Vector2 itself, so changes made through this object also appear in
        // that vector.
        this.pos = pos;
        this.prevPos = new Vector2(pos);
        // Pixels at 16 per tile: tile (3, 2) gives (48, 32).
        this.position = new Vector2(pos.x * 16, pos.y * 16);
    }

    public Location(GameMap map, Vector2 pos, Direction direction) {
        this(map, pos);
        this.direction = direction;
    }

    public void set(float x, float y, Direction direction) {
        // The old tile is copied before pos is overwritten; swapping these lines would make
        // prevPos equal the new tile.
        prevPos.set(pos.x, pos.y);
        pos.set(x, y);
        this.direction = direction;
    }

    public void setPrev(float x, float y) {
        prevPos.set(x, y);
    }

    //Give the real position for this one
    public float getX() {
        return this.position.x;
    }

    public float getY() {
        return this.position.y;
    }

    //Give the Tiled position for this one
    public int getTileX() {
        return (int) pos.x ;
    }

    public int getTileY() {
        return (int) pos.y ;
    }

    public int getPrevTileX() {
        return (int) prevPos.x ;
    }

    public int getPrevTileY() {
        return (int) prevPos.y ;
    }

    public void setX(float x) {
        this.pos.x = x;
    }

    public void setY(float y) {
        this.pos.y = y;
    }

    public Direction getDirection() {
        return direction;
    }

    public void setDirection(Direction direction) {
        this.direction = direction;
    }

    public GameMap getMap() {
        return map;
    }

    public void setMap(GameMap map) {
        this.map = map;
    }

    public World getWorld() {
        return map.getWorld();
    }

    public void addY(float y) {
        this.pos.add(0, y);
    }

    public void addX(float x) {
        this.pos.add(x, 0);
    }

    public int getChunkX() {
        // Math.floor rounds negatives down where an int cast would not: x 300 gives 2, x -1 gives
        // -1 instead of 0.
        return (int) Math.floor((pos.x) / (8 * 16));
    }

    public int getChunkY() {
        return (int) Math.floor((pos.y) / (8 * 16));
    }

}
