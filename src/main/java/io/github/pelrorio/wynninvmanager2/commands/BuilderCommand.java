/*
 * Client-side /builder command that joins its arguments into one JSON text, builds a Build from it
 * and opens a build editor over the current screen; each failure becomes a red chat message
 * instead of a thrown exception.
 */
package io.github.pelrorio.wynninvmanager2.commands;

import com.google.gson.JsonObject;
import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.gui.handbook.builder.BuildEditorGui;
import io.github.pelrorio.wynninvmanager2.items.builder.Build;
import io.github.pelrorio.wynninvmanager2.utils.Utils;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.command.CommandBase;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.TextComponentString;
import net.minecraftforge.client.IClientCommand;

public class BuilderCommand extends CommandBase implements IClientCommand {
    public int func_82362_a(){
        return 0;
    }

    /**
     * Only the slash form runs, so plain chat that starts with builder is not taken as this
     * command.
     */
    public boolean allowUsageWithoutPrefix(ICommandSender sender, String message){
        return false;
    }

    public String func_71517_b(){
        return "builder";
    }

    public String func_71518_a(ICommandSender sender){
        return "/builder <data>";
    }

    public void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) throws CommandException {
        // Only the local client player may run it; any other sender gets an Illegal Sender reply.
        if(sender instanceof EntityPlayerSP){
            if(args.length == 0){
                sender.func_145747_a(new TextComponentString(ChatFormatting.RED+"Empty data"));
                return;
            }
            // Rejoins the space-split arguments with single spaces to rebuild the JSON, e.g.
            // /builder {"a": 1} gives the args {"a": and 1}, which are rejoined as {"a": 1}.
            StringBuilder s = new StringBuilder(args[0]);
            for(int i=1;i<args.length;i++){
                s.append(' ').append(args[i]);
            }
            try{
                JsonObject data = Utils.PARSER.parse(s.toString()).getAsJsonObject();
                Build build = new Build(data);
                BuildEditorGui.EditorFactory factory = BuildEditorGui.of(build);
                Minecraft mc = Minecraft.func_71410_x();
                mc.func_147108_a(factory.createGui(mc.field_71462_r));
            }catch (Exception e){
                sender.func_145747_a(new TextComponentString(ChatFormatting.RED+"Illegal data"));
            }
        }else{
            sender.func_145747_a(new TextComponentString(ChatFormatting.RED+"Illegal Sender"));
        }
    }
}
