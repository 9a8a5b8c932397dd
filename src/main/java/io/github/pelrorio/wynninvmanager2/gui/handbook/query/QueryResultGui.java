/*
 * Shows a queried player's profile as a scrollable handbook page. getFactory parses the JSON into
 * a PlayerProfile and builds a ResultFactory plus one QueryClassGui.IFactory per class, all given
 * one shared sidebar list; createGui then opens a QueryResultGui bound to that factory. Each
 * initialisation builds a new Contents scroll. Its init lays out icon and label components row by
 * row from the profile, advancing the running height h, so the scroll's header ends up exactly as
 * tall as the rows.
 */
package io.github.pelrorio.wynninvmanager2.gui.handbook.query;

import com.google.common.collect.Lists;
import com.google.gson.JsonObject;
import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.gui.handbook.HandbookBaseGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.ScrollGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.buttons.HandbookSidebarButton;
import io.github.pelrorio.wynninvmanager2.gui.handbook.others.SlicingIcon;
import io.github.pelrorio.wynninvmanager2.gui.handbook.others.SlicingLabel;
import io.github.pelrorio.wynninvmanager2.gui.handbook.scrolls.SimpleScroll;
import io.github.pelrorio.wynninvmanager2.utils.Utils;

import java.util.List;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.item.ItemStack;

public class QueryResultGui extends ScrollGui {
    /**
     * Static icons reused by every layout: SKELETON goes beside the death count and MOBS beside
     * the mob kill count.
     */
    private static final ItemStack CHEST = Utils.getItem("minecraft:chest");
    private static final ItemStack SKELETON = Utils.getItem("minecraft:skull");
    private static final ItemStack MOBS = Utils.getItem("minecraft:skull#2");
    private static final ItemStack CLOCK = Utils.getItem("minecraft:clock");

    private Contents contents;
    private final ResultFactory factory;
    public QueryResultGui(GuiScreen parent, ResultFactory factory) {
        super(parent);
        this.factory = factory;
    }

    @Override
    public List<HandbookBaseGui.Factory> getSidebar() {
        return factory.sidebar;
    }

    @Override
    protected void setupSidebarButton(HandbookSidebarButton button) {
        // Sidebar buttons get this screen's parent, not this screen, as their parent.
        button.setParent(parent);
    }

    @Override
    public void func_73866_w_() {
        // A fresh Contents is built on every call, so the layout reads the outer screen's size
        // fields as they are now, and the previous scroll and its components are dropped.
        super.func_73866_w_();
        contents = new Contents();
    }

    @Override
    protected SimpleScroll getScroll() {
        return contents;
    }

    @Override
    public HandbookBaseGui.Factory getSelfFactory() {
        return factory;
    }

    @Override
    public String getTitle() {
        return factory.getFactoryName();
    }
    private class Contents extends SimpleScroll {
        public Contents() {
            // SimpleScroll's constructor calls init before this constructor returns, so init must
            // only use state from the outer screen.
            super(QueryResultGui.this.field_146297_k, QueryResultGui.this.field_146294_l - 36,
                    QueryResultGui.this.field_146295_m - 38, 32, QueryResultGui.this.field_146295_m - 2, 32,
                    QueryResultGui.this.field_146294_l, QueryResultGui.this.field_146295_m);
        }

        @Override
        protected void init(int left, int width) {
            // h starts as a 4-pixel top margin and serves as each row's y. Traced: 4, +24 name
            // row, +16 rank, +16 guild if present, +16 first join, +16 online or last seen, then
            // +20 for each of four icon rows, ending at 156 without a guild or 172 with one.
            h = 4;
            int posX = left + 4;
            PlayerProfile profile = factory.profile;
            components.add(new SlicingIcon(posX, h, factory.icon));
            // Labels sit 21 pixels right of and 5 below their icon, the same offsets every icon
            // row uses.
            components.add(new SlicingLabel(posX + 21, h + 5, profile.getFormattedName()));
            h += 24;
            // Without a tag the rank line still shows gray "Rank: " and white "None", so the
            // following rows keep their spacing.
            if(profile.getTag() != null) {
                String tag = profile.getTag().getPrefix() + "Rank: ";
                tag += profile.getTag().getColor() + profile.getTag().getName();
                components.add(new SlicingLabel(posX, h, tag));
            }else{
                components.add(new SlicingLabel(posX, h, ChatFormatting.GRAY + "Rank: " + ChatFormatting.WHITE + "None"));
            }
            h += 16;
            // The guild row and its 16 pixels are added only with a guild. The rank suffix is
            // added only when a guild rank exists.
            if(profile.hasGuild()) {
                String guild = ChatFormatting.BLUE + "Guild: " + ChatFormatting.AQUA + profile.getGuildName();
                PlayerProfile.GuildRank rank = profile.getGuildRank();
                if (rank != null)
                    guild += ChatFormatting.DARK_AQUA + " [" + rank.getDisplayName() + "]";
                components.add(new SlicingLabel(posX, h, guild));
                h += 16;
            }
            components.add(new SlicingLabel(posX, h, ChatFormatting.GOLD + "First Join: " + ChatFormatting.GRAY + profile.getFirstJoinDate()));
            h += 16;
            if(profile.isOnline()) {
                components.add(new SlicingLabel(posX, h, ChatFormatting.GREEN + "Currently Online: " + ChatFormatting.YELLOW + profile.getServer()));
            }else{
                components.add(new SlicingLabel(posX, h, ChatFormatting.GOLD + "Last Seen: " + ChatFormatting.GRAY + profile.getLastJoinDate()));
            }
            h += 16;
            String playTime = ChatFormatting.GRAY + "Playtime: " + ChatFormatting.WHITE;
            // Playtime is treated as minutes, so 45 gives "45 minutes". From 60 up it is shown in
            // whole hours by integer division, so 90 gives "1 hour" and 150 gives "2 hours", with
            // leftover minutes dropped.
            if(profile.getPlayTime() < 60)
                playTime += profile.getPlayTime() + (profile.getPlayTime() > 1 ? " minutes" : " minute");
            else {
                int hour = profile.getPlayTime() / 60;
                playTime += hour + (hour > 1 ? " hours" : " hour");
            }
            components.add(new SlicingIcon(posX, h, CLOCK));
            components.add(new SlicingLabel(posX + 21, h + 5, playTime));
            h += 20;
            components.add(new SlicingIcon(posX, h, CHEST));
            components.add(new SlicingLabel(posX + 21, h + 5, ChatFormatting.GRAY + "Total Chests Opened: " + ChatFormatting.WHITE + Utils.formatNumbers(profile.getTotalChestsOpened())));
            h += 20;
            components.add(new SlicingIcon(posX, h, MOBS));
            components.add(new SlicingLabel(posX + 21, h + 5, ChatFormatting.GRAY + "Total Mobs Killed: " + ChatFormatting.WHITE + Utils.formatNumbers(profile.getTotalMobKilled())));
            h += 20;
            components.add(new SlicingIcon(posX, h, SKELETON));
            components.add(new SlicingLabel(posX + 21, h + 5, ChatFormatting.GRAY + "Total Deaths: " + ChatFormatting.WHITE + Utils.formatNumbers(profile.getTotalDeaths())));
            h += 20;
        }
    }

    public static class ResultFactory implements HandbookBaseGui.Factory{
        private final ItemStack icon;
        private final PlayerProfile profile;
        private final List<HandbookBaseGui.Factory> sidebar;
        /**
         * Private, so instances come only from getFactory. The sidebar list is stored by
         * reference, so entries added after construction still appear through getSidebar.
         */
        private ResultFactory(PlayerProfile profile, List<HandbookBaseGui.Factory> sidebar){
            this.profile = profile;
            this.sidebar =  sidebar;
            // The skull is built once and serves as both the sidebar icon and the page's header
            // icon.
            this.icon = Utils.getSkullItemByName(profile.getUsername());
        }

        @Override
        public QueryResultGui createGui(GuiScreen parent) {
            return new QueryResultGui(parent, this);
        }

        @Override
        public String getFactoryName() {
            return profile.getFormattedName();
        }

        @Override
        public ItemStack getFactoryIcon() {
            return icon;
        }
    }

    /**
     * Builds the sidebar in order: the result page first, then one class page per entry of
     * profile.getClasses(). The same list instance is passed to every factory, and it already
     * holds all class pages when this returns.
     */
    public static ResultFactory getFactory(JsonObject data){
        PlayerProfile profile = new PlayerProfile(data);
        List<HandbookBaseGui.Factory> factories = Lists.newArrayList();
        ResultFactory resultFactory = new ResultFactory(profile, factories);
        factories.add(resultFactory);
        for(PlayerProfile.ClassData profileClass: profile.getClasses()){
            QueryClassGui.IFactory factory = new QueryClassGui.IFactory(profileClass, factories);
            factories.add(factory);
        }
        return resultFactory;
    }
}
