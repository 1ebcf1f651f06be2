public interface Interactive {
    public void setEnabled(boolean isFeedEnabled);
    public void setBounds(int x, int y, int width, int height);
    public void setPosition(int x,int y);
    public void setState(int state);
}
