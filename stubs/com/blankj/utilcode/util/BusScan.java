// Stands for utilcode's bus Gradle plugin (no Gradle here), its build step: Maven runs it after javac
// (pom.xml, process-classes and process-test-classes). @BusUtils.Bus has CLASS retention, so it is read
// from the class files with ASM; the list goes into the classes folder for BusPlugin.init().
package com.blankj.utilcode.util;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Label;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public final class BusScan {

    /** args: classes folder, the app's package folder in it (e.g. com/dl/easyPhoto) */
    public static void main(String[] args) throws IOException {
        Path root = Paths.get(args[0]);
        List<String> lines = new ArrayList<>();
        if (Files.isDirectory(root.resolve(args[1]))) {
            List<Path> classes;
            try (Stream<Path> files = Files.walk(root.resolve(args[1]))) {
                classes = files.filter(p -> p.toString().endsWith(".class")).sorted().collect(Collectors.toList());
            }
            for (Path file : classes) {
                new ClassReader(Files.readAllBytes(file)).accept(new ClassVisitor(Opcodes.ASM9) {
                    String className;

                    @Override
                    public void visit(int version, int access, String name, String signature, String superName, String[] interfaces) {
                        className = name.replace('/', '.');
                    }

                    @Override
                    public MethodVisitor visitMethod(int access, String name, String descriptor, String signature, String[] exceptions) {
                        return new MethodVisitor(Opcodes.ASM9) {
                            Map<String, Object> bus;
                            String paramName = "";

                            @Override
                            public AnnotationVisitor visitAnnotation(String annotation, boolean visible) {
                                if (!"Lcom/blankj/utilcode/util/BusUtils$Bus;".equals(annotation)) return null;
                                bus = new HashMap<>();
                                return new AnnotationVisitor(Opcodes.ASM9) {
                                    @Override
                                    public void visit(String key, Object value) {
                                        bus.put(key, value);
                                    }

                                    @Override
                                    public void visitEnum(String key, String enumType, String value) {
                                        bus.put(key, value);
                                    }
                                };
                            }

                            @Override
                            public void visitLocalVariable(String local, String desc, String sig, Label start, Label end, int index) {
                                if (index == 1) paramName = local;
                            }

                            @Override
                            public void visitEnd() {
                                if (bus == null) return;
                                Type[] params = Type.getArgumentTypes(descriptor);
                                lines.add(String.join("\t", (String) bus.get("tag"), className, name,
                                        params.length == 0 ? "" : params[0].getClassName(), params.length == 0 ? "" : paramName,
                                        String.valueOf(bus.getOrDefault("sticky", false)),
                                        String.valueOf(bus.getOrDefault("threadMode", "POSTING")),
                                        String.valueOf(bus.getOrDefault("priority", 0))));
                            }
                        };
                    }
                }, ClassReader.SKIP_FRAMES);
            }
        }
        Path list = root.resolve(BusPlugin.LIST);
        Files.createDirectories(list.getParent());
        Files.write(list, lines);
        System.out.println("bus: " + lines.size() + " @BusUtils.Bus method(s) listed in " + list);
    }
}
