#!/usr/bin/env python3
"""Android build step for Maven: unpacks the AARs that copy-dependencies left in target/aars/{main,test}
(classes into target/classes or target/test-classes, res/ rewritten for Debian's API 29 aapt), runs aapt over
src/main/res with the AAR res as overlays, writes R for the app and one R per library package, and the
properties file through which Robolectric finds the manifest and the resource APK."""
import glob, os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else ".")
T = os.path.join(ROOT, "target")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP = "ar.org.ixsavio.prestadores"
KEPT_R = {"androidx.viewpager", APP}  # androidx.viewpager.R is committed and keeps its numbers


def framework_attrs():
    out = subprocess.run(["aapt", "dump", "resources", FRAMEWORK], capture_output=True, text=True).stdout
    return set(re.findall(r"android:attr/(\w+)", out))


def unpack_classes(aar, z, dest):
    names = z.namelist()
    for jar in [n for n in names if n == "classes.jar" or (n.startswith("libs/") and n.endswith(".jar"))]:
        path = os.path.join(T, "aar-jars", os.path.basename(aar) + "-" + jar.replace("/", "_"))
        os.makedirs(os.path.dirname(path), exist_ok=True)
        with open(path, "wb") as f:
            f.write(z.read(jar))
        with zipfile.ZipFile(path) as j:
            for n in j.namelist():
                if not n.endswith("/") and n != "META-INF/MANIFEST.MF":
                    j.extract(n, dest)


def rewrite_values(text, fw, macros):
    text = re.sub(r'<macro name="[^"]*">.*?</macro>\s*', "", text, flags=re.S)
    text = re.sub(r"@macro/([\w.]+)", lambda m: macros[m.group(1)], text)
    # framework attributes newer than API 29: dropped from styles, kept as local attrs in styleables
    text = re.sub(r'\s*<item name="android:(\w+)"[^>]*>[^<]*</item>',
                  lambda m: m.group(0) if m.group(1) in fw else "", text)
    text = re.sub(r"<declare-styleable.*?</declare-styleable>", lambda m: styleable(m.group(0), fw), text, flags=re.S)
    text = re.sub(r"<id name=", '<item type="id" name=', text)
    text = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>',
                  r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
    return text


def styleable(block, fw):
    def attr(m):
        name = re.search(r'name="android:(\w+)"', m.group(0))
        if not name:
            return m.group(0)
        name = name.group(1)
        if name in fw:
            return '<attr name="android:%s"/>' % name
        return "" if '<attr name="%s"' % name in block else '<attr name="%s"/>' % name
    return re.sub(r"<attr [^>]*/>", attr, block)


def rewrite_xml(text, fw, macros):
    text = re.sub(r"@macro/([\w.]+)", lambda m: macros[m.group(1)], text)
    text = re.sub(r'\s+android:(\w+)="[^"]*"', lambda m: m.group(0) if m.group(1) in fw else "", text)
    return text.replace('"@id/', '"@+id/')


def unpack_res(aar, z, fw):
    names = [n for n in z.namelist() if n.startswith("res/") and not n.endswith("/")]
    if not names:
        return None
    dest = os.path.join(T, "aar-res", os.path.basename(aar)[:-4])
    macros = {}
    for n in names:
        if n.startswith("res/values"):
            for k, v in re.findall(r'<macro name="([^"]*)">(.*?)</macro>', z.read(n).decode(), re.S):
                macros[k] = v.strip()
    for k in macros:
        while macros[k].startswith("@macro/"):
            macros[k] = macros[macros[k][7:]]
    for n in names:
        folder = n.split("/")[1]
        v = re.search(r"-v(\d+)$", folder)
        if v and int(v.group(1)) >= 30:
            continue
        data = z.read(n)
        if n.endswith(".xml"):
            text = data.decode()
            text = rewrite_values(text, fw, macros) if folder.startswith("values") else rewrite_xml(text, fw, macros)
            data = text.encode()
        path = os.path.join(dest, n)
        os.makedirs(os.path.dirname(path), exist_ok=True)
        with open(path, "wb") as f:
            f.write(data)
    return os.path.join(dest, "res")


def symbols(path):
    table = {}
    for line in open(path):
        kind, type_, name, value = line.rstrip("\n").split(" ", 3)
        table[(type_, name)] = (kind, value)
    return table


def write_library_r(package, entries, app):
    types = {}
    for type_, name in entries:
        hit = app.get((type_, name)) or app.get((type_, name.replace("_android_", "_")))
        if hit:
            types.setdefault(type_, []).append((name, hit))
    lines = ["package %s;" % package, "public final class R {"]
    for type_ in sorted(types):
        lines.append("  public static final class %s {" % type_)
        for name, (kind, value) in sorted(types[type_]):
            lines.append("    public static final %s %s = %s;" % (kind, name, value))
        lines.append("  }")
    lines.append("}")
    path = os.path.join(T, "generated-sources", "r", *package.split("."), "R.java")
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, "w").write("\n".join(lines) + "\n")


def main():
    for d in ("aar-res", "aar-jars", "generated-sources/r"):
        shutil.rmtree(os.path.join(T, d), ignore_errors=True)
    fw = framework_attrs()
    main_aars = sorted(glob.glob(os.path.join(T, "aars", "main", "*.aar")))
    test_aars = [a for a in sorted(glob.glob(os.path.join(T, "aars", "test", "*.aar")))
                 if os.path.basename(a) not in {os.path.basename(m) for m in main_aars}]
    res_dirs, libraries = [], {}
    for aar in main_aars + test_aars:
        with zipfile.ZipFile(aar) as z:
            unpack_classes(aar, z, os.path.join(T, "classes" if aar in main_aars else "test-classes"))
            if aar not in main_aars:
                continue
            res = unpack_res(aar, z, fw)
            if res:
                res_dirs.append(res)
            if "R.txt" in z.namelist():
                package = re.search(r'package="([^"]+)"', z.read("AndroidManifest.xml").decode()).group(1)
                for line in z.read("R.txt").decode().splitlines():
                    if line.strip():
                        _, type_, name = line.split(" ", 3)[:3]
                        libraries.setdefault(package, set()).add((type_, name))
    gen = os.path.join(T, "generated-sources", "r")
    os.makedirs(gen, exist_ok=True)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", os.path.join(ROOT, "src/main/AndroidManifest.xml"), "-I", FRAMEWORK,
           "-S", os.path.join(ROOT, "src/main/res")]
    for r in res_dirs:
        cmd += ["-S", r]
    cmd += ["-J", gen, "--output-text-symbols", T, "-F", os.path.join(T, "resources.ap_")]
    subprocess.run(cmd, check=True)
    app = symbols(os.path.join(T, "R.txt"))
    for package, entries in libraries.items():
        if package not in KEPT_R:
            write_library_r(package, entries, app)
    config = os.path.join(T, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\n" % os.path.join(ROOT, "src/main/AndroidManifest.xml"))
        f.write("android_resource_apk=%s\n" % os.path.join(T, "resources.ap_"))
        f.write("android_custom_package=%s\n" % APP)


main()
