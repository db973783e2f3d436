package com.zendeno.integrations.netbeans.actions;

import com.zendeno.integrations.netbeans.ZendeNoModule;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.netbeans.api.project.Project;
import org.openide.filesystems.FileObject;

/**
 * Reads the properties files of a project.
 */
public class ActionUtil {

    private ActionUtil() {
    }

    /**
     * Returns nbproject/project.properties of the project, or null if it is missing or unreadable.
     */
    public static Properties readProjectProperties(Project project) {
        return readProperties(project, "nbproject/project.properties"); // NOI18N
    }

    /**
     * Returns nbproject/private/private.properties of the project, or null if it is missing or
     * unreadable.
     */
    public static Properties readPrivateProperties(Project project) {
        return readProperties(project, "nbproject/private/private.properties"); // NOI18N
    }

    public static void debugErrorMessage() {
        ZendeNoModule.error("The properties of the main project could not be read.");
    }

    private static Properties readProperties(Project project, String path) {
        FileObject fo = project == null ? null : project.getProjectDirectory().getFileObject(path);
        if (fo == null) {
            return null;
        }
        Properties p = new Properties();
        try {
            try (InputStream in = fo.getInputStream()) {
                p.load(in);
            }
        } catch (IOException e) {
            return null;
        }
        return p;
    }
}
