#!/usr/bin/env python3
"""Android steps of the Maven build (run at generate-sources with the target folder).

1. Unpacks each AAR copied to target/aars (classes.jar and libs/*.jar into target/classes,
   res/ and the manifest package aside); test AARs (target/test-aars) into target/test-classes.
   Classes of an AAR built on the old support library (adapterdelegates3) are pointed at the
   androidx classes, as the Android build's jetifier does (JETIFIER).
2. Copies src/main/java to target/src, leaving out the files named in build/excluded.txt.
3. Links src/main/res and the AARs' res with Debian's aapt against framework-res.apk: R for
   the app package and each library package, the resource APK and the
   test_config.properties that Robolectric reads. The ids of the checked-in R.java files
   are pinned with a generated public.xml.
4. Generates the view-binding classes that the sources import and do not hold (the phone
   app's com.zentafen.club.databinding and nskobfuscated.databinding), from their layouts, as
   the Android build's view binding does.
"""
import os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = sys.argv[1] if len(sys.argv) > 1 else os.path.join(ROOT, 'target')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
APP_PACKAGE = 'android.matchclub.ru.matchtv'
# R classes that the sources hold themselves: never generated, their ids pinned.
CHECKED_IN_R = ['ru/vellanix/playersdk/atv/R.java', 'ru/welsavia/channelone/tv1player/R.java',
                'ru/valvoro/ctc_android_adsdk/R.java']
# Packages of the project's own R classes generated beside the app's.
OWN_PACKAGES = ['ru.ralveto.sdk', 'ru.ralveto.sdk.anchor', 'ru.vellanix.playersdk', 'com.zentafen.club',
                'ru.evtatia.sdk.kassa.payments', 'ru.evtatia.sdk.auth', 'ru.evtatia.sdk.guiCompose']


def newer(src, stamp):
    return not os.path.exists(stamp) or os.path.getmtime(src) > os.path.getmtime(stamp)


# Support library names -> androidx names, for the support classes the AARs here use.
JETIFIER = [(b'android/support/annotation/', b'androidx/annotation/'),
            (b'android/support/v4/util/SparseArrayCompat', b'androidx/collection/SparseArrayCompat'),
            (b'android/support/v7/recyclerview/extensions/', b'androidx/recyclerview/widget/'),
            (b'android/support/v7/util/', b'androidx/recyclerview/widget/'),
            (b'android/support/v7/widget/RecyclerView', b'androidx/recyclerview/widget/RecyclerView')]


def jetify(data):
    """Rewrites the support names in the UTF8 constants of a class file; other bytes stay."""
    if b'android/support/' not in data:
        return data
    out, i = bytearray(data[:10]), 10
    count = int.from_bytes(data[8:10], 'big')
    k = 1
    while k < count:
        tag = data[i]
        if tag == 1:
            n = int.from_bytes(data[i + 1:i + 3], 'big')
            text = data[i + 3:i + 3 + n]
            for old, new in JETIFIER:
                text = text.replace(old, new)
            out += bytes([1]) + len(text).to_bytes(2, 'big') + text
            i += 3 + n
        else:
            size = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2,
                    17: 4, 18: 4, 19: 2, 20: 2}[tag]
            out += data[i:i + 1 + size]
            i += 1 + size
            k += 1 if tag in (5, 6) else 0
        k += 1
    return bytes(out + data[i:])


def extract_jar(jar_bytes_or_path, dest):
    with zipfile.ZipFile(jar_bytes_or_path) as z:
        for n in z.namelist():
            if n.endswith('/') or n.startswith('META-INF/') and not n.startswith('META-INF/services/') \
                    and not n.endswith('.kotlin_module'):  # Kotlin finds top-level functions by it
                continue
            if n.endswith('module-info.class'):
                continue
            out = os.path.join(dest, n)
            os.makedirs(os.path.dirname(out), exist_ok=True)
            with z.open(n) as f, open(out, 'wb') as o:
                o.write(jetify(f.read()) if n.endswith('.class') else f.read())


def unpack_aars(src_dir, classes_dir):
    """Returns [(package, res_dir)] of the AARs in src_dir."""
    found = []
    if not os.path.isdir(src_dir):
        return found
    for name in sorted(os.listdir(src_dir)):
        if not name.endswith('.aar'):
            continue
        aar = os.path.join(src_dir, name)
        out = os.path.join(TARGET, 'aar', name[:-4])
        stamp = os.path.join(out, '.stamp')
        # Unpacked again when the AAR or this script (its JETIFIER list) is newer than the stamp.
        if newer(aar, stamp) or newer(os.path.abspath(__file__), stamp) \
                or not os.path.exists(os.path.join(classes_dir, '.aar-' + name)):
            shutil.rmtree(out, ignore_errors=True)
            os.makedirs(out)
            with zipfile.ZipFile(aar) as z:
                z.extractall(out)
            libs = os.path.join(out, 'libs')
            jars = [os.path.join(out, 'classes.jar')] + (
                [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith('.jar')]
                if os.path.isdir(libs) else [])
            for jar in jars:
                if os.path.exists(jar):
                    extract_jar(jar, classes_dir)
            os.makedirs(classes_dir, exist_ok=True)
            open(os.path.join(classes_dir, '.aar-' + name), 'w').close()
            open(stamp, 'w').close()
        manifest = open(os.path.join(out, 'AndroidManifest.xml'), encoding='utf-8').read()
        package = re.search(r'package="([^"]+)"', manifest).group(1)
        res = os.path.join(out, 'res')
        found.append((package, res if os.path.isdir(res) and os.listdir(res) else None))
    return found


def known_framework_attrs():
    cache = os.path.join(TARGET, 'framework-attrs.txt')
    if not os.path.exists(cache):
        dump = subprocess.run(['aapt', 'dump', 'resources', FRAMEWORK], capture_output=True, text=True).stdout
        open(cache, 'w').write('\n'.join(sorted(set(re.findall(r'android:attr/(\w+)', dump)))))
    return set(open(cache).read().split())


def sanitize_res(res, out, attrs, defined):
    """A copy of an AAR's res that Debian's aapt (framework API 29) accepts: no <macro>, no
    <id> tags, no android: attributes newer than the framework, no duplicate attrs in a
    styleable, and no second definition of an attr that an earlier library defined."""
    shutil.rmtree(out, ignore_errors=True)
    shutil.copytree(res, out)
    unknown = lambda m: m.group(1) not in attrs
    mine = set()
    attr_re = r'<attr\b[^>]*?\bname="([\w:]+)"[^>]*?(/>|>.*?</attr>)'
    for d in os.listdir(out):
        for f in os.listdir(os.path.join(out, d)):
            p = os.path.join(out, d, f)
            if not f.endswith('.xml'):
                continue
            t = open(p, encoding='utf-8').read()
            o = t
            t = re.sub(r'<macro\b[^>]*?(/>|>.*?</macro>)', '', t, flags=re.S)
            t = re.sub(r'<id\s+name="(\w+)"\s*/>', r'<item type="id" name="\1"/>', t)
            t = re.sub(r'<item name="android:(\w+)"[^>]*?(/>|>.*?</item>)',
                       lambda m: '' if unknown(m) else m.group(0), t, flags=re.S)
            t = re.sub(r'<attr\b[^>]*?\bname="android:(\w+)"[^>]*?(/>|>.*?</attr>)',
                       lambda m: '' if unknown(m) else f'<attr name="android:{m.group(1)}"/>', t, flags=re.S)
            t = re.sub(r'\sandroid:(\w+)="[^"]*"', lambda m: '' if unknown(m) else m.group(0), t)

            def styleable(m):
                seen = set()

                def one(a):
                    n = a.group(1)
                    if n in seen:
                        return ''
                    seen.add(n)
                    if n in defined and ':' not in n:
                        return f'<attr name="{n}"/>'
                    if a.group(0) != f'<attr name="{n}"/>' and ':' not in n:
                        mine.add(n)
                    return a.group(0)
                return re.sub(attr_re, one, m.group(0), flags=re.S)
            parts = re.split(r'(<declare-styleable\b.*?</declare-styleable>)', t, flags=re.S)
            for i, part in enumerate(parts):
                if i % 2:
                    parts[i] = re.sub(r'<declare-styleable\b.*?</declare-styleable>', styleable, part, flags=re.S)
                else:
                    def top(a):
                        n = a.group(1)
                        if n in defined and ':' not in n:
                            return ''
                        mine.add(n)
                        return a.group(0)
                    parts[i] = re.sub(attr_re, top, part, flags=re.S)
            t = ''.join(parts)
            if t != o:
                open(p, 'w', encoding='utf-8').write(t)
    defined |= mine


def filter_sources():
    src = os.path.join(ROOT, 'src', 'main', 'java')
    dst = os.path.join(TARGET, 'src')
    excluded = set()
    prefixes = []
    for line in open(os.path.join(ROOT, 'build', 'excluded.txt'), encoding='utf-8'):
        line = line.split('#', 1)[0].strip()
        if line:
            (prefixes.append(line[:-1]) if line.endswith('/') else excluded.add(line))
    wanted = set()
    for d, _, files in os.walk(src):
        for f in files:
            rel = os.path.relpath(os.path.join(d, f), src)
            if rel in excluded or any(rel.startswith(p) for p in prefixes):
                continue
            wanted.add(rel)
            out = os.path.join(dst, rel)
            if not os.path.exists(out) or os.path.getmtime(out) < os.path.getmtime(os.path.join(d, f)):
                os.makedirs(os.path.dirname(out), exist_ok=True)
                shutil.copy2(os.path.join(d, f), out)
    for d, _, files in os.walk(dst):
        for f in files:
            rel = os.path.relpath(os.path.join(d, f), dst)
            if rel not in wanted:
                os.remove(os.path.join(d, f))


def r_ids(path):
    """(type, name) -> id of a checked-in R.java."""
    ids = {}
    kind = None
    for line in open(path, encoding='utf-8'):
        m = re.search(r'static final class (\w+)', line)
        if m:
            kind = m.group(1)
        m = re.search(r'static final int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;', line)
        if m and kind != 'styleable':
            ids[(kind, m.group(1))] = '0x%08x' % int(m.group(2), 0)
    return ids


def defined_resources(res_dirs):
    have = set()
    for res in res_dirs:
        for d in os.listdir(res):
            kind = d.split('-')[0]
            for f in os.listdir(os.path.join(res, d)):
                p = os.path.join(res, d, f)
                if kind != 'values':
                    have.add((kind, f.split('.')[0]))
                if f.endswith('.xml'):
                    t = open(p, encoding='utf-8').read()
                    for m in re.finditer(r'\bandroid:id="@\+id/(\w+)"', t):
                        have.add(('id', m.group(1)))
                    if kind == 'values':
                        for m in re.finditer(r'<(string|color|dimen|bool|integer|style|attr|array|'
                                             r'string-array|integer-array|plurals|item|id|drawable|fraction)'
                                             r'\b[^>]*\bname="([\w.:]+)"(?:[^>]*\btype="(\w+)")?', t):
                            tag, name, typ = m.group(1), m.group(2), m.group(3)
                            if ':' in name:
                                continue
                            tag = typ or {'string-array': 'array', 'integer-array': 'array'}.get(tag, tag)
                            have.add((tag, name.replace('.', '_')))
    return have


def aapt(libs):
    own_res = os.path.join(ROOT, 'src', 'main', 'res')
    attrs = known_framework_attrs()
    lib_res = [res + '-clean' for package, res in libs if res]
    stamp = os.path.join(TARGET, 'aar', '.sanitized')
    key = '\n'.join(lib_res)
    if not os.path.exists(stamp) or open(stamp).read() != key or not all(map(os.path.isdir, lib_res)):
        defined = set()
        for package, res in libs:
            if res:
                sanitize_res(res, res + '-clean', attrs, defined)
        open(stamp, 'w').write(key)
    res_dirs = ([own_res] if os.path.isdir(own_res) else []) + lib_res
    # Pin the ids of the checked-in R classes that name resources present here.
    gen = os.path.join(TARGET, 'gen-res', 'values')
    os.makedirs(gen, exist_ok=True)
    have = defined_resources(res_dirs[:1])
    pinned = {}
    for rel in CHECKED_IN_R:
        p = os.path.join(ROOT, 'src', 'main', 'java', rel)
        if os.path.exists(p):
            pinned.update(r_ids(p))
    # aapt v1 wants an id declared before a layout refers to it: declare every @+id.
    ids = set()
    for res in res_dirs:
        for d in os.listdir(res):
            if d.startswith('values'):
                continue
            for f in os.listdir(os.path.join(res, d)):
                if f.endswith('.xml'):
                    ids |= set(re.findall(r'@\+id/(\w+)', open(os.path.join(res, d, f), encoding='utf-8').read()))
    with open(os.path.join(gen, 'ids.xml'), 'w', encoding='utf-8') as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        for i in sorted(ids):
            f.write(f'  <item type="id" name="{i}"/>\n')
        f.write('</resources>\n')
    with open(os.path.join(gen, 'public.xml'), 'w', encoding='utf-8') as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        for (kind, name), rid in sorted(pinned.items()):
            # aapt v1 needs attr as the first type (0x7f01): the checked-in attr ids can't be kept.
            if (kind, name) in have and kind != 'attr':
                f.write(f'  <public type="{kind}" name="{name}" id="{rid}"/>\n')
        f.write('</resources>\n')
    r_dir = os.path.join(TARGET, 'generated-sources', 'r')
    shutil.rmtree(r_dir, ignore_errors=True)
    os.makedirs(r_dir)
    packages = sorted({p for p, r in libs} | set(OWN_PACKAGES))
    apk = os.path.join(TARGET, 'resources.ap_')
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml'), '-I', FRAMEWORK,
           '-J', r_dir, '-F', apk, '--extra-packages', ':'.join(packages),
           '-S', os.path.dirname(gen)]
    for r in res_dirs:
        cmd += ['-S', r]
    assets = os.path.join(ROOT, 'src', 'main', 'assets')
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode != 0:
        sys.stderr.write(r.stdout + r.stderr)
        sys.exit('aapt failed')
    for rel in CHECKED_IN_R:
        p = os.path.join(r_dir, rel)
        if os.path.exists(p):
            os.remove(p)
    cfg = os.path.join(TARGET, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(cfg, exist_ok=True)
    with open(os.path.join(cfg, 'test_config.properties'), 'w') as f:
        f.write(f'android_resource_apk={apk}\n')
        f.write(f'android_merged_manifest={os.path.join(ROOT, "src", "main", "AndroidManifest.xml")}\n')
        f.write(f'android_merged_assets={assets}\n')
        f.write(f'android_custom_package={APP_PACKAGE}\n')


def binding_name(layout):
    return ''.join(p[:1].upper() + p[1:] for p in layout.split('_')) + 'Binding'


def field_name(view_id):
    parts = view_id.split('_')
    return parts[0] + ''.join(p[:1].upper() + p[1:] for p in parts[1:])


VIEW_PACKAGES = {'View': 'android.view', 'ViewStub': 'android.view', 'SurfaceView': 'android.view',
                 'TextureView': 'android.view', 'WebView': 'android.webkit'}


def view_class(tag, attrs):
    tag = re.search(r'tools:viewBindingType="([\w.]+)"', attrs).group(1) if 'tools:viewBindingType' in attrs else tag
    return tag if '.' in tag else VIEW_PACKAGES.get(tag, 'android.widget') + '.' + tag


def binding_source(package, layout, text):
    """The Java source of the binding class of a layout: root, one field a view with an id
    (an <include> with an id gives the included layout's binding), inflate and bind."""
    name = binding_name(layout)
    tags = list(re.finditer(r'<([\w.]+)\b((?:[^>"]|"[^"]*")*)>', re.sub(r'<!--.*?-->', '', text, flags=re.S)))
    root_tag, root_attrs = tags[0].group(1), tags[0].group(2)
    merge = root_tag == 'merge'
    root_type = 'android.view.View' if merge else view_class(root_tag, root_attrs)
    fields = []
    for i, m in enumerate(tags):
        tag, attrs = m.group(1), m.group(2)
        vid = re.search(r'android:id="@\+?id/(\w+)"', attrs)
        if not vid or tag in ('requestFocus', 'tag'):
            continue
        if tag == 'include':
            included = re.search(r'layout="@layout/(\w+)"', attrs).group(1)
            fields.append((binding_name(included), field_name(vid.group(1)), vid.group(1), 'include', i == 0))
        else:
            fields.append((view_class(tag, attrs), field_name(vid.group(1)), vid.group(1), 'view', i == 0))
    app_r = APP_PACKAGE + '.R'
    out = [f'// Generated by build/android.py from res/layout/{layout}.xml: the view binding of the layout.',
           f'package {package};', '',
           'public final class %s implements androidx.viewbinding.ViewBinding {' % name,
           f'  private final {root_type} rootView;']
    for typ, fname, _, _, _ in fields:
        out.append(f'  public final {typ} {fname};')
    out.append(f'  private {name}({root_type} rootView' + ''.join(f', {t} {f}' for t, f, _, _, _ in fields) + ') {')
    out.append('    this.rootView = rootView;')
    for _, fname, _, _, _ in fields:
        out.append(f'    this.{fname} = {fname};')
    out.append('  }')
    out.append(f'  @Override public {root_type} getRoot() {{ return rootView; }}')
    if merge:
        out.append(f'  public static {name} inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent) {{')
        out.append(f'    if (parent == null) throw new NullPointerException("parent");')
        out.append(f'    inflater.inflate({app_r}.layout.{layout}, parent);')
        out.append('    return bind(parent);')
        out.append('  }')
    else:
        out.append(f'  public static {name} inflate(android.view.LayoutInflater inflater) {{ return inflate(inflater, null, false); }}')
        out.append(f'  public static {name} inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {{')
        out.append(f'    android.view.View root = inflater.inflate({app_r}.layout.{layout}, parent, false);')
        out.append('    if (attachToParent) parent.addView(root);')
        out.append('    return bind(root);')
        out.append('  }')
    out.append(f'  public static {name} bind(android.view.View rootView) {{')
    args = []
    for typ, fname, vid, kind, is_root in fields:
        if is_root and not merge:
            args.append(f'({typ}) rootView')
            continue
        out.append(f'    android.view.View {fname}View = rootView.findViewById({app_r}.id.{vid});')
        out.append(f'    if ({fname}View == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName({app_r}.id.{vid}));')
        args.append(f'{typ}.bind({fname}View)' if kind == 'include' else f'({typ}) {fname}View')
    out.append(f'    return new {name}(({root_type}) rootView' + ''.join(', ' + a for a in args) + ');')
    out.append('  }')
    out.append('}')
    return '\n'.join(out) + '\n'


def bindings(r_dir):
    """Writes the binding classes that sources import from a *.databinding package and no source
    declares, for the layouts of src/main/res/layout (and the layouts they include)."""
    layout_dir = os.path.join(ROOT, 'src', 'main', 'res', 'layout')
    layouts = {binding_name(f[:-4]): f[:-4] for f in os.listdir(layout_dir) if f.endswith('.xml')}
    roots = [os.path.join(TARGET, 'src')] + [os.path.join(ROOT, 'stubs', d) for d in os.listdir(os.path.join(ROOT, 'stubs'))]
    declared, wanted = set(), {}
    for root in roots:
        for d, _, files in os.walk(root):
            for f in files:
                if not f.endswith(('.kt', '.java')):
                    continue
                t = open(os.path.join(d, f), encoding='utf-8', errors='ignore').read()
                m = re.search(r'^package\s+([\w.]+)', t, re.M)
                if m and m.group(1).endswith('.databinding'):
                    declared.update(m.group(1) + '.' + c for c in re.findall(r'\bclass\s+(\w+Binding)\b', t))
                for pkg, cls in re.findall(r'^import\s+([\w.]+\.databinding)\.(\w+Binding)\b', t, re.M):
                    if cls in layouts:
                        wanted[pkg + '.' + cls] = pkg
    todo = [(pkg, layouts[q.rsplit('.', 1)[1]]) for q, pkg in wanted.items() if q not in declared]
    done = set()
    while todo:
        pkg, layout = todo.pop()
        if (pkg, layout) in done:
            continue
        done.add((pkg, layout))
        text = open(os.path.join(layout_dir, layout + '.xml'), encoding='utf-8').read()
        todo += [(pkg, inc) for inc in re.findall(r'<include\b[^>]*?android:id="[^"]*"[^>]*?layout="@layout/(\w+)"', text)]
        todo += [(pkg, inc) for inc in re.findall(r'<include\b[^>]*?layout="@layout/(\w+)"[^>]*?android:id="', text)]
        out = os.path.join(r_dir, *pkg.split('.'), binding_name(layout) + '.java')
        os.makedirs(os.path.dirname(out), exist_ok=True)
        open(out, 'w', encoding='utf-8').write(binding_source(pkg, layout, text))


def main():
    libs = unpack_aars(os.path.join(TARGET, 'aars'), os.path.join(TARGET, 'classes'))
    unpack_aars(os.path.join(TARGET, 'test-aars'), os.path.join(TARGET, 'test-classes'))
    filter_sources()
    aapt(libs)
    bindings(os.path.join(TARGET, 'generated-sources', 'r'))


if __name__ == '__main__':
    main()
