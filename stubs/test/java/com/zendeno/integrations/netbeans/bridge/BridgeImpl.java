/*
 * Stand-in for the ZendeNo profiler's bridge, which ZendeNoModule loads from the ZendeNo
 * installation: a plain stand-in that prints what it is asked to do and what the module's
 * lookups answer.
 */
package com.zendeno.integrations.netbeans.bridge;

import com.zendeno.integrations.netbeans.Bridge;
import com.zendeno.integrations.netbeans.SourceFinder;
import com.zendeno.integrations.netbeans.ZendeNoModule;
import com.zendeno.integrations.netbeans.actions.ProfileProjectAction;

import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.Properties;
import java.util.TreeMap;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.netbeans.api.project.Project;
import org.openide.loaders.DataObject;

public class BridgeImpl implements Bridge {

    public Action aboutAction() {
        return action("About ZendeNo");
    }

    public Action compareSnapshotsAction() {
        return action("Compare Snapshots");
    }

    public Action generalSettingsAction() {
        return action("General Settings");
    }

    public Action licenseAction() {
        return action("License");
    }

    public Action openSnapshotAction() {
        return action("Open Snapshot");
    }

    public Action salesMailAction() {
        return action("Sales Mail");
    }

    public Action supportMailAction() {
        return action("Support Mail");
    }

    public Action webAction() {
        return action("Web");
    }

    private static Action action(final String name) {
        return new AbstractAction(name) {
            public void actionPerformed(ActionEvent e) {
                System.out.println("ZendeNo performs " + name);
            }
        };
    }

    /**
     * Launches nothing, though Bridge says startProfiling does: it prints its arguments, with
     * properties sorted by key, a class line only when dataObject is non-null, and for Tomcat or
     * Sun sessions the home given, else the module's bundled Tomcat bin or Sun home.
     */
    public void startProfiling(DataObject dataObject, String name, Properties sessionProperties, Project project, Properties publicProperties,
            String[] targets) {
        System.out.println("ZendeNo profiles " + name + " with targets " + Arrays.asList(targets));
        System.out.println("  session properties " + new TreeMap<Object, Object>(sessionProperties));
        System.out.println("  public properties " + (publicProperties == null ? null : new TreeMap<Object, Object>(publicProperties)));
        if (dataObject != null) {
            System.out.println("  class " + SourceFinder.getFQClassName(dataObject) + ", main class " + SourceFinder.isMainClass(dataObject));
        }
        String serverType = sessionProperties.getProperty(ProfileProjectAction.SERVER_TYPE_PROPERTY);
        if (ProfileProjectAction.TOMCAT_SERVER_TYPE.equals(serverType)) {
            String home = sessionProperties.getProperty(ProfileProjectAction.TOMCAT_HOME_PROPERTY);
            System.out.println("  Tomcat " + (home != null ? "home " + home : "bin " + ZendeNoModule.getTomcatBinDir()));
        } else if (ProfileProjectAction.SUN_SERVER_TYPE.equals(serverType)) {
            String home = sessionProperties.getProperty(ProfileProjectAction.SAS_HOME_PROPERTY);
            System.out.println("  Sun application server home " + (home != null ? home : ZendeNoModule.getBundledSasHome()));
        }
    }
}
