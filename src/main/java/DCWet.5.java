import java.util.Vector;

public class DCWet extends c {
    private Object[] a_7;
    private Object[] c_3;
    private boolean d_3;
    private boolean e_3;
    private int a_8;
    private static Object[] g_3;
    private static int e_5;
    private static int j = 0;
    private static int k;

    // Tests whether unit, moved by (dx, dy), overlaps other and the pair may hit each other.
    private static boolean a(Object[] unit, Object[] other, int dx, int dy, boolean reducedHeight) {
        if ((((int[]) other[1])[17] & 0x400) == 0 && other != unit) {
            int left;
            // Boxes span x from [3]+[22] to that plus width [24], and y from bottom [4]+[23] up by
            // height [25].
            int right = (left = ((int[]) unit[1])[3] + ((int[]) unit[1])[22] + dx) + ((int[]) unit[1])[24];
            int otherLeft;
            if (left <= (otherLeft = ((int[]) other[1])[3] + ((int[]) other[1])[22]) + ((int[]) other[1])[24]
                    && right >= otherLeft) {
                int bottom;
                int top = (bottom = ((int[]) unit[1])[4] + ((int[]) unit[1])[23] + dy) - ((int[]) unit[1])[25];
                int otherBottom;
                // With reducedHeight, only the lower quarter of the other box's height counts.
                if (bottom >= (otherBottom = ((int[]) other[1])[4] + ((int[]) other[1])[23])
                        - (reducedHeight ? ((int[]) other[1])[25] / 4 : ((int[]) other[1])[25])
                        && top <= otherBottom) {
                    // A freshly fired shot does not hit its own shooter.
                    if ((Object[]) unit[2] != null && (Object[]) unit[2] == other && b_3(unit) < 500
                            || (Object[]) other[2] != null && (Object[]) other[2] == unit && b_3(other) < 500) {
                        return false;
                    }
                    // Units flagged 0x4000 never hit those flagged 0x100000, and a type 1 unit
                    // with [14] >= [15] never hits type 45.
                    if ((((int[]) unit[1])[17] & 0x4000) != 0 && (((int[]) other[1])[17] & 0x100000) != 0
                            || (((int[]) other[1])[17] & 0x4000) != 0 && (((int[]) unit[1])[17] & 0x100000) != 0
                            || ((int[]) unit[1])[0] == 1 && ((int[]) unit[1])[14] >= ((int[]) unit[1])[15]
                            && ((int[]) other[1])[0] == 45 || ((int[]) other[1])[0] == 1
                            && ((int[]) other[1])[14] >= ((int[]) other[1])[15] && ((int[]) unit[1])[0] == 45) {
                        return false;
                    }
                    return true;
                }
                return false;
            }
            return false;
        }
        return false;
    }

    // Moves towards (x + stepX, y + stepY), halving the step on each try, and returns the last free tile.
    private static int a(Object[] obj, int x, int y, int stepX, int stepY, int tries) {
        int nextX = x + stepX;
        int nextY = y + stepY;
        int tile = a(obj, nextX, nextY, ((int[]) obj[1])[22], ((int[]) obj[1])[23], ((int[]) obj[1])[24],
                ((int[]) obj[1])[25], stepX, stepY);
        int flags = ((int[][]) g_3[16])[tile][1];
        int lastFree = tile;
        // A first probe that does not block is returned as it is. Otherwise the step is halved
        // each round, and the probe moves back after a blocked tile and forward after a free one.
        if ((flags & 0x20) == 0) {
            // Shifting a negative step right stops at -1 rather than 0, so tries is what bounds
            // the loop.
            while (tries > 0 && (stepX != 0 || stepY != 0)) {
                tries--;
                stepX >>= 1;
                stepY >>= 1;
                if ((((int[][]) g_3[16])[tile][1] & 0x20) == 0) {
                    nextX -= stepX;
                    nextY -= stepY;
                    // The value kept is the tile from the latest blocked probe.
                    lastFree = tile;
                } else {
                    nextX += stepX;
                    nextY += stepY;
                }
                tile = a(obj, nextX, nextY, ((int[]) obj[1])[22], ((int[]) obj[1])[23], ((int[]) obj[1])[24],
                        ((int[]) obj[1])[25], stepX, stepY);
            }
        }
        return lastFree;
    }

    // Scans the level tiles under the given box on the side it moves to and returns the first blocking tile.
    private static int a(Object[] obj, int x, int y, int offsetX, int offsetY, int width, int height, int dirX,
            int dirY) {
        int left;
        int right = (left = x + offsetX) + width;
        int bottom;
        int top = (bottom = y + offsetY) - height;
        // Only the edge facing the movement is scanned; a zero direction keeps the whole span on
        // that axis.
        if (dirX > 0) {
            left = right;
        }
        if (dirX < 0) {
            right = left;
        }
        if (dirY > 0) {
            top = bottom;
        }
        if (dirY < 0) {
            bottom = top;
        }
        // Positions are fixed point with 65536 units per tile. Each edge is clamped so that the
        // last row and column are checked even when the box size is not a whole number of tiles.
        for (int scanY = top; scanY < bottom + 65536; scanY += 65536) {
            if (scanY > bottom) {
                scanY = bottom;
            }
            for (int scanX = left; scanX < right + 65536; scanX += 65536) {
                if (scanX > right) {
                    scanX = right;
                }
                int column = scanX >> 16;
                int row = scanY >> 16;
                int checkColumn = column;
                // Cells outside the grid read as tile 0.
                byte tile = column >= 0 && checkColumn < ((byte[][]) g_3[9])[0].length && row >= 0
                        && row < ((byte[][]) g_3[9]).length ? ((byte[][]) g_3[9])[row][checkColumn] : (byte) 0;
                int flags;
                if (((flags = ((int[][]) g_3[16])[tile][1]) & 0x20) == 0) {
                    // Diagonal tiles only block on their filled half.
                    if ((flags & 0x10) != 0) {
                        // The 50 added here is a tolerance in sub-tile units on the sloped edge.
                        if ((right & 0xffff) + 50 >= (top & 0xffff)) {
                            return tile;
                        }
                    } else if ((flags & 8) != 0) {
                        if (65536 - (left & 0xffff) - 1 + 50 >= (top & 0xffff)) {
                            return tile;
                        }
                    } else if ((flags & 4) != 0) {
                        if ((right & 0xffff) >= 65536 - (bottom & 0xffff) - 1) {
                            return tile;
                        }
                    } else {
                        if ((flags & 2) == 0) {
                            return tile;
                        }
                        if (65536 - (left & 0xffff) >= 65536 - (bottom & 0xffff)) {
                            return tile;
                        }
                    }
                }
            }
        }
        // A free path also yields 0, so callers decide by the flags of tile 0 in g_3[16].
        return 0;
    }

    private static int c_3(Object[] obj) {
        return ((int[]) obj[1])[0];
    }

    private static int d(Object[] obj) {
        return ((int[]) obj[1])[3];
    }

    private static int e(Object[] obj) {
        return ((int[]) obj[1])[4];
    }

    // Pseudo-random number generator on e_5.
    private static int a_7() {
        // The constant multiplications rely on int overflow wrapping. The state e_5 ends as the
        // returned value, so the next call continues from it.
        int first = ((e_5 = (e_5 + 1) * -1644122275) + 1) * -1644122275;
        e_5 = first;
        // The shift binds tighter than the XOR, so (first*first) >> 16 is mixed into the new
        // state.
        return e_5 = (e_5 = ((e_5 = (e_5 + 1) * -1644122275) + 1) * -1644122275) ^ first * first >> 16;
    }

    // Fires a shot from obj with the given speed.
    private static void a_8(Object[] obj, int speedX, int speedY) {
        int shotKind = 100;
        switch (((int[]) obj[1])[0]) {
            case 2:
                shotKind = 101;
                break;
            case 3:
            case 5:
            case 7:
                break;
            case 4:
                shotKind = 102;
                break;
            default:
                shotKind = ((int[]) DCWet.g_3[2])[((int[]) DCWet.g_3[4])[4]];
                break;
        }
        Object[] shot = new Object[5];
        // The shot starts two frames ahead along its speed, half a width towards the side it moves
        // to, and a quarter of the height above the bottom.
        a(shot, DCWet.g_3, shotKind,
                ((int[]) obj[1])[3] + (speedX << 1)
                        + (speedX > 0 ? ((int[]) obj[1])[24] / 2 : speedX < 0 ? -((int[]) obj[1])[24] / 2 : 0),
                ((int[]) obj[1])[4] + (speedY << 1) + ((int[]) obj[1])[23] - ((int[]) obj[1])[25] / 4);
        ((int[]) shot[1])[6] = speedX;
        ((int[]) shot[1])[7] = speedY;
        // The shooter is recorded so that the overlap test can spare it while the shot is new.
        shot[2] = obj;
        ((Vector) DCWet.g_3[6]).addElement(shot);
        DCWet.g_3[13] = shot;
        j(DCWet.g_3);
        if (((int[]) obj[1])[0] == 1) {
            int body = ((int[]) shot[1])[17] | 0x1000;
            ((int[]) shot[1])[17] = body;
            Object[] state = DCWet.g_3;
            int shotsFired = ((int[]) state[4])[2] + 1;
            ((int[]) state[4])[2] = shotsFired;
            int ammoIndex = ((int[]) state[2])[((int[]) state[4])[4]] - 100;
            // Ammo at zero is not decremented. When kind 101 runs out it is refilled to 99, while
            // other kinds call k(state).
            if (((int[][]) state[15])[((int[]) state[4])[4]][ammoIndex] > 0) {
                ((int[][]) state[15])[((int[]) state[4])[4]][ammoIndex]--;
                if (((int[][]) state[15])[((int[]) state[4])[4]][ammoIndex] == 0) {
                    if (((int[]) state[2])[((int[]) state[4])[4]] == 101) {
                        ((int[][]) state[15])[((int[]) state[4])[4]][ammoIndex] = 99;
                        return;
                    }
                    k(state);
                }
            }
        }
    }

    // Aims at the target with random throws until one has a free path, then fires.
    private static boolean a_9(Object[] obj) {
        if (((int[]) obj[1])[9] == 6) {
            return false;
        }
        if (((int[]) obj[1])[9] != 2 && ((int[]) obj[1])[9] != 1) {
            return true;
        }
        if (((int[]) obj[1])[9] != 2) {
            a(obj, 2, false);
        }
        // The shot waits while the entry of obj[4] for the current facing exists and its a_3() is
        // false.
        if (((a[]) obj[4])[((int[]) obj[1])[11]] != null && !((a[]) obj[4])[((int[]) obj[1])[11]].a_3()) {
            return false;
        }
        a(obj, 1, false);
        Object[] target;
        if ((target = a_10(obj)) == null) {
            return true;
        }
        int targetX = ((int[]) target[1])[3];
        int targetY = ((int[]) target[1])[4] + ((int[]) target[1])[25] / 2;
        int distX = targetX - ((int[]) obj[1])[3];
        int distY = targetY - ((int[]) obj[1])[4] - ((int[]) obj[1])[23];
        int chosenSpeedX = 0;
        int chosenSpeedY = 0;
        int attempts = 0;
        int speedX;
        int speedY;
        int reached;
        do {
            attempts++;
            // Gives 2000..23978; for example, bits 512 give 2000 + (512*22000 >> 10) = 13000.
            speedX = 2000 + ((a_7() >> 8 & 0x3ff) * 22000 >> 10);
            if (distX < 0) {
                speedX = -speedX;
            }
            int frames;
            // The target is closer than one frame of travel, so nothing is fired.
            if ((frames = distX / speedX) == 0) {
                return true;
            }
            // a_7() can be negative, so the random factor spans 41..119 percent. The frames*200
            // term offsets the 400-per-frame fall over the flight. Only the upward limit of 24000
            // is clamped.
            if ((speedY = (distY / frames + (frames * 400 >> 1)) * (a_7() % 40 - 20 + 100) / 100) > 24000) {
                speedY = 24000;
            }
            // After 150 failed paths the loop stops, and the throw from attempt 150 is fired
            // anyway.
            if (attempts > 150) {
                break;
            }
            chosenSpeedX = speedX;
            chosenSpeedY = speedY;
            int simSpeedY = speedY;
            int posX = ((int[]) obj[1])[3] + (speedX << 1);
            int posY = ((int[]) obj[1])[4] + ((simSpeedY << 1) + ((int[]) obj[1])[23] - ((int[]) obj[1])[25] / 4);
            int travelled = 0;
            int steps = distX >> 9;
            int stepsSquared = steps * steps;
            // Follows the throw until it has covered enough distance or hits a tile.
            while (true) {
                // The throw counts as clear once (travelled/256)² reaches 4/3·(distX/512)², that
                // is once about 58% of distX is covered; squaring makes this work for leftward
                // throws too.
                if ((travelled >> 8) * (travelled >> 8) >= (stepsSquared << 2) / 3) {
                    reached = 1;
                    break;
                }
                int tile = a(obj, posX, posY, -2000, -2000, 4000, 4000, speedX, simSpeedY);
                if ((((int[][]) g_3[16])[tile][1] & 0x20) == 0) {
                    reached = 0;
                    break;
                }
                posX += speedX;
                posY += simSpeedY;
                simSpeedY -= 400;
                travelled += speedX;
            }
        } while (reached == 0);
        if (chosenSpeedX == 0) {
            chosenSpeedX = speedX;
            chosenSpeedY = speedY;
        }
        a_8(obj, chosenSpeedX, chosenSpeedY);
        return true;
    }

    // Follows the target up to maxSpeed and attacks when within range.
    private static boolean a(Object[] obj, int maxSpeed, int range, boolean canAttack) {
        if (((int[]) obj[1])[9] == 6) {
            return false;
        }
        if (((int[]) obj[1])[9] != 9 && ((int[]) obj[1])[9] != 1 && ((int[]) obj[1])[9] != 2) {
            return true;
        }
        Object[] target;
        // A target must be out of state 5 and flagged 0x40; otherwise obj drops to state 0.
        if ((target = a_10(obj)) != null && ((int[]) target[1])[9] != 5 && (((int[]) target[1])[17] & 0x40) != 0
                && target != obj) {
            if (((int[]) obj[1])[9] != 9 && ((int[]) obj[1])[9] != 2) {
                a(obj, 9, false);
            }
            if (((int[]) obj[1])[9] == 9 || ((int[]) obj[1])[9] == 2) {
                // Walking happens only when the horizontal gap is at least 8192, an eighth of a
                // tile; otherwise the branch below attacks or goes idle.
                if (b_3(obj) <= range && Math.abs(((int[]) target[1])[3] - ((int[]) obj[1])[3]) >= 8192
                        && ((int[]) obj[1])[9] != 2) {
                    if (((int[]) obj[1])[9] == 9) {
                        if (((int[]) target[1])[3] < ((int[]) obj[1])[3]) {
                            ((int[]) obj[1])[11] = 0;
                            // The speed is capped by the remaining gap so that the walk does not
                            // pass the target.
                            int speed = -Math.min(maxSpeed, ((int[]) obj[1])[3] - ((int[]) target[1])[3]);
                            ((int[]) obj[1])[6] = speed;
                        } else {
                            ((int[]) obj[1])[11] = 1;
                            int speed = Math.min(maxSpeed, ((int[]) target[1])[3] - ((int[]) obj[1])[3]);
                            ((int[]) obj[1])[6] = speed;
                        }
                        int timeLeft = ((int[]) obj[1])[18] + 20;
                        ((int[]) obj[1])[18] = timeLeft;
                    }
                } else {
                    if (!canAttack) {
                        a(obj, 1, false);
                        return true;
                    }
                    if (((int[]) obj[1])[9] != 2) {
                        ((int[]) obj[1])[6] = 0;
                        a(obj, 2, false);
                    }
                    if (a_9(obj)) {
                        a(obj, 1, false);
                        return true;
                    }
                }
            }
            return false;
        }
        a(obj, 0, false);
        return true;
    }

    // Turns obj towards its target.
    private static void d_3(Object[] obj) {
        if ((Object[]) obj[3] != null && ((int[]) ((Object[]) obj[3])[1])[9] != 5 && (Object[]) obj[3] != obj) {
            if (((int[]) ((Object[]) obj[3])[1])[3] < ((int[]) obj[1])[3]) {
                ((int[]) obj[1])[11] = 0;
            } else {
                ((int[]) obj[1])[11] = 1;
            }
            if (((int[]) obj[1])[0] == 1) {
                b(obj, ((int[]) obj[1])[11]);
            }
        }
    }

    // Returns the live target of obj, or drops it and returns null.
    private static Object[] a_10(Object[] obj) {
        // A target in state 5 is dropped and obj returns to state 0.
        if ((Object[]) obj[3] != null && ((int[]) ((Object[]) obj[3])[1])[9] != 5) {
            if (((int[]) ((Object[]) obj[3])[1])[3] < ((int[]) obj[1])[3]) {
                ((int[]) obj[1])[11] = 0;
            } else {
                ((int[]) obj[1])[11] = 1;
            }
            d_3(obj);
            return (Object[]) obj[3];
        }
        a(obj, 0, false);
        obj[3] = null;
        return null;
    }

    private static void d(Object[] obj, int damage) {
        // Hit points stop at zero when the damage exceeds what is left.
        int dealt = Math.min(((int[]) obj[1])[14], damage);
        int hitPoints = ((int[]) obj[1])[14] - dealt;
        ((int[]) obj[1])[14] = hitPoints;
        if ((((int[]) obj[1])[17] & 0x40) != 0) {
            a(obj, 6, false);
        }
        a_15(g_3, true);
    }

    /**
     * Here obj uses a different layout: slot 2 holds a boolean array and slot 3 an int array.
     */
    private static void e_3(Object[] obj) {
        ((boolean[]) obj[2])[0] = true;
        ((int[]) obj[3])[2] = -1;
    }
}
