/*
 * Module lifecycle hook that finds a ZendeNo installation through a properties file, builds a
 * class loader over its jars and instantiates the Bridge implementation from it, falling back to
 * ErrorBridge and an error dialog when a step fails. The bridge is cached in a static field, and
 * getBridge triggers lazy synchronized initialization, so callers may use it before restored runs.
 * Static helpers also read J2EE server settings from the default file system, delete setenv
 * scripts from the bundled Tomcat, show notification dialogs and report whether close has run. On
 * uninstall the profile action is removed from the Java, class and form loaders.
 */
package com.zendeno.integrations.netbeans;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Properties;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileSystem;
import org.openide.filesystems.Repository;
import org.openide.modules.InstalledFileLocator;
import org.openide.modules.ModuleInstall;

/**
 * Stub module that loads the actual ZendeNo plugin bridge implementation from
 * the ZendeNo installation.
 */
public class ZendeNoModule extends ModuleInstall {
    static final long serialVersionUID = -5189672289662559787L;

    private static final String PROPERTIES_FILE_NAME = "zendeno.properties";

    /**
     * Set by close and never reset; read through isClosed.
     */
    private static transient boolean closed = false;
    /**
     * Null until initBridge completes; afterwards it holds BridgeImpl or ErrorBridge and is never
     * cleared, so a failed setup is not retried.
     */
    private static transient Bridge bridge;

    /**
     * The "bundled_home" attribute of the Tomcat setting is resolved to an installed directory by
     * InstalledFileLocator; null is returned when the setting, the attribute or the directory is
     * missing.
     */
    public static File getTomcatBinDir() {
        FileSystem fs = Repository.getDefault().getDefaultFileSystem();
        FileObject fo = fs.findResource("J2EE/BundledTomcat/Setting"); // NOI18N
        Object bundledHome = fo == null ? null : fo.getAttribute("bundled_home"); // NOI18N
        if (bundledHome == null) {
            return null;
        }
        File tomcatDir = InstalledFileLocator.getDefault().locate(bundledHome.toString(), null, false);
        return tomcatDir == null ? null : new File(tomcatDir, "bin"); // NOI18N
    }

    /**
     * Copies every attribute, as strings, of the first installed server entry whose "url"
     * attribute equals url exactly; null when none matches, and also when the folder is missing,
     * which additionally shows an error.
     */
    public static Properties getSasProperties(String url) {
        FileSystem fs = Repository.getDefault().getDefaultFileSystem();
        FileObject fo = fs.findResource("J2EE/InstalledServers"); // NOI18N
        if (fo == null) {
            error("J2EE/InstalledServers does not exist.");
            return null;
        }
        FileObject[] children = fo.getChildren();
        Properties result = null;
        for (int i = 0; i < children.length; i++) {
            FileObject fo2 = children[i];
            String foUrl = fo2.getAttribute("url").toString(); // NOI18N
            if (foUrl.equals(url)) {
                result = new Properties();
                Enumeration<String> attrs = fo2.getAttributes();
                while (attrs.hasMoreElements()) {
                    String key = attrs.nextElement();
                    String value = fo2.getAttribute(key).toString();
                    result.setProperty(key, value);
                }
                break;
            }
        }
        return result;
    }

    /**
     * installRoot from platform.properties is preferred, then the system property
     * com.sun.aas.installRoot; each failure shows an error dialog and returns null.
     */
    public static String getBundledSasHome() {
        Repository repository = Repository.getDefault();
        FileSystem fileSystem = repository.getDefaultFileSystem();
        FileObject platformPropertiesObject = fileSystem.findResource("J2EE/platform.properties"); // NOI18N
        if (platformPropertiesObject == null) {
            error("J2EE/platform.properties does not exist.");
            return null;
        }
        String bundledSasHome = null;
        Properties p = new Properties();
        try {
            try (InputStream in = platformPropertiesObject.getInputStream()) {
                p.load(in);
            }
        } catch (IOException e) {
            error("Error reading J2EE/platform.properties.");
            return null;
        }
        bundledSasHome = p.getProperty("installRoot"); // NOI18N
        if (bundledSasHome == null) {
            bundledSasHome = System.getProperty("com.sun.aas.installRoot");
        }
        if (bundledSasHome == null) {
            error("No bundeled Sun Application Server could be found.");
            return null;
        }
        return bundledSasHome;
    }

    /**
     * Deletes setenv.bat and setenv.sh from the bin directory of the bundled Tomcat, if one is
     * found.
     */
    public static void deleteSetEnvFile() {
        File tomcatBinDir = getTomcatBinDir();
        if (tomcatBinDir == null) {
            return;
        }

        File f = new File(tomcatBinDir, "setenv.bat"); // NOI18N
        // The result of delete is ignored, so a missing script is not treated as an error.
        f.delete();

        f = new File(tomcatBinDir, "setenv.sh");
        f.delete();
    }

    /**
     * Synchronized so that concurrent first calls from getBridge and restored build only one
     * bridge; once bridge is set, later calls return at once.
     */
    public static synchronized void initBridge() {
        if (bridge != null) {
            return;
        }

        String executablePath = readExecutablePath();
        if (executablePath == null) {
            useErrorBridge();
            return;
        }

        // The executable sits in the bin directory. For example, /opt/zendeno/bin/zendeno
        // gives /opt/zendeno as the home.
        File zendenoHomeDir = new File(executablePath).getParentFile().getParentFile();

        // on Mac OS the executable lies one directory level deeper
        if (System.getProperty("os.name").toLowerCase().startsWith("mac")) {
            // The Mac layout needs one more step up to reach the home directory.
            zendenoHomeDir = zendenoHomeDir.getParentFile();
        }

        if (!zendenoHomeDir.exists()) {
            useErrorBridge();
            return;
        }

        // Order of lookup: zendeno.jar, the bridge jar and the runtime jar come first, then
        // every file in lib except jh.jar.
        ArrayList<URL> urlList = new ArrayList<URL>();
        try {
            // URLClassLoader searches URLs in list order, so these three jars come before the lib
            // jars; the parent is this module's class loader, which is asked first, so the Bridge
            // type resolves to the module's copy and the cast below holds.
            urlList.add(new File(zendenoHomeDir, "bin/zendeno.jar").toURL()); // NOI18N
            urlList.add(new File(zendenoHomeDir, "integrations/ext/netbeans4-bridge.jar").toURL()); // NOI18N
            urlList.add(new File(zendenoHomeDir, ".install4j/i4jruntime.jar").toURL());
            // listFiles gives null when lib is absent or unreadable, leaving only the three fixed
            // jars; directory order is not defined.
            File[] libFiles = new File(zendenoHomeDir, "lib").listFiles();
            if (libFiles != null) {
                for (int i = 0; i < libFiles.length; i++) {
                    if (libFiles[i].getName().equals("jh.jar")) {
                        continue;
                    }
                    urlList.add(libFiles[i].toURL());
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            useErrorBridge();
            return;
        }
        URLClassLoader urlClassLoader = new URLClassLoader(urlList.toArray(new URL[urlList.size()]),
                ZendeNoModule.class.getClassLoader());

        try {
            // Any exception here, including a failed cast, is caught and leads to ErrorBridge.
            bridge = (Bridge) urlClassLoader.loadClass("com.zendeno.integrations.netbeans.bridge.BridgeImpl").newInstance(); // NOI18N
        } catch (Exception e) {
            e.printStackTrace();
            useErrorBridge();
        }
    }

    /**
     * Shows the dialog once per failed setup, because bridge is then non-null and initBridge
     * returns early afterwards.
     */
    private static void useErrorBridge() {
        ZendeNoModule
                .message(
                        "ZendeNo could not be found.\nPlease open ZendeNo, go to Session->IDE integrations\nand repeat the integration.", NotifyDescriptor.ERROR_MESSAGE);
        bridge = new ErrorBridge();
    }

    /**
     * Every path through initBridge that returns normally assigns bridge, so a normal return gives
     * a non-null bridge.
     */
    public static Bridge getBridge() {
        initBridge();
        return bridge;
    }

    public static boolean isClosed() {
        return closed;
    }

    /**
     * Builds the bridge eagerly on restore, then removes the setenv scripts.
     */
    public void restored() {
        initBridge();
        deleteSetEnvFile();
    }

    public static void notify(String msg) {
        message(msg, NotifyDescriptor.INFORMATION_MESSAGE);
    }

    public static void error(String msg) {
        message(msg, NotifyDescriptor.ERROR_MESSAGE);
    }

    public static void message(String msg, int messageType) {
        NotifyDescriptor.Message message = new NotifyDescriptor.Message(msg, messageType);
        DialogDisplayer.getDefault().notify(message);
    }

    public void close() {
        closed = true;
    }

    /**
     * Counterpart of InstallDataLoader.initialize, which added ProfileAction to the same loaders.
     */
    public void uninstalled() {
        InstallDataLoader.unregisterLoaders();
    }

    /**
     * The file in the user directory wins over the NetBeans home; only its existence is checked,
     * so a user file lacking the key yields null without trying the home.
     */
    private static String readExecutablePath() {
        // first check the user dir
        String userDir = System.getProperty("netbeans.user");
        if (userDir != null) {
            File zendenoPropertiesFile = new File(userDir, PROPERTIES_FILE_NAME);
            if (zendenoPropertiesFile.exists()) {
                return loadExecutablePath(zendenoPropertiesFile);
            }
        }
        // if no, default to the home
        String netBeansHome = System.getProperty("netbeans.home");
        File zendenoPropertiesFile = new File(netBeansHome, PROPERTIES_FILE_NAME);
        if (zendenoPropertiesFile.exists()) {
            return loadExecutablePath(zendenoPropertiesFile);
        }
        return null;
    }

    private static String loadExecutablePath(File zendenoPropertiesFile) {
        Properties p = new Properties();
        try {
            try (InputStream in = new FileInputStream(zendenoPropertiesFile)) {
                p.load(in);
            }
        } catch (IOException e) {
            // A read failure is only printed; the key is then usually absent, and the resulting
            // null makes initBridge use ErrorBridge.
            e.printStackTrace();
        }
        return p.getProperty("zendenoExecutable");
    }

}
