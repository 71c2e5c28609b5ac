#!/usr/bin/env python3
"""Build step (run by Maven in generate-sources): packs the app's resources with aapt.

R.java of the first commit keeps its numbers: this writes values/public.xml (and values/ids.xml for the
ids that layouts make) naming each resource that res/ holds with its number from R.java, runs aapt,
and fails when aapt's R differs from R.java. aapt's R of the app is dropped (R.java is compiled);
the R classes of the AAR/apklib libraries are kept. It also puts the AARs' classes on the class path
and writes Robolectric's test_config.properties.
"""
import glob, os, re, shutil, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(BASE, 'target')
PKG = 'com.brisavik.carpool'
R_JAVA = os.path.join(BASE, 'src/main/java', PKG.replace('.', '/'), 'R.java')
MANIFEST = os.path.join(BASE, 'src/main/AndroidManifest.xml')
ASSETS = os.path.join(BASE, 'src/main/assets')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
GEN_RES = os.path.join(TARGET, 'generated-res')
GEN_R = os.path.join(TARGET, 'generated-sources/r')
APK = os.path.join(TARGET, 'resources.ap_')
VALUE_TAGS = {'string': 'string', 'color': 'color', 'dimen': 'dimen', 'style': 'style', 'plurals': 'plurals',
              'array': 'array', 'string-array': 'array', 'integer-array': 'array', 'attr': 'attr',
              'drawable': 'drawable', 'integer': 'integer', 'bool': 'bool'}


def read_r(path):
    types, cur = {}, None
    for line in open(path, encoding='utf-8'):
        m = re.search(r'static final class (\w+)', line)
        if m:
            cur = m.group(1)
            continue
        m = re.search(r'public static final int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+);', line)
        if m and cur != 'styleable':
            types.setdefault(cur, {})[m.group(1)] = int(m.group(2), 0)
    return types


def res_of(res_dir, layout_ids):
    """(type, name) of every resource the folder holds."""
    found = set()
    for sub in sorted(os.listdir(res_dir)):
        path = os.path.join(res_dir, sub)
        kind = sub.split('-')[0]
        for f in sorted(os.listdir(path)):
            full = os.path.join(path, f)
            if kind == 'values':
                root = ET.parse(full).getroot()
                for el in root.iter():
                    tag, name = el.tag, el.get('name')
                    if not name or tag == 'public':
                        continue
                    if tag in ('enum', 'flag'):
                        found.add(('id', name))
                    elif tag == 'item' and el.get('type'):
                        found.add((el.get('type'), name))
                    elif tag in VALUE_TAGS and (tag != 'attr' or not name.startswith('android:')):
                        found.add((VALUE_TAGS[tag], name))
            else:
                found.add((kind, f.split('.')[0]))
                if f.endswith('.xml'):
                    layout_ids.update(re.findall(r'@\+id/(\w+)', open(full, encoding='utf-8').read()))
    return found


def write_values(name, lines):
    """Writes values/<name> of the generated res folder: a resources element holding the lines."""
    with open(os.path.join(GEN_RES, 'values', name), 'w', encoding='utf-8') as out:
        out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n%s\n</resources>\n' % '\n'.join(lines))


def main():
    r = read_r(R_JAVA)
    for f in sorted(glob.glob(os.path.join(TARGET, 'aar-files', '*'))):
        out = os.path.join(TARGET, 'aar', os.path.splitext(os.path.basename(f))[0])
        if not os.path.isdir(out):
            zipfile.ZipFile(f).extractall(out)
    libs = sorted(d for d in glob.glob(os.path.join(TARGET, 'aar', '*')) if os.path.isdir(d))
    res_dirs = [os.path.join(BASE, 'src/main/res')] + [os.path.join(d, 'res') for d in libs
                                                       if os.path.isdir(os.path.join(d, 'res'))]
    layout_ids, found = set(), set()
    for d in res_dirs:
        found |= res_of(d, layout_ids)
    ids = sorted(n for n in layout_ids if n in r.get('id', {}) and ('id', n) not in found)
    found |= {('id', n) for n in ids}
    public = []
    for kind, name in sorted(found):
        number = r.get(kind, {}).get(name.replace('.', '_'))
        if number is not None:
            public.append('  <public type="%s" name="%s" id="0x%08x"/>' % (kind, name, number))
    os.makedirs(os.path.join(GEN_RES, 'values'), exist_ok=True)
    write_values('public.xml', public)
    write_values('ids.xml', ['  <item type="id" name="%s"/>' % n for n in ids])

    packages = []
    for d in libs:
        manifest = os.path.join(d, 'AndroidManifest.xml')
        if os.path.exists(manifest):
            packages.append(ET.parse(manifest).getroot().get('package'))
    packages = [p for p in packages if not p.startswith('androidx.')]
    shutil.rmtree(GEN_R, ignore_errors=True)
    os.makedirs(GEN_R)
    cmd = ['aapt', 'package', '-f', '--auto-add-overlay', '-M', MANIFEST]
    for d in res_dirs[:1] + [GEN_RES] + res_dirs[1:]:
        cmd += ['-S', d]
    if os.path.isdir(ASSETS):
        cmd += ['-A', ASSETS]
    cmd += ['-I', FRAMEWORK, '-F', APK, '-m', '-J', GEN_R]
    if packages:
        cmd += ['--extra-packages', ':'.join(packages)]
    subprocess.run(cmd, check=True)

    made = os.path.join(GEN_R, PKG.replace('.', '/'), 'R.java')
    got = read_r(made)
    bad = ['%s.%s: R.java %d, aapt %d' % (k, n, r[k][n], v) for k, names in got.items() for n, v in names.items()
           if n in r.get(k, {}) and r[k][n] != v]
    if bad:
        sys.exit('aapt numbered resources otherwise than R.java:\n' + '\n'.join(bad))
    os.remove(made)

    for d in libs:
        jar = os.path.join(d, 'classes.jar')
        if os.path.exists(jar):
            test_only = os.path.basename(d).startswith(('monitor', 'espresso'))
            zipfile.ZipFile(jar).extractall(os.path.join(TARGET, 'test-classes' if test_only else 'classes'))
    config = os.path.join(TARGET, 'test-classes/com/android/tools/test_config.properties')
    os.makedirs(os.path.dirname(config), exist_ok=True)
    with open(config, 'w') as out:
        out.write('android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n'
                  % (MANIFEST, APK, PKG))


if __name__ == '__main__':
    main()
