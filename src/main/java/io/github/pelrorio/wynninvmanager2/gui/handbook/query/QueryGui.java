/*
 * Lets the user enter a username, send a stats query and open one of the returned results. Typing
 * in the text field or pressing the name tag button goes through setName, which stores the name,
 * hands it to the query button and sets or clears the length error. The query button reports back
 * through onComplete. On success, onComplete turns each JSON object into a
 * QueryResultGui.ResultFactory and passes the list to setResults. name, error and factories live
 * on the screen, so they survive each rebuild of Contents, and Contents lists the results as
 * buttons that open their own screens.
 */
package io.github.pelrorio.wynninvmanager2.gui.handbook.query;

import com.google.common.collect.Lists;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.gui.handbook.HandbookBaseGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.ScrollGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.buttons.GameItemButton;
import io.github.pelrorio.wynninvmanager2.gui.handbook.buttons.QueryStatsButton;
import io.github.pelrorio.wynninvmanager2.gui.handbook.others.SlicingLabel;
import io.github.pelrorio.wynninvmanager2.gui.handbook.others.SlicingTextField;
import io.github.pelrorio.wynninvmanager2.gui.handbook.scrolls.SimpleScroll;
import io.github.pelrorio.wynninvmanager2.items.GameItem;
import io.github.pelrorio.wynninvmanager2.net.NetRespond;
import io.github.pelrorio.wynninvmanager2.net.QueryStatsRequest;
import io.github.pelrorio.wynninvmanager2.utils.Utils;

import java.util.List;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.item.ItemStack;

public class QueryGui extends ScrollGui {
    private static final String DISPLAY_NAME = ChatFormatting.AQUA + "Query Stats";
    private static final ItemStack ICON = Utils.getItem("minecraft:compass");
    /**
     * Shared handbook factory; each call to createGui builds a new QueryGui with an empty name and
     * no results.
     */
    public static final HandbookBaseGui.Factory FACTORY = new HandbookBaseGui.Factory() {
        @Override
        public HandbookBaseGui createGui(GuiScreen parent) {
            return new QueryGui(parent);
        }

        @Override
        public String getFactoryName() {
            return DISPLAY_NAME;
        }

        @Override
        public String getFactoryID() {
            return "QUERY";
        }

        @Override
        public ItemStack getFactoryIcon() {
            return ICON;
        }
    };
    /**
     * Empty until a query succeeds, then replaced as a whole by setResults.
     */
    private List<QueryResultGui.ResultFactory> factories;
    private String name = "";
    /**
     * Null means the name passes the length rule; otherwise it holds the text getMessage shows in
     * red while no request is running.
     */
    private String error = null;
    private Contents contents;

    public QueryGui(GuiScreen parent) {
        super(parent);
        factories = Lists.newArrayList();
    }

    @Override
    public void func_73866_w_() {
        super.func_73866_w_();
        contents = new Contents();
        // Applying the stored name again hands the current query to the query button of the new
        // Contents and recomputes error.
        setName(name);
    }

    @Override
    protected SimpleScroll getScroll() {
        return contents;
    }

    @Override
    public HandbookBaseGui.Factory getSelfFactory() {
        return FACTORY;
    }

    @Override
    public String getTitle() {
        return DISPLAY_NAME;
    }

    /**
     * Reads contents.queryButton, so it relies on Contents having been built and its init having
     * set that button.
     */
    private void setName(String s) {
        name = s;
        contents.queryButton.setQuery(s);
        // Names of 1 to 16 characters pass, so the initial empty name is flagged. The field itself
        // also caps input at 16 and allows only letters, digits and underscores.
        if (s.length() >= 1 && s.length() <= 16) {
            error = null;
        }else {
            error = "1-16 Characters Required";
        }
    }

    private String getMessage() {
        // Order matters: a running request hides any error, and an error hides the ready message.
        if (QueryStatsRequest.isRunning()) {
            return ChatFormatting.GOLD + "Loading...";
        }
        if (error != null) {
            return ChatFormatting.RED + error;
        }
        return ChatFormatting.GREEN + "Ready to Query";
    }

    private void onComplete(NetRespond<JsonArray> respond) {
        if (respond.isSuccess()) {
            JsonArray array = respond.getResult();
            // Results go to the screen currently open, cast from field_146297_k.field_71462_r,
            // which need not be this instance; if another kind of screen is showing, they are
            // discarded.
            if (field_146297_k.field_71462_r instanceof QueryGui) {
                QueryGui gui = (QueryGui)field_146297_k.field_71462_r;
                List<QueryResultGui.ResultFactory> factories = Lists.newArrayList();
                for (int i = 0; i < array.size(); i++) {
                    // A bad entry is printed and skipped, so the rest of the array still becomes
                    // results.
                    try {
                        JsonObject data = array.get(i).getAsJsonObject();
                        factories.add(QueryResultGui.getFactory(data));
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                gui.setResults(factories);
            }
        }else {
            // The error is set on this instance and stays until the next setName call recomputes
            // it.
            error = respond.getErrorMessage();
        }
    }

    public void setResults(List<QueryResultGui.ResultFactory> factories) {
        this.factories = factories;
        // Rebuilding Contents is what makes the new result buttons appear; setName then gives the
        // new query button the stored name.
        contents = new Contents();
        setName(name);
    }

    class Contents extends SimpleScroll {
        private QueryStatsButton queryButton;

        public Contents() {
            super(field_146297_k,
                    field_146294_l - 18 * 2,
                    field_146295_m - 19 * 2,
                    32,
                    field_146295_m - 2,
                    32,
                    field_146294_l,
                    field_146295_m);
        }

        @Override
        protected void init(int left, int width) {
            // h is incremented rather than assigned, so the layout starts 4 px below the value it
            // already held.
            h += 4;
            int posX = left + 4;

            components.add(new SlicingLabel(posX, h, ChatFormatting.GREEN + "Username"));
            h += 13;
            // The callback runs setName on each change, keeping name, the query button and error
            // in step with the field.
            SlicingTextField field = new SlicingTextField(0, posX, h, 130, 18, text -> QueryGui.this.setName(text));
            // Pre-fills the field with the stored name, so a rebuild keeps what was typed.
            field.func_146180_a(name);
            field.func_146203_f(16);
            field.setRegexValidator("^[0-9a-zA-Z_]*$");
            components.add(field);
            // Read once during init, so the button and its tooltip use the name as it was at that
            // time.
            final String playerName = QueryGui.this.field_146297_k.func_110432_I().func_148256_e().getName();
            final ItemStack item = Utils.getItem("minecraft:name_tag");
            // button that fills in the local player's own name
            GameItemButton button = new GameItemButton(0, posX + 135, h - 1, 20, new GameItem(){
                @Override
                public String getDisplayName() {
                    return "Player";
                }

                @Override
                protected List<String> createTooltip() {
                    return Lists.newArrayList(
                            ChatFormatting.GOLD + "Query Your Stats",
                            ChatFormatting.GRAY + playerName
                    );
                }

                @Override
                public ItemStack getIcon() {
                    return item;
                }

                @Override
                public int getRarityColor() {
                    return 0xeeeeee;
                }
            });
            button.setTooltipContainer(QueryGui.this);
            // Only mouse button 0 acts; it sets the name on the field and also passes it to
            // setName directly.
            button.setClickHandler((clicked, mouseButton) -> {
                if (mouseButton == 0) {
                    field.func_146180_a(playerName);
                    setName(playerName);
                }
            });
            components.add(button);
            h += 24;

            // Responses from this button go to onComplete.
            queryButton = new QueryStatsButton(0, posX - 1, h, 50, 20, respond -> QueryGui.this.onComplete(respond));
            components.add(queryButton);
            // The method reference lets the label ask getMessage for the current status instead of
            // holding fixed text.
            components.add(new SlicingLabel.Living(posX + 50 + 5, h + 6, QueryGui.this::getMessage));
            h += 24;

            // Without results, the page ends after the query row; each result adds a 24 px row
            // below a header showing the count.
            if (!factories.isEmpty()) {
                h += 4;
                components.add(new SlicingLabel(posX, h, ChatFormatting.GOLD + "Results (" + factories.size() + ")"));
                h += 13;
                for (QueryResultGui.ResultFactory factory : factories) {
                    GameItemButton itemButton = new GameItemButton(0, posX, h, 20, new GameItem() {
                        @Override
                        public ItemStack getIcon() {
                            return factory.getFactoryIcon();
                        }

                        @Override
                        public String getDisplayName() {
                            return factory.getFactoryName();
                        }

                        @Override
                        protected List<String> createTooltip() {
                            return Lists.newArrayList(getDisplayName());
                        }

                        @Override
                        public int getRarityColor() {
                            return 0xffffff;
                        }
                    });
                    itemButton.setTooltipContainer(QueryGui.this);
                    // Any mouse button opens the result with the current screen as its parent, and
                    // an exception while building that screen is printed instead of propagated.
                    itemButton.setClickHandler((btn, mouseButton) -> {
                        try {
                            field_146297_k.func_147108_a(factory.createGui(field_146297_k.field_71462_r));
                        }catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                    components.add(itemButton);
                    components.add(new SlicingLabel(posX + 24, h + 6, factory.getFactoryName()));
                    h += 24;
                }
            }
        }
    }
}
