import java.util.Vector;
import javax.microedition.lcdui.Image;

/**
 * Per-frame update for game states. It keeps turn order, aiming and charging, and the fixed-step
 * clock of a battle held in main[12].
 */
public class DCWet extends c {

    private Object[] c_3;
    private int a_8;
    private Object[] f;
    private static Object[] g_3;
    private static boolean f_2;

    /**
     * Passed to d when phase 0 starts a battle.
     */
    private static int f_3 = 500;

    /**
     * Charge of the unit aiming now. It grows by 10 per held step and is cleared on launch and at
     * phase 0.
     */
    private static int j = 0;
    /**
     * Countdown taken down by frame time in state 27, while positive.
     */
    private static int m = 0;

    /**
     * Runs one frame of the given state. Returns -1 when nothing asks for more, 0 when the frame
     * went to clearing the info bar, and other codes from the cases below.
     */
    private static int b(Object[] main, int state, int frameTime)
    {
        //Clear out the info bar if necessary
        if(((boolean[])main[2])[5])
        {
            ((boolean[])main[2])[5] = false;
            // Clearing the info bar uses up the whole frame. The clock, timers and state logic all
            // wait for the next call.
            return 0;
        }

        // Only states 27 and 33 leave c.c_2 as it is. Case 23 sets it again regardless.
        if(state != 27 && state != 33)
        {
            c.c_2 = true;
        }

        if(((boolean[])main[2])[0])
        {
            ((boolean[])main[2])[0] = false;

            // For states 27, 32 and 33 the flag saves the state in main[3][1] and returns 6 before
            // any update. Other states call e and carry on.
            if(state == 27 || state == 32 || state == 33)
            {
                ((int[])main[3])[1] = state;
                return 6;
            }

            e(main, state);
        }

        ((int[])main[3])[4] = (((int[])main[3])[4] + frameTime) % 999999;

        // The clock in main[3][4] has already advanced and wraps below 999999, so 999990 + 20
        // gives 11.
        switch(state)
        {
            case 19:
            case 20:
            {
                ((int[])main[3])[0] -= frameTime;

                // Strictly below zero, so a timer left at exactly 0 runs one more frame.
                if(((int[])main[3])[0] < 0)
                {
                    return -2;
                }

                break;
            }
            case 23:
            {
                c.c_2 = true;

                int result = 0;

                b.d_2 += frameTime;

                int outcome;

                // With no entries in a_6 the dialogue ends at once with -3, and no speaker is
                // touched.
                if(b.a_6.length == 0)
                {
                    outcome = 2;
                }
                else
                {
                    g speaker = null;

                    //Pick whoever is currently talking
                    if(b.b >= 0)
                    {
                        speaker = b.a_3[b.b];
                    }
                    else if(b.b == -1)
                    {
                        speaker = b.b_3;
                    }
                    else if(b.b == -2)
                    {
                        speaker = b.c_3;
                    }

                    if(b.a != null && b.a == speaker)
                    {
                        int[] reply;

                        // A non-null reply means the current speaker has finished. Null keeps them
                        // talking next frame.
                        if((reply = b.a.a_4(frameTime)) != null)
                        {
                            if(b.a_5 < 0)
                            {
                                if(b.a_5 == -2)
                                {
                                    b.b = b.c_2;
                                }
                                else
                                {
                                    result = 2;
                                }
                            }
                            else if(reply[1] == b.e)
                            {
                                b.a_4 = b.a_6[b.a_5];
                                b.c_2 = b.a_5;
                                b.b = -2;
                            }
                            else
                            {
                                result = 2;
                            }
                        }
                    }
                    else
                    {
                        //Let the new speaker know that they can speak
                        b.a_5 = b.b;
                        // b.b must be -2 or above here. For anything lower the speaker is null and
                        // a_3() throws.
                        b.a = speaker;
                        speaker.a_3();
                    }

                    // Ending resets both indices and drops every dialogue reference, so the next
                    // dialogue starts from index 0 with a new speaker.
                    if(result != 0)
                    {
                        b.a_5 = 0;
                        b.b = 0;

                        d.c();

                        b.a = null;
                        b.a_3 = null;
                        b.b_3 = null;
                        b.c_3 = null;
                        b.a_7 = null;
                        b.b_4 = null;
                    }

                    outcome = result;
                }

                if(outcome != 0)
                {
                    if(outcome == 1)
                    {
                        ((boolean[])main[2])[1] = true;
                    }

                    return -3;
                }

                break;
            }
            case 24:
            case 25:
            case 26:
            case 29:
            case 30:
            {
                int result;

                // A nonzero result ends the state. main[2][4] records whether it was 4, and state
                // 26 returns -3 where the rest return -2.
                if((result = ((f)main[11]).a_3(frameTime)) != 0)
                {
                    ((boolean[])main[2])[4] = result == 4;

                    if(state == 26)
                    {
                        return -3;
                    }

                    return -2;
                }

                break;
            }
            case 27:
            {
                // Captured before any step runs, so a phase change made anywhere in the loop is
                // noticed after it.
                int previousPhase = ((int[])((Object[])main[12])[4])[3];

                Object[] battle = (Object[])main[12];

                // m only counts down while positive, so one frame can take it below zero but never
                // further.
                if(m > 0)
                {
                    m -= frameTime;
                }

                //Advance every unit's attached objects by the elapsed time
                for(int unit = 0; unit < ((Vector)battle[6]).size(); unit++)
                {
                    Object[] actor;

                    if((actor = (Object[])((Vector)battle[6]).elementAt(unit)) != null)
                    {
                        //Units with this flag have two slots to update
                        int last = (((int[])actor[1])[17] & 0x400000) != 0 ? 1 : 0;

                        for(int half = 0; half <= last; half++)
                        {
                            // (facing + half) & 1 picks the slot. A two-slot unit facing 1 updates
                            // slot 1 and then slot 0, and a one-slot unit updates only the slot it
                            // faces.
                            if(((a[])actor[4])[(((int[])actor[1])[11] + half) & 1] != null)
                            {
                                ((a[])actor[4])[(((int[])actor[1])[11] + half) & 1].a(frameTime);
                            }
                        }
                    }
                }

                ((int[])battle[4])[8] += frameTime;

                // Keeps the step clock within 120 behind and 20 ahead of elapsed time. With
                // elapsed 1000 and a step clock of 700, it is raised to 880, so only six steps of
                // 20 run and the rest of a long frame is dropped.
                if(((int[])battle[4])[9] < ((int[])battle[4])[8] - 120)
                {
                    ((int[])battle[4])[9] = ((int[])battle[4])[8] - 120;
                }

                if(((int[])battle[4])[9] > ((int[])battle[4])[8] + 20)
                {
                    ((int[])battle[4])[9] = ((int[])battle[4])[8] + 20;
                }

                //Run fixed steps of 20 until the step clock catches up with the elapsed time
                while(((int[])battle[4])[9] < ((int[])battle[4])[8])
                {
                    ((int[])battle[4])[11]++;

                    switch(((int[])battle[4])[3])
                    {
                        case 0:
                            // Phase 0 resets power, charge and input before choosing phase 100 or
                            // 16.
                            d(battle, f_3, 0);

                            ((int[])battle[4])[7] = 0;
                            j = 0;

                            ((int[])battle[4])[1] = 0;

                            i(battle, 20);

                            if(g_3(battle) != -1 && ((int[])battle[4])[18] <= 0)
                            {
                                ((int[])battle[4])[9] = ((int[])battle[4])[8];
                                ((boolean[])battle[3])[0] = false;
                                // Syncing the step clock just above makes this the last step of
                                // the frame, so the phase-100 check after the loop runs before
                                // case 100 moves on to 16 on the next frame.
                                g(battle, 100);
                                break;
                            }

                            ((boolean[])battle[3])[1] = true;
                            ((boolean[])battle[3])[2] = true;
                            // The flags set here make the frame call e(main, state) once, through
                            // the battle[3][1] check after the loop.
                            g(battle, 16);
                            break;
                        case 2:
                            i(battle, 20);
                            a(battle, (Object[])battle[13]);
                            break;
                        case 3:
                        case 4:
                            i(battle, 20);
                            a(battle, (Object[])battle[13]);

                            // Holding 0x100 in an end phase pushes the step clock 2000 ahead,
                            // which ends this frame's steps. On the next frame the upper clamp
                            // pulls it back to elapsed plus 20, so only that frame's steps are
                            // skipped too.
                            if((((int[])battle[4])[1] & 0x100) != 0)
                            {
                                ((int[])battle[4])[9] += 2000;
                                ((int[])battle[4])[1] = 0;
                            }

                            break;
                        case 5:
                        case 6:
                        case 7:
                            break;
                        case 10:
                        case 11:
                        case 12:
                        case 13:
                        case 14:
                        case 15:
                        {
                            if(((int[])battle[4])[17] == 2)
                            {
                                int alive = 0;

                                for(int unit = 0; unit < ((Vector)battle[6]).size(); unit++)
                                {
                                    Object[] actor;

                                    if((actor = (Object[])((Vector)battle[6]).elementAt(unit)) != null
                                            && ((int[])actor[1])[14] > 0 && ((int[])actor[1])[0] == 1)
                                    {
                                        alive++;
                                    }
                                }

                                // In mode 2, no living unit of type 1 ends in phase 4 and exactly
                                // one ends in phase 3. Two or more carry on.
                                if(alive == 0)
                                {
                                    g(battle, 4);
                                }
                                else if(alive == 1)
                                {
                                    g(battle, 3);
                                }
                            }
                            else
                            {
                                boolean noneAlive = true;

                                for(int unit = 0; unit < ((Vector)battle[6]).size(); unit++)
                                {
                                    Object[] actor;

                                    if((actor = (Object[])((Vector)battle[6]).elementAt(unit)) != null
                                            && ((int[])actor[1])[0] == 1 && ((int[])actor[1])[14] > 0)
                                    {
                                        noneAlive = false;
                                    }
                                }

                                if(noneAlive)
                                {
                                    g(battle, 4);
                                }
                                else
                                {
                                    boolean othersDown = true;

                                    for(int unit = 0; unit < ((Vector)battle[6]).size(); unit++)
                                    {
                                        Object[] actor;

                                        if((actor = (Object[])((Vector)battle[6]).elementAt(unit)) != null
                                                && ((int[])actor[1])[1] > 0 && ((int[])actor[1])[14] > 0)
                                        {
                                            othersDown = false;
                                        }
                                    }

                                    // Outside mode 2, the end check for phase 3 uses [1] > 0 among
                                    // living units. Counter [19] rises with each such result but
                                    // stops at 4.
                                    if(othersDown)
                                    {
                                        g(battle, 3);

                                        if(((int[])battle[4])[19] < 4)
                                        {
                                            ((int[])battle[4])[19]++;
                                        }
                                    }
                                }
                            }

                            // The phase is read again rather than reused, so any g call made by
                            // the checks above applies within the same step.
                            switch(((int[])battle[4])[3])
                            {
                                case 10:
                                    g(battle, 11);
                                    break;
                                case 11:
                                    i(battle, 20);

                                    for(int unit = 0; unit < ((Vector)battle[6]).size(); unit++)
                                    {
                                        Object[] actor;

                                        if((actor = (Object[])((Vector)battle[6]).elementAt(unit)) != null
                                                && (((int[])actor[1])[17] & 0x40) != 0
                                                && ((int[])actor[1])[14] > 0)
                                        {
                                            ((boolean[])actor[0])[0] = true;
                                        }
                                    }

                                    if(((int[])battle[4])[17] != 2)
                                    {
                                        // Mode 2 never queues a unit here, so the scan in phase 12
                                        // starts straight from the vector.
                                        battle[12] = a_16(battle, 1);
                                    }
                                    else
                                    {
                                        battle[12] = null;
                                    }

                                    // Phase 12 picks the next waiting unit. If none is left, it
                                    // returns to 11, which marks all living 0x40 units waiting
                                    // again.
                                    g(battle, 12);
                                    break;
                                case 12:
                                {
                                    a_15(battle, true);

                                    //Find the next unit that is waiting for its turn
                                    int index = 0;
                                    boolean found;

                                    while(true)
                                    {
                                        if(index >= ((Vector)battle[6]).size())
                                        {
                                            found = false;
                                            break;
                                        }

                                        Object[] actor = (Object[])((Vector)battle[6]).elementAt(index);

                                        if((Object[])battle[12] != null)
                                        {
                                            actor = (Object[])battle[12];
                                            ((boolean[])actor[0])[0] = true;

                                            if(((int[])actor[1])[0] == 7)
                                            {
                                                a(actor, 12, false);
                                            }

                                            battle[12] = null;
                                            // After the queued unit at battle[12] is tried, index
                                            // -1 plus the skip's increment restarts the scan at 0.
                                            // The queued unit always goes first, and the rest are
                                            // scanned in full if it is skipped.
                                            index = -1;
                                        }

                                        // Skips empty slots, units without flag 0x40, units not
                                        // marked waiting, and 0x4000 units whose [9] is 0, whose
                                        // actor[3] is null or whose actor[3] has [9] equal to 5.
                                        if(actor == null || (((int[])actor[1])[17] & 0x40) == 0
                                                || !((boolean[])actor[0])[0] || (((int[])actor[1])[17]
                                                & 0x4000) != 0 && (((int[])actor[1])[9] == 0
                                                || (Object[])actor[3] == null
                                                || ((int[])((Object[])actor[3])[1])[9] == 5))
                                        {
                                            index++;
                                            continue;
                                        }

                                        battle[11] = actor;
                                        battle[13] = actor;
                                        ((boolean[])actor[0])[0] = false;
                                        ((int[])actor[1])[18] = 0;
                                        battle[12] = null;

                                        if(((int[])actor[1])[0] == 1)
                                        {
                                            ((int[])battle[4])[4] = ((int[])actor[1])[10];

                                            // A value of 107 in battle[2] for the unit's slot is
                                            // turned into 101 when its turn starts.
                                            if(((int[])battle[2])[((int[])battle[4])[4]] == 107)
                                            {
                                                ((int[])battle[2])[((int[])battle[4])[4]] = 101;
                                            }

                                            ((int[])battle[4])[1] = 0;
                                        }

                                        found = true;
                                        break;
                                    }

                                    if(found)
                                    {
                                        g(battle, 13);
                                        break;
                                    }

                                    g(battle, 11);
                                    break;
                                }
                                case 13:
                                    // Bit 0x10 moves to phase 17 and clears input. Phase 17 comes
                                    // back to 13 on the next 0x10 or 0x100.
                                    if((((int[])battle[4])[1] & 0x10) != 0)
                                    {
                                        g(battle, 17);
                                        ((int[])battle[4])[1] = 0;
                                        break;
                                    }

                                    i(battle, 20);
                                    a(battle, (Object[])battle[13]);

                                    if(((int[])((Object[])battle[11])[1])[0] == 1)
                                    {
                                        Object[] leader = (Object[])battle[11];
                                        boolean launched;

                                        if(leader != null)
                                        {
                                            if(((int[])leader[1])[14] <= 0)
                                            {
                                                ((int[])battle[4])[1] = 0;
                                                launched = false;
                                            }
                                            else
                                            {
                                                if(((int[])battle[4])[1] != 0 && (Object[])battle[13] != leader)
                                                {
                                                    battle[13] = leader;
                                                }

                                                if(((int[])((Object[])battle[11])[1])[9] == 2)
                                                {
                                                    if(((a[])((Object[])battle[11])[4])[((int[])((Object[])battle[11])[1])[11]] != null
                                                            && !((a[])((Object[])battle[11])[4])[((int[])((Object[])battle[11])[1])[11]].a_3())
                                                    {
                                                        launched = false;
                                                    }
                                                    else
                                                    {
                                                        int power = ((int[])battle[4])[7];
                                                        int angle = ((int[])battle[0])[((int[])battle[4])[4]];

                                                        // Both components are scaled by power and shifted
                                                        // right by 10, i.e. divided by 1024. A value of 512
                                                        // with power 2000 gives 1000.
                                                        a_8(leader, e.b(angle) * power >> 10, e.a(angle) * power >> 10);

                                                        ((int[])battle[1])[((int[])battle[4])[4]] = j;

                                                        // Only the stored charge is capped at 1023. The
                                                        // power used for the launch above still came from
                                                        // the uncapped j.
                                                        if(((int[])battle[1])[((int[])battle[4])[4]] >= 1024)
                                                        {
                                                            ((int[])battle[1])[((int[])battle[4])[4]] = 1023;
                                                        }

                                                        // Charge and power are reset only after the launch
                                                        // has used them, so the next unit starts from zero.
                                                        j = 0;
                                                        ((int[])battle[4])[7] = 0;

                                                        a((Object[])battle[11], 0, false);
                                                        launched = true;
                                                    }
                                                }
                                                else
                                                {
                                                    int[] angles = (int[])battle[0];
                                                    int slot = ((int[])battle[4])[4];

                                                    //Turn the aim in steps of 4, wrapping at 1024
                                                    if((((int[])battle[4])[1] & 4) != 0)
                                                    {
                                                        if(((int[])leader[1])[11] == 1
                                                                && (angles[slot] < 256 || angles[slot] >= 768))
                                                        {
                                                            angles[slot] += 4;
                                                        }

                                                        if(((int[])leader[1])[11] == 0 && angles[slot] > 256)
                                                        {
                                                            angles[slot] -= 4;
                                                        }

                                                        // Adding 1024 before % keeps the angle in 0..1023,
                                                        // because Java's % keeps the sign. 1020 + 4 wraps to
                                                        // 0, and 0 - 4 wraps to 1020.
                                                        angles[slot] = (angles[slot] + 1024) % 1024;
                                                    }
                                                    else if((((int[])battle[4])[1] & 8) != 0)
                                                    {
                                                        if(((int[])leader[1])[11] == 1
                                                                && (angles[slot] > 768 || angles[slot] <= 256))
                                                        {
                                                            angles[slot] -= 4;
                                                        }

                                                        if(((int[])leader[1])[11] == 0 && angles[slot] < 768)
                                                        {
                                                            angles[slot] += 4;
                                                        }

                                                        angles[slot] = (angles[slot] + 1024) % 1024;
                                                    }

                                                    // While a_6 is at least 5000 (unless [9] is 3),
                                                    // direction input only turns the unit: it sets
                                                    // facing [11] and calls b with the new side, without
                                                    // moving.
                                                    if(a_6(leader) >= 5000 && ((int[])leader[1])[9] != 3)
                                                    {
                                                        if((((int[])battle[4])[1] & 1) != 0 && ((int[])leader[1])[11] != 0)
                                                        {
                                                            ((int[])leader[1])[11] = 0;
                                                            b(leader, 0);
                                                        }

                                                        if((((int[])battle[4])[1] & 2) != 0 && ((int[])leader[1])[11] != 1)
                                                        {
                                                            ((int[])leader[1])[11] = 1;
                                                            b(leader, 1);
                                                        }

                                                        ((int[])leader[1])[18] = 5000;
                                                    }
                                                    else
                                                    {
                                                        if((((int[])battle[4])[1] & 1) != 0)
                                                        {
                                                            // This reads the static g_3, not the battle passed
                                                            // in. Mode 2 adds 80 per step, other modes add 20
                                                            // only when a_15 agrees.
                                                            if(((int[])g_3[4])[17] == 2)
                                                            {
                                                                ((int[])leader[1])[18] += 80;
                                                            }
                                                            else if(a_15(g_3, false))
                                                            {
                                                                ((int[])leader[1])[18] += 20;
                                                            }

                                                            a(leader, 9, false);
                                                            ((int[])leader[1])[11] = 0;

                                                            // Only units of type 1 get the sideways value of
                                                            // -7000 (left) or 7000 (right) in [6].
                                                            if(((int[])leader[1])[0] == 1)
                                                            {
                                                                ((int[])leader[1])[6] = -7000;
                                                            }
                                                        }

                                                        if((((int[])battle[4])[1] & 2) != 0)
                                                        {
                                                            if(((int[])g_3[4])[17] == 2)
                                                            {
                                                                ((int[])leader[1])[18] += 80;
                                                            }
                                                            else if(a_15(g_3, false))
                                                            {
                                                                ((int[])leader[1])[18] += 20;
                                                            }

                                                            a(leader, 9, false);
                                                            ((int[])leader[1])[11] = 1;

                                                            if(((int[])leader[1])[0] == 1)
                                                            {
                                                                ((int[])leader[1])[6] = 7000;
                                                            }
                                                        }
                                                    }

                                                    // Neither direction bit held, so b(leader) runs with
                                                    // no side given.
                                                    if((((int[])battle[4])[1] & 3) == 0)
                                                    {
                                                        b(leader);
                                                    }

                                                    //Charge up while the button is held
                                                    if((((int[])battle[4])[1] & 0x100) != 0)
                                                    {
                                                        // Charging is allowed only while [9] is 0 or 1. In
                                                        // any other state the whole input word is dropped.
                                                        if(((int[])leader[1])[9] != 0 && ((int[])leader[1])[9] != 1)
                                                        {
                                                            ((int[])battle[4])[1] = 0;
                                                        }
                                                        else
                                                        {
                                                            ((int[])((Object[])battle[11])[1])[18] = 5000;
                                                            // Each held step adds 10 to the charge. Power is
                                                            // 2000 + j*22000/1024, so j 512 gives 13000 and j
                                                            // 1024 gives 24000. Reaching 1024 takes 103 steps.
                                                            j += 10;
                                                            ((int[])battle[4])[7] = 2000 + (j * 22000 >> 10);
                                                        }
                                                    }

                                                    // A release after any charge, or a charge past 1024
                                                    // (first at 1030), hands the unit to a with 2. Power
                                                    // is not capped, so j 1030 gives 24128.
                                                    if((((int[])battle[4])[1] & 0x100) == 0 && j > 0 || j > 1024)
                                                    {
                                                        a((Object[])battle[11], 2, false);
                                                    }

                                                    launched = false;
                                                }
                                            }
                                        }
                                        else
                                        {
                                            launched = false;
                                        }

                                        // Only a launch moves on to phase 14. Aiming and charging
                                        // stay in 13.
                                        if(launched)
                                        {
                                            g(battle, 14);
                                        }

                                        if(a_6((Object[])battle[11]) >= 5000)
                                        {
                                            b((Object[])battle[11]);
                                        }

                                        // A [9] of 7 ends this unit's turn early and picks the
                                        // next one.
                                        if(((int[])((Object[])battle[11])[1])[9] == 7)
                                        {
                                            g(battle, 12);
                                        }

                                        break;
                                    }

                                    // For units not of type 1, holding 0x100 runs the per-step
                                    // update 25 more times and takes 500 from [10] on every step.
                                    if((((int[])battle[4])[1] & 0x100) != 0)
                                    {
                                        for(int step = 0; step < 25; step++)
                                        {
                                            a(battle, (Object[])battle[13]);
                                        }

                                        ((int[])battle[4])[10] -= 500;
                                    }

                                    // Types 2, 3 and 7 go on to the a_9 check below. Type 4 and
                                    // type 6 each try their own call, gated the same way by [9]
                                    // and f_2. Other types only wait.
                                    if(((int[])((Object[])battle[11])[1])[0] != 2
                                            && ((int[])((Object[])battle[11])[1])[0] != 3
                                            && ((int[])((Object[])battle[11])[1])[0] != 7)
                                    {
                                        if(((int[])((Object[])battle[11])[1])[0] == 4)
                                        {
                                            if(((int[])((Object[])battle[11])[1])[9] != 0 && f_2(battle) < 400
                                                    || !a((Object[])battle[11], 3000, 1500, true))
                                            {
                                                break;
                                            }

                                            g(battle, 14);
                                            break;
                                        }

                                        if(((int[])((Object[])battle[11])[1])[0] == 6
                                                && (((int[])((Object[])battle[11])[1])[9] == 0 || f_2(battle) >= 400)
                                                && a((Object[])battle[11], 4000, 2000, false))
                                        {
                                            g(battle, 14);
                                        }

                                        break;
                                    }

                                    // Types 2, 3 and 7 get a second update in the same step before
                                    // a_9 decides.
                                    a(battle, (Object[])battle[13]);

                                    if(((int[])((Object[])battle[11])[1])[9] != 0 && f_2(battle) < 400
                                            || !a_9((Object[])battle[11]))
                                    {
                                        break;
                                    }

                                    g(battle, 14);
                                    break;
                                case 14:
                                {
                                    i(battle, 20);

                                    //Wait until no unit is still busy acting
                                    boolean busy = false;

                                    for(int unit = 0; unit < ((Vector)battle[6]).size(); unit++)
                                    {
                                        Object[] actor;

                                        // && binds tighter than ||, so c_3 counts as busy in
                                        // 100..108 or at exactly 200 or 201, alongside [9] of 5 or
                                        // 6.
                                        if((actor = (Object[])((Vector)battle[6]).elementAt(unit)) != null
                                                && (((int[])actor[1])[9] == 5 || ((int[])actor[1])[9] == 6
                                                || c_3(actor) >= 100 && c_3(actor) < 109 || c_3(actor) == 200
                                                || c_3(actor) == 201))
                                        {
                                            busy = true;
                                            break;
                                        }
                                    }

                                    // The next turn is picked only once every unit is idle. One
                                    // busy unit keeps the phase at 14 and updates the focus.
                                    if(!busy)
                                    {
                                        g(battle, 12);
                                        break;
                                    }

                                    a(battle, (Object[])battle[13]);
                                    break;
                                }
                                case 15:
                                    i(battle, 20);
                                    break;
                                default:
                                    break;
                            }

                            break;
                        }
                        case 16:
                            i(battle, 20);

                            // Mode 2, or an f_2 of 4000 or more, goes straight to phase 10. Below
                            // 2000 the first unit with a nonzero [1] is updated, and from 2000 the
                            // first unit of type 1 becomes the focus.
                            if(((int[])battle[4])[17] != 2 && f_2(battle) < 4000)
                            {
                                if(f_2(battle) < 2000)
                                {
                                    // Bits 0 and 1 of the step counter are both clear on one step
                                    // in four, so the focus runs at a quarter of the step rate.
                                    if((((int[])battle[4])[11] & 3) == 0)
                                    {
                                        for(int unit = 0; unit < ((Vector)battle[6]).size(); unit++)
                                        {
                                            Object[] actor;

                                            if((actor = (Object[])((Vector)battle[6]).elementAt(unit)) != null
                                                    && ((int[])actor[1])[1] != 0)
                                            {
                                                a(battle, actor);
                                                break;
                                            }
                                        }
                                    }

                                    break;
                                }

                                if(f_2(battle) < 4000 && (((int[])battle[4])[11] & 3) == 0)
                                {
                                    for(int unit = 0; unit < ((Vector)battle[6]).size(); unit++)
                                    {
                                        Object[] actor;

                                        if((actor = (Object[])((Vector)battle[6]).elementAt(unit)) != null
                                                && ((int[])actor[1])[0] == 1)
                                        {
                                            battle[13] = actor;
                                            a(battle, actor);
                                            break;
                                        }
                                    }
                                }

                                break;
                            }

                            g(battle, 10);
                            break;
                        case 17:
                            // Stays in 17, updating the focus every step, until 0x10 or 0x100 is
                            // held.
                            if((((int[])battle[4])[1] & 0x10) == 0 && (((int[])battle[4])[1] & 0x100) == 0)
                            {
                                i(battle, 20);
                                a(battle, (Object[])battle[13]);
                                break;
                            }

                            g(battle, 13);
                            break;
                        // Sets [3][0] again, which case 0 cleared when it chose phase 100.
                        case 100:
                            g(battle, 16);
                            ((boolean[])battle[3])[0] = true;
                            break;
                        default:
                            i(battle, 20);
                            a(battle, (Object[])battle[13]);
                            break;
                    }

                    ((int[])battle[4])[9] += 20;
                }

                int phase = ((int[])battle[4])[3];

                // Any phase change during this frame forces the i(main) call below.
                if(previousPhase != ((int[])((Object[])main[12])[4])[3])
                {
                    ((boolean[])main[2])[7] = true;
                }

                if(((boolean[])main[2])[7])
                {
                    i(main);
                    ((boolean[])main[2])[7] = false;
                }

                // battle[3][1] asks for one call to e(main, state). [3][2] stays set until the
                // battle is left.
                if(((boolean[])((Object[])main[12])[3])[1])
                {
                    ((boolean[])((Object[])main[12])[3])[2] = true;

                    e(main, state);

                    ((boolean[])((Object[])main[12])[3])[1] = false;
                }

                //Leave the battle once the end phase has lasted long enough
                if(phase == 3 && f_2((Object[])main[12]) > 1000 || phase == 4 && f_2((Object[])main[12]) > 2500)
                {
                    ((boolean[])((Object[])main[12])[3])[2] = false;

                    Object[] current = (Object[])main[12];
                    current[9] = null;
                    current[14] = null;

                    if(((int[])((Object[])main[12])[4])[17] != 2)
                    {
                        // Outside mode 2, each slot in main[1] becomes 0 where battle[15][0] holds
                        // a value of 0 or more, and -1 otherwise.
                        for(int slot = 0; slot < ((int[][])((Object[])main[12])[15])[0].length; slot++)
                        {
                            if(((int[][])((Object[])main[12])[15])[0][slot] >= 0)
                            {
                                ((int[])main[1])[slot] = 0;
                            }
                            else
                            {
                                ((int[])main[1])[slot] = -1;
                            }
                        }
                    }

                    if(phase == 3)
                    {
                        if(((int[])((Object[])main[12])[4])[17] == 1)
                        {
                            ((int[])main[0])[((int[])((Object[])main[12])[4])[16]] = Math.min(3,
                                    ((int[])main[0])[((int[])((Object[])main[12])[4])[16]] + 1);

                            // main[3][3] moves up by one, to at most 9, only when the counted
                            // entry is the one it points at. main[0] entries stop at 3.
                            if(((int[])((Object[])main[12])[4])[16] == ((int[])main[3])[3] && ((int[])main[3])[3] < 9)
                            {
                                ((int[])main[3])[3]++;
                            }

                            g(main);
                            return 10;
                        }

                        if(((int[])((Object[])main[12])[4])[17] == 0)
                        {
                            g(main);
                            return 9;
                        }

                        if(((int[])((Object[])main[12])[4])[17] == 2)
                        {
                            g(main);
                            return 11;
                        }

                        // A mode other than 0, 1 or 2 leaves the switch without g(main), so the
                        // method returns -1.
                        break;
                    }

                    g(main);
                    return 8;
                }

                if(phase == 100)
                {
                    main[5] = new g();

                    ((g)main[5]).a(1, 2, 1);

                    String caption = d.a_8(g_3((Object[])main[12]));

                    ((g)main[5]).a(a_14(((int[])((Object[])main[12])[4])[16]), (Image)null, 1);
                    ((g)main[5]).a(0, 1, caption, (Image[])null, -1);
                    ((g)main[5]).a(5);
                    ((g)main[5]).a(1 * d.d_3() / 12, 1 * d.a() / 12, 10 * d.d_3() / 12, 10 * d.a() / 12);

                    ((boolean[])main[2])[8] = false;
                    ((boolean[])main[2])[7] = true;

                    return 13;
                }

                break;
            }
            case 32:
            {
                ((g)main[5]).a_4(frameTime);

                if(((boolean[])main[2])[7])
                {
                    ((boolean[])((Object[])main[12])[3])[2] = true;

                    e(main, state);
                    i(main);

                    ((boolean[])main[2])[7] = false;
                }

                // Case 100 cleared this flag before returning 13, so a stale value cannot end this
                // state on its first frame.
                if(((boolean[])main[2])[8])
                {
                    ((boolean[])main[2])[8] = false;
                    return 22;
                }

                break;
            }
            case 65546:
            {
                ((int[])main[3])[0] -= frameTime;

                // Same countdown as states 19 and 20: -2 once main[3][0] drops below zero.
                if(((int[])main[3])[0] < 0)
                {
                    return -2;
                }

                break;
            }
            default:
                break;
        }

        return -1;
    }

}
