/*
 * Prepares Android library inputs for a plain Java build. Each AAR listed under target/android is
 * unpacked once into its own directory. Its jars then go into target/classes for runtime AARs or
 * target/test-classes for test-only ones. aapt then packages the app's and runtime AARs' resources
 * and assets into resources.ap_ and R sources under GEN. Stamps skip work on reruns: one per
 * extracted AAR, one per class directory, and inputs.stamp for the aapt step. R classes for
 * library packages are written from each AAR's R.txt, using aapt's own ids so they match the
 * packaged resources.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/** Extracts AARs, runs aapt and writes the R classes (run from generate-sources, cwd = project dir). */
public class AarBuild {
    static final Path T = Path.of("target"), A = T.resolve("android"), GEN = T.resolve("generated-sources/r");
    static final Path RES = Path.of("src/main/res"), ASSETS = Path.of("src/main/assets"), MANIFEST = Path.of("src/main/AndroidManifest.xml");
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk", EXTRA = "com.brimelia.tools.videoplayer";
    /**
     * ISO-8859-1 maps every byte to one char, so any file decodes without error and writing back
     * reproduces untouched bytes exactly.
     */
    static final java.nio.charset.Charset L1 = java.nio.charset.StandardCharsets.ISO_8859_1;

    public static void main(String[] args) throws Exception {
        // aars-test.txt lists every AAR the tests need, runtime ones included; testOnly keeps the
        // rest, e.g. runtime [a] and test [a, b] give testOnly [b].
        List<Path> rt = list("aars-runtime.txt"), all = list("aars-test.txt"), testOnly = new ArrayList<>(all);
        testOnly.removeAll(rt);
        Map<Path, Path> dirs = new LinkedHashMap<>();
        for (Path aar : all) dirs.put(aar, extract(aar));
        List<Path> rtDirs = rt.stream().map(dirs::get).toList();
        copyClasses(rtDirs, T.resolve("classes"));
        copyClasses(testOnly.stream().map(dirs::get).toList(), T.resolve("test-classes"));

        // The fingerprint joins the runtime AAR list with path, size and modification time of each
        // file in the manifest, res, assets and this script; any change to them reruns aapt.
        StringBuilder fp = new StringBuilder(rt.toString());
        for (Path p : List.of(MANIFEST, RES, ASSETS, Path.of("build/AarBuild.java"))) for (Path f : files(p))
            fp.append('\n').append(f).append(' ').append(Files.size(f)).append(' ').append(Files.getLastModifiedTime(f).toMillis());
        Path stamp = A.resolve("inputs.stamp"), apk = A.resolve("resources.ap_");
        // Skips only when the packaged resources, the R output directory and a stamp equal to the
        // fingerprint all exist.
        if (Files.exists(apk) && Files.exists(GEN) && Files.exists(stamp) && Files.readString(stamp).contentEquals(fp)) return;
        // Removing the stamp first means a run that stops partway, such as on an aapt failure, is
        // redone next time.
        Files.deleteIfExists(stamp);

        List<Path> resDirs = new ArrayList<>();
        if (Files.isDirectory(RES)) resDirs.add(RES);
        for (Path d : rtDirs) if (Files.isDirectory(d.resolve("res"))) resDirs.add(d.resolve("res"));
        Set<String> ids = new TreeSet<>();
        // The possessive ++ stops backtracking, so for @id/abc: the lookahead rejects the whole
        // name instead of matching ab.
        Pattern idRef = Pattern.compile("@id/([\\w.]++)(?!:)");
        for (Path r : resDirs) for (Path f : files(r)) if (f.toString().endsWith(".xml")) {
            Matcher m = idRef.matcher(Files.readString(f, L1));
            while (m.find()) ids.add(m.group(1));
        }
        Path idsRes = A.resolve("ids-res");
        // The TreeSet makes this file sorted and free of duplicates, so it stays byte-identical
        // while the referenced ids are unchanged.
        write(idsRes.resolve("values/ids.xml"), "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n"
            + ids.stream().map(i -> "  <item type=\"id\" name=\"" + i + "\"/>\n").collect(Collectors.joining()) + "</resources>\n");
        resDirs.add(idsRes);

        Path assets = A.resolve("assets");
        delete(assets);
        Files.createDirectories(assets);
        List<Path> assetDirs = new ArrayList<>();
        // Inserting at index 0 reverses the runtime order; with REPLACE_EXISTING the later copy
        // wins, so for runtime [a, b] the order is b, a, app and the app's copy of a shared file
        // is kept.
        for (Path d : rtDirs) assetDirs.add(0, d.resolve("assets"));
        assetDirs.add(ASSETS);
        for (Path d : assetDirs) for (Path f : files(d)) {
            Path to = assets.resolve(d.relativize(f).toString());
            Files.createDirectories(to.getParent());
            Files.copy(f, to, StandardCopyOption.REPLACE_EXISTING);
        }

        Path jOut = A.resolve("aapt-gen"), sym = A.resolve("symbols");
        delete(jOut);
        Files.createDirectories(jOut);
        Files.createDirectories(sym);
        // -m writes R.java under package directories, --auto-add-overlay lets later -S directories
        // add new resources, and -I supplies the framework resources for android: references.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", MANIFEST.toString(), "-I", FRAMEWORK));
        for (Path r : resDirs) cmd.addAll(List.of("-S", r.toString()));
        cmd.addAll(List.of("-A", assets.toString(), "-J", jOut.toString(), "-F", apk.toString(),
            "--output-text-symbols", sym.toString(), "--extra-packages", EXTRA));
        int rc = new ProcessBuilder(cmd).inheritIO().start().waitFor();
        if (rc != 0) { System.err.println("aapt failed (" + rc + "): " + String.join(" ", cmd)); System.exit(rc); }

        Map<String, String> out = new TreeMap<>();
        for (Path f : files(jOut)) out.put(jOut.relativize(f).toString(), Files.readString(f));
        Map<String, String> fin = new HashMap<>();
        // fin maps "type name", e.g. "id title", to the value aapt assigned in the packaged
        // resources.
        for (String[] s : symbols(sym.resolve("R.txt"))) fin.put(s[1] + " " + s[2], s[3]);
        Map<String, Map<String, Map<String, String[]>>> pkgs = new TreeMap<>();
        for (Path d : rtDirs) {
            Path rtxt = d.resolve("R.txt"), man = d.resolve("AndroidManifest.xml");
            if (!Files.exists(rtxt) || !Files.exists(man)) continue;
            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(man));
            if (!m.find()) continue;
            // AARs sharing a package merge into one class; a name repeated within a type keeps the
            // last AAR's entry.
            for (String[] s : symbols(rtxt)) pkgs.computeIfAbsent(m.group(1), k -> new TreeMap<>())
                .computeIfAbsent(s[1], k -> new TreeMap<>()).put(s[2], s);
        }
        String appPkg = Files.readString(MANIFEST).replaceAll("(?s).*?package=\"([^\"]+)\".*", "$1");
        // aapt already emitted R for the app package and for EXTRA via --extra-packages, so
        // neither is generated again.
        pkgs.keySet().removeAll(List.of(appPkg, EXTRA));
        pkgs.forEach((pkg, types) -> {
            StringBuilder sb = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
            types.forEach((type, syms) -> {
                sb.append("  public static final class ").append(type).append(" {\n");
                // Uses aapt's value when fin has the same type and name, else the AAR's own; an
                // int[] styleable line keeps its whole brace list as the value.
                for (String[] s : syms.values()) sb.append("    public static final ").append(s[0]).append(' ').append(s[2]).append(" = ")
                    .append(fin.getOrDefault(type + " " + s[2], s[3])).append(";\n");
                sb.append("  }\n");
            });
            out.put(pkg.replace('.', '/') + "/R.java", sb.append("}\n").toString());
        });
        // Deletes generated files that are no longer in out, so R classes of dropped packages
        // disappear; the stamp is written last, only after success.
        for (Path f : files(GEN)) if (!out.containsKey(GEN.relativize(f).toString())) Files.delete(f);
        for (Map.Entry<String, String> e : out.entrySet()) write(GEN.resolve(e.getKey()), e.getValue());
        write(stamp, fp.toString());
    }

    static List<Path> list(String name) throws IOException {
        Path p = A.resolve(name);
        if (!Files.exists(p)) return new ArrayList<>();
        return Arrays.stream(Files.readString(p).trim().split(File.pathSeparator)).filter(s -> !s.isBlank()).map(Path::of).collect(Collectors.toList());
    }

    static Path extract(Path aar) throws IOException {
        // The hex hash of the full path keeps lib.aar from two locations in separate directories.
        Path dir = A.resolve("aar/" + aar.getFileName().toString().replaceAll("\\.aar$", "") + "-" + Integer.toHexString(aar.toString().hashCode()));
        Path stamp = dir.resolve(".stamp");
        String key = aar + " " + Files.size(aar) + " " + Files.getLastModifiedTime(aar).toMillis();
        if (Files.exists(stamp) && Files.readString(stamp).equals(key)) return dir;
        delete(dir);
        unzip(aar, dir, n -> true);
        Pattern androidAttr = Pattern.compile("<attr\\b[^>]*name=\"android:[^>]*>");
        for (Path f : files(dir.resolve("res"))) if (f.getParent().getFileName().toString().startsWith("values") && f.toString().endsWith(".xml")) {
            // Drops format from android: attr elements, e.g. <attr name="android:textColor"
            // format="color"/> becomes <attr name="android:textColor"/>; quoteReplacement keeps $
            // in the match literal.
            String s = Files.readString(f, L1), t = androidAttr.matcher(s).replaceAll(m -> Matcher.quoteReplacement(m.group().replaceAll("\\s+format=\"[^\"]*\"", "")));
            // Turns <id name="x"/> into <item type="id" name="x"/>; requiring whitespace after <id
            // leaves longer tag names alone.
            t = t.replaceAll("<id(\\s)", "<item type=\"id\"$1").replace("</id>", "</item>");
            if (!t.equals(s)) Files.writeString(f, t, L1);
        }
        Files.writeString(stamp, key);
        return dir;
    }

    static void copyClasses(List<Path> dirs, Path to) throws IOException {
        StringBuilder key = new StringBuilder();
        for (Path d : dirs) key.append(Files.readString(d.resolve(".stamp"))).append('\n');
        Path stamp = to.resolve(".aar-stamp");
        if (Files.exists(stamp) && Files.readString(stamp).contentEquals(key)) return;
        for (Path d : dirs) {
            List<Path> jars = new ArrayList<>(List.of(d.resolve("classes.jar")));
            jars.addAll(files(d.resolve("libs")));
            for (Path j : jars) if (j.toString().endsWith(".jar") && Files.exists(j))
                unzip(j, to, n -> !n.startsWith("META-INF/") || !n.endsWith(".MF") && !n.endsWith(".SF") && !n.endsWith(".RSA"));
        }
        write(stamp, key.toString());
    }

    static void unzip(Path zip, Path to, java.util.function.Predicate<String> keep) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // normalize resolves .. before the startsWith check, so an entry such as ../x that
                // would land outside to is skipped.
                Path p = to.resolve(e.getName()).normalize();
                if (e.isDirectory() || !p.startsWith(to) || !keep.test(e.getName())) continue;
                Files.createDirectories(p.getParent());
                Files.copy(in, p, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** R.txt lines as {kind, type, name, value}. */
    static List<String[]> symbols(Path rtxt) throws IOException {
        List<String[]> r = new ArrayList<>();
        for (String l : Files.readAllLines(rtxt)) {
            // Limit 4 keeps everything after the third space as the value, e.g. int[] styleable
            // View { a, b } gives value { a, b }; shorter lines are dropped.
            String[] p = l.trim().split(" ", 4);
            if (p.length == 4) r.add(p);
        }
        return r;
    }

    static List<Path> files(Path p) throws IOException {
        if (!Files.exists(p)) return List.of();
        // Sorting gives the fingerprint, id collection and copy order the same sequence on every
        // run.
        try (Stream<Path> s = Files.walk(p)) { return s.filter(Files::isRegularFile).sorted().toList(); }
    }

    static void write(Path p, String s) throws IOException {
        // Identical content is not rewritten, so the file's modification time stays put.
        if (Files.exists(p) && Files.readString(p).equals(s)) return;
        Files.createDirectories(p.getParent());
        Files.writeString(p, s);
    }

    static void delete(Path p) throws IOException {
        if (!Files.exists(p)) return;
        // Reverse order visits children before their parent directories, so each directory is
        // empty when it is deleted.
        try (Stream<Path> s = Files.walk(p)) { for (Path f : s.sorted(Comparator.reverseOrder()).toList()) Files.delete(f); }
    }
}
