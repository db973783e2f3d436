package com.zendeno.integrations.netbeans;

import com.zendeno.integrations.netbeans.actions.ProfileAction;

import java.io.IOException;
import java.util.Enumeration;

import org.openide.filesystems.FileObject;
import org.openide.loaders.DataLoader;
import org.openide.loaders.DataLoaderPool;
import org.openide.loaders.DataObjectExistsException;
import org.openide.loaders.MultiDataObject;
import org.openide.loaders.UniFileLoader;
import org.openide.util.Lookup;
import org.openide.util.actions.SystemAction;

/**
 * Loader for {@link InstallDataObject}. Also adds the profile action to the
 * established Java, class and form data loaders and removes it again.
 */
public class InstallDataLoader extends UniFileLoader {
    /**
     * Serialization identifier for this loader class.
     */
    static final long serialVersionUID = -627389523229463084L;

    /**
     * Loaders are matched by exact class name, so a subclass of one of these loaders does not
     * match.
     */
    private static final String JAVA_DATA_LOADER = "org.netbeans.modules.java.JavaDataLoader";
    private static final String CLASS_DATA_LOADER = "org.netbeans.modules.clazz.ClassDataLoader";
    private static final String FORM_DATA_LOADER = "org.netbeans.modules.form.FormDataLoader";

    public InstallDataLoader() {
        super("com.zendeno.integrations.netbeans.InstallDataObject"); // NOI18N
    }

    /**
     * Adds the profile action to the supported loaders whenever this loader is initialized.
     */
    protected void initialize() {
        super.initialize();
        updateLoaderActions(false);
    }

    protected MultiDataObject createMultiObject(FileObject pf)
            throws DataObjectExistsException, IOException {
        return new InstallDataObject(pf, this);
    }

    /**
     * Counterpart of initialize: takes the profile action off the supported loaders again.
     */
    static void unregisterLoaders() {
        updateLoaderActions(true);
    }

    /** update actions of established NetBeans data loaders */
    private static void updateLoaderActions(boolean remove) {
        Enumeration<?> enm = Lookup.getDefault().lookup(DataLoaderPool.class).allLoaders();
        while (enm.hasMoreElements()) {
            DataLoader loader = (DataLoader) enm.nextElement();
            // All other loaders in the pool are left untouched.
            if (isSupportedLoader(loader)) {
                if (remove) {
                    removeProfileAction(loader);
                } else {
                    addProfileAction(loader);
                }
            }
        }
    }

    /** add ProfileAction to actions supported by given data loader */
    private static boolean addProfileAction(DataLoader loader) {
        // add ProfileAction after the first "RunWrapper" action, if any
        boolean runWrapperFound = false;
        // The flag below becomes true once an action whose class name contains
        // "RunWrapper" exists. Without one, the loader is left unchanged and false is returned. No
        // check is made for an existing ProfileAction, so repeated calls can insert it again.
        SystemAction[] oldActions = loader.getActions();
        for (int a = 0; a < oldActions.length; a++) {
            if (oldActions[a] == null) {
                continue;
            }
            if (oldActions[a].getClass().getName().indexOf("RunWrapper") > -1) {
                runWrapperFound = true;
                break;
            }
        }
        if (runWrapperFound) {
            // Room for the inserted action. For example, 4 actions become an array of 5.
            SystemAction[] newActions = new SystemAction[oldActions.length + 1];
            int offset = 0;
            for (int a = 0; a < oldActions.length; a++) {
                // Null entries are copied through to the new array as well; they are only skipped
                // for the name check.
                newActions[a + offset] = oldActions[a];
                if (oldActions[a] == null) {
                    continue;
                }
                // Only the first RunWrapper gets the profile action, placed directly after it.
                // Every later entry shifts one slot to the right.
                if (offset == 0) {
                    if (oldActions[a].getClass().getName().indexOf("RunWrapper") > -1) {
                        newActions[a + 1] = SystemAction.get(ProfileAction.class);
                        offset = offset + 1;
                    }
                }
            }
            loader.setActions(newActions);
            return true;
        }
        return false;
    }

    /** remove ProfileAction from actions supported by given data loader */
    private static boolean removeProfileAction(DataLoader loader) {
        // Counts every ProfileAction instance, so all copies are removed, including duplicates
        // from repeated adds.
        SystemAction[] oldActions = loader.getActions();
        int profileActionFound = 0;
        for (int a = 0; a < oldActions.length; a++) {
            if (oldActions[a] instanceof ProfileAction) {
                profileActionFound++;
            }
        }
        if (profileActionFound > 0) {
            // For example, 6 actions of which 2 are ProfileActions give an array of 4.
            SystemAction[] newActions = new SystemAction[oldActions.length - profileActionFound];
            int offset = 0;
            for (int a = 0; a < oldActions.length; a++) {
                if (oldActions[a] instanceof ProfileAction) {
                    offset = offset + 1;
                } else {
                    // Subtracting the number of removed entries so far keeps the remaining actions
                    // contiguous and in their original order.
                    newActions[a - offset] = oldActions[a];
                }
            }
            loader.setActions(newActions);
            return true;
        }
        return false;
    }

    private static boolean isSupportedLoader(DataLoader loader) {
        String name = loader.getClass().getName();
        return (name.equals(JAVA_DATA_LOADER) || name.equals(CLASS_DATA_LOADER) || name.equals(FORM_DATA_LOADER));
    }

}
