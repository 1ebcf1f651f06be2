#!/usr/bin/env python3
"""Writes the resource packs src/main/resources/RP<bank>.rp (placeholder art, text, music).

Run from the repository root: python3 tools/makepacks.py
Formats: shared notes "resources.md" (ResourcePack, ResourceLoader.loadFrames, SpriteSet.load,
CompressedStrings). Every image is flat colour; every id below is one the code opens.
"""
import os, struct, zlib

H = lambda v: struct.pack('>H', v)
def U(v): return bytes([v]) if 0 <= v < 255 else b'\xff' + H(v)            # SpriteSet varint
def S(v): return struct.pack('>b', v) if -127 <= v <= 127 else b'\x80' + struct.pack('>h', v)
cat = b''.join

def png(bands):
    """A palette PNG of flat colour bands stacked top to bottom: bands = [(rgb, w, h)]."""
    w = max(b[1] for b in bands)
    rows = cat((b'\0' + bytes([i]) * w) * h for i, (_, _, h) in enumerate(bands))
    chunk = lambda t, d: struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d))
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, sum(b[2] for b in bands), 8, 3, 0, 0, 0))
            + chunk(b'PLTE', cat(bytes(b[0]) for b in bands)) + chunk(b'IDAT', zlib.compress(rows, 9))
            + chunk(b'IEND', b''))

class Sheet:
    """Parts (draw offset dx,dy and size w,h) cut from one PNG with one flat band per colour."""
    def __init__(self): self.parts = []
    def part(self, rgb, dx, dy, w, h):
        p = (rgb, dx, dy, w, h)
        if p not in self.parts: self.parts.append(p)
        return self.parts.index(p)
    def build(self, png_slot):
        colours = list(dict.fromkeys(p[0] for p in self.parts))
        bands = [(c, max(p[3] for p in self.parts if p[0] == c), max(p[4] for p in self.parts if p[0] == c)) for c in colours]
        top = [sum(b[2] for b in bands[:i]) for i in range(len(bands))]
        rows = [(dx, dy, 0, top[colours.index(c)], w, h) for c, dx, dy, w, h in self.parts]
        return png(bands), frame_table(png_slot, rows)

def frame_table(png_slot, rows):
    """loadFrames: all ten fields, two bytes each (maskA 0); rows = (srcX, srcY, clipX, clipY, w, h)."""
    data = cat(struct.pack('>h', (r + (0,) * 4)[f]) for f in range(10) for r in rows)
    return H(png_slot) + b'\0' + struct.pack('>h', 4 + len(data)) + H(0) + H(len(rows)) + data

def descriptor(states, frames, durations):
    """SpriteSet.load. states = [(loop, [(frame, duration index[, dx, dy])])] (dx, dy: the frame's offset from
    the state's start, which moves the Animator, as the hero's jump rises);
    frames = [([(part, dx, dy)], [(x, y, w, h, group)])]; loop -1 = forever, n = n times."""
    refs = [r[:2] for _, rs in states for r in rs]
    moves = [(r + (0, 0))[2:4] for _, rs in states for r in rs]
    pieces = [p for ps, _ in frames for p in ps]
    boxes = [b for _, bs in frames for b in bs]
    return (b'\0' + H(len(states)) + cat(U(len(rs)) for _, rs in states) + cat(S(l) for l, _ in states)
            + cat(U(d) for _, d in refs) + cat(U(f) for f, _ in refs) + cat(S(m[0]) for m in moves)
            + cat(S(m[1]) for m in moves)
            + H(len(frames)) + cat(U(len(ps)) for ps, _ in frames) + U(0) * ((len(pieces) + 3) // 4)
            + cat(U(p[0]) for p in pieces) + cat(S(p[1]) for p in pieces) + cat(S(p[2]) for p in pieces)
            + cat(U(len(bs)) for _, bs in frames) + cat(S(b[0]) for b in boxes) + cat(S(b[1]) for b in boxes)
            + cat(U(b[2]) for b in boxes) + cat(U(b[3]) for b in boxes) + cat(U(b[4]) for b in boxes)
            + H(len(durations)) + cat(U(d) for d in durations))

# colours
BLUE, CLAW, FX, ICON = (40, 90, 200), (235, 235, 235), (255, 140, 40), (250, 210, 60)
BG, PANEL, LIGHT, LABEL = (20, 30, 50), (40, 70, 110), (90, 150, 210), (200, 200, 80)

def character(w, h, rgb, nstates, attacks=(), effects=(), loops=(0,), icons=(), per=10, counts={},
              solid_attack=False, down=(), moves={}, left=False, reach=2, shots=()):
    """A hero, enemy or boss: the body stands on (0,0) facing right (flag 2 mirrors it), or left (left:
    the Sentinels that EnemyManager turns, facing 1 when they stand right of the hero).
    Every body frame has one group-0 (hurt) box; frames 1.. of an attack state add a claw part and
    one group-1 (attack) box in front; effect states (projectiles, blades) draw one cell with one
    group-1 box. solid_attack: attack frames keep only the group-1 box, grown over the body (for
    sprites hit-tested with boxGroup -1, see Rect.ensureCapacity). icons: frame ids of a 24x24
    icon. down: states (lying, dying) whose frames have no box; moves: a state's frame offsets (dx, dy);
    reach: the claw's length in quarters of w (the hero's 3 reaches a Sentinel that strikes from 50 px).
    shots: effect states of a shot, one cell and group-1 box in front that grows over the state's frames
    to 160 px from the body, the farthest EnemyManager has a Sentinel shoot from (the code holds the effect
    where it was fired, so its frames carry no move).
    Frames are numbered state by state, skipping the icon ids."""
    sh = Sheet()
    cw = w * reach // 4                          # the claw: from w/4 in front, reach quarters of w long
    cx = -w // 4 - cw if left else w // 4
    body, claw = sh.part(rgb, -w // 2, -h, w, h), sh.part(CLAW, cx, -h * 2 // 3, cw, h // 4)
    fx, icon = sh.part(FX, -w // 2, -h // 2, w, h // 4), sh.part(ICON, 0, 0, 24, 24)
    hurt, hit = (-w // 2 + 4, -h + 2, w - 8, h - 2, 0), (cx, -h * 2 // 3, cw, h // 4, 1)
    frames, states, n = {i: ([(icon, 0, 0)], []) for i in icons}, [], 0
    for s in range(nstates):
        refs = []
        for k in range(counts.get(s, per)):
            while n in frames: n += 1
            if s in shots:
                ln = (160 - w // 4) * (k + 1) // counts.get(s, per); bx = -w // 4 - ln if left else w // 4
                frames[n] = ([(sh.part(FX, bx, -h * 2 // 3, ln, h // 4), 0, 0)], [(bx, -h * 2 // 3, ln, h // 4, 1)])
            elif s in effects: frames[n] = ([(fx, 0, 0)], [(-w // 2, -h // 2, w, h // 4, 1)])
            elif s in attacks and k > 0 and solid_attack: frames[n] = ([(body, 0, 0), (claw, 0, 0)], [(-w // 2, -h, w * 5 // 4, h, 1)])
            elif s in attacks and k > 0: frames[n] = ([(body, 0, 0), (claw, 0, 0)], [hurt, hit])
            elif s in down: frames[n] = ([(body, 0, 0)], [])
            else: frames[n] = ([(body, 0, 0)], [hurt])
            refs.append((n, 0) + tuple(moves.get(s, {}) and moves[s][k]))
        states.append((-1 if s in loops else 1, refs))
    return sh, states, [frames.get(i, ([], [])) for i in range(max(frames) + 1)], [60]

def cells(rects, nstates=1, per=1, loop=1, dur=80, boxes={}, once=(), order=None):
    """Panels, props and tiles: frame i draws rects[i] = (x, y, w, h, rgb) (None: nothing);
    boxes[i] = its boxes. State s shows frames order[s*per .. s*per+per-1] (order: all frames in
    turn) and repeats loop times (-1 forever), except the states in once, which play once."""
    sh, order = Sheet(), order or range(len(rects))
    frames = [([(sh.part(r[4], r[0], r[1], r[2], r[3]), 0, 0)] if r else [], boxes.get(i, []))
              for i, r in enumerate(rects)]
    states = [(1 if s in once else loop, [(order[s * per + k], 0) for k in range(per)]) for s in range(nstates)]
    return sh, states, frames, [dur]

def main_menu():
    """2048: the menu sheet. Frame 126 is the screen's background, the others are drawn on it
    at fixed places; states 0..15 (mainView) slide a 240x40 header in over five frames."""
    r = [None] * 185
    r[126] = (0, 0, 240, 320, BG)
    for i in range(1, 19): r[i] = (20, 60, 200, 224, PANEL)                # main menu, item i lit
    for i in range(28, 32): r[i] = (150, 170, 60, 20, LABEL if i >= 30 else (110, 110, 110))  # sound on (30, 31) / off
    for i in (108, 109, 110, 111, 112, 125): r[i] = (218, 0, 18, 60, PANEL)  # info page pictures, beside the text
    for i in (117, 118, 119, 120, 184): r[i] = (0, 0, 240, 40, PANEL)      # page headers
    for i in range(121, 125): r[i] = (20, 100, 200, 80, PANEL)             # pause menu
    for i in range(4): r[127 + i] = (20, 100 + 28 * i, 200, 24, LIGHT)      # character menu cursor
    for i in range(2): r[131 + i] = (20, 100 + 28 * i, 200, 24, LIGHT)      # settings cursor
    r[134] = r[135] = (0, 0, 240, 320, BG)                                  # upgrade shop
    for i in range(3): r[136 + i] = (25, 95 + 70 * i, 12, 12, LIGHT)        # shop cursor, left of its row (menuBaseY 95, 2 rows of 35 apart)
    for row, ids in enumerate(((139, 140), (142, 143, 144), (145, 146, 147))):
        for k, i in enumerate(ids): r[i] = (45, 115 + 70 * row, 20 * (k + 1 + (row == 0)), 10, LABEL)  # level bar under the row's name
    r[148] = (15, 70, 210, 180, PANEL)                                      # stats panel
    free = [i for i in range(len(r)) if r[i] is None][1:81]
    for s in range(16):
        for k in range(5): r[free[s * 5 + k]] = (0, -40 + 8 * (k + 1), 240, 40, PANEL)
    return cells(r, 16, 5, order=free)

def tubes():
    """1034 (parts in 2052): the tube puzzle; frame 0 the background, 1..10 the left tube filled
    to that level (drawn again 61 and 122 px right), 11/12 a tube's right (green)/wrong (red) mark, 14..16 the
    count of filled tubes, 17..19 a tube's stopped mark."""
    r = [(0, 0, 240, 320, BG)] + [(40, 240 - 10 * n, 30, 10 * n, LIGHT) for n in range(1, 11)]
    r += [(40, 120, 30, 10, (60, 200, 90)), (40, 120, 30, 10, (220, 50, 50)), None]
    r += [(20, 280, 40 + 60 * k, 10, LABEL) for k in range(3)] + [(40 + 61 * k, 250, 30, 6, CLAW) for k in range(3)]
    return cells(r)

def world(n, rgb, boxed):
    """A level's background sheet: n props/tiles of 48x48; boxed = {frame: box count}: each box
    (the top 16 px of the prop) is one place to stand, moved to one object of the level."""
    return cells([(0, 0, 48, 48, rgb)] * n, boxes={f: [(0, 0, 48, 16, 0)] * c for f, c in boxed.items()})

def props():
    """23552: the level objects (WorldObject) drawn from their top-left corner: 6 crate,
    7/9 exit doors, 5/13 control panels, 11 secret file, the rest props."""
    size = {5: (40, 60), 6: (40, 40), 7: (120, 120), 8: (60, 60), 9: (120, 120), 11: (40, 70), 13: (40, 60)}
    return cells([(0, 0) + size.get(i, (48, 48)) + ((110, 90, 60),) for i in range(14)])

def glyphs():
    """1036: portraits 10, 11, 13, 20, 12 for the dialogue digits 0..4 (48x48 drawn at 20,30);
    states 0..37 a small looping mark (cursor 2, fileScroll 0), 38 a scroll that unrolls once."""
    r = [(0, 0, 24, 24, LABEL)] * 21 + [(0, -100, 160, 100, CLAW)]
    for i in (10, 11, 12, 13, 20): r[i] = (0, 0, 48, 48, LIGHT)
    return cells(r, 39, 2, -1, 200, once=(38,), order=[0, 1] * 38 + [21, 21])

def achievements():
    """20480: 20 states of six frames that play once (the medal panel), skipping frames 71..80,
    the 40x40 icons of achievements 0..9."""
    r = [(60, 40, 120, 120, PANEL)] * 130
    for i in range(71, 81): r[i] = (0, 0, 40, 40, ICON)
    return cells(r, 20, 6, order=[i for i in range(130) if not 71 <= i <= 80])

def hero():
    """6146: 40x60. Loops: 0 idle, 2 walk, 10 fall, 14 block, 19 held. Attacks: 3, 4, 5, 6 dash,
    8 air, 12, 13. The rest (hurt, jump, land, knocked down, dying, ...) play once. The jump (7) rises 62 px."""
    return character(40, 60, BLUE, 21, attacks=(3, 4, 5, 6, 8, 12, 13), loops=(0, 2, 10, 14, 19), per=6,
                     down=(15, 16, 17), reach=3, moves={7: [(0, 0), (8, -30), (16, -50), (24, -60), (32, -62), (40, -62)]})

def turret():
    """1029 (Turret): states 0 idle and 1 move loop, 2 and 3 (firing) play once; the 9th and 10th
    frames of state 3 carry the shot's group-0 box; frame 7 is the base, 18 a 30x30 cell."""
    sh = Sheet()
    body, base, beam = sh.part((120, 120, 130), -15, -30, 30, 30), sh.part(PANEL, 0, 0, 40, 20), sh.part(FX, -6, 0, 12, 200)
    frames = [([(body, 0, 0)], [])] * 42
    frames[7] = ([(base, 0, 0)], [])
    frames[40] = frames[41] = ([(body, 0, 0), (beam, 0, 0)], [(-6, 0, 12, 200, 0)])
    order = [i for i in range(42) if i not in (7, 18)]
    return sh, [(-1 if s < 2 else 1, [(order[s * 10 + k], 0) for k in range(10)]) for s in range(4)], frames, [60]

PACKS = {   # 'images': id -> (w, h, colour); 'sprites': (descriptor, frame table, its PNG, builder)
    'images': {
        1055: (200, 80, LIGHT),   # logo (drawLogo, centred at 110)
        1056: (200, 100, PANEL), 2055: (200, 100, LIGHT), 1069: (200, 100, LABEL),  # intro frames
        1074: (12, 8, LABEL), 1057: (12, 8, LABEL),       # arrowUp/arrowDown
        2057: (16, 24, LABEL), 2061: (16, 24, LABEL),     # charLeftArrow/charRightArrow: the left/right arrows
        2058: (80, 80, (120, 120, 120)),                  # lockImage: the lock over a locked entry
        2063: (240, 320, PANEL),                          # splash (screen 2, at 0,0)
        1064: (120, 120, LIGHT), 1065: (120, 120, PANEL), # loading fill and its frame
        20495: (240, 320, BG),                            # info background (loaded, not drawn)
        20497: (200, 20, LABEL), 20498: (200, 20, LABEL), 20499: (200, 20, LABEL),  # story headers
    },
    'sprites': [
        (6146, 6149, 6152, hero),
        (6144, 6147, 6150, lambda: character(40, 60, (150, 150, 160), 13, attacks=(5, 6), effects=(7, 9),
                                             loops=(0, 4), counts={8: 3}, left=True, reach=3, down=(2, 12),
                                             shots=(7,))),  # EnemyWalker
        (6145, 6148, 6151, lambda: character(40, 50, (120, 160, 200), 14, attacks=(3,),
                                             effects=(5, 6, 7, 9, 10, 11, 13), loops=(0, 4, 8), left=True,
                                             down=(2, 12), shots=(9,))),  # Enemy2
        (1026, 1040, 1053, lambda: character(44, 64, (200, 170, 40), 13, attacks=(4,), loops=(0, 3))),  # Enemy3
        (1027, 1041, 1054, lambda: character(56, 76, (90, 110, 70), 13, attacks=(4, 5), loops=(0, 3),
                                             icons=(43,), solid_attack=True)),       # PlayerSprite
        (22528, 22529, 22530, lambda: character(64, 80, (170, 60, 60), 13, attacks=(3, 5), effects=(4,),
                                                loops=(0, 6), icons=(86,))),         # Monster
        (1035, 1049, 1058, lambda: character(40, 62, (110, 60, 160), 17, attacks=(3, 4, 5, 7, 9, 13),
                                             effects=(10,), loops=(0, 2), icons=(60,))),  # EnemyAiController
        (1032, 1047, 1059, lambda: character(64, 84, (140, 30, 30), 17, attacks=(5, 7), effects=(4,),
                                             loops=(0, 1), icons=(59,))),            # Enemy
        (1033, 1048, 1060, lambda: character(60, 40, (80, 80, 90), 4, loops=(1,), per=6)),  # Walker / mover
        (1024, 1038, 1061, lambda: cells([(-20, -70, 40, 20, FX)] * 4, 2, 2)),       # heroOverlay (over bossImage)
        (1029, 1044, 1062, turret),
        (1028, 1042, 1063, lambda: cells([(0, 0, 48, 48, BLUE)])),                   # HUD portrait
        (1030, 1045, 1066, lambda: cells([(8, 16, 16, 16, ICON) if i in (6, 7) else None if i in (8, 9, 18, 19)
                                          else (0, 0, 32, 32, (160, 120, 60)) for i in range(80)], 40, 2, -1,
                                         once=(4, 30), boxes={i: [(0, 0, 32, 32, 0)] for i in range(80)})),
        # WorldObject actors; a broken box leaves gold (state 3) or nothing (9), and gold taken is gone (4)
        (1036, 1050, 1067, glyphs),
        (1025, 1039, 1068, lambda: cells([(20, 110, 200, 100, PANEL)] * 4, 1, 4)),  # continue? panel
        (1037, 1052, 1070, lambda: cells([(20, 100, 200, 120, PANEL)] * 4, 1, 4)),  # game finished panel
        (1034, 2052, 2056, tubes),
        (11264, 1043, 1071, lambda: world(65, (70, 90, 70), {5: 2})),
        (1031, 1046, 1072, lambda: world(65, (90, 70, 70), {15: 3, 36: 3})),
        (13312, 13313, 13314, lambda: world(65, (70, 70, 90), {12: 2})),
        (31744, 31745, 31746, lambda: world(65, (90, 90, 70), {31: 3})),
        (23552, 23553, 23554, props),
        (2048, 2051, 2059, main_menu),
        (2049, 2053, 2060, lambda: cells([(0, 0, 100, 130, LIGHT)] * 4)),          # character portraits
        (2050, 2054, 2062, lambda: cells([(0, 0, 120, 160, (150, 150, 160))] * 5)),  # Sentinel pictures
        (20483, 20487, 20481, lambda: cells([(20, 50, 200, 200, PANEL)] * 16, 4, 4)),  # chapter select
        (20480, 20484, 20482, achievements),
    ],
}

# Level maps (BaseCanvas.loadMap): big-endian bit fields. 16 bits each: tables, tile count, tile PNG,
# tile w, h, 0, 0; a flag byte per tile (1 walkable); cols, rows; 8 bits a cell; the table count, then per
# table its type, size and per object x, y (signed) and the fields placeObject reads on (EXTRA, 16 bits
# each; a wave row of table 183 ends in eight 4-bit enemy codes). The world is three screens tall
# (camera y 0, 320, 640); in each screen the top 200 px are wall and the rest is street.
TILE, EXTRA = 40, {21: 1, 71: 1, 98: 1, 111: 1, 172: 1, 182: 3, 183: 2}
TILES = [(40, 45, 60), (55, 60, 80), (95, 85, 70), (110, 100, 80),   # chapter 0: wall, wall, street, street
         (45, 40, 60), (60, 55, 85), (80, 80, 95), (95, 95, 110), (40, 55, 45), (55, 75, 60), (90, 95, 80),
         (105, 110, 90), (60, 35, 35), (80, 45, 45), (85, 80, 90), (100, 95, 105)]

def level(chapter, width, tables):
    """tables: [(type, [(x, y, extra...)])]; a wave row (183) is (index, count, codes of its 8 columns)."""
    cols, rows, base = width // TILE, 24, 4 * chapter + 1
    fields = [(len(tables), 16), (len(TILES), 16), (1078, 16), (TILE, 16), (TILE, 16), (0, 16), (0, 16)]
    fields += [(i % 4 > 1, 8) for i in range(len(TILES))] + [(cols, 16), (rows, 16)]
    fields += [(base + 2 * (r % 8 > 4) + (c // 2) % 2, 8) for r in range(rows) for c in range(cols)]
    fields.append((len(tables), 16))
    for t, objs in tables:
        fields += [(t, 16), (len(objs), 16)]
        for o in objs:
            fields += [(o[0], 16), (o[1], 16)] + [(v, 16) for v in o[2:2 + EXTRA.get(t, 0)]]
            fields += [(v, 4) for v in o[2 + EXTRA.get(t, 0):]]
    bits = ''.join(format(v & (1 << n) - 1, '0%db' % n) for v, n in fields)
    return int(bits, 2).to_bytes(len(bits) // 8, 'big')

def waves(hotspots, y):
    """hotspots = [(x, [row, ...])], a row the enemy codes of its columns: table 182 (x, y, index, first
    and last row) and table 183."""
    rows = [r for _, rs in hotspots for r in rs]
    firsts = [sum(len(rs) for _, rs in hotspots[:i]) for i in range(len(hotspots))]
    return [(182, [(x, y, i, f, f + len(rs) - 1) for i, ((x, rs), f) in enumerate(zip(hotspots, firsts))]),
            (183, [(0, 0, i, 8, *(list(r) + [0] * 8)[:8]) for i, r in enumerate(rows)])]

def chapter(n, width, y, arenas, boxes, more=()):
    """A chapter played on the floor at camera y: its boxes (14), for chapters 1..3 no lifts (19) and panels (21),
    the gates that code tables 17/111/172 and the boss arena need, and the hotspots with their waves."""
    return level(n, width, [(19, []), (21, [])] * (n > 0) + [(14, [(x, y + 225) for x in boxes])] + list(more)
                 + waves(arenas, y))

W, F, B = (1, 0, 0, 0, 0, 1), (2, 0, 0, 0, 0, 0, 1), (3, 0, 0, 0, 0, 0, 1)   # walkers, a flyer, a Bio Sentinel
TURRETS = [(115, [(x, 40) for x in (960, 1440, 1920)])]                      # at hotspots 1, 2, 3 (chooseSlot)
LEVELS = {   # chapter 0: street (camera y 320) to a gate (17) that the tube puzzle opens. A lift (19) takes the
    # hero up to the roof (y 0, lane walls 8) and its control panel (21, variant 5); once solved the camera shows
    # the street at 2270 and comes back to the roof at 2655 (updateExitWalk), and the lift takes him down again.
    1077: chapter(0, 3400, 320, [(480, [W, W]), (960, [W, F]), (1440, [F, W, (1, 1, 1)]), (1920, [W, F, (1, 2, 1)]),
                                 (2900, [(6,)])], (300, 700, 1150, 1250, 1700, 2000),
                  [(8, [(2100, 0), (3000, 0), (3500, 545)]), (17, [(2450, 545)]), (19, [(2120, 480)]),
                   (21, [(2700, 225, 5)])]),
    2064: chapter(1, 2640, 0, [(480, [W, B]), (960, [F, W]), (1440, [B, (1, 2, 0, 0, 0, 3)]), (1920, [W, B, F]),
                               (2400, [(6,)])], (300, 700, 1150, 1700), TURRETS + [(111, [])]),
    3072: chapter(2, 2880, 0, [(480, [W, F]), (960, [B, (4,)]), (1440, [F, B, W]), (1920, [(4, 0, 0, 0, 0, 3)]),
                               (2400, [(7,)])], (300, 700, 1250, 1700), TURRETS + [(172, [])]),
    4096: chapter(3, 2640, 640, [(480, [W, B]), (960, [(4, 0, 0, 0, 0, 2)]), (1440, [B, W, (5,)]), (1920, [(4, 0, 0, 0, 0, 4)]),
                                 (2400, [(7,)])], (300, 700, 1150, 1700), [(172, []), (6, [(2500, 60)])]),
}

# String table 7174: index -> text. Indices the code never reads hold "(unused)".
GOALS = ['land 50 hits', 'land 100 hits', 'hit a Goliath Sentinel', 'hit a Skyfire Sentinel', 'finish the game',
         'finish the game twice', 'land 25 rage hits', 'land 50 rage hits', 'land 100 rage hits', 'block 50 attacks']
TEXT = {
    0: 'Enable sound?', 21: 'Exit the game?',                             # yes/no screens 1 and 20
    23: 'Select', 24: 'Back', 26: 'OK', 30: 'Back', 32: 'Yes', 33: 'No', 34: 'Exit', 35: 'View',  # soft keys
    38: 'Achievements', 39: 'Help', 40: 'Characters', 42: 'High Scores', 43: 'About', 44: 'Credits',
    45: 'Story', 46: 'Paused', 83: 'Achievement unlocked!', 86: 'Congratulations!', 88: 'Game Over',
    120: 'Level Complete',                                                # titles
    56: 'Choose a help page.',
    57: 'Sentinels, giant robots built to hunt mutants, are loose. As Wolverine, fight through four '
        'chapters and stop them.',
    58: 'Controls: 4 and 6 walk, 2 and 8 move up and down the street, 1 and 3 jump, 7 and 9 dash, '
        '5 attacks and 0 blocks. The right soft key pauses.',
    59: 'Hitting Sentinels fills your rage bar. While it flashes, your attacks become rage attacks, '
        'which use it up. Blocking with 0 takes less damage.',
    60: 'Break crates to find Mutagens and spend them in the upgrade shop. Secret files open '
        'biographies in the Characters menu. Your health comes back slowly when you are not hit.',
    61: 'Wolverine, an action game for MIDP 2.0 phones with 240x320 screens.',
    82: 'Made by the Wolverine project. The pictures and music are placeholders.',
    87: 'You have stopped the Sentinels. Thanks for playing!',
    89: 'Do you want to continue?',
    96: 'The Sentinels are back. Someone has rebuilt the mutant hunting robots and sent them out.',
    97: 'Professor X asks Wolverine to find out who controls them, and to stop them.',
    105: 'Wolverine (Logan): a mutant with a healing factor, keen senses and claws of unbreakable metal.',
    106: 'Mystique: a mutant shapeshifter who can look like anyone. She works for herself first.',
    107: 'Magneto: a mutant master of magnetism who wants mutants to rule. Metal obeys him.',
    108: 'Professor X: the strongest telepath alive and founder of the X-Men. He guides Wolverine.',
    109: 'MK I Hunter Sentinel: the common model. It slashes at close range.',
    110: 'MK II Advanced Sentinel: it hovers and fires beams along the street.',
    111: 'MK III Bio Sentinel: armoured and hard to knock down.',
    112: 'MK IV Goliath Sentinel: a heavy model with two strong attacks.',
    113: 'MK V Skyfire Sentinel: the largest model, armed on both sides.',
    121: 'Your score:',
    # messages in play (GameScreen.paintMessage, by messageId)
    126: 'Walk with 4 and 6, move up and down with 2 and 8, attack with 5.',
    127: 'Sentinels! Attack with 5, block with 0.',
    128: 'Your rage bar is full and flashing. Attack while walking for a rage attack. Rage attacks use '
         'up the bar; hit Sentinels to fill it again.',
    129: 'Break crates with 5 to find Mutagens, or jump onto them with 1 and 3.',
    130: 'You found a secret file. Press OK.',
    131: 'The way is locked. Find the control panel.',
    132: 'A control panel. Press 5 to use it.',
    133: 'Press 5 to go through the door.',
    134: 'Stop each tube at its mark before time runs out: 4 for the left tube, 5 the middle, 6 the right.',
    135: 'All tubes are set. The way is open.',
    136: 'Time is up. Try again.',
    137: 'Press 5 to read the file.',
    138: 'A new biography is open in the Characters menu.',
    139: 'Secret file: notes on a mutant, now in the Characters menu.',
    140: 'Watch your step on these platforms.',
    141: 'A security turret! Keep moving to dodge its shots.',
    142: 'Rage bar full! Use a rage attack now.',
    143: 'Rage bar full again. Rage attacks hit harder.',
    144: 'Area clear. Walk on to the right.',
    203: 'Strength', 204: 'Healing', 205: 'Rage',                            # upgrade shop rows
    206: 'Start a new game? Your saved game will be lost.',
}
TEXT.update({62 + i: 'Done: ' + g + '.' for i, g in enumerate(GOALS)})
TEXT.update({72 + i: 'To unlock: ' + g + '.' for i, g in enumerate(GOALS)})
# Dialogue 145..202 (dialogIndex 1..39, 41..59; 34 and 50..52 are never shown); the last digit picks the portrait:
# 0 Wolverine, 1 Professor X, 2 Mystique, 3 Magneto, 4 a Sentinel.
DIALOGUE = """So the Professor sent his watchdog.2|Mystique. What are you doing with a Sentinel?0|
Taking it for a walk. Catch me if you can.2|Logan, she is leading you into a trap. Be careful.1|
I always am, Professor.0|Mutant found. Begin capture.4|Come and try.0|Still on your feet, Logan?2|
Long enough to bring you in.0|Then let us dance.2|Your move.0|Mutant captured. Taking it to base.4|
Logan, can you hear me? They took you to a Sentinel base.1|My head hurts. Where is Mystique?0|
She escaped. She works for the one who controls the Sentinels.1|Then she can take me to him.0|
The base is full of Sentinels. Find a way out first.1|Leave that to me.0|
Some doors are locked by control panels.1|Got it.0|You got out? Impressive.2|
Who is giving the orders, Mystique?0|Someone you do not want to meet.2|Try me.0|Gladly.2|
Enough! It is Magneto. He wants the Sentinels for himself.2|Magneto. I should have guessed.0|
Logan, find Magneto before he takes control of them.1|
Logan, Magneto is in the factory where the Sentinels are built.1|Then that is where I am going.0|
Wolverine. You are too late.3|We will see about that, bub.0|My Sentinels will deal with you.3|Bring them on.0|
Intruder. Destroy.4|That is a big one.0|Its armour is strong, Logan. Keep moving.1|Let us go, tin can.0|
One less Sentinel. Now for Magneto.0|Logan, Magneto controls the last Sentinels from his ship.1|
Then I will bring it down.0|You cannot stop me, Wolverine.3|Watch me.0|Destroy the mutant!3|
Your Sentinels keep breaking, Magneto.0|This one is my finest.3|Then it will fall the hardest.0|Fight!3|
Is that all?0|Not yet.3|Then come on.0|No! My Sentinel!3|Your turn, Magneto.0|
This is not over, Wolverine.3|It is for today.0|Well done, Logan. The Sentinels have stopped.1|
Good. I could use a rest.0|Come home, Logan. The X-Men are waiting.1"""
TEXT.update({145 + i: t.strip() for i, t in enumerate(DIALOGUE.split('|'))})
TEXTS = [TEXT.get(i, '(unused)') for i in range(207)]

# A 3x5 pixel font drawn at twice its size, white: each glyph is five rows of three bits (octal digits)
FONT = dict(zip(' ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789.,!?\'"-:/()+%&=',
    ('00000 25755 65656 34443 65556 74647 74644 34555 55755 72227 11152 55655 44447 57755 65555 25552 65644 25563'
     ' 65655 34216 72222 55557 55552 55775 55255 55222 71247 75557 26227 61247 61216 55711 74616 34757 71222 75757'
     ' 75716 00002 00024 22202 61202 22000 55000 00700 02020 11244 24442 21112 02720 51245 25253 07070').split()))

def font():
    """A BitmapFont table: glyphs sorted by code in offsetX; lineHeight of glyph 0 height, 1 baseline,
    2 missing advance; lower case shares the capitals' cells."""
    chars = sorted(set(FONT) | set(c.lower() for c in FONT if c.isalpha()))
    cell = {c: i for i, c in enumerate(FONT)}
    rows = cat(b'\0' + bytes(1 if x < 6 and int(g[y // 2]) >> (2 - x // 2) & 1 else 0 for g in FONT.values() for x in range(8))
               for y in range(10))
    chunk = lambda t, d: struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d))
    image = (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', 8 * len(FONT), 10, 8, 3, 0, 0, 0))
             + chunk(b'PLTE', bytes(3) + b'\xff' * 3) + chunk(b'tRNS', b'\0') + chunk(b'IDAT', zlib.compress(rows, 9))
             + chunk(b'IEND', b''))
    metrics = {0: 12, 1: 10, 2: 8}
    table = [(0, 0, 8 * cell[c.upper()], 0, 6, 10, ord(c), 0, 8, metrics.get(i, 0)) for i, c in enumerate(chars)]
    return image, frame_table(7171 & 1023, table)

def midi(notes):
    """A format-0 MIDI file: quarter notes at 120 bpm."""
    ev = b'\x00\xff\x51\x03\x07\xa1\x20' + cat(b'\x00\x90' + bytes([n, 90]) + b'\x60\x80' + bytes([n, 0]) for n in notes)
    ev += b'\x00\xff\x2f\x00'
    return b'MThd' + struct.pack('>IHHH', 6, 0, 1, 96) + b'MTrk' + struct.pack('>I', len(ev)) + ev

def strings(texts):
    """CompressedStrings: u16 count, then (s16 length, modified UTF-8 bytes) per string."""
    return H(len(texts)) + cat(struct.pack('>h', len(t.encode())) + t.encode() for t in texts)

def build():
    entries = {}
    for i, (w, h, rgb) in PACKS['images'].items(): entries[i] = png([(rgb, w, h)])
    for desc, table, png_id, make in PACKS['sprites']:
        sh, states, frames, durations = make()
        assert table >> 10 == png_id >> 10, 'a frame table and its PNG share a bank'
        entries[png_id], entries[table] = sh.build(png_id & 1023)
        entries[desc] = descriptor(states, frames, durations)
    entries[1073] = png([(CLAW, 44, 4)])                              # TubeGame's marker (Frame[] 1051)
    entries[1051] = frame_table(1073 & 1023, [(0, 0, 0, 0, 44, 4)])
    entries[7171], entries[7168] = font()
    entries[7169] = entries[7170] = entries[7168]
    assert len(TEXTS) == 207 and all(t[-1] in '01234' for t in TEXTS[145:203])
    entries[7174] = strings(TEXTS)
    entries[15361] = midi([60, 64, 67, 72, 67, 64])     # level music
    entries[15362] = midi([57, 60, 64, 69, 64, 60])     # menu music
    entries.update(LEVELS)
    entries[1078] = png([(rgb, TILE, TILE) for rgb in TILES])          # the levels' tiles
    for level_map in (1077, 2064, 3072, 4096): entries.setdefault(level_map, b'')
    out = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'src', 'main', 'resources')
    os.makedirs(out, exist_ok=True)
    for bank in sorted({i >> 10 for i in entries}):
        slots = [entries.get(bank * 1024 + s, b'') for s in range(max(i & 1023 for i in entries if i >> 10 == bank) + 1)]
        wide = max(map(len, slots)) > 0xFFFF
        head = bytes([wide]) + H(len(slots)) + cat(struct.pack('>I' if wide else '>H', len(s)) for s in slots)
        with open(os.path.join(out, 'RP%d.rp' % bank), 'wb') as f:
            f.write(head + bytes(len(slots)) + struct.pack('>i', sum(map(len, slots))) + cat(slots))

if __name__ == '__main__':
    build()
