/* Stand-in for the NetBeans 4 Java source model: a constructor, or a method. */
package org.openide.src;

import java.io.File;

public class ConstructorElement extends Element {
    private final Identifier name;
    private final MethodParameter[] parameters;
    private final int modifiers;

    ConstructorElement(File file, int line, Identifier name, MethodParameter[] parameters, int modifiers) {
        super(file, line, name.getFullName());
        this.name = name;
        this.parameters = parameters;
        this.modifiers = modifiers;
    }

    public Identifier getName() {
        return name;
    }

    public MethodParameter[] getParameters() {
        return parameters;
    }

    /** The modifiers as java.lang.reflect.Modifier bits. */
    public int getModifiers() {
        return modifiers;
    }
}
