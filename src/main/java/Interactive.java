/**
 * Contract for enabling output, loading clips into slots, playing them on channels, and stopping.
 */
public interface Interactive {
    public void setEnabled(boolean enabled);
    public void loadClip(int slot, int resourceId, int loopCount, int priority);
    public void playClip(int channel,int slot);
    public void stop(int state);
}
