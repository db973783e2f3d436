/*
 * Stand-in for the NetBeans 4 IDE around the ZendeNo module: gives the services the IDE gives a
 * module, loads the module from its jar through its manifest and layer, and runs one command.
 */
package ide;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.event.ChangeEvent;

import com.zendeno.integrations.netbeans.SourceFinder;
import org.netbeans.api.project.Project;
import org.netbeans.api.project.ProjectManager;
import org.netbeans.modules.java.JavaDataLoader;
import org.netbeans.modules.project.uiapi.ActionsFactory;
import org.netbeans.spi.project.ui.support.ProjectActionPerformer;
import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.cookies.InstanceCookie;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.filesystems.LocalFileSystem;
import org.openide.filesystems.MultiFileSystem;
import org.openide.filesystems.Repository;
import org.openide.filesystems.XMLFileSystem;
import org.openide.loaders.DataFolder;
import org.openide.loaders.DataLoader;
import org.openide.loaders.DataLoaderPool;
import org.openide.loaders.DataObject;
import org.openide.modules.InstalledFileLocator;
import org.openide.modules.ModuleInstall;
import org.openide.nodes.Node;
import org.openide.util.ContextAwareAction;
import org.openide.util.SharedClassObject;
import org.openide.util.actions.SystemAction;
import org.openide.util.lookup.Lookups;

public class Host {
    static Project mainProject;

    /** The IDE's loader pool: the Java loader, then the loaders that modules register. */
    static class Pool extends DataLoaderPool {
        final List<DataLoader> loaders = new ArrayList<DataLoader>();

        protected Enumeration<DataLoader> loaders() {
            return Collections.enumeration(loaders);
        }

        void add(DataLoader loader) {
            loaders.add(loader);
            fireChangeEvent(new ChangeEvent(this));
        }
    }

    public static void main(String[] args) throws Exception {
        URLClassLoader moduleLoader = new URLClassLoader(new URL[]{new File(System.getProperty("zendeno.module")).toURI().toURL()},
                Host.class.getClassLoader());
        Manifest manifest;
        try (InputStream in = moduleLoader.findResource("META-INF/MANIFEST.MF").openStream()) {
            manifest = new Manifest(in);
        }
        Attributes attributes = manifest.getMainAttributes();

        File config = new File(System.getProperty("netbeans.user"), "config");
        config.mkdirs();
        LocalFileSystem userLayer = new LocalFileSystem();
        userLayer.setRootDirectory(config);
        XMLFileSystem layers = new XMLFileSystem();
        layers.setXmlUrls(new URL[]{moduleLoader.findResource(attributes.getValue("OpenIDE-Module-Layer")), Host.class.getResource("layer.xml")});
        Repository repository = new Repository(new MultiFileSystem(userLayer, layers));
        LocalFileSystem disk = new LocalFileSystem();
        disk.setRootDirectory(File.listRoots()[0]);
        repository.addFileSystem(disk);
        HostLookup.SERVICES.add(repository);
        HostLookup.SERVICES.add(moduleLoader);
        HostLookup.SERVICES.add(new J2SEProject.Factory());
        Pool pool = new Pool();
        pool.add(DataLoader.getLoader(JavaDataLoader.class));
        HostLookup.SERVICES.add(pool);
        HostLookup.SERVICES.add(new DialogDisplayer() {
            // No dialog is shown, unlike NetBeans: the message type picks the printed label, any
            // other type prints PLAIN, and OK_OPTION always comes back where the IDE returns the
            // option the user picks.
            public Object notify(NotifyDescriptor descriptor) {
                int type = descriptor.getMessageType();
                String kind = type >= 0 && type <= 3 ? new String[]{"ERROR", "INFORMATION", "WARNING", "QUESTION"}[type] : "PLAIN";
                System.out.println(kind + ": " + descriptor.getMessage());
                return NotifyDescriptor.OK_OPTION;
            }

            // Building a dialog throws here, where NetBeans returns one.
            public Dialog createDialog(DialogDescriptor descriptor) {
                throw new UnsupportedOperationException();
            }
        });
        HostLookup.SERVICES.add(new InstalledFileLocator() {
            // Only netbeans.home is searched, and codeNameBase and localized are ignored, whereas
            // the IDE's locator also looks in the user directory and its other installation
            // directories.
            public File locate(String relativePath, String codeNameBase, boolean localized) {
                File file = new File(System.getProperty("netbeans.home"), relativePath);
                return file.exists() ? file : null;
            }
        });
        HostLookup.SERVICES.add(Proxy.newProxyInstance(Host.class.getClassLoader(), new Class[]{ActionsFactory.class}, new InvocationHandler() {
            public Object invoke(Object proxy, Method method, Object[] args) throws Exception {
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(this, args);
                }
                // only mainProjectSensitiveAction(performer, name, icon) is answered
                final ProjectActionPerformer performer = (ProjectActionPerformer) args[0];
                // The icon is ignored and performer.enable is never asked, so the item is always
                // enabled and perform may get a null main project, while NetBeans enables it only
                // where enable returns true.
                return new AbstractAction((String) args[1]) {
                    public void actionPerformed(ActionEvent e) {
                        performer.perform(mainProject);
                    }
                };
            }
        }));

        ModuleInstall install = SharedClassObject.findObject(moduleClass(moduleLoader, attributes.getValue("OpenIDE-Module-Install"))
                .asSubclass(ModuleInstall.class), true);
        install.restored();
        for (Map.Entry<String, Attributes> entry : manifest.getEntries().entrySet()) {
            if ("Loader".equals(entry.getValue().getValue("OpenIDE-Module-Class"))) {
                pool.add(DataLoader.getLoader(moduleClass(moduleLoader, entry.getKey()).asSubclass(DataLoader.class)));
            }
        }
        try {
            run(args, install);
        } finally {
            install.close();
        }
    }

    private static Class<?> moduleClass(ClassLoader loader, String path) throws ClassNotFoundException {
        return loader.loadClass(path.replaceAll("\\.class$", "").replace('/', '.'));
    }

    private static void run(String[] args, ModuleInstall install) throws Exception {
        String command = args.length == 0 ? "menu" : args[0];
        if (command.equals("menu") && args.length == 1) {
            System.out.println("ZendeNo menu:");
            for (Action action : menu()) {
                System.out.println("  " + action.getValue(Action.NAME));
            }
            printJavaActions();
        } else if (command.equals("menu")) {
            menuItem(args[1]).actionPerformed(new ActionEvent(Host.class, ActionEvent.ACTION_PERFORMED, args[1]));
        } else if (command.equals("uninstall")) {
            install.uninstalled();
            printJavaActions();
        } else if (command.equals("profile-file")) {
            openProject(args[1]);
            Node node = DataObject.find(FileUtil.toFileObject(FileUtil.normalizeFile(new File(args[2])))).getNodeDelegate();
            for (Action action : node.getActions(false)) {
                if (action != null && "Profile File With ZendeNo".equals(action.getValue(Action.NAME))) {
                    Action contextAction = ((ContextAwareAction) action).createContextAwareInstance(Lookups.singleton(node));
                    if (contextAction.isEnabled()) {
                        contextAction.actionPerformed(new ActionEvent(node, ActionEvent.ACTION_PERFORMED, null));
                    } else {
                        System.out.println("Profile File With ZendeNo is disabled on " + node.getDisplayName());
                    }
                    return;
                }
            }
            System.out.println("The file has no action Profile File With ZendeNo");
        } else if (command.equals("profile-project")) {
            mainProject = args.length > 1 ? openProject(args[1]) : null;
            menuItem("Profile Main Project With ZendeNo").actionPerformed(new ActionEvent(Host.class, ActionEvent.ACTION_PERFORMED, null));
        } else if (command.equals("show-source")) {
            openProject(args[1]);
            SourceFinder.showSource(args[2], args[3], args.length > 4 ? args[4] : null,
                    args.length > 5 ? Arrays.copyOfRange(args, 5, args.length) : new String[0]);
        } else {
            System.out.println("Unknown command " + command);
        }
    }

    private static List<Action> menu() throws Exception {
        List<Action> items = new ArrayList<Action>();
        FileObject folder = Repository.getDefault().getDefaultFileSystem().findResource("Menu/ZendeNo");
        for (DataObject item : DataFolder.findFolder(folder).getChildren()) {
            items.add((Action) item.getCookie(InstanceCookie.class).instanceCreate());
        }
        return items;
    }

    private static Action menuItem(String name) throws Exception {
        for (Action action : menu()) {
            if (name.equals(action.getValue(Action.NAME))) {
                return action;
            }
        }
        throw new IllegalArgumentException("No menu item " + name);
    }

    private static void printJavaActions() {
        System.out.println("Java file actions:");
        for (SystemAction action : DataLoader.getLoader(JavaDataLoader.class).getActions()) {
            System.out.println("  " + (action == null ? "---" : action.getName()));
        }
    }

    private static Project openProject(String directory) throws Exception {
        Project project = ProjectManager.getDefault().findProject(FileUtil.toFileObject(FileUtil.normalizeFile(new File(directory))));
        ((J2SEProject) project).open();
        return project;
    }
}
