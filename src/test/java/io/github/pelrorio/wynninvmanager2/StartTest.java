package io.github.pelrorio.wynninvmanager2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {

    @Test
    public void initLoadsTheLibraryAndPostSyncsThePages() throws Exception {
        GameClient client = new GameClient();
        String out = client.run("menu");
        assertTrue(out, out.contains("[WIM2] WynnBuilder ID Mapper Data Version: 1.0.0"));
        assertTrue(out, out.contains("[ready]"));
        assertFalse(out, out.contains("[error]"));
        String settings = new String(java.nio.file.Files.readAllBytes(client.file("Settings.json").toPath()), "UTF-8");
        assertTrue(settings, settings.contains("\"CONFIG\":12"));
    }
}
