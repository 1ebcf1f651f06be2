/**
 * Tracks progress through a fixed key sequence. matchKey advances one step for each expected key,
 * ignores keys that don't match, and returns true when the final key arrives. Progress resets when
 * the gap since the last matched key exceeds ten times frameDelta. The key that arrived late is
 * then tried again as a fresh start.
 */
public class ComboMatcher
{

    int[] matchedKeys;
    int lastIndex;
    long[] matchTimes;
    int[] sequence;
    int matchIndex;
    int direction;
    public static int noMatch = -1;

    public ComboMatcher(int[] seq)
    {
        lastIndex = seq.length - 1;
        matchIndex = 0;
        matchedKeys = new int[lastIndex+ 1];
        matchTimes = new long[lastIndex + 1];
        direction = 1;
        sequence = new int[lastIndex + 1];
        for (int i = 0; i < seq.length; i++)
        {
            sequence[i] = seq[i];
        }
    }

    public boolean matchKey(int keyPressed, long ticks, int frameDelta)
    {
        if ((matchIndex > 0) && (ticks - matchTimes[matchIndex - 1] > frameDelta * 10))
        {
            matchIndex = 0;
            return matchKey(keyPressed, ticks, frameDelta); // the key may begin a new combo
        }
        else 
        {
            if (keyPressed == sequence[matchIndex])
            {
                if (matchIndex == 0)
                {
                    matchedKeys[matchIndex] = keyPressed;
                    matchTimes[matchIndex] = ticks;
                    matchIndex++;
                }
                else
                {
                    Logger.print("TIMEOUT =" + matchedKeys);
                    // The final key is never stored. For {5, 6, 7}, keys 5 and 6 advance
                    // matchIndex to 2; key 7 then fails matchIndex < lastIndex, so the state
                    // resets and the call returns true.
                    if((matchIndex < lastIndex) && (keyPressed == sequence[matchIndex]))
                    {
                        matchedKeys[matchIndex] = keyPressed;
                        matchTimes[matchIndex] = ticks;
                        matchIndex ++;
                        direction *= -1;
                    }
                    else{
                    matchIndex = 0;
                    direction = 1;
                    noMatch = -1;
                    return true;}
                }
              
            }
        }
        return false;
    }
}
