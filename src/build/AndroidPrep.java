import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Android build step for a plain Maven build (no Gradle, no SDK). Run by exec-maven-plugin as a
 * single-file program:  java src/build/AndroidPrep.java ${project.basedir} [--exclude=PATH ...]
 *
 *  0. copies src/main/java and stubs/ into target/generated-sources/app, less each --exclude=PATH
 *     (a file, a folder "dir/", or "dir/*.kt"): the one source root that Kotlin and javac compile
 * Input: target/aar/main/*.aar (compile+runtime AARs) and target/aar/all/*.aar (+ test AARs),
 * copied there by maven-dependency-plugin:copy-dependencies.
 *  1. explodes each AAR into target/android/exploded/NAME/
 *  2. unpacks classes.jar and libs/*.jar: main AARs into target/classes, test-only AARs into
 *     target/test-classes (both are on Maven's class paths)
 *     (a library on the old support library gets its android.support names rewritten to AndroidX)
 *  3. rewrites the few aapt2-only constructs in library res/ that the old aapt can't read
 *  4. runs aapt (-I Debian's Android 10 framework-res.apk, the app's assets then the libraries'):
 *     target/android/resources.ap_ for
 *     Robolectric, the app's R.java, target/android/R.txt
 *  5. writes each library's R.java from the library's own R.txt with the app's values (like AGP)
 *  6. writes com/android/tools/test_config.properties into target/test-classes for Robolectric
 */
public class AndroidPrep {
  static Path base, out;
  static Set<String> frameworkAttrs;

  public static void main(String[] args) throws Exception {
    base = Paths.get(args.length > 0 ? args[0] : ".").toAbsolutePath().normalize();
    out = base.resolve("target");
    String frameworkRes = System.getProperty("framework.res", "/usr/share/android-framework-res/framework-res.apk");
    String aapt = System.getProperty("aapt", "aapt");
    if (!Files.isRegularFile(Paths.get(frameworkRes)))
      fail(frameworkRes + " missing: apt-get install aapt android-framework-res");

    copySources(args);
    frameworkAttrs = frameworkAttrs(aapt, frameworkRes);
    Path classes = Files.createDirectories(out.resolve("classes"));
    Path testClasses = Files.createDirectories(out.resolve("test-classes"));
    Path exploded = Files.createDirectories(out.resolve("android/exploded"));

    List<Path> mainAars = list(out.resolve("aar/main"), ".aar");
    Set<String> mainNames = mainAars.stream().map(p -> p.getFileName().toString()).collect(Collectors.toSet());
    List<String> resArgs = new ArrayList<>();
    List<String> assetArgs = new ArrayList<>();  // the libraries' assets, merged after the app's
    Map<String, Path> libSymbols = new LinkedHashMap<>();   // package -> R.txt
    for (Path aar : mainAars) {
      Path dir = explode(aar, exploded);
      addClasses(dir, classes);
      Path res = dir.resolve("res");
      if (Files.isDirectory(res) && !list(res, "").isEmpty()) {
        resArgs.add("-S");
        resArgs.add(res.toString());
      }
      Path libAssets = dir.resolve("assets");
      if (Files.isDirectory(libAssets)) { assetArgs.add("-A"); assetArgs.add(libAssets.toString()); }
      Path rTxt = dir.resolve("R.txt");
      if (Files.isRegularFile(rTxt) && Files.size(rTxt) > 0)
        libSymbols.put(manifestPackage(dir.resolve("AndroidManifest.xml")), rTxt);
    }
    for (Path aar : list(out.resolve("aar/all"), ".aar")) {
      if (mainNames.contains(aar.getFileName().toString())) continue;
      addClasses(explode(aar, exploded), testClasses);
    }

    // aapt: app res first (highest priority), then the libraries
    Path rDir = out.resolve("generated-sources/r");
    deleteTree(rDir);
    Files.createDirectories(rDir);
    List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay",
        "--no-version-vectors", "--extra-packages", EXTRA_PACKAGES,
        "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
        "-I", frameworkRes,
        "-S", base.resolve("src/main/res").toString()));
    cmd.addAll(resArgs);
    Path assets = base.resolve("src/main/assets");
    if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
    cmd.addAll(assetArgs);
    cmd.addAll(List.of("-J", rDir.toString(),
        "--output-text-symbols", out.resolve("android").toString(),
        "-F", out.resolve("android/resources.ap_").toString()));
    Process p = new ProcessBuilder(cmd).inheritIO().start();
    if (p.waitFor() != 0) fail("aapt failed");

    // Robolectric's build-system API: com/android/tools/test_config.properties on the test class path
    Path testConfig = testClasses.resolve("com/android/tools/test_config.properties");
    Files.createDirectories(testConfig.getParent());
    Files.writeString(testConfig,
        "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
        + "android_resource_apk=" + out.resolve("android/resources.ap_") + "\n"
        + "android_custom_package=" + manifestPackage(base.resolve("src/main/AndroidManifest.xml")) + "\n");

    Map<String, String> appSymbols = readSymbols(out.resolve("android/R.txt"));
    for (Map.Entry<String, Path> lib : libSymbols.entrySet())
      writeLibraryR(lib.getKey(), lib.getValue(), appSymbols, rDir);
    System.out.println("AndroidPrep: " + mainAars.size() + " AARs, R classes for " + libSymbols.size() + " library packages");
  }

  /** Packages of the app's own code that import an R of their own (aapt writes the full R into each). */
  static final String EXTRA_PACKAGES = String.join(":", "com.dalvonex.docreadermain",
      "com.dalvonex.a1officecloudmodule", "com.obbetra", "com.selrivio.ads_module", "com.selrivio.subs_module",
      "com.example.artifactsdk", "com.ads.control", "com.melvinia.beacon.ui", "com.firebase.ui.auth");

  static void copySources(String[] args) throws IOException {
    Set<String> excluded = new HashSet<>();
    for (String a : args) if (a.startsWith("--exclude=")) excluded.add(a.substring(10).trim());
    Path dest = out.resolve("generated-sources/app");
    deleteTree(dest);
    Set<String> seen = new HashSet<>();
    for (String root : List.of("src/main/java", "stubs")) {
      Path dir = base.resolve(root);
      if (!Files.isDirectory(dir)) continue;
      try (Stream<Path> s = Files.walk(dir)) {
        for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
          String rel = dir.relativize(f).toString();
          String path = root + "/" + rel;
          if (excluded.contains(path) || excluded.stream().anyMatch(e -> matches(e, path))) {
            seen.add(path);
            continue;
          }
          Path target = dest.resolve(rel);
          Files.createDirectories(target.getParent());
          Files.copy(f, target);
        }
      }
    }
    for (String e : excluded)
      if (!e.endsWith("/") && !e.contains("*") && !seen.contains(e)) fail("excluded file not found: " + e);
  }

  /** "dir/" takes the folder's files, "dir/*.kt" only its files (at any depth) with that ending. */
  static boolean matches(String exclusion, String path) {
    int star = exclusion.indexOf('*');
    if (star >= 0)
      return path.startsWith(exclusion.substring(0, star)) && path.endsWith(exclusion.substring(star + 1));
    return exclusion.endsWith("/") && path.startsWith(exclusion);
  }

  // ---------------------------------------------------------------- library R classes

  /** R.txt line "int[] styleable Foo { 0x7f01, 0x7f02 }" or "int attr bar 0x7f010001" -> "TYPE NAME" -> line */
  static Map<String, String> readSymbols(Path rTxt) throws IOException {
    Map<String, String> m = new HashMap<>();
    for (String line : Files.readAllLines(rTxt)) {
      String[] f = line.trim().split("\\s+", 4);
      if (f.length == 4) m.put(f[0] + " " + f[1] + " " + f[2], line.trim());
    }
    return m;
  }

  /**
   * Like the Android Gradle plugin: a library's R holds the symbols of the library's own R.txt, with
   * the values aapt gave them in the app. Symbols aapt never saw (resources dropped above, e.g.
   * android:lStar, which the Android 10 framework lacks) get a harmless stand-in so that library
   * code touching them doesn't die of NoSuchFieldError.
   */
  static void writeLibraryR(String pkg, Path libRTxt, Map<String, String> app, Path rDir) throws IOException {
    Map<String, StringBuilder> types = new TreeMap<>();
    int missing = 0;
    for (String line : Files.readAllLines(libRTxt)) {
      String[] f = line.trim().split("\\s+", 4);
      if (f.length < 4) continue;
      String kind = f[0], type = f[1], name = f[2];
      String appLine = app.get(kind + " " + type + " " + name);
      String value;
      if (appLine != null) {
        value = appLine.split("\\s+", 4)[3];
      } else {
        missing++;
        if (kind.equals("int[]")) value = "{ }";
        else if (type.equals("styleable")) {
          // Foo_android_bar missing: point at Foo_bar if the styleable has it, else at index 0
          String alias = app.get("int styleable " + name.replace("_android_", "_"));
          value = alias != null ? alias.split("\\s+", 4)[3] : "0";
        } else value = "0";
      }
      StringBuilder sb = types.computeIfAbsent(type, k -> new StringBuilder());
      if (kind.equals("int[]"))
        sb.append("    public static final int[] ").append(name).append(" = ").append(value).append(";\n");
      else
        sb.append("    public static final int ").append(name).append(" = ").append(value).append(";\n");
    }
    StringBuilder src = new StringBuilder("/* generated by AndroidPrep from the library's R.txt */\npackage ")
        .append(pkg).append(";\n\npublic final class R {\n  private R() {}\n");
    for (Map.Entry<String, StringBuilder> e : types.entrySet())
      src.append("  public static final class ").append(e.getKey()).append(" {\n    private ")
          .append(e.getKey()).append("() {}\n").append(e.getValue()).append("  }\n");
    src.append("}\n");
    Path file = rDir.resolve(pkg.replace('.', '/')).resolve("R.java");
    Files.createDirectories(file.getParent());
    Files.writeString(file, src);
    if (missing > 0) System.out.println("AndroidPrep: " + pkg + ".R: " + missing + " symbols had no resource, stubbed");
  }

  static Set<String> frameworkAttrs(String aapt, String frameworkRes) throws Exception {
    Process p = new ProcessBuilder(aapt, "dump", "resources", frameworkRes).redirectErrorStream(true).start();
    Set<String> attrs = new HashSet<>();
    Pattern spec = Pattern.compile("spec resource 0x[0-9a-f]+ android:attr/([A-Za-z0-9_]+)");
    try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
      for (String line; (line = r.readLine()) != null; ) {
        Matcher m = spec.matcher(line);
        if (m.find()) attrs.add(m.group(1));
      }
    }
    if (p.waitFor() != 0 || attrs.isEmpty()) fail("could not list the attrs of " + frameworkRes);
    return attrs;
  }

  // ---------------------------------------------------------------- AARs

  static Path explode(Path aar, Path exploded) throws IOException {
    String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
    Path dir = exploded.resolve(name);
    Path done = dir.resolve(".exploded");   // (renamed from .done when jetifying came in: redo old ones)
    if (Files.exists(done) && Files.getLastModifiedTime(done).compareTo(Files.getLastModifiedTime(aar)) >= 0)
      return dir;
    deleteTree(dir);
    unzip(aar, dir, e -> true);
    Path res = dir.resolve("res");
    boolean jetify = usesSupportLibrary(dir.resolve("classes.jar"));
    if (jetify) Files.createFile(dir.resolve(".jetify"));
    if (Files.isDirectory(res)) fixResources(res, jetify);
    Files.createFile(done);
    return dir;
  }

  static void addClasses(Path dir, Path dest) throws IOException {
    List<Path> jars = new ArrayList<>();
    if (Files.isRegularFile(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
    jars.addAll(list(dir.resolve("libs"), ".jar"));
    boolean jetify = Files.exists(dir.resolve(".jetify"));
    for (Path jar : jars) unzip(jar, dest, e -> !e.equalsIgnoreCase("META-INF/MANIFEST.MF"), jetify);
  }

  // ---------------------------------------------------------------- old support library -> AndroidX

  /**
   * Like jetifier: a library built on the old support library (it names android/support classes
   * and no androidx ones, e.g. material-dialogs 0.9.6.0) gets those names rewritten to their
   * AndroidX classes, in its classes' constant pools and in its res/ XML.
   */
  static final String[][] JETIFY = {
      {"android/support/annotation/", "androidx/annotation/"},
      {"android/support/v4/util/", "androidx/collection/"},
      {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
      {"android/support/v7/widget/LinearLayoutManager", "androidx/recyclerview/widget/LinearLayoutManager"},
      {"android/support/v7/widget/GridLayoutManager", "androidx/recyclerview/widget/GridLayoutManager"},
      {"android/support/v7/widget/", "androidx/appcompat/widget/"},
      {"android/support/v4/", "androidx/core/"}};

  static String jetify(String s, char sep) {
    for (String[] m : JETIFY) s = s.replace(m[0].replace('/', sep), m[1].replace('/', sep));
    return s;
  }

  static boolean usesSupportLibrary(Path jar) throws IOException {
    if (!Files.isRegularFile(jar)) return false;
    boolean support = false;
    try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(jar)))) {
      for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
        if (!e.getName().endsWith(".class")) continue;
        String c = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        if (c.contains("androidx/")) return false;
        support |= c.contains("android/support/");
      }
    }
    return support;
  }

  /** Rewrites the class file's CONSTANT_Utf8 entries (class names, descriptors, strings). */
  static byte[] jetifyClass(byte[] b) throws IOException {
    DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
    ByteArrayOutputStream bo = new ByteArrayOutputStream(b.length + 256);
    DataOutputStream out = new DataOutputStream(bo);
    out.writeInt(in.readInt());
    out.writeInt(in.readInt());
    int count = in.readUnsignedShort();
    out.writeShort(count);
    for (int i = 1; i < count; i++) {
      int tag = in.readUnsignedByte();
      out.writeByte(tag);
      if (tag == 1) {
        byte[] s = new byte[in.readUnsignedShort()];
        in.readFully(s);
        byte[] t = jetify(jetify(new String(s, StandardCharsets.ISO_8859_1), '/'), '.').getBytes(StandardCharsets.ISO_8859_1);
        out.writeShort(t.length);
        out.write(t);
        continue;
      }
      int size = switch (tag) {
        case 7, 8, 16, 19, 20 -> 2;
        case 15 -> 3;
        case 3, 4, 9, 10, 11, 12, 17, 18 -> 4;
        case 5, 6 -> 8;
        default -> throw new IOException("constant pool tag " + tag);
      };
      byte[] v = new byte[size];
      in.readFully(v);
      out.write(v);
      if (tag == 5 || tag == 6) i++;
    }
    out.write(in.readAllBytes());
    return bo.toByteArray();
  }

  static String manifestPackage(Path manifest) throws IOException {
    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
    if (!m.find()) fail("no package in " + manifest);
    return m.group(1);
  }

  // ---------------------------------------------------------------- aapt2 -> aapt fixups

  static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*/>");
  static final Pattern MACRO = Pattern.compile("\\s*<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL);
  static final Pattern STYLEABLE = Pattern.compile("<declare-styleable[^>]*>(.*?)</declare-styleable>", Pattern.DOTALL);
  static final Pattern ATTR_REF = Pattern.compile("\\s*<attr\\s+name=\"([^\"]+)\"[^>]*?(/>|>.*?</attr>)", Pattern.DOTALL);

  static final int FRAMEWORK_API = 29;   // Debian's framework-res.apk is Android 10
  static final Pattern VERSION_QUALIFIER = Pattern.compile("-v(\\d+)(-|$)");
  static final Pattern UNKNOWN_ANDROID_ATTR = Pattern.compile(
      "\\s*<(attr|item)\\s+name=\"android:([A-Za-z0-9_]+)\"[^>]*?(/>|>.*?</\\1>)", Pattern.DOTALL);
  static final Pattern ATTR_TAG = Pattern.compile("<attr\\s[^>]*>");
  static final Pattern FRACTION_DIMEN = Pattern.compile("<dimen\\s+name=\"([^\"]+)\"\\s*>\\s*(-?[0-9.]+%p?)\\s*</dimen>");

  static void fixResources(Path res, boolean jetify) throws IOException {
    // qualifiers above the framework we link against name attrs/resources aapt can't resolve
    for (Path d : list(res, "")) {
      Matcher v = VERSION_QUALIFIER.matcher(d.getFileName().toString());
      if (v.find() && Integer.parseInt(v.group(1)) > FRAMEWORK_API) deleteTree(d);
    }
    List<Path> xmls;
    try (Stream<Path> s = Files.walk(res)) {
      xmls = s.filter(f -> f.toString().endsWith(".xml")).collect(Collectors.toList());
    }
    Map<String, String> macros = new HashMap<>();
    Map<Path, String> text = new LinkedHashMap<>();
    Map<Path, String> original = new HashMap<>();
    for (Path f : xmls) {
      String t = Files.readString(f, StandardCharsets.UTF_8);
      original.put(f, t);
      if (f.getParent().getFileName().toString().startsWith("values")) {
        // <macro name="x">body</macro> (aapt2 only): remember and drop
        Matcher m = MACRO.matcher(t);
        while (m.find()) macros.put(m.group(1), m.group(2).trim());
        t = MACRO.matcher(t).replaceAll("");
        // <id name="x"/> (aapt2 only) -> <item type="id" name="x"/>
        t = ID_TAG.matcher(t).replaceAll("<item type=\"id\" name=\"$1\"/>");
        // the same attr twice in one declare-styleable: aapt rejects it, aapt2 does not
        t = dedupeStyleables(t);
        // <attr name="android:x" format="..."/>: a framework attr may not be redefined for aapt
        Matcher af = ATTR_TAG.matcher(t);
        StringBuilder sb = new StringBuilder();
        while (af.find())
          af.appendReplacement(sb, Matcher.quoteReplacement(af.group().contains("name=\"android:")
              ? af.group().replaceAll("\\s+format=\"[^\"]*\"", "") : af.group()));
        af.appendTail(sb);
        t = sb.toString();
        // android:X that the Android 10 framework doesn't know (lStar): drop the reference
        t = UNKNOWN_ANDROID_ATTR.matcher(t).replaceAll(mr -> frameworkAttrs.contains(mr.group(2)) ? Matcher.quoteReplacement(mr.group()) : "");
        // <dimen>30%</dimen>: aapt wants fractions declared as such
        t = FRACTION_DIMEN.matcher(t).replaceAll("<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
      } else {
        // aapt2 resolves @id/x declared (with @+id) in any file; aapt only in files already read
        t = t.replace("\"@id/", "\"@+id/");
      }
      if (jetify) t = jetify(t, '.');
      text.put(f, t);
    }
    for (Map.Entry<Path, String> e : text.entrySet()) {
      String t = e.getValue();
      if (!macros.isEmpty() && t.contains("@macro/")) {
        for (int i = 0; i < 5 && t.contains("@macro/"); i++) {   // macros may point at macros
          Matcher m = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(t);
          StringBuilder sb = new StringBuilder();
          while (m.find()) {
            String v = macros.get(m.group(1));
            if (v == null) fail("unknown macro " + m.group(1) + " in " + e.getKey());
            m.appendReplacement(sb, Matcher.quoteReplacement(v));
          }
          m.appendTail(sb);
          t = sb.toString();
        }
      }
      if (!t.equals(original.get(e.getKey()))) Files.writeString(e.getKey(), t, StandardCharsets.UTF_8);
    }
  }

  static String dedupeStyleables(String t) {
    Matcher m = STYLEABLE.matcher(t);
    StringBuilder sb = new StringBuilder();
    while (m.find()) {
      String body = m.group(1);
      Set<String> seen = new HashSet<>();
      Matcher a = ATTR_REF.matcher(body);
      StringBuilder nb = new StringBuilder();
      while (a.find()) a.appendReplacement(nb, Matcher.quoteReplacement(seen.add(a.group(1)) ? a.group() : ""));
      a.appendTail(nb);
      String whole = m.group();
      m.appendReplacement(sb, Matcher.quoteReplacement(whole.replace(body, nb.toString())));
    }
    m.appendTail(sb);
    return sb.toString();
  }

  // ---------------------------------------------------------------- utilities

  interface NameFilter { boolean accept(String name); }

  static void unzip(Path zip, Path dest, NameFilter filter) throws IOException {
    unzip(zip, dest, filter, false);
  }

  static void unzip(Path zip, Path dest, NameFilter filter, boolean jetify) throws IOException {
    try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
      for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
        if (!filter.accept(e.getName())) continue;
        Path target = dest.resolve(e.getName()).normalize();
        if (!target.startsWith(dest)) continue;
        if (e.isDirectory()) { Files.createDirectories(target); continue; }
        Files.createDirectories(target.getParent());
        if (jetify && e.getName().endsWith(".class")) Files.write(target, jetifyClass(in.readAllBytes()));
        else Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  static List<Path> list(Path dir, String suffix) throws IOException {
    if (!Files.isDirectory(dir)) return List.of();
    try (Stream<Path> s = Files.list(dir)) {
      return s.filter(f -> f.getFileName().toString().endsWith(suffix)).sorted().collect(Collectors.toList());
    }
  }

  static void deleteTree(Path dir) throws IOException {
    if (!Files.exists(dir)) return;
    try (Stream<Path> s = Files.walk(dir)) {
      for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
    }
  }

  static void fail(String msg) {
    System.err.println("AndroidPrep: " + msg);
    System.exit(1);
  }
}
