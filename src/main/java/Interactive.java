public interface Interactive {
    public void setEnabled(boolean enabled);
    public void setBounds(int slot, int resourceId, int loopCount, int priority);
    public void setPosition(int channel,int slot);
    public void setState(int state);
}
