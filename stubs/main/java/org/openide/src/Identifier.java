/* Stand-in for the NetBeans 4 Java source model: a (qualified) name. */
package org.openide.src;

public class Identifier {
    private final String fullName;

    Identifier(String fullName) {
        this.fullName = fullName;
    }

    public String getName() {
        return fullName.substring(fullName.lastIndexOf('.') + 1);
    }

    public String getFullName() {
        return fullName;
    }
}
