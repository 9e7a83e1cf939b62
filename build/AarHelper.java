// Build helper run by exec-maven-plugin: unpacks the AAR dependencies (their classes into the
// class path folders), rewrites the three AAR res forms Debian's aapt rejects, and runs aapt to
// write the R classes and target/resources.ap_ that Robolectric reads.
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AarHelper {
    /**
     * Arguments are read by position: mode, project base folder, build target folder.
     */
    public static void main(String[] args) throws Exception {
        String mode = args[0];
        Path base = Paths.get(args[1]);
        Path target = Paths.get(args[2]);
        // Test mode only copies the classes of the AARs in aar-test into test-classes, with no res
        // fixing and no aapt run.
        if (mode.equals("test")) {
            for (Path aar : aars(target.resolve("aar-test"))) {
                Path dir = unpack(aar, target.resolve("aar-unpacked-test"));
                unjarAll(dir, target.resolve("test-classes"));
            }
            return;
        }
        List<Path> resDirs = new ArrayList<>();
        // A TreeSet drops repeated package names and sorts them, so --extra-packages comes out the
        // same on every run.
        Set<String> packages = new TreeSet<>();
        for (Path aar : aars(target.resolve("aar"))) {
            Path dir = unpack(aar, target.resolve("aar-unpacked"));
            unjarAll(dir, target.resolve("classes"));
            Path manifest = dir.resolve("AndroidManifest.xml");
            if (Files.exists(manifest)) {
                // Only the first package attribute in the manifest text counts; a manifest without
                // one adds nothing.
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
                if (m.find()) packages.add(m.group(1));
            }
            Path res = dir.resolve("res");
            if (Files.isDirectory(res) && hasFiles(res)) {
                // fixRes also runs when unpack reused an earlier folder; its output no longer
                // matches its patterns, so a second pass changes nothing.
                fixRes(res);
                resDirs.add(res);
            }
        }
        Path appRes = base.resolve("src/main/res");
        Path ids = target.resolve("aapt-ids");
        writeIds(ids, appRes, resDirs);
        Path rDir = target.resolve("generated-sources/r");
        Files.createDirectories(rDir);
        // -m writes R.java under -J in package folders, -F writes the packaged resources, and
        // --auto-add-overlay lets a later -S add resources missing from the earlier ones.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-J", rDir.toString(), "-F", target.resolve("resources.ap_").toString()));
        // The -S order is app res, then AAR res in sorted file order, then the generated ids.
        if (Files.isDirectory(appRes)) { cmd.add("-S"); cmd.add(appRes.toString()); }
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        cmd.add("-S"); cmd.add(ids.resolve("res").toString());
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        // The app's own package is kept out of --extra-packages; with nothing else left the flag
        // is omitted.
        packages.remove("com.dalvilia.cktree");
        if (!packages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", packages)); }
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        int rc = p.waitFor();
        // A nonzero aapt exit fails the build, carrying the exit code.
        if (rc != 0) throw new IllegalStateException("aapt failed: " + rc);
        // The first commit ships com/fenvero/common/R.java with fixed ids: aapt's copy of that package stays out.
        Path fenvero = rDir.resolve("com/fenvero/common/R.java");
        Files.deleteIfExists(fenvero);
    }

    static boolean hasFiles(Path dir) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) { return s.anyMatch(Files::isRegularFile); }
    }

    /**
     * Only the top level is listed; a missing folder gives an empty list, and sorting fixes the
     * unpack order and the -S order.
     */
    static List<Path> aars(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.list(dir)) {
            return s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
    }

    /**
     * The stamp is written only after the full extraction, so an interrupted unpack is redone on
     * the next run; foo-1.0.aar goes to into/foo-1.0.
     */
    static Path unpack(Path aar, Path into) throws IOException {
        String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
        Path dir = into.resolve(name);
        Path stamp = dir.resolve(".unpacked");
        if (Files.exists(stamp)) return dir;
        unzip(Files.newInputStream(aar), dir, n -> true);
        Files.writeString(stamp, "");
        return dir;
    }

    /**
     * classes.jar goes first, then the libs jars in listing order, all into one folder, a later
     * jar's entry replacing an earlier one of the same name.
     */
    static void unjarAll(Path dir, Path classes) throws IOException {
        List<Path> jars = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
        Path libs = dir.resolve("libs");
        if (Files.isDirectory(libs)) try (Stream<Path> s = Files.list(libs)) {
            s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add);
        }
        for (Path jar : jars) {
            // META-INF/MANIFEST.MF is dropped, META-INF/x.kotlin_module is kept, and
            // module-info.class is dropped wherever it sits.
            unzip(Files.newInputStream(jar), classes,
                    n -> (!n.startsWith("META-INF/") || n.endsWith(".kotlin_module")) && !n.endsWith("module-info.class"));
        }
    }

    interface Filter { boolean keep(String name); }

    static void unzip(InputStream in, Path dir, Filter filter) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(new BufferedInputStream(in))) {
            ZipEntry e;
            while ((e = zip.getNextEntry()) != null) {
                if (e.isDirectory() || !filter.keep(e.getName())) continue;
                Path out = dir.resolve(e.getName()).normalize();
                // An entry whose normalized path falls outside dir, such as ../x, is skipped.
                if (!out.startsWith(dir)) continue;
                Files.createDirectories(out.getParent());
                Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * Only XML directly inside a values-prefixed folder, such as values or values-v21, is
     * rewritten, and a file is written back only if it changed.
     */
    static void fixRes(Path res) throws IOException {
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) {
            files = s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList());
        }
        Pattern idTag = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*/>");
        Pattern androidAttrFormat = Pattern.compile("(<attr\\s+name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"");
        Pattern formatFirst = Pattern.compile("<attr\\s+format=\"[^\"]*\"\\s+(name=\"android:[^\"]+\")");
        for (Path f : files) {
            if (!f.getParent().getFileName().toString().startsWith("values")) continue;
            String s = Files.readString(f, StandardCharsets.UTF_8);
            // A self-closing id element with only a name attribute becomes an item element of type
            // id with that name; an id element with more attributes stays as it is.
            String t = idTag.matcher(s).replaceAll("<item type=\"id\" name=\"$1\"/>");
            // An attr element naming an android: attribute loses its format attribute, whether
            // format follows the name here or precedes it in the next rewrite.
            t = androidAttrFormat.matcher(t).replaceAll("$1");
            t = formatFirst.matcher(t).replaceAll("<attr $1");
            if (!t.equals(s)) Files.writeString(f, t, StandardCharsets.UTF_8);
        }
    }

    /**
     * Collects @+id/ names from the non-values XML of every AAR res folder and the app res; the
     * TreeSet dedupes them, so an id made in two layouts gets one item.
     */
    static void writeIds(Path ids, Path appRes, List<Path> resDirs) throws IOException {
        Set<String> names = new TreeSet<>();
        Pattern plusId = Pattern.compile("@\\+id/([A-Za-z0-9_]+)");
        List<Path> all = new ArrayList<>(resDirs);
        if (Files.isDirectory(appRes)) all.add(appRes);
        for (Path res : all) {
            try (Stream<Path> s = Files.walk(res)) {
                for (Path f : s.filter(p -> p.toString().endsWith(".xml")
                        && !p.getParent().getFileName().toString().startsWith("values")).collect(Collectors.toList())) {
                    Matcher m = plusId.matcher(Files.readString(f, StandardCharsets.UTF_8));
                    while (m.find()) names.add(m.group(1));
                }
            }
        }
        // With no names found the file is still written, holding an empty resources element.
        Path values = ids.resolve("res/values");
        Files.createDirectories(values);
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (String n : names) sb.append("    <item type=\"id\" name=\"").append(n).append("\"/>\n");
        sb.append("</resources>\n");
        Files.writeString(values.resolve("generated_ids.xml"), sb.toString());
    }
}
