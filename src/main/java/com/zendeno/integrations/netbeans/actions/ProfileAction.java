/*
 * A NetBeans context action that profiles one selected source file. performAction first swaps a
 * shadow node for its original, then reads the owning project's properties through ActionUtil. It
 * then finds the source root that contains the file and turns the file's path relative to that
 * root into compile and run settings. These settings go to the bridge's startProfiling with the
 * run-single target. Any failed lookup shows an error message and stops before profiling starts.
 */
package com.zendeno.integrations.netbeans.actions;

import com.zendeno.integrations.netbeans.ZendeNoModule;

import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

import org.netbeans.api.java.classpath.GlobalPathRegistry;
import org.netbeans.api.project.FileOwnerQuery;
import org.netbeans.api.project.Project;
import org.openide.NotifyDescriptor;
import org.openide.cookies.SourceCookie;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.DataObject;
import org.openide.loaders.DataShadow;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.actions.CookieAction;

public class ProfileAction extends CookieAction {
    static final long serialVersionUID = -2259808001602512292L;

    public String getName() {
        return "Profile File With ZendeNo";
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    protected String iconResource() {
        return "com/zendeno/integrations/netbeans/actions/resources/profile.png";
    }

    /**
     * Exactly one node must be selected, which is why performAction reads only activatedNodes[0]
     * without a length check.
     */
    protected int mode() {
        return MODE_EXACTLY_ONE;
    }

    protected Class[] cookieClasses() {
        return new Class[]{SourceCookie.class};
    }

    /**
     * Returning false makes CookieAction run performAction synchronously instead of in a
     * background request processor.
     */
    protected boolean asynchronous() {
        return false;
    }

    protected void performAction(Node[] activatedNodes) {
        Node node = activatedNodes[0];
        DataObject dataObject = node.getCookie(DataObject.class);
        // A shadow is a link to another data object, so the original's node replaces it; the
        // display name and file passed on then belong to the real source.
        if (dataObject instanceof DataShadow) {
            node = ((DataShadow)dataObject).getOriginal().getNodeDelegate();
            dataObject = node.getCookie(DataObject.class);
        }
        FileObject file = dataObject.getPrimaryFile();

        Project activeProject = FileOwnerQuery.getOwner(file);
        Properties publicProperties = ActionUtil.readProjectProperties(activeProject);
        if (publicProperties == null) {
            ZendeNoModule.message("The project properties could not be read.", NotifyDescriptor.ERROR_MESSAGE);
            return;
        }

        FileObject root = findSourceRoot(file);
        if (root == null) {
            ZendeNoModule.message("The source directory could not be determined.", NotifyDescriptor.ERROR_MESSAGE);
            return;
        }
        Properties properties = new Properties();
        // Worked example: root /p/src and file /p/src/com/a/Main.java give "com/a/Main.java" for
        // javac.includes. Dropping the five-character ".java" suffix leaves "com/a/Main", so
        // run.class becomes "com.a.Main".
        String relativePath = FileUtil.getRelativePath(root, file);
        properties.setProperty("javac.includes", relativePath);
        if (relativePath.endsWith(".java")) {
            relativePath = relativePath.substring(0, relativePath.length() - 5);
        }
        properties.setProperty("run.class", relativePath.replace('/', '.'));

        ZendeNoModule.getBridge().startProfiling(dataObject, node.getDisplayName(), properties, activeProject, publicProperties, new String[]{"run-single"});
    }

    /**
     * Returns the first globally registered source root that is an ancestor of the file, in the
     * set's iteration order, or null when no root contains it.
     */
    private FileObject findSourceRoot(FileObject file) {
        Set roots = GlobalPathRegistry.getDefault().getSourceRoots();
        for (Iterator it = roots.iterator(); it.hasNext();) {
            FileObject root = (FileObject)it.next();
            if (FileUtil.isParentOf(root, file)) {
                return root;
            }
        }
        return null;
    }
}
