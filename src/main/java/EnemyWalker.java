/*
 * An enemy that walks toward the hero, chooses a melee or stab attack, and drives a second
 * animator whose hits drain the hero's energy. Each update advances both animators, moves its
 * boxes into screen space and resolves collisions only when it is near the ground line. Once the
 * body animation ends, or the body is in sprite state 0 or 4, it picks a new state, and
 * applyStateAnimation turns that state into an animation. It reads and writes GameScreen statics
 * such as heroState, heroX, energy and direction.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public class EnemyWalker extends Actor {

	public boolean dormant = false;
	public int lastIndex = -1;
	/**
	 * Captured once in the constructor; drawHealthBar uses it to scale the bar.
	 */
	private int fullHealth;
	public Animator effectSprite;
	public boolean effectActive;
	/**
	 * World-space x of the effect; its screen x is effectX minus cameraX.
	 */
	public int effectX = 0;

	public EnemyWalker(int x, int y, int direction, SpriteSet spriteSet, int width, int height) {
		int health;
		state = 0;
		posX = x;
		posY = y;
		facing = 1;
		sheet = spriteSet;
		sprite = new Animator(sheet);
		sprite.setState(0);
		effectSprite = new Animator(sheet);
		effectSprite.setState(8);
		this.width = width;
		this.height = height;
		health = 5;
		// With strengthLevel 2 the enemy starts with 3 health; at 5 or more it starts at zero or
		// below, so no health bar is drawn.
		health -= GameScreen.strengthLevel;
		this.health = health;
		fullHealth = this.health;
	}

	/**
	 * x is a screen x. Returns true inside 30..210. Outside that range it pushes the enemy 2 px
	 * back inward and applies the turn state 3 at once, so x=25 moves posX by +2 and returns
	 * false.
	 */
	public boolean turnAtEdge(int x) {
		boolean stop = true;

		// Far left
		if (x < 30) {
			posX+=2;
			stop = false;

			// Avoid this edge
			state = 3;
			applyStateAnimation();
		}
		// Far right
		else if (x > 210) {
			posX-=2;
			stop = false;

			// Avoid this edge
			state = 3;
			applyStateAnimation();
		}

		return stop;
	}

	public void update(int timeStep, int heroFrontOffset) {
		int effectShift;
		int heightDiff;
		int i;

		// Taken before the effect advances. If effectX is 100, the effect sits at screen x 100,
		// and the camera has moved to 4, the shift is -4; the effect then moves to 96 and effectX
		// stays 100.
		effectShift = effectX - cameraX - effectSprite.getX();
		animating = sprite.advance(timeStep);

		// Both counters tick down by one per update and stop at zero.
		if (maxJump > 0) {
			maxJump--;
		}

		if (maxStamina > 0) {
			maxStamina--;
		}

		// Don't check collisions if not level
		heightDiff = Math.abs(posY - (GameScreen.groundLine+220));
		if (heightDiff <= 5 || (GameScreen.heroState == 16 && heightDiff <= 15)) {
			// The collected boxes are relative to the sprite, so they are offset by posY and the
			// camera-adjusted posX before collisions are resolved.
			ownAttackCount = sprite.collectBoxes(ownAttackBoxes, 1);
			for (i = 0; i < ownAttackCount; i++) {
				ownAttackBoxes[i].y += posY;
				ownAttackBoxes[i].x += posX - cameraX;
			}

			ownHurtCount = sprite.collectBoxes(ownHurtBoxes, 0);
			for (i = 0; i < ownHurtCount; i++) {
				ownHurtBoxes[i].y += posY;
				ownHurtBoxes[i].x += posX - cameraX;
			}

			// Disable attack boxes if not level
			if (GameScreen.heroState == 16 && heightDiff <= 15 && heightDiff > 5) {
				// In the 6 to 15 px band the enemy can still be hurt but cannot land a hit.
				ownAttackCount = -1;
			}

			super.resolveCollisions();

			if (state == 4 && sprite.getState() != 12) {
				applyStateAnimation();
			}
		}

		// Cleared every update; paint only draws the effect while the animator reports it is still
		// running.
		effectActive = false;
		if (effectSprite.advance(timeStep)) {
			effectActive = true;
			if (effectShift == 0) {
				effectSprite.setX(effectX - cameraX);
			}
			else {
				effectSprite.setX(effectSprite.getX() + effectShift);
				effectX = effectSprite.getX() + cameraX;
			}

			// While the hero is in state 14 and the enemy is not attacking, the effect switches to
			// state 9 at the hero's x and copies the enemy's facing into GameScreen.direction.
			if (GameScreen.heroState == 14 && !attacking) {
				effectSprite.setX(GameScreen.heroX);
				effectX = effectSprite.getX() + cameraX;
				effectSprite.setState(9);
				GameScreen.direction = facing;

				attacking = false;
			}

			// Check collisions
			if (attacking) {
				// When ownBoxCount is negative, a fixed Rect is tested instead of ownBoxes[0].
				if (effectSprite.collides((ownBoxCount >= 0) ? ownBoxes[0] : new Rect(1, 1, 1, 1, 3))) {
					if (GameScreen.heroState != 20 && GameScreen.heroState != 18 && Math.abs(posY - (220 + GameScreen.groundLine)) <= 5) {
						attacking = false;

						// Hero states 2, 11 and 8 cancel the effect by jumping to its last frame.
						// The early return skips this frame's state choice.
						if (GameScreen.heroState == 2 || GameScreen.heroState == 11 || GameScreen.heroState == 8) {
							effectSprite.jumpToFrame(effectSprite.getFrameCount()-1);
							return;
						}
						// Otherwise, knock hero downward
						else {
							// Don't stagger if guarding or lifting
							if (GameScreen.hero.getState() == 13 || GameScreen.heroState == 16 || GameScreen.heroState == 15) {
								// Guarding or lifting costs 6 energy with no stagger. Otherwise
								// the hero loses 8 and falls.
								GameScreen.energy -= 6;
								effectSprite.jumpToFrame(effectSprite.getFrameCount()-1);
							}
							else {
								GameScreen.heroState = 14; // Staggered
								GameScreen.energy -= 8;
								GameScreen.hero.setState(1); // Set to fall downwards.
							}
						}
					}
				}
			}
		}

		// attackReady is true only on frames 4 to 6 of sprite state 12.
		if (animating && sprite.getState() == 12) {
			if (sprite.getFrameIndex() > 3 && sprite.getFrameIndex() < 7) {
				attackReady = true;
			}
			else {
				attackReady = false;
			}
		}

		if (!animating || sprite.getState() == 0 || sprite.getState() == 4) {
			// If forced into a new animation, reset the state
			if (!animating && sprite.getState() != 8 && state != 4) {
				state = -1;
				sprite.setState(8);
				attacking = false;
			}

			// Test if dead
			if (health <= 0) {
				state = 4;
			}

			// Apply knockback
			if ((sprite.getState() == 2 || sprite.getState() == 12) && !animating) {
				attacked = true;
			}

			// If not moving... engage enemy
			if (GameScreen.heroState != 0 && GameScreen.heroState != 1 && state != 10) {
				engageTarget();
			}

			// Check if close enough for attack
			if (activeEnemyIndex == height)
			{
				// turnAtEdge runs first, so an enemy outside 30..210 turns instead of attacking.
				// Inside, a hero within 50 px sets melee state 2.
				if (!turnAtEdge(posX - cameraX))
				{
					if (Math.abs((posX - cameraX) - GameScreen.heroX) < 50) {
						state = 2;
					}
				}
			}

			// State 10 walks 3 px per update toward its facing and stops moving at the 30 and 210
			// screen edges.
			if (state == 10) {
				// If facing left
				switch (facing) {
				case -1:
					// But not too far to the left
					if (posX - cameraX > 30) {

						if (Math.abs((posX - cameraX) - GameScreen.heroX) < 50) {
							state = 2;
						}

						posX-=3;
					}

					// If hero is behind, turn around
					if (posX - cameraX > GameScreen.heroX) {
						state = 3;
					}
                                        // Attack if attacking
                                        if (GameScreen.heroState == 10 && GameScreen.direction == facing && Math.abs((posX - cameraX) - GameScreen.heroX) < 50) {
                                            state = 2;
                                        }
					// If same level as body, attack, otherwise turn around
					if ((state == 2 || state == 1) && Math.abs(posY - (220+GameScreen.groundLine)) > 5) {
						state = 3;
					}
					break;

				case 1:
					// But not too far to the right
					if (posX - cameraX < 210) {

						if (Math.abs((posX - cameraX) - GameScreen.heroX) < 50) {
							state = 2;
						}

						posX+=3;
					}

					// If hero is behind, turn around
					if (posX - cameraX < GameScreen.heroX) {
						state = 3;
					}
                                        // Attack if attacking
                                        if (GameScreen.heroState == 10 && GameScreen.direction == facing && Math.abs((posX - cameraX) - GameScreen.heroX) < 50) {
                                            state = 2;
                                        }
					// If same level as body, attack, otherwise turn around
					if ((state == 2 || state == 1) && Math.abs(posY - (220+GameScreen.groundLine)) > 5) {
						state = 3;
					}

					break;
				}

				// This overrides the states chosen above. A hero 80 px away while the enemy stays
				// inside the edges gives stab state 1; outside the edges, turnAtEdge sets 3.
				if (Math.abs(GameScreen.heroX - (posX - cameraX)) <= 120) {
					if (turnAtEdge(posX - cameraX)) {
						state = 1;
					}
				}
			}

			// Applied last, so only the final state chosen in this update decides the animation.
			applyStateAnimation();
		}
	}

	private void engageTarget() {
		// Only acts with the hero strictly between 40 and 120 px away. A pending activeEnemyIndex
		// whose entity has the same height starts walk state 10 and consumes the request by
		// resetting it to -1.
		if (Math.abs(GameScreen.heroX - (posX - cameraX)) > 40 && Math.abs(GameScreen.heroX - (posX - cameraX)) < 120) {
			// Follow a pending engage request
			if (activeEnemyIndex != -1) {
				// Test if the enemy is on the same height
				if (((Actor) GameScreen.entities.elementAt(activeEnemyIndex)).height == height) {
					state = 10;
					activeEnemyIndex = -1;
				}
			}
		}
	}

	public void applyStateAnimation() {
		// Each case calls setState only when the sprite differs, so repeated calls keep the
		// running animation. For states 1 and 2, a call while already in the attack animation
		// switches the sprite to 0.
		switch (state) {
		// If idle...
		case 0:
			if (sprite.getState() != 4) {
				sprite.setState(4);
			}
			break;
			// Stab attack
		case 1:
			// If was not in stab animation, attempt to activate stab.
			if (sprite.getState() != 6) {
				// Display swipe effect.
				sprite.setState(6);
				effectSprite.setState(7);
				attacking = true;
				effectSprite.setX(posX - cameraX);
				effectSprite.setY(posY);
				// Stored in world space, so later updates keep the effect in place as the camera
				// scrolls; it is mirrored when facing -1.
				effectX = effectSprite.getX() + cameraX;
				if (facing == -1) {
					effectSprite.setFlags(Sprite.TRANS_MIRROR);
				}
				else {
					effectSprite.setFlags(Sprite.TRANS_NONE);
				}
			}
			else if (sprite.getState() != 0){
				sprite.setState(0);
			}
			break;
			// Melee attack
		case 2:
			if (sprite.getState() != 5) {
				sprite.setState(5);
				attacking = true;
			}
			else if (sprite.getState() != 0){
				sprite.setState(0);
			}
			break;
			// Turn
		case 3:
		case 10:
			if (sprite.getState() != 0) {
				sprite.setState(0);
			}
			break;
			// Death
		case 4:
			if (sprite.getState() != 2) {
				sprite.setState(2);
			}
			break;
			// Flinch
		case 5:
			if (sprite.getState() != 1) {
				sprite.setState(1);
			}
			break;
		} // switch state
	}

	public void paint(Graphics g) {
		// The body is placed in screen space on every paint. A facing other than -1 or 1 keeps the
		// previous flags.
		sprite.setX(posX - cameraX);
		sprite.setY(posY);

		switch (facing) {
		case -1:
			sprite.setFlags(Sprite.TRANS_MIRROR);
			break;
		case 1:
			sprite.setFlags(Sprite.TRANS_NONE);
			break;
		}

		sprite.paint(g);

		// Health bar
		if (!GameScreen.cutsceneActive) {
			drawHealthBar(g);
		}

		g.setColor(16711680);

		if (effectActive) {
			// A state-9 effect follows the hero's x at paint time.
			if (effectSprite.getState() == 9) {
				effectSprite.setX(GameScreen.heroX);
			}

			effectSprite.paint(g);
		}
	}

	private void drawHealthBar(Graphics g)
	{
		if (health <= 0)
			return;

		// Per-point width gives a 24 px bar for fullHealth 1 to 4: 6×4, 8×3, 12×2, 24×1. With
		// fullHealth 3 and health 2, the red fill is 16 of 24 px. Any other fullHealth draws
		// nothing.
		switch (fullHealth) {
			case 4:
				g.setColor(0x000000);
				// Black background, then red fill, then white outline, 10 px above the frame
				// height and starting 15 px left of posX.
				g.fillRect((posX - 15) - cameraX, posY - sprite.getFrameHeight(0) - 10,
					(6 * fullHealth), 3);

				g.setColor(0xFF0000);
				g.fillRect((posX - 15) - cameraX, posY - sprite.getFrameHeight(0) - 10,
					(6 * health), 3);

				// Outline
				g.setColor(0xFFFFFF);
				g.drawRect((posX - 15) - cameraX, posY - sprite.getFrameHeight(0) - 10,
					(6 * fullHealth), 3);
				return;

			case 3:
				g.setColor(0x000000);
				g.fillRect((posX - 15) - cameraX, posY - sprite.getFrameHeight(0) - 10,
					(8 * fullHealth), 3);

				g.setColor(0xFF0000);
				g.fillRect((posX - 15) - cameraX, posY - sprite.getFrameHeight(0) - 10,
					(8 * health), 3);

				// Outline
				g.setColor(0xFFFFFF);
				g.drawRect((posX - 15) - cameraX, posY - sprite.getFrameHeight(0) - 10,
					(8 * fullHealth), 3);
				return;

			case 2:
				g.setColor(0x000000);
				g.fillRect((posX - 15) - cameraX, posY - sprite.getFrameHeight(0) - 10,
					(12 * fullHealth), 3);

				g.setColor(0xFF0000);
				g.fillRect((posX - 15) - cameraX, posY - sprite.getFrameHeight(0) - 10,
					(12 * health), 3);

				// Outline
				g.setColor(0xFFFFFF);
				g.drawRect((posX - 15) - cameraX, posY - sprite.getFrameHeight(0) - 10,
					(12 * fullHealth), 3);
				return;

			case 1:
				g.setColor(0x000000);
				g.fillRect((posX - 15) - cameraX, posY - sprite.getFrameHeight(0) - 10,
					(24 * fullHealth), 3);

				g.setColor(0xFF0000);
				g.fillRect((posX - 15) - cameraX, posY - sprite.getFrameHeight(0) - 10,
					(24 * health), 3);

				// Outline
				g.setColor(0xFFFFFF);
				g.drawRect((posX - 15) - cameraX, posY - sprite.getFrameHeight(0) - 10,
					(24 * fullHealth), 3);
		}
	}
}
