/*
 * Stand-in for the NetBeans 4 J2SE project type: a directory holding nbproject/ is a project;
 * opening it registers its source root as the IDE does.
 */
package ide;

import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.swing.Icon;

import org.netbeans.api.java.classpath.ClassPath;
import org.netbeans.api.java.classpath.GlobalPathRegistry;
import org.netbeans.api.project.Project;
import org.netbeans.api.project.ProjectInformation;
import org.netbeans.spi.java.classpath.support.ClassPathSupport;
import org.netbeans.spi.project.ProjectFactory;
import org.netbeans.spi.project.ProjectState;
import org.openide.filesystems.FileObject;
import org.openide.util.Lookup;
import org.openide.util.lookup.Lookups;

public class J2SEProject implements Project, ProjectInformation {
    private final FileObject directory;

    J2SEProject(FileObject directory) {
        this.directory = directory;
    }

    /** Registers the source root: src.dir of project.properties, else src. */
    void open() throws IOException {
        Properties properties = new Properties();
        FileObject file = directory.getFileObject("nbproject/project.properties");
        if (file != null) {
            try (InputStream in = file.getInputStream()) {
                properties.load(in);
            }
        }
        // Only the SOURCE path is registered here, whereas the IDE's J2SE project also registers
        // boot and compile paths on opening.
        FileObject root = directory.getFileObject(properties.getProperty("src.dir", "src"));
        if (root != null) {
            GlobalPathRegistry.getDefault().register(ClassPath.SOURCE, new ClassPath[]{ClassPathSupport.createClassPath(root)});
        }
    }

    public FileObject getProjectDirectory() {
        return directory;
    }

    public Lookup getLookup() {
        return Lookups.singleton(this);
    }

    public String getName() {
        return directory.getNameExt();
    }

    public String getDisplayName() {
        return getName();
    }

    public Icon getIcon() {
        // No icon here, unlike the IDE's project, which shows its own.
        return null;
    }

    public Project getProject() {
        return this;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
    }

    public static class Factory implements ProjectFactory {
        public boolean isProject(FileObject directory) {
            // Any folder holding nbproject counts here, while the IDE also needs
            // nbproject/project.xml.
            return directory.getFileObject("nbproject") != null;
        }

        public Project loadProject(FileObject directory, ProjectState state) {
            return isProject(directory) ? new J2SEProject(directory) : null;
        }

        public void saveProject(Project project) {
        }
    }
}
