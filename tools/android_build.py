#!/usr/bin/env python3
"""Android part of the Maven build (no Android Gradle plugin here).

Puts the classes of every AAR that Maven copied to target/aars into target/classes, makes R.java for the app
(com.calviro) and for each library package with resources, and packs the resources into target/resources.ap_
with Debian's aapt against /usr/share/android-framework-res/framework-res.apk, then writes Robolectric's
com/android/tools/test_config.properties. AAR resources made for aapt2 get the small rewrites aapt1 needs.
"""
import os, re, shutil, subprocess, sys, zipfile

base = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else '.')
target = os.path.join(base, 'target')
aars, unpacked = os.path.join(target, 'aars'), os.path.join(target, 'aar-unpacked')
classes, gen = os.path.join(target, 'classes'), os.path.join(target, 'generated-sources', 'r')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'


def rewrite_values(text):
    macros = dict(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text))
    text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item type="dimen" name="\1">\2</item>', text)
    text = text.replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')

    def styleable(m):
        t = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', m.group(0))
        return re.sub(r'<attr format="[^"]*"\s+(name="android:[^"]+")', r'<attr \1', t)
    text = re.sub(r'<declare-styleable.*?</declare-styleable>', styleable, text, flags=re.S)
    return text, macros


def prepare_res(src, dst, macros):
    for folder in sorted(os.listdir(src)):
        m = re.search(r'-v(\d+)$', folder)
        if m and int(m.group(1)) >= 30:
            continue
        for name in os.listdir(os.path.join(src, folder)):
            path = os.path.join(src, folder, name)
            out = os.path.join(dst, folder, name)
            os.makedirs(os.path.dirname(out), exist_ok=True)
            if not name.endswith('.xml'):
                shutil.copyfile(path, out)
                continue
            with open(path, encoding='utf-8') as f:
                text = f.read()
            if folder.startswith('values'):
                text, _ = rewrite_values(text)
            else:
                text = re.sub(r'"@id/', '"@+id/', text)
            text = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), text)
            with open(out, 'w', encoding='utf-8') as f:
                f.write(text)


def main():
    shutil.rmtree(os.path.join(target, 'aar-res'), ignore_errors=True)
    res_dirs, packages = [], []
    for aar in sorted(os.listdir(aars)) if os.path.isdir(aars) else []:
        if not aar.endswith('.aar'):
            continue
        name = aar[:-4]
        out = os.path.join(unpacked, name)
        if not os.path.isdir(out):
            with zipfile.ZipFile(os.path.join(aars, aar)) as z:
                z.extractall(out)
        jars = [os.path.join(out, 'classes.jar')]
        libs = os.path.join(out, 'libs')
        jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs))] if os.path.isdir(libs) else []
        for jar in filter(os.path.isfile, jars):
            with zipfile.ZipFile(jar) as z:
                z.extractall(classes, [n for n in z.namelist() if not n.startswith('META-INF/versions/')])
        rtxt = os.path.join(out, 'R.txt')
        if os.path.isfile(rtxt) and os.path.getsize(rtxt) > 0:
            with open(os.path.join(out, 'AndroidManifest.xml'), encoding='utf-8') as f:
                pkg = re.search(r'package="([^"]+)"', f.read()).group(1)
            if pkg not in packages:
                packages.append(pkg)
        if os.path.isdir(os.path.join(out, 'res')):
            res_dirs.append((name, os.path.join(out, 'res')))
    macros = {}
    for _, res in res_dirs:
        for root, _, files in os.walk(res):
            for f in files:
                if f.endswith('.xml') and os.path.basename(root).startswith('values'):
                    with open(os.path.join(root, f), encoding='utf-8') as fh:
                        macros.update(rewrite_values(fh.read())[1])
    lib_res = []
    for name, res in res_dirs:
        dst = os.path.join(target, 'aar-res', name)
        prepare_res(res, dst, macros)
        if os.path.isdir(dst):
            lib_res.append(dst)
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', os.path.join(base, 'src/main/AndroidManifest.xml'),
           '-S', os.path.join(base, 'src/main/res')]
    for res in lib_res:
        cmd += ['-S', res]
    if os.path.isdir(os.path.join(base, 'src/main/assets')):
        cmd += ['-A', os.path.join(base, 'src/main/assets')]
    cmd += ['-I', FRAMEWORK, '-J', gen, '-F', os.path.join(target, 'resources.ap_')]
    if packages:
        cmd += ['--extra-packages', ':'.join(packages)]
    subprocess.run(cmd, check=True)
    for root, _, files in os.walk(gen):
        for f in files:
            path = os.path.join(root, f)
            with open(path, encoding='utf-8') as fh:
                text = re.sub(r'\s*/\*\*.*?\*/', '', fh.read(), flags=re.S)
            with open(path, 'w', encoding='utf-8') as fh:
                fh.write(text)
    props = os.path.join(target, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(props, exist_ok=True)
    with open(os.path.join(props, 'test_config.properties'), 'w') as f:
        f.write('android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.calviro\n'
                % (os.path.join(base, 'src/main/AndroidManifest.xml'), os.path.join(target, 'resources.ap_')))


if __name__ == '__main__':
    main()
