package net.minecraft.server.v1_7_R4;

/** Stand-in for the server's item: its numeric id, count and display name, written out as NBT. */
public class ItemStack {
	private final int id;
	private final int count;
	private final String name;

	public ItemStack(int id, int count, String name) {
		this.id = id;
		this.count = count;
		this.name = name;
	}

	public NBTTagCompound save(NBTTagCompound compound) {
		compound.set("id", id + "s");
		compound.set("Count", count + "b");
		if (name != null) {
			NBTTagCompound display = new NBTTagCompound();
			display.set("Name", '"' + name.replace("\\", "\\\\").replace("\"", "\\\"") + '"');
			NBTTagCompound tag = new NBTTagCompound();
			tag.set("display", display);
			compound.set("tag", tag);
		}
		return compound;
	}
}
