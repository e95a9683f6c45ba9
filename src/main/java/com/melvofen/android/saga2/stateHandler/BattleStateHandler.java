/*
 * Resolves one battle turn for the attack and run buttons against the game's current enemy,
 * changing hero, enemy and game state in place. Attack presses go through calcDamage for the
 * hero's hit, then either hand out rewards via getGoldGain, getExperienceGain and isLevelUp, or
 * let the enemy answer through takeDamage, which reuses calcDamage with the roles swapped. Running
 * away rolls against the enemy type's evade value and may also end in takeDamage. calcDamage
 * signals a miss as -1, which callers turn into "MISSED" text, and every path that ends the fight
 * clears the current enemy.
 */
package com.melvofen.android.saga2.stateHandler;

import android.app.Activity;
import android.util.Log;

import com.melvofen.android.saga2.Character;
import com.melvofen.android.saga2.Critter;
import com.melvofen.android.saga2.EasyTrackerWrapper;
import com.melvofen.android.saga2.Game;
import com.melvofen.android.saga2.R;
import com.melvofen.android.saga2.Range;
import com.melvofen.android.saga2.Stats;
import com.melvofen.android.saga2.dataloader.MapLoader;
import com.melvofen.android.saga2.enums.GameState;
import com.melvofen.android.saga2.enums.ItemType;
import com.melvofen.android.saga2.exception.QuitRequestException;
import com.melvofen.android.saga2.item.Weapon;

import java.util.Random;

public class BattleStateHandler extends StateHandlerBase {

    //
    // Battle state
    //
    // Attack: damage the enemy.  If it is dead, hand out gold, experience and level ups,
    //         otherwise the enemy strikes back.
    // Run:    on a successful evade roll the battle ends, possibly with damage taken while fleeing.
    //         On a failed roll the enemy strikes.
    //

    private static final String TAG = BattleStateHandler.class.getSimpleName();

    /**
     * One generator is shared by all instances for hit, damage, escape and wound rolls.
     */
    private static Random rnd = new Random();

    public BattleStateHandler(final Game game, final Activity ctx) {
        super(game, ctx);
    }

    /**
     * Returns the turn's message text, or null for any button other than attack and run.
     */
    public String doAction(final int buttonId) throws QuitRequestException {
        String results = null;

        final Critter critter = game.getCurrentEnemy();
        final Character character = game.getCharacter();

        switch (buttonId) {
            case R.id.button1:
                // Attack
                int damageDealt;
                final int heroStrength = character.getStrength();
                final int defense = critter.getDefense();

                // An equipped weapon supplies the damage range; unarmed attacks use a fixed 1..1
                // range.
                if (character.getEquipment().containsKey(ItemType.WEAPON)) {
                    Log.d(TAG, "Weapon based damage");
                    final Weapon weapon = (Weapon) character.getEquipment().get(ItemType.WEAPON);
                    damageDealt = calcDamage(heroStrength, weapon.getDamage(), defense, character.getLevel(), critter.getLevel());
                } else {
                    Log.d(TAG, "No weapon based damage");
                    damageDealt = calcDamage(heroStrength, new Range(1, 1), defense, character.getLevel(), critter.getLevel());
                }

                Log.d(TAG, "damageIssued = " + damageDealt);

                // A miss comes back as -1, and subtracting it would heal the enemy by one point.
                if (damageDealt > 0) {
                    // only update on damage
                    critter.setHitPoints(critter.getHitPoints() - damageDealt);
                }
                // Defeated enemy?
                if (critter.getHitPoints() <= 0) {
                    final String foeName = critter.getType().getName();
                    // Gold and experience use the hero's level before any level up below, so a
                    // kill that levels the hero still pays at the old level.
                    final int gold = getGoldGain(critter, character.getLevel());
                    character.setGold(game.getCharacter().getGold() + gold);

                    final int exp = getExperienceGain(critter, character.getLevel());
                    character.setExp(character.getExp() + exp);
                    game.addMessage("You defeated the " + foeName + "\n\nYou found " + gold + " gold\nYou gained " + exp + " experience.\n");
                    // More power!
                    if (isLevelUp(game)) {
                        final Stats stats = MapLoader.getHeroLevelData().get(character.getLevel() + 1);
                        character.setLevel(character.getLevel() + 1);
                        character.setMaxHealth(stats.getHp());
                        character.setStrength(stats.getStr());
                        character.setDefense(stats.getDef());
                        game.addMessage("You advanced to level " + character.getLevel() + "!\n\nMax HP increased to " + stats.getHp() + "\nStrength increased to " + stats.getStr() + "\nDefense increased to " + stats.getDef());
                        EasyTrackerWrapper.send(activity, "level", "level-up", "" + character.getLevel(), null);
                    }
                    if (critter.isBoss()) {
                        // this hotspot has been cleared.
                        character.getClearedHotspots().add(character.getLookLocation());
                        game.recalcEvolutionLevel(character.getLookLocation());
                        EasyTrackerWrapper.send(activity, "battle", "victory", critter.getType().getName() + '-' + character.getLocation().getMap() + ':' + character.getLookLocation().x + ',' + character.getLookLocation().y, null);
                    }
                    game.setCurrentEnemy(null);
                    game.setGameState(GameState.Message);
                    results = "Dmg dealt: " + (damageDealt == -1 ? "MISSED" : damageDealt);
                } else {
                    // The enemy survived, so it strikes back and the message reports both sides.
                    results = takeDamage(game, damageDealt, false);
                }
                break;
            case R.id.button3:
                // Run Away
                final int runRoll = rnd.nextInt(100);
                // nextInt(100) yields 0..99, so an evade value of 30 succeeds on 31 of 100 rolls.
                if (runRoll <= critter.getType().getEvade()) {
                    // State is set to Explore before any parting blow, so a fatal blow inside
                    // takeDamage can still overwrite it with Dead.
                    game.setGameState(GameState.Explore);

                    // Factor in level difference
                    final int levBonus = (character.getLevel() - critter.getLevel()) * 10;

                    // Chance to be struck while running away
                    final boolean wounded;
                    if (levBonus <= -50) {
                        // much weaker heroes are always struck
                        wounded = true;
                    } else {
                        // Based on level, you escape unharmed more often
                        wounded = rnd.nextInt(levBonus + 100) < 50;
                    }

                    if (wounded) {
                        // still wounds
                        results = takeDamage(game, 0, true);
                        // In running mode takeDamage returns only the number, and "0" covers both
                        // a miss and a zero-damage hit. If the hero died, the result is the death
                        // message and state is Dead, so neither branch replaces it.
                        if ("0".equals(results)) {
                            // got away, lucky!
                            results = "You successfully got away!";
                            game.setCurrentEnemy(null);
                        } else if (game.getGameState() != GameState.Dead) {
                            results = "You took " + results + " damage while running away.";
                            game.setCurrentEnemy(null);
                        }
                    } else {
                        // got away, lucky!
                        results = "You successfully got away!";
                        game.setCurrentEnemy(null);
                    }
                } else {
                    // Get penalty for being too slow!
                    results = "Run failed.  " + takeDamage(game, 0, false);
                }
                break;
            default:
                // all other actions are noop.
                break;
        }

        return results;
    }

    /**
     * Each level the hero is above the enemy cuts 15% of the base reward and each level below adds
     * 15%, rounded up and floored at 1. Example: base 20 with hero 5 against enemy 3 gives ceil(20
     * - 6) = 14; hero 3 against enemy 5 gives 26; hero 12 against enemy 3 gives -7, raised to 1.
     */
    private int getExperienceGain(final Critter critter, final int heroLevel) {
        int exp = critter.getExperience();

        // More exp for lower level player, less for higher
        final double levChange = heroLevel - critter.getLevel();
        exp = (int) Math.ceil(exp + levChange * -0.15d * exp);

        if (exp < 1) {
            exp = 1;
        }

        return exp;
    }

    /**
     * Uses the same scheme as experience at 10% per level of difference; for example, 50 gold with
     * the hero two levels above gives 40. Bosses skip both the scaling and the floor of 1.
     */
    private int getGoldGain(final Critter critter, final int heroLevel) {
        int gold = critter.getGold();

        if (critter.isBoss()) {
            // always the same amount for boss monsters
            return gold;
        }

        // More gold for lower level player, less for higher
        final double levChange = heroLevel - critter.getLevel();
        gold = (int) Math.ceil(gold + levChange * -0.1d * gold);

        if (gold < 1) {
            gold = 1;
        }

        return gold;
    }

    /**
     * Used for both sides: returns -1 on a miss, otherwise a roll from the damage range scaled by
     * the attack-to-defense ratio.
     */
    private int calcDamage(final int attack, final Range damage, final int defense, final int attackLev, final int defendLev) {
        Log.d(TAG, "calcDamage(" + attack + ", " + damage + ", " + defense + ", " + attackLev + ", " + defendLev + ")");

        // Check attack hit chance
        int hitChance = 90 + 5 * (attackLev - defendLev);
        if (hitChance > 95) {
            hitChance = 95;
        }
        if (hitChance < 5) {
            hitChance = 5;
        }
        if (rnd.nextInt(100) >= hitChance) {
            // missed
            return -1;
        }

        // strength to defense ratio (scaled down)
        final double strengthBonus = attack * 1f / defense / 2f + 0.5d;

        // Minimum attack
        final int minAtk = (int) Math.ceil(damage.min * strengthBonus);
        // Maximum attack
        final int maxAtk = minAtk + (damage.max - damage.min) + (int) Math.floor(strengthBonus);
        // Range of attack
        final int atkRange = maxAtk - minAtk;

        final int attackActual;

        // nextInt excludes its bound, so results lie in minAtk..maxAtk-1, giving 3 to 6 in the
        // example. The guard avoids nextInt(0), which throws. Unarmed with bonus 1.0 gives a
        // minimum of 1 and a maximum of 2, so always 1.
        if (atkRange > 0) {
            attackActual = minAtk + rnd.nextInt(atkRange);
        } else {
            attackActual = minAtk;
        }

        Log.d(TAG, "dmg params: strengthBonus: " + strengthBonus +
                ",minAtk: " + minAtk +
                ", maxAtk: " + maxAtk +
                ", attackActual: " + attackActual);

        return attackActual;
    }

    private String takeDamage(final Game game, final int heroDamageDealt, final boolean runningAway) {
        final Character character = game.getCharacter();
        final Critter critter = game.getCurrentEnemy();

        final String results;
        int damageTaken;

        final int foeStrength = critter.getStrength();
        // Enemy turn: the hero's defense includes enhancements, and the roles of attacker and
        // defender are swapped in calcDamage.
        final int heroDefense = character.getDefense() + character.getDefenseEnhancements();
        // Range of damage
        damageTaken = calcDamage(foeStrength, critter.getAttack(), heroDefense, critter.getLevel(), character.getLevel());


        Log.d(TAG, "damageTaken = " + damageTaken);
        // The miss flag is taken before clamping, because damageTaken is reset to 0 for the health
        // update.
        final boolean attackMissed = damageTaken == -1;
        if (damageTaken < 0) {
            // if misses make sure to capture that attack missed
            damageTaken = 0;
        }

        // inflict health hero
        character.setCurHealth(character.getCurHealth() - damageTaken);
        // Defeated hero
        if (character.getCurHealth() <= 0) {
            // Death also clears the enemy, and the Dead state lets the run-away caller keep this
            // message.
            game.setGameState(GameState.Dead);
            game.setCurrentEnemy(null);
            results = "You have died bravely in battle!";
        } else if (runningAway) {
            // With runningAway set, the bare damage number is returned so the caller can build its
            // own text.
            results = Integer.toString(damageTaken != -1 ? damageTaken : 0);
        } else {
            results = "Dmg dealt: " + (heroDamageDealt == -1 ? "MISSED" : heroDamageDealt) + ", dmg taken: " + (!attackMissed ? damageTaken : "MISSED");
        }
        return results;
    }

    /**
     * Returns false once the hero's level reaches the size of the level table; otherwise compares
     * experience with the requirement stored for the next level.
     */
    private boolean isLevelUp(final Game game) {
        // Get experience
        final Character character = game.getCharacter();
        if (character.getLevel() >= MapLoader.getHeroLevelData().size()) {
            // max level reached.
            return false;
        }

        final Stats newStats = MapLoader.getHeroLevelData().get(character.getLevel() + 1);

        return character.getExp() >= newStats.getExp();
    }
}
