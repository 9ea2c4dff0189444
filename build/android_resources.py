#!/usr/bin/env python3
"""Android build step run by Maven (exec-maven-plugin, phase generate-sources).

1. Extracts the classes.jar of every AAR in target/aars into target/classes, and of the
   test-only AARs (target/test-aars) into target/test-classes.
2. Compiles src/main/res with aapt into com.talsano.surveys.R, target/r-txt/R.txt and
   target/resources.ap_ (the resource package Robolectric loads).
3. Writes an R class for every AAR library package that has resources, except the packages
   whose R.java is kept in src/main/java. Each (type, name) gets one id across all libraries:
   the app's own id where the app defines the same name (so app: attributes in the project's
   layouts reach the library views), otherwise a fresh 0x7eTTNNNN id; framework attribute ids
   are kept, and every styleable array is sorted by id with its indexes renumbered.
4. Writes com/android/tools/test_config.properties for Robolectric into target/test-classes.
5. Makes javac recompile whole modules: kotlinc recompiles all Kotlin each build, and javac's own
   change check would miss Java callers of changed Kotlin code.

Usage: android_resources.py PROJECT_DIR
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

ROOT = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else ".")
TARGET = os.path.join(ROOT, "target")
R_DIR = os.path.join(TARGET, "generated-sources", "r")
MANIFEST = os.path.join(ROOT, "src", "main", "AndroidManifest.xml")
RES = os.path.join(ROOT, "src", "main", "res")
FRAMEWORK_RES = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "com.talsano.surveys"
# Their R.java is part of the project's sources, ids unchanged.
KEPT_R = {"androidx.cardview", "androidx.recyclerview", "androidx.coordinatorlayout", "coil.base"}


def extract_classes(aar, dest, stamps):
    stamp = os.path.join(stamps, os.path.basename(aar) + ".stamp")
    if os.path.exists(stamp) and os.path.getmtime(stamp) >= os.path.getmtime(aar) \
            and os.path.isdir(dest):
        return
    with zipfile.ZipFile(aar) as z:
        jars = [n for n in z.namelist() if n == "classes.jar" or
                (n.startswith("libs/") and n.endswith(".jar"))]
        for name in jars:
            with z.open(name) as f, zipfile.ZipFile(f) as jar:
                for entry in jar.infolist():
                    n = entry.filename
                    if entry.is_dir() or n.endswith("module-info.class") or \
                            re.match(r"META-INF/.*\.(SF|RSA|DSA|EC)$", n) or n == "META-INF/MANIFEST.MF":
                        continue
                    jar.extract(entry, dest)
    os.makedirs(stamps, exist_ok=True)
    open(stamp, "w").close()


def aar_files(folder):
    if not os.path.isdir(folder):
        return []
    return sorted(f for f in os.listdir(folder) if f.endswith(".aar"))


def run_aapt():
    gen = os.path.join(TARGET, "aapt-r")
    txt = os.path.join(TARGET, "r-txt")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    os.makedirs(txt, exist_ok=True)
    if not shutil.which("aapt") or not os.path.exists(FRAMEWORK_RES):
        sys.exit("android_resources.py: aapt or %s is missing; install them with "
                 "'apt-get install -y aapt android-framework-res'" % FRAMEWORK_RES)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-J", gen,
           "--output-text-symbols", txt, "-M", MANIFEST, "-S", RES,
           "-I", FRAMEWORK_RES, "-F", os.path.join(TARGET, "resources.ap_")]
    result = subprocess.run(cmd)
    if result.returncode != 0:
        sys.exit("android_resources.py: aapt failed (%d)" % result.returncode)
    for folder, _, files in os.walk(gen):
        for f in files:
            src = os.path.join(folder, f)
            write_if_changed(os.path.join(R_DIR, os.path.relpath(src, gen)), open(src).read())
    return os.path.join(txt, "R.txt")


def parse_r_txt(text):
    """Returns (values, styleables): values = [(type, name, id)],
    styleables = {name: (ids, [(index_name, index)])} in file order."""
    values, styleables, current = [], {}, None
    for line in text.splitlines():
        parts = line.split(None, 3)
        if len(parts) < 4:
            continue
        kind, rtype, name, value = parts
        if kind == "int[]":
            ids = [int(v, 16) for v in re.findall(r"0x[0-9a-fA-F]+", value)]
            styleables[name] = (ids, [])
            current = name
        elif rtype == "styleable":
            owner = current if current and name.startswith(current + "_") else \
                max((s for s in styleables if name.startswith(s + "_")), key=len, default=None)
            if owner is not None:
                styleables[owner][1].append((name, int(value, 0)))
        else:
            values.append((rtype, name, int(value, 16)))
    return values, styleables


def write_if_changed(path, text):
    if os.path.exists(path) and open(path).read() == text:
        return
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "w") as f:
        f.write(text)


def library_r_classes(aars, app_values):
    libraries = []
    for aar in aars:
        with zipfile.ZipFile(aar) as z:
            names = z.namelist()
            if "R.txt" not in names or "AndroidManifest.xml" not in names:
                continue
            match = re.search(r'package="([^"]+)"', z.read("AndroidManifest.xml").decode("utf-8"))
            text = z.read("R.txt").decode("utf-8")
        if match and match.group(1) not in KEPT_R and text.strip():
            libraries.append((match.group(1), parse_r_txt(text)))

    app_ids = {(t, n): v for t, n, v in app_values}
    ids, next_index, type_bytes = {}, {}, {}

    def id_for(rtype, name):
        key = (rtype, name)
        if key not in ids:
            if key in app_ids:
                ids[key] = app_ids[key]
            else:
                type_byte = type_bytes.setdefault(rtype, len(type_bytes) + 1)
                index = next_index.get(rtype, 0)
                next_index[rtype] = index + 1
                ids[key] = 0x7e000000 | (type_byte << 16) | index
        return ids[key]

    for package, (values, styleables) in libraries:
        classes = {}
        for rtype, name, _ in values:
            classes.setdefault(rtype, []).append("        public static final int %s = 0x%08x;"
                                                 % (name, id_for(rtype, name)))
        lines = []
        for sname, (orig_ids, indexes) in styleables.items():
            attrs = []  # (id, index constant name)
            for index_name, index in indexes:
                orig = orig_ids[index]
                attr = index_name[len(sname) + 1:]
                if orig >> 24 == 0x01:
                    attrs.append((orig, index_name))
                else:
                    attrs.append((id_for("attr", attr), index_name))
            attrs.sort()
            lines.append("        public static final int[] %s = { %s };"
                         % (sname, ", ".join("0x%08x" % a for a, _ in attrs)))
            for i, (_, index_name) in enumerate(attrs):
                lines.append("        public static final int %s = %d;" % (index_name, i))
        if lines:
            classes["styleable"] = lines
        out = ["package %s;" % package, "",
               "/** Generated by build/android_resources.py; do not edit. */",
               "public final class R {", "    private R() {}"]
        for rtype in sorted(classes):
            out.append("")
            out.append("    public static final class %s {" % rtype)
            out.append("        private %s() {}" % rtype)
            out.extend(classes[rtype])
            out.append("    }")
        out.append("}")
        write_if_changed(os.path.join(R_DIR, *package.split("."), "R.java"), "\n".join(out) + "\n")


def main():
    aars_dir = os.path.join(TARGET, "aars")
    test_aars_dir = os.path.join(TARGET, "test-aars")
    main_aars = aar_files(aars_dir)
    stamps = os.path.join(TARGET, "aar-stamps")
    for name in main_aars:
        extract_classes(os.path.join(aars_dir, name), os.path.join(TARGET, "classes"), stamps)
    for name in aar_files(test_aars_dir):
        extract_classes(os.path.join(test_aars_dir, name),
                        os.path.join(TARGET, "test-classes"), stamps)

    app_r_txt = run_aapt()
    app_values, _ = parse_r_txt(open(app_r_txt).read())
    library_r_classes([os.path.join(aars_dir, n) for n in main_aars], app_values)

    for execution in ("compile/java-compile", "testCompile/java-test-compile"):
        status = os.path.join(TARGET, "maven-status", "maven-compiler-plugin", execution, "inputFiles.lst")
        if os.path.exists(status):
            os.remove(status)

    write_if_changed(os.path.join(TARGET, "test-classes", "com", "android", "tools",
                                  "test_config.properties"),
                     "android_merged_manifest=%s\nandroid_resource_apk=%s\n"
                     "android_custom_package=%s\n"
                     % (MANIFEST, os.path.join(TARGET, "resources.ap_"), APP_PACKAGE))


if __name__ == "__main__":
    main()
