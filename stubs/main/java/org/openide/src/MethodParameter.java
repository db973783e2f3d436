/* Stand-in for the NetBeans 4 Java source model: a parameter of a method or constructor. */
package org.openide.src;

public class MethodParameter {
    private final Type type;

    MethodParameter(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }
}
