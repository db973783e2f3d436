/*
 * Tests use file and write to change the project between runs, and each run starts a fresh JVM, so
 * every command sees the disk as it is at that moment and no module state carries over.
 */
package com.zendeno.integrations.netbeans;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

/**
 * A user directory, an IDE home with the bundled Tomcat, a ZendeNo installation and a project
 * with com.foo.Main; runs the stand-in IDE on the module as a user does, one JVM a command.
 */
class Ide {
    final File user;
    final File home;
    final File project;

    Ide(File dir, boolean installed) throws IOException {
        user = new File(dir, "user");
        home = new File(dir, "home");
        project = new File(dir, "project");
        write(new File(home, "jakarta-tomcat-5.5.7/bin/setenv.sh"), "");
        write(new File(home, "jakarta-tomcat-5.5.7/bin/setenv.bat"), "");
        File executable = new File(dir, "zendeno/bin/zendeno");
        write(executable, "");
        // When not installed the file is still written but empty, so no zendenoExecutable key is
        // found; the URI path keeps forward slashes on every platform.
        write(new File(user, "zendeno.properties"), installed ? "zendenoExecutable=" + executable.toURI().getPath() : "");
        write(file("nbproject/project.properties"), "main.class=com.foo.Main\n");
        write(file("nbproject/private/private.properties"), "");
        write(file("src/com/foo/Main.java"), "package com.foo;\n\npublic class Main {\n    public Main(int x) {\n    }\n\n"
                + "    public static void main(String[] args) {\n    }\n\n    static class Inner {\n        void run(String s, int[] a) {\n"
                + "        }\n    }\n}\n");
    }

    File file(String path) {
        return new File(project, path);
    }

    static void write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes("UTF-8"));
    }

    String run(String... args) throws Exception {
        List<String> command = new ArrayList<String>(Arrays.asList(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
                System.getProperty("surefire.test.class.path"), "-Dzendeno.module=" + System.getProperty("zendeno.module"),
                "-Dnetbeans.user=" + user, "-Dnetbeans.home=" + home, "ide.Host"));
        command.addAll(Arrays.asList(args));
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // Reading everything up to the end of input before waitFor keeps a full pipe from stalling
        // the child, and with stderr merged in, any exception trace appears in the returned text.
        String output = new Scanner(process.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        process.waitFor();
        return output;
    }
}
