#!/usr/bin/env python3
"""Pins the first commit's resource ids: reads the R files (R.java, R.2..R.8) that it left in the tree and
writes values/public.xml (and values/ids.xml for pinned ids) for each resource that res/ defines and those files
name, so that aapt gives it the same id.  Usage: pin_ids.py OUT_RES_DIR RES_DIR R_FILE..."""
import os, re, sys
from xml.etree import ElementTree as ET

out_dir, res_dir, r_files = sys.argv[1], sys.argv[2], sys.argv[3:]

ids = {}
for path in r_files:
    kind = None
    for line in open(path, encoding="utf-8"):
        m = re.search(r"class\s+(\w+)\s*\{", line)
        if m and m.group(1) != "R":
            kind = m.group(1)
            continue
        m = re.search(r"int\s+(\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;", line)
        if m and kind and kind != "styleable":
            ids.setdefault((kind, m.group(1)), int(m.group(2), 0))

FILE_TYPES = {"drawable", "layout", "anim", "animator", "raw", "xml", "menu", "color", "mipmap", "interpolator"}
VALUE_TAGS = {"string": "string", "color": "color", "dimen": "dimen", "style": "style", "array": "array",
              "string-array": "array", "integer-array": "array", "attr": "attr", "bool": "bool",
              "integer": "integer", "plurals": "plurals", "drawable": "drawable", "fraction": "fraction"}
defined = set()
for folder in sorted(os.listdir(res_dir)) if os.path.isdir(res_dir) else []:
    kind = folder.split("-")[0]
    for name in sorted(os.listdir(os.path.join(res_dir, folder))):
        path = os.path.join(res_dir, folder, name)
        if kind in FILE_TYPES:
            defined.add((kind, name.split(".")[0]))
        if not name.endswith(".xml"):
            continue
        text = open(path, encoding="utf-8").read()
        for m in re.finditer(r"@\+id/(\w+)", text):
            defined.add(("id", m.group(1)))
        if kind == "values":
            for el in ET.fromstring(text).iter():
                name_attr = el.get("name")
                if not name_attr:
                    continue
                if el.tag == "item" and el.get("type"):
                    defined.add((el.get("type"), name_attr))
                elif el.tag in VALUE_TAGS:
                    defined.add((VALUE_TAGS[el.tag], name_attr.replace(".", "_")))

taken = {}
public, pinned_ids = [], []
for key in sorted(defined):
    if key in ids and ids[key] not in taken:
        taken[ids[key]] = key
        public.append('  <public type="%s" name="%s" id="0x%08x"/>' % (key[0], key[1], ids[key]))
        if key[0] == "id":
            pinned_ids.append('  <item type="id" name="%s"/>' % key[1])

values = os.path.join(out_dir, "values")
os.makedirs(values, exist_ok=True)
with open(os.path.join(values, "public.xml"), "w", encoding="utf-8") as f:
    f.write("<resources>\n%s\n</resources>\n" % "\n".join(public))
with open(os.path.join(values, "ids.xml"), "w", encoding="utf-8") as f:
    f.write("<resources>\n%s\n</resources>\n" % "\n".join(pinned_ids))
print("pin_ids: %d resources pinned to the first commit's ids" % len(public))
