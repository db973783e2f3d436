/*
 * Stand-in for the NetBeans 4 Java source model, which no registry serves: builds the model of a
 * .java file with the JDK's compiler tree API.
 */
package org.openide.src;

import com.sun.source.tree.ClassTree;
import com.sun.source.tree.CompilationUnitTree;
import com.sun.source.tree.MethodTree;
import com.sun.source.tree.Tree;
import com.sun.source.util.JavacTask;
import com.sun.source.util.TreePath;
import com.sun.source.util.Trees;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.lang.model.element.ExecutableElement;
import javax.lang.model.element.Modifier;
import javax.lang.model.element.VariableElement;
import javax.tools.JavaCompiler;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

/** The source of one .java file: its package and all its classes. */
public class SourceElement extends Element {
    private final List<ClassElement> classes = new ArrayList<ClassElement>();
    private final Identifier packageName;
    private final CompilationUnitTree unit;
    private final JavacTask task;

    /**
     * Each construction parses and analyzes the file anew with javac, dropping its diagnostics
     * through an empty listener, whereas in NetBeans 4 the model comes from the IDE's own parser.
     */
    public SourceElement(File file) throws IOException {
        super(file, 1, file.getName());
        JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
        StandardJavaFileManager fileManager = compiler.getStandardFileManager(null, null, null);
        task = (JavacTask) compiler.getTask(null, fileManager, d -> { }, Collections.singletonList("-proc:none"), null,
                fileManager.getJavaFileObjects(file));
        unit = task.parse().iterator().next();
        task.analyze();
        packageName = unit.getPackageName() == null ? null : new Identifier(unit.getPackageName().toString());
        for (Tree tree : unit.getTypeDecls()) {
            if (tree instanceof ClassTree) {
                addClass((ClassTree) tree, new TreePath(unit), packageName == null ? "" : packageName.getFullName());
            }
        }
    }

    private void addClass(ClassTree tree, TreePath parent, String outerName) {
        TreePath path = new TreePath(parent, tree);
        String name = (outerName.length() == 0 ? "" : outerName + ".") + tree.getSimpleName();
        ClassElement classElement = new ClassElement(file, line(tree), new Identifier(name));
        classes.add(classElement);
        for (Tree member : tree.getMembers()) {
            if (member instanceof ClassTree) {
                addClass((ClassTree) member, path, name);
            } else if (member instanceof MethodTree) {
                ExecutableElement method = (ExecutableElement) Trees.instance(task).getElement(new TreePath(path, member));
                boolean constructor = method.getSimpleName().contentEquals("<init>");
                List<MethodParameter> parameters = new ArrayList<MethodParameter>();
                for (VariableElement parameter : method.getParameters()) {
                    parameters.add(new MethodParameter(new Type(task.getTypes().erasure(parameter.asType()).toString())));
                }
                ConstructorElement element = new ConstructorElement(file, line(member),
                        new Identifier(constructor ? name : name + "." + method.getSimpleName()),
                        parameters.toArray(new MethodParameter[0]), modifiers(method.getModifiers()));
                (constructor ? classElement.constructors : classElement.methods).add(element);
            }
        }
    }

    private int line(Tree tree) {
        return (int) unit.getLineMap().getLineNumber(Trees.instance(task).getSourcePositions().getStartPosition(unit, tree));
    }

    private static int modifiers(Iterable<Modifier> modifiers) {
        int bits = 0;
        for (Modifier modifier : modifiers) {
            try {
                bits |= java.lang.reflect.Modifier.class.getField(modifier.name()).getInt(null);
            } catch (ReflectiveOperationException e) {
                // a modifier without a reflection bit, such as default
            }
        }
        return bits;
    }

    /** Null for the default package. */
    public Identifier getPackage() {
        return packageName;
    }

    public ClassElement[] getAllClasses() {
        return classes.toArray(new ClassElement[0]);
    }
}
