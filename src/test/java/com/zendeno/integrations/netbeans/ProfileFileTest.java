/*
 * setUp gives each test a fresh installed Ide, and both commands pass the project directory first
 * so Host opens that project before acting.
 */
package com.zendeno.integrations.netbeans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Profile File With ZendeNo, and showing the source the profiler asks for. */
public class ProfileFileTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private Ide ide;

    @Before
    public void setUp() throws Exception {
        ide = new Ide(dir.getRoot(), true);
    }

    private String profile(String path) throws Exception {
        return ide.run("profile-file", ide.project.getPath(), ide.file(path).getPath());
    }

    @Test
    public void profileFileRunsTheSingleFile() throws Exception {
        String output = profile("src/com/foo/Main.java");
        // For a single file the session gets javac.includes from its path under src and run.class
        // from its package and name, while the public properties are project.properties as read.
        assertTrue(output, output.contains("with targets [run-single]\n"
                + "  session properties {javac.includes=com/foo/Main.java, run.class=com.foo.Main}\n"
                + "  public properties {main.class=com.foo.Main}\n"
                + "  class com.foo.Main, main class true\n"));
        // Tool's main is static but not public, so it is reported as no main class, unlike Main.
        Ide.write(ide.file("src/com/foo/Tool.java"), "package com.foo;\nclass Tool {\n    static void main(String[] args) {\n    }\n}\n");
        assertTrue(profile("src/com/foo/Tool.java").contains("  class com.foo.Tool, main class false\n"));
    }

    @Test
    public void profileFileErrors() throws Exception {
        Ide.write(ide.file("test/Other.java"), "class Other {\n}\n");
        // A file outside src gives the source directory error; once project.properties is gone,
        // even Main fails earlier, on the properties.
        assertTrue(profile("test/Other.java").endsWith("ERROR: The source directory could not be determined.\n"));
        assertTrue(ide.file("nbproject/project.properties").delete());
        assertTrue(profile("src/com/foo/Main.java").endsWith("ERROR: The project properties could not be read.\n"));
    }

    private String show(String... args) throws Exception {
        // The show-source arguments are the project, the package, the class, then an optional
        // method name and its parameter types.
        String[] command = new String[args.length + 2];
        command[0] = "show-source";
        command[1] = ide.project.getPath();
        System.arraycopy(args, 0, command, 2, args.length);
        return ide.run(command).trim();
    }

    @Test
    public void showSourceOpensTheMemberElseTheClassElseTheFile() throws Exception {
        String main = "Editor opens " + ide.file("src/com/foo/Main.java").getCanonicalPath();
        assertEquals(main + ":7 com.foo.Main.main", show("com.foo", "Main", "main", "java.lang.String[]"));
        // A constructor is asked for as <init> and opens at its own editor line under the class
        // name.
        assertEquals(main + ":4 com.foo.Main", show("com.foo", "Main", "<init>", "int"));
        // A nested class is named with $ here yet shown with a dot.
        assertEquals(main + ":11 com.foo.Main.Inner.run", show("com.foo", "Main$Inner", "run", "java.lang.String", "int[]"));
        // main with String instead of String[] matches no method, so the class itself opens; a
        // missing nested class falls back to the whole file.
        assertEquals(main + ":3 com.foo.Main", show("com.foo", "Main", "main", "java.lang.String"));
        assertEquals(main + ":10 com.foo.Main.Inner", show("com.foo", "Main$Inner"));
        assertEquals(main, show("com.foo", "Main$Gone", "run"));
    }

    @Test
    public void showSourceErrors() throws Exception {
        // An array class only warns, and an unknown outer class is an error naming it with a dot.
        assertEquals("WARNING: Cannot show source for arrays.", show("com.foo", "Main[]"));
        assertEquals("ERROR: Cannot find com.foo.Gone", show("com.foo", "Gone", "run"));
    }
}
