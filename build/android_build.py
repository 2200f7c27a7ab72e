#!/usr/bin/env python3
"""Android steps of the Maven build (run by exec-maven-plugin in generate-sources).

1. Unpacks the classes of every AAR in target/aars into target/classes (and of target/test-aars
   into target/test-classes).
2. Copies each AAR's res/ into target/aar-res, rewritten where Debian's aapt1 (API 29) can't read it.
3. Copies src/main/java, less the files named in excluded-sources.txt, and the stubs/ sources
   named in STUB_SOURCES into target/main-src.
4. Runs aapt on the app's manifest and res with the libraries' res: R.java of the app, an R for each
   library package (its nested classes extend the app R's), and target/resources.ap_.
5. Writes com/android/tools/test_config.properties for Robolectric.
"""
import glob, os, re, shutil, subprocess, sys, zipfile

root = sys.argv[1] if len(sys.argv) > 1 else "."
target = os.path.join(root, "target")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "com.vallera.podifi.android.client.whitelabel.lib"
EXTRA_R_PACKAGES = ["com.vallera.play", "com.vallera.podifi.android.client.whitelabel.lib.model"]
STUB_SOURCES = ["urbanairship", "agent", "pageindicatorview", "firebase-monitoring", "wallet", "msal"]


def unpack_classes(aar_dir, out):
    """Unpacks the AARs' classes into out, and deletes every other class file there: a file that
    compiled in an earlier build and doesn't now must not stand in for its source."""
    os.makedirs(out, exist_ok=True)
    unpacked = set()
    for aar in sorted(glob.glob(os.path.join(aar_dir, "*.aar"))):
        with zipfile.ZipFile(aar) as z:
            for name in z.namelist():
                if name == "classes.jar" or (name.startswith("libs/") and name.endswith(".jar")):
                    with zipfile.ZipFile(z.open(name)) as jar:
                        for entry in jar.namelist():
                            if (entry.endswith(".class") and not entry.startswith("META-INF/")) or entry.endswith(".kotlin_module"):
                                jar.extract(entry, out)
                                unpacked.add(os.path.normpath(entry))
    for dirpath, _, names in os.walk(out):
        for n in names:
            path = os.path.join(dirpath, n)
            if n.endswith((".class", ".kotlin_module")) and os.path.relpath(path, out) not in unpacked:
                os.remove(path)


def read_package(manifest):
    m = re.search(r'package="([^"]+)"', manifest)
    return m.group(1) if m else None


MACRO = re.compile(r'<macro name="([^"]+)">([^<]*)</macro>')


def fix_values(text):
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r"\1", text)
    text = re.sub(r'<attr format="[^"]*" (name="android:[^"]+")', r"<attr \1", text)
    text = MACRO.sub("", text)
    text = re.sub(r'<dimen (name="[^"]+">[0-9.]+%)</dimen>', r"<fraction \1</fraction>", text)
    text = re.sub(r'\s*<attr name="android:lStar"\s*/>', "", text)
    return text


def prepare_library_res():
    """Each AAR's res, rewritten for aapt1; returns [(package, res_dir)]."""
    out = os.path.join(target, "aar-res")
    shutil.rmtree(out, ignore_errors=True)
    libs = []
    for aar in sorted(glob.glob(os.path.join(target, "aars", "*.aar"))):
        name = os.path.basename(aar)[:-4]
        with zipfile.ZipFile(aar) as z:
            names = z.namelist()
            package = read_package(z.read("AndroidManifest.xml").decode()) if "AndroidManifest.xml" in names else None
            res = [n for n in names if n.startswith("res/") and not n.endswith("/")]
            if not res:
                if package:
                    libs.append((package, None))
                continue
            files = {n: z.read(n) for n in res}
        macros, fractions = {}, set()
        for n, data in files.items():
            if n.startswith("res/values/"):
                for m in MACRO.finditer(data.decode()):
                    macros[m.group(1)] = m.group(2).strip()
                fractions.update(re.findall(r'<dimen name="([^"]+)">[0-9.]+%</dimen>', data.decode()))
        res_dir = os.path.join(out, name, "res")
        for n, data in files.items():
            folder = n.split("/")[1]
            if re.search(r"-v(3[0-9])\b", folder):
                continue  # API 30+ only: unknown to API 29's aapt
            path = os.path.join(out, name, n)
            os.makedirs(os.path.dirname(path), exist_ok=True)
            if n.endswith(".xml"):
                text = data.decode()
                for _ in range(3):
                    text = re.sub(r"@macro/([A-Za-z0-9_]+)", lambda m: macros.get(m.group(1), m.group(0)), text)
                text = re.sub(r"@dimen/([A-Za-z0-9_]+)", lambda m: "@fraction/" + m.group(1) if m.group(1) in fractions else m.group(0), text)
                if folder.startswith("values"):
                    text = fix_values(text)
                else:
                    text = text.replace('"@id/', '"@+id/')
                data = text.encode()
            with open(path, "wb") as f:
                f.write(data)
        libs.append((package, res_dir))
    return libs


def copy_sources():
    src = os.path.join(root, "src", "main", "java")
    out = os.path.join(target, "main-src")
    shutil.rmtree(out, ignore_errors=True)
    excluded = set()
    with open(os.path.join(root, "excluded-sources.txt")) as f:
        for line in f:
            line = line.split("#")[0].strip()
            if line:
                excluded.add(line)
    for dirpath, _, names in os.walk(src):
        for n in names:
            path = os.path.relpath(os.path.join(dirpath, n), root)
            if path in excluded:
                continue
            dest = os.path.join(out, os.path.relpath(path, "src/main/java"))
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            shutil.copy2(os.path.join(root, path), dest)
    # Stand-ins and replacements for outside code that no registry serves (see README).
    for stub in STUB_SOURCES:
        shutil.copytree(os.path.join(root, "stubs", stub, "src", "main", "java"), out, dirs_exist_ok=True)
    return out


def run_aapt(libs, src_out):
    gen = os.path.join(target, "r-gen")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", os.path.join(root, "src", "main", "AndroidManifest.xml"), "-I", FRAMEWORK,
           "-J", gen, "-F", os.path.join(target, "resources.ap_"), "-S", os.path.join(root, "src", "main", "res")]
    assets = os.path.join(root, "src", "main", "assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    for _, res_dir in libs:
        if res_dir:
            cmd += ["-S", res_dir]
    subprocess.run(cmd, check=True)
    app_r_path = os.path.join(gen, *APP_PACKAGE.split("."), "R.java")
    with open(app_r_path) as f:
        app_r = f.read()
    app_r = app_r.replace("public static final class", "public static class")
    m = re.search(r"public static final int ColorStateListItem_lStar = (\d+);", app_r)
    if m:  # the API 29 aapt drops android:lStar; library code reads its index under this name
        app_r = app_r.replace(m.group(0), m.group(0) + "\n        public static final int ColorStateListItem_android_lStar = " + m.group(1) + ";")
    dest = os.path.join(src_out, *APP_PACKAGE.split("."), "R.java")
    os.makedirs(os.path.dirname(dest), exist_ok=True)
    with open(dest, "w") as f:
        f.write(app_r)
    nested = re.findall(r"public static class (\w+) \{", app_r)
    packages = sorted({p for p, _ in libs if p and p != APP_PACKAGE} | set(EXTRA_R_PACKAGES))
    for package in packages:
        body = "".join(f"    public static class {n} extends {APP_PACKAGE}.R.{n} {{}}\n" for n in nested)
        path = os.path.join(src_out, *package.split("."), "R.java")
        os.makedirs(os.path.dirname(path), exist_ok=True)
        with open(path, "w") as f:
            f.write(f"package {package};\n\npublic final class R {{\n{body}}}\n")


def write_test_config():
    path = os.path.join(target, "test-classes", "com", "android", "tools", "test_config.properties")
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "w") as f:
        f.write("android_merged_manifest=" + os.path.abspath(os.path.join(root, "src", "main", "AndroidManifest.xml")) + "\n")
        f.write("android_resource_apk=" + os.path.abspath(os.path.join(target, "resources.ap_")) + "\n")
        f.write("android_custom_package=" + APP_PACKAGE + "\n")


if __name__ == "__main__":
    unpack_classes(os.path.join(target, "aars"), os.path.join(target, "classes"))
    unpack_classes(os.path.join(target, "test-aars"), os.path.join(target, "test-classes"))
    libs = prepare_library_res()
    src_out = copy_sources()
    run_aapt(libs, src_out)
    write_test_config()
