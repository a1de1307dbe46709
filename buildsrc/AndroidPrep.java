// Build step run by exec-maven-plugin in generate-sources (JDK only, `java AndroidPrep.java <basedir>`).
// Does what the Android Gradle plugin would: unpacks the AARs Maven resolved (target/aars.txt,
// target/test-aars.txt) into the class output, compiles the app's and the libraries' resources with
// Debian's aapt into target/resources.ap_ and R classes, and lays out the sources that are in the build
// (src/main/java minus sources-out.txt, plus stubs/) under target/src-in.
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.MessageDigest;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.tools.*;
import javax.xml.parsers.*;
import javax.xml.transform.*;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * Every member is static, and the methods read base and target, which main sets first. Several
 * stages leave a marker or stamp file under target, so a later run with the same inputs can skip
 * work that is already done.
 */
public class AndroidPrep {
    /**
     * The framework resource table: it is dumped once to learn which framework resources exist,
     * and it is passed to aapt with -I.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * A resource dir whose name ends in -vN with N above this is dropped; for example, values-v31
     * is skipped and values-v21 is kept.
     */
    static final int API = 29;
    static final String APP_PACKAGE = "kr.co.belrolor.ebook";
    // R packages that the app's own code imports besides its manifest package.
    static final String[] APP_R_PACKAGES = {"kr.co.belrolor.epubreader", "kr.co.belrolor.ebook.ui2",
        "kr.co.belrolor.ebook.cpviewer", "kr.co.belrolor.ebook.ui", "kr.co.belrolor.ebook.pb"};
    // Other names under which the app's own code reads its R class (package.ClassName).
    static final String[] APP_R_NAMES = {"kr.co.belrolor.epubreader.AppResources", "kr.co.belrolor.epubreader.R_2",
        "kr.co.belrolor.ebook.cpviewer.AppResources", "kr.co.belrolor.ebook.ui2.AppResourceIds"};
    /**
     * Attributes in this namespace are checked against the framework table in fixAttrs, and an
     * inlined file gets it declared as xmlns:android.
     */
    static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    /**
     * An element in this namespace with local name attr marks an inline resource that fixFile
     * moves into its own file.
     */
    static final String AAPT_NS = "http://schemas.android.com/aapt";

    /**
     * Set by main and read by nearly every other method, so nothing else can run before main has
     * filled them.
     */
    static Path base, target;
    /**
     * Holds "type/name" strings such as "attr/textColor". loadFramework fills it, and it must be
     * filled before rewriteRes, because fwHas answers false for everything while it is empty.
     */
    static Set<String> fwPublic = new HashSet<>();

    /**
     * The order matters: the AARs are unpacked before their classes are copied, the framework set
     * is loaded before library resources are rewritten, and the rewritten dirs must exist before
     * aapt runs.
     */
    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]).toAbsolutePath();
        target = base.resolve("target");
        Files.createDirectories(target);
        List<Path> aars = readPaths(target.resolve("aars.txt"));
        List<Path> testAars = readPaths(target.resolve("test-aars.txt"));
        List<Lib> libs = new ArrayList<>();
        for (Path a : aars) libs.add(unpack(a));
        List<Lib> testLibs = new ArrayList<>();
        for (Path a : testAars) testLibs.add(unpack(a));
        copyClasses(libs, target.resolve("classes"));
        copyClasses(testLibs, target.resolve("test-classes"));
        loadFramework();
        for (Lib l : libs) rewriteRes(l);
        runAapt(libs);
        layoutSources();
    }

    /**
     * A missing list file gives an empty list, so a build with no AARs still works.
     */
    static List<Path> readPaths(Path f) throws IOException {
        List<Path> out = new ArrayList<>();
        if (!Files.exists(f)) return out;
        // The file holds one line split on the platform path separator, for example "a.aar:b.aar"
        // on Unix; blank pieces are ignored.
        for (String s : Files.readString(f).trim().split(File.pathSeparator))
            if (!s.isBlank()) out.add(Paths.get(s.trim()));
        return out;
    }

    static class Lib {
        String name; Path dir; String pkg;
    }

    static Lib unpack(Path aar) throws IOException {
        Lib l = new Lib();
        // The name is the file name without .aar, for example "core.aar" becomes "core". It names
        // the unpack dir, the rewritten res dir and the stamps.
        l.name = aar.getFileName().toString().replaceAll("\\.aar$", "");
        l.dir = target.resolve("aar").resolve(l.name);
        // An empty marker file is written only after a complete unzip, so an interrupted unzip is
        // redone on the next run.
        Path done = l.dir.resolve(".unpacked");
        if (!Files.exists(done)) {
            unzip(aar, l.dir);
            Files.writeString(done, "");
        }
        Path mf = l.dir.resolve("AndroidManifest.xml");
        if (Files.exists(mf)) {
            // The first package="..." attribute in the manifest becomes the library's R package.
            // If there is none, pkg stays null and runAapt generates no R class for that library.
            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(mf));
            if (m.find()) l.pkg = m.group(1);
        }
        return l;
    }

    static void unzip(Path zip, Path to) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path p = to.resolve(e.getName()).normalize();
                // An entry whose normalized path climbs out of the target dir, such as "../x", is
                // skipped rather than written.
                if (!p.startsWith(to)) continue;
                if (e.isDirectory()) { Files.createDirectories(p); continue; }
                Files.createDirectories(p.getParent());
                Files.copy(in, p, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** Copies each AAR's classes.jar and libs/*.jar into the class output; warns on a class two AARs ship. */
    static void copyClasses(List<Lib> libs, Path out) throws IOException {
        // The stamp holds the comma-joined library names. The same list in the same order skips
        // the whole copy, and any change copies every jar again.
        Path stamp = out.resolve(".aar-classes");
        String key = libs.stream().map(l -> l.name).collect(Collectors.joining(","));
        if (Files.exists(stamp) && Files.readString(stamp).equals(key)) return;
        // Maps each class entry to the library that last supplied it. A later library's copy
        // overwrites the earlier file, and the warning names both libraries.
        Map<String, String> owner = new HashMap<>();
        for (Lib l : libs) {
            List<Path> jars = new ArrayList<>();
            if (Files.exists(l.dir.resolve("classes.jar"))) jars.add(l.dir.resolve("classes.jar"));
            Path libsDir = l.dir.resolve("libs");
            if (Files.isDirectory(libsDir))
                try (Stream<Path> s = Files.list(libsDir)) { s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add); }
            for (Path jar : jars) {
                try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
                    for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                        if (e.isDirectory()) continue;
                        String n = e.getName();
                        // Only class entries outside META-INF are checked for clashes, but every
                        // non-directory entry, including resources, is still copied below.
                        if (n.endsWith(".class") && !n.startsWith("META-INF/")) {
                            String prev = owner.put(n, l.name);
                            if (prev != null && !prev.equals(l.name))
                                System.out.println("[android-prep] WARNING: " + n + " in " + prev + " and " + l.name);
                        }
                        Path p = out.resolve(n).normalize();
                        // Uses the same rule as unzip: entries whose path leaves the output dir
                        // are skipped.
                        if (!p.startsWith(out)) continue;
                        Files.createDirectories(p.getParent());
                        Files.copy(in, p, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
        }
        // Created here because out may not exist yet when there were no jars to copy, and the
        // stamp write needs it.
        Files.createDirectories(out);
        Files.writeString(stamp, key);
    }

    static void loadFramework() throws Exception {
        // The parsed dump is cached. While this file exists, aapt is not run again, so deleting it
        // forces a fresh dump.
        Path cache = target.resolve("framework-public.txt");
        if (!Files.exists(cache)) {
            Process p = new ProcessBuilder("aapt", "dump", "resources", FRAMEWORK).redirectErrorStream(true).start();
            // Keeps only spec lines with exactly this flags value and captures "type/name". For
            // example, "spec resource 0x01010000 android:attr/theme: flags=0x40000000" yields
            // "attr/theme".
            Pattern spec = Pattern.compile("spec resource 0x[0-9a-f]+ android:([a-z\\-]+/[^:]+): flags=0x40000000");
            StringBuilder sb = new StringBuilder();
            try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
                for (String line; (line = r.readLine()) != null; ) {
                    Matcher m = spec.matcher(line);
                    if (m.find()) sb.append(m.group(1)).append('\n');
                }
            }
            // The exit code is checked only after all output has been read, so the child cannot
            // stall on a full pipe.
            if (p.waitFor() != 0) throw new RuntimeException("aapt dump failed");
            Files.writeString(cache, sb.toString());
        }
        fwPublic.addAll(Files.readAllLines(cache));
    }

    static boolean fwHas(String type, String name) { return fwPublic.contains(type + "/" + name); }

    // ---- library resources: the general rules that make them readable by aapt v1 against API 29 ----

    static final Pattern FW_REF = Pattern.compile("[@?]android:(?:(\\w+)/)?([\\w.]+)");

    /** True when a value names a framework resource that the API 29 table lacks. */
    static boolean badFwRef(String v) {
        // For example, in "@android:color/white" the type is color and the name is white.
        // "?android:textColor" has no type part and is looked up as attr.
        if (v == null) return false;
        Matcher m = FW_REF.matcher(v);
        // Returns true at the first reference the table lacks; a value with several references
        // passes only if all of them are known.
        while (m.find()) {
            String type = m.group(1) == null ? "attr" : m.group(1);
            if (!fwHas(type, m.group(2))) return true;
        }
        return false;
    }

    static Path resOut(Lib l) { return target.resolve("aar-res").resolve(l.name); }

    static void rewriteRes(Lib l) throws Exception {
        Path res = l.dir.resolve("res");
        Path out = resOut(l);
        // The .done marker sits beside the output dir and is written only at the end, so a library
        // whose rewrite failed is redone in full.
        if (!Files.isDirectory(res) || Files.exists(target.resolve("aar-res").resolve(l.name + ".done"))) return;
        Map<String, String> macros = new HashMap<>();
        List<Path> dirs;
        // Sorted dirs and sorted files (see list) keep the traversal order fixed, which keeps the
        // generated inline file names the same from run to run.
        try (Stream<Path> s = Files.list(res)) { dirs = s.filter(Files::isDirectory).sorted().collect(Collectors.toList()); }
        // Macros from every values dir must be known before any file is rewritten, because a
        // layout can use a macro declared in a later dir.
        for (Path d : dirs) {   // macros first
            if (!d.getFileName().toString().startsWith("values")) continue;
            for (Path f : list(d)) {
                Document doc = parse(f);
                if (doc == null) continue;
                NodeList ms = doc.getElementsByTagName("macro");
                for (int i = 0; i < ms.getLength(); i++) {
                    Element e = (Element) ms.item(i);
                    macros.put(e.getAttribute("name"), e.getTextContent().trim());
                }
                NodeList ds = doc.getElementsByTagName("dimen");
                for (int i = 0; i < ds.getLength(); i++) {   // a percentage dimen becomes a fraction
                    Element e = (Element) ds.item(i);
                    // Keyed "dimen/name" so that replaceMacros and fixAttrs can turn "@dimen/w"
                    // into "@fraction/w" when w was declared as "50%".
                    if (e.getTextContent().trim().endsWith("%")) macros.put("dimen/" + e.getAttribute("name"), "@fraction/" + e.getAttribute("name"));
                }
            }
        }
        Set<String> stand = new TreeSet<>();
        for (Path d : dirs) {
            String dn = d.getFileName().toString();
            // The pattern is anchored at the end, so "values-night-v31" is dropped, while a
            // qualifier with the version in the middle is kept.
            Matcher vm = Pattern.compile("-v(\\d+)$").matcher(dn);
            if (vm.find() && Integer.parseInt(vm.group(1)) > API) continue;
            Path od = out.resolve(dn);
            Files.createDirectories(od);
            boolean values = dn.startsWith("values");
            for (Path f : list(d)) {
                String fn = f.getFileName().toString();
                // Files that are not XML, such as images, are copied as they are.
                if (!fn.endsWith(".xml")) { Files.copy(f, od.resolve(fn), StandardCopyOption.REPLACE_EXISTING); continue; }
                Document doc = parse(f);
                // An unparseable XML file is also copied unchanged rather than failing the build.
                if (doc == null) { Files.copy(f, od.resolve(fn), StandardCopyOption.REPLACE_EXISTING); continue; }
                if (values) fixValues(doc, macros, stand);
                else fixFile(doc, macros, out, dn, fn.replace(".xml", ""));
                write(doc, od.resolve(fn));
            }
        }
        // The collected names are declared as plain attrs so that the renamed declare-styleable
        // entries have a definition. The TreeSet keeps them sorted and free of duplicates.
        if (!stand.isEmpty()) {
            StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
            for (String s : stand) sb.append("  <attr name=\"").append(s).append("\"/>\n");
            sb.append("</resources>\n");
            Files.createDirectories(out.resolve("values"));
            Files.writeString(out.resolve("values/android-standins.xml"), sb.toString());
        }
        Files.createDirectories(out);
        Files.writeString(target.resolve("aar-res").resolve(l.name + ".done"), "");
    }

    static List<Path> list(Path d) throws IOException {
        // Only regular files are returned, sorted by path; subdirectories are ignored.
        try (Stream<Path> s = Files.list(d)) { return s.filter(Files::isRegularFile).sorted().collect(Collectors.toList()); }
    }

    static void fixValues(Document doc, Map<String, String> macros, Set<String> stand) {
        Element root = doc.getDocumentElement();
        // children returns a snapshot list, so removing or replacing elements of root inside the
        // loop does not skip siblings.
        for (Element e : children(root)) {
            String tag = e.getTagName();
            // Macros have already been collected into the map and are removed here.
            if (tag.equals("macro")) { root.removeChild(e); continue; }
            // For example, <id name="x"/> becomes <item type="id" name="x"/>.
            if (tag.equals("id")) {
                Element item = doc.createElement("item");
                item.setAttribute("type", "id");
                item.setAttribute("name", e.getAttribute("name"));
                root.replaceChild(item, e);
                continue;
            }
            // For example, <dimen name="w">50%</dimen> becomes <item type="fraction"
            // name="w">50%</item>, which matches the "@fraction/w" mapping made in rewriteRes.
            if (tag.equals("dimen") && e.getTextContent().trim().endsWith("%")) {
                Element item = doc.createElement("item");
                item.setAttribute("type", "fraction");
                item.setAttribute("name", e.getAttribute("name"));
                item.setTextContent(e.getTextContent().trim());
                root.replaceChild(item, e);
                continue;
            }
            if (tag.equals("declare-styleable")) {
                for (Element a : children(e)) {
                    String n = a.getAttribute("name");
                    // substring(8) strips the 8-character "android:" prefix. A known framework
                    // attr loses its format, because the framework already defines it.
                    if (!n.startsWith("android:")) continue;
                    if (fwHas("attr", n.substring(8))) a.removeAttribute("format");
                    else {
                        // An unknown framework attr is renamed, for example "android:foo" to
                        // "android_foo". Its format and enum or flag children are removed, and it
                        // is declared in the generated values file.
                        String sn = "android_" + n.substring(8);
                        a.setAttribute("name", sn);
                        a.removeAttribute("format");
                        while (a.getFirstChild() != null) a.removeChild(a.getFirstChild());
                        stand.add(sn);
                    }
                }
                continue;
            }
            if (tag.equals("style")) {
                // An empty parent is written instead of removing the attribute.
                if (badFwRef(e.getAttribute("parent"))) e.setAttribute("parent", "");
                for (Element it : children(e)) {
                    String n = it.getAttribute("name");
                    // A style item is dropped when its name is a framework attr the table lacks,
                    // or when its value refers to a missing framework resource. Any other item
                    // gets macro substitution.
                    if ((n.startsWith("android:") && !fwHas("attr", n.substring(8))) || badFwRef(it.getTextContent()))
                        e.removeChild(it);
                    else replaceMacros(it, macros);
                }
                continue;
            }
            // getTextContent includes the text of every descendant, so a bad reference anywhere
            // inside, such as in one array item, drops the whole element.
            if (badFwRef(e.getTextContent())) { root.removeChild(e); continue; }
            for (Element it : children(e)) if (badFwRef(it.getTextContent())) e.removeChild(it);
            replaceMacros(e, macros);
        }
    }

    static void replaceMacros(Element e, Map<String, String> macros) {
        String t = e.getTextContent();
        // Substitution applies only to leaf elements. The key is the reference without "@", for
        // example "@dimen/w" looks up "dimen/w" and becomes "@fraction/w".
        if (children(e).isEmpty() && t != null && t.trim().startsWith("@dimen/") && macros.containsKey(t.trim().substring(1)))
            e.setTextContent(macros.get(t.trim().substring(1)));
        if (children(e).isEmpty() && t != null && t.trim().startsWith("@macro/")) {
            // substring(7) strips "@macro/". An unknown macro name leaves the text as it is.
            String v = macros.get(t.trim().substring(7));
            if (v != null) e.setTextContent(v);
        }
    }

    /**
     * Shared by all libraries and files for the whole run, so every inline file name is unique.
     * For example, the first inline in ic_x.xml becomes ic_x_inline_0.
     */
    static int inlineCount = 0;

    static void fixFile(Document doc, Map<String, String> macros, Path out, String dir, String fileBase) throws Exception {
        List<Element> all = new ArrayList<>();
        // Elements are collected before the loop because inline elements are removed from the tree
        // while it is walked.
        collect(doc.getDocumentElement(), all);
        for (Element e : all) {
            if (AAPT_NS.equals(e.getNamespaceURI()) && "attr".equals(e.getLocalName())) {
                Element parent = (Element) e.getParentNode();
                Element child = children(e).get(0);
                // The output dir comes from the source dir name. animator is tested before anim
                // because "animator" also starts with "anim"; anything else goes to drawable.
                String type = dir.startsWith("animator") ? "animator" : dir.startsWith("anim") ? "anim" : dir.startsWith("color") ? "color" : "drawable";
                // Because && binds tighter than ||, objectAnimator is always an animator, while
                // set is one only outside anim dirs.
                if (child.getTagName().equals("objectAnimator") || child.getTagName().equals("set") && !dir.startsWith("anim")) type = "animator";
                String name = fileBase + "_inline_" + (inlineCount++);
                Document nd = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
                Node imported = nd.importNode(child, true);
                nd.appendChild(imported);
                ((Element) imported).setAttribute("xmlns:android", ANDROID_NS);
                List<Element> inner = new ArrayList<>();
                collect((Element) imported, inner);
                for (Element x : inner) fixAttrs(x, macros);
                Path od = out.resolve(type);
                Files.createDirectories(od);
                write(nd, od.resolve(name + ".xml"));
                String an = e.getAttribute("name");
                parent.removeChild(e);
                // For example, <aapt:attr name="android:drawable"> becomes
                // android:drawable="@drawable/ic_x_inline_0" on the parent, set in the Android
                // namespace. An unprefixed name becomes a plain attribute.
                if (an.startsWith("android:")) parent.setAttributeNS(ANDROID_NS, an, "@" + type + "/" + name);
                else parent.setAttribute(an, "@" + type + "/" + name);
                continue;
            }
            fixAttrs(e, macros);
        }
    }

    static void fixAttrs(Element e, Map<String, String> macros) {
        NamedNodeMap as = e.getAttributes();
        List<Attr> attrs = new ArrayList<>();
        // The attributes are copied to a list first, because removing nodes changes the live
        // NamedNodeMap while it is being indexed.
        for (int i = 0; i < as.getLength(); i++) attrs.add((Attr) as.item(i));
        for (Attr a : attrs) {
            String v = a.getValue();
            // Attributes in the Android namespace that the framework table does not define are
            // removed.
            if (ANDROID_NS.equals(a.getNamespaceURI()) && !fwHas("attr", a.getLocalName())) { e.removeAttributeNode(a); continue; }
            if (badFwRef(v)) { e.removeAttributeNode(a); continue; }
            // Rewrites "@id/x" as "@+id/x" so that aapt creates the id when no values file
            // declares it.
            if (v.startsWith("@id/")) a.setValue("@+id/" + v.substring(4));
            else if (v.startsWith("@dimen/") && macros.containsKey(v.substring(1))) a.setValue(macros.get(v.substring(1)));
            else if (v.startsWith("@macro/") && macros.containsKey(v.substring(7))) a.setValue(macros.get(v.substring(7)));
        }
    }

    static void collect(Element e, List<Element> out) {
        // Pre-order: the element itself is added first, then all of its descendants.
        out.add(e);
        for (Element c : children(e)) collect(c, out);
    }

    static List<Element> children(Element e) {
        List<Element> l = new ArrayList<>();
        // Only element nodes are kept, so text, comments and whitespace are skipped. The returned
        // list is a copy that callers may change the tree against.
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) if (n instanceof Element) l.add((Element) n);
        return l;
    }

    static Document parse(Path f) {
        try {
            DocumentBuilderFactory f0 = DocumentBuilderFactory.newInstance();
            // Namespace awareness is required because fixFile and fixAttrs compare getNamespaceURI
            // and getLocalName.
            f0.setNamespaceAware(true);
            return f0.newDocumentBuilder().parse(f.toFile());
        } catch (Exception ex) {
            // Any parse failure gives null, and callers then copy the file unchanged.
            return null;
        }
    }

    static void write(Document doc, Path p) throws Exception {
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.ENCODING, "utf-8");
        try (OutputStream o = Files.newOutputStream(p)) { t.transform(new DOMSource(doc), new StreamResult(o)); }
    }

    // ---- aapt and the R classes ----

    static void runAapt(List<Lib> libs) throws Exception {
        Path gen = target.resolve("r-gen");
        // Cleared on every run so that R.java files from a previous resource set do not linger.
        deleteTree(gen);
        Files.createDirectories(gen);
        // -m makes package dirs under -J; --output-text-symbols writes target/R.txt, which is read
        // below; -F writes the packaged resources.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
            "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", FRAMEWORK,
            "-J", gen.toString(), "--output-text-symbols", target.toString(),
            "-F", target.resolve("resources.ap_").toString()));
        if (Files.isDirectory(base.resolve("src/main/res"))) { cmd.add("-S"); cmd.add(base.resolve("src/main/res").toString()); }
        // The app's own res dir is listed first, followed by each library's rewritten dir in
        // classpath order.
        for (Lib l : libs) if (Files.isDirectory(resOut(l))) { cmd.add("-S"); cmd.add(resOut(l).toString()); }
        if (Files.isDirectory(base.resolve("src/main/assets"))) { cmd.add("-A"); cmd.add(base.resolve("src/main/assets").toString()); }
        Path assets = target.resolve("aar-assets");
        deleteTree(assets);
        // copyTree never overwrites, so when two libraries ship the same asset path, the one
        // listed first is kept.
        for (Lib l : libs) if (Files.isDirectory(l.dir.resolve("assets"))) copyTree(l.dir.resolve("assets"), assets);
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new RuntimeException("aapt failed");
        Path rtxt = target.resolve("R.txt");
        Map<String, String[]> sym = new LinkedHashMap<>();   // "type name" -> {javaType, value}
        for (String line : Files.readAllLines(rtxt)) {
            // An R.txt line is "javaType type name value". For example, "int[] styleable Foo {
            // 0x1, 0x2 }" splits into four parts, and the value keeps its braces.
            String[] f = line.split(" ", 4);
            if (f.length == 4) sym.put(f[1] + " " + f[2], new String[]{f[0], f[3]});
        }
        // The hash covers the symbol table and the library list. aapt still runs every time, but
        // the R sources are regenerated and compiled only when either of these changes.
        String hash = sha(Files.readString(rtxt) + libs.stream().map(l -> l.name).collect(Collectors.joining(",")));
        Path stamp = target.resolve("classes/.r-classes");
        if (Files.exists(stamp) && Files.readString(stamp).equals(hash)) return;
        Path src = target.resolve("r-src");
        deleteTree(src);
        Map<String, Collection<String>> packages = new LinkedHashMap<>();
        // The app package and every extra name receive the full symbol set.
        packages.put(APP_PACKAGE, sym.keySet());
        for (String ap : APP_R_PACKAGES) packages.put(ap, sym.keySet());
        for (String an : APP_R_NAMES) packages.put(an, sym.keySet());
        for (Lib l : libs) {
            Path lt = l.dir.resolve("R.txt");
            // A library is skipped when it has no package, when its package already has an entry
            // (for example the app's own), or when it has no R.txt.
            if (l.pkg == null || packages.containsKey(l.pkg) || !Files.exists(lt)) continue;
            List<String> keys = new ArrayList<>();
            for (String line : Files.readAllLines(lt)) {
                String[] f = line.split(" ", 4);
                // A library's class lists only the symbols it declares that are also in the merged
                // table, and each takes the merged value.
                if (f.length == 4 && sym.containsKey(f[1] + " " + f[2])) keys.add(f[1] + " " + f[2]);
            }
            packages.put(l.pkg, keys);
        }
        List<File> files = new ArrayList<>();
        for (Map.Entry<String, Collection<String>> en : packages.entrySet()) {
            // A TreeMap sorts the nested type classes by name, so the generated source is stable.
            Map<String, StringBuilder> types = new TreeMap<>();
            for (String k : en.getValue()) {
                String[] tn = k.split(" ");
                String[] v = sym.get(k);
                StringBuilder sb = types.computeIfAbsent(tn[0], x -> new StringBuilder());
                sb.append("    public static final ").append(v[0]).append(' ').append(tn[1]).append(" = ")
                  .append(v[0].equals("int[]") ? "new int[]" + v[1] : v[1]).append(";\n");
            }
            boolean named = Arrays.asList(APP_R_NAMES).contains(en.getKey());
            // Names listed in APP_R_NAMES are split at the last dot, so "x.y.Name" gives package
            // x.y and class Name. Every other entry is a package with class R.
            String pkg = named ? en.getKey().substring(0, en.getKey().lastIndexOf('.')) : en.getKey();
            String cls = named ? en.getKey().substring(en.getKey().lastIndexOf('.') + 1) : "R";
            StringBuilder out = new StringBuilder("package " + pkg + ";\n\npublic final class " + cls + " {\n");
            for (Map.Entry<String, StringBuilder> t : types.entrySet())
                out.append("  public static final class ").append(t.getKey()).append(" {\n").append(t.getValue()).append("  }\n");
            out.append("}\n");
            Path f = src.resolve(pkg.replace('.', '/')).resolve(cls + ".java");
            Files.createDirectories(f.getParent());
            Files.writeString(f, out.toString());
            files.add(f.toFile());
        }
        JavaCompiler jc = ToolProvider.getSystemJavaCompiler();
        try (StandardJavaFileManager fm = jc.getStandardFileManager(null, null, StandardCharsets.UTF_8)) {
            // -implicit:none avoids writing classes for anything the R sources refer to. The
            // output goes straight into target/classes.
            List<String> opts = List.of("-d", target.resolve("classes").toString(), "-nowarn", "--release", "17", "-implicit:none");
            if (!jc.getTask(null, fm, null, opts, null, fm.getJavaFileObjectsFromFiles(files)).call())
                throw new RuntimeException("R classes failed to compile");
        }
        // The stamp is written only after a successful compile, so a failed compile is retried on
        // the next run.
        Files.writeString(stamp, hash);
    }

    // ---- the sources that are in the build ----

    static void layoutSources() throws IOException {
        Path out = target.resolve("src-in");
        // Rebuilt from scratch, so a file that was deleted or newly excluded disappears from the
        // layout.
        deleteTree(out);
        Set<String> excluded = new HashSet<>();
        Path list = base.resolve("sources-out.txt");
        if (Files.exists(list))
            for (String s : Files.readAllLines(list)) if (!s.isBlank() && !s.startsWith("#")) excluded.add(s.trim());
        for (String root : List.of("src/main/java", "stubs")) {
            Path r = base.resolve(root);
            if (!Files.isDirectory(r)) continue;
            List<Path> files;
            try (Stream<Path> s = Files.walk(r)) {
                files = s.filter(p -> p.toString().endsWith(".java") || p.toString().endsWith(".kt")).collect(Collectors.toList());
            }
            for (Path f : files) {
                String rel = base.relativize(f).toString();
                if (excluded.contains(rel)) continue;
                // Each root gets its own subtree, src_main_java or stubs. The links are symbolic,
                // so an edit lands in the real source.
                Path link = out.resolve(root.replace('/', '_')).resolve(r.relativize(f));
                Files.createDirectories(link.getParent());
                Files.createSymbolicLink(link, f);
            }
        }
    }

    static void copyTree(Path from, Path to) throws IOException {
        try (Stream<Path> s = Files.walk(from)) {
            for (Path p : s.collect(Collectors.toList())) {
                // The relative path is resolved as a string so that from and to may belong to
                // different file systems.
                Path d = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(d);
                else if (!Files.exists(d)) Files.copy(p, d);
            }
        }
    }

    static void deleteTree(Path p) throws IOException {
        // NOFOLLOW_LINKS makes a root that is a dangling link still count as present.
        if (!Files.exists(p, LinkOption.NOFOLLOW_LINKS)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse path order deletes children before their parents. Links are deleted as
            // links, so the files they point to are left alone.
            for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
        }
    }

    static String sha(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        // Each byte becomes two lowercase hex digits, so a SHA-256 digest gives 64 characters.
        for (byte b : d) sb.append(String.format("%02x", b));
        return sb.toString();
    }
}
