/**
 * Declares the giveAll module, which requires the spigot module.
 */
module giveAll {
	requires spigot;
}
