/*
 * Creates and shows GameScreen on first start. Later starts call showNotify, pause calls
 * hideNotify, and destroy requests canvas state 3.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class WolverineMIDlet extends MIDlet {
	private BaseCanvas canvas;

	public void startApp() {
		if (this.canvas == null) {
			this.canvas = new GameScreen(this);
			Display.getDisplay(this).setCurrent(this.canvas);
		} else {
			this.canvas.showNotify();
		}
	}

	public void destroyApp(boolean unconditional) {
		this.canvas.changeState(3);
	}

	public void pauseApp() {
		this.canvas.hideNotify();
	}
}
