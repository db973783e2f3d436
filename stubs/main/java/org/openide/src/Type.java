/* Stand-in for the NetBeans 4 Java source model: a type, as its erased full name. */
package org.openide.src;

public class Type {
    private final String fullString;

    Type(String fullString) {
        this.fullString = fullString;
    }

    public String getFullString() {
        return fullString;
    }
}
