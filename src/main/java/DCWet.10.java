import java.util.Vector;
import javax.microedition.lcdui.Image;

public class DCWet extends c
{
    private Object [] f; 

    
    private static Object [] g_3;
    private static int d_5;

    private static int h = 8;
    private static int i = 8;

    private static int j = 0;
    private static int k;
    private static int l;

    private static int m = 0;
    
    
    private static void i(Object[] o, int i)
    {
        int counter = 0;
        
        
        // size() is read on every pass, and null entries are skipped.
        for (int k = 0; k < ((Vector)o[6]).size(); k++)
        {
            Object [] entity;
            
            if ( (entity = (Object [])((Vector)o[6]).elementAt(k)) == null )
            {
                continue;
            }
            
            
            ((int [])entity[1])[19] += 20;
                
            
            // Cases that continue skip the distance check, the tick counter and the final choice
            // for this pass; case 7 always skips them. Cases 4, 5 and 6 wait while the entry at
            // index field 11 exists and a_3 returns false.
            switch(((int [])entity[1])[9])
            {
                case 0:
                    if ((((int[])entity[1])[17] & 0x80) != 0
                        && ((int[])entity[1])[9] != 5
                        && b_3(entity) > 8000)
                    {
                        a(entity, 5, false);
                    }
                    break;
                    
                case 1:
                    // The entity stays in 1 only while entity[3] is set and its field 14 is above
                    // zero. Otherwise the link is dropped and it goes back to 0.
                    if ((Object [])entity[3] != null
                        && ((int [])((Object [])entity[3])[1])[14] > 0 )
                    {
                        break;
                    }
                    entity[3] = null;
                    a(entity, 0, false);
                    continue;
                    
                case 4:
                    if (((a[])entity[4])[((int [])entity[1])[11]] != null && !((a[])entity[4])[((int [])entity[1])[11]].a_3())
                    {
                        break;
                    }
                    a(entity, 5, false);
                    break;
                    
                case 5:
                    if (((a[])entity[4])[((int [])entity[1])[11]] != null && !((a[])entity[4])[((int [])entity[1])[11]].a_3())
                    {
                        break;
                    }
                    c(entity);
                    continue;
                case 6:
                    if (((a[])entity[4])[((int [])entity[1])[11]] != null && !((a[])entity[4])[((int [])entity[1])[11]].a_3())
                    {
                        break;
                    }
                    if ((Object [])entity[3] != null &&
                        ((int [])((Object [])entity[3])[1])[9] != 5)
                    {
                        a(entity, 1, false);
                    }
                    else
                    {
                        a(entity, 0, false);
                    }
                    break;
                    
                case 7:
                    continue;
                case 8:
                    a(entity, 0, false);
                    break;
            }
            
            
            // how often c() runs depends on the squared distance in fields 6 and 7
            counter = ((int [])entity[1])[6]* ((int [])entity[1])[6]  + ((int [])entity[1])[7]* ((int [])entity[1])[7] ;
            // Squared distance is compared with squared limits, so no square root is needed. Field
            // 20 thins the calls: under 2000 every fourth tick, under 4000 every third, under
            // 10000 every other, and beyond that every tick. Fields 6 and 7 must stay within plus
            // or minus 32767 so the sum of squares fits in an int.
            if (counter < 2000*2000 ) 
            {
                if ( (((int [])entity[1])[20] & 3) == 0 )	{  d_5 = 6425; c(entity, 80); }
            }
            else if (counter < 4000*4000) 
            { 
                if (((int [])entity[1])[20] % 3 == 0)   { d_5 = 3595; c(entity, 60);  }
            }
            else if (counter < 10000*10000) 
            {
                if ( (((int [])entity[1])[20] & 1) == 0) { d_5 = 1603; c(entity, 40); }
            }
            else {  d_5 = 400; c(entity, 20);  }

            
            // d_5 carries the per-band value only during the c call above; it goes back to 400
            // after every entity.
            d_5 = 400;
            
            
            ((int [])entity[1])[20]++;

            
            // Entities with field 14 above zero, or with field 9 already 4 or 5, keep their value.
            // All others get 4 when flag 0x20000 is set, else 5.
            if ((((int [])entity[1])[14] > 0)
                || ((int [])entity[1])[9] == 4 
                || ((int [])entity[1])[9] == 5)
            {            
                continue;
            }
            
            if ((((int [])entity[1])[17] & 0x20000) != 0)
                a(entity, 4, false);
            else 
                a(entity, 5, false);
        }
    }

    
    private static void k(Object [] manhattanDistance)
    {
        int j;
        int i = ((int [])manhattanDistance[2])[((int [])manhattanDistance[4])[4]] - 100;
        int counter = 0;
        
        // Field 2 holds 100 plus an index into a nine-entry row of slot 15. This steps forward,
        // wrapping mod 9, to the next entry of 1 or more. From 103 it tries 4 to 8, then 0 to 3,
        // so it lands back on 3 if that is the only one. At least one entry must be 1 or more, or
        // the loop never ends.
        for (j = (i + 1) % 9; ((int[][])manhattanDistance[15])[((int [])manhattanDistance[4])[4]][j] < 1; j = 
             (j + 1) % 9);
        
        ((int [])manhattanDistance[2])[((int [])manhattanDistance[4])[4]] = 100 + j;
    }
    
    
    
    /**
     * Returns 91 when field 17 is 2, 90 when field 3 is 0 or 100 and field 16 is 0, and -1
     * otherwise. In the second case field 16 must be 0 to 9.
     */
    private static int g_3(Object [] manhattanDistance)
    {
        int result = -1;
        
        
        if (((int [])manhattanDistance[4])[17] == 2)
        {
            result = 91;
        }
        else if ( ((int [])manhattanDistance[4])[3] == 0 || ((int [])manhattanDistance[4])[3] == 100 )
        {
            int [] values = {90, -2, -2, -2, -2, -2, -2, -2, -2, -2}; 

            Object unused = null;
            result = values[((int [])manhattanDistance[4])[16]];
        }
        
        if (result == -2)
        {
            result = -1;
        }
        
        return result;
    }
    
    
    /**
     * Loaded once and kept in slot 7; later calls return the cached array.
     */
    private static byte[] a_17(Object [] manhattanDistance)
    {
        if ((byte [])manhattanDistance[7] == null)
        {
            manhattanDistance[7] = d.a_3(((int [])manhattanDistance[10])[0]);
            
            d.d();
        }
        
        return (byte [])manhattanDistance[7];
    }
   
    
    private static boolean a_18(Object [] manhattanDistance, int i)
    {
        if (i < ((int [])manhattanDistance[10])[3])
        {
            return true;
        }
        
        return false;
    }
    
    
    /**
     * Reads j five-byte records, a big-endian four-byte id and a type byte, and returns the offset
     * after them: from 10 with j = 3 it returns 25. Both outputs are cleared first, so at most one
     * is set, and both stay null when every id is -1.
     */
    private static int a(byte [] byteData, int i, int j, Image[][] imageTable, a[] animationTable)
    {
        imageTable[0] = null;
        animationTable[0] = null;
        
        
        int[] ids = new int [j];
        byte[] types = new byte [j];
        
        int filterBits = 0;
        int isAnimation = 0;
        
        
        for (int k = 0; k < j; k++)
        {   
            ids [k] = ((byteData[i++] & 0xff) << 24)
                     | ((byteData[i++] & 0xff) << 16)
                     | ((byteData[i++] & 0xff) << 8)
                     | ((byteData[i++] & 0xff) << 0);
            
            filterBits |= (ids[k] != -1) ? 1 : 0;
            
            types[k] = byteData[i++];
            isAnimation |= (types[k] == 2 || types[k] == 3) ? 1 : 0;
        }
        
        
        if (filterBits != 0)
        {
            // A single type 2 or 3 record sends all ids into one a object, and no images are
            // built.
            if (isAnimation != 0)
            {
                animationTable[0] = new a(a.a(ids, false),
                        true);
            }
            else 
            {
                imageTable[0] = new Image [j];
                
                
                for (int k = 0; k < j; k++)
                {
                    Image image = null;
                    
                    // Types other than 0 and 1 leave a null slot.
                    if (types[k] == 0)
                    {
                        image = d.a_6(ids[k]);
                    }
                    else if (types[k] == 1)
                    {
                        image = a.a(ids[k], 0, 65536);
                    }
                    
                    imageTable[0][k] = image;
                }
            }
        }
        return i;
    }
    
    
    private static void j(Object [] manhattanDistance, int i)
    {
        int j = 0;
        byte [] bytes = a_17(manhattanDistance);

        // Slot 2 holds record offsets, and this table starts at index 10[3]; i must be at least
        // 10[4]. A record is a length byte and then that many unsigned bytes, where 255 stands for
        // -1.
        j = ((short [])manhattanDistance[2])[((int [])manhattanDistance[10])[3] 
                                             + i - ((int [])manhattanDistance[10])[4]];

        int length = bytes[j++] & 0xff;
        short [] values = new short [length];
        
        
        for (int s = 0; s < length; s++)
        {
            values[s] = (short)(bytes[j++] & 0xff);
            
            if ( values[s] == 255 ) 
                values[s] = -1;
        }

        
        ((short [][])manhattanDistance[13])[i - ((int [])manhattanDistance[10])[4]] = values;
    }
    

    private static void k(Object [] manhattanDistance, int i)
    {
        int j = 0;
        byte [] bytes = a_17(manhattanDistance);

        // These offsets come after the 10[3] + 10[5] entries used above. Each record is two
        // unsigned bytes, with 255 again mapped to -1.
        j = ((short [])manhattanDistance[2])[((int [])manhattanDistance[10])[3]
                                             + ((int [])manhattanDistance[10])[5] + i - ((int [])manhattanDistance[10])[6]];
        short[] values = new short [2];
        values[0] = (short)(bytes[j++] & 0xff);
        values[1] = (short)(bytes[j] & 0xff);
        
        
        if ( values[0] == 255)  
            values[0] = -1;
        
        if ( values[1] == 255)  
            values[1] = -1;

        
        ((short [][])manhattanDistance[14])[i - ((int [])manhattanDistance[10])[6]] = values;
    }
        
    
      
    private static void l(Object [] manhattanDistance, int i)
    {
        int j = -1;

        if (((int [])manhattanDistance[10])[7] > 0)
        {
            j = ((short [])manhattanDistance[5])[ ((int [])manhattanDistance[10])[7] - 1 ];
        }
        
        
        // -1 changes no links but still runs both switches below. -2 restarts at the first entry
        // of slot 3. -3 pops slot 5, whose depth is 10[7].
        if (i == -1) ;
        else if (i == -2)
        {
            if ( (short[])manhattanDistance[3] != null && ((short [])manhattanDistance[3]).length > 0)
            {
                l(manhattanDistance, ((short [])manhattanDistance[3])[0]);
            }
            return;
        }
        else if (i == -3)
        {
            ((boolean [])manhattanDistance[0])[0] = false;
            ((int [])manhattanDistance[10])[2] = j;
            ((int [])manhattanDistance[10])[7]--;
            return;
        }
        else if (i >= 0)
        {
            short next;
            
            if ( (next = ((short [])manhattanDistance[1])[i]) != -1 )
            {
                ((boolean [])manhattanDistance[0])[0] = true;
                ((int [])manhattanDistance[10])[2] = next;
                
                
                if (a_18(manhattanDistance, ((int [])manhattanDistance[10])[1]))
                {
                    ((byte [])manhattanDistance[9])[((int [])manhattanDistance[10])[1]] = (byte)((g)manhattanDistance[11]).b();
                }
                
                
                // Reaching the entry on top of the return stack counts as a return, so it is
                // popped instead of pushed again.
                if (j == next)
                {
                    ((boolean [])manhattanDistance[0])[0] = false;
                    ((int [])manhattanDistance[10])[7]--;
                }
                else 
                {
                    if (((boolean [])manhattanDistance[0])[1])
                    {
                        // push the current entry onto the return stack
                        ((short [])manhattanDistance[5])[ ((int [])manhattanDistance[10])[7]++ ]
                                    = (short)((int [])manhattanDistance[10])[1];
                    }
                }
            }


            Object [] target = (Object [])manhattanDistance[16];
            
            
            // i is both the index into slot 1 and the command number.
            int command = i;
            int current = ((int [])manhattanDistance[10])[1];

            switch(command)
            {
                case 1:
                    ((boolean [])target[2])[3] = true;
                    
                    break;
                    
                case 2:
                    f(target, command);
                    break;
                    
                case 5:

                    c.a_6.a_5 = true;
                    break;
                    
                case 14:
                    Object [] scene = (Object [])target[12];
                    ((int [])scene[4])[1] = 0;
                    c.a_6.a();
                    ((boolean [])scene[3])[1] = true;
                    ((boolean [])scene[3])[2] = true;
                    ((boolean [])target[2])[7] = true;
                    break;
                    
                case 15: 
                    f(target, command);
                    break;
                    
                    
                case 17:
                case 48:
                    // Command 48 passes 0 and command 17 passes 3.
                    int randParam = command == 48 ? 0 : 3;
                    

                    a(((g)target[4]).a_5(randParam) != 0);
                    d.a(65540, 1);
                    break;
                case 21:
                    // When the count at the selected index is zero or less, k first moves to the
                    // next positive one.
                    if ( ((int [][])((Object [])target[12])[15])
                         [((int [])((Object [])target[12])[4])[4]]
                                [((int [])((Object [])target[12])[2])[((int [])((Object [])target[12])[4])[4]] - 100] <= 0)
                    {
                        k((Object [])target[12]);
                    }
                    ((boolean [])target[2])[7] = true;
                    ((boolean [])((Object [])target[12])[3])[0] = true;
                    break;
                case 42:
                    int value = 2 + ((g)target[4]).a_5(1);
                    ((int [])((Object [])target[12])[4])[6] = value;
                    break;
                    
                case 52:
                    h(target);
                    break;
                case 53:
                    f(target);
                    a(true);
                    break;
                case 54:
                    f(target);
                    a(false);
                    break;
                default:
            }
            
            
            // For commands 2 and 15 while the current entry is in this list, f(target, command)
            // runs twice.
            switch(current)
            {
                case 10: 
                case 11: 
                case 12:
                case 65540:
                case 65541:
                case 65542:
                case 65545:
                    f(target, command);
                    break;
            }
            
            
            // Command 52 releases every g in slot 15 from 10[3] - 1 down to 0. It keeps 10[2],
            // using the current entry when 10[2] is -1, then clears the current entry and drops
            // slot 11.
            if (i == 52)
            {   
                Object [] state = manhattanDistance;
                int k = ((int [])manhattanDistance[10])[3] - 1;
                while (k >= 0)
                {
                    m(state, k--);
                }
                
                if (((int [])state[10])[2] == -1)
                {
                    ((int [])state[10])[2] = ((int [])state[10])[1];
                }
                ((int [])state[10])[1] = -1;
                
                ((boolean [])state[0])[2] = false;
                
                state[11] = null;
            }
        }
    }
    
    
    /**
     * The slot is nulled after b_4, so a second call for the same index does nothing.
     */
    private static void m(Object [] manhattanDistance, int i)
    {
        if (((g [])manhattanDistance[15])[i] != null)
        {
            ((g [])manhattanDistance[15])[i].b_4();
            ((g [])manhattanDistance[15])[i] = null;
        }
    }
    
}
