package maven;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;

/**
 * Snapshot of one entity as the server sends it: id, display name, type name (an EntityType name)
 * and a map of named properties, e.g. {id:"7",name:"Slime",type:"slime",properties:{sty:0,pos:{x:3,y:4}}}.
 * Properties are kept as parsed JSON, so each getter reads the value in the type it asks for and
 * falls back to the given default when the property is missing.
 */
public class EntityData implements Json.Serializable {
	public String id;
	public String name;
	public String type;
	/**
	 * Starts as an empty object, so the getters work before read() runs.
	 */
	private JsonValue properties = new JsonValue(JsonValue.ValueType.object);

	public EntityData() {
	}

	public boolean doesPropertyExist(String key) {
		return properties.has(key);
	}

	public int getInt(String key, int def) {
		JsonValue value = properties.get(key);
		// A JSON null counts as missing and yields the default.
		if (value == null || value.isNull())
			return def;
		return value.asInt();
	}

	public float getFloat(String key, float def) {
		JsonValue value = properties.get(key);
		if (value == null || value.isNull())
			return def;
		return value.asFloat();
	}

	public boolean getBoolean(String key, boolean def) {
		JsonValue value = properties.get(key);
		if (value == null || value.isNull())
			return def;
		return value.asBoolean();
	}

	public String getString(String key, String def) {
		JsonValue value = properties.get(key);
		if (value == null || value.isNull())
			return def;
		// Objects and arrays come back as their JSON text.
		if (value.isObject() || value.isArray())
			return value.toJson(JsonWriter.OutputType.json);
		return value.asString();
	}

	public <T> T getObject(String key, T def, Class<T> type) {
		JsonValue value = properties.get(key);
		if (value == null || value.isNull())
			return def;
		// Each call parses into a new object, so changes to it are not written back to the
		// properties.
		return new Json().readValue(type, value);
	}

	/**
	 * Drops every property; id, name and type stay.
	 */
	public void clear() {
		// A new object replaces the old one instead of emptying it, so a JsonValue taken from
		// read() earlier is left unchanged.
		properties = new JsonValue(JsonValue.ValueType.object);
	}

	@Override
	public void write(Json json) {
		json.writeValue("id", id);
		json.writeValue("name", name);
		json.writeValue("type", type);
		try {
			// The properties are written as raw JSON text under "properties", keeping their
			// original value types.
			json.getWriter().json("properties", properties.toJson(JsonWriter.OutputType.json));
		} catch (java.io.IOException ex) {
			throw new com.badlogic.gdx.utils.SerializationException(ex);
		}
	}

	@Override
	public void read(Json json, JsonValue data) {
		id = data.getString("id", null);
		name = data.getString("name", null);
		type = data.getString("type", null);
		JsonValue props = data.get("properties");
		// A missing or non-object "properties" becomes an empty object, e.g. "properties":[1]
		// reads as {}.
		properties = props != null && props.isObject() ? props : new JsonValue(JsonValue.ValueType.object);
	}
}
