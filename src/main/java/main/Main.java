/*
 * Runs two chat commands on a Bukkit server. giveall copies the sender's held item to every other
 * online player. giveaway announces the held item with a hover tooltip and sets a '#'-prefixed
 * entry word; onChat records each player whose message matches it, and a delayed sync task draws
 * one entrant at random and gives them the item. The command handler, the chat handler and the
 * draw task share the entrant array, its count, the word and the running flag, and all three lock
 * on the plugin instance. Stop cancels the pending draw through the stored task id.
 */
package main;

import java.util.Random;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;
import net.minecraft.server.v1_7_R4.NBTTagCompound;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_7_R4.inventory.CraftItemStack;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Main extends JavaPlugin implements Listener{
	
	 /**
	  * Entrants in order of entry; only slots 0 to AmountOfPlayers-1 are meaningful, and starting
	  * a giveaway nulls those slots and resets the count.
	  */
	 Player player[] = new Player[3000];
	 public int AmountOfPlayers =0;
	 /**
	  * Holds the '#'-prefixed entry word; onChat compares it with the whole chat message, ignoring
	  * case.
	  */
	 String Word = null;
	 /**
	  * When the draw task finds this true, it cancels its own id and clears the flag instead of
	  * drawing.
	  */
	 Boolean ended = false;
	 /**
	  * Task id returned by scheduleSyncDelayedTask, kept so that Stop can cancel the pending draw.
	  */
	 int taskid;
	
	 /**
	  * Set true only after the start announcements, and set false by Stop or by the draw; onChat
	  * accepts entries only while it is true.
	  */
	 public boolean GiveAwayGoing = false;
	public void onEnable(){
		System.out.println(ChatColor.GREEN + "GiveAll succesfully enabled!");
		// Registers this plugin as a listener so that onChat receives chat events.
		Bukkit.getServer().getPluginManager().registerEvents(this, this);

	}
	
	/**
	 * Synchronized because onChat runs on async chat threads and touches the same giveaway state.
	 */
	public synchronized boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
		if(cmd.getName().equalsIgnoreCase("giveall")){
			if(sender instanceof Player){
				Player p = (Player)sender;
				if(p.hasPermission("giveall.use")){
						if(p.getItemInHand() == null || p.getItemInHand().getType() == Material.AIR){
							p.sendMessage(ChatColor.GOLD + "" + ChatColor.BOLD + "GiveAll >> " + ChatColor.RED + "You must have an item in your hand to run this command!");
						}
						else{
							p.sendMessage(ChatColor.GOLD + "" + ChatColor.BOLD + "GiveAll >> " + ChatColor.GREEN + "You have succesfully sent the item to every player on the server!");
							// Works on a copy with the held meta applied, so the sender keeps
							// their stack and each recipient gets the full amount.
							ItemStack item = new ItemStack(p.getItemInHand());
							ItemMeta im = p.getItemInHand().getItemMeta();
							item.setItemMeta(im);
							Player[] players = Bukkit.getServer().getOnlinePlayers();
							for(int in=0; in<players.length;in++){
								// The sender is skipped by name comparison.
								if(!players[in].getName().equals(p.getName())){
									players[in].getInventory().addItem(item);
									players[in].sendMessage(ChatColor.GOLD + "" + ChatColor.BOLD + "GiveAll >> " + ChatColor.GREEN + "You have received an item from the GiveAll!");
									
								}
							}
						}
				}
				else{
					sender.sendMessage(ChatColor.GOLD + "" + ChatColor.BOLD + "GiveAll >> " + ChatColor.RED + "You do not have permission to run this command!");
				}
				
			}
			else{
				sender.sendMessage(ChatColor.GOLD + "" + ChatColor.BOLD + "GiveAll >> " + ChatColor.RED + "You must be a player to run this command!");
			}

		}
		else if(cmd.getName().equalsIgnoreCase("Giveaway")){
			if(sender instanceof Player){
				Player p = (Player) sender;	
				if(p.hasPermission("giveaway.use")){
					
					// "stop" must also get through while a giveaway is running
					if(!GiveAwayGoing || (args.length == 1 && args[0].equalsIgnoreCase("Stop"))){
						// Zero args prints usage, one arg acts only on "stop" (any other single
						// word does nothing), and two or more start a giveaway.
						if(args.length < 1){
							p.sendMessage(ChatColor.GOLD + "" + ChatColor.BOLD + "GiveAll >> " + ChatColor.RED + "Error: Usage: /giveaway <time> <EnterWord>");
						}
						else if(args.length == 1){
							if(args[0].equalsIgnoreCase("Stop")){
								if(!ended && GiveAwayGoing){
								GiveAwayGoing = false;
								Bukkit.getServer().getScheduler().cancelTask(taskid);
								Bukkit.broadcastMessage(ChatColor.GOLD + "" + ChatColor.BOLD + "GiveAll >> " + ChatColor.RED + "The giveaway has been ended by an administrator!");
								}
								else{
	                                p.sendMessage(ChatColor.GOLD + "" + ChatColor.BOLD + "GiveAll >> " +ChatColor.RED+"You must have a giveaway going to end a giveaway!");
								}
							}
						}
						else {
						// Duration in seconds; a non-numeric value throws NumberFormatException
						// out of this method.
						int length = Integer.parseInt(args[0]);
						Word = args[1];
						// For example, "/giveaway 30 win" makes the entry word "#win".
						Word = '#' + Word;
						int x =0;
						
						// The previous entrants are cleared and the word is replaced before the
						// held-item check, so these changes happen even if that check fails.
						while (x < AmountOfPlayers){
							player[x] = null;
							x+=1;
						}
						
						
						AmountOfPlayers = 0;
						
						if(p.getItemInHand() == null || p.getItemInHand().getType() == Material.AIR){
							p.sendMessage(ChatColor.GOLD + "" + ChatColor.BOLD + "GiveAll >> " + ChatColor.RED + "You must have an item in your hand to run this command!");
							return true;
						}
						
							ItemStack item = new ItemStack(p.getItemInHand());
							ItemMeta im = p.getItemInHand().getItemMeta();
							item.setItemMeta(im);
							
							// The NBT text becomes the item content of the SHOW_ITEM hover, so
							// hovering over the announcement shows the item's tooltip.
							String itemJson = convertItemStackToJsonRegular(item);
                            
			                  // Now create the appropriate component
							BaseComponent[] hoverEventComponents = new BaseComponent[]{new TextComponent(itemJson)};
			                  
			                  HoverEvent event = new HoverEvent(HoverEvent.Action.SHOW_ITEM, hoverEventComponents);
			                  
			                  
			                  // A named item is announced by its display name, without the
			                  // duration. Otherwise the material name is used: DIAMOND_SWORD
			                  // becomes "diamond sword".
			                  if(p.getItemInHand().getItemMeta().getDisplayName() != null){
			                	  String itemname = p.getItemInHand().getItemMeta().getDisplayName();
			                	  TextComponent component = new TextComponent(ChatColor.GOLD + "" + ChatColor.BOLD + "GiveAll >> " +ChatColor.GREEN+"A GiveAway for "+itemname+ChatColor.GREEN+" has been started!"); 
			                	  component.setHoverEvent(event);
			                	  Player[] pl = Bukkit.getOnlinePlayers();
								  for(int x1=0;x1<pl.length;x1++){
									  pl[x1].spigot().sendMessage(component);
								  }
			                  }
			                  else{
							String typeName = p.getItemInHand().getType().toString().replace('_', ' ');
                            TextComponent component = new TextComponent(ChatColor.GOLD + "" + ChatColor.BOLD + "GiveAll >> " +ChatColor.GREEN+"A GiveAway for " + ChatColor.AQUA + typeName.toLowerCase() + ChatColor.GREEN + " has " + ChatColor.GREEN + "been " + ChatColor.GREEN + "started " + ChatColor.GREEN + "for " + ChatColor.GREEN + length + ChatColor.GREEN + " seconds!");
                            component.setHoverEvent(event);
							Player[] pl = Bukkit.getOnlinePlayers();
							for(int x1=0;x1<pl.length;x1++){
								pl[x1].spigot().sendMessage(component);
							}
                  }
							
						
						// Converts seconds to server ticks at 20 ticks per second: 30 becomes 600.
						length = length*20;
						p.sendMessage(ChatColor.GOLD + "" + ChatColor.BOLD + "GiveAll >> " + ChatColor.GREEN + "You have succesfully started the giveaway!");
						Bukkit.broadcastMessage(ChatColor.GOLD + "" + ChatColor.BOLD + "GiveAll >> " + ChatColor.GREEN+"Type "+ChatColor.AQUA+Word + ChatColor.GREEN + " to enter!");
						GiveAwayGoing = true;
						BukkitScheduler scheduler = Bukkit.getServer().getScheduler();
						// The runnable captures the copied item and runs on the main thread once
						// length ticks have passed.
						taskid = scheduler.scheduleSyncDelayedTask(this, new Runnable() {
							@Override
							public void run() {
								// Async chat threads enter under this lock too.
								synchronized(Main.this){
								if(!ended){
									int in=1;
									Player winner = null;
									// With no entrants, it announces that and resets the state
									// without drawing.
									if(AmountOfPlayers ==0 ){
										Bukkit.broadcastMessage(ChatColor.GOLD + "" + ChatColor.BOLD + "GiveAll >> " + ChatColor.RED + "No one entered the giveaway!");
										int x = 0;
										while (x <AmountOfPlayers){
											player[x] = null;
											x+=1;
										}
										AmountOfPlayers = 0;
										GiveAwayGoing = false;
										return;
									}
									Random rand = new Random();
									// nextInt gives 0 to AmountOfPlayers-1; with 3 entrants, value
									// is 0, 1 or 2.
									int value = rand.nextInt(AmountOfPlayers);
									
									GiveAwayGoing = false;
									
									in = 0;
					                  // Walks every entrant, but only index value receives the
					                  // item and the winner message.
					                  while(in < (AmountOfPlayers)){
					                	  
					                	  if(in == value){
					                		  winner = player[in];
					                		  player[in].getInventory().addItem(item);
					                		  player[in].sendMessage(ChatColor.GOLD + "" + ChatColor.BOLD + "GiveAll >> " + ChatColor.GREEN +"Congratulations!  You have won the giveaway!");
					                		  
					                	  }
					                	  
					                	  in++;
					                  }
					                  
					                  Player[] players = Bukkit.getServer().getOnlinePlayers();
					                  for(int z =0; z<players.length;z++){
					                	  // Players are compared by reference; every online player
					                	  // except the winner sees the congratulation naming them.
					                	  if(players[z]!=winner){
					                		  players[z].sendMessage(ChatColor.GOLD + "" + ChatColor.BOLD + "GiveAll >> " + ChatColor.AQUA + "Congratulations to "+ ChatColor.DARK_AQUA + winner.getName() +ChatColor.AQUA+" they have won the giveaway!");
					                	  }
					                  }
					  }
								else{
									Bukkit.getServer().getScheduler().cancelTask(taskid);
									ended = false;
								}
								}
					}
				}, length);
						}
					
					}
					else{
						// Reached only while a giveaway is running and the arguments are not a
						// single "stop".
						if(GiveAwayGoing){
							sender.sendMessage(ChatColor.GOLD + "" + ChatColor.BOLD + "GiveAll >> " + ChatColor.RED + "Please wait for this giveaway to end before starting a new one!");
						}
					}
			
				}
				else{
					p.sendMessage(ChatColor.GOLD + "" + ChatColor.BOLD + "GiveAll >> " + ChatColor.RED + "You do not have permission to run this command!");
				}

			}
			else{
				sender.sendMessage(ChatColor.GOLD + "" + ChatColor.BOLD + "GiveAll >> " + ChatColor.RED + "You must be a player to run this command!");
			}
		}
		return true;
	}
	@EventHandler
	public synchronized void onChat(AsyncPlayerChatEvent e){
		boolean hasPlayerEntered = false;
		Player p = e.getPlayer();
		int i =0;
		if(GiveAwayGoing){
			// The whole message must match, so "#WIN" enters a "#win" giveaway but "#win please"
			// does not.
			if(e.getMessage().equalsIgnoreCase(Word)){
				
					while( i < AmountOfPlayers){
						// Duplicate check by object reference against each recorded entrant.
						if(player[i] == e.getPlayer()){
							e.getPlayer().sendMessage(ChatColor.GOLD + "" + ChatColor.BOLD + "GiveAll >> " + ChatColor.RED + "You have already entered this giveaway!");
							hasPlayerEntered = true;
						}
						i++;
					}
					if(!hasPlayerEntered){
						e.getPlayer().sendMessage(ChatColor.GOLD + "" + ChatColor.BOLD + "GiveAll >> " + ChatColor.GREEN + "You have successfully entered the giveaway!");
						// Appends at the next free slot, then increments the count.
						player[AmountOfPlayers] = p;
						AmountOfPlayers+=1;
					}
					else{
						hasPlayerEntered = false;
					}
			}
		}
		
	}
    // Converts an ItemStack to the string form of its NBT data,
    // used as the content of the SHOW_ITEM hover event

    public String convertItemStackToJsonRegular(ItemStack itemStack) {
        // asNMSCopy converts to the server's internal stack, save writes its fields into the
        // compound, and toString yields the NBT text used in hover events.
        net.minecraft.server.v1_7_R4.ItemStack nmsItemStack = CraftItemStack.asNMSCopy(itemStack);
 NBTTagCompound compound = new NBTTagCompound();
        compound = nmsItemStack.save(compound);
        return compound.toString();
    }

    /**
     * Sends one player the message with a hover tooltip for the item, built the same way as the
     * giveaway announcement.
     */
    public void sendItemTooltipMessage(Player player, String message, ItemStack item) {
		TextComponent component = new TextComponent(message);
		component.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_ITEM, new BaseComponent[]{new TextComponent(convertItemStackToJsonRegular(item))}));
		player.spigot().sendMessage(component);
	}
}
