/*
 * Each update advances the body and blade animations and lets a running attack animation finish.
 * It then chooses an AI state from the horizontal gap to GameScreen.heroX and the vertical gap to
 * the lane line groundLine + 220. The AI state (state) is kept apart from the sprite state:
 * updateAnimation maps one to the other for whichever model is active. applyMovement then moves
 * posX and posY, but only in the walk sprite state or a few attack states. Timing comes from
 * actionDeadline and lastSwitchTime. Hero, energy and cutscene flags are shared with GameScreen
 * through static fields.
 */
import javax.microedition.lcdui.Graphics;

// Enemy fighter that switches between two sprite forms and picks its moves from the distance to the hero.
public class EnemyAiController extends  Actor
{
	/**
	 * Stays null until setAlternateForm is called; the alternate-form branches compare the
	 * sprite's model against it.
	 */
	public SpriteSet alternateForm;
	private int healRate = 1;
    AnimationFrame healthBarImage;
    boolean playing;
	boolean preferRight = true;
    /**
     * Step code read by applyMovement: 4 subtracts 15 from posX, 6 adds 15, 2 lowers posY and 8
     * raises it by up to 4. Each decision pass resets it to -1, so the first helper that sets it
     * wins.
     */
    int moveDirection;
    int absDeltaX;
    int absDeltaY;
	/**
	 * -1 sends update to moveBack. A timestamp opens a retreat window. 0 (or a long-past time)
	 * lets the approach logic run.
	 */
	long actionDeadline;
	long lastSwitchTime;
	/**
	 * Lunges left before a retreat; each state-1 updateAnimation spends one.
	 */
	int attackCharges = 5;
    Animator bladeSprite;
    int bladeWorldX = 0;
	boolean hasTriggeredEscape = false;
	boolean stuckAtEdge = false;
	boolean canStrike = true;
	/**
	 * Random value picked when the hero is hurt; 3 or 5 makes the retreat try a vertical step
	 * before a horizontal one.
	 */
	int counterChoice = -1;
	int regenTicks;
	boolean bladeActive = false;

	public EnemyAiController(int startX, int startY, int spawnDistance, SpriteSet spriteRes, int width, int height) {
		this.state = 0;
		this.posX = startX;
		this.posY = startY;
		this.facing = 1;
		this.sheet = spriteRes;
		this.sprite = new Animator(this.sheet);
		this.sprite.setState(0);
        this.bladeSprite = new Animator(this.sheet);
        this.bladeSprite.setState(10);
		// Width and starting health are fixed at 20; paintHealthBar draws 2 pixels per point, so
		// full health fills its 40-pixel bar.
		this.width = 20;
		this.health = 20;
		this.height = height;
		Actor.activeEnemyIndex = 0;
		this.flipOnHit = true;
        this.healthBarImage = this.sheet.getFrame(60);
	}

	public void setAlternateForm(SpriteSet altSprite) {
		this.alternateForm = altSprite;
	}

	/**
	 * Entering the alternate form starts the 10000 ms timer checked in moveRandomly. Returning to
	 * the sheet plays sprite state 6 under state 10, which updateAnimation has no case for, so the
	 * sprite is left alone until state changes.
	 */
	public void switchForm () {
		Logger.print("CHANGING SHAPE--------------------");
		if (this.sprite.getModel() == this.sheet) {
			this.sprite.setModel(this.alternateForm);
			this.sprite.setState(0);
			this.lastSwitchTime = System.currentTimeMillis();
		} else {
			this.sprite.setModel(this.sheet);
			this.sprite.setState(6);
			this.state = 10;
		}
	}

	public void update(int elapsedMs, int heroFrontOffset) {
		this.regenerate();
		// Measured before anything moves, so posX can be rebuilt from the sprite position at the
		// end.
		int offsetFromSprite = this.posX - Actor.cameraX - this.sprite.getX();
		this.playing = this.sprite.advance(elapsedMs);
        this.bladeActive = this.bladeSprite.advance(elapsedMs);
        // While an attack or roll is still running, the current state is kept. Only states 13 and
        // 15 keep moving, the boxes are refreshed, and the AI decision is skipped.
        if (this.playing && this.sprite.getState() != 2 && this.sprite.getState() != 0) {
            if (this.state == 13 || this.state == 15) {
                applyMovement();
            }
            updateAttackBoxes(elapsedMs);
            if (this.state == 4 && this.health <= 0 && this.sprite.getState() != 11) {
                updateAnimation();
            }
			// Hero state 14 comes from the blade grab in updateAttackBoxes. A sheet strike (sprite
			// 4) or an alternate-form strike (3, 4, 13) turns it into 18 and starts the hero's
			// hurt animation once. The alternate form also drains 5 energy on every update that
			// reaches here.
			if (GameScreen.heroState  ==  14) {
				if (this.sprite.getModel() == this.sheet) {
					switch (this.sprite.getState()) {
						case 4:
							GameScreen.heroState = 18;
							if (GameScreen.hero.getState() != 16) {
								GameScreen.hero.setState(16);
								this.counterChoice = GameScreen.randomInRange(2, 5);
							}
							GameScreen.direction = -this.facing;
							break;

					}
				} else {
						switch (this.sprite.getState()) {
							case 3:
							case 4:
							case 13:
							GameScreen.heroState = 18;
							GameScreen.energy -= 5;
							if (GameScreen.hero.getState() != 16) {
								GameScreen.hero.setState(16);
								this.counterChoice = GameScreen.randomInRange(2, 5);
							}
							GameScreen.direction = -this.facing;
							break;

						}
				}
				Logger.print("PLayer Hurt");
			}
            return;
        }
		// The animation has finished: clear attacking and choose the follow-up; a finished sheet
		// sprite 5 switches form.
		if (!this.playing) {
			this.attacking = false;
			if (this.sprite.getState() == 5 && this.sprite.getModel() == this.sheet) {
				switchForm();
			}
			if (this.state == 5) {
				this.actionDeadline = -1L;
			}
			// When the death animation ends, GameScreen gets a cutscene at the enemy's position,
			// only once.
			if (this.state == 4 && !this.hasTriggeredEscape) {
				GameScreen.cutsceneActive = true;
				GameScreen.cutsceneStep = 7;
				GameScreen.actorX = this.posX;
				GameScreen.actorY = this.posY;
				this.attacked = true;
				this.hasTriggeredEscape = true;
				return;
			}
			// The dash (15) chains straight into the blade attack (12) without a new decision.
			if (this.state == 15) {
				this.state = 12;
				updateAnimation();
				Logger.print("Changing to BLADE ATTACK");
				return;
			} else {
				this.state = 0;
			}
		}
		// dx is the enemy's screen x minus the hero's. dy is measured against the lane line, not
		// the hero, and the lane counts as reached within 5.
		this.dx = this.posX - Actor.cameraX - GameScreen.heroX;
		this.dy = this.posY - (GameScreen.groundLine + 220);
		this.absDeltaX = Math.abs(this.dx);
		this.absDeltaY = Math.abs(this.dy);
		this.moveDirection = -1;
		if (this.dx < 0) {
			this.facing = 1;
		} else {
			this.facing = -1;
		}
		if (this.playing && this.state == 2 && this.sheet == this.sprite.getModel() && this.absDeltaX > 50) {
			this.state = 0;
			updateAnimation();
		}
		// When the hero is caught or hurt (14, 18, 19) and the blade is idle, the else branch
		// retreats instead.
		if ((GameScreen.heroState != 14 && GameScreen.heroState != 18 && GameScreen.heroState != 19) || this.bladeActive) {
			if (this.actionDeadline == -1) {
				moveBack();
				this.stuckAtEdge = false;
			} else if (System.currentTimeMillis() - this.actionDeadline < 500) {
				moveRandomly();
				avoidEdges();
				if (this.state != 3 && !this.stuckAtEdge) {
					updateAnimation();
				}
				if (this.attackCharges == 0) {
					this.attackCharges = GameScreen.randomInRange(2, 5);
				}
				if (this.absDeltaX < 60 && this.absDeltaY <= 5) {
					this.actionDeadline = 0L;
					Logger.print("Ready to hit");
				}
			} else if (this.sheet == this.sprite.getModel()) {
				this.stuckAtEdge = false;
				if (this.absDeltaY <= 5) {
					if (this.absDeltaX <= 50) {
						this.state = 2;
						this.preferRight = !this.preferRight;
					} else {
						// A gap of 80 to 159 is lunge range, exactly 160 leaves state unchanged,
						// and 51 to 79 or over 160 walks. With no charges left a retreat starts;
						// if randomInRange(2, 5) returns 3, the form-change animation (sprite 5)
						// plays instead.
						if (this.absDeltaX >= 80 && this.absDeltaX <= 160) {
							if (this.absDeltaX >= 160)
								;
							else if (this.attackCharges > 0) {
								this.state = 1;
							} else {
								this.actionDeadline = System.currentTimeMillis() + 500;
								this.state = 3;
								this.canStrike = true;
								if (GameScreen.randomInRange(2, 5) == 3) {
									this.sprite.setState(5);
									this.state = 10;
									this.actionDeadline = 0L;
								}
							}
						} else {
							// facing 1 means the hero is to the right, so step 6 walks toward the
							// hero.
							this.state = 3;
							switch (this.facing) {
								case -1 :
									this.moveDirection = 4;
									break;
								case 1 :
									this.moveDirection = 6;
									break;
							}
						}
					}
					Logger.print("In Lane Mystique");
				} else {
					if (this.absDeltaY > 5) {
						this.state = 3;
						if (this.dy > 0) {
							this.moveDirection = 2;
						} else {
							this.moveDirection = 8;
						}
					}
					Logger.print("Adjusting Lane Mystique");
				}
			} else if (this.sprite.getModel() == this.alternateForm) {
				this.stuckAtEdge = false;
				if (this.absDeltaY <= 5) {
					// Alternate form: within 50 it does melee, 51 to 120 or over 260 it walks, and
					// 121 to 260 it rolls (13). In game mode 1 a roll from 180 becomes a dash
					// (15), and random rolls can pick the state-16 strike.
					if (GameScreen.gameMode == 1) {
						if (GameScreen.heroState == 12 && GameScreen.randomInRange(2, 5) == 3 && this.absDeltaX <= 80) {
							this.state = 16;
						} else if (this.absDeltaX <= 50) {
							this.state = 2;
						} else {
							if (this.absDeltaX <= 120 || this.absDeltaX > 260) {
								this.state = 3;
								switch (this.facing) {
									case -1 :
										this.moveDirection = 4;
										break;
									case 1 :
										this.moveDirection = 6;
										break;
								}
								if (GameScreen.randomInRange(2, 10) == 3 && this.absDeltaX >= 60 && this.absDeltaX <= 90) {
									this.state = 16;
								}
							}
							if (this.absDeltaX <= 120 || this.absDeltaX > 260) {
								;
							} else {
								this.state = 13;
								if (this.absDeltaX >= 180) {
									this.state = 15;
								}
							}
						}
					} else if (this.absDeltaX <= 50) {
						this.state = 2;
					} else {
						if (this.absDeltaX <= 120 || this.absDeltaX > 260) {
							this.state = 3;
							switch (this.facing) {
								case -1 :
									this.moveDirection = 4;
									break;
								case 1 :
									this.moveDirection = 6;
									break;
							}
						}
						if (this.absDeltaX <= 120 || this.absDeltaX > 260) {
							;
						} else {
							this.state = 13;
						}
					}
					Logger.print("In Lane Mystique");
					
				} else {
					if (this.absDeltaY > 5) {
						this.state = 3;
						if (this.dy > 0) {
							this.moveDirection = 2;
						} else {
							this.moveDirection = 8;
						}
					}
					Logger.print("Adjusting Lane Mystique");
				}
			}
		} else {
			// Both helpers set moveDirection only while it is still -1, so their order decides
			// whether the retreat is vertical or horizontal.
			this.state = 3;
			if (this.counterChoice == 3 || this.counterChoice == 5) {
				moveRandomly();
				avoidEdges();
			} else {
				avoidEdges();
				moveRandomly();
			}
			if (this.state != 3 && !this.stuckAtEdge) {
				updateAnimation();
			}
			if (GameScreen.heroState == 19 && this.sprite.getModel() == this.alternateForm) {
				this.actionDeadline = System.currentTimeMillis() + 500;
			}
		}
		if (offsetFromSprite == 0) {
			this.posX = this.sprite.getX() + Actor.cameraX;
		} else {
			this.posX = this.sprite.getX() + Actor.cameraX + offsetFromSprite;
		}

		// paint copies posY into the sprite, so posY is reloaded from that painted value.
		this.posY = this.sprite.getY();
		updateAnimation();
		applyMovement();
		updateAttackBoxes(elapsedMs);
	}

	/**
	 * Ticks count on every call. After more than 50 ticks, while health is below 20 and the enemy
	 * is idle or walking, health gains healRate and the count restarts, so heals are at least 51
	 * updates apart. Ticks keep counting in other states, so a heal can follow at once on
	 * returning to idle.
	 */
	private void regenerate() {
		++this.regenTicks;
		if (this.regenTicks > 50 && this.health < 20 && (this.state == 0 || this.state == 3)) {
			this.regenTicks = 0;
			this.health += this.healRate;
		}
	}

	public void updateAttackBoxes(int elapsedMs) {
        // Boxes are gathered only within 5 of the lane line. They arrive in sprite coordinates and
        // are shifted to screen space (posX minus cameraX) before Actor.resolveCollisions.
        if (Math.abs(this.posY - 0 - (GameScreen.groundLine + 220)) <= 5) {
            this.ownAttackCount = this.sprite.collectBoxes(this.ownAttackBoxes, 1);
            for (int i = 0; i < this.ownAttackCount; i++) {
                this.ownAttackBoxes[i].y += this.posY;
                this.ownAttackBoxes[i].x += this.posX - Actor.cameraX;
            }
            this.ownHurtCount = this.sprite.collectBoxes(this.ownHurtBoxes, 0);
            for (int i = 0; i < this.ownHurtCount; i++) {
                this.ownHurtBoxes[i].y += this.posY;
                this.ownHurtBoxes[i].x += this.posX - Actor.cameraX;
            }
			if (this.sprite.getState() == 3) {
				Logger.print(new StringBuffer(" Enemy=").append(this.posY).append(" playerY=").append(GameScreen.heroY).append(" Green=").append(this.ownAttackCount).append(" red=").append(this.ownHurtCount).toString());
				}
            super.resolveCollisions();
            }
		// Blade grab: a sheet lunge (sprite 7) past frame 3, within 15 of heroY, with the hero on
		// the side the enemy faces. It puts the hero in state 14 and places the blade on the hero,
		// mirrored by direction.
		if (this.sheet == this.sprite.getModel() && Math.abs(this.posY - GameScreen.heroY) <= 15 &&  this.sprite.getState() == 7 && this.sprite.getFrameIndex() > 3 && !this.bladeActive) {
			Logger.print(new StringBuffer(" facing=").append(this.facing).append(" x=").append(GameScreen.heroX).append(" eX=").append(this.posX - Actor.cameraX).toString());
			if ((this.facing == -1 && GameScreen.heroX - (this.posX - Actor.cameraX) < 0  || this.facing == 1 && GameScreen.heroX - (this.posX - Actor.cameraX) > 0) &&  GameScreen.heroState != 20) {
				GameScreen.heroState = 14;
				this.bladeSprite.setState(10);
				this.bladeSprite.setX(GameScreen.heroX);
				this.bladeSprite.setY(GameScreen.heroY);
				this.bladeWorldX = Actor.cameraX + this.bladeSprite.getX();
                this.bladeActive = true;
                GameScreen.direction = -this.facing;
				if (GameScreen.direction == 1) {
					bladeSprite.setFlags(0);
					} else  {
						bladeSprite.setFlags(2);
					}
			}
		}

    }

    /**
     * Screen x is kept between 30 and 220 with a half-width of 15, and facing -1 (hero to the
     * left) backs off to the right. A hero under 50 away gets melee instead. Otherwise
     * actionDeadline stays -1, so the next update backs off again. At the boundary the retreat
     * ends with deadline 0 and heroAttacking cleared.
     */
    private void moveBack() {
		Logger.print("MOVING BACK");
		this.state = 3;
		this.actionDeadline = -1L;
		switch (this.facing) {
			case -1 :
			if (this.posX - Actor.cameraX + 15 < 220) {
				if (Math.abs(this.dx) < 50) {
					this.state = 2;
					this.actionDeadline = 0L;
					return;
				} else {
					this.moveDirection = 6;
					return;
				}
			} else {
				if (Math.abs(GameScreen.heroX - (this.posX - Actor.cameraX)) <= 50) {
					this.state = 2;
				}
				this.actionDeadline = 0L;
				GameScreen.heroAttacking = false;
				break;
			}
			case 1 :
				if (this.posX - Actor.cameraX - 15 > 30) {
					if (Math.abs(this.dx) < 50) {
						this.state = 2;
						this.actionDeadline = 0L;
						return;
					} else {
						this.moveDirection = 4;
						return;
					}

				} else {
					if (Math.abs(GameScreen.heroX - (this.posX - Actor.cameraX)) <= 50) {
						this.state = 2;
					}
					this.actionDeadline = 0L;
					GameScreen.heroAttacking = false;
				}
				break;
		}
	}

	/**
	 * Picks a vertical step from verticalZone of the lane line, cancelling it if the enemy is
	 * already more than 20 past heroY in that direction.
	 */
	private void moveRandomly() {
		Logger.print("Moving Randomly");
		if (this.moveDirection == -1) {
			switch (GameScreen.verticalZone(GameScreen.groundLine + 220)) {
				case 1 :
					this.moveDirection = 8;
					if (this.posY - GameScreen.heroY > 20) {
						this.moveDirection = -1;
						Logger.print("--1");
					}
					break;
				case 2 :
					this.moveDirection = 2;
					if (GameScreen.heroY - this.posY > 20) {
						this.moveDirection = -1;
						Logger.print("---2");
					}
					break;
				case 3 :
					if (this.dy > 0) {
						this.moveDirection = 8;
						if (this.posY - GameScreen.heroY > 20) {
							this.moveDirection = -1;
							Logger.print("---31");
						}
						// Forces a full step, since the sheet clamp in applyMovement moves
						// min(absDeltaY, 4): 8 gives 4.
						this.absDeltaY = 8;
					} else {
						this.moveDirection = 2;
						if (GameScreen.heroY - this.posY > 20) {
							this.moveDirection = -1;
							Logger.print("---32");
						}
						this.absDeltaY = 8;
					}
					break;
			}
		}
		Logger.print(new StringBuffer("Moving RandomlyinY ").append(this.dy).toString());
		// After more than 10000 ms in the alternate form, with the hero over 80 away, the enemy
		// returns to the sheet and both timers are reset.
		if (this.absDeltaX > 80 && System.currentTimeMillis() - this.lastSwitchTime > 10000L && this.sprite.getModel() == this.alternateForm) {
			Logger.print(new StringBuffer("Time Elapsed as Wolverine=").append(System.currentTimeMillis() - this.lastSwitchTime).toString());
			switchForm();
			this.lastSwitchTime = 0L;
			this.actionDeadline = 0L;
		}
	}

	/**
	 * Zone 1 steps right, zone 2 left, and zone 3 lets preferRight (flipped by melee) choose, all
	 * within the 30 to 220 bounds. With no room the enemy idles in state 0 and sets stuckAtEdge,
	 * which skips the callers' early updateAnimation.
	 */
	public void avoidEdges() {
		if (this.moveDirection == -1) {
			switch (GameScreen.horizontalZone(GameScreen.heroX)) {
				case 1 :
					if (this.posX - Actor.cameraX + 15 < 220) {
						this.moveDirection = 6;
					} else {
						this.state = 0;
						this.stuckAtEdge = true;
					}
					Logger.print(new StringBuffer("LEFT_UP").append(this.posX - Actor.cameraX + 15).toString());
					return;
				case 2 :
					if (this.posX - Actor.cameraX - 15 > 30) {
						this.moveDirection = 4;
					} else {
						this.state = 0;
						this.stuckAtEdge = true;
					}
					Logger.print(new StringBuffer("RIGHT_DOWN").append(this.posX - Actor.cameraX - 15).toString());
					return;
				case 3 :
					if (this.posX - Actor.cameraX + 15 < 220 && this.preferRight) {
						this.moveDirection = 6;
					} else if (this.posX - Actor.cameraX - 15 > 30 && !this.preferRight) {
						this.moveDirection = 4;
					} else {
						this.state = 0;
						this.stuckAtEdge = true;
					}
			}
		}
	}


	/**
	 * Walking (sprite 2) follows moveDirection. In the alternate form, sprite 6 rolls 15 per call
	 * in the facing direction, and sprite 12 closes 20 per call until within 50, then starts the
	 * blade strike.
	 */
	private void applyMovement() {
		if (sprite.getModel() == sheet) {
			switch (sprite.getState()) {
            case 2:
				switch (moveDirection) {
					case 2:
                    // Clamped so the step never passes the lane: an absDeltaY of 3 moves exactly
                    // 3.
                    if (absDeltaY >= 4) {
						posY -= 4;
					} else {
						posY -=  absDeltaY;
					}
                    break;
					case 4:
					posX -= 15;
					break;
					case 6:
						posX += 15;
						break;
					case 8:
						if (absDeltaY >= 4) {
							posY += 4;
						} else {
							posY += absDeltaY;
						}
						break;
				}
				break;

			case 4:
				break;

		}
	} else {
		switch (this.sprite.getState()) {
            case 2: {
				switch (this.moveDirection) {
					case 2 :
                    this.posY -= 4;
                    break;
					case 4 :
					this.posX -= 15;
					break;
					case 6 :
						this.posX += 15;
						break;

					case 8 :
						this.posY += 4;
						break;
				}
				break;
			}
			case 5 :
				break;
			case 4 :
				break;
			case 12: 
				if (Math.abs(this.posX - Actor.cameraX - GameScreen.heroX) < 50) {
					Logger.print(new StringBuffer("-----Attacking------------").append(this.posX - Actor.cameraX - GameScreen.heroX).toString());
					this.state = 12;
					updateAnimation();
				} else {
					switch (this.facing) {
						case -1 :
							this.posX -= 20;
							break;
						case 1 :
							this.posX += 20;
							break;
					}
				}
				break;
			case 6 :
				switch (this.facing) {
					case -1 :
						this.posX -= 15;
						break;
					case 1 :
						this.posX += 15;
						break;
				}
				break;
		}
	}
	}

	public void updateAnimation() {
        if (this.sprite.getModel() == this.sheet) {
		switch (this.state) {
			case 3:
				if (this.sprite.getState() != 2) {
					// Leaving a lunge (7) goes through sprite 9 before walking.
					if (this.sprite.getState() == 7) {
						this.sprite.setState(9);
						return;
					}
					this.sprite.setState(2);
					return;
				}
				return;
			case 0:
				if (this.sprite.getState() != 0) {
					this.sprite.setState(0);
					return;
				}
				return;
			case 1:
				if (this.attackCharges <= 0 && this.sprite.getState() == 7) {
					return;
				}
				// A repeated lunge restarts at frame 2, and each call spends one charge. With none
				// left, a running lunge is left alone.
				if (this.sprite.getState() == 7) {
					this.attacking = true;
				}
				this.sprite.setState(7);
				if (this.attacking) {
					this.sprite.jumpToFrame(2);
				}
				this.attacking = true;
				--this.attackCharges;
				return;
			case 2:
			if (this.sprite.getState() != 4) {
				this.sprite.setState(4);
				this.attacking = true;
			} else {
				this.sprite.setState(0);
			}
			return;
			case 4:
				// Health -1 hides the health bar.
				this.sprite.setState(11);
				this.state = 4;
				this.health = -1;
				break;
			case 5:
				return;

		}
	} else {
		switch (this.state) {
			case 3 :
				if (this.sprite.getState() != 2) {
					this.sprite.setState(2);
					return;
				}
				return;
			case 0 :
				if (this.sprite.getState() != 0) {
					this.sprite.setState(0);
					return;
				}
				return;
			case 5 :
				if (this.sprite.getState() != 1) {
					this.sprite.setState(1);
					return;
				}
				return;
			case 2 :
				// Strikes alternate between 5 and 4 through canStrike, and strike 4 flips
				// preferRight so the next edge escape goes the other way.
				if (this.sprite.getState() != 5 && this.canStrike) {
					this.sprite.setState(5);
					this.attacking = true;
				} else {
					this.sprite.setState(4);
					this.attacking = true;
					this.preferRight = !this.preferRight;
				}
				this.canStrike = !this.canStrike;
				return;
			case 4 :
				// switchForm returns to the sheet first, so death plays there; the state 10 it
				// sets is overwritten by 4.
				switchForm();
				this.sprite.setState(11);
				this.state = 4;
				return;
			case 12 :
				if (this.sprite.getState() != 13) {
					this.sprite.setState(13);
					this.attacking = true;
				}
				return;
			case 13 :
			if (this.sprite.getState() != 6) {
				this.sprite.setState(6);
				Logger.print("Roll");
				return;
			}
			return;
			case 15 :
				if (this.sprite.getState() != 12) {
					this.sprite.setState(12);
					return;
				}
			break;
			case 16 :
				if (this.sprite.getState() != 3) {
					this.sprite.setState(3);
					this.attacking = true;
				}
				return;
		}
    }
	}

	public void paint(Graphics destGraphics) {
		// posY is clamped to 221..284 before drawing, and facing -1 draws mirrored (flags 2).
		if (this.posY < 220) {
			this.posY = 221;
		} else if (this.posY > 285) {
			this.posY = 284;
		}
		switch (this.facing) {
			case -1 :
				this.sprite.setFlags(2);
				break;
			case 1 :
				this.sprite.setFlags(0);
				break;
		}
		destGraphics.setColor(0xFFFFFF);
		this.sprite.setX(this.posX - Actor.cameraX);
		this.sprite.setY(this.posY);
		this.sprite.paint(destGraphics);
        if (this.bladeActive) {
            this.bladeSprite.paint(destGraphics);
			// The blade's x is set after painting, so it follows the hero from the next frame.
			this.bladeSprite.setX(GameScreen.heroX);
        }
		paintHealthBar(destGraphics);
	}

	private void paintHealthBar(Graphics destGraphics) {
      if (this.health >= 0) {
        this.healthBarImage.drawAt(destGraphics, 100 - this.healthBarImage.frameWidth, (305 - (this.healthBarImage.frameHeight / 2)), 0);
        destGraphics.setColor(0xFF0000);
        destGraphics.fillRect(100, 300, 40, 5);
        destGraphics.setColor(0x00FF00);
        // Green takes 2 pixels per health point over the 40-pixel red bar, so health 13 draws 26
        // pixels.
        destGraphics.fillRect(100, 300, 2 * this.health, 5);
        destGraphics.setColor(0);
        destGraphics.drawRect(100, 300, 40, 5);
      }
    }
}
