/*
 * Each test makes its own Ide in a temporary folder and checks only printed text, so renaming a
 * menu item or changing a message or the bridge's output wording breaks these assertions.
 */
package com.zendeno.integrations.netbeans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Module start, the loader actions and the ZendeNo menu. */
public class ModuleTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void startLoadsTheBridgeAndDeletesSetEnv() throws Exception {
        Ide ide = new Ide(dir.getRoot(), true);
        String output = ide.run("menu", "About ZendeNo");
        assertEquals("ZendeNo performs About ZendeNo", output.trim());
        // Both bundled Tomcat setenv scripts must be gone after the first start.
        assertFalse(new File(ide.home, "jakarta-tomcat-5.5.7/bin/setenv.sh").exists());
        assertFalse(new File(ide.home, "jakarta-tomcat-5.5.7/bin/setenv.bat").exists());
        // A second start with a Setting_hidden file in the user config must still load the bridge.
        Ide.write(new File(ide.user, "config/J2EE/BundledTomcat/Setting_hidden"), "");
        assertEquals("ZendeNo performs Web", ide.run("menu", "Web").trim());
    }

    @Test
    public void startFindsTheInstallationThroughTheIdeHome() throws Exception {
        Ide ide = new Ide(dir.getRoot(), true);
        // With zendeno.properties moved from the user directory to the IDE home, the executable
        // must still be found.
        assertTrue(new File(ide.user, "zendeno.properties").renameTo(new File(ide.home, "zendeno.properties")));
        assertEquals("ZendeNo performs Web", ide.run("menu", "Web").trim());
    }

    @Test
    public void startWithoutInstallationTellsOnceAndUsesTheErrorBridge() throws Exception {
        Ide ide = new Ide(dir.getRoot(), false);
        String output = ide.run("menu");
        // Splitting on the message and subtracting one counts how often it occurs: a plain menu
        // listing may show it exactly once.
        assertEquals(1, output.split("ZendeNo could not be found").length - 1);
        // Items keep their bridge names under the error bridge, with About ZendeNo directly before
        // Compare Snapshots.
        assertTrue(output.contains("About ZendeNo\n  Compare Snapshots\n"));
        output = ide.run("menu", "Support Mail");
        assertTrue(output.endsWith("ERROR: ZendeNo could not be found. Please repeat the IDE integration from ZendeNo.\n"));
    }

    @Test
    public void profileFileFollowsRunWrapperUntilUninstalled() throws Exception {
        Ide ide = new Ide(dir.getRoot(), true);
        // Profile File With ZendeNo must sit right after Run File in the Java loader's actions,
        // and uninstall must take it out.
        assertTrue(ide.run("menu").contains("Java file actions:\n  Run File\n  Profile File With ZendeNo\n"));
        assertFalse(ide.run("uninstall").contains("Profile File With ZendeNo"));
    }

    @Test
    public void menuItemsPerformTheBridgeActions() throws Exception {
        Ide ide = new Ide(dir.getRoot(), true);
        // Each item runs in its own JVM, so every one is checked from a fresh start.
        String[] items = {"About ZendeNo", "Compare Snapshots", "General Settings", "License", "Open Snapshot", "Sales Mail", "Support Mail", "Web"};
        for (String item : items) {
            assertEquals("ZendeNo performs " + item, ide.run("menu", item).trim());
        }
    }
}
