#!/usr/bin/env python3
"""Android build step, run by exec-maven-plugin in generate-sources (cwd = project dir) after maven-dependency-plugin
copied the Google-Maven libraries into target/libs (main), target/libs-classes (main, classes only: the old
support library that some AARs still call) and target/libs-test (test only).
Maven puts no AAR on a class path, and a system-scoped path made during the build fails (Maven resolves all
dependencies before the first plugin runs), so this script
 1. unpacks the classes of every jar/AAR into target/classes (test-only ones into target/test-classes);
 2. copies every AAR's res/ to target/aar/<name>/res, rewriting what only AAPT2 understands for Debian's aapt 1;
 3. runs aapt over src/main/res + the AARs' res/ and src/main/assets + the AARs' assets/ -> target/resources.ap_ (read
    by Robolectric) and R.txt;
 4. writes target/generated-sources/r: a full R for the manifest package and EXTRA_PACKAGES, and for every AAR an R
    with the symbols of its own R.txt. All fields are final int constants, so they work in switch statements.
 5. links src/main/java, less the paths listed in build-excluded.txt, into target/included-sources, the source root
    that both kotlinc and javac compile."""
import io, os, re, shutil, subprocess, zipfile
from pathlib import Path

FRAMEWORK = os.environ.get('FRAMEWORK_RES', '/usr/share/android-framework-res/framework-res.apk')  # Debian's: API 29
FRAMEWORK_API = int(os.environ.get('FRAMEWORK_API', '29'))  # AAR res/*-vNN with NN above it are left out
MANIFEST, RES, APP_ASSETS = Path('src/main/AndroidManifest.xml'), Path('src/main/res'), Path('src/main/assets')
EXTRA_PACKAGES = ['com.obnezo.app', 'com.hbb20', 'unnamed', 'net.synovo.um.android.api.com', 'com.appboy.ui']  # app R
#                                                            packages besides the manifest's package
T = Path('target')
GEN, SCRATCH, STAMP = T / 'generated-sources' / 'r', T / 'aapt', T / 'android-prep.stamp'
SOURCES, EXCLUDED, INCLUDED = Path('src/main/java'), Path('build-excluded.txt'), T / 'included-sources'
SKIP = re.compile(r'META-INF/versions/|module-info\.class$|META-INF/MANIFEST\.MF$')


def api_level(res_dir):                                      # 'values-night-v31' -> 31
    m = re.search(r'-v(\d+)(-|$)', res_dir)
    return int(m[1]) if m else 0


def unpack_classes(jar_bytes, dest):
    with zipfile.ZipFile(io.BytesIO(jar_bytes)) as z:
        for n in z.namelist():
            if not n.endswith('/') and not SKIP.search(n):
                (dest / n).parent.mkdir(parents=True, exist_ok=True)
                data = z.read(n)
                if n.endswith('.class') and int.from_bytes(data[6:8], 'big') > 61:
                    data = data[:6] + (61).to_bytes(2, 'big') + data[8:]   # served built for Java 21: the JDK is 17
                (dest / n).write_bytes(data)


def symbols(r_txt):                                          # {(type, name): (java type, value)}
    return {(m[2], m[3]): (m[1], m[4]) for m in re.finditer(r'^(int(?:\[\])?) (\w+) (\w+) (.*)$', r_txt, re.M)}


def write_r(package, syms):
    types = {}
    for (t, n), (jt, v) in sorted(syms.items()):
        types.setdefault(t, []).append(f'    public static final {jt} {n} = {v};\n')
    out = GEN / package.replace('.', '/') / 'R.java'
    out.parent.mkdir(parents=True, exist_ok=True)
    out.write_text(f'package {package};\n\npublic final class R {{\n' + ''.join(
        f'  public static final class {t} {{\n{"".join(fields)}  }}\n' for t, fields in types.items()) + '}\n')


# 5. the compiled sources: every file of src/main/java whose path is not in build-excluded.txt
excluded = {l.strip() for l in EXCLUDED.read_text().splitlines() if l.strip() and not l.startswith('#')}
shutil.rmtree(INCLUDED, ignore_errors=True)
for src in SOURCES.rglob('*'):
    rel = src.relative_to(SOURCES).as_posix()
    if src.is_file() and src.suffix in ('.java', '.kt') and rel not in excluded:
        (INCLUDED / rel).parent.mkdir(parents=True, exist_ok=True)
        (INCLUDED / rel).symlink_to(src.resolve())

inputs = [Path('pom.xml'), Path(__file__), MANIFEST, *RES.rglob('*'), *APP_ASSETS.rglob('*'), *T.glob('libs*/*')]
if STAMP.exists() and (T / 'classes').is_dir() and STAMP.stat().st_mtime >= max(p.stat().st_mtime for p in inputs):
    raise SystemExit(0)                                      # up to date: R.java untouched, javac has nothing to redo

# 1. classes; AAR res/ and R.txt
libs, res_dirs = {}, []                                      # libs: AAR package -> its R.txt
ASSETS = T / 'aar-assets'                                    # the AARs' assets/, merged (aapt takes one -A)
shutil.rmtree(ASSETS, ignore_errors=True)
for lib_dir, classes in ((T / 'libs', T / 'classes'), (T / 'libs-classes', T / 'classes'), (T / 'libs-test', T / 'test-classes')):
    for lib in sorted(lib_dir.glob('*')):
        if lib_dir.name == 'libs-classes':
            with zipfile.ZipFile(lib) as z:
                unpack_classes(z.read('classes.jar') if lib.suffix == '.aar' else lib.read_bytes(), classes)
            continue
        if lib.suffix == '.jar':
            unpack_classes(lib.read_bytes(), classes)
            continue
        out = T / 'aar' / lib.stem
        shutil.rmtree(out, ignore_errors=True)
        with zipfile.ZipFile(lib) as z:
            for n in z.namelist():
                if n == 'classes.jar' or (n.startswith('libs/') and n.endswith('.jar')):
                    unpack_classes(z.read(n), classes)
                elif n.startswith('res/') and not n.endswith('/') and api_level(n.split('/')[1]) <= FRAMEWORK_API:
                    z.extract(n, out)
                elif n.startswith('assets/') and not n.endswith('/') and lib_dir.name == 'libs':
                    (ASSETS / n[len('assets/'):]).parent.mkdir(parents=True, exist_ok=True)
                    (ASSETS / n[len('assets/'):]).write_bytes(z.read(n))
            if 'R.txt' in z.namelist():                      # (KMP root AARs are stubs without it)
                package = re.search(r'package="([^"]+)"', z.read('AndroidManifest.xml').decode())[1]
                libs[package] = z.read('R.txt').decode()
        if (out / 'res').is_dir():
            res_dirs.append(out / 'res')
if APP_ASSETS.is_dir():                                      # the app's own assets/ (they win over an AAR's)
    shutil.copytree(APP_ASSETS, ASSETS, dirs_exist_ok=True)

# 2. AAPT2-only syntax in the AARs' res -> aapt 1 syntax
MACRO = re.compile(r'<macro\s+name="([^"]+)"\s*>(.*?)</macro>', re.S)
texts = {p: p.read_text('utf-8') for d in res_dirs for p in d.glob('*/*.xml')}
macros = {n: v.strip() for t in texts.values() for n, v in MACRO.findall(t)}
for p, t in texts.items():
    if p.parent.name.startswith('values'):
        t = MACRO.sub('', t)
        t = re.sub(r'<id\b([^>]*?)\s*/>|<id\b([^>]*?)>\s*</id>', lambda m: f'<item type="id"{m[1] or m[2]}/>', t)
        t = re.sub(r'<attr\b[^>]*name="android:[^>]*>', lambda m: re.sub(r'\s+format="[^"]*"', '', m[0]), t)
        t = re.sub(r'<dimen name="(\w+)">([-\d.]+%p?)</dimen>',
                   r'<item name="\1" type="dimen" format="fraction">\2</item>', t)   # aapt 1: no % in <dimen>
        t = re.sub(r'<dimen name="(\w+)">([-\d.]+)</dimen>',
                   r'<item name="\1" type="dimen" format="float">\2</item>', t)     # nor unitless numbers
    else:
        t = t.replace('"@id/', '"@+id/')                    # aapt 1 misses ids declared further down the file
    while '@macro/' in t:
        t = re.sub(r'@macro/([\w.]+)', lambda m: macros[m[1]], t)
    texts[p] = t
# android: attrs newer than framework-res (android:lStar in core's ColorStateListItem) -> local attr android_X, so that
# R.styleable.<Styleable>_android_X, which the library code reads, still exists
dump = subprocess.run(['aapt', 'dump', 'resources', FRAMEWORK], capture_output=True, text=True, check=True).stdout
missing = {a for t in texts.values() for a in re.findall(r'<attr name="android:(\w+)"', t)}
missing -= set(re.findall(r'android:attr/(\w+)', dump))
for p, t in texts.items():
    for a in missing:
        t = t.replace(f'<attr name="android:{a}"', f'<attr name="android_{a}"')
    if t != p.read_text('utf-8'):
        p.write_text(t, 'utf-8')
compat = T / 'aar' / 'framework-compat' / 'res'
(compat / 'values').mkdir(parents=True, exist_ok=True)
attrs = ''.join(f'<attr name="android_{a}"/>' for a in missing)
(compat / 'values' / 'attrs.xml').write_text(f'<resources>{attrs}</resources>')

# 3. aapt (its R.java goes to a scratch folder: we write leaner ones from its R.txt)
shutil.rmtree(SCRATCH, ignore_errors=True)
SCRATCH.mkdir(parents=True)
subprocess.run(['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', str(MANIFEST), '-I', FRAMEWORK,
                '-S', str(RES), *[a for d in [*res_dirs, compat] for a in ('-S', str(d))],
                *(['-A', str(ASSETS)] if ASSETS.is_dir() else []),
                '-J', str(SCRATCH), '--output-text-symbols', str(SCRATCH), '-F', str(T / 'resources.ap_')], check=True)

# 4. R.java files
app = symbols((SCRATCH / 'R.txt').read_text())
shutil.rmtree(GEN, ignore_errors=True)
app_packages = [re.search(r'package="([^"]+)"', MANIFEST.read_text())[1], *EXTRA_PACKAGES]
for package in app_packages:
    write_r(package, app)
for package, r_txt in libs.items():                          # symbols only in left-out res/*-vNN get 0 / {}
    lib = {k: app.get(k, (jt, '0' if jt == 'int' else '{}')) for k, (jt, _) in symbols(r_txt).items()}
    if lib and package not in app_packages:
        write_r(package, lib)
STAMP.touch()
