// Build step (run by Maven before compile): unpacks the AAR libraries, puts their classes on the
// class path, and links the app's and the libraries' resources with Debian's aapt into R.java and
// the resource package that Robolectric loads.
// Usage: java -cp asm.jar:asm-commons.jar tools/AarPrep.java <target dir> <framework-res.apk>
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Runs as a single-file program: main collects the app's new ids, unpacks the test and then the
 * main AARs, writes every collected id to a generated values folder, and finally runs aapt once
 * with the app's and all libraries' resource folders.
 */
public class AarPrep {

    // The refresh-layout classes are built against the old support library: point them at androidx.
    static final String[][] SUPPORT_TO_ANDROIDX = {
            {"android/support/annotation/", "androidx/annotation/"},
            {"android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"},
            {"android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"},
            {"android/support/v4/content/ContextCompat", "androidx/core/content/ContextCompat"},
            {"android/support/v4/view/animation/FastOutSlowInInterpolator", "androidx/interpolator/view/animation/FastOutSlowInInterpolator"},
            {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
            {"android/support/v4/view/", "androidx/core/view/"},
            {"android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView"},
            {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
    };

    /**
     * Matches a version qualifier in a resource folder name, such as "values-v31" or
     * "drawable-v30-night"; group 1 holds the number.
     */
    static final Pattern VERSIONED = Pattern.compile("-v(\\d+)(-|$)");
    /**
     * An empty id element, either <id name="x"/> or <id name="x"></id>, which copyRes rewrites
     * into the <item type="id"> form.
     */
    static final Pattern ID_TAG = Pattern.compile("<id name=\"([^\"]+)\"\\s*(/>|>\\s*</id>)");
    /**
     * Captures only the name of an android-namespace attr, with an optional format before or after
     * it, so the replacement keeps the name and drops that format.
     */
    static final Pattern ANDROID_ATTR_FORMAT =
            Pattern.compile("<attr (?:format=\"[^\"]*\"\\s+)?(name=\"android:[^\"]+\")(?:\\s+format=\"[^\"]*\")?");
    /**
     * A dimen whose value ends in a percent sign, such as <dimen name="w">50%</dimen>, which
     * copyRes turns into a fraction item with the same value.
     */
    static final Pattern PERCENT_DIMEN = Pattern.compile("<dimen name=\"([^\"]+)\">([-0-9.]+%)</dimen>");
    /**
     * Each @+id reference; group 1 is the name, which may hold letters, digits, underscores and
     * dots.
     */
    static final Pattern NEW_ID = Pattern.compile("@\\+id/([A-Za-z0-9_.]+)");

    public static void main(String[] args) throws Exception {
        Path target = Paths.get(args[0]);
        String framework = args[1];
        // The path is made absolute first because a relative one-segment path like "target" has a
        // null parent.
        Path base = target.toAbsolutePath().getParent();
        List<String> resDirs = new ArrayList<>();
        List<String> packages = new ArrayList<>();
        // The sorted set holds each id once, so ids.xml lists every name a single time in a stable
        // order.
        TreeSet<String> ids = new TreeSet<>();
        collectIds(base.resolve("src/main/res"), ids);

        // Null lists make unpack extract classes only, so test AARs add nothing to the resources.
        unpack(target.resolve("aars-test"), target.resolve("aar"), target.resolve("test-classes"), null, null, null);
        unpack(target.resolve("aars"), target.resolve("aar"), target.resolve("classes"), resDirs, packages, ids);

        // The parent folder, aar-res/ids, is what aapt gets as a resource folder, so ids.xml sits
        // in a normal values folder.
        Path gen = target.resolve("aar-res/ids/values");
        Files.createDirectories(gen);
        StringBuilder xml = new StringBuilder("<resources>\n");
        // For example, "@+id/title" found in any scanned layout yields <item type="id"
        // name="title"/>.
        for (String id : ids) {
            xml.append("    <item type=\"id\" name=\"").append(id).append("\"/>\n");
        }
        Files.writeString(gen.resolve("ids.xml"), xml.append("</resources>\n"));

        Path rDir = target.resolve("generated-sources/r");
        Files.createDirectories(rDir);
        // -m with -J writes R.java, and --auto-add-overlay lets the later -S folders add resources
        // that the first one lacks.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-S", base.resolve("src/main/res").toString(),
                "-S", gen.getParent().toString()));
        for (String dir : resDirs) {
            cmd.add("-S");
            cmd.add(dir);
        }
        cmd.addAll(List.of("-A", base.resolve("src/main/assets").toString(), "-I", framework,
                "-J", rDir.toString(), "-F", target.resolve("app.ap_").toString(),
                "--extra-packages", String.join(":", packages)));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // A nonzero aapt exit stops the build, so no stale R.java is compiled.
        if (p.waitFor() != 0) {
            throw new IllegalStateException("aapt failed");
        }
    }

    /** Unpacks every AAR of dir: classes into classesOut; res (rewritten for aapt v1) listed in resDirs. */
    static void unpack(Path dir, Path work, Path classesOut, List<String> resDirs, List<String> packages,
                       TreeSet<String> ids) throws IOException {
        // A missing folder just means there are no AARs of that kind.
        if (!Files.isDirectory(dir)) {
            return;
        }
        List<Path> aars;
        try (Stream<Path> s = Files.list(dir)) {
            // Sorting by name fixes the order in which classes are written and resource folders
            // reach aapt.
            aars = s.filter(f -> f.toString().endsWith(".aar")).sorted().toList();
        }
        for (Path aar : aars) {
            String name = aar.getFileName().toString().replace(".aar", "");
            Path out = work.resolve(name);
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry e : java.util.Collections.list(zip.entries())) {
                    String n = e.getName();
                    if (e.isDirectory()) {
                        continue;
                    }
                    // Jar entries always go to classesOut, while resource entries are copied only
                    // when resDirs is given.
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        extractClasses(zip.getInputStream(e), classesOut);
                    } else if (resDirs != null && (n.startsWith("res/") || n.equals("AndroidManifest.xml") || n.equals("R.txt"))) {
                        copyRes(n, zip.getInputStream(e).readAllBytes(), out);
                    }
                }
            }
            if (resDirs == null) {
                continue;
            }
            Path res = out.resolve("res");
            Path rTxt = out.resolve("R.txt");
            if (Files.isDirectory(res)) {
                resDirs.add(res.toString());
                collectIds(res, ids);
            }
            // A package is added only for a library whose R.txt is non-empty, and each package at
            // most once.
            if (Files.exists(rTxt) && Files.size(rTxt) > 0) {
                Matcher m = Pattern.compile("package=\"([^\"]+)\"")
                        .matcher(Files.readString(out.resolve("AndroidManifest.xml")));
                if (m.find() && !packages.contains(m.group(1))) {
                    packages.add(m.group(1));
                }
            }
        }
    }

    static void copyRes(String name, byte[] data, Path out) throws IOException {
        String[] parts = name.split("/");
        if (parts.length == 3) {
            Matcher v = VERSIONED.matcher(parts[1]);
            // For example, "values-v31" is skipped since 31 >= 30, while "values-v21" and "values"
            // are kept.
            if (v.find() && Integer.parseInt(v.group(1)) >= 30) {
                return;
            }
            // Rewrites apply to XML in every values folder, qualified ones like values-night
            // included.
            if (parts[1].startsWith("values") && parts[2].endsWith(".xml")) {
                String xml = new String(data, StandardCharsets.UTF_8);
                xml = ID_TAG.matcher(xml).replaceAll("<item type=\"id\" name=\"$1\"/>");
                xml = ANDROID_ATTR_FORMAT.matcher(xml).replaceAll("<attr $1");
                xml = PERCENT_DIMEN.matcher(xml).replaceAll("<item name=\"$1\" type=\"fraction\">$2</item>");
                data = xml.getBytes(StandardCharsets.UTF_8);
            }
        }
        Path f = out.resolve(name);
        Files.createDirectories(f.getParent());
        Files.write(f, data);
    }

    /**
     * Walks every XML file below res and adds each @+id name to ids; Files.walk throws if res does
     * not exist.
     */
    static void collectIds(Path res, TreeSet<String> ids) throws IOException {
        try (Stream<Path> s = Files.walk(res)) {
            for (Path f : s.filter(f -> f.toString().endsWith(".xml")).toList()) {
                Matcher m = NEW_ID.matcher(Files.readString(f));
                while (m.find()) {
                    ids.add(m.group(1));
                }
            }
        }
    }

    /**
     * Each entry keeps its jar path below classesOut, so a later jar overwrites a same-named file.
     */
    static void extractClasses(InputStream jar, Path classesOut) throws IOException {
        ZipInputStream in = new ZipInputStream(jar);
        for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
            if (e.isDirectory() || e.getName().startsWith("META-INF/")) {
                continue;
            }
            // On a ZipInputStream this reads only up to the end of the current entry.
            byte[] data = in.readAllBytes();
            // ISO-8859-1 turns each byte into one char, so the text "android/support/" is found in
            // the constant pool without parsing, and only such classes pass through ASM.
            if (e.getName().endsWith(".class")
                    && new String(data, StandardCharsets.ISO_8859_1).contains("android/support/")) {
                data = jetify(data);
            }
            Path f = classesOut.resolve(e.getName());
            Files.createDirectories(f.getParent());
            Files.write(f, data);
        }
    }

    /**
     * Flags of 0 mean ASM recomputes neither frames nor max stack sizes; the remapper renames type
     * names inside the existing ones.
     */
    static byte[] jetify(byte[] data) {
        ClassWriter w = new ClassWriter(0);
        new ClassReader(data).accept(new ClassRemapper(w, new Remapper() {
            @Override
            public String map(String internalName) {
                // The first matching prefix wins, so the ViewPager entry must stay above
                // android/support/v4/view/: android/support/v4/view/ViewPager$LayoutParams becomes
                // androidx/viewpager/widget/ViewPager$LayoutParams, while
                // android/support/v4/view/ViewCompat becomes androidx/core/view/ViewCompat.
                for (String[] r : SUPPORT_TO_ANDROIDX) {
                    if (internalName.startsWith(r[0])) {
                        return r[1] + internalName.substring(r[0].length());
                    }
                }
                // A name with no listed prefix stays as it is.
                return internalName;
            }
        }), 0);
        return w.toByteArray();
    }
}
