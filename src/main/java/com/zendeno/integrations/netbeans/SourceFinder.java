/*
 * Finds the Java source for a class or member, given as package, class, member and parameter type
 * strings, and opens it in the editor, reporting each failure through ZendeNoModule.message.
 * showSource splits a nested class name at the first '$'. guardedShowSource then resolves the
 * .java file through the global path registry, gets its DataObject and SourceElement, and asks
 * findOpenCookie for the most specific openable element: member, then class, then the whole file.
 * getFQClassName and isMainClass use the same SourceElement lookup to derive a file's qualified
 * name or to test for a public static main(String[]). All methods are static and keep no state.
 */
package com.zendeno.integrations.netbeans;

import java.lang.reflect.Modifier;

import org.netbeans.api.java.classpath.GlobalPathRegistry;
import org.openide.NotifyDescriptor;
import org.openide.cookies.OpenCookie;
import org.openide.cookies.SourceCookie;
import org.openide.filesystems.FileObject;
import org.openide.loaders.DataObject;
import org.openide.loaders.DataObjectNotFoundException;
import org.openide.src.ClassElement;
import org.openide.src.ConstructorElement;
import org.openide.src.Identifier;
import org.openide.src.MethodParameter;
import org.openide.src.SourceElement;

public class SourceFinder {

    /**
     * Not instantiable, since every entry point is static.
     */
    private SourceFinder() {
    }

    /**
     * packageName and className must be non-null; a null memberName opens the class, while a
     * non-null one also needs paramTypes for the overload comparison.
     */
    public static void showSource(String packageName, String className, String memberName, String[] paramTypes) {
        // Any '[' marks an array type such as "String[]", which has no source file, so a warning
        // is shown and nothing opens.
        if (className.indexOf("[") > -1) {
            ZendeNoModule.message("Cannot show source for arrays.", NotifyDescriptor.WARNING_MESSAGE);
            return;
        }

        String sourceFileClassName = className;
        // Only the first '$' counts: for "Outer$Inner$Deep" the file is Outer.java and className
        // becomes "Inner$Deep".
        int idx = className.indexOf("$");
        if (idx > -1) {
            sourceFileClassName = className.substring(0, idx);
            className = className.substring(idx + 1);
        }

        // fq is used only in messages; package "a.b" and class "Outer" give "a.b.Outer", and the
        // default package gives just "Outer".
        String fq = (packageName.length() == 0 ? "" : packageName + ".") + sourceFileClassName;
        guardedShowSource(packageName, className, memberName, paramTypes, fq, sourceFileClassName);
    }

    /**
     * Skips the array check and the '$' split, so the caller must pass an already split class name
     * and matching sourceFileClassName.
     */
    public static void guardedShowSource(String packageName, String className, String memberName, String[] paramTypes, String fq,
            String sourceFileClassName) {
        String packagePath = packageName.replace('.', '/');
        // Package "a.b" and "Outer" give "a/b/Outer.java", looked up across the paths registered
        // globally.
        String relPath = (packagePath.length() == 0 ? "" : packagePath + "/") + sourceFileClassName + ".java"; // NOI18N
        GlobalPathRegistry pathRegistry = GlobalPathRegistry.getDefault();

        FileObject target = pathRegistry.findResource(relPath);
        if (target == null) {
            ZendeNoModule.message("Cannot find " + fq, NotifyDescriptor.ERROR_MESSAGE);
            return;
        }

        DataObject dataObject = null;
        try {
            dataObject = DataObject.find(target);
        } catch (DataObjectNotFoundException e) {
            ZendeNoModule.message("Cannot find data object for " + fq, NotifyDescriptor.ERROR_MESSAGE);
            return;
        }

        SourceElement sourceElement = getSourceElement(dataObject);
        if (sourceElement == null) {
            ZendeNoModule.message("Cannot find source element for " + className, NotifyDescriptor.ERROR_MESSAGE);
            return;
        }

        // A null result means no element offered an OpenCookie; the method then returns without a
        // message.
        OpenCookie openCookie = findOpenCookie(dataObject, sourceElement, className, memberName, paramTypes);
        if (openCookie == null) {
            return;
        }
        openCookie.open();
    }

    /**
     * The name comes from the package declaration plus the primary file's name, not from the
     * classes declared, so package a.b in Foo.java gives "a.b.Foo". Returns null when the object
     * has no source.
     */
    public static String getFQClassName(DataObject dataObject) {
        SourceElement sourceElement = getSourceElement(dataObject);
        if (sourceElement == null) {
            return null;
        }
        // The default package has no package identifier.
        Identifier packageName = sourceElement.getPackage();
        FileObject primaryFile = dataObject.getPrimaryFile();
        return (packageName == null ? "" : packageName.getFullName() + ".") + primaryFile.getName();
    }

    /**
     * True only if the file declares a class named like the file, with a main method taking one
     * parameter whose type text is exactly "java.lang.String[]", marked both public and static.
     */
    public static boolean isMainClass(DataObject dataObject) {
        SourceElement sourceElement = getSourceElement(dataObject);
        if (sourceElement == null) {
            return false;
        }
        ClassElement classElement = findClassElement(sourceElement, dataObject.getPrimaryFile().getName());
        if (classElement == null) {
            return false;
        }
        ConstructorElement mainMethod = findMember(classElement, "main", new String[]{"java.lang.String[]"});
        if (mainMethod == null) {
            return false;
        }
        int modifiers = mainMethod.getModifiers();
        // Both bits must be set: a method that is only public gives PUBLIC, which is not
        // PUBLIC|STATIC, so the result is false.
        return (modifiers & (Modifier.STATIC | Modifier.PUBLIC)) == (Modifier.STATIC | Modifier.PUBLIC);
    }

    private static SourceElement getSourceElement(DataObject dataObject) {
        // An object without a SourceCookie yields null, which every caller treats as having no
        // source.
        SourceCookie sourceCookie = dataObject.getCookie(SourceCookie.class);
        if (sourceCookie == null) {
            return null;
        }
        return sourceCookie.getSource();
    }

    /**
     * Falls back from member to class to the whole data object, so the file still opens when the
     * member or class cannot be matched.
     */
    private static OpenCookie findOpenCookie(DataObject dataObject, SourceElement sourceElement, String className, String memberName, String[] paramTypes) {
        ClassElement classElement = findClassElement(sourceElement, className);
        if (classElement == null) {
            return dataObject.getCookie(OpenCookie.class);
        }
        ConstructorElement member = findMember(classElement, memberName, paramTypes);
        if (member == null) {
            return (OpenCookie) classElement.getCookie(OpenCookie.class);
        }
        return (OpenCookie) member.getCookie(OpenCookie.class);
    }

    private static ClassElement findClassElement(SourceElement sourceElement, String className) {
        // Classes are compared by simple name, and the first match in the returned order wins.
        ClassElement[] classes = sourceElement.getAllClasses();
        if (classes == null) {
            return null;
        }
        for (int i = 0; i < classes.length; i++) {
            ClassElement classElement = classes[i];
            Identifier identifier = classElement.getName();
            String name = identifier.getName();
            if (name.equals(className)) {
                return classElement;
            }
        }
        return null;
    }

    private static ConstructorElement findMember(ClassElement classElement, String memberName, String[] paramTypes) {
        // A null member name means no member was asked for, so the caller opens the class instead.
        if (memberName == null) {
            return null;
        }

        Object[] members;
        // "<init>" selects constructors and skips the name test, so only parameter types choose
        // the overload; methods are cast to ConstructorElement as well.
        if (memberName.equals("<init>")) {
            members = classElement.getConstructors();
        } else {
            members = classElement.getMethods();
        }
        if (members == null) {
            return null;
        }
        for (int i = 0; i < members.length; i++) {
            Object element = members[i];
            // A member matches when its name is equal (constructors excepted) and parametersMatch
            // holds; the first match is returned.
            if ((!memberName.equals("<init>") && !((ConstructorElement) element).getName().getName().equals(memberName)) // NOI18N
                    || !parametersMatch(paramTypes, ((ConstructorElement) element).getParameters())) {
                continue;
            }
            return (ConstructorElement) element;
        }
        return null;
    }

    private static boolean parametersMatch(String[] paramTypes, MethodParameter[] methodParameters) {
        // A different count never matches, while two empty lists do, so new String[0] selects the
        // no-argument overload.
        if (paramTypes.length != methodParameters.length) {
            return false;
        }
        for (int i = 0; i < paramTypes.length; i++) {
            String paramType = paramTypes[i];
            // Exact text comparison after trimming, so callers must pass fully qualified types
            // with brackets, such as "java.lang.String[]" or "int".
            String methodParamType = methodParameters[i].getType().getFullString().trim();
            if (!paramType.equals(methodParamType)) {
                return false;
            }
        }
        return true;
    }

}
