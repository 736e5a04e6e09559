#!/usr/bin/env python3
"""Swaps two resource type ids in an aapt-built package and in the R sources it wrote.

The first commit's R.java (made by aapt2) gives anim type 0x01 and attr type 0x03. Debian's
aapt (aapt1) insists that attr is the first type, so res/values/public.xml pins anims to 0x03
and attrs to 0x01, and this step swaps the two afterwards: in resources.arsc (type specs,
types, the type-name pool, references, style parents and bag keys), in every compiled XML
(resource map and typed attribute values) and in the generated library R classes.

usage: swap_res_types.py TYPE_A TYPE_B PACKAGE.ap_ GENERATED_R_DIR
"""
import os
import re
import struct
import sys
import zipfile

A, B = int(sys.argv[1], 0), int(sys.argv[2], 0)
REFERENCE_TYPES = {0x01, 0x02, 0x07, 0x08}  # reference, attribute, dynamic reference/attribute


def swap_id(v):
    if v >> 24 == 0x7f:
        t = (v >> 16) & 0xff
        if t == A:
            return (v & 0xff00ffff) | (B << 16)
        if t == B:
            return (v & 0xff00ffff) | (A << 16)
    return v


def fix_u32(buf, off):
    struct.pack_into('<I', buf, off, swap_id(struct.unpack_from('<I', buf, off)[0]))


def fix_value(buf, off):  # Res_value: size u16, res0 u8, dataType u8, data u32
    if buf[off + 3] in REFERENCE_TYPES:
        fix_u32(buf, off + 4)


def chunks(buf, start, end):
    while start < end:
        ctype, hsize, size = struct.unpack_from('<HHI', buf, start)
        yield start, ctype, hsize, size
        start += size


def fix_type_chunk(buf, c, hsize):
    count, entries_start = struct.unpack_from('<II', buf, c + 12)
    for i in range(count):
        off = struct.unpack_from('<I', buf, c + hsize + 4 * i)[0]
        if off == 0xffffffff:
            continue
        e = c + entries_start + off
        esize, flags = struct.unpack_from('<HH', buf, e)
        if flags & 0x0001:  # complex: parent, count, then maps (name, value)
            fix_u32(buf, e + 8)
            n = struct.unpack_from('<I', buf, e + 12)[0]
            m = e + esize
            for _ in range(n):
                fix_u32(buf, m)
                fix_value(buf, m + 4)
                m += 12
        else:
            fix_value(buf, e + esize)


def fix_arsc(buf):
    _, hsize, size = struct.unpack_from('<HHI', buf, 0)
    for p, ctype, phsize, psize in chunks(buf, hsize, size):
        if ctype != 0x0200:
            continue
        type_strings = struct.unpack_from('<I', buf, p + 268)[0]
        pool = p + type_strings
        pool_hsize = struct.unpack_from('<H', buf, pool + 2)[0]
        offs = pool + pool_hsize
        oa, ob = offs + 4 * (A - 1), offs + 4 * (B - 1)
        va, vb = buf[oa:oa + 4], buf[ob:ob + 4]
        buf[oa:oa + 4], buf[ob:ob + 4] = vb, va
        for c, ctype2, chsize, _ in chunks(buf, p + phsize, p + psize):
            if ctype2 in (0x0201, 0x0202):  # type, type spec: the id byte
                if buf[c + 8] == A:
                    buf[c + 8] = B
                elif buf[c + 8] == B:
                    buf[c + 8] = A
            if ctype2 == 0x0201:
                fix_type_chunk(buf, c, chsize)


def fix_xml(buf):
    _, hsize, size = struct.unpack_from('<HHI', buf, 0)
    for c, ctype, chsize, csize in chunks(buf, hsize, size):
        if ctype == 0x0180:  # resource map
            for o in range(c + chsize, c + csize, 4):
                fix_u32(buf, o)
        elif ctype == 0x0102:  # start element
            ext = c + chsize
            astart, asize, acount = struct.unpack_from('<HHH', buf, ext + 8)
            for i in range(acount):
                fix_value(buf, ext + astart + i * asize + 12)
        elif ctype == 0x0104:  # cdata
            fix_value(buf, c + chsize + 4)


def main():
    apk, rdir = sys.argv[3], sys.argv[4]
    tmp = apk + '.tmp'
    with zipfile.ZipFile(apk) as zin, zipfile.ZipFile(tmp, 'w') as zout:
        for info in zin.infolist():
            data = bytearray(zin.read(info))
            if info.filename == 'resources.arsc':
                fix_arsc(data)
            elif info.filename.endswith('.xml') and data[:4] == b'\x03\x00\x08\x00':
                fix_xml(data)
            zout.writestr(info, bytes(data))
    os.replace(tmp, apk)
    pattern = re.compile(r'0x7f(0[%x]|0[%x])([0-9a-f]{4})' % (A, B))
    other = {'%02x' % A: '%02x' % B, '%02x' % B: '%02x' % A}
    for root, _, files in os.walk(rdir):
        for f in files:
            path = os.path.join(root, f)
            with open(path) as fh:
                text = fh.read()
            with open(path, 'w') as fh:
                fh.write(pattern.sub(lambda m: '0x7f' + other[m.group(1)] + m.group(2), text))


main()
