#!/usr/bin/env python3
"""Makes an unpacked AAR's res/ linkable by Debian's aapt2 against the API 29 framework:
1. expands aapt2 <macro>s (@macro/NAME) and drops the <macro> elements;
5. drops the -v30-and-up qualifier folders (their framework symbols are newer than API 29);
7. turns a declare-styleable's android:X that API 29 lacks into a local attr android_X (the R field keeps its name).
Usage: fix-res.py RES_DIR FRAMEWORK_ATTRS_FILE"""
import os, re, shutil, sys

res, attrs_file = sys.argv[1], sys.argv[2]
framework = set(open(attrs_file).read().split())
for d in os.listdir(res):
    m = re.search(r'-v(\d+)(-|$)', d)
    if m and int(m.group(1)) >= 30:
        shutil.rmtree(os.path.join(res, d))
files = [os.path.join(dp, f) for dp, _, fs in os.walk(res) for f in fs if f.endswith('.xml')]
macros = {}
for p in files:
    if os.path.basename(os.path.dirname(p)).startswith('values'):
        for name, value in re.findall(r'<macro name="([^"]+)">(.*?)</macro>', open(p, encoding='utf-8').read(), re.S):
            macros[name] = value.strip()
def fix_styleable(m):
    body = re.sub(r'<attr name="android:(\w+)"\s*/>',
                  lambda a: a.group(0) if a.group(1) in framework else
                  f'<attr name="android_{a.group(1)}" format="reference|string|integer|float|boolean|color|dimension|fraction"/>',
                  m.group(0))
    return body
for p in files:
    s = open(p, encoding='utf-8').read()
    t = s
    if macros:
        t = re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)), t)
        t = re.sub(r'\s*<macro name="[^"]+">.*?</macro>', '', t, flags=re.S)
    if '<declare-styleable' in t:
        t = re.sub(r'<declare-styleable.*?</declare-styleable>', fix_styleable, t, flags=re.S)
    if t != s:
        open(p, 'w', encoding='utf-8').write(t)
