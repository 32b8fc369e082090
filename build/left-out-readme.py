#!/usr/bin/env python3
"""Writes README.md's section "Files left out of the build" from build/left-out.txt.

Each line `path  # why` becomes `- `file`: why` under a `### folder` heading (folders sorted, paths relative
to src/main/java); the section's text up to the next `## ` heading is replaced. Run: python3 build/left-out-readme.py
"""
import os
import re
from collections import defaultdict

base = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
groups = defaultdict(list)
for line in open(os.path.join(base, 'build', 'left-out.txt')):
    path, _, why = line.partition('#')
    path = path.strip()
    if path:
        folder, name = os.path.split(path)
        groups[folder or '.'].append('- `%s`: %s' % (name, why.strip()))

body = ['## Files left out of the build',
        'Each file of `src/main/java` that is not compiled, and why (from `build/left-out.txt`; paths relative to',
        '`src/main/java`).', '']
for folder in sorted(groups):
    body += ['### ' + folder] + sorted(groups[folder]) + ['']

readme = os.path.join(base, 'README.md')
text = open(readme).read()
section = re.compile(r'^## Files left out of the build\n.*?(?=^## |\Z)', re.M | re.S)
text = section.sub(lambda _: '\n'.join(body) + '\n', text, count=1)
open(readme, 'w').write(text)
