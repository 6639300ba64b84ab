#!/usr/bin/env python3
"""build/fixpoint.py [max_rounds]: run from the project root after taking lines off README's list of files
left out: compiles (build/compile.sh) and adds every file with a compile error back to the list, with the
files that use a class of those (by import or from the same package), until the build passes. Prints how many files each round added; the last round's output is in
target/fixpoint-last.log."""
import os, re, subprocess, sys
rounds = int(sys.argv[1]) if len(sys.argv) > 1 else 20
subprocess.run("mvn -B -q generate-sources dependency:build-classpath -Dmdep.outputFile=target/cp.txt -Dmdep.includeScope=compile",
               shell=True, capture_output=True, text=True)
cp = ':'.join(e for e in open('target/cp.txt').read().strip().split(':') if e.endswith('.jar') and 'test-parameter' not in e)
def index():
    idx = {}
    for dp, _, fs in os.walk('src/main/java'):
        for f in fs:
            if f.endswith(('.kt', '.java')):
                p = os.path.join(dp, f)
                t = open(p, encoding='utf-8', errors='ignore').read()
                m = re.search(r'^\s*package\s+([\w.]+)', t, re.M); pkg = m.group(1) if m else ''
                for n in set(re.findall(r'(?:class|interface|object)\s+(\w+)', t)) | {f.rsplit('.', 1)[0]}:
                    idx.setdefault(pkg + '.' + n, p)
    return idx
idx = None
def users_of(files):
    """Files that name a class declared in one of these files (imported, or from the same package)."""
    decl = {}
    for f in files:
        t = open(f, encoding='utf-8', errors='ignore').read()
        m = re.search(r'^\s*package\s+([\w.]+)', t, re.M); pkg = m.group(1) if m else ''
        for n in set(re.findall(r'(?:class|interface|object)\s+(\w+)', t)) | {os.path.basename(f).rsplit('.', 1)[0]}:
            decl[n] = pkg
    if not decl:
        return set()
    word = re.compile(r'\b(' + '|'.join(map(re.escape, decl)) + r')\b')
    out = set()
    for dp, _, fs in os.walk('src/main/java'):
        for fn in fs:
            p = os.path.join(dp, fn)
            if not fn.endswith(('.kt', '.java')) or p in files:
                continue
            t = open(p, encoding='utf-8', errors='ignore').read()
            m = re.search(r'^\s*package\s+([\w.]+)', t, re.M); pkg = m.group(1) if m else ''
            imports = set(re.findall(r'^\s*import\s+(?:static\s+)?([\w.*]+)', t, re.M))
            for n in set(word.findall(t)):
                q = decl[n]
                if q == pkg or q + '.' + n in imports or q + '.*' in imports or any(i.startswith(q + '.' + n + '.') for i in imports):
                    out.add(p); break
    return out
def excluded_add(files):
    s = open('README.md').read()
    a = s.index('<!-- excluded:start -->\n```\n') + len('<!-- excluded:start -->\n```\n')
    b = s.index('```\n<!-- excluded:end -->')
    listed = set(l for l in s[a:b].splitlines() if l.strip())
    s = s[:a] + ''.join(f + '\n' for f in sorted(listed | set(files))) + s[b:]
    open('README.md', 'w').write(s)
for r in range(rounds):
    res = subprocess.run(['bash', 'build/compile.sh', cp], capture_output=True, text=True)
    out = res.stdout + res.stderr
    open('target/fixpoint-last.log', 'w').write(out)
    if res.returncode == 0:
        print('round', r, 'build passes'); break
    bad = set(m for m in re.findall(r'^((?:src/main/java|stubs)/\S+?\.(?:kt|java)):\d+(?::\d+)?: error', out, re.M))
    for cls in re.findall(r'^\s+class ([\w.$]+), unresolved supertypes', out, re.M):
        idx = idx or index()
        f = idx.get(cls) or idx.get(cls.split('$')[0])
        if f: bad.add(f)
    bad = {b for b in bad if b.startswith('src/main/java')}
    stub_bad = set(re.findall(r'^(stubs/\S+?\.(?:kt|java)):\d+', out, re.M))
    if stub_bad: print('errors in stubs (fix by hand):', sorted(stub_bad)[:20])
    if not bad:
        print('round', r, 'fails with no file to exclude; see target/fixpoint-last.log'); break
    sources = set(l.strip() for l in open('target/sources.txt'))
    more = set(bad)
    while more:  # users of an excluded file go too, as they would fail in the next round
        more = {u for u in users_of(more) if u in sources and u not in bad}
        bad |= more
    excluded_add(bad)
    print('round', r, 'excluded', len(bad), flush=True)
