package com.zendeno.integrations.netbeans;

import java.util.Properties;

import javax.swing.Action;

import org.netbeans.api.project.Project;
import org.openide.loaders.DataObject;

/**
 * What the module asks of the ZendeNo installation; implemented by the bridge that ZendeNoModule
 * loads from there, or by {@link ErrorBridge} when none is found.
 */
public interface Bridge {

    Action aboutAction();

    Action compareSnapshotsAction();

    Action generalSettingsAction();

    Action licenseAction();

    Action openSnapshotAction();

    Action salesMailAction();

    Action supportMailAction();

    Action webAction();

    /**
     * Launches a profiling session. dataObject is the profiled file, or null for a freeform or
     * server launch; targets are the Ant targets to run.
     */
    void startProfiling(DataObject dataObject, String name, Properties sessionProperties, Project project, Properties publicProperties,
            String[] targets);
}
