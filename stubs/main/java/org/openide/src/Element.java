/*
 * Stand-in for the NetBeans 4 Java source model, which no registry serves: compiled beside the
 * module and left out of its jar. Its OpenCookie stands in for the IDE editor.
 */
package org.openide.src;

import java.io.File;

import org.openide.cookies.OpenCookie;
import org.openide.nodes.Node;

/** An element of a source file; opening it prints the file, the line and the element. */
public class Element implements OpenCookie {
    final File file;
    final int line;
    final String description;

    Element(File file, int line, String description) {
        this.file = file;
        this.line = line;
        this.description = description;
    }

    public Node.Cookie getCookie(Class type) {
        return type.isInstance(this) ? this : null;
    }

    public void open() {
        System.out.println("Editor opens " + file + ":" + line + " " + description);
    }
}
