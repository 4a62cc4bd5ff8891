/*
 * Computes ship stats for one of seven ship types and guardian stats, keeping the last result in
 * fields that the getters read. getStatsInformation takes a 1-based type and a level and fills
 * attack, defense, speed and points from a fixed table for levels 1 to 4, or from a base plus one
 * step per level from level 6 up. getStatsInformationGuardian fills guardian attack and points.
 * Both write the shared level field, so whichever ran last decides getLevel. Fields a call leaves
 * unset keep their earlier values, so results depend on call order.
 */
package unnamed;

public class UpgradeData {
    private float attackGuardian;
    private float attack;
    private float defense;
    private float speed;
    private int level;
    private int type;
    /**
     * Holds 0 to 6, so each entry equals its index; getStatsInformation compares its decremented
     * type against these.
     */
    private int []types = new int[]{0, 1, 2, 3, 4, 5, 6};
    /**
     * Both counters start at 0 and change only when a stats method sets them; nothing resets them.
     */
    private int points = 0;
    private int guardianPoints = 0;

    
    public UpgradeData(int type, int level){
        this.type = type;
        this.level = level;
    }
    
    /**
     * Returns the position of the constructor's type in types, or 0 when it is not listed, so both
     * type 9 and type 0 give 0. The type field is read only here; getStatsInformation uses its own
     * parameter.
     */
    public int getTypeIndex(){
        int index = 0;
        for(int i = 0; i < types.length; i++){
            if(type == types[i]){
                index = i;
                break;
            }
        }
        return index;
    }
    
    public float getAttack(){
        return this.attack;
    }
    
    public float getDefense(){
        return this.defense;
    }
    
    public float getSpeed(){
        return this.speed;
    }
    
    public int getPoint(){
        return this.points;
    }
    
    public int getLevel(){
        return this.level;
    }
    
    /**
     * type is 1-based: it is decremented before matching, so 1 selects types[0] and 7 selects
     * types[6], while 0 or 8 match nothing and only level changes. Level is stored first in every
     * case. Level 5, or a level below 1, enters the under-6 branch but hits no case, so attack,
     * defense, speed and points keep the values from the previous call.
     */
    public void getStatsInformation(int type, int levelShip)
    {
        this.level = levelShip;
        type --;
        if(type == this.types[0]){
            if(levelShip < 6){
                switch(levelShip){
                    // Level 1 never sets points, so it reports what an earlier call stored, or 0
                    // on a fresh object.
                    case 1:{
                        this.attack = 5;
                        this.defense = 5;
                        this.speed = 5;
                        break;
                    }
                    case 2:{
                        this.attack = 6;
                        this.defense = 5;
                        this.speed = 6;
                        this.points = 1500;
                        break;
                    }
                    case 3:{
                        this.attack = 6;
                        this.defense = 6;
                        this.speed = 6;
                        this.points = 4000;
                        break;
                    }
                    case 4:{
                        this.attack = 7;
                        this.defense = 7;
                        this.speed = 6;
                        this.points = 9000;
                        break;
                    }
                }
            }
            else{
                // From level 6 the loop runs levelShip - 5 times, adding 1 to each stat and
                // doubling points each time. Level 6 gives attack 8, defense 5, speed 7 and points
                // 30000; level 8 gives 10, 7, 9 and 120000.
                this.attack = 7;
                this.defense = 4;
                this.speed = 6;
                this.points = 15000;
                for(int i = 5; i < levelShip; i++){
                    this.attack += 1;
                    this.defense += 1;
                    this.speed += 1;
                    // points is an int shifted left. After 17 doublings (level 22) it is
                    // 1966080000; the 18th doubling at level 23 passes the int range and wraps to
                    // -362807296.
                    this.points = this.points << 1;
                }
                
            }
        }
        else if(type == this.types[1]){
            // Second type: points go 1500, 2000, 3000 over levels 2 to 4. From level 6 the base is
            // 8, 7, 8 with 15000, so level 6 yields 9, 8, 9 and 30000.
            if(levelShip < 6){
                switch(levelShip){
                    case 1:{
                        this.attack = 6;
                        this.defense = 5;
                        this.speed = 3;
                        break;
                    }
                    case 2:{
                        this.attack = 6;
                        this.defense = 5;
                        this.speed = 4;
                        this.points = 1500;
                        break;
                    }
                    case 3:{
                        this.attack = 6;
                        this.defense = 6;
                        this.speed = 4;
                        this.points = 2000;
                        break;
                    }
                    case 4:{
                        this.attack = 7;
                        this.defense = 6;
                        this.speed = 4;
                        this.points = 3000;
                        break;
                    }    
                }
            }
            else{
                this.attack = 8;
                this.defense = 7;
                this.speed = 8;
                this.points = 15000;
                for(int i = 5; i < levelShip; i++){
                    this.attack += 1;
                    this.defense += 1;
                    this.speed += 1;
                    this.points = this.points << 1;
                }
            }
        }
        else if(type == this.types[2]){
            // From level 6 this type starts at base 9, 10, 10 with 15000, and the last four types
            // use the same base. Types 3 to 7 therefore all give identical stats there, for
            // example 10, 11, 11 and 30000 at level 6.
            if(levelShip < 6){
                switch(levelShip){
                    case 1:{
                        this.attack = 4;
                        this.defense = 5;
                        this.speed = 6;
                        break;
                    }
                    case 2:{
                        this.attack = 5;
                        this.defense = 5;
                        this.speed = 7;
                        this.points = 1500;
                        break;
                    }
                    case 3:{
                        this.attack = 5;
                        this.defense = 5;
                        this.speed = 8;
                        this.points = 2000;
                        break;
                    }
                    case 4:{
                        this.attack = 6;
                        this.defense = 6;
                        this.speed = 8;
                        this.points = 3000;
                        break;
                    }
                }
            }
            else{
                this.attack = 9;
                this.defense = 10;
                this.speed = 10;
                this.points = 15000;
                for(int i = 5; i < levelShip; i++){
                    this.attack += 1;
                    this.defense += 1;
                    this.speed += 1;
                    this.points = this.points << 1;
                }
            }
        }
        else if(type == this.types[3]){
            // Fourth type has the highest level-1 stats, 8 in each; its level 4 speed jumps by 2
            // to 10.
            if(levelShip < 6){
                switch(levelShip){
                    case 1:{
                        this.attack = 8;
                        this.defense = 8;
                        this.speed = 8;
                        break;
                    }
                    case 2:{
                        this.attack = 9;
                        this.defense = 8;
                        this.speed = 8;
                        this.points = 2000;
                        break;
                    }
                    case 3:{
                        this.attack = 10;
                        this.defense = 9;
                        this.speed = 8;
                        this.points = 3000;
                        break;
                    }
                    case 4:{
                        this.attack = 11;
                        this.defense = 10;
                        this.speed = 10;
                        this.points = 4000;
                        break;
                    }
                }
            }
            else{
                this.attack = 9;
                this.defense = 10;
                this.speed = 10;
                this.points = 15000;
                for(int i = 5; i < levelShip; i++){
                    this.attack += 1;
                    this.defense += 1;
                    this.speed += 1;
                    this.points = this.points << 1;
                }
            }
        }
        else if(type == this.types[4]){
            // Fifth type: speed is its largest stat at every level from 1 to 4, rising 8, 9, 10,
            // 11, while points go 2500, 4500, 9000.
            if(levelShip < 6){
                switch(levelShip){
                    case 1:{
                        this.attack = 6;
                        this.defense = 7;
                        this.speed = 8;
                        break;
                    }
                    case 2:{
                        this.attack = 6;
                        this.defense = 7;
                        this.speed = 9;
                        this.points = 2500;
                        break;
                    }
                    case 3:{
                        this.attack = 6;
                        this.defense = 8;
                        this.speed = 10;
                        this.points = 4500;
                        break;
                    }
                    case 4:{
                        this.attack = 7;
                        this.defense = 8;
                        this.speed = 11;
                        this.points = 9000;
                        break;
                    }
                }
            }
            else{
                this.attack = 9;
                this.defense = 10;
                this.speed = 10;
                this.points = 15000;
                for(int i = 5; i < levelShip; i++){
                    this.attack += 1;
                    this.defense += 1;
                    this.speed += 1;
                    this.points = this.points << 1;
                }
            }
        }
        else if(type == this.types[5]){
            if(levelShip < 6){
                switch(levelShip){
                    case 1:{
                        this.attack = 7;
                        this.defense = 8;
                        this.speed = 5;
                        break;
                    }
                    case 2:{
                        this.attack = 8;
                        this.defense = 9;
                        this.speed = 5;
                        this.points = 2500;
                        break;
                    }
                    case 3:{
                        this.attack = 9;
                        this.defense = 9;
                        this.speed = 5;
                        this.points = 5000;
                        break;
                    }
                    case 4:{
                        this.attack = 11;
                        this.defense = 9;
                        this.speed = 6;
                        this.points = 9000;
                        break;
                    }
                }
            }
            else{
                this.attack = 9;
                this.defense = 10;
                this.speed = 10;
                this.points = 15000;
                for(int i = 5; i < levelShip; i++){
                    this.attack += 1;
                    this.defense += 1;
                    this.speed += 1;
                    this.points = this.points << 1;
                }
            }
        }
        else if(type == this.types[6]){
            if(levelShip < 6){
                switch(levelShip){
                    case 1:{
                        this.attack = 7;
                        this.defense = 7;
                        this.speed = 7;
                        break;
                    }
                    case 2:{
                        this.attack = 7;
                        this.defense = 8;
                        this.speed = 7;
                        this.points = 2500;
                        break;
                    }
                    case 3:{
                        this.attack = 7;
                        this.defense = 8;
                        this.speed = 8;
                        this.points = 5000;
                        break;
                    }
                    // At level 4 this type already holds 15000 points, the same base the level-6
                    // branch starts from before doubling.
                    case 4:{
                        this.attack = 10;
                        this.defense = 10;
                        this.speed = 10;
                        this.points = 15000;
                        break;
                    }
                }
            }
            else{
                this.attack = 9;
                this.defense = 10;
                this.speed = 10;
                this.points = 15000;
                for(int i = 5; i < levelShip; i++){
                    this.attack += 1;
                    this.defense += 1;
                    this.speed += 1;
                    this.points = this.points << 1;
                }
            }
        }
    }
    
    public int getPointG(){
        return this.guardianPoints;
    }
    
    public float getAttackG(){
        return this.attackGuardian;
    }
    
    /**
     * Always returns 0 and does not read level, even though getStatsInformationGuardian sets it.
     */
    public int getLevelG(){
        return 0;
    }
    
    /**
     * Only levels 1 to 4 are handled; any other level changes only level. Level 1 sets attack 5
     * but not guardianPoints, which stays 0 on a fresh object or keeps an earlier 3500. Levels 2
     * to 4 all cost 3500, with attack 6, 7 and 8. Writing level here overwrites the ship level
     * that getLevel returns.
     */
    public void getStatsInformationGuardian(int levelGuardian)
    {
        this.level = levelGuardian;
        switch(levelGuardian){
            case 1:{
                this.attackGuardian = 5;
                break;
            }
            case 2:{
                this.attackGuardian = 6;
                this.guardianPoints = 3500;
                break;
            }
            case 3:{
                this.attackGuardian = 7;
                this.guardianPoints = 3500;
                break;
            }
            case 4:{
                this.attackGuardian = 8;
                this.guardianPoints = 3500;
                break;
            }
        }
    }
}
