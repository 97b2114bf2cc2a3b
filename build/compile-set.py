#!/usr/bin/env python3
"""Finds the source files that compile with what the project holds now and writes the others into
pom.xml's compile excludes (between the compile-set markers). Run after `mvn generate-sources`.
`python3 build/compile-set.py --report` only prints the errors of a compile of every file."""
import os, re, subprocess, sys, tempfile

ROOTS = ['src/main/java', 'stubs']

def sources():
    out = []
    for root in ROOTS + ['target/generated-sources/r']:
        for d, _, fs in os.walk(root):
            out += [os.path.join(d, f) for f in fs if f.endswith('.java')]
    return sorted(out)

def classpath():
    subprocess.run(['mvn', '-q', '-B', 'dependency:build-classpath', '-Dmdep.outputFile=target/cp.txt',
                    '-Dmdep.includeScope=compile'], check=True, stdout=subprocess.DEVNULL)
    cp = [p for p in open('target/cp.txt').read().strip().split(':') if p.endswith('.jar')]
    return ':'.join(['target/classes'] + cp)

def javac(files, cp):
    with tempfile.TemporaryDirectory() as out:
        args = os.path.join(out, 'args')
        with open(args, 'w') as f:
            f.write('\n'.join(files))
        r = subprocess.run(['javac', '-d', out, '-cp', cp, '-sourcepath', '', '-implicit:none', '-nowarn',
                            '-encoding', 'UTF-8', '-source', '8', '-target', '8', '-Xmaxerrs', '1000000',
                            '-XDshould-stop.ifError=FLOW', '@' + args], capture_output=True, text=True)
    return r.stderr

def failing(err):
    return {m.group(1) for m in re.finditer(r'^(\S+\.java):\d+: error:', err, re.M)}

def main():
    cp = classpath()
    files = sources()
    if '--report' in sys.argv:
        err = javac(files, cp)
        sys.stdout.write(err)
        print('%d of %d files fail' % (len(failing(err) & set(files)), len(files)))
        return
    excluded = set()
    while True:
        bad = failing(javac([f for f in files if f not in excluded], cp)) - excluded
        if not bad:
            break
        excluded |= bad
    gen = [f for f in excluded if f.startswith('target/')]
    if gen:
        sys.exit('generated sources fail: %s' % gen)
    pom = open('pom.xml').read()
    lines = ''.join('<exclude>%s</exclude>\n' % f.split('/', 3)[-1] if f.startswith('src/main/java/') else
                    '<exclude>%s</exclude>\n' % f.split('/', 1)[-1] for f in sorted(excluded))
    pom = re.sub(r'(<!-- compile-set -->\n).*?(\s*<!-- /compile-set -->)', lambda m: m.group(1) + lines.rstrip('\n') + m.group(2), pom, flags=re.S)
    open('pom.xml', 'w').write(pom)
    print('%d of %d files compile' % (len(files) - len(excluded), len(files)))

main()
