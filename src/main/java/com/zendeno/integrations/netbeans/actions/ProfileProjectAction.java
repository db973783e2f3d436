/*
 * Profiles the IDE's main project, through an action built by create that follows the main project
 * selection. perform picks one of three paths. A project without readable public properties but
 * with an ide-targets.xml runs the profile-zendeno target as a freeform project. A project whose
 * private properties name a j2ee.server.instance goes through Tomcat or Sun application server
 * detection. Any other project profiles its main.class. Each path fills its own session Properties
 * and ends in one bridge startProfiling call, or shows a message and returns without profiling.
 */
package com.zendeno.integrations.netbeans.actions;

import com.zendeno.integrations.netbeans.ZendeNoModule;

import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.Action;

import org.netbeans.api.java.classpath.GlobalPathRegistry;
import org.netbeans.api.project.Project;
import org.netbeans.api.project.ProjectInformation;
import org.netbeans.spi.project.ui.support.MainProjectSensitiveActions;
import org.netbeans.spi.project.ui.support.ProjectActionPerformer;
import org.openide.NotifyDescriptor;
import org.openide.filesystems.FileObject;
import org.openide.loaders.DataObject;
import org.openide.loaders.DataObjectNotFoundException;

public class ProfileProjectAction implements ProjectActionPerformer {
    /**
     * These keys and values are written into the session properties handed to startProfiling,
     * together with the main.class key set on the main-class path.
     */
    public static final String SERVER_TYPE_PROPERTY = "zendeno.serverType";
    public static final String SAS_HOME_PROPERTY = "zendeno.sasHome";
    public static final String SAS_DOMAIN_DIR_PROPERTY = "zendeno.sasDomainDir";
    public static final String SAS_DOMAIN_PROPERTY = "zendeno.sasDomain";
    public static final String TOMCAT_HOME_PROPERTY = "zendeno.tomcatHome";
    public static final String FREEFORM_PROJECT_PROPERTY = "zendeno.freeformProject";
    public static final String TOMCAT_SERVER_TYPE = "tomcat";
    public static final String SUN_SERVER_TYPE = "sun";
    public static final String PROFILE_TARGET = "profile-zendeno";
    public static final String IDE_TARGETS_PATH = "nbproject/ide-targets.xml";

    /**
     * Wraps this performer in an action that tracks the main project, with the given menu name and
     * a null icon.
     */
    public static Action create() {
        return MainProjectSensitiveActions.mainProjectSensitiveAction(new ProfileProjectAction(), "Profile Main Project With ZendeNo", null);
    }

    /**
     * Always enabled, so a missing main project is reported by perform as a message instead of a
     * disabled action.
     */
    public boolean enable(Project project) {
        return true;
    }

    public void perform(Project project) {
        if (project == null) {
            ZendeNoModule.message("There is no main project.", NotifyDescriptor.INFORMATION_MESSAGE);
            return;
        }
        // The display name becomes the session name passed to every startProfiling call below.
        final String projectName = project.getLookup().lookup(ProjectInformation.class).getDisplayName();
        Properties sessionProperties = new Properties();
        Properties publicProperties = ActionUtil.readProjectProperties(project);
        // Without readable public properties, the project counts as freeform only if
        // nbproject/ide-targets.xml exists. It then runs profile-zendeno with null public
        // properties.
        if (publicProperties == null) {
            FileObject freeformProject = project.getProjectDirectory().getFileObject(IDE_TARGETS_PATH);
            if (freeformProject == null) {
                // A project with neither readable public properties nor an ide-targets.xml is
                // reported through ActionUtil.debugErrorMessage and not profiled.
                ActionUtil.debugErrorMessage();
            } else {
                startFreeformProfiling(sessionProperties, projectName, project, publicProperties);
            }
            return;
        }
        // Private properties are read only once the public ones have been read.
        Properties privateProperties = ActionUtil.readPrivateProperties(project);
        if (privateProperties == null) {
            // The private properties could not be read.
            ZendeNoModule.message("The private project properties could not be read.", NotifyDescriptor.ERROR_MESSAGE);
            return;
        }
        // A configured server instance marks a web project; without one, the project is profiled
        // through its main class.
        String serverInstance = privateProperties.getProperty("j2ee.server.instance");
        if (serverInstance != null) {
            configureServerAndProfile(serverInstance, sessionProperties, projectName, project, publicProperties);
        } else {
            startMainClassProfiling(sessionProperties, projectName, project, publicProperties);
        }
    }

    private void startFreeformProfiling(Properties sessionProperties, String projectName, Project project, Properties publicProperties) {
        sessionProperties.put(FREEFORM_PROJECT_PROPERTY, "true");
        ZendeNoModule.getBridge().startProfiling(null, projectName, sessionProperties, project, publicProperties, new String[]{PROFILE_TARGET});
    }

    private void startMainClassProfiling(Properties sessionProperties, String projectName, Project project, Properties publicProperties) {
        // The empty default makes a missing and an empty main.class take the same branch.
        String mainClass = publicProperties.getProperty("main.class", "");
        if (mainClass.length() == 0) {
            ZendeNoModule.message("No main class has been set for the main project.", NotifyDescriptor.INFORMATION_MESSAGE);
            return;
        }
        // Example: main class "com.a.Main" becomes resource "com/a/Main.java", which is searched
        // for across all globally registered source paths.
        String resourceName = mainClass.replace('.', '/') + ".java";
        FileObject mainClassFile = GlobalPathRegistry.getDefault().findResource(resourceName);
        if (mainClassFile == null) {
            ZendeNoModule.message("Cannot find " + mainClass, NotifyDescriptor.ERROR_MESSAGE);
            return;
        }


        DataObject dataObject;
        try {
            dataObject = DataObject.find(mainClassFile);
        }
        catch (DataObjectNotFoundException e) {
            ZendeNoModule.message("Cannot find data object for " + mainClass, NotifyDescriptor.ERROR_MESSAGE);
            return;
        }
        // The main class is copied into the session properties, and the found data object is
        // passed along with the run target.
        sessionProperties.setProperty("main.class", mainClass);
        ZendeNoModule.getBridge().startProfiling(dataObject, projectName, sessionProperties, project, publicProperties, new String[]{"run"});
    }

    /**
     * Sets the server type and server location properties from the server instance ID, then starts
     * profiling with the run target and no data object. Unrecognised or unparseable IDs end with a
     * message.
     */
    private void configureServerAndProfile(String serverInstanceID, Properties sessionProperties, String projectName, Project project, Properties publicProperties) {
        if (serverInstanceID.startsWith("tomcat")) {
            sessionProperties.setProperty(SERVER_TYPE_PROPERTY, TOMCAT_SERVER_TYPE);
            // When the ID contains the bundled-home marker, only the server type is set and no
            // Tomcat home is extracted.
            if (serverInstanceID.indexOf("$bundled_home") == -1) {
                // Not the bundled Tomcat: extract the home directory from the instance ID.
                Pattern pattern = Pattern.compile("tomcat.*:home=(.*):base=(.*)");
                // Example: "tomcat:home=/opt/t:base=/var/b" matches the first pattern and group(1)
                // is "/opt/t". "tomcat:home=/opt/t" fails it and matches the fallback, which also
                // yields "/opt/t".
                Matcher matcher = pattern.matcher(serverInstanceID);
                if (!matcher.find()) {
                    pattern = Pattern.compile("tomcat.*:home=(.*)");
                    matcher = pattern.matcher(serverInstanceID);
                    if (!matcher.find()) {
                        ZendeNoModule.message("Cannot find Tomcat home.", NotifyDescriptor.ERROR_MESSAGE);
                        return;
                    }
                }
                sessionProperties.setProperty(TOMCAT_HOME_PROPERTY, matcher.group(1));
            }
        } else if (serverInstanceID.equals("deployer:Sun:AppServer::localhost:4848")) {
            sessionProperties.setProperty(SERVER_TYPE_PROPERTY, SUN_SERVER_TYPE);
        } else if (serverInstanceID.indexOf("deployer:Sun:AppServer::") > 0 && serverInstanceID.indexOf(']') > 0) {
            Properties properties = ZendeNoModule.getSasProperties(serverInstanceID);
            if (properties == null) {
                ZendeNoModule.error("The properties for the server instance cannot be read.");
                return;
            }
            sessionProperties.setProperty(SERVER_TYPE_PROPERTY, SUN_SERVER_TYPE);
            sessionProperties.setProperty(SAS_HOME_PROPERTY, serverInstanceID.substring(1, serverInstanceID.indexOf(']')));
            // The domain directory and domain name come from the LOCATION and DOMAIN entries of
            // the properties returned for this instance ID.
            sessionProperties.setProperty(SAS_DOMAIN_DIR_PROPERTY, properties.getProperty("LOCATION"));
            sessionProperties.setProperty(SAS_DOMAIN_PROPERTY, properties.getProperty("DOMAIN"));
        } else {
            // Any other server type only gets an information message and is never profiled.
            ZendeNoModule.message("Profiling web projects is only possible with Tomcat servers and\nSun application servers.\n\nFor other application servers, please use the integration wizard in the\nZendeNo GUI.",
                    NotifyDescriptor.INFORMATION_MESSAGE);
            return;
        }
        ZendeNoModule.getBridge().startProfiling(null, projectName, sessionProperties, project, publicProperties, new String[]{"run"});
    }
}
