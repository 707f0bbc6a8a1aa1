public class DCWet extends c {

    private Object[] a_7;
    private boolean d_3;
    private static Object[] g_3;
    private static int h = 8;
    private static int i = 8;

    /**
     * Returns slot 19 minus slot 8. A mode switch copies slot 19 into slot 8, so this is how far
     * slot 19 has moved since the last switch.
     */
    private static int b_3(Object[] array) {
        return (((int[]) array[1])[19] - ((int[]) array[1])[8]);
    }

    // Switches the voice to a new mode and loads the matching pair of effects.
    private static void a(Object[] array, int i, boolean flag) {
        // Asking for the mode already held reloads nothing. Setup stores 8 as the starting mode,
        // so the first request for mode 8 is skipped too.
        if(i != ((int[]) array[1])[9]) {
            ((int[]) array[1])[8] = ((int[]) array[1])[19];
            // g_3 is static and is only assigned by the setup method below. It therefore holds the
            // tables from the most recent setup of any voice, and setup must run before any mode
            // switch.
            Object[] eft = (Object[])g_3[14];
            // -1 means no effect for that slot. Any combination not matched below leaves one or
            // both at -1.
            int ofa = -1;
            int ofb = -1;
            // The effects chosen depend on both the voice type in slot 0 and the new mode. Types
            // with no case here load nothing.
            switch(((int[]) array[1])[0]) {
                case 1:
                    switch(i) {
                        case 2:
                            ofa = 65605;
                            ofb = 65598;
                            break;
                        case 3:
                            break;
                        case 5:
                            ofa = 65606;
                            ofb = 65609;
                            ((int[]) array[1])[17] |= 1 << 9;
                            break;
                        case 6:
                            d_3(array);
                            ofa = 65606;
                            ofb = 65609;
                            break;
                        case 9:
                            ofa = 65597;
                            ofb = 65589;
                            break;
                        default:
                            ofa = 65588;
                            ofb = 65579;
                            break;
                    }
                    break;
                case 2:
                    switch(i) {
                        case 1:
                            d_3(array);
                            ofa = 65617;
                            ofb = 65610;
                            break;
                        case 2:
                            d_3(array);
                            ofa = 65633;
                            ofb = 65618;
                            break;
                        case 5:
                            d_3(array);
                            ((int[]) array[1])[17] |= 1 << 9;
                            break;
                        case 6:
                            d_3(array);
                            ofa = 65617;
                            ofb = 65610;
                            break;
                        default:
                            ofa = 65617;
                            ofb = 65610;
                            Math.abs(a_7() % 5000);
                            break;
                    }
                    break;
                case 4:
                    switch(i) {
                        case 1:
                            d_3(array);
                            ofa = 65634;
                            ofb = 65645;
                            break;
                        case 2:
                            d_3(array);
                            ofa = 65655;
                            ofb = 65668;
                            break;
                        case 5:
                            d_3(array);
                            ((int[]) array[1])[17] |= 1 << 9;
                            break;
                        case 6:
                            d_3(array);
                            ofa = 65634;
                            ofb = 65645;
                            break;
                        case 9:
                            d_3(array);
                            ofa = 65646;
                            ofb = 65654;
                            break;
                        default:
                            ofa = 65634;
                            ofb = 65645;
                            Math.abs(a_7() % 5000);
                            break;
                    }
                    break;
                case 6:
                    switch(i) {
                        case 1:
                            d_3(array);
                            ofa = 65669;
                            ofb = 65675;
                            break;
                        case 2:
                            d_3(array);
                            ofa = 65676;
                            ofb = 65683;
                            break;
                        case 5:
                            d_3(array);
                            ((int[]) array[1])[17] |= 1 << 9;
                            break;
                        case 6:
                            d_3(array);
                            ofa = 65669;
                            ofb = 65675;
                            break;
                        case 9:
                            d_3(array);
                            ofa = 65676;
                            ofb = 65683;
                            break;
                        default:
                            ofa = 65669;
                            ofb = 65675;
                            Math.abs(a_7() % 5000);
                            break;
                    }
                    break;
                // For type 44, mode 5 sets both bit 9 and bit 10 and loads only a first effect.
                case 44:
                    switch(i) {
                        case 5:
                            a(array);
                            ((int[]) array[1])[17] |= 1 << 9;
                            ((int[]) array[1])[17] |= 1 << 10;
                            ofa = 65741;
                            break;
                        default:
                            ofa = 65729;
                            break;
                    }
                    break;
                case 45:
                    switch(i) {
                        case 5:
                            a(array);
                            ofa = 65741;
                            break;
                        default:
                            ofa = 65736;
                            break;
                    }
                    break;
                // Types 47 to 49 load the same single effect whatever the mode.
                case 47:
                    ofa = 65721;
                    break;
                case 48:
                    ofa = 65723;
                    break;
                case 49:
                    ofa = 65727;
                    break;
                case 100:
                    switch(i) {
                        case 5:
                            a(array);
                            ((int[]) array[1])[17] |= 1 << 10;
                            ofa = 65709;
                            break;
                        default:
                            ofa = 65700;
                            ofb = 65702;
                            break;
                    }
                    break;
                case 101:
                    switch(i) {
                        case 5:
                            a(array);
                            ((int[]) array[1])[17] |= 1 << 10;
                            ofa = 65709;
                            break;
                        default:
                            ofa = 65703;
                            ofb = 65705;
                            break;
                    }
                    break;
                case 102:
                    switch(i) {
                        case 5:
                            a(array);
                            ((int[]) array[1])[17] |= 1 << 10;
                            ofa = 65709;
                            break;
                        default:
                            ofa = 65706;
                            ofb = 65708;
                            break;
                    }
                    break;
                case 200:
                    switch(i) {
                        case 5:
                            ((int[]) array[1])[17] |= 1 << 10;
                            ofa = 65716;
                            break;
                        default:
                            ofa = 65714;
                            break;
                    }
                    break;
                case 300:
                    switch(i) {
                        case 5:
                            // Mode 5 for type 300 loads no effect at all.
                            ofa = -1;
                            break;
                        default:
                            ofa = 65729;
                            break;
                    }
                    break;
                case 301:
                    ofa = 65736;
                    break;
                default:
                    break;
            }
            // Both slots are allocated before slot 0 is loaded, so neither is null after a first
            // effect is set.
            if(ofa != -1) {
                if(((a[]) array[4])[0] == null) ((a[]) array[4])[0] = new a();
                if(((a[]) array[4])[1] == null) ((a[]) array[4])[1] = new a();
                a_3(eft, ofa).a(((a[]) array[4])[0]);
            }
            if(ofb != -1) {
                // An earlier call may have pointed slot 1 at slot 0's object. Loading into it then
                // would overwrite the first effect, so slot 1 gets its own object first. With no
                // second effect, slot 1 is set to share slot 0's object.
                if(((a[]) array[4])[1] == ((a[]) array[4])[0]) ((a[]) array[4])[1] = new a();
                a_3(eft, ofb).a(((a[]) array[4])[1]);
            }
            else ((a[]) array[4])[1] = ((a[]) array[4])[0];

           // The offsets in slots 22 to 25 are only recomputed on a switch into mode 0. They need
           // an effect whose table is present.
           if(i == 0) {
               // Slot 11 picks which loaded effect gives the offsets. Only type 1 sets it to 1;
               // all other types leave it at 0.
               a dc = ((a[]) array[4])[((int[]) array[1])[11]];
               // Each value is shifted to 16.16 fixed point, then divided by 8. For example, 3 <<
               // 16 = 196608, and 196608 / 8 = 24576. DCWet.i means the static field, because the
               // bare i here is the mode parameter. The second value's sign is flipped after
               // scaling.
               if(dc.a_3 != null) {
                    ((int[]) array[1])[22] = (dc.a_3[dc.a_4+0+2] << 16) / h;
                    ((int[]) array[1])[23] = (dc.a_3[dc.a_4+1+2] << 16) / DCWet.i;
                    ((int[]) array[1])[24] = (dc.a_3[dc.a_4+2+2] << 16) / h;
                    ((int[]) array[1])[25] = (dc.a_3[dc.a_4+3+2] << 16) / DCWet.i;
                    ((int[]) array[1])[23] = -((int[]) array[1])[23];
               }
           }
        }
        ((int[]) array[1])[9] = i;
    }

    // Fills a new voice state array and sets its flags and timing by type.
    private static void a(Object[] array, Object[] tables, int type, int n, int sync) {
        array[0] = new boolean[1];
        // Java zeroes new int arrays, so the flag ORs below start from 0 and any unset slot reads
        // as 0.
        array[1] = new int[0x1a];
        array[4] = new a[2];
        ((int[]) array[1])[10+2] = 0;
        // This replaces the shared tables for every voice, not just this one.
        g_3 = tables;
        ((int[]) array[1])[3] = n;
        ((int[]) array[1])[4] = sync;
        ((int[]) array[1])[0] = type;
        ((int[]) array[1])[14] = 10;
        ((int[]) array[1])[14+1] = 10;
        ((int[]) array[1])[8+1] =  8;
        ((int[]) array[1])[5] = 0;
        ((int[]) array[1])[13] = 999999;
        // The defaults above are 10 for slots 14 and 15, 999999 for slot 13 and 0 for slot 5. Each
        // case overrides only some of them.
        switch(type) {
        // 0x286c sets flag bits 2, 3, 5, 6, 11 and 13. Slot 11 = 1 makes mode 0 read offsets from
        // the second effect.
        case 1:
            ((int[]) array[1])[14] = 2000;
            ((int[]) array[1])[15] = 2000;
            ((int[]) array[1])[16] = 20;
            ((int[]) array[1])[17] |= 0x286c;
            ((int[]) array[1])[11] = 1;
            ((int[]) array[1])[5] = 600;
            break;
        // 0x1686c is the type 1 set plus bits 14 and 16.
        case 2:
            ((int[]) array[1])[14] = 1000;
            ((int[]) array[1])[15] = 1000;
            ((int[]) array[1])[16] = 150;
            ((int[]) array[1])[17] |= 0x1686c;
            ((int[]) array[1])[5] = 700;
            break;
        case 4:
            ((int[]) array[1])[14] = 1500;
            ((int[]) array[1])[15] = 1500;
            ((int[]) array[1])[16] = 600;
            ((int[]) array[1])[17] |= 0x1686c;
            ((int[]) array[1])[5] = 700;
            break;
        case 6:
            ((int[]) array[1])[16] = 800;
            ((int[]) array[1])[14] = 500;
            ((int[]) array[1])[15] = 500;
            ((int[]) array[1])[17] |= 0x1686c;
            ((int[]) array[1])[5] = 700;
            break;
        // 0x81 sets bits 0 and 7. Types 100 to 102 replace slot 13's 999999 with a small value
        // from 0 to 2.
        case 100:
            ((int[]) array[1])[16] = 1000;
            ((int[]) array[1])[17] |= 0x81;
            ((int[]) array[1])[5] = 800;
            ((int[]) array[1])[13] = 0;
            break;
        case 101:
            ((int[]) array[1])[16] = 400;
            ((int[]) array[1])[17] |= 0x81;
            ((int[]) array[1])[5] = 800;
            ((int[]) array[1])[13] = 2;
            break;
        case 102:
            ((int[]) array[1])[16] = 600;
            ((int[]) array[1])[17] |= 0x81;
            ((int[]) array[1])[5] = 800;
            ((int[]) array[1])[13] = 1;
            break;
        // 0x8081 is the 0x81 set plus bit 15.
        case 200:
            ((int[]) array[1])[16] = 50;
            ((int[]) array[1])[17] |= 0x8081;
            ((int[]) array[1])[5] = 800;
            ((int[]) array[1])[13] = 0;
            break;
        // Bit 20 is set only for types 44 to 46.
        case 44:
        case 45:
        case 46:
            ((int[]) array[1])[14] = 100;
            ((int[]) array[1])[15] = 100;
            ((int[]) array[1])[17] |= 1 << 20;
            ((int[]) array[1])[5] = 500;
            break;
        // Types 300 and 301 set both bit 9 and bit 19 here.
        case 300:
        case 301:
            ((int[]) array[1])[14] = 1;
            ((int[]) array[1])[15] = 1;
            ((int[]) array[1])[5] = 500;
            ((int[]) array[1])[17] |= (1 << 9) | (1 << 19);
            break;
        // Types 47 to 52 all set bit 8. They differ only in slot 5, which is 300 for 47 and 50 and
        // 301 for the rest.
        case 47:
        case 50:
            ((int[]) array[1])[17] |= 1 << 8;
            ((int[]) array[1])[5] = 300;
            break;
        case 48:
        case 51:
            ((int[]) array[1])[17] |= 1 << 8;
            ((int[]) array[1])[5] = 301;
            break;
        case 49:
        case 52:
            ((int[]) array[1])[17] |= 1 << 8;
            ((int[]) array[1])[5] = 301;
            break;
        // These types keep the defaults set above.
        case 3:
        case 5:
        case 7:
        case 8:case 9:case 10:case 11:case 12:case 13:case 14:
        case 19:case 20:case 21:
        case 15:case 16:case 17:case 26:case 27:
        case 18: case 22: case 23: case 24: case 25:
        case 28:
        case 29:
        case 30:
        case 31:
        case 32:
        case 33:
        case 34:
        case 35:
        case 36:
        case 37:
        case 38:
        case 39:
        case 40:
        case 41:
        case 42:
        case 43:
        case 103:case 104:case 105:case 106:
        case 201:
            break;
        // Any type not listed gets slot 5 cleared to 0 and bit 10 set.
        default:
            ((int[]) array[1])[5] = 0;
            ((int[]) array[1])[17] |= 1 << 10;
        }

    }
}
