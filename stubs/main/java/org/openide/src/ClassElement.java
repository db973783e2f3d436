/* Stand-in for the NetBeans 4 Java source model: a class, nested ones included. */
package org.openide.src;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ClassElement extends Element {
    private final Identifier name;
    final List<ConstructorElement> constructors = new ArrayList<ConstructorElement>();
    final List<ConstructorElement> methods = new ArrayList<ConstructorElement>();

    ClassElement(File file, int line, Identifier name) {
        super(file, line, name.getFullName());
        this.name = name;
    }

    public Identifier getName() {
        return name;
    }

    public ConstructorElement[] getConstructors() {
        return constructors.toArray(new ConstructorElement[0]);
    }

    /**
     * Methods come back as ConstructorElement here; NetBeans 4 returns MethodElement, a
     * ConstructorElement subclass.
     */
    public ConstructorElement[] getMethods() {
        return methods.toArray(new ConstructorElement[0]);
    }
}
