/*
 * Stand-in for the NetBeans 4 Java source model, which no registry serves: compiled beside the
 * module and left out of its jar.
 */
package org.openide.cookies;

import org.openide.nodes.Node;
import org.openide.src.SourceElement;

/** Gives the source model of a Java file. */
public interface SourceCookie extends Node.Cookie {

    SourceElement getSource();
}
