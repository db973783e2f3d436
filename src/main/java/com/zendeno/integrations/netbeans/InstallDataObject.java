/*
 * Wraps a file claimed by InstallDataLoader as a data object; apart from its serial version field
 * it only passes the file and loader to MultiDataObject.
 */
package com.zendeno.integrations.netbeans;

import org.openide.filesystems.FileObject;
import org.openide.loaders.DataObjectExistsException;
import org.openide.loaders.MultiDataObject;

/**
 * Data object created by {@link InstallDataLoader}.
 */
public class InstallDataObject extends MultiDataObject {
    static final long serialVersionUID = -6509407346048716096L;

    public InstallDataObject(FileObject pf, InstallDataLoader loader) throws DataObjectExistsException {
        super(pf, loader);
    }
}
