#!/usr/bin/env python3
"""Writes a view binding class for each layout in res/layout (what Android's build generates):
com.welnotor.welnotor.databinding.<Layout>Binding with a field for each view that has an id
(an <include> with an id gives the included layout's binding), getRoot(), inflate() and bind().
Usage: bindings.py RES_DIR OUT_DIR"""
import os, re, sys, xml.etree.ElementTree as ET

res, out = sys.argv[1], sys.argv[2]
A = '{http://schemas.android.com/apk/res/android}'
PKG = 'com.welnotor.welnotor.databinding'
VIEW_PKG = {'View': 'android.view', 'ViewStub': 'android.view', 'SurfaceView': 'android.view',
            'TextureView': 'android.view', 'WebView': 'android.webkit'}
camel = lambda s, first: ''.join(w[:1].upper() + w[1:] for w in s.split('_')) if first else \
    (lambda c: c[:1].lower() + c[1:])(camel(s, True))

def view_type(tag):
    if '.' in tag: return tag
    return VIEW_PKG.get(tag, 'android.widget') + '.' + tag

def walk(el, fields, root):
    for child in el:
        tag, vid = child.tag, child.get(A + 'id', '')
        m = re.match(r'@\+?id/(\w+)', vid)
        if tag == 'include':
            layout = child.get('layout', '').split('/')[-1]
            if m: fields.append((camel(m.group(1), False), m.group(1), PKG + '.' + camel(layout, True) + 'Binding', True))
            continue
        if m and tag not in ('fragment', 'requestFocus', 'tag'):
            fields.append((camel(m.group(1), False), m.group(1), view_type(tag), False))
        walk(child, fields, False)

os.makedirs(os.path.join(out, *PKG.split('.')), exist_ok=True)
ldir = os.path.join(res, 'layout')
for f in sorted(os.listdir(ldir)) if os.path.isdir(ldir) else []:
    if not f.endswith('.xml'): continue
    name = f[:-4]
    root = ET.parse(os.path.join(ldir, f)).getroot()
    merge = root.tag == 'merge'
    rtype = 'android.view.View' if merge else view_type(root.tag)
    fields = []
    if not merge:
        m = re.match(r'@\+?id/(\w+)', root.get(A + 'id', ''))
        if m: fields.append((camel(m.group(1), False), m.group(1), rtype, 'root'))
    walk(root, fields, True)
    seen, uniq = set(), []
    for fl in fields:
        if fl[0] not in seen: seen.add(fl[0]); uniq.append(fl)
    cls = camel(name, True) + 'Binding'
    decl = ''.join(f'  public final {t} {n};\n' for n, _, t, _ in uniq)
    binds = []
    for n, i, t, inc in uniq:
        if inc == 'root': binds.append(f'    b.{n} = ({t}) root;')
        elif inc: binds.append(f'    b.{n} = {t}.bind(root.findViewById(R.id.{i}));')
        else: binds.append(f'    b.{n} = root.findViewById(R.id.{i});')
    assigns = '\n'.join(f'    this.{n} = {n};' for n, _, _, _ in uniq)
    params = ''.join(f', {t} {n}' for n, _, t, _ in uniq)
    args = ''.join(f', ({t}) v[{k}]' for k, (n, _, t, _) in enumerate(uniq))
    looks = ', '.join(
        f'(Object) ({t}.bind(root.findViewById(R.id.{i})))' if inc is True else
        ('root' if inc == 'root' else f'root.findViewById(R.id.{i})') for n, i, t, inc in uniq)
    inflate_parent = ('    if (parent == null) throw new NullPointerException("parent");\n'
                      f'    inflater.inflate(R.layout.{name}, parent);\n    return bind(parent);\n') if merge else \
        (f'    android.view.View root = inflater.inflate(R.layout.{name}, parent, false);\n'
         '    if (attachToParent) parent.addView(root);\n    return bind(root);\n')
    src = f'''// Generated from res/layout/{f} by build/bindings.py.
package {PKG};

import com.welnotor.welnotor.R;

public final class {cls} implements androidx.viewbinding.ViewBinding {{
  private final {rtype} rootView;
{decl}
  private {cls}({rtype} rootView{params}) {{
    this.rootView = rootView;
{assigns}
  }}

  @Override
  public {rtype} getRoot() {{ return rootView; }}

  public static {cls} inflate(android.view.LayoutInflater inflater) {{
    return inflate(inflater, null, false);
  }}

  public static {cls} inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {{
{inflate_parent if merge else ""}{'' if merge else f"""    android.view.View root = inflater.inflate(R.layout.{name}, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
"""}  }}
{'' if not merge else f"""
  public static {cls} inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent) {{
    inflater.inflate(R.layout.{name}, parent);
    return bind(parent);
  }}
"""}
  public static {cls} bind(android.view.View root) {{
    Object[] v = new Object[] {{ {looks} }};
    for (int k = 0; k < v.length; k++) {{
      if (v[k] == null) throw new NullPointerException("Missing required view in {name}: " + k);
    }}
    return new {cls}(({rtype}) root{args});
  }}
}}
'''
    if merge:
        src = src.replace(f'''  public static {cls} inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {{
    if (parent == null) throw new NullPointerException("parent");
    inflater.inflate(R.layout.{name}, parent);
    return bind(parent);
  }}
''', '').replace(f'''  public static {cls} inflate(android.view.LayoutInflater inflater) {{
    return inflate(inflater, null, false);
  }}
''', '')
    open(os.path.join(out, *PKG.split('.'), cls + '.java'), 'w').write(src)
