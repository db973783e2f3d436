/*
 * Every action getter builds a new ErrorAction that carries only a menu name, and both those
 * actions and startProfiling end in notFound, so the one error text lives in a single place and
 * nothing is kept between calls.
 */
package com.zendeno.integrations.netbeans;

import java.awt.event.ActionEvent;
import java.util.Properties;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.netbeans.api.project.Project;
import org.openide.loaders.DataObject;

/**
 * Bridge kept when no ZendeNo installation is found. Its actions carry the menu names; using one,
 * or starting a profiling session, only tells the user that ZendeNo could not be found.
 */
public class ErrorBridge implements Bridge {

    /**
     * The name becomes the action's Action.NAME, which DelegateSystemAction.getName shows as the
     * menu label.
     */
    public Action aboutAction() {
        return new ErrorAction("About ZendeNo");
    }

    public Action compareSnapshotsAction() {
        return new ErrorAction("Compare Snapshots");
    }

    public Action generalSettingsAction() {
        return new ErrorAction("General Settings");
    }

    public Action licenseAction() {
        return new ErrorAction("License");
    }

    public Action openSnapshotAction() {
        return new ErrorAction("Open Snapshot");
    }

    public Action salesMailAction() {
        return new ErrorAction("Sales Mail");
    }

    public Action supportMailAction() {
        return new ErrorAction("Support Mail");
    }

    public Action webAction() {
        return new ErrorAction("Web");
    }

    public void startProfiling(DataObject dataObject, String name, Properties sessionProperties, Project project, Properties publicProperties,
            String[] targets) {
        // Every argument is ignored, nulls included, and no session starts.
        notFound();
    }

    private static void notFound() {
        ZendeNoModule.error("ZendeNo could not be found. Please repeat the IDE integration from ZendeNo.");
    }

    /**
     * Instances differ only by name; ModuleTest expects menu items to keep their names with this
     * bridge and Support Mail to end in this error.
     */
    private static class ErrorAction extends AbstractAction {
        ErrorAction(String name) {
            super(name);
        }

        public void actionPerformed(ActionEvent e) {
            notFound();
        }
    }
}
