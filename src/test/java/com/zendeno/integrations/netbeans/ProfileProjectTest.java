/*
 * Every test reads what the bridge prints for profile-project: the targets, the session and public
 * properties sorted by key, and for server projects the Tomcat or Sun home in use. profileOn
 * rewrites private.properties each time, so one Ide can try several server instances in turn.
 */
package com.zendeno.integrations.netbeans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Profile Main Project With ZendeNo: main class, freeform and server projects. */
public class ProfileProjectTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private Ide ide;

    @Before
    public void setUp() throws Exception {
        ide = new Ide(dir.getRoot(), true);
    }

    private String profile() throws Exception {
        return ide.run("profile-project", ide.project.getPath());
    }

    private String profileOn(String serverInstance) throws Exception {
        // Backslashes are doubled because Properties.load treats a backslash as an escape; the
        // colons inside the value need no escaping, since the key ends at the first equals sign.
        Ide.write(ide.file("nbproject/private/private.properties"), "j2ee.server.instance=" + serverInstance.replace("\\", "\\\\") + "\n");
        return profile();
    }

    @Test
    public void mainClass() throws Exception {
        // With main.class set the target is run and the session holds only main.class; the public
        // properties are project.properties itself.
        assertTrue(profile().endsWith("ZendeNo profiles project with targets [run]\n  session properties {main.class=com.foo.Main}\n"
                + "  public properties {main.class=com.foo.Main}\n  class com.foo.Main, main class true\n"));
    }

    @Test
    public void freeform() throws Exception {
        assertTrue(ide.file("nbproject/project.properties").delete());
        Ide.write(ide.file("nbproject/ide-targets.xml"), "<project/>\n");
        // With ide-targets.xml and no project.properties the project counts as freeform: target
        // profile-zendeno, the freeform flag, null public properties and no class line, since no
        // file is passed.
        assertTrue(profile().endsWith("with targets [profile-zendeno]\n  session properties {zendeno.freeformProject=true}\n"
                + "  public properties null\n"));
        assertTrue(ide.file("nbproject/ide-targets.xml").delete());
        // With neither file the module gives the message that ActionUtil.debugErrorMessage shows.
        assertEquals("ERROR: The properties of the main project could not be read.", profile().trim());
    }

    @Test
    public void tomcat() throws Exception {
        String tomcat = "  session properties {zendeno.serverType=tomcat, zendeno.tomcatHome=/opt/tomcat}\n";
        // The home part of a tomcat55 instance becomes zendeno.tomcatHome whether or not a base
        // follows.
        assertTrue(profileOn("tomcat55:home=/opt/tomcat:base=/var/tomcat").contains(tomcat));
        assertTrue(profileOn("tomcat55:home=/opt/tomcat").contains(tomcat));
        String output = profileOn("tomcat55:home=$bundled_home:base=$bundled_base");
        // The $bundled_home placeholder leaves tomcatHome unset, so the bridge prints the module's
        // Tomcat bin under the IDE home instead.
        assertTrue(output.contains("  session properties {zendeno.serverType=tomcat}\n"));
        assertTrue(output.endsWith("  Tomcat bin " + ide.home.getPath() + "/jakarta-tomcat-5.5.7/bin\n"));
    }

    @Test
    public void sunApplicationServer() throws Exception {
        // Without a bracketed home only the server type is set, and the bridge falls back to the
        // module's bundled Sun home.
        String output = profileOn("deployer:Sun:AppServer::localhost:4848");
        assertTrue(output.contains("  session properties {zendeno.serverType=sun}\n"));
        assertTrue(output.endsWith("  Sun application server home /opt/SUNWappserver\n"));
        // A bracketed path becomes zendeno.sasHome, with domain1 and its domains folder as the
        // domain values for this instance.
        assertTrue(profileOn("[/opt/sjsas]deployer:Sun:AppServer::localhost:4949").contains("  session properties {zendeno.sasDomain=domain1, "
                + "zendeno.sasDomainDir=/opt/sjsas/domains, zendeno.sasHome=/opt/sjsas, zendeno.serverType=sun}\n"));
        Ide.write(ide.file("../user/config/J2EE/InstalledServers/mine"), "");
        // An instance registered in the user config, with url, LOCATION and DOMAIN attributes in
        // .nbattrs, gives its own domain and domain folder.
        Ide.write(ide.file("../user/config/J2EE/InstalledServers/.nbattrs"), "<attributes version=\"1.0\"><fileobject name=\"mine\">"
                + "<attr name=\"url\" stringvalue=\"[/opt/mine]deployer:Sun:AppServer::localhost:5000\"/>"
                + "<attr name=\"LOCATION\" stringvalue=\"/opt/mine/domains\"/><attr name=\"DOMAIN\" stringvalue=\"d2\"/></fileobject></attributes>\n");
        assertTrue(profileOn("[/opt/mine]deployer:Sun:AppServer::localhost:5000").contains("  session properties {zendeno.sasDomain=d2, "
                + "zendeno.sasDomainDir=/opt/mine/domains, zendeno.sasHome=/opt/mine, zendeno.serverType=sun}\n"));
        // This instance cannot have its properties read, so the run ends in an error and no
        // session starts.
        assertEquals("ERROR: The properties for the server instance cannot be read.", profileOn("[/opt/x]deployer:Sun:AppServer::localhost:1").trim());
    }

    @Test
    public void errors() throws Exception {
        // Without a project argument Host leaves the main project null, and the module only
        // informs.
        assertEquals("INFORMATION: There is no main project.", ide.run("profile-project").trim());
        Ide.write(ide.file("nbproject/project.properties"), "main.class=com.foo.Gone\n");
        assertEquals("ERROR: Cannot find com.foo.Gone", profile().trim());
        Ide.write(ide.file("nbproject/project.properties"), "main.class=\n");
        assertEquals("INFORMATION: No main class has been set for the main project.", profile().trim());
        // Server types other than Tomcat and Sun are refused with information.
        assertTrue(profileOn("deployer:other").startsWith("INFORMATION: Profiling web projects is only possible with Tomcat servers"));
        assertTrue(ide.file("nbproject/private/private.properties").delete());
        // This error wins over the empty main.class still in project.properties, so the private
        // properties are read before the main class is checked.
        assertEquals("ERROR: The private project properties could not be read.", profile().trim());
    }
}
