/*
 * Stand-in for the Java data loader of NetBeans 4 (InstallDataLoader matches it by this class
 * name): takes .java files, whose data objects carry the stand-in source model and the editor's
 * open.
 */
package org.netbeans.modules.java;

import java.io.File;
import java.io.IOException;

import org.openide.cookies.OpenCookie;
import org.openide.cookies.SourceCookie;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.MultiDataObject;
import org.openide.loaders.UniFileLoader;
import org.openide.src.SourceElement;
import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.util.actions.SystemAction;

public class JavaDataLoader extends UniFileLoader {

    public JavaDataLoader() {
        super("org.openide.loaders.MultiDataObject");
    }

    protected void initialize() {
        super.initialize();
        getExtensions().addExtension("java");
    }

    protected SystemAction[] defaultActions() {
        return new SystemAction[]{SystemAction.get(RunWrapper.class), null};
    }

    protected MultiDataObject createMultiObject(FileObject primaryFile) throws IOException {
        return new JavaDataObject(primaryFile, this);
    }

    public static class JavaDataObject extends MultiDataObject implements SourceCookie, OpenCookie {
        JavaDataObject(FileObject primaryFile, JavaDataLoader loader) throws IOException {
            super(primaryFile, loader);
        }

        public SourceElement getSource() {
            try {
                return new SourceElement(FileUtil.toFile(getPrimaryFile()));
            } catch (IOException e) {
                return null;
            }
        }

        public void open() {
            // Only prints the file's path, whereas the IDE opens the file in its editor.
            System.out.println("Editor opens " + FileUtil.toFile(getPrimaryFile()));
        }
    }

    /** The IDE's "Run File" action. */
    public static class RunWrapper extends CallableSystemAction {
        public String getName() {
            return "Run File";
        }

        public HelpCtx getHelpCtx() {
            return HelpCtx.DEFAULT_HELP;
        }

        public void performAction() {
            // Only prints the action's name and does not run the file as the IDE does.
            System.out.println("Run File");
        }
    }
}
