/*
 * Client-side /inventoryitem command that takes a JSON object with a name and a data object. It
 * looks the name up as regular equipment and then as a tome, turns the data into an equipment
 * instance through the item it found, and opens an item editor for it over the current screen.
 * Failures are reported as red chat text, and senders other than the local player are refused.
 */
package io.github.pelrorio.wynninvmanager2.commands;

import com.google.gson.JsonObject;
import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.gui.handbook.info.editor.ItemEditorGui;
import io.github.pelrorio.wynninvmanager2.items.EquipmentItem;
import io.github.pelrorio.wynninvmanager2.items.equipments.RegularEquipment;
import io.github.pelrorio.wynninvmanager2.items.instances.EquipmentInstance;
import io.github.pelrorio.wynninvmanager2.items.interfaces.InstanceItem;
import io.github.pelrorio.wynninvmanager2.items.tomes.Tome;
import io.github.pelrorio.wynninvmanager2.utils.Utils;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.command.CommandBase;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.TextComponentString;
import net.minecraftforge.client.IClientCommand;

public class InventoryItemCommand extends CommandBase implements IClientCommand {
    public int func_82362_a(){
        return 0;
    }

    /**
     * Only the slash form runs, so plain chat that starts with inventoryitem is not taken as this
     * command.
     */
    public boolean allowUsageWithoutPrefix(ICommandSender sender, String message){
        return false;
    }

    public String func_71517_b(){
        return "inventoryitem";
    }

    public String func_71518_a(ICommandSender sender){
        return "/inventoryitem <data>";
    }

    public void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) throws CommandException {
        if(sender instanceof EntityPlayerSP){
            if(args.length == 0){
                sender.func_145747_a(new TextComponentString(ChatFormatting.RED+"Empty data"));
                return;
            }
            // The arguments are rejoined with single spaces, and the result must be an object
            // shaped like {"name": ..., "data": {...}}.
            StringBuilder s = new StringBuilder(args[0]);
            for(int i=1;i<args.length;i++){
                s.append(' ').append(args[i]);
            }
            try{
                JsonObject data = Utils.PARSER.parse(s.toString()).getAsJsonObject();
                String itemName = data.get("name").getAsString();
                // When a name matches both lookups, regular equipment wins; tomes are searched
                // only when no equipment matches.
                EquipmentItem equipment = RegularEquipment.getEquipmentByName(itemName);
                if(equipment == null){
                    equipment = Tome.getTomeByName(itemName);
                }
                if(equipment != null){
                    // A missing data key, like a missing name, yields null and throws, which the
                    // catch reports as Illegal data.
                    JsonObject itemData = data.get("data").getAsJsonObject();
                    // If the found item is not an InstanceItem.Creator, or it returns something
                    // other than an EquipmentInstance, the cast throws and the catch below reports
                    // Illegal data.
                    EquipmentInstance item = (EquipmentInstance) ((InstanceItem.Creator) equipment).getInstanceItem(itemData);
                    Minecraft mc = Minecraft.func_71410_x();
                    mc.func_147108_a(ItemEditorGui.of(mc.field_71462_r, item));
                }else{
                    // Reached only when the name matches neither lookup.
                    sender.func_145747_a(new TextComponentString(ChatFormatting.RED+"Illegal item"));
                }
            }catch (Exception e){
                sender.func_145747_a(new TextComponentString(ChatFormatting.RED+"Illegal data"));
            }
        }else{
            sender.func_145747_a(new TextComponentString(ChatFormatting.RED+"Illegal Sender"));
        }
    }
}
