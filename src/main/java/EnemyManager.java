/**
 * Moves every enemy in GameScreen.entities one step per frame toward the hero and, once one enemy
 * has been picked as the active attacker, lines the others up in horizontal slots and vertical
 * rows around the hero. updateEnemies works in two modes chosen by the shared static
 * Actor.activeEnemyIndex: with no active enemy (or a single entity) each enemy approaches the hero
 * until one lines up with it and becomes active; otherwise slots and rows are assigned once,
 * guarded by Actor.slotsAssigned, and each enemy walks to its place, patrols and may break out to
 * attack. resetEnemies clears the per-actor flags and both statics, which sends the next frame
 * back to approach mode. Each enemy body subtracts scrollX from posX before comparing against the
 * 240-wide screen and adds it back before moving on, so every exit from that body has to restore
 * it. stepFlags is static, so its one-shot event latch is shared by all instances and survives
 * resets.
 */
public class EnemyManager 
{
    EnemyManager(int mode)
    {
    }
    
    /**
     * Only index 0 is used below: it goes from 0 to 1 the first time the approach code raises
     * message 1, and nothing here sets it back, so that message fires once.
     */
    public static int[] stepFlags = new int[4];
    
    /**
     * Clears the four per-actor flags on every entity and both formation statics, so the next
     * updateEnemies call takes the approach branch and slot assignment runs again at the next
     * activation; formationSlot and phase are not cleared here and are only overwritten when slots
     * are reassigned.
     */
    public void resetEnemies()
    {
        for(int i = 0; i < GameScreen.entities.size(); i++)
        {
            Actor actor = (Actor)GameScreen.entities.elementAt(i);
            actor.selected = false;
            actor.active   = false;
            actor.inRow = false;
            actor.stuck    = false;
        }

        // Clearing slotsAssigned lets the assignment block in the formation branch run again for
        // whichever enemy becomes active next.
        Actor.slotsAssigned    = false;
        Actor.activeEnemyIndex = -1;
    }

    public void updateEnemies(int scrollX, int scrollY, int elapsed)
    {
        // baseY is the hero's vertical line; an enemy counts as lined up with the hero when its
        // posY is within 5 pixels of it.
        int baseY   = GameScreen.groundLine + 220;
        // The loops below index from 0 up to this cached count with elementAt, so the entity list
        // has to keep its size for the whole call.
        int enemyCount = GameScreen.entities.size();

        // Nothing moves while a message is showing, which also freezes enemies for as long as the
        // message raised further down stays active.
        if(GameScreen.messageActive || GameScreen.entities.size() == 0)
        {
            return;
        }

        // With a single entity the approach branch runs even when that entity is already active,
        // so a lone enemy never enters the formation logic.
        if(Actor.activeEnemyIndex == -1 || GameScreen.entities.size() == 1)
        {
            for(int i = 0; i < enemyCount; i++)
            {
                Actor actor = (Actor)GameScreen.entities.elementAt(i);

                // Actors in any of these eight states are left untouched this frame and are not
                // shifted by scrollX; only the remaining states are steered.
                if(actor.state == 4 || actor.state == 5 || actor.state == 2 || actor.state == 1 || actor.state == 10 || 
                actor.state == 6 || actor.state == 8 || actor.state == 7)
                {
                    continue;
                }

                actor.posX -= scrollX; //remove the scroll offset for this frame

                int hDistance = GameScreen.heroX - actor.posX; //horizontal distance, enemy to hero
                int vDistance = baseY - actor.posY;            //vertical distance, enemy to hero
                // Both distances are clamped to at least 1 so the divisions below are safe;
                // hDistance / dstnce_h0 is then the sign of the distance, a one-pixel step:
                // hDistance -40 gives -40 / 40 = -1, and hDistance 0 gives 0 / 1 = 0.
                int dstnce_h0 = Math.abs(hDistance) == 0 ? 1 : Math.abs(hDistance);
                int dstnce_v0 = Math.abs(vDistance) == 0 ? 1 : Math.abs(vDistance);

                if(hDistance < 0)
                {
                    actor.facing = 1; //enemy is on the right of the hero
                }
                else
                {
                    actor.facing = -1; //enemy is on the left of the hero
                }

                // An Enemy2 lying more than one frame width beyond either screen edge (x below
                // minus the width or above 240 plus the width) is put into state 1 and skipped,
                // with its offset restored first.
                if(actor instanceof Enemy2 && (actor.posX < (-actor.sprite.getFrameWidth(0)) || actor.posX > (240 + actor.sprite.getFrameWidth(0))))
                {
                    actor.state = 9;

                    actor.posX += scrollX; //restore the scroll offset
                    actor.state = 1;
                    Logger.print((new StringBuffer()).append("State = ").append(actor.state).append(">>>>>>").append(1).toString());
                    continue;
                }

                actor.state = 3; //moving

                if(dstnce_h0 < 25 && dstnce_h0 > 215)
                {
                    actor.posX += (hDistance/dstnce_h0); //horizontal step per frame
                }
                else
                {
                    // The first enemy found between x 30 and 110 pixels short of the right edge,
                    // that is strictly inside 30..210, while no message is showing raises message
                    // 1, is set to state 0 and ends the whole update; enemies later in the list
                    // are not moved this frame, and the early return at the top keeps everything
                    // still until messageActive is cleared elsewhere.
                    if(!GameScreen.messageActive && (stepFlags[0] == 0) && (actor.posX > 30 && actor.posX < 210))
                    {
                        stepFlags[0] = 1; //fire the event only once
                        GameScreen.messageActive  = true;
                        GameScreen.messageId = 1;
                        Logger.print("hhhhhhhhhhhhhhhhhhhhhh");
                        actor.state = 0;
                        // The offset must be restored here because the return skips the restore at
                        // the end of the loop body.
                        actor.posX += scrollX;
                        return;
                    }

                    actor.state = 3;
                    
                    // Within 160 pixels horizontally the enemy stops closing horizontally and
                    // first steps one pixel per frame toward baseY; only once it is within 5
                    // pixels vertically does it choose whether to become active.
                    if(dstnce_h0 <= 160)
                    {
                        if(dstnce_v0 > 5)
                        {
                            actor.posY += (vDistance/dstnce_v0);  //vertical step per frame
                        }
                        else
                        {
                            // An Enemy2 still more than 115 pixels away keeps walking horizontally
                            // and cannot become active yet, so every Enemy2 that gets past this
                            // check is within 115 pixels.
                            if(actor instanceof Enemy2 && dstnce_h0 > 115)
                            {
                                Logger.print("Distance > than10");
                                actor.posX += (hDistance/dstnce_h0);
                                actor.posX += scrollX;
                                
                                continue;
                            }
                            
                            // resetEnemies clears every flag and the active index before this
                            // enemy takes over; a later enemy in the same loop that also reaches
                            // this point resets again and replaces it.
                            resetEnemies();
                            
                            Actor.activeEnemyIndex = i; //this enemy becomes the active one
                            
                            // The attack choice depends on distance: a plain enemy at 40 pixels
                            // gets state 2, at 90 pixels state 1, and at 70 pixels it is not kept
                            // active and steps one pixel closer; for Enemy2 the limit is 115, and
                            // since the check above passes only Enemy2 within 115 pixels, Enemy2
                            // always gets state 2 here.
                            int safe_distance = 50;
                            
                            if(actor instanceof Enemy2)
                            {
                                safe_distance += 65;
                            }
                            
                            if(dstnce_h0 <= safe_distance)
                            {
                                actor.state = 2;
                            }
                            else if(dstnce_h0 > 80)
                            {
                                if(actor instanceof Enemy2)
                                {
                                    actor.state = 2;
                                }
                                else
                                {
                                    actor.state = 1;
                                }
                            }
                            else
                            {
                                // Only a plain enemy between 51 and 80 pixels reaches this branch;
                                // the active index is dropped again so the approach continues next
                                // frame, while the flags cleared by resetEnemies stay cleared.
                                Actor.activeEnemyIndex = -1;
                                actor.posX += (hDistance/dstnce_h0);
                                Logger.print("Setting the CurrentActiveEnemy to None");
                            }
                            Logger.print(new StringBuffer().append("temp_cS=").append(actor.state).toString());
                        }
                    }
                    else
                    {
                        // Beyond 160 pixels only the horizontal distance is closed, one pixel per
                        // frame, leaving posY unchanged.
                        actor.posX += (hDistance/dstnce_h0); //keep closing the horizontal distance
                    }
                }

                actor.posX += scrollX; //restore the scroll offset
            }
        }
        else //formation around the active enemy
        {
            // Formation mode: the active enemy attacks from where it stands while every other
            // enemy is given a horizontal slot (30, 60, 180 or 210) and a row (phase), walks
            // there, then patrols and may break out to attack.
            Actor activeEnemy = (Actor)GameScreen.entities.elementAt(Actor.activeEnemyIndex);
            int relativeX = 0;
            int nearestIndex = -1; //index of the nearest enemy
            int nearestDistance = 0;        //distance of the nearest enemy
            int selectedZone   = -1;
            // Slot and row assignment runs once per activation; slotsAssigned stays true until
            // resetEnemies clears it.
            if(!Actor.slotsAssigned)
            {
                Actor.slotsAssigned = true;
                
                // The active enemy's own formationSlot and phase hold the zone numbers GameScreen
                // returns for its on-screen position, and the code further down compares other
                // enemies against them.
                activeEnemy.formationSlot = GameScreen.horizontalZone(activeEnemy.posX - scrollX);
                activeEnemy.phase  = GameScreen.verticalZone(activeEnemy.posY);
                
                // The hero's zones are kept in GameScreen so the switches below and the break-out
                // check in the patrol code can use them.
                GameScreen.zoneX = GameScreen.horizontalZone( GameScreen.heroX);
                GameScreen.zoneY = GameScreen.verticalZone(baseY);
                
                // The hero's horizontal zone decides which side the others line up on; a zoneX
                // other than 1, 2 or 3 leaves every formationSlot as it was.
                switch(GameScreen.zoneX)
                {
                    case 1:
                    
                    // The enemy with the smallest 240 - posX, that is the largest posX, is taken
                    // as nearest the right edge: with enemies at 150 and 200 the distances are 90
                    // and 40, so the one at 200 wins.
                    for(int i = 0; i < enemyCount; i++)
                    {
                        Actor actor = (Actor)GameScreen.entities.elementAt(i);
                        if(i == Actor.activeEnemyIndex) //the active enemy
                        {
                            continue;
                        }

                        if(actor instanceof Enemy2 && ((actor.posX - scrollX < 0) || (actor.posX - scrollX > 240)))
                        {
                            continue; //skip Enemy2 while it is off screen
                        }

                        if(nearestIndex == -1)
                        {
                            nearestIndex = i;
                            nearestDistance = 240 - actor.posX; //distance from the right edge
                        }
                        else if(nearestDistance > 240 - actor.posX)
                        {
                            nearestIndex = i;
                            nearestDistance = 240 - actor.posX;
                        }
                    }

                    for(int i = 0; i < enemyCount; i++)
                    {
                        Actor actor = (Actor)GameScreen.entities.elementAt(i);
                        if(i == Actor.activeEnemyIndex)    //the active enemy
                        {
                            continue;
                        }

                        if(actor instanceof Enemy2 && ((actor.posX - scrollX < 0) || (actor.posX - scrollX > 240)))
                        {
                            // An off-screen Enemy2 gets slot -1, which the slot walk further down
                            // treats as already in place.
                            actor.formationSlot = -1;
                            continue; //skip Enemy2 while it is off screen
                        }

                        // The enemy nearest the right edge takes the outer slot at 210 and every
                        // other enemy shares the slot at 180.
                        if(nearestIndex == i)
                        {
                            selectedZone = 3; //slot at 210
                            actor.formationSlot = selectedZone;
                        }
                        else
                        {
                            selectedZone = 4; //slot at 180
                            actor.formationSlot = selectedZone;
                        }
                    }
                    break;

                case 2:

                    // Here the enemy with the smallest posX, the one nearest the left edge, is
                    // picked.
                    for(int i = 0; i < enemyCount; i++)
                    {
                        Actor actor = (Actor)GameScreen.entities.elementAt(i);
                        if(i == Actor.activeEnemyIndex) //the active enemy
                        {
                            continue;
                        }

                        if(actor instanceof Enemy2 && ((actor.posX - scrollX < 0) || (actor.posX - scrollX > 240)))
                        {
                            continue; //skip Enemy2 while it is off screen
                        }

                        if(nearestIndex == -1)
                        {
                            nearestIndex = i;
                            nearestDistance = actor.posX; //distance from the left edge
                        }
                        else if(nearestDistance > actor.posX)
                        {
                            nearestIndex = i;
                            nearestDistance = actor.posX;
                        }
                    }

                    for(int i = 0; i < enemyCount; i++)
                    {
                        Actor actor = (Actor)GameScreen.entities.elementAt(i);
                        if(i == Actor.activeEnemyIndex)  //the active enemy
                        {
                           continue;
                        }
                        
                        if(actor instanceof Enemy2 && ((actor.posX - scrollX < 0) || (actor.posX - scrollX > 240)))
                        {
                            actor.formationSlot = -1;
                            continue; //skip Enemy2 while it is off screen
                        }

                        // The enemy nearest the left edge takes the outer slot at 30 and the rest
                        // share the slot at 60.
                        if(nearestIndex == i)
                        {
                            selectedZone = 1; //slot at 30
                            actor.formationSlot = selectedZone;
                        }
                        else
                        {
                            selectedZone = 2; //slot at 60
                            actor.formationSlot = selectedZone;
                        }
                    }
                    break;

                case 3:
                    
                    // The nearest-to-right pick is repeated, but the slots handed out depend on
                    // the active enemy's own horizontal zone.
                    for(int i = 0; i < enemyCount; i++)
                    {
                        Actor actor = (Actor)GameScreen.entities.elementAt(i);
                        if(i == Actor.activeEnemyIndex) //the active enemy
                        {
                            continue;
                        }

                        if(actor instanceof Enemy2 && ((actor.posX - scrollX < 0) || (actor.posX - scrollX > 240)))
                        {
                            continue; //skip Enemy2 while it is off screen
                        }

                        if(nearestIndex == -1)
                        {
                            nearestIndex = i;
                            nearestDistance = 240 - actor.posX; //distance from the right edge
                        }
                        else if(nearestDistance > 240 - actor.posX)
                        {
                            nearestIndex = i;
                            nearestDistance = 240 - actor.posX;
                        }
                    }

                    for(int i = 0; i < enemyCount; i++)
                    {
                        Actor actor = (Actor)GameScreen.entities.elementAt(i);
                        if(i == Actor.activeEnemyIndex)   //the active enemy
                        {
                            continue;
                        }
                        
                        if(actor instanceof Enemy2 && ((actor.posX - scrollX < 0) || (actor.posX - scrollX > 240)))
                        {
                            actor.formationSlot = -1;
                            continue; //skip Enemy2 while it is off screen
                        }

                        // With the active enemy in zone 2 the others go left to 30 and 60, with it
                        // in zone 1 they go right to 210 and 180, and in any other zone the
                        // nearest-to-right enemy takes 210 while the rest go to 30.
                        if(activeEnemy.formationSlot == 2)
                        {
                            if(nearestIndex == i)
                            {
                                selectedZone = 1; //slot at 30
                                actor.formationSlot = selectedZone;
                            }
                            else
                            {
                                selectedZone = 2; //slot at 60
                                actor.formationSlot = selectedZone;
                            }
                        }
                        else if(activeEnemy.formationSlot == 1)
                        {
                            if(nearestIndex == i)
                            {
                                selectedZone = 3; //slot at 210
                                actor.formationSlot = selectedZone;
                            }
                            else
                            {
                                selectedZone = 4; //slot at 180
                                actor.formationSlot = selectedZone;
                            }
                        }
                        else if(nearestIndex == i)
                        {
                            selectedZone = 3; //slot at 210
                            actor.formationSlot = selectedZone;
                        }
                        else
                        {
                            selectedZone = 1; //slot at 30
                            actor.formationSlot = selectedZone;
                        }
                    }
                    break;
                }

                // The horizontal pick is cleared so the vertical pass starts fresh;
                // nearestDistance is overwritten by the first candidate, so it needs no reset.
                nearestIndex = -1;
                selectedZone = -1;
                // The sum of the active enemy's and the hero's vertical zones chooses the rows;
                // sums other than 2, 4, 5 and 6 leave every phase unchanged, and unlike the
                // horizontal pass these loops do not skip off-screen Enemy2.
                int zoneSum = activeEnemy.phase + GameScreen.zoneY;     //vertical zone of the active enemy plus that of the hero
                
                switch(zoneSum)
                {
                case 2:

                // Sum 2: the enemy with the largest posY (smallest 320 - posY) takes row 4 at y
                // 275 and the rest take row 3 at 275 minus the layout margin.
                for(int i = 0; i < enemyCount; i++)
                {
                    Actor actor = (Actor)GameScreen.entities.elementAt(i);

                    if(i == Actor.activeEnemyIndex) //the active enemy
                    {
                        continue;
                    }
                    
                    if(nearestIndex == -1)
                    {
                        nearestIndex = i;
                        nearestDistance = 320 - actor.posY;
                    }
                    else if(nearestDistance > 320 - actor.posY)
                    {
                        nearestIndex = i;
                        nearestDistance = 320 - actor.posY;
                    }
                }

                for(int i = 0; i < enemyCount; i++)
                {
                    Actor actor = (Actor)GameScreen.entities.elementAt(i);

                    if(i == Actor.activeEnemyIndex) //the active enemy
                    {
                        continue;
                    }

                    if(nearestIndex == i)
                    {
                        selectedZone = 4;
                        actor.phase = selectedZone;
                    }
                    else
                    {
                        selectedZone = 3;
                        actor.phase = selectedZone;
                    }
                }
                break;

                case 4:
                
                // Sum 4 with both zones equal: the enemy with the smallest posY takes row 1 at y
                // 230 and the rest row 2; if the zones differ the break is never reached and
                // execution runs on into the loops that follow, which assign rows 4 and 3 as for
                // sum 2.
                if(activeEnemy.phase == GameScreen.zoneY)
                {
                    for(int i = 0; i < enemyCount; i++)
                    {
                        Actor actor = (Actor)GameScreen.entities.elementAt(i);
                        
                        if(i == Actor.activeEnemyIndex) //the active enemy
                        {
                            continue;
                        }
                        
                        if(nearestIndex == -1)
                        {
                            nearestIndex = i;
                            nearestDistance = actor.posY;
                        }
                        else if(nearestDistance > actor.posY)
                        {
                            nearestIndex = i;
                            nearestDistance = actor.posY;
                        }
                    }

                    for(int i = 0; i < enemyCount; i++)
                    {
                        Actor actor = (Actor)GameScreen.entities.elementAt(i);
                        
                        if(i == Actor.activeEnemyIndex) //the active enemy
                        {
                            continue;
                        }

                        if(nearestIndex == i)
                        {
                            selectedZone = 1;
                            actor.phase = selectedZone;
                        }
                        else
                        {
                            selectedZone = 2;
                            actor.phase = selectedZone;
                        }
                    }
                    break;
                }

                // Reached only from the case 4 path with unequal zones; nearestIndex is still -1
                // there, so the pick starts fresh, and the break after these loops ends that path.
                for(int i = 0; i < enemyCount; i++)
                {
                    Actor actor = (Actor)GameScreen.entities.elementAt(i);

                    if(i == Actor.activeEnemyIndex) //the active enemy
                    {
                        continue;
                    }

                    if(nearestIndex == -1)
                    {
                        nearestIndex = i;
                        nearestDistance = 320 - actor.posY;
                    }
                    else if(nearestDistance > 320 - actor.posY)
                    {
                        nearestIndex = i;
                        nearestDistance = 320 - actor.posY;
                    }
                }

                for(int i = 0; i < enemyCount; i++)
                {
                    Actor actor = (Actor)GameScreen.entities.elementAt(i);

                    if(i == Actor.activeEnemyIndex) //the active enemy
                    {
                        continue;
                    }

                    if(nearestIndex == i)
                    {
                        selectedZone = 4;
                        actor.phase = selectedZone;
                    }
                    else
                    {
                        selectedZone = 3;
                        actor.phase = selectedZone;
                    }
                }
                break;

                case 5:

                // Sum 5: the enemy with the smallest posY takes row 1 at y 230 and the rest row 2
                // at 230 plus the margin.
                for(int i = 0; i < enemyCount; i++)
                {
                    Actor actor = (Actor)GameScreen.entities.elementAt(i);

                    if(i == Actor.activeEnemyIndex) //the active enemy
                    {
                        continue;
                    }
                    
                    if(nearestIndex == -1)
                    {
                        nearestIndex = i;
                        nearestDistance = actor.posY;
                    }
                    else if(nearestDistance > actor.posY)
                    {
                        nearestIndex = i;
                        nearestDistance = actor.posY;
                    }
                }

                for(int i = 0; i < enemyCount; i++)
                {
                    Actor actor = (Actor)GameScreen.entities.elementAt(i);

                    if(i == Actor.activeEnemyIndex) //the active enemy
                    {
                        continue;
                    }

                    if(nearestIndex == i)
                    {
                        selectedZone = 1;
                        actor.phase = selectedZone;
                    }
                    else
                    {
                        selectedZone = 2;
                        actor.phase = selectedZone;
                    }
                }
                break;

                case 6:
                 // Sum 6: the enemy with the smallest posY takes row 1 at y 230 and the rest row 4
                 // at y 275, splitting them between the top and bottom rows.
                 for(int i = 0; i < enemyCount; i++)
                 {
                     Actor actor = (Actor)GameScreen.entities.elementAt(i);

                     if(i == Actor.activeEnemyIndex) //the active enemy
                     {
                        continue;
                     }

                    if(nearestIndex == -1)
                    {
                        nearestIndex = i;
                        nearestDistance = actor.posY;
                    }
                    else if(nearestDistance > actor.posY)
                    {
                        nearestIndex = i;
                        nearestDistance = actor.posY;
                    }
                 }

                 for(int i = 0; i < enemyCount; i++)
                 {
                     Actor actor = (Actor)GameScreen.entities.elementAt(i);

                         if(i == Actor.activeEnemyIndex) //the active enemy
                         {
                             continue;
                         }

                         if(nearestIndex == i)
                         {
                             selectedZone = 1;
                             actor.phase = selectedZone;
                         }
                         else
                         {
                             selectedZone = 4;
                             actor.phase = selectedZone;
                         }
                 }
                 break;                

                }
            }

            // lostHero makes the whole formation reset after this frame, once every enemy has been
            // moved.
            boolean lostHero = false;  //the active enemy lost the hero
            // outOfSlot is set per enemy and cleared after use, so one enemy leaving its slot does
            // not affect the next.
            boolean outOfSlot = false; //an enemy has left its formation slot

            for(int i = 0; i < GameScreen.entities.size(); i++)
            {
                Actor actor = (Actor)GameScreen.entities.elementAt(i);

                // Same skip list as in approach mode except state 10, so actors in state 10 are
                // steered here.
                if(actor.state == 4 || actor.state == 5 || actor.state == 2 || actor.state == 1 || actor.state == 6 || 
                   actor.state == 8 || actor.state == 7)
                {
                    continue;
                }

                actor.posX -= scrollX; //remove the scroll offset for this frame
                
                // relativeX has the opposite sign of hDistance above, so the facing rule is the
                // same: an enemy right of the hero faces 1.
                relativeX = actor.posX - GameScreen.heroX; //horizontal distance

                if(relativeX < 0) 
                {
                    actor.facing = -1;
                }
                else
                {
                    actor.facing = 1;
                }

                int distance = Math.abs(relativeX); //absolute distance

                // The active enemy never moves in this branch; it keeps attacking only while
                // within 5 pixels of baseY and 120 pixels horizontally, and for Enemy2 within 115.
                // Example: a plain enemy 100 pixels away gets state 1, one 40 pixels away state 2.
                if(Actor.activeEnemyIndex == i) //the active enemy
                {
                    int safe_distance = 50;                
                    
                    if(actor instanceof Enemy2)
                    {
                        safe_distance += 65;
                    }

                    boolean onHeroLine = (Math.abs(actor.posY - baseY) <= 5);
                    boolean flyerInRange = (actor instanceof Enemy2) ? (distance <= 115) : true;
                    boolean inRange = (distance <= 120);

                    if(onHeroLine && flyerInRange && inRange)
                    {
                        if(distance <= safe_distance)
                        {
                            actor.state = 2;
                        }
                        else
                        {
                            // Only a plain enemy can reach this branch in state 1, since for
                            // Enemy2 the range test and safe distance are both 115 pixels.
                            actor.state = (actor instanceof Enemy2) ? (byte) 2 : (byte) 1;
                            Logger.print((new StringBuffer()).append("ACTIVE SHOOT").append(Math.abs(actor.posX - GameScreen.heroX)).toString());
                        }
                    } 
                    else
                    {
                        lostHero = true;
                    }

                    actor.posX += scrollX; //restore the scroll offset
                    continue;
                }
                else if(actor instanceof Enemy2 && ((actor.posX < -actor.sprite.getFrameWidth(0)) || (actor.posX > 240 + actor.sprite.getFrameWidth(0))))
                {
                    // activeEnemy.posX carries its scroll offset here because its own body
                    // restores the offset before continuing, so scrollX is removed to compare both
                    // on screen; an off-screen Enemy2 nearer the hero than the active enemy gets
                    // state 1, otherwise state 0.
                    if(Math.abs(actor.posX - GameScreen.heroX) < Math.abs(actor.posX - (activeEnemy.posX - scrollX)))
                    {
                        actor.state = 1;
                    }
                    else
                    {
                        actor.state = 0;
                    }

                    actor.posX += scrollX;
                    continue;
                }

                // stuck means the enemy reached its horizontal slot and inRow means it reached its
                // row; only with both set does it patrol and attack, otherwise it keeps walking to
                // its place.
                if(actor.stuck && actor.inRow)
                {
                    // A patrolling enemy walks its row down to y 275 (or 275 minus the margin for
                    // phase 2), switches to phase 4 and walks up to 230, then switches to phase 1,
                    // so after the first leg it bounces between 230 and 275; each turnaround
                    // clears selected so it may attack again.
                    if(!actor.active)
                    {
                        actor.state = 3;

                        switch(actor.phase) //patrol vertically between 230 and 275
                        {
                        case 1:
                        if(actor.posY < 275)
                        {
                            actor.posY++;
                        }
                        else
                        {
                            actor.phase = 4;
                            actor.selected = false;
                        }
                        break;

                        case 2:
                        if(actor.posY < 275 - GameScreen.layoutMargin)
                        {
                            actor.posY++;
                        }
                        else
                        {
                            actor.phase = 4;
                            actor.selected = false;
                        }
                        break;

                        case 3:
                        if(actor.posY > 230 + GameScreen.layoutMargin)
                        {
                            actor.posY--;
                        }
                        else
                        {
                            actor.phase = 1;
                            actor.selected = false;
                        }
                        break;

                        case 4:
                        if(actor.posY > 230)
                        {
                            actor.posY--;
                        }
                        else
                        {
                            actor.phase = 1;
                            actor.selected = false;
                        }
                        break;
                        }

                        //on the hero's line and nearer to the hero than to the active enemy
                        if(Math.abs(actor.posY - baseY) <= 5 && !actor.selected && Actor.activeEnemyIndex != -1
                        && Math.abs(actor.posX - GameScreen.heroX) < Math.abs(actor.posX - (activeEnemy.posX - scrollX)))
                        {
                            // A patrolling enemy becomes active when it crosses the hero's line,
                            // is not selected and is closer to the hero than to the active enemy.
                            actor.active = true;

                            // With more than two entities, the enemy in the 210 slot when the hero
                            // is in zone 1, or in the 30 slot when the hero is in zone 2, stays on
                            // patrol instead.
                            if(((GameScreen.zoneX == 1 && actor.formationSlot == 3) || (GameScreen.zoneX == 2 && actor.formationSlot == 1)) && GameScreen.entities.size() > 2)
                            {
                                actor.active = false;
                            }
                        }
                    }
                    else if(!actor.selected)
                    {
                        // An active enemy walks one pixel per frame until it is within 120 pixels
                        // of the hero (115 for Enemy2), then chooses its attack once and marks
                        // itself selected.
                        int heroOffset = actor.posX - GameScreen.heroX;
                        
                        int safeLimit = 120;

                        if(actor instanceof Enemy2)
                        {
                            safeLimit = 115;
                        }

                        actor.state = 3;

                        if(heroOffset > safeLimit)
                        {
                            actor.posX--;
                        }
                        else if(heroOffset < -safeLimit)
                        {
                            actor.posX++;
                        }
                        else
                        {
                            // The attack state is set only while the active enemy's sprite is in
                            // neither state 6 nor 3, or the hero is in state 14; selected is set
                            // either way, so the enemy then heads back to its slot. Example: a
                            // plain enemy 70 pixels off gets state 1, one 30 pixels off state 2.
                            if((activeEnemy.sprite.getState() != 6 && activeEnemy.sprite.getState() != 3) || GameScreen.heroState == 14)
                            {
                                if(!(actor instanceof Enemy2) && Math.abs(heroOffset) >= 50)
                                {
                                    actor.state = 1;
                                }
                                else
                                {
                                    actor.state = 2;
                                }
                            }
                            
                            actor.selected = true;
                        }
                    }
                    else //return to the formation slot
                    {
                        // After its attack the enemy walks back toward its slot, left for 30 and
                        // 60 and right for 210 and 180, and clears active on arrival so patrolling
                        // resumes.
                        actor.state = 3;
                        
                        switch(actor.formationSlot)
                        {
                        case 1: //30
                        if(actor.posX <= 30)
                        {
                            actor.active = false;
                        }
                        else
                        {
                            actor.posX--;
                        }
                        break;

                        case 2: //60
                        if(actor.posX <= 60)
                        {
                            actor.active = false;
                        }
                        else
                        {
                            actor.posX--;
                        }
                        break;

                        case 3: //210
                        if(actor.posX >= 210)
                        {
                            actor.active = false;
                        }
                        else
                        {
                            actor.posX++;
                        }
                        break;

                        case 4: //180
                        if(actor.posX >= 180)
                        {
                            actor.active = false;
                        }
                        else
                        {
                            actor.posX++;
                        }
                        break;
                        }
                    }

                    // An enemy outside a narrow window around its slot that is no longer active
                    // has drifted from the formation; slot -1 matches no case and never sets
                    // outOfSlot.
                    switch(actor.formationSlot)      //still in the slot at 30, 60, 180 or 210
                    {
                    case 1: //30
                    if(actor.posX >= 28 && actor.posX <= 32)
                    {
                        break;
                    }
                    else if(actor.active)
                    {
                        break;
                    }
                    
                    outOfSlot = true;
                    break;

                    case 2: //60
                    if(actor.posX <= 60  && actor.posX >= 58)
                    {
                        break;
                    }
                    else if(actor.active)
                    {
                        break;
                    }
                    
                    outOfSlot = true;
                    break;

                    case 3: //210
                    if(actor.posX >= 210 && actor.posX <= 212)
                    {
                        break;
                    }
                    else if(actor.active)
                    {
                        break;
                    }
                    
                    outOfSlot = true;
                    break;

                    case 4: //180
                    if(actor.posX >= 180  && actor.posX <= 182)
                    {
                        break;
                    }
                    else if(actor.active)
                    {
                        break;
                    }
                    
                    outOfSlot = true;
                    break;
                    }

                    // Clearing stuck and inRow sends this enemy back through the walk-to-slot and
                    // walk-to-row steps from the next frame.
                    if(outOfSlot)
                    {
                        actor.stuck = false;
                        actor.inRow = false;
                        actor.active = false;
                        outOfSlot = false; //the next enemy is judged by its own slot
                    }
                }
                else
                {
                    // Enemies not yet in place first move into the 30..210 band one pixel per
                    // frame, then step toward their slot until they land inside its small window.
                    actor.state = 3;

                    if(actor.posX < 30)
                    {
                        actor.posX++;       
                    }
                    else if(actor.posX > 210)
                    {
                        actor.posX--;
                    }
                    else //move into the assigned slot
                    {
                        switch(actor.formationSlot)
                        {
                        // Slot 1 counts as reached for x 28 to 30: an enemy at 31 steps to 30 and
                        // becomes stuck the next frame.
                        case 1: // 30
                        if(actor.posX > 30)
                        {
                            actor.posX--;
                        }
                        else if(actor.posX < 28)
                        {
                            actor.posX++;
                        }
                        else
                        {
                            actor.stuck = true; //reached the slot at 30
                        }
                        break;

                        case 2: // 60
                        if(actor.posX > 60)
                        {
                            actor.posX--;
                        }
                        else if(actor.posX < 58)
                        {
                            actor.posX++;
                        }
                        else
                        {
                            actor.stuck   = true; //reached the slot at 60
                        }
                        break;
                    
                        case 3: // 210
                        if(actor.posX < 210)
                        {
                            actor.posX++;
                        }
                        else if(actor.posX > 212)
                        {
                            actor.posX--;
                        }
                        else
                        {
                            actor.stuck   = true; //reached the slot at 210
                        }
                        break;
                        
                        case 4: // 180
                        if(actor.posX < 180)
                        {
                            actor.posX++;
                        }
                        else if(actor.posX > 182)
                        {
                            actor.posX--;
                        }
                        else
                        {
                            actor.stuck   = true; //reached the slot at 180
                        }
                        break;

                        // Slot -1, given to off-screen Enemy2, counts as reached at once so the
                        // enemy can still settle into its row.
                        case -1: //no slot assigned
                        actor.stuck = true;
                        break;
                        }
                    }

                    // The row walk runs in the same frame as the slot walk, so an enemy moves
                    // horizontally and vertically at once until both stuck and inRow are set.
                    switch(actor.phase)          //move to the assigned row
                    {
                    // Rows 1 and 2 are only approached from below (posY decreasing) and rows 3 and
                    // 4 only from above, so an enemy already past its row counts as in it
                    // immediately.
                    case 1: // 230
                    if(actor.posY > 230)
                    {
                        actor.posY--;
                    }
                    else
                    {
                        actor.inRow = true;
                    }
                    break;

                    case 2: // 230 + margin
                    if(actor.posY > 230 + GameScreen.layoutMargin)
                    {
                        actor.posY--;
                    }
                    else
                    {
                        actor.inRow = true;
                    }
                    break;

                    case 3: // 275 - margin
                    if(actor.posY < 275 - GameScreen.layoutMargin)
                    {
                        actor.posY++;
                    }
                    else
                    {
                        actor.inRow = true;
                    }
                    break;

                    case 4: // 275
                    if(actor.posY < 275)
                    {
                        actor.posY++;
                    }
                    else
                    {
                        actor.inRow = true;
                    }
                    break;
                    }
                }

                actor.posX += scrollX;     //restore the scroll offset
            }

            // Resetting after the loop drops the active index and all flags, so the next frame
            // returns to approach mode with every enemy free to become active.
            if(lostHero)
            {
                resetEnemies();
            }
        }
    }

}
