#!/usr/bin/env python3
"""Builds the game's binary resources from the readable sources beside this file.

    build.py OUT_DIR

- NNNNN.txt -> OUT_DIR/NNNNN: a byte listing. Tokens are separated by white space, '#' starts a
  comment. A plain number or b:N is a byte, s:N a big-endian short, i:N a big-endian int; N may
  be negative. '@name' marks the current offset and s:@name / i:@name write it; s:@a-@b /
  i:@a-@b write the offset of a less that of b.
- art*.txt -> placeholder art and sounds, one a line:
    image ID COLOUR WIDTH HEIGHT                                  a plain PNG, ID.png
    anim  ID COLOUR PX PY WIDTH HEIGHT FRAMES MS [BX BY BW BH]    an animation (see Animation.java):
          ID holds the shorts PX PY WIDTH HEIGHT FRAMES and, a frame, MS BX BY BW BH; ID.png is
          the FRAMES frames side by side. The box defaults to the whole frame around the pivot.
    sound ID NOTE MS [NOTE MS ...]                                a placeholder tune, ID.mid: a
          format 0 MIDI file of one track playing the notes (MIDI key numbers) one after another
"""
import os, re, struct, sys, zlib


def png(path, colour, width, height):
    rgb = bytes.fromhex(colour)
    raw = b"".join(b"\0" + rgb * width for _ in range(height))

    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))
    with open(path, "wb") as out:
        out.write(b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", width, height, 8, 2, 0, 0, 0))
                  + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


def listing(text):
    tokens = re.sub(r"#[^\n]*", " ", text).split()
    labels = {}
    for _ in range(2):  # the second pass knows every label
        out = bytearray()
        for token in tokens:
            kind, _, value = token.rpartition(":")
            if token.startswith("@"):
                labels[token[1:]] = len(out)
            else:
                if value.startswith("@"):
                    name, _, base = value[1:].partition("-@")
                    number = labels.get(name, 0) - (labels.get(base, 0) if base else 0)
                else:
                    number = int(value, 0)
                size = {"": 1, "b": 1, "s": 2, "i": 4}[kind]
                out += (number & (1 << 8 * size) - 1).to_bytes(size, "big")
    return bytes(out)


def midi(path, notes):
    def delay(ms):  # a variable-length quantity
        out = bytes([ms & 127])
        while ms > 127:
            ms >>= 7
            out = bytes([ms & 127 | 128]) + out
        return out
    track = b"".join(b"\0" + bytes([0x90, key, 100]) + delay(ms) + bytes([0x80, key, 0])
                     for key, ms in zip(notes[::2], notes[1::2])) + b"\0\xff\x2f\0"
    # 500 ticks a quarter note at the default 120 beats a minute: a tick is a millisecond
    with open(path, "wb") as out:
        out.write(b"MThd" + struct.pack(">IHHH", 6, 0, 1, 500) + b"MTrk" + struct.pack(">I", len(track)) + track)


def art(line, folder):
    word, ident, *values = line.split()
    if word == "sound":
        midi(os.path.join(folder, ident + ".mid"), [int(n) for n in values])
        return
    colour, numbers = values[0], [int(n) for n in values[1:]]
    if word == "image":
        png(os.path.join(folder, ident + ".png"), colour, *numbers)
        return
    px, py, width, height, frames, ms = numbers[:6]
    box = numbers[6:] or [-px, -py, width, height]
    data = [px, py, width, height, frames] + ([ms] + box) * frames
    with open(os.path.join(folder, ident), "wb") as out:
        out.write(struct.pack(">%dh" % len(data), *data))
    png(os.path.join(folder, ident + ".png"), colour, width * frames, height)


def main(folder):
    here = os.path.dirname(os.path.abspath(__file__))
    os.makedirs(folder, exist_ok=True)
    for name in sorted(os.listdir(here)):
        path = os.path.join(here, name)
        if re.fullmatch(r"\d+\.txt", name):
            with open(path) as source, open(os.path.join(folder, name[:-4]), "wb") as out:
                out.write(listing(source.read()))
        elif re.fullmatch(r"art.*\.txt", name):
            for line in open(path):
                line = line.split("#")[0].strip()
                if line:
                    art(line, folder)


if __name__ == "__main__":
    main(sys.argv[1])
