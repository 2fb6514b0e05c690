package net.minecraft.server.v1_7_R4;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringJoiner;

/** Stand-in for the server's NBT compound: named tags, each already in its string form or a compound. */
public class NBTTagCompound {
	private final Map<String, Object> tags = new LinkedHashMap<>();

	public void set(String name, Object tag) {
		tags.put(name, tag);
	}

	/** The form the client reads, such as {id:276s,Count:1b}. */
	@Override
	public String toString() {
		StringJoiner joined = new StringJoiner(",", "{", "}");
		tags.forEach((name, tag) -> joined.add(name + ":" + tag));
		return joined.toString();
	}
}
