public class EnemyManager 
{
    EnemyManager(int mode)
    {
    }
    
    public static int[] stepFlags = new int[4];
    
    public void resetEnemies()
    {
        for(int i = 0; i < GameScreen.entities.size(); i++)
        {
            Actor actor = (Actor)GameScreen.entities.elementAt(i);
            actor.selected = false;
            actor.active   = false;
            actor.grounded = false;
            actor.stuck    = false;
        }

        Actor.showHud    = false;
        Actor.prevStateE = -1;
    }

    public void updateEnemies(int oddsEvens, int counter, int eFrame)
    {
        int baseY   = GameScreen.groundLine + 220;
        int enemies = GameScreen.entities.size();

        if(GameScreen.messageActive || GameScreen.entities.size() == 0)
        {
            return;
        }

        if(Actor.prevStateE == -1 || GameScreen.entities.size() == 1)
        {
            for(int i = 0; i < enemies; i++)
            {
                Actor actor = (Actor)GameScreen.entities.elementAt(i);

                if(actor.state == 4 || actor.state == 5 || actor.state == 2 || actor.state == 1 || actor.state == 10 || 
                actor.state == 6 || actor.state == 8 || actor.state == 7)
                {
                    continue;
                }

                actor.posX -= oddsEvens; //remove the scroll offset for this frame

                int hDistance = GameScreen.heroX - actor.posX; //horizontal distance, enemy to hero
                int vDistance = baseY - actor.posY;            //vertical distance, enemy to hero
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

                if(actor instanceof Enemy2 && (actor.posX < (-actor.sprite.getFrameWidth(0)) || actor.posX > (240 + actor.sprite.getFrameWidth(0))))
                {
                    actor.state = 9;

                    actor.posX += oddsEvens; //restore the scroll offset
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
                    if(!GameScreen.messageActive && (stepFlags[0] == 0) && (actor.posX > 30 && actor.posX < 210))
                    {
                        stepFlags[0] = 1; //fire the event only once
                        GameScreen.messageActive  = true;
                        GameScreen.messageId = 1;
                        Logger.print("hhhhhhhhhhhhhhhhhhhhhh");
                        actor.state = 0;
                        actor.posX += oddsEvens;
                        return;
                    }

                    actor.state = 3;
                    
                    if(dstnce_h0 <= 160)
                    {
                        if(dstnce_v0 > 5)
                        {
                            actor.posY += (vDistance/dstnce_v0);  //vertical step per frame
                        }
                        else
                        {
                            if(actor instanceof Enemy2 && dstnce_h0 > 115)
                            {
                                Logger.print("Distance > than10");
                                actor.posX += (hDistance/dstnce_h0);
                                actor.posX += oddsEvens;
                                
                                continue;
                            }
                            
                            resetEnemies();
                            
                            Actor.prevStateE = i; //this enemy becomes the active one
                            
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
                                Actor.prevStateE = -1;
                                actor.posX += (hDistance/dstnce_h0);
                                Logger.print("Setting the CurrentActiveEnemy to None");
                            }
                            Logger.print(new StringBuffer().append("temp_cS=").append(actor.state).toString());
                        }
                    }
                    else
                    {
                        actor.posX += (hDistance/dstnce_h0); //keep closing the horizontal distance
                    }
                }

                actor.posX += oddsEvens; //restore the scroll offset
            }
        }
        else //formation around the active enemy
        {
            Actor actor1 = (Actor)GameScreen.entities.elementAt(Actor.prevStateE);
            int hZ1 = 0;
            int zoneEnemies = -1; //index of the nearest enemy
            int eCoef = 0;        //distance of the nearest enemy
            int selectedZone   = -1;
            if(!Actor.showHud)
            {
                Actor.showHud = true;
                
                actor1.startX = GameScreen.horizontalZone(actor1.posX - oddsEvens);
                actor1.phase  = GameScreen.verticalZone(actor1.posY);
                
                GameScreen.zoneX = GameScreen.horizontalZone( GameScreen.heroX);
                GameScreen.zoneY = GameScreen.verticalZone(baseY);
                
                switch(GameScreen.zoneX)
                {
                    case 1:
                    
                    for(int i = 0; i < enemies; i++)
                    {
                        Actor actor3 = (Actor)GameScreen.entities.elementAt(i);
                        if(i == Actor.prevStateE) //the active enemy
                        {
                            continue;
                        }

                        if(actor3 instanceof Enemy2 && ((actor3.posX - oddsEvens < 0) || (actor3.posX - oddsEvens > 240)))
                        {
                            continue; //skip Enemy2 while it is off screen
                        }

                        if(zoneEnemies == -1)
                        {
                            zoneEnemies = i;
                            eCoef = 240 - actor3.posX; //distance from the right edge
                        }
                        else if(eCoef > 240 - actor3.posX)
                        {
                            zoneEnemies = i;
                            eCoef = 240 - actor3.posX;
                        }
                    }

                    for(int i = 0; i < enemies; i++)
                    {
                        Actor actor4 = (Actor)GameScreen.entities.elementAt(i);
                        if(i == Actor.prevStateE)    //the active enemy
                        {
                            continue;
                        }

                        if(actor4 instanceof Enemy2 && ((actor4.posX - oddsEvens < 0) || (actor4.posX - oddsEvens > 240)))
                        {
                            actor4.startX = -1;
                            continue; //skip Enemy2 while it is off screen
                        }

                        if(zoneEnemies == i)
                        {
                            selectedZone = 3; //slot at 210
                            actor4.startX = selectedZone;
                        }
                        else
                        {
                            selectedZone = 4; //slot at 180
                            actor4.startX = selectedZone;
                        }
                    }
                    break;

                case 2:

                    for(int i = 0; i < enemies; i++)
                    {
                        Actor actor5 = (Actor)GameScreen.entities.elementAt(i);
                        if(i == Actor.prevStateE) //the active enemy
                        {
                            continue;
                        }

                        if(actor5 instanceof Enemy2 && ((actor5.posX - oddsEvens < 0) || (actor5.posX - oddsEvens > 240)))
                        {
                            continue; //skip Enemy2 while it is off screen
                        }

                        if(zoneEnemies == -1)
                        {
                            zoneEnemies = i;
                            eCoef = actor5.posX; //distance from the left edge
                        }
                        else if(eCoef > actor5.posX)
                        {
                            zoneEnemies = i;
                            eCoef = actor5.posX;
                        }
                    }

                    for(int i = 0; i < enemies; i++)
                    {
                        Actor actor6 = (Actor)GameScreen.entities.elementAt(i);
                        if(i == Actor.prevStateE)  //the active enemy
                        {
                           continue;
                        }
                        
                        if(actor6 instanceof Enemy2 && ((actor6.posX - oddsEvens < 0) || (actor6.posX - oddsEvens > 240)))
                        {
                            actor6.startX = -1;
                            continue; //skip Enemy2 while it is off screen
                        }

                        if(zoneEnemies == i)
                        {
                            selectedZone = 1; //slot at 30
                            actor6.startX = selectedZone;
                        }
                        else
                        {
                            selectedZone = 2; //slot at 60
                            actor6.startX = selectedZone;
                        }
                    }
                    break;

                case 3:
                    
                    for(int i = 0; i < enemies; i++)
                    {
                        Actor actor7 = (Actor)GameScreen.entities.elementAt(i);
                        if(i == Actor.prevStateE) //the active enemy
                        {
                            continue;
                        }

                        if(actor7 instanceof Enemy2 && ((actor7.posX - oddsEvens < 0) || (actor7.posX - oddsEvens > 240)))
                        {
                            continue; //skip Enemy2 while it is off screen
                        }

                        if(zoneEnemies == -1)
                        {
                            zoneEnemies = i;
                            eCoef = 240 - actor7.posX; //distance from the right edge
                        }
                        else if(eCoef > 240 - actor7.posX)
                        {
                            zoneEnemies = i;
                            eCoef = 240 - actor7.posX;
                        }
                    }

                    for(int i = 0; i < enemies; i++)
                    {
                        Actor actor8 = (Actor)GameScreen.entities.elementAt(i);
                        if(i == Actor.prevStateE)   //the active enemy
                        {
                            continue;
                        }
                        
                        if(actor8 instanceof Enemy2 && ((actor8.posX - oddsEvens < 0) || (actor8.posX - oddsEvens > 240)))
                        {
                            actor8.startX = -1;
                            continue; //skip Enemy2 while it is off screen
                        }

                        if(actor1.startX == 2)
                        {
                            if(zoneEnemies == i)
                            {
                                selectedZone = 1; //slot at 30
                                actor8.startX = selectedZone;
                            }
                            else
                            {
                                selectedZone = 2; //slot at 60
                                actor8.startX = selectedZone;
                            }
                        }
                        else if(actor1.startX == 1)
                        {
                            if(zoneEnemies == i)
                            {
                                selectedZone = 3; //slot at 210
                                actor8.startX = selectedZone;
                            }
                            else
                            {
                                selectedZone = 4; //slot at 180
                                actor8.startX = selectedZone;
                            }
                        }
                        else if(zoneEnemies == i)
                        {
                            selectedZone = 3; //slot at 210
                            actor8.startX = selectedZone;
                        }
                        else
                        {
                            selectedZone = 1; //slot at 30
                            actor8.startX = selectedZone;
                        }
                    }
                    break;
                }

                zoneEnemies = -1;
                selectedZone = -1;
                int internalCoef = actor1.phase + GameScreen.zoneY;     //vertical zone of the active enemy plus that of the hero
                
                switch(internalCoef)
                {
                case 2:

                for(int i = 0; i < enemies; i++)
                {
                    Actor actor10 = (Actor)GameScreen.entities.elementAt(i);

                    if(i == Actor.prevStateE) //the active enemy
                    {
                        continue;
                    }
                    
                    if(zoneEnemies == -1)
                    {
                        zoneEnemies = i;
                        eCoef = 320 - actor10.posY;
                    }
                    else if(eCoef > 320 - actor10.posY)
                    {
                        zoneEnemies = i;
                        eCoef = 320 - actor10.posY;
                    }
                }

                for(int i = 0; i < enemies; i++)
                {
                    Actor actor11 = (Actor)GameScreen.entities.elementAt(i);

                    if(i == Actor.prevStateE) //the active enemy
                    {
                        continue;
                    }

                    if(zoneEnemies == i)
                    {
                        selectedZone = 4;
                        actor11.phase = selectedZone;
                    }
                    else
                    {
                        selectedZone = 3;
                        actor11.phase = selectedZone;
                    }
                }
                break;

                case 4:
                
                if(actor1.phase == GameScreen.zoneY)
                {
                    for(int i = 0; i < enemies; i++)
                    {
                        Actor actor10 = (Actor)GameScreen.entities.elementAt(i);
                        
                        if(i == Actor.prevStateE) //the active enemy
                        {
                            continue;
                        }
                        
                        if(zoneEnemies == -1)
                        {
                            zoneEnemies = i;
                            eCoef = actor10.posY;
                        }
                        else if(eCoef > actor10.posY)
                        {
                            zoneEnemies = i;
                            eCoef = actor10.posY;
                        }
                    }

                    for(int i = 0; i < enemies; i++)
                    {
                        Actor actor11 = (Actor)GameScreen.entities.elementAt(i);
                        
                        if(i == Actor.prevStateE) //the active enemy
                        {
                            continue;
                        }

                        if(zoneEnemies == i)
                        {
                            selectedZone = 1;
                            actor11.phase = selectedZone;
                        }
                        else
                        {
                            selectedZone = 2;
                            actor11.phase = selectedZone;
                        }
                    }
                    break;
                }

                for(int i = 0; i < enemies; i++)
                {
                    Actor actor10 = (Actor)GameScreen.entities.elementAt(i);

                    if(i == Actor.prevStateE) //the active enemy
                    {
                        continue;
                    }

                    if(zoneEnemies == -1)
                    {
                        zoneEnemies = i;
                        eCoef = 320 - actor10.posY;
                    }
                    else if(eCoef > 320 - actor10.posY)
                    {
                        zoneEnemies = i;
                        eCoef = 320 - actor10.posY;
                    }
                }

                for(int i = 0; i < enemies; i++)
                {
                    Actor actor11 = (Actor)GameScreen.entities.elementAt(i);

                    if(i == Actor.prevStateE) //the active enemy
                    {
                        continue;
                    }

                    if(zoneEnemies == i)
                    {
                        selectedZone = 4;
                        actor11.phase = selectedZone;
                    }
                    else
                    {
                        selectedZone = 3;
                        actor11.phase = selectedZone;
                    }
                }
                break;

                case 5:

                for(int i = 0; i < enemies; i++)
                {
                    Actor actor10 = (Actor)GameScreen.entities.elementAt(i);

                    if(i == Actor.prevStateE) //the active enemy
                    {
                        continue;
                    }
                    
                    if(zoneEnemies == -1)
                    {
                        zoneEnemies = i;
                        eCoef = actor10.posY;
                    }
                    else if(eCoef > actor10.posY)
                    {
                        zoneEnemies = i;
                        eCoef = actor10.posY;
                    }
                }

                for(int i = 0; i < enemies; i++)
                {
                    Actor actor11 = (Actor)GameScreen.entities.elementAt(i);

                    if(i == Actor.prevStateE) //the active enemy
                    {
                        continue;
                    }

                    if(zoneEnemies == i)
                    {
                        selectedZone = 1;
                        actor11.phase = selectedZone;
                    }
                    else
                    {
                        selectedZone = 2;
                        actor11.phase = selectedZone;
                    }
                }
                break;

                case 6:
                 for(int i = 0; i < enemies; i++)
                 {
                     Actor actor10 = (Actor)GameScreen.entities.elementAt(i);

                     if(i == Actor.prevStateE) //the active enemy
                     {
                        continue;
                     }

                    if(zoneEnemies == -1)
                    {
                        zoneEnemies = i;
                        eCoef = actor10.posY;
                    }
                    else if(eCoef > actor10.posY)
                    {
                        zoneEnemies = i;
                        eCoef = actor10.posY;
                    }
                 }

                 for(int i = 0; i < enemies; i++)
                 {
                     Actor actor11 = (Actor)GameScreen.entities.elementAt(i);

                         if(i == Actor.prevStateE) //the active enemy
                         {
                             continue;
                         }

                         if(zoneEnemies == i)
                         {
                             selectedZone = 1;
                             actor11.phase = selectedZone;
                         }
                         else
                         {
                             selectedZone = 4;
                             actor11.phase = selectedZone;
                         }
                 }
                 break;                

                }
            }

            boolean nullNear = false;  //the active enemy lost the hero
            boolean outOfSlot = false; //an enemy has left its formation slot

            for(int i = 0; i < GameScreen.entities.size(); i++)
            {
                Actor actor12 = (Actor)GameScreen.entities.elementAt(i);

                if(actor12.state == 4 || actor12.state == 5 || actor12.state == 2 || actor12.state == 1 || actor12.state == 6 || 
                   actor12.state == 8 || actor12.state == 7)
                {
                    continue;
                }

                actor12.posX -= oddsEvens; //remove the scroll offset for this frame
                
                hZ1 = actor12.posX - GameScreen.heroX; //horizontal distance

                if(hZ1 < 0) 
                {
                    actor12.facing = -1;
                }
                else
                {
                    actor12.facing = 1;
                }

                int someCoeff = Math.abs(hZ1); //absolute distance

                if(Actor.prevStateE == i) //the active enemy
                {
                    int safe_distance = 50;                
                    
                    if(actor12 instanceof Enemy2)
                    {
                        safe_distance += 65;
                    }

                    boolean condition1 = (Math.abs(actor12.posY - baseY) <= 5);
                    boolean condition2 = (actor12 instanceof Enemy2) ? (someCoeff <= 115) : true;
                    boolean condition3 = (someCoeff <= 120);

                    if(condition1 && condition2 && condition3)
                    {
                        if(someCoeff <= safe_distance)
                        {
                            actor12.state = 2;
                        }
                        else
                        {
                            actor12.state = (actor12 instanceof Enemy2) ? (byte) 2 : (byte) 1;
                            Logger.print((new StringBuffer()).append("ACTIVE SHOOT").append(Math.abs(actor12.posX - GameScreen.heroX)).toString());
                        }
                    } 
                    else
                    {
                        nullNear = true;
                    }

                    actor12.posX += oddsEvens; //restore the scroll offset
                    continue;
                }
                else if(actor12 instanceof Enemy2 && ((actor12.posX < -actor12.sprite.getFrameWidth(0)) || (actor12.posX > 240 + actor12.sprite.getFrameWidth(0))))
                {
                    if(Math.abs(actor12.posX - GameScreen.heroX) < Math.abs(actor12.posX - (actor1.posX - oddsEvens)))
                    {
                        actor12.state = 1;
                    }
                    else
                    {
                        actor12.state = 0;
                    }

                    actor12.posX += oddsEvens;
                    continue;
                }

                if(actor12.stuck && actor12.grounded)
                {
                    if(!actor12.active)
                    {
                        actor12.state = 3;

                        switch(actor12.phase) //patrol vertically between 230 and 275
                        {
                        case 1:
                        if(actor12.posY < 275)
                        {
                            actor12.posY++;
                        }
                        else
                        {
                            actor12.phase = 4;
                            actor12.selected = false;
                        }
                        break;

                        case 2:
                        if(actor12.posY < 275 - GameScreen.layoutMargin)
                        {
                            actor12.posY++;
                        }
                        else
                        {
                            actor12.phase = 4;
                            actor12.selected = false;
                        }
                        break;

                        case 3:
                        if(actor12.posY > 230 + GameScreen.layoutMargin)
                        {
                            actor12.posY--;
                        }
                        else
                        {
                            actor12.phase = 1;
                            actor12.selected = false;
                        }
                        break;

                        case 4:
                        if(actor12.posY > 230)
                        {
                            actor12.posY--;
                        }
                        else
                        {
                            actor12.phase = 1;
                            actor12.selected = false;
                        }
                        break;
                        }

                        //on the hero's line and nearer to the hero than to the active enemy
                        if(Math.abs(actor12.posY - baseY) <= 5 && !actor12.selected && Actor.prevStateE != -1
                        && Math.abs(actor12.posX - GameScreen.heroX) < Math.abs(actor12.posX - (actor1.posX - oddsEvens)))
                        {
                            actor12.active = true;

                            if(((GameScreen.zoneX == 1 && actor12.startX == 3) || (GameScreen.zoneX == 2 && actor12.startX == 1)) && GameScreen.entities.size() > 2)
                            {
                                actor12.active = false;
                            }
                        }
                    }
                    else if(!actor12.selected)
                    {
                        int posX_HeroE1 = actor12.posX - GameScreen.heroX;
                        
                        int safeLimit = 120;

                        if(actor12 instanceof Enemy2)
                        {
                            safeLimit = 115;
                        }

                        actor12.state = 3;

                        if(posX_HeroE1 > safeLimit)
                        {
                            actor12.posX--;
                        }
                        else if(posX_HeroE1 < -safeLimit)
                        {
                            actor12.posX++;
                        }
                        else
                        {
                            if((actor1.sprite.getState() != 6 && actor1.sprite.getState() != 3) || GameScreen.heroState == 14)
                            {
                                if(!(actor12 instanceof Enemy2) && Math.abs(posX_HeroE1) >= 50)
                                {
                                    actor12.state = 1;
                                }
                                else
                                {
                                    actor12.state = 2;
                                }
                            }
                            
                            actor12.selected = true;
                        }
                    }
                    else //return to the formation slot
                    {
                        actor12.state = 3;
                        
                        switch(actor12.startX)
                        {
                        case 1: //30
                        if(actor12.posX <= 30)
                        {
                            actor12.active = false;
                        }
                        else
                        {
                            actor12.posX--;
                        }
                        break;

                        case 2: //60
                        if(actor12.posX <= 60)
                        {
                            actor12.active = false;
                        }
                        else
                        {
                            actor12.posX--;
                        }
                        break;

                        case 3: //210
                        if(actor12.posX >= 210)
                        {
                            actor12.active = false;
                        }
                        else
                        {
                            actor12.posX++;
                        }
                        break;

                        case 4: //180
                        if(actor12.posX >= 180)
                        {
                            actor12.active = false;
                        }
                        else
                        {
                            actor12.posX++;
                        }
                        break;
                        }
                    }

                    switch(actor12.startX)      //still in the slot at 30, 60, 180 or 210
                    {
                    case 1: //30
                    if(actor12.posX >= 28 && actor12.posX <= 32)
                    {
                        break;
                    }
                    else if(actor12.active)
                    {
                        break;
                    }
                    
                    outOfSlot = true;
                    break;

                    case 2: //60
                    if(actor12.posX <= 60  && actor12.posX >= 58)
                    {
                        break;
                    }
                    else if(actor12.active)
                    {
                        break;
                    }
                    
                    outOfSlot = true;
                    break;

                    case 3: //210
                    if(actor12.posX >= 210 && actor12.posX <= 212)
                    {
                        break;
                    }
                    else if(actor12.active)
                    {
                        break;
                    }
                    
                    outOfSlot = true;
                    break;

                    case 4: //180
                    if(actor12.posX >= 180  && actor12.posX <= 182)
                    {
                        break;
                    }
                    else if(actor12.active)
                    {
                        break;
                    }
                    
                    outOfSlot = true;
                    break;
                    }

                    if(outOfSlot)
                    {
                        actor12.stuck = false;
                        actor12.grounded = false;
                        actor12.active = false;
                        outOfSlot = false; //the next enemy is judged by its own slot
                    }
                }
                else
                {
                    actor12.state = 3;

                    if(actor12.posX < 30)
                    {
                        actor12.posX++;       
                    }
                    else if(actor12.posX > 210)
                    {
                        actor12.posX--;
                    }
                    else //move into the assigned slot
                    {
                        switch(actor12.startX)
                        {
                        case 1: // 30
                        if(actor12.posX > 30)
                        {
                            actor12.posX--;
                        }
                        else if(actor12.posX < 28)
                        {
                            actor12.posX++;
                        }
                        else
                        {
                            actor12.stuck = true; //reached the slot at 30
                        }
                        break;

                        case 2: // 60
                        if(actor12.posX > 60)
                        {
                            actor12.posX--;
                        }
                        else if(actor12.posX < 58)
                        {
                            actor12.posX++;
                        }
                        else
                        {
                            actor12.stuck   = true; //reached the slot at 60
                        }
                        break;
                    
                        case 3: // 210
                        if(actor12.posX < 210)
                        {
                            actor12.posX++;
                        }
                        else if(actor12.posX > 212)
                        {
                            actor12.posX--;
                        }
                        else
                        {
                            actor12.stuck   = true; //reached the slot at 210
                        }
                        break;
                        
                        case 4: // 180
                        if(actor12.posX < 180)
                        {
                            actor12.posX++;
                        }
                        else if(actor12.posX > 182)
                        {
                            actor12.posX--;
                        }
                        else
                        {
                            actor12.stuck   = true; //reached the slot at 180
                        }
                        break;

                        case -1: //no slot assigned
                        actor12.stuck = true;
                        break;
                        }
                    }

                    switch(actor12.phase)          //move to the assigned row
                    {
                    case 1: // 230
                    if(actor12.posY > 230)
                    {
                        actor12.posY--;
                    }
                    else
                    {
                        actor12.grounded = true;
                    }
                    break;

                    case 2: // 230 + margin
                    if(actor12.posY > 230 + GameScreen.layoutMargin)
                    {
                        actor12.posY--;
                    }
                    else
                    {
                        actor12.grounded = true;
                    }
                    break;

                    case 3: // 275 - margin
                    if(actor12.posY < 275 - GameScreen.layoutMargin)
                    {
                        actor12.posY++;
                    }
                    else
                    {
                        actor12.grounded = true;
                    }
                    break;

                    case 4: // 275
                    if(actor12.posY < 275)
                    {
                        actor12.posY++;
                    }
                    else
                    {
                        actor12.grounded = true;
                    }
                    break;
                    }
                }

                actor12.posX += oddsEvens;     //restore the scroll offset
            }

            if(nullNear)
            {
                resetEnemies();
            }
        }
    }

}
