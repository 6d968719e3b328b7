#!/usr/bin/env python3
"""Build step run by Maven in generate-sources (see pom.xml).

1. Stages the sources both compilers read: src/main/java minus the paths in
   build-tools/exclude.txt, plus the stand-ins under stubs/mapbox, into target/staged-src.
2. Unpacks each AAR's classes.jar and libs/*.jar into target/classes (test-only AARs into
   target/test-classes), since Maven puts no AAR on a class path.
3. Runs Debian's aapt over src/main/res and the AARs' res/ folders: R.java for the app and
   the library packages into the staged sources, and target/resources.apk for Robolectric.
4. Writes com/android/tools/test_config.properties for Robolectric.
"""
import io, os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, 'target')
STAGED = os.path.join(T, 'staged-src')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
APP_PACKAGE = 'com.ralmevan.angelesintel'


def excluded():
    out = set()
    for line in open(os.path.join(ROOT, 'build-tools', 'exclude.txt')):
        line = line.split('#')[0].strip()
        if line:
            out.add(line)
    return out


def stage():
    shutil.rmtree(STAGED, ignore_errors=True)
    os.makedirs(STAGED)
    skip = excluded()
    src = os.path.join(ROOT, 'src', 'main', 'java')
    for base, _, files in os.walk(src):
        for f in files:
            rel = os.path.relpath(os.path.join(base, f), src)
            if rel in skip:
                continue
            dst = os.path.join(STAGED, rel)
            os.makedirs(os.path.dirname(dst), exist_ok=True)
            shutil.copy2(os.path.join(base, f), dst)
    stubs = os.path.join(ROOT, 'stubs', 'mapbox')
    if os.path.isdir(stubs):
        shutil.copytree(stubs, STAGED, dirs_exist_ok=True)


def aars(kind):
    d = os.path.join(T, 'aar', kind)
    return sorted(os.path.join(d, f) for f in os.listdir(d) if f.endswith('.aar')) if os.path.isdir(d) else []


def unpack_classes(aar, dest):
    """Unpacks once; the stamp lists the files, so stale app classes can be told apart."""
    stamp = os.path.join(T, 'aar', 'unpacked', os.path.basename(aar) + '.' + os.path.basename(dest))
    if os.path.exists(stamp):
        return open(stamp).read().split('\n')
    names = []
    with zipfile.ZipFile(aar) as z:
        for name in z.namelist():
            if name == 'classes.jar' or (name.startswith('libs/') and name.endswith('.jar')):
                with zipfile.ZipFile(io.BytesIO(z.read(name))) as jar:
                    for entry in jar.infolist():
                        if entry.is_dir() or entry.filename.endswith(('.SF', '.RSA', '.DSA', 'MANIFEST.MF')):
                            continue
                        jar.extract(entry, dest)
                        names.append(entry.filename)
    os.makedirs(os.path.dirname(stamp), exist_ok=True)
    open(stamp, 'w').write('\n'.join(names))
    return names


def drop_stale_classes(dest, keep):
    """Removes classes of an earlier build, so a file taken out of the build can't be found compiled."""
    for base, _, files in os.walk(dest):
        for f in files:
            rel = os.path.relpath(os.path.join(base, f), dest)
            if f.endswith('.class') and rel not in keep:
                os.remove(os.path.join(base, f))


def unpack_res(aar):
    """-> (res dir or None, package name if the AAR has resources)."""
    name = os.path.basename(aar)[:-4]
    out = os.path.join(T, 'aar-res', name)
    with zipfile.ZipFile(aar) as z:
        names = z.namelist()
        rtxt = z.read('R.txt').decode() if 'R.txt' in names else ''
        manifest = z.read('AndroidManifest.xml').decode() if 'AndroidManifest.xml' in names else ''
        pkg = re.search(r'package="([^"]+)"', manifest)
        has_res = any(n.startswith('res/') and not n.endswith('/') for n in names)
        if has_res and not os.path.isdir(out):
            for n in names:
                if n.startswith('res/') and not n.endswith('/'):
                    z.extract(n, out)
            repair(os.path.join(out, 'res'))
    res = os.path.join(out, 'res') if has_res else None
    return res, (pkg.group(1) if pkg and rtxt.strip() else None)


def repair(res):
    """aapt v1 rejects <id name=".."/> and attributes that API 29's framework lacks."""
    for base, _, files in os.walk(res):
        for f in files:
            if not f.endswith('.xml'):
                continue
            p = os.path.join(base, f)
            text = open(p, encoding='utf-8').read()
            new = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
            new = re.sub(r'\s*<item name="android:lStar">[^<]*</item>', '', new)
            new = re.sub(r'\s*android:lStar="[^"]*"', '', new)
            new = re.sub(r'\s*<attr name="android:lStar"\s*/>', '', new)
            if new != text:
                open(p, 'w', encoding='utf-8').write(new)


def run_aapt(main_aars):
    res_dirs, packages = [], []
    for aar in main_aars:
        res, pkg = unpack_res(aar)
        if res:
            res_dirs.append(res)
        if pkg and pkg != APP_PACKAGE and pkg not in packages:
            packages.append(pkg)
    cmd = ['aapt', 'package', '-f', '--auto-add-overlay', '--no-version-vectors',
           '-M', os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml'),
           '-I', FRAMEWORK, '-m', '-J', STAGED, '-F', os.path.join(T, 'resources.apk')]
    app_res = os.path.join(ROOT, 'src', 'main', 'res')
    if os.path.isdir(app_res):
        cmd += ['-S', app_res]
    for r in res_dirs:
        cmd += ['-S', r]
    app_assets = os.path.join(ROOT, 'src', 'main', 'assets')
    if os.path.isdir(app_assets):
        cmd += ['-A', app_assets]
    if packages:
        cmd += ['--extra-packages', ':'.join(packages)]
    subprocess.run(cmd, check=True)


def test_config():
    d = os.path.join(T, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, 'test_config.properties'), 'w') as f:
        f.write(f'android_merged_manifest={ROOT}/src/main/AndroidManifest.xml\n')
        f.write(f'android_resource_apk={T}/resources.apk\n')
        f.write(f'android_custom_package={APP_PACKAGE}\n')


def main():
    stage()
    main_aars = aars('main')
    main_names = {os.path.basename(a) for a in main_aars}
    keep = set()
    for a in main_aars:
        keep.update(unpack_classes(a, os.path.join(T, 'classes')))
    drop_stale_classes(os.path.join(T, 'classes'), keep)
    for a in aars('all'):
        if os.path.basename(a) not in main_names:
            unpack_classes(a, os.path.join(T, 'test-classes'))
    run_aapt(main_aars)
    test_config()


if __name__ == '__main__':
    sys.exit(main())
